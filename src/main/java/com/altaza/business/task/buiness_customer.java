/*
 * Wraps a customer-task business object for the task framework. init fetches the CustomerTaskBLL
 * bean and initialises it with this task's id, and start runs it, so start relies on init having
 * set the field.
 */
package com.altaza.business.task;

import com.altaza.business.ibll.task.ICustomerTaskBLL;
import com.altaza.common.common.util.AppContextHelp;
import com.altaza.framework.base.BaseTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class buiness_customer extends BaseTask {
	private static final Logger logger = LoggerFactory.getLogger(buiness_customer.class);
	private ICustomerTaskBLL task ;
	public buiness_customer() {	}
	
	public void init() throws Exception {
		logger.info(this.getClass().getName() + " init");
		String id = String.valueOf(this.getId()) ;
		task = (ICustomerTaskBLL) AppContextHelp.getBean("CustomerTaskBLL");
		task.init(id);
	}

	public void start() throws Exception {
		try {
			logger.info(this.getClass().getName() +" start");
			task.start();
		} catch (Exception ex) {
			// Failures are only logged with their message and not rethrown, so start returns
			// normally to its caller.
			logger.info(this.getClass().getName()+": " +ex.getMessage());
		}
	}
	
}
