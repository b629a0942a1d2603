/*
 * Scheduled wrapper for the blackWhiteListTaskBLL bean. init looks the bean up and passes it this
 * task's id as a string; each start call runs the bean once. Because task is only set in init, the
 * calls must come in that order.
 */
package com.altaza.business.task;

import com.altaza.business.ibll.task.IBlackWhiteListTaskBLL;
import com.altaza.common.common.util.AppContextHelp;
import com.altaza.framework.base.BaseTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BusinessWhiteListTask extends BaseTask {
	private static final Logger logger = LoggerFactory.getLogger(BusinessWhiteListTask.class);
	private IBlackWhiteListTaskBLL task;

	@Override
	public void init() throws Exception {
        logger.info(this.getClass().getName() + " init");
        String taskId = String.valueOf(this.getId());
        task = (IBlackWhiteListTaskBLL) AppContextHelp.getBean("blackWhiteListTaskBLL");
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
