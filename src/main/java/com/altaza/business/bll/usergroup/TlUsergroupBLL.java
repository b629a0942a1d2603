/*
 * Business-layer service for user groups that hands every query and update to one user-group
 * data-access object fetched from ctx under the name "TlUsergroupDAO". initalize must run before
 * any other method, because it fills the DAO field that every method dereferences and also sets
 * the inherited mainDAL. All methods except deleteUserGroupByIds return the DAO's result
 * unchanged; that one turns a count into a boolean.
 */
package com.altaza.business.bll.usergroup;

import com.altaza.business.ibll.usergroup.ITlUsergroupBLL;
import com.altaza.business.idal.usergroup.ITlUsergroupDAL;
import com.altaza.common.base.BaseBLL;
import com.altaza.common.common.model.Page;

import java.util.List;

/**
 * 用户组业务逻辑类
 *
 */
public class TlUsergroupBLL extends BaseBLL implements ITlUsergroupBLL
{
    ITlUsergroupDAL iTlUsergroupDAL;

    public void initalize()
    {
        iTlUsergroupDAL = (ITlUsergroupDAL) ctx.getBean("TlUsergroupDAO");
        // Points the inherited mainDAL at the same DAO instance, so code in BaseBLL that uses
        // mainDAL works on user groups too.
        mainDAL = iTlUsergroupDAL;
    }

    public List<?> queryByName(java.lang.Object... params) throws Exception {
        return iTlUsergroupDAL.queryByName(params);
    }

    public Page queryByTime(java.lang.Long start, java.lang.Long limit, java.lang.Object... args) throws Exception {
        return iTlUsergroupDAL.queryByTime(start, limit, args);
    }

    public int executeUpdateByName(java.lang.Object... params) throws Exception {
        return iTlUsergroupDAL.executeUpdateByName(params);
    }

    public Page getUserGroupByArgs(Long start, Long limit, Object... args) throws Exception {
        return iTlUsergroupDAL.queryUserGroupByArgs(start, limit, args);
    }

    /**
     * The ids string goes to the DAO unchanged, so its format is whatever updateUserGroupByIds
     * expects.
     */
    public boolean deleteUserGroupByIds(String numGroupIds) throws Exception {
        boolean flag = false;
        // Calls the DAO's update method, not a delete method, so the rows are changed through
        // whatever update that method runs.
        int resultNums = iTlUsergroupDAL.updateUserGroupByIds(numGroupIds);
        // Any positive count means success: a count of 3 gives true, and 0 gives false, for
        // example when no listed group matched.
        if (resultNums > 0) {
            flag = true;
        }
        return flag;
    }

    public List queryUserGroupByUserId(String roleId, Integer numUserId) throws Exception {
        return iTlUsergroupDAL.queryUserGroupByUserId(roleId, numUserId);
    }

    public List queryUserGroupByDepartId(String roleId, Integer departId) throws Exception {
        List list = iTlUsergroupDAL.queryUserGroupByDepartId(roleId, departId);
        return list;
    }

    public List queryByUser(Integer userId) throws Exception
    {
        return iTlUsergroupDAL.queryByUser(userId);
    }

    public List queryByRole(String roleId) throws Exception
    {
        return iTlUsergroupDAL.queryByRole(roleId);
    }
}
