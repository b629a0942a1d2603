/*
 * Wraps the whiteListFTPBLL bean as a scheduled task. init fetches the bean and initialises it
 * with this task's id; start runs it. init must come first, since task starts out null.
 */
package com.altaza.business.task;

import com.altaza.business.ibll.task.IWhiteListFTPBLL;
import com.altaza.common.common.util.AppContextHelp;
import com.altaza.framework.base.BaseTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BusinessWhiteListFTPTask extends BaseTask {
	private static final Logger logger = LoggerFactory.getLogger(BusinessWhiteListFTPTask.class);
	private IWhiteListFTPBLL task;

	@Override
	public void init() throws Exception {
        logger.info(this.getClass().getName() + " init");
        task = (IWhiteListFTPBLL) AppContextHelp.getBean("whiteListFTPBLL");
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
