/*
 * Scheduled task wrapper that looks up the SMS check-list business bean, initialises it with this
 * task's id and runs it on each start. It logs failures instead of rethrowing them.
 */
package com.project.business.task;

import com.altaza.business.ibll.task.ISMSCheckListOperateTaskBLL;
import com.altaza.common.common.util.AppContextHelp;
import com.altaza.common.common.util.ConfigHelper;
import com.altaza.framework.base.BaseTask;

import org.hibernate.SessionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SMSCheckListSvrOpationTask extends BaseTask {
    private static final Logger logger = LoggerFactory.getLogger(SMSCheckListSvrOpationTask.class);

    ISMSCheckListOperateTaskBLL task;
    /**
     * Read from the task's isneedinit setting in init; any value other than "true" leaves it
     * false.
     */
    private boolean isNeedInit = false;

    @Override
    public void init() throws Exception {
        logger.info(this.getClass().getName()+" init");
        task = (ISMSCheckListOperateTaskBLL) AppContextHelp.getBean("projectSmsCheckListTaskBLL");
        String id = String.valueOf(this.getId());
        task.init(id);
        isNeedInit = Boolean.parseBoolean(ConfigHelper.getValueByArgs(id, null, "isneedinit"));
    }

    @Override
    public void start() throws Exception {
        try {
            logger.info(this.getClass().getName()+" start");
            task.start();
        } catch (SessionException ex) {
            // On a lost session, the whole init runs again only when that setting allowed it,
            // refetching the bean and re-reading isneedinit.
            if (isNeedInit) {
                this.init();
            }
            logger.error(this.getClass() + ":网络或其他原因Session失效，重新加载。");
        } catch (Exception ex) {
            logger.error(this.getClass().getName() +"服务异常: "+ex.getMessage());
        }

    }
}
