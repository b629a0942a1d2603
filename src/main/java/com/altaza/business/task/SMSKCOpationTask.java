/*
 * Scheduled task wrapper for the smsKCOpationTaskBLL bean: init fetches the bean, passes it this
 * task's id and reads the isneedinit flag, and start delegates to the bean and logs failures.
 */
package com.altaza.business.task;

import com.altaza.business.ibll.task.ISMSKCOpationTaskBLL;
import com.altaza.common.common.util.AppContextHelp;
import com.altaza.common.common.util.ConfigHelper;
import com.altaza.framework.base.BaseTask;

import org.hibernate.SessionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 定时从短信内容表进入内存
 * @project lxt4
 * @file SMSKCOpationTask.java
 */
public class SMSKCOpationTask extends BaseTask{
	
	private static final Logger logger = LoggerFactory.getLogger(SMSKCOpationTask.class);
	
	ISMSKCOpationTaskBLL task;
	
	private boolean isNeedInit = false;

	public void init() throws Exception {
		logger.info(this.getClass().getName() + " init");
		task=(ISMSKCOpationTaskBLL)AppContextHelp.getBean("smsKCOpationTaskBLL");
		String id=String.valueOf(this.getId());
		task.init(id);
		// Only the text "true", ignoring case, enables re-initialisation; a null or other value
		// leaves it off.
		isNeedInit = Boolean.parseBoolean(ConfigHelper.getValueByArgs(id, null, "isneedinit"));
	}

	public void start() throws Exception {
		try {
			logger.info(this.getClass().getName() + " start");
			task.start();
		} catch(SessionException ex){
			if(isNeedInit){
				init();
			}
			logger.error(this.getClass()+ ":网络或其他原因Session失效，重新加载。");
		}catch (Exception ex) {
			logger.error(this.getClass().getName() +"服务异常: " + ex.getMessage());
		}
	}

}
