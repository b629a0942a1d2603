/*
 * Declares user lookups by name and password, by ids, and by department, plus a paged search, a
 * delete-flag update and an account check that returns a boolean.
 */
package com.altaza.business.idal.purview;

import com.altaza.common.base.IBaseDAL;
import com.altaza.common.common.model.Page;

import java.util.List;

public interface ITlUserDAL extends IBaseDAL {
	public List queryByNameAndPwd(String name,String password) throws Exception;
	
	public List queryUserInfoById( String ids, Integer userId) throws Exception;

	/**
	 * Takes five Strings, sqlArgs1 to sqlArgs5, then MaxOperUserId, status and paging. Same-typed
	 * Strings can be swapped without a compile error.
	 */
	public Page QueryUserByArgs(String sqlArgs1, String sqlArgs2,
			String sqlArgs3, String sqlArgs4, String sqlArgs5,
			Integer MaxOperUserId, String status, Integer pageIndex,
			Integer pageSize) throws Exception;

	public void updateUserDeleteFlag(String rawSqlBuilder) throws Exception;

	/**
	 * Has the same parameter list as queryAuthorizeByDepartIdWithRoleId in ITlDepartmentDAL:
	 * Integer departId and roleId, a primitive boolean selectedIds and a String type.
	 */
	public List queryAuthorizeByDepartIdWithRoleId( Integer departId,
			Integer roleId, boolean selectedIds, String type)throws Exception;
	
	/**
	 * maxOpID is a String here, while other methods take operator ids as an Integer.
	 */
	public boolean checkUserAccount(String userName, String maxOpID)
			throws Exception;
	
	public List queryUserByDepartidForCombox(Integer departid) throws Exception;

	public List queryUserInfoByDepartmentId(Integer userId,
			Integer maxOperUserId) throws Exception; 

		
	
}
