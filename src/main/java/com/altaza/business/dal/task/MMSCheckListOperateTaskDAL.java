/*
 * Data-access class that runs an injected SQL statement with a string of user group IDs as its
 * only argument and turns the first result row into an int. The SimpleSQL must be set through the
 * setter before countUseryGroupMembersByGroupIds is called, and queryListByArgs comes from
 * BaseDAL.
 */
package com.altaza.business.dal.task;

import com.altaza.common.base.BaseDAL;
import com.altaza.common.common.model.SimpleSQL;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 审核后操作数据dal
 *
 */
public class MMSCheckListOperateTaskDAL extends BaseDAL{

    protected static final Log logger = LogFactory
            .getLog(MMSCheckListOperateTaskDAL.class);

    public void setCountUseryGroupMembersByGroupIdsSQL(
            SimpleSQL countUseryGroupMembersByGroupIdsSQL) {
        this.countUseryGroupMembersByGroupIdsSQL = countUseryGroupMembersByGroupIdsSQL;
    }

    /**
     * Stays null until the setter is called.
     */
    public SimpleSQL countUseryGroupMembersByGroupIdsSQL;

    /**
     * 根据多个用户组IDS查询手机数
     * @param userGroupIds
     * @return
     * @throws Exception
     */
    public int countUseryGroupMembersByGroupIds(String userGroupIds) throws Exception{
        int reNumbers = 0;
        // The whole ID string is bound as one argument, so the SQL decides how a list of several
        // IDs is matched.
        List<?> list = this.queryListByArgs(countUseryGroupMembersByGroupIdsSQL, new Object[] {
                userGroupIds
        });
        // An empty result skips parsing and returns 0.
        if (list.size() > 0) {
            Map map = (Map) list.get(0);
            Iterator it = map.entrySet().iterator();
            // Each entry overwrites reNumbers, so the result is the value of the column visited
            // last. With a single-column row that is the count. A non-numeric value throws
            // NumberFormatException, and a null value throws NullPointerException.
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                reNumbers = Integer.parseInt(entry.getValue().toString());
            }
        }
        return reNumbers;
    }
}
