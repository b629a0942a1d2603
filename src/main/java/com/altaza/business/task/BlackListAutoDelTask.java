/*
 * Runs as a scheduled task. init looks up the blackListAutoDelTaskBLL bean and initialises it with
 * this task's id as a string, and start hands each run to that bean. init must run before start
 * because task is null until then. start has no catch, so any exception from the bean reaches the
 * caller.
 */
package com.altaza.business.task;

import com.altaza.business.ibll.task.IBlackListAutoDelTaskBLL;
import com.altaza.common.common.util.AppContextHelp;
import com.altaza.framework.base.BaseTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BlackListAutoDelTask extends BaseTask {
	private static final Logger logger = LoggerFactory.getLogger(BlackListAutoDelTask.class);
	private IBlackListAutoDelTaskBLL task;

	@Override
	public void init() throws Exception {
		logger.info(this.getClass().getName() + " init");
		String taskId = String.valueOf(this.getId());
		task = (IBlackListAutoDelTaskBLL) AppContextHelp.getBean("blackListAutoDelTaskBLL");
		task.init(taskId);
	}

	@Override
	public void start() throws Exception {
		logger.info(this.getClass().getName() + " start");
		task.start();
	}

}
