/*
 * Maintains department-role links: deletes by role or by department, updates to a role's
 * department rights and data, and lookups of roles and their departments. The two delete templates
 * are plain strings filled by the inherited formatString and run through executeUpdate as SQL.
 * Every other operation hands a SimpleSQL template and an Object array of arguments to the
 * inherited queryListByArgs or executeUpdateByArgs. Templates are injected through setters and
 * shared across calls, and each method relies only on its own template having been set.
 */
package com.altaza.business.dal.purview;

import com.altaza.business.idal.purview.ITlDepartmentRoleDAL;
import com.altaza.common.base.BaseDAL;
import com.altaza.common.common.model.SQLType;
import com.altaza.common.common.model.SimpleSQL;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TlDepartmentRoleDAL extends BaseDAL implements
		ITlDepartmentRoleDAL {

	/**
	 * The log category is BaseDAL's class, so entries from this class appear under that name.
	 */
	protected static final Log logger = LogFactory.getLog(BaseDAL.class);

	String deleteDepartRoleRelationByDepartIdWithRoleSQL;

	String deleteDepartRoleByDepartIdSQL;

	SimpleSQL queryDepartRoleByRoleIdSQL;

	/**
	 * 所属数据权限更新角色表插入数据sql
	 */
	SimpleSQL updateDepartmentRightByRoleIdSQL;

	/**
	 * 查询角色信息
	 */
	SimpleSQL queryRoleInfoListByOwnDepartmentidSQL;
 
	/**
	 * 查询更新数据权限值
	 */
	SimpleSQL updateDepartmentDataByRoleIdSQL;

	/**
	 * 查询角色信息SQL
	 */
	SimpleSQL queryRoleByRoleIdSQL;

	/**
	 * 查询部门
	 */
	SimpleSQL queryDepartIdByRoleIdSql;

	/**
	 * 查询非权限部门
	 */
	SimpleSQL queryNotExistsDepartIdByRoleIdSql;

	public SimpleSQL getUpdateDepartmentDataByRoleIdSQL() {
		return updateDepartmentDataByRoleIdSQL;
	}

	public void setUpdateDepartmentDataByRoleIdSQL(
			SimpleSQL updateDepartmentDataByRoleIdSQL) {
		this.updateDepartmentDataByRoleIdSQL = updateDepartmentDataByRoleIdSQL;
	}

	/***************************************************************************
	 * 设置SQL
	 **************************************************************************/

	/**
	 * 查询角色信息
	 * 
	 * @param queryRoleInfoListByOwnDepartmentidSQL
	 */
	public void setQueryRoleInfoListByOwnDepartmentidSQL(
			SimpleSQL queryRoleInfoListByOwnDepartmentidSQL) {
		this.queryRoleInfoListByOwnDepartmentidSQL = queryRoleInfoListByOwnDepartmentidSQL;
	}

	/**
	 * 所属数据权限更新角色表数据
	 * 
	 * @param updateDepartmentRightByRoleIdSQL
	 */
	public void setUpdateDepartmentRightByRoleIdSQL(
			SimpleSQL updateDepartmentRightByRoleIdSQL) {
		this.updateDepartmentRightByRoleIdSQL = updateDepartmentRightByRoleIdSQL;
	}

	/**
	 * 查询 角色中有该部门权限的人员。
	 * 
	 * @param queryDepartRoleByRoleIdSQL
	 */
	public void setQueryDepartRoleByRoleIdSQL(
			SimpleSQL queryDepartRoleByRoleIdSQL) {
		this.queryDepartRoleByRoleIdSQL = queryDepartRoleByRoleIdSQL;
	}

	/**
	 * 设置 部门角色表 没有默认角色的 部门。
	 * 
	 * @param deleteDepartRoleByDepartIdSQL
	 */ 
	public void setDeleteDepartRoleByDepartIdSQL(
			String deleteDepartRoleByDepartIdSQL) {
		this.deleteDepartRoleByDepartIdSQL = deleteDepartRoleByDepartIdSQL;
	}

	/**
	 * 设置 删除部门角色表 某个角色的的数据 SQL (需要有0个or非0个部门采用这个角色)。
	 * 
	 * @param deleteDepartRoleRelationByDepartIdWithRoleSQL
	 */
	public void setDeleteDepartRoleRelationByDepartIdWithRoleSQL(
			String deleteDepartRoleRelationByDepartIdWithRoleSQL) {
		this.deleteDepartRoleRelationByDepartIdWithRoleSQL = deleteDepartRoleRelationByDepartIdWithRoleSQL;
	}

	/**
	 * 设置 查询角色信息SQL
	 * 
	 * @param queryRoleByRoleIdSQL
	 */
	public void setQueryRoleByRoleIdSQL(SimpleSQL queryRoleByRoleIdSQL) {
		this.queryRoleByRoleIdSQL = queryRoleByRoleIdSQL;
	}

	/**
	 * 设置 查询 无权限部门SQL
	 * 
	 * @param queryNotExistsDepartIdByRoleIdSql
	 */
	public void setQueryNotExistsDepartIdByRoleIdSql(
			SimpleSQL queryNotExistsDepartIdByRoleIdSql) {
		this.queryNotExistsDepartIdByRoleIdSql = queryNotExistsDepartIdByRoleIdSql;
	}

	/**
	 * 设置 查询 部门SQL
	 * 
	 * @param queryDepartIdByRoleIdSql
	 */
	public void setQueryDepartIdByRoleIdSql(SimpleSQL queryDepartIdByRoleIdSql) {
		this.queryDepartIdByRoleIdSql = queryDepartIdByRoleIdSql;
	}

	/***************************************************************************
	 * 查询方法
	 **************************************************************************/

	/**
	 * 1.删除部门角色表，此角色的数据（numroleid）
	 * 
	 * @param numRoleId
	 *            角色Id
	 */
	@Override
	public Integer deleteDepartRoleRelationByDepartIdWithRole(Integer numRoleId)
			throws Exception {

		// Returns the affected row count from executeUpdate, so 0 means no rows held this role.
		return executeUpdate(formatString(
				this.deleteDepartRoleRelationByDepartIdWithRoleSQL,
				new Object[] { numRoleId }), SQLType.SQL); 
	}

	/**
	 * 2.删除部门角色表，某个部门N个角色数据（numroleid）
	 * 
	 * @param numDepartId
	 *            部门Id
	 **/
	@Override
	public Integer deleteDepartRoleByDepartId(Integer numDepartId,
			Integer numDefaultRoleId) throws Exception {
		// The department id fills placeholder 0 and the default role id fills placeholder 1 of the
		// delete template.
		return executeUpdate(formatString(
				this.deleteDepartRoleByDepartIdSQL, new Object[] {
						numDepartId, numDefaultRoleId }), SQLType.SQL);
	}

	/**
	 * 职责分配1、查询 角色中有该部门权限的人员。
	 * 
	 * @param args
	 * @return 部门List
	 */
	@Override
	public List queryDepartRoleByRoleId(Object... args) throws Exception {
		// The varargs array is passed straight through, so callers must supply values in the
		// template's placeholder order.
		return queryListByArgs(queryDepartRoleByRoleIdSQL, args);
	}

	/**
	 * 所属数据权限，更新角色表 权限部门ID,更新标志
	 */
	@Override
	public int updateDepartmentRightByRoleId(String vc2RoleIds,
			Integer numDepartmentId, String vc2DepartmentIds, String numRoleids)
			throws Exception {
		// Arguments bind in signature order: role ids, department id, department ids, then the
		// second role-id string. The result is the affected row count.
		return this.executeUpdateByArgs(updateDepartmentRightByRoleIdSQL,
				new Object[] { vc2RoleIds, numDepartmentId, vc2DepartmentIds,
						numRoleids });
	}

	/**
	 * 更新部门下角色 权限部门ID,更新标志
	 */
	@Override
	public int updateDepartmentDataByRoleId(String vc2RoleIds,
			Integer numDepartmentId, String vc2DepartmentIds, String numRoleids)
			throws Exception {
		// Same four-argument order as updateDepartmentRightByRoleId, but run against the
		// data-update template.
		return this.executeUpdateByArgs(updateDepartmentDataByRoleIdSQL,
				new Object[] { vc2RoleIds, numDepartmentId, vc2DepartmentIds,
						numRoleids });
	}

	/**
	 * 查询部门下角色
	 */
	@Override
	public List queryRoleInfoListByOwnDepartmentid(Integer numDepartmentId,
			Integer numdefaultRoleId) throws Exception {
		// Binds the department id first, then the default role id.
		return this.queryListByArgs(queryRoleInfoListByOwnDepartmentidSQL,
				new Object[] { numDepartmentId, numdefaultRoleId });
	}

	/**
	 * 查询 角色信息(无权限的部门，有权限的部门，有权限的部门(ID【分页专用】)，角色信息。)
	 */
	@Override
	public List queryRoleByRoleId(Integer roleId) throws Exception { 
		List list = queryListByArgs(queryRoleByRoleIdSQL,
				new Object[] { roleId }); 
		return list;
	}

	/**
	 * 查询某角色下无权限的部门
	 */
	@Override
	public List queryNotExistsDepartIdByRoleId(Integer roleId, String departIds)
			throws Exception {
		 // The department id list is bound as a single string value after the role id.
		 List list = queryListByArgs(
				this.queryNotExistsDepartIdByRoleIdSql, new Object[] { roleId,
						departIds }); 
		 return list;
	}

	/**
	 * 查询某角色下所有部门ID
	 */
	@Override
	public List queryDepartIdByRoleId(Integer roleId) throws Exception {
		// Only the role id is bound, so the template must have exactly one placeholder.
		List list = queryListByArgs(this.queryDepartIdByRoleIdSql,
				new Object[] { roleId });
		return list;
	}
}
