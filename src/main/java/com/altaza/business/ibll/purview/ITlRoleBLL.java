/*
 * Declares role operations: lookups by department, user or name, name checks, insert or update of
 * a TlRole, and deletes that return Integer results. Every method may throw Exception. Ids are
 * often passed as Strings, and results are raw Lists or Pages.
 */
package com.altaza.business.ibll.purview;

import com.altaza.business.model.purview.TlRole;
import com.altaza.common.base.IBaseBLL;
import com.altaza.common.common.model.Page;

import java.util.List;

@SuppressWarnings("rawtypes")
public interface ITlRoleBLL extends IBaseBLL {

	// 用机构ID获取roleList 其中ShowId如果为1 需要级联
	List getRoleListByDepartmentId(Integer departid, String ShowId) throws Exception;

	/**
	 * showid is a String, while userId is an Integer.
	 */
	public List getRoleListByUserId(Integer userId, String showid) throws Exception;

	public void deleteUserRoleRelation(String roleIds) throws Exception;

	@SuppressWarnings("rawtypes")
	public Page getRoleListByRoleName(String roleName, String departId, String _ShowId, Integer page, Integer rows) throws Exception;

	public String getRightListByRoleIds(String _IsDelete, String _ShowId, String rightIds) throws Exception;

	/**
	 * _new is an Integer flag, and _remove is a primitive boolean, so it cannot be null.
	 */
	public boolean InsertUpdate(TlRole role, String _OperaterId, Integer _new, boolean _remove) throws Exception;

	public boolean checkName(String name) throws Exception;

	/**
	 * Overload of checkName that also takes an Integer id.
	 */
	public boolean checkName(String name, Integer id) throws Exception;

	public boolean isExsitDepartByRoleIds(String roleIds) throws Exception;

	public boolean isExsitUserByroledIds(String ids) throws Exception;

	/**
	 * Each of the three deletes takes an ids String and returns a boxed Integer.
	 */
	public Integer deleteRoleRight(String ids) throws Exception;

	public Integer deleteRoleData(String ids) throws Exception;

	public Integer deleteRoleIds(String ids) throws Exception;

	List getRoleInfoListByDepartmentid(Integer opDepartid, Integer userId, Integer status) throws Exception;

	public String getRightListByRoleShowIds(String _IsDelete, String _ShowId) throws Exception;

	/**
	 * The boolean status comes first, followed by the two Integer ids.
	 */
	String getLocalUserRoleIds(boolean status, Integer _userId, Integer _departId) throws Exception;

	public List getParentRoleBydepartId(Integer userid, String departId) throws Exception;

	public List getRoleBydepartId(String departId) throws Exception;
}
