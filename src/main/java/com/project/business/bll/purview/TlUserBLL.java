/*
 * Provides user lookups by forwarding each call unchanged to a user DAL fetched from the Spring
 * context. initalize must run before any query, because it sets both the typed DAL field and the
 * inherited mainDAL.
 */
package com.project.business.bll.purview;

import com.altaza.common.base.BaseBLL;
import com.altaza.common.common.model.Page;
import com.project.business.ibll.purview.ITlUserBLL;
import com.project.business.idal.purview.ITlUserDAL;

import java.util.List;

/**
 * 项目自定义功能类
 */
public class TlUserBLL extends BaseBLL implements ITlUserBLL
{
    ITlUserDAL tlUserDAL;

    /**
     * Looks up the DAL bean by name and stores it twice: the typed field serves the methods below,
     * and mainDAL lets inherited BaseBLL operations use the same instance.
     */
    public void initalize()
    {
        tlUserDAL = (ITlUserDAL) ctx.getBean("YXTTlUserDAL");
        this.mainDAL = tlUserDAL;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public List queryUserComboByDepartId(String departIds) throws Exception
    {
        List list = this.tlUserDAL.queryUserComboByDepartId(departIds);
        return list;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public List queryUserInfoByDepartmentId(Integer departId, Integer nowUserId)
            throws Exception
    {
        return this.tlUserDAL.queryUserInfoByDepartmentId(departId, nowUserId);
    }

    /**
     * Filters and the paging values start and limit pass straight through, and the DAL builds the
     * returned Page.
     */
    @Override
    public Page QueryUserByArgs(String username, String departIds, String uaccount, String extendcode,
            String ordercode, Integer nowLoginUserId, String defaultManagerId, Integer start, Integer limit)
            throws Exception
    {
        return this.tlUserDAL.QueryUserByArgs(username, departIds, uaccount, extendcode, ordercode,
                        nowLoginUserId, defaultManagerId, start, limit);
    }

    @SuppressWarnings("rawtypes")
    @Override
    public List queryAuthorizeByDepartIdWithRoleId(Integer departId, Integer roleId, boolean flag,
            String columlist) throws Exception
    {
        return this.tlUserDAL.queryAuthorizeByDepartIdWithRoleId(departId, roleId, flag, columlist);
    }

}
