/*
 * Maintains the link table between roles and rights. Each method fills its own SQL template with
 * role and right ids through formatString and runs it with the inherited query or executeUpdate.
 * Every template is a string set through its setter before use. The two lookups compare a role's
 * current rights against a comma-separated right id list. The two deletes clear either every right
 * of one role or the pairs named by a role id list and a right id list.
 */
package com.altaza.business.dal.purview;

import com.altaza.business.idal.purview.ITlPermission2DAL;
import com.altaza.common.base.BaseDAL;
import com.altaza.common.common.model.SQLType;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

//================================================================================
//DAL:系统角色和权限关系表
//================================================================================
public class TlPermission2DAL extends BaseDAL implements ITlPermission2DAL {
    protected static final Log logger = LogFactory.getLog(BaseDAL.class);

    /**
     * Each template must be set through its setter before the method that formats it runs;
     * placeholders {0}, {1} take the arguments in the order passed.
     */
    String deletePermissionByRoleIdSQL;
    String deleteRightByRoleIdSQL;
    String queryNotExistsByRoleAndRightIdSql;
    String queryExistsByRoleAndRightIdSql;
    String queryRightByRoleSql;

    public void setDeletePermissionByRoleIdSQL(String deletePermissionByRoleIdSQL) {
        this.deletePermissionByRoleIdSQL = deletePermissionByRoleIdSQL;
    }

    public void setDeleteRightByRoleIdSQL(String deleteRightByRoleIdSQL) {
        this.deleteRightByRoleIdSQL = deleteRightByRoleIdSQL;
    }

    public void setQueryNotExistsByRoleAndRightIdSql(
            String queryNotExistsByRoleAndRightIdSql) {
        this.queryNotExistsByRoleAndRightIdSql = queryNotExistsByRoleAndRightIdSql;
    }

    public void setQueryExistsByRoleAndRightIdSql(
            String queryExistsByRoleAndRightIdSql) {
        this.queryExistsByRoleAndRightIdSql = queryExistsByRoleAndRightIdSql;
    }

    public void setQueryRightByRoleSql(String queryRightByRoleSql) {
        this.queryRightByRoleSql = queryRightByRoleSql;
    }


    /**
     * 根据所选的角色删除该角色所有权限
     * @param roleId
     * @return
     * @throws Exception
     */
    @Override
    public boolean deletePermissionByRoleId(Integer roleId) throws Exception {
        int i = this.executeUpdate(
                formatString(this.deletePermissionByRoleIdSQL, roleId),
                SQLType.SQL);
        // Any non-negative affected-row count counts as success, so a role that had no rights
        // still returns true.
        if (i >= 0)
            return true;

        return false;
    }

    /**
     * 根据角色的id号集和权限的id号集查询出 存在于角色内但又与权限集合无关的 id号
     * @param roleId
     * @param rightIds
     * @return
     * @throws Exception
     */
    @Override
    public List queryNotExistsByRoleAndRightId(Integer roleId, String rightIds) throws Exception {
        String sql="";
        // An empty rightIds switches to the template that takes only the role id, so no empty list
        // is substituted; rightIds must be non-null because length() is read first.
        if(rightIds.length()>0){
            sql = formatString(queryNotExistsByRoleAndRightIdSql,new Object[]{roleId,rightIds});
        }else {
            sql = formatString(queryRightByRoleSql,new Object[]{roleId});
        }
        List list = this.query(sql, SQLType.SQL);
        return list;
    }

    /**
     * 根据权限的id集合和角色的id号来查询与角色无关但是与权限id集合有关的id号;
     * @param roleId
     * @param rightIds
     * @return
     * @throws Exception
     */
    @Override
    public List queryExistsByRoleAndRightId(Integer roleId, String rightIds) throws Exception {
        // Starts empty so that an empty rightIds returns an empty list without querying.
        List list = new ArrayList();
        if(rightIds.length()>0){
            // drop the first and last comma-separated entries
            rightIds=rightIds.substring(rightIds.indexOf(",")+1);
            rightIds=rightIds.substring(0,rightIds.lastIndexOf(","));
            String sql = formatString(queryExistsByRoleAndRightIdSql,new Object[]{roleId,rightIds});
            list = 	this.query(sql, SQLType.SQL);
        }
        return list;
    }

    /**
     * 根据角色号集和权限集合删除角色和权限关系表中的记录
     * @param roleIds
     * @param rightIds
     * @return
     * @throws Exception
     */
    @Override
    public boolean deleteRightByRoleId(String roleIds, String rightIds) throws Exception {

        int i = this.executeUpdate(formatString(this.deleteRightByRoleIdSQL,new Object[]{roleIds,rightIds}), SQLType.SQL);
        // As in deletePermissionByRoleId, zero affected rows still returns true.
        if(i >= 0)
            return true;
        return false;
    }

}
