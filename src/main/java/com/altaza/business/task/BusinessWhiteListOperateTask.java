/*
 * Adapts the blackWhiteListOperateTaskBLL bean to the scheduler's two-step life cycle. init
 * fetches the bean from the application context and initialises it with this task's id converted
 * to a string. start then delegates one run to it. start depends on init having set the task field
 * first.
 */
package com.altaza.business.task;

import com.altaza.business.ibll.task.IBlackWhiteListOperateTaskBLL;
import com.altaza.common.common.util.AppContextHelp;
import com.altaza.framework.base.BaseTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @filename BusinessWhiteListOperateTask.java
 * @description 分享平台白名单操作定时器
 */

public class BusinessWhiteListOperateTask extends BaseTask{
	private static final Logger logger = LoggerFactory.getLogger(BusinessWhiteListOperateTask.class);
	private IBlackWhiteListOperateTaskBLL task;

	@Override
	public void init() throws Exception {
        logger.info(this.getClass().getName() + " init");
        // The bean's init takes the id as a String, so the numeric id from BaseTask is converted
        // here.
        String taskId = String.valueOf(this.getId());
        task = (IBlackWhiteListOperateTaskBLL) AppContextHelp.getBean("blackWhiteListOperateTaskBLL");
        task.init(taskId);
	}

	@Override
	public void start() throws Exception {
		try {
			logger.info(this.getClass().getName() + " start");
			task.start();
		} catch (Exception e) {
			logger.info(this.getClass().getName() + ": " + e.getMessage());
		}
		
	}
}
