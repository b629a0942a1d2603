/*
 * Wraps the whiteListErrorTaskBLL bean as a scheduled task: init fetches the bean and initialises
 * it with this task's id, and start runs it. Calling start before init hits a null task, and that
 * failure is only logged.
 */
package com.altaza.business.task;

import com.altaza.business.ibll.task.IWhiteListErrorTaskBLL;
import com.altaza.common.common.util.AppContextHelp;
import com.altaza.framework.base.BaseTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BusinessWhiteListErrorTask extends BaseTask {
	private static final Logger logger = LoggerFactory.getLogger(BusinessWhiteListErrorTask.class);
	private IWhiteListErrorTaskBLL task;

	@Override
	public void init() throws Exception {
        logger.info(this.getClass().getName() + " init");
        task = (IWhiteListErrorTaskBLL) AppContextHelp.getBean("whiteListErrorTaskBLL");
        task.init(String.valueOf(this.getId()));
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
