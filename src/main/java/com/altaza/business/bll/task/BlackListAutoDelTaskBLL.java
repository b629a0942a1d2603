/*
 * Runs the queryByDate call of ITlLogBwlistDAL inside one transaction on the inherited session and
 * logs the count it returns as the number of records deleted. initalize takes the DAO from the
 * context and sets it as mainDAL, while start takes it again and binds it to iSession before
 * opening the transaction.
 */
package com.altaza.business.bll.task;

import com.altaza.business.ibll.task.IBlackListAutoDelTaskBLL;
import com.altaza.business.idal.log.ITlLogBwlistDAL;
import com.altaza.common.base.BaseBLL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BlackListAutoDelTaskBLL extends BaseBLL implements IBlackListAutoDelTaskBLL {
    
    final static Logger logger = LoggerFactory.getLogger(BlackListAutoDelTaskBLL.class);

    private ITlLogBwlistDAL iTlLogBwlistDAL;

    public void initalize() throws Exception {
        this.iTlLogBwlistDAL = ((ITlLogBwlistDAL) this.ctx.getBean("TlLogBwlistDAO"));
        this.mainDAL = this.iTlLogBwlistDAL;
    }

    @Override
    public void init(String id) throws Exception {
    }

    @Override
    public void start() throws Exception {
        try {
            this.iTlLogBwlistDAL = ((ITlLogBwlistDAL) this.ctx.getBean("TlLogBwlistDAO"));
            this.iTlLogBwlistDAL.setSession(this.iSession);
            this.iSession.beginTransaction();
            int delNums = iTlLogBwlistDAL.queryByDate();
            this.iSession.endTransaction(true);
            logger.info(delNums + " record(s) is deleted!");
        } catch (Exception ex) {
            // The transaction is ended with false before logging, and the exception is then
            // rethrown so the caller still sees the failure.
            this.iSession.endTransaction(false);
            logger.error(ex.toString(), ex);

            throw ex;
        }
    }
}
