/*
 * Queries and maintains roles. It lists roles by department or user, checks role names for
 * duplicates, counts departments or users still tied to role ids, removes roles with their right
 * links and user links, and lists rights for role ids. Every method fills a SQL template set
 * through a setter and runs it through the inherited query or executeUpdate. The paged role search
 * builds an optional condition fragment, writes it into the shared PageSQL and restores the
 * templates in a finally block. The count checks read NUMS from the first row and treat anything
 * but the text "0" as present.
 */
package com.altaza.business.dal.purview;

import com.altaza.business.idal.purview.ITlRightDAL;
import com.altaza.business.idal.purview.ITlRoleDAL;
import com.altaza.common.base.BaseDAL;
import com.altaza.common.common.model.Page;
import com.altaza.common.common.model.PageSQL;
import com.altaza.common.common.model.SQLType;

import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

//================================================================================
//DAL:角色
//================================================================================
public class TlRoleDAL extends BaseDAL implements ITlRoleDAL {
    protected static final Log logger = LogFactory.getLog(ITlRightDAL.class);
    /**
     * Each template is set through its setter; formatString fills {0}, {1} and so on with the
     * arguments in the order each method passes them.
     */
    public String queryRoleListByDepartmentId;
    public String deleteUserRoleRelationSQL;
    public PageSQL getRoleListByRoleNameSQL;
    public String getRightTreeByRoleIdsSQL;
    public String getRightTreeByRoleIdsShowSQL;
    public String queryRoleListByUserId;
    public String getRoleIdByRoleNameSQL;
    public String getRoleIdByRoleNameByUpdateSQL;
    public String isExsitDepartByRoleIdsSQL;
    public String isExsitUserByroledIdsSQL;
    public String deleteRoleRightSQL;
    public String deleteRoleIdsSQL;
    public String getRoleInfoListByDepartmentidSQL;
    public String getNoRoleInfoListByDepartmentidSQL;
    public String getRoleInfoListByDepartmentidAdminSQL;
    public String getRoleIdByDepartId;

    public void setGetRightTreeByRoleIdsShowSQL(String getRightTreeByRoleIdsShowSQL) {
        this.getRightTreeByRoleIdsShowSQL = getRightTreeByRoleIdsShowSQL;
    }

    public void setGetRoleIdByRoleNameByUpdateSQL(
            String getRoleIdByRoleNameByUpdateSQL) {
        this.getRoleIdByRoleNameByUpdateSQL = getRoleIdByRoleNameByUpdateSQL;
    }

    public void setGetRoleInfoListByDepartmentidAdminSQL(
            String getRoleInfoListByDepartmentidAdminSQL) {
        this.getRoleInfoListByDepartmentidAdminSQL = getRoleInfoListByDepartmentidAdminSQL;
    }

    public void setGetNoRoleInfoListByDepartmentidSQL(
            String getNoRoleInfoListByDepartmentidSQL) {
        this.getNoRoleInfoListByDepartmentidSQL = getNoRoleInfoListByDepartmentidSQL;
    }

    public void setGetRoleInfoListByDepartmentidSQL(
            String getRoleInfoListByDepartmentidSQL) {
        this.getRoleInfoListByDepartmentidSQL = getRoleInfoListByDepartmentidSQL;
    }

    public void setIsExsitDepartByRoleIdsSQL(String isExsitDepartByRoleIdsSQL) {
        this.isExsitDepartByRoleIdsSQL = isExsitDepartByRoleIdsSQL;
    }

    public void setIsExsitUserByroledIdsSQL(String isExsitUserByroledIdsSQL) {
        this.isExsitUserByroledIdsSQL = isExsitUserByroledIdsSQL;
    }

    public void setDeleteRoleRightSQL(String deleteRoleRightSQL) {
        this.deleteRoleRightSQL = deleteRoleRightSQL;
    }

    public void setDeleteRoleIdsSQL(String deleteRoleIdsSQL) {
        this.deleteRoleIdsSQL = deleteRoleIdsSQL;
    }

    public void setGetRoleIdByRoleNameSQL(String getRoleIdByRoleNameSQL) {
        this.getRoleIdByRoleNameSQL = getRoleIdByRoleNameSQL;
    }

    public void setQueryRoleListByUserId(String queryRoleListByUserId) {
        this.queryRoleListByUserId = queryRoleListByUserId;
    }

    public void setGetRightTreeByRoleIdsSQL(String getRightTreeByRoleIdsSQL) {
        this.getRightTreeByRoleIdsSQL = getRightTreeByRoleIdsSQL;
    }

    public void setGetRoleListByRoleNameSQL(PageSQL getRoleListByRoleNameSQL) {
        this.getRoleListByRoleNameSQL = getRoleListByRoleNameSQL;
    }

    public void setQueryRoleListByDepartmentId(String queryRoleListByDepartmentId) {
        this.queryRoleListByDepartmentId = queryRoleListByDepartmentId;
    }

    public void setDeleteUserRoleRelationSQL(String deleteUserRoleRelationSQL) {
        this.deleteUserRoleRelationSQL = deleteUserRoleRelationSQL;
    }

    public void setGetRoleIdByDepartId(String getRoleIdByDepartId) {
        this.getRoleIdByDepartId = getRoleIdByDepartId;
    }

    /**
     * 根据user表中的区域id号查询出 该区域所具有的角色作为角色的创建在页面显示
     * @param DepartmentId
     * @param columnlist
     * @return
     * @throws Exception
     */
    @Override
    public List getRoleListByDepartmentId(Integer DepartmentId, String columnlist) throws Exception {

        // The column list fills the first placeholder and the department id the second, the same
        // order as in getRoleListByUserId.
        String string = formatString(this.queryRoleListByDepartmentId, columnlist, DepartmentId);
        List list = this.query(string, SQLType.SQL);
        return list;
    }

    /**
     * 根据userid号和该用户所有的角色集来删除该用户所有角色
     * @param ids
     * @throws Exception 抛异常
     */
    @Override
    public void deleteUserRoleRelation(String ids) throws Exception {

        this.executeUpdate(formatString(this.deleteUserRoleRelationSQL, checkIdList(ids)), SQLType.SQL);
    }

    /**
     * 框架自带的分页方法
     * @param roleName
     * @param departIds
     * @param defaultRoleIds
     * @param start
     * @param limit
     * @return
     * @throws Exception
     */
    @Override
    public Page getRoleListByRoleName(String roleName,String departIds,String defaultRoleIds, Integer start,
                                      Integer limit) throws Exception {

        // Each non-null filter appends one AND clause, so with no filters the templates receive an
        // empty string. Example: roleName "a'b" and departIds "3,4" give " and vc2rolename like
        // '%a''b%' and numdepartid in(3,4)".
        String where = "";
        // An empty roleName still adds a clause, and LIKE '%%' matches every non-null name.
        if(roleName!=null){
            where += formatString(" and vc2rolename like '%{0}%'", roleName.replace("'", "''"));
        }
        // departIds and defaultRoleIds go into the in(...) lists unchanged, so they must already
        // be comma-separated ids.
        if(departIds!=null){
            where += formatString(" and numdepartid in({0})", departIds);
        }
        if(defaultRoleIds!=null){
            where += formatString(" and numroleid not in({0})", defaultRoleIds);
        }
        // The templates are saved because the PageSQL is shared by every call; the finally block
        // puts them back so the next call still finds its placeholders.
        String countTemplate = this.getRoleListByRoleNameSQL.countSQL, pageTemplate = this.getRoleListByRoleNameSQL.pageSQL;
        try {
            this.getRoleListByRoleNameSQL.setCountSQL(formatString(this.getRoleListByRoleNameSQL.countSQL, where));
            // The page template takes the fragment, then limit, then start.
            this.getRoleListByRoleNameSQL.setPageSQL(formatString(
                    this.getRoleListByRoleNameSQL.getPageSQL(), where, limit, start));
            return this.query(this.getRoleListByRoleNameSQL, Long.parseLong(start
                    .toString()), Long.parseLong(limit.toString()));
        } finally {
            this.getRoleListByRoleNameSQL.countSQL = countTemplate;
            this.getRoleListByRoleNameSQL.pageSQL = pageTemplate;
        }
    }

    /**
     * 根据roleid级别和权限id集合来获取与用户角色有关的权限
     * @param loginRoleIds
     * @param checkedRoleIds
     * @param parentid
     * @return
     * @throws Exception
     */
    @Override
    public List getRightListByRoleIds(String loginRoleIds, String checkedRoleIds,String parentid) throws Exception {

        // Placeholders take the login role ids, then the parent id, then the checked role ids,
        // which differs from the parameter order.
        String queryString = formatString(this.getRightTreeByRoleIdsSQL,loginRoleIds,parentid,checkedRoleIds);
        return query(queryString, SQLType.SQL);
    }
    /**
     * 根据roleid级别和权限id集合来获取与用户角色有关的权限
     * @param loginRoleIds
     * @param parentid
     * @return
     * @throws Exception
     */
    @Override
    public List getRightListByRoleShowIds(String loginRoleIds, String parentid) throws Exception {
        // Same as the method above but without checked role ids, using the display template.
        String queryString = formatString(this.getRightTreeByRoleIdsShowSQL,loginRoleIds,parentid);
        return query(queryString, SQLType.SQL);
    }
    /**
     * @description 根据用户的id号和需要的列名来查出该用户所具有的所有角色
     * @param UserId
     * @param columnlist
     * @return
     * @throws Exception 抛异常
     */
    @Override
    public List getRoleListByUserId(Integer UserId, String columnlist) throws Exception {

        String string = formatString(this.queryRoleListByUserId, columnlist, UserId);
        List list = this.query(string, SQLType.SQL);
        return list;
    }
    /**
     * 根据角色名进行判重查询
     * @param name 角色名
     * @return 如果角色名存在返回true, 如果不存在返回false
     * @throws Exception
     */
    @Override
    public boolean checkName(String name) throws Exception {

        // Quotes in the name are doubled before substitution; a null name throws on replace.
        String string = formatString(this.getRoleIdByRoleNameSQL, name.replace("'", "''"));
        List list = this.query(string, SQLType.SQL);
        boolean is = false;
        if(list.size()>0){
            Map _map =(Map)list.get(0);
            // The count is compared as text, so any NUMS value other than "0" means the name is
            // taken; an empty result means it is free.
            if(!_map.get("NUMS").toString().equals("0")) is = true;
        }
        return is;
    }
    /**
     * @description：更新时判断角色名是否已经存在
     * @param:name,numRoleId
     * @return boolean
     * @throws Exception
     */
    @Override
    public boolean checkName(String name, Integer numRoleId) throws Exception {

        // The role id fills the second placeholder of the update-time template; the count is read
        // the same way as in the one-argument check.
        String string = formatString(this.getRoleIdByRoleNameByUpdateSQL, name.replace("'", "''"),numRoleId);
        List list = this.query(string, SQLType.SQL);
        boolean is = false;
        if(list.size()>0){
            Map _map =(Map)list.get(0);
            if(!_map.get("NUMS").toString().equals("0")) is = true;
        }
        return is;
    }
    /**
     * desp:删除角色数据
     * @param ids
     * @return null
     * @throws Exception
     */
    @Override
    public Integer deleteRoleData(String ids) throws Exception {


        return null ;
    }

    /**
     * @description:删除角色记录表
     * @param ids 角色号集
     */
    @Override
    public Integer deleteRoleIds(String ids) throws Exception {

        // ids is substituted unchanged, so callers pass an already joined id list; the
        // affected-row count is returned as is.
        return this.executeUpdate(formatString(deleteRoleIdsSQL, ids), SQLType.SQL);
    }
    /**
     * @desp:删除角色和权限中间表中该角色有关联的权限
     * @param ids 角色号集
     */
    @Override
    public Integer deleteRoleRight(String ids) throws Exception {

        return this.executeUpdate(formatString(deleteRoleRightSQL, ids), SQLType.SQL);
    }
    /**
     * @desp:根据角色的id集来查询出该集合是否还有部门与他关联存在
     * @param ids 角色号集
     */
    @Override
    public boolean isExsitDepartByRoleIds(String ids) throws Exception {

        String string = formatString(this.isExsitDepartByRoleIdsSQL, ids);
        List list = this.query(string, SQLType.SQL);
        boolean is = false;
        if(list.size()>0){
            Map _map =(Map)list.get(0);
            // Same NUMS rule as checkName: anything but "0" returns true, and an empty result
            // returns false.
            if(!_map.get("NUMS").toString().equals("0")) is = true;
        }
        return is;
    }
    /**
     * Runs the user count template for the role id list and applies the same NUMS rule, returning
     * true when the count is not "0".
     */
    @Override
    public boolean isExsitUserByroledIds(String ids) throws Exception {

        String string = formatString(this.isExsitUserByroledIdsSQL, ids);
        List list = this.query(string, SQLType.SQL);
        boolean is = false;
        if(list.size()>0){
            Map _map =(Map)list.get(0);
            if(!_map.get("NUMS").toString().equals("0")) is = true;
        }
        return is;
    }
    /**
     * 根据部门id查询此部门下的所有角色
     * @param numDepartmentId
     * @param numdefaultRoleId
     * @param flag
     * @return
     * @throws Exception
     */
    @Override
    public List getRoleInfoListByDepartmentid(Integer numDepartmentId,
                                              Integer numdefaultRoleId,
                                              Integer flag) throws Exception {

        // flag 0 uses getNoRoleInfoListByDepartmentidSQL with the department id and default role
        // id. flag 1 uses the department template, except that department 1 uses the admin
        // template, which takes only the default role id. Any other flag returns null without
        // querying, and a null flag throws on unboxing.
        if(flag == 0){
            return this.query(formatString(this.getNoRoleInfoListByDepartmentidSQL, numDepartmentId,numdefaultRoleId),
                    SQLType.SQL);
        }else if(flag == 1){
            if(numDepartmentId ==1)
                return this.query(formatString(this.getRoleInfoListByDepartmentidAdminSQL,numdefaultRoleId), SQLType.SQL);
            return this.query(formatString(this.getRoleInfoListByDepartmentidSQL, numDepartmentId,numdefaultRoleId), SQLType.SQL);
        }
        return null;
    }
    /**
     * 根据部门id查询此部门下的所有父级部门角色
     * @param roleId
     * @param departId
     * @return
     * @throws Exception
     */
    @Override
    public List getParentRoleBydepartId(Integer roleId,String departId) throws Exception {
        // Reuses the department role template from the flag 1 branch, passing departId first and
        // roleId second.
        List list = this.query(formatString(this.getRoleInfoListByDepartmentidSQL,departId,roleId), SQLType.SQL);
        return list;
    }

    @Override
    public List getRoleBydepartId(String departIds) throws Exception {
        // departIds is substituted unchanged into the template's single placeholder.
        List list = this.query(formatString(this.getRoleIdByDepartId,departIds), SQLType.SQL);
        return list;
    }
}
