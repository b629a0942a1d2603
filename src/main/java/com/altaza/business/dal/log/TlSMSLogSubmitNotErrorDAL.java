/*
 * Reads the tail numbers marked for whitelisting and runs two injected update statements on the
 * whitelist log, one inserting and one deleting. Each statement is a SimpleSQL that must be set
 * through its setter before use, and none takes arguments from the caller.
 */
package com.altaza.business.dal.log;

import com.altaza.business.idal.log.ITlSMSLogSubmitNotErrorDAL;
import com.altaza.common.base.BaseDAL;
import com.altaza.common.common.model.SQLType;
import com.altaza.common.common.model.SimpleSQL;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * @file TlSMSLogSubmitNotErrorDAL.java
 * @class TlSMSLogSubmitNotErrorDAL
 * @description 发送短信记录表（插入到白名单）DAL
 */
public class TlSMSLogSubmitNotErrorDAL extends BaseDAL implements ITlSMSLogSubmitNotErrorDAL {
    
    private static final long serialVersionUID = -4386544900055314329L;
    /**
     * The logger uses BaseDAL's name, so its output is grouped with the base class's messages.
     */
    protected static final Log logger = LogFactory.getLog(BaseDAL.class);

    // 查询加白的尾号
    public SimpleSQL queryUserTempAddWhiteSQL;
    /**
     * These two definitions are run only as updates, by insWhiteListLog and delWhiteListLog
     * respectively.
     */
    public SimpleSQL updateWhiteListLogDelSQL;
    public SimpleSQL updateWhiteListLogInsSQL;
    
    public SimpleSQL getQueryUserTempAddWhiteSQL() {
        return queryUserTempAddWhiteSQL;
    }

    public void setQueryUserTempAddWhiteSQL(SimpleSQL queryUserTempAddWhiteSQL) {
        this.queryUserTempAddWhiteSQL = queryUserTempAddWhiteSQL;
    }
    
    public SimpleSQL getUpdateWhiteListLogDelSQL() {
        return updateWhiteListLogDelSQL;
    }

    public void setUpdateWhiteListLogDelSQL(SimpleSQL updateWhiteListLogDelSQL) {
        this.updateWhiteListLogDelSQL = updateWhiteListLogDelSQL;
    }

    public SimpleSQL getUpdateWhiteListLogInsSQL() {
        return updateWhiteListLogInsSQL;
    }

    public void setUpdateWhiteListLogInsSQL(
            SimpleSQL updateWhiteListLogInsSQL) {
        this.updateWhiteListLogInsSQL = updateWhiteListLogInsSQL;
    }

    @Override
    public List queryUserTempAddWhite() throws Exception
    {
        // Runs the injected SQL text directly with no arguments and returns BaseDAL's result list
        // unchanged.
        return query(queryUserTempAddWhiteSQL.theSQL, SQLType.SQL);
    }

    @Override
    public void insWhiteListLog() throws Exception {
        // executeUpdateByArgs receives only the SimpleSQL, so any parameters must already be part
        // of that definition.
        executeUpdateByArgs(updateWhiteListLogInsSQL);
    }

    @Override
    public void delWhiteListLog() throws Exception {
        // The delete runs independently of the insert; this class enforces no order between the
        // two calls.
        executeUpdateByArgs(updateWhiteListLogDelSQL);
    }

    
    
}
