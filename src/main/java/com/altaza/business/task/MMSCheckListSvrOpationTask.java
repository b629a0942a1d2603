/*
 * Scheduled task wrapper that fetches the post-review BLL bean from the application context,
 * initialises it with this task's ID, and then runs it. init must be called before start, because
 * start uses the field that init assigns.
 */
package com.altaza.business.task;

import com.altaza.business.ibll.task.IMMSCheckListOperateTaskBLL;
import com.altaza.common.common.util.AppContextHelp;
import com.altaza.framework.base.BaseTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * Title: 彩信审核后处理任务
 * </p>
 */
public class MMSCheckListSvrOpationTask extends BaseTask {
    private static final Logger logger = LoggerFactory.getLogger(MMSCheckListSvrOpationTask.class);
    /**
     * Package-private and null until init runs, so calling start first throws a
     * NullPointerException inside the try and only logs it.
     */
    IMMSCheckListOperateTaskBLL task;

    public void init() throws Exception {
        logger.info(this.getClass().getName() + " init");
        // The bean name must match its registration in the application context, and the cast fails
        // if that bean does not implement IMMSCheckListOperateTaskBLL.
        task = (IMMSCheckListOperateTaskBLL) AppContextHelp.getBean("TLMmsCheckListTaskBLL");
        String id = String.valueOf(getId());
        task.init(id);
    }

    public void start() throws Exception {
        try {
            logger.info(this.getClass().getName() + " start");
            task.start();
        } catch (Exception ex) {
            // Errors are logged at info level with only their message and are not rethrown, so
            // start returns normally to the caller.
            logger.info(this.getClass().getName() + ": " + ex.getMessage());
        }
    }
}
