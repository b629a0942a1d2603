/*
 * Scheduled task wrapper that looks up the TLSmsCheckListTaskBLL bean by name through
 * AppContextHelp, hands it this task's id in init, and delegates each start run to it.
 */
package com.altaza.business.task;

import com.altaza.business.ibll.task.ISMSCheckListOperateTaskBLL;
import com.altaza.common.common.util.AppContextHelp;
import com.altaza.framework.base.BaseTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 定时发送验证短信类
 * @project lxt4
 * @file SMSCheckListSvrOpationTask.java
 */
public class SMSCheckListSvrOpationTask extends BaseTask {
	private static final Logger logger = LoggerFactory
			.getLogger(SMSCheckListSvrOpationTask.class);
	
	ISMSCheckListOperateTaskBLL task;
	
	public void init() throws Exception {
		logger.info(this.getClass().getName() + " init");
		task=(ISMSCheckListOperateTaskBLL)AppContextHelp.getBean("TLSmsCheckListTaskBLL");
		String id=String.valueOf(this.getId());
		task.init(id);
	}

	public void start() throws Exception {
		try {
			logger.info(this.getClass().getName() + " start");
			// If init never ran, task is null and the resulting exception is only logged.
			task.start();
		} catch (Exception ex) {
			// Failures are logged at info level and swallowed, so start never rethrows them to the
			// scheduler.
			logger.info(this.getClass().getName() + ": " + ex.getMessage());
		}
	}
}
