/*
 * Declares role lookups by department, user, name and id, two checkName overloads, existence
 * checks against departments and users, and deletes of role rights, data and ids. Deletes return a
 * boxed Integer and checks return a primitive boolean. Many methods take ids or arguments as plain
 * Strings.
 */
package com.altaza.business.idal.purview;

import com.altaza.common.base.IBaseDAL;
import com.altaza.common.common.model.Page;

import java.util.List;

public interface ITlRoleDAL extends IBaseDAL {
	/**
	 * 根据departmentId查询存在于该部门下的所有角色
	 * 
	 * @param departmentId
	 * @param sqlArgs2
	 * @return
	 */
	public List getRoleListByDepartmentId(Integer departmentId, String sqlArgs2)
			throws Exception;

	public List getRoleListByUserId(Integer userId, String sqlArgs2)
			throws Exception;

	public void deleteUserRoleRelation(String queryArgs)
			throws Exception;
	
	/**
	 * Returns a Page built from two query strings and a String roleId, paged by boxed Integer
	 * pageIndex and pageSize.
	 */
	public Page getRoleListByRoleName(String queryString1,
			String queryString2, String roleId, Integer pageIndex, Integer pageSize) throws Exception;
	
	public List getRightListByRoleIds(String result, String roleId,
			String columns) throws Exception;
	
	/**
	 * The one-argument checkName takes only roleName. Passing null as roleId still selects the
	 * two-argument form, because the argument count decides.
	 */
	public boolean checkName(String roleName)throws Exception;
	
	public boolean checkName(String roleName, Integer roleId)throws Exception;
	
	public boolean isExsitDepartByRoleIds(String roleIds)throws Exception;
	
	public boolean isExsitUserByroledIds(String roleIds)throws Exception;
	
	/**
	 * The three deletes return a boxed Integer, so unboxing a null result to int would throw a
	 * NullPointerException.
	 */
	public Integer deleteRoleRight(String sqlArgs) throws Exception;
	
	public Integer deleteRoleData(String sqlArgs) throws Exception;
	
	public Integer deleteRoleIds(String rawSql)throws Exception;

	/**
	 * did, num and size are all boxed Integer, as in getRoleInfoListByUserId of ITlUserRoleDAL.
	 */
	public List getRoleInfoListByDepartmentid(Integer did, Integer num,
			Integer size) throws Exception;
	
	public List getRightListByRoleShowIds(String modelString,
			String roleId) throws Exception;

	public List getParentRoleBydepartId(Integer did, String roleId)
			throws Exception;

	/**
	 * Takes a single String as its only argument.
	 */
	public List getRoleBydepartId(String rawQuery) throws Exception;

	
}
