/*
 * Declares department-role operations: updates by role id, deletes, queries, and role or
 * permission lookups. Every method may throw Exception, and ids appear as Integers or as Strings.
 */
package com.altaza.business.ibll.purview;

import com.altaza.common.base.IBaseBLL;

import java.util.List;

public interface ITlDepartmentRoleBLL extends IBaseBLL {

	/**
	 * departmentId is a String here, while roleId and operateUserId are Integers.
	 */
	boolean updateDepartmentRightByRoleId(Integer roleId, String departmentId, Integer operateUserId) throws Exception;

	Integer deleteDepartRoleRelationByDepartIdWithRole(Integer id) throws Exception;

	/**
	 * roleIds is a String that may hold several ids, and status is an Integer.
	 */
	boolean updateDepartRolebyRoleIds(Integer departId, String roleIds, Integer userId, Integer status)
			throws Exception;

	@SuppressWarnings("rawtypes")
	List queryRoleInfoListByOwnDepartmentid(Integer userId, Integer departId) throws Exception;

	/**
	 * Takes a StringBuilder and returns one, so a caller can pass its own builder for the
	 * implementation to fill.
	 */
	public StringBuilder getRoleByRole(Integer departId, StringBuilder roles) throws Exception;

	public String getRoleByRoleAndDepartId(String roleId) throws Exception;

	/**
	 * dataType is a primitive int here, so it cannot be null.
	 */
	public void deleteDpermissionByRoleId(Integer roleId, String dataId, int dataType) throws Exception;

	@SuppressWarnings("rawtypes")
	public List queryDepartRoleByRoleId(Integer roleId) throws Exception;

	public String queryNotExistsDepartIdByRoleId(Integer roleId, String columns) throws Exception;
}
