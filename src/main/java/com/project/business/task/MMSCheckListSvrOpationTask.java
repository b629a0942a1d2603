/*
 * Looks up the check-list business bean from the application context in init, initialises it with
 * this task's id and reads the isneedinit flag for that id. start then delegates to the bean, so
 * init must run first. A SessionException whose message contains the closed-session text re-runs
 * init only when the flag is true. Otherwise it is logged as an error, and any other exception is
 * logged at info level and swallowed.
 */
package com.project.business.task;

import com.altaza.business.ibll.task.IMMSCheckListOperateTaskBLL;
import com.altaza.common.common.util.AppContextHelp;
import com.altaza.common.common.util.ConfigHelper;
import com.altaza.framework.base.BaseTask;

import org.hibernate.SessionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MMSCheckListSvrOpationTask extends BaseTask {

	private static final Logger logger = LoggerFactory.getLogger(MMSCheckListSvrOpationTask.class);
	IMMSCheckListOperateTaskBLL task;
	/**
	 * Stays false unless the config value parses as true, because Boolean.parseBoolean returns
	 * false for null or any other text.
	 */
	private boolean isNeedInit = false;
	
	public void init() throws Exception {
		logger.info(this.getClass().getName() + " init");
		task = (IMMSCheckListOperateTaskBLL)AppContextHelp.getBean("projectMmsCheckListTaskBLL");
		String id = String.valueOf(this.getId());
		task.init(id);
		isNeedInit = Boolean.parseBoolean(ConfigHelper.getValueByArgs(id, null, "isneedinit"));
	}

	public void start() throws Exception {
		try {
			logger.info(this.getClass().getName() + " start");
			task.start();
		} catch (SessionException ex) {
			if (isNeedInit && ex.getMessage().contains("Session is closed!")) {
				// Replaces the bean and rereads the flag. start is not retried within this call.
				this.init();
				logger.debug(this.getClass() + ":网络或其他原因Session失效，重新加载。");
			} else {
				logger.error(this.getClass().getName() + ": " + ex.getMessage(), ex);
			}
		} catch (Exception ex) {
			logger.info(this.getClass().getName() + ": " + ex.getMessage());
		}
	}

}
