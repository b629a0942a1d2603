/*
 * Manages data-permission rows per role and permission type: batch deletes, lookups of granted
 * data, and separate lookups of the data a role has or lacks. Most operations fill a string
 * template with the inherited formatString and run it. The three delete overloads run as HQL and
 * the lookups run as native SQL. The delete by data id instead hands a SimpleSQL and an argument
 * array to executeUpdateByArgs. The overloads differ only in which template they pick and how many
 * values they bind.
 */
package com.altaza.business.dal.purview;

import com.altaza.business.idal.purview.ITlDpermissionDAL;
import com.altaza.common.base.BaseDAL;
import com.altaza.common.common.model.SQLType;
import com.altaza.common.common.model.SimpleSQL;

import java.util.ArrayList;
import java.util.List;

/**
 * 模块名称：数据权限DAL 功能说明：
 * 
 */
public class TlDpermissionDAL extends BaseDAL implements ITlDpermissionDAL {

	/**
     * 数据权限SQL
     */
	private String queryDataByRoleAndTypeSql;

	/**
     * 批量删除SQL
     */
	private String deleteByUserRoleTypeSql;

	/**
     * 批量删除SQL2
     */
	private String deleteByUserRoleTypeSql2;

	/**
     * 批量删除 数据SQL
     */
	private String deleteByRoleTypeSql;

	/**
     * 查询无数据权限SQL
     */
	private String queryNotExistsByRoleAndDataIdSql;

	/**
     * 查询有数据权限SQL
     */
	private String queryExistsByRoleAndDataIdSql;

	/**
     * 根据数据权限ID 删除数据权限 数据SQL
     */
	private SimpleSQL deleteByUserRoleDataSql;

	private static final long serialVersionUID = 6943075071025710784L;

	/**
	 * @function 查询数据权限SQL
	 */
	public String getQueryDataByRoleAndTypeSql() {
		return queryDataByRoleAndTypeSql;
	}

	public void setQueryDataByRoleAndTypeSql(String queryDataByRoleAndTypeSql) {
		this.queryDataByRoleAndTypeSql = queryDataByRoleAndTypeSql;
	}

	/**
	 * @function 角色ID 根据数据权限ID 删除SQL
	 */
	public String getDeleteByRoleTypeSql() {
		return deleteByRoleTypeSql;
	}

	public void setDeleteByRoleTypeSql(String deleteByRoleTypeSql) {
		this.deleteByRoleTypeSql = deleteByRoleTypeSql;
	}

	/**
	 * @function 角色ID 数据权限ID 删除
	 */
	public String getDeleteByUserRoleTypeSql() {
		return deleteByUserRoleTypeSql;
	}

	public void setDeleteByUserRoleTypeSql(String deleteByUserRoleTypeSql) {
		this.deleteByUserRoleTypeSql = deleteByUserRoleTypeSql;
	}

	/**
	 * @function 角色ID 数据权限ID 删除
	 */
	public String getDeleteByUserRoleTypeSql2() {
		return deleteByUserRoleTypeSql2;
	}

	public void setDeleteByUserRoleTypeSql2(String deleteByUserRoleTypeSql2) {
		this.deleteByUserRoleTypeSql2 = deleteByUserRoleTypeSql2;
	}

	/**
	 * 有权限
	 * 
	 * @SQL 参数0:角色ID 参数1:权限类别ID 参数2:数据ID
	 */
	public void setQueryExistsByRoleAndDataIdSql(
			String queryExistsByRoleAndDataIdSql) {
		this.queryExistsByRoleAndDataIdSql = queryExistsByRoleAndDataIdSql;
	}

	/**
	 * 无权限
	 * 
	 * @SQL 参数0:角色ID 参数1:权限类别ID 参数2:数据ID
	 */
	public void setQueryNotExistsByRoleAndDataIdSql(
			String queryNotExistsByRoleAndDataIdSql) {
		this.queryNotExistsByRoleAndDataIdSql = queryNotExistsByRoleAndDataIdSql;
	}

	/**
	 * @SQL 根据数据权限ID 删除数据权限 数据
	 */
	public void setDeleteByUserRoleDataSql(SimpleSQL deleteByUserRoleDataSql) {
		this.deleteByUserRoleDataSql = deleteByUserRoleDataSql;
	}

	// 类实现:

	/**
	 * @功能 批量删除
	 * @throws Exception
	 * @SQL 参数0:用户ID 参数1:角色ID 参数2:权限类别ID
	 */
	@Override
	public void deleteByUserRoleType(Integer userId, String roleIds,
			Integer typeId) throws Exception {
		// Values fill placeholders in the order user id, role ids, type id.
		String sql = formatString(getDeleteByUserRoleTypeSql(), new Object[] {
				userId, roleIds, typeId });
		executeUpdate(sql, SQLType.HQL);
	}

	/**
	 * @功能 批量删除
	 * @throws Exception
	 * @SQL 参数0:角色ID 参数1:权限类别ID
	 */
	@Override
	public void deleteByUserRoleType(String roleIds, Integer typeId)
			throws Exception {
		// Same delete without a user id: role ids, then type id, using the second template.
		String sql = formatString(getDeleteByUserRoleTypeSql2(), new Object[] {
				roleIds, typeId });
		executeUpdate(sql, SQLType.HQL);
	}

	/**
	 * @功能 批量删除
	 * @throws Exception
	 * @SQL 参数0:角色ID 参数1:权限类别ID 参数2:数据ID
	 */
	@Override
	public void deleteByUserRoleType(String roleIds, Integer typeId,
			String delData) throws Exception {
		// Uses the role-and-type delete template, with the data ids string as the third value.
		String sql = formatString(getDeleteByRoleTypeSql(), new Object[] {
				roleIds, typeId, delData });
		executeUpdate(sql, SQLType.HQL);
	}

	/**
	 * @功能 获取数据权限
	 * @throws Exception
	 * @SQL 参数0:角色ID 参数1:权限类别ID
	 */
	@Override
	public List queryDataByRoleAndType(String roleids,
			Integer typeId) throws Exception {
		String sql = formatString(getQueryDataByRoleAndTypeSql(), new Object[] {
				roleids, typeId });
		return query(sql, SQLType.SQL);
	}

	/**
	 * @function 查询无权限
	 * @throws Exception
	 */
	@Override
	public List queryNotExistsByRoleAndDataId(Integer roleId,
			String dpermissionIds, int type) throws Exception {
		String sql = "";
		// With ids given, the not-exists template takes role id, type and the id string. An empty
		// string falls back to the plain role-and-type query, which binds only the first two
		// values, and a null string throws on length.
		if (dpermissionIds.length() > 0) {
			sql = formatString(queryNotExistsByRoleAndDataIdSql, new Object[] {
					roleId, type, dpermissionIds });
		} else { 
			sql = formatString(queryDataByRoleAndTypeSql, new Object[] {
					roleId, type });
		}
		List list = query(sql, SQLType.SQL);
		return list;
	}

	/**
	 * @function 查询有权限
	 * @throws Exception
	 */
	@Override
	public List queryExistsByRoleAndDataId(Integer roleId,
			String dpermissionIds, int type) throws Exception {
		List list = new ArrayList();

		// An empty id string returns the new empty list without querying.
		if (dpermissionIds.length() > 0) {
			// The two substrings drop everything up to the first comma and everything from the
			// last comma on. So ",3,5," becomes "3,5", while "3,5,7" becomes "5", and a string
			// with no comma makes substring(0, -1) throw.
			dpermissionIds = dpermissionIds.substring(dpermissionIds
					.indexOf(",") + 1);
			dpermissionIds = dpermissionIds.substring(0, dpermissionIds
					.lastIndexOf(","));

			String sql = formatString(queryExistsByRoleAndDataIdSql,
					new Object[] { roleId, type, dpermissionIds });
			list = query(sql, SQLType.SQL);
		}
		return list;
	}

	/**
	 * @function 批量删除
	 * @SQL roleIds:角色ID
	 * @throws Exception
	 */
	@Override
	public int deleteDpermissionByRoleId(String roleIds,
			String dpermissionIds, int type) throws Exception {
		// Returns the affected row count; the ids are bound as one string after the role ids, with
		// type last.
		return executeUpdateByArgs(deleteByUserRoleDataSql, new Object[] {
				roleIds, dpermissionIds, type });
	}

}
