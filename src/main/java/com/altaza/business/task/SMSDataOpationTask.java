/*
 * Scheduled task wrapper that fetches the smsDataOpationTaskBLL bean, initialises it with this
 * task's id and delegates each start run to it; a Hibernate SessionException can trigger
 * re-initialisation when the isneedinit setting allows it.
 */
package com.altaza.business.task;

import com.altaza.business.ibll.task.ISMSDataOpationTaskBLL;
import com.altaza.common.common.util.AppContextHelp;
import com.altaza.common.common.util.ConfigHelper;
import com.altaza.framework.base.BaseTask;

import org.hibernate.SessionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SMSDataOpationTask extends BaseTask{
	private static final Logger logger = LoggerFactory.getLogger(SMSDataOpationTask.class);
	
	ISMSDataOpationTaskBLL task;
	
	private boolean isNeedInit = false;

	public void init() throws Exception {
		logger.info(this.getClass().getName() + " init");
		task=(ISMSDataOpationTaskBLL)AppContextHelp.getBean("smsDataOpationTaskBLL");
		String id=String.valueOf(this.getId());
		task.init(id);
		
		// Boolean.parseBoolean gives true only for "true" in any letter case; a missing (null)
		// setting gives false, which turns re-initialisation off.
		isNeedInit = Boolean.parseBoolean(ConfigHelper.getValueByArgs(id, null, "isneedinit"));
	}

	public void start() throws Exception {
		try {
			logger.info(this.getClass().getName() + " start");
			task.start();
		} catch(SessionException ex){
			if(isNeedInit){
				// Re-running init fetches the bean again, reinitialises it and re-reads the flag;
				// if init throws here, the exception leaves start and the log line below is
				// skipped.
				init();
			}
			
			logger.error(this.getClass()+ ":网络或其他原因Session失效，重新加载。");
		}catch (Exception ex) {
			logger.error(this.getClass().getName() +"服务异常: " + ex.getMessage());
		}
	}
}
