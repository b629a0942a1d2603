/*
 * Wraps the shareBlackListBLL bean as a scheduled task: init fetches it and initialises it with
 * this task's id, and start runs it. start catches SessionException on its own path, where a
 * closed session can trigger a fresh init, and logs all other failures without rethrowing them.
 */
package com.altaza.business.task;

import com.altaza.business.ibll.task.IShareBlackListBLL;
import com.altaza.common.common.util.AppContextHelp;
import com.altaza.framework.base.BaseTask;

import org.hibernate.SessionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShareBlackListTask extends BaseTask {
	private static final Logger logger = LoggerFactory.getLogger(ShareBlackListTask.class);
	private IShareBlackListBLL task;
	/**
	 * Enables the re-init path in start; while false, a closed session falls through to the error
	 * log.
	 */
	private boolean isNeedInit = false;

	@Override
	public void init() throws Exception {
        logger.info(this.getClass().getName() + " init");
        task = (IShareBlackListBLL) AppContextHelp.getBean("shareBlackListBLL");
        task.init(String.valueOf(this.getId()));
	}

	@Override
	public void start() throws Exception {
		try {
			logger.info(this.getClass().getName() + " start");
			task.start();
		}catch(SessionException se){
			if (isNeedInit) {
				// Recovery matches on the exact message text, so a differently worded
				// closed-session error is only logged; a null message throws NullPointerException.
				if (se.getMessage().contains("Session is closed!")) {
					this.init();
					logger.debug(this.getClass() + ":网络或其他原因Session失效，重新加载。");
					return;
				}
			}
			logger.error(this.getClass().getName() + ": " + se.getMessage(), se);
		} catch (Exception e) {
			logger.error(this.getClass().getName() + ": " + e.getMessage());
		}
	}

}
