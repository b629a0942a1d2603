/*
 * Wraps the shareBlackListFTPBLL bean as a scheduled task: init fetches and initialises it with
 * this task's id, and start runs it. start handles Hibernate SessionException separately from
 * other failures and can recover from a closed session by running init again.
 */
package com.altaza.business.task;

import com.altaza.business.ibll.task.IShareBlackListFTPBLL;
import com.altaza.common.common.util.AppContextHelp;
import com.altaza.framework.base.BaseTask;

import org.hibernate.SessionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShareBlackListFTPTask extends BaseTask {
	private static final Logger logger = LoggerFactory.getLogger(ShareBlackListFTPTask.class);
	private IShareBlackListFTPBLL task;
	/**
	 * Gates the recovery path in start; while false, a closed session is logged as an error like
	 * any other SessionException.
	 */
	private boolean isNeedInit = false;

	@Override
	public void init() throws Exception {
        logger.info(this.getClass().getName() + " init");
        task = (IShareBlackListFTPBLL) AppContextHelp.getBean("shareBlackListFTPBLL");
        task.init(String.valueOf(this.getId()));
	}

	@Override
	public void start() throws Exception {
		try {
			logger.info(this.getClass().getName() + " start");
			task.start();
		}catch(SessionException se){
			// When enabled and the message says the session is closed, init fetches and
			// re-initialises the bean, and the run ends with only a debug log. A SessionException
			// with a null message throws NullPointerException here.
			if (isNeedInit) {
				if (se.getMessage().contains("Session is closed!")) {
					this.init();
					logger.debug(this.getClass() + ":网络或其他原因Session失效，重新加载。");
					return;
				}
			}
			// Other SessionExceptions are logged with their stack trace; plain exceptions below
			// get the message only.
			logger.error(this.getClass().getName() + ": " + se.getMessage(), se);
		} catch (Exception e) {
			logger.error(this.getClass().getName() + ": " + e.getMessage());
		}
	}
}
