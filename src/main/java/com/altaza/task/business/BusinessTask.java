/*
 * Starts the business background task by running BaseInitSevlet.businessTaskInit(), logging any
 * failure instead of rethrowing; init() does nothing.
 */
package com.altaza.task.business;

import com.altaza.common.base.BaseInitSevlet;
import com.altaza.framework.base.BaseTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BusinessTask extends BaseTask{
	private static Logger _logger = LoggerFactory.getLogger(BusinessTask.class);
	
	@Override
	public void init() throws Exception {
		
	}

	@Override
	public void start() throws Exception {
		try{
			BaseInitSevlet.businessTaskInit();
		}catch(Exception e){
			_logger.error(e.getMessage(), e);
		}
	}
}
