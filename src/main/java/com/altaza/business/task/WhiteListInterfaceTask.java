/*
 * Wraps the bean registered as WhiteListInterfaceTaskBLL as a scheduled task: init fetches it and
 * initialises it with this task's id, and start runs it. The lookup uses that exact name,
 * including the capital W.
 */
package com.altaza.business.task;

import com.altaza.business.ibll.task.IWhiteListInterfaceTaskBLL;
import com.altaza.common.common.util.AppContextHelp;
import com.altaza.framework.base.BaseTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WhiteListInterfaceTask extends BaseTask {
	private static final Logger logger = LoggerFactory.getLogger(WhiteListInterfaceTask.class);
	private IWhiteListInterfaceTaskBLL task;

	public WhiteListInterfaceTask() {
		super();
	}

	@Override
	public void init() throws Exception {
		// Logging getClass() rather than getName() prefixes the message with "class ".
		logger.info(this.getClass() + " init");
		task = (IWhiteListInterfaceTaskBLL) AppContextHelp.getBean("WhiteListInterfaceTaskBLL");
		String taskId = String.valueOf(this.getId());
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
