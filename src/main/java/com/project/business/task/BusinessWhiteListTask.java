/*
 * Delegates each pass to the projectBlackWhiteListTaskBLL bean. init() fetches the bean from the
 * application context, initializes it with this task's id and reads that id's isneedinit setting;
 * start() runs the bean each time the base run loop calls it.
 */
package com.project.business.task;

import com.altaza.business.ibll.task.IBlackWhiteListTaskBLL;
import com.altaza.common.common.util.AppContextHelp;
import com.altaza.common.common.util.ConfigHelper;

import org.hibernate.SessionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BusinessWhiteListTask extends com.altaza.framework.base.BaseTask {

	private static final Logger logger = LoggerFactory.getLogger(BusinessWhiteListTask.class);

	private IBlackWhiteListTaskBLL task;

	private boolean isNeedInit = false;

	@Override
	public void init() throws Exception {
		logger.info( this.getClass().getName()+ " init");
		String id = String.valueOf(this.getId());
		task = (IBlackWhiteListTaskBLL)AppContextHelp.getBean("projectBlackWhiteListTaskBLL");
		task.init(id);
		// parseBoolean gives false for a missing value or any text other than "true" in any case.
		isNeedInit = Boolean.parseBoolean(ConfigHelper.getValueByArgs(id,null,"isneedinit"));
	}

	@Override
	public void start() throws Exception {
		try {
			logger.info( this.getClass().getName()+ " start");
			task.start();
		}catch(SessionException ex){
			// With re-init enabled, a closed session triggers init() to fetch and initialize the
			// bean again; the failed pass is not retried, and the next start() uses the
			// re-initialized bean.
			if(isNeedInit && ex.getMessage().contains("Session is closed!")){
				init();
				logger.debug(this.getClass()+":网络或其他原因Session失效，重新加载。");
			}else{
				logger.error(this.getClass().getName()+": "+ex.getMessage(), ex);
			}
		}catch(Exception ex){
			// Other exceptions are logged at info level without a stack trace and not rethrown, so
			// the base loop counts the pass as executed and keeps going.
			logger.info(this.getClass().getName()+": "+ex.getMessage());
		}
	}
}
