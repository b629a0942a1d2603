/*
 * Declares user operations: password checking and lookup returning TlUser, queries returning raw
 * Lists or a Page, a delete-flag update, and an account check. Every method may throw Exception.
 */
package com.altaza.business.ibll.purview;

import com.altaza.common.base.IBaseBLL;
import com.altaza.common.common.model.Page;
import com.altaza.common.common.model.TlUser;

import java.util.List;

public interface ITlUserBLL extends IBaseBLL {

	// 检查User和Password是否有效，验证是否密码 用户名存在
	public TlUser checkPassword(TlUser currentUser) throws Exception;

	// 根据用户ID获取用户对象
	public TlUser getUserById(Integer userId) throws Exception;

	@SuppressWarnings("rawtypes")
	public List queryUserInfoById(String ids, Integer orderByName) throws Exception;

	/**
	 * page is a String while rows is an Integer, and state and orderByName are Integers.
	 */
	public Page QueryUserByArgs(String userName, String account, String _DepartmentStr, String _RoleStr,
			String mobileNum, Integer state, String page, Integer rows, Integer orderByName) throws Exception;

	public void updateUserDeleteFlag(String ids) throws Exception;

	public List queryAuthorizeByDepartIdWithRoleId(Integer userId, Integer departId, boolean status, String ids)
			throws Exception;

	/**
	 * Both account and user_ids are Strings, and the result is a boolean.
	 */
	public boolean checkUserAccount(String account, String user_ids) throws Exception;

	@SuppressWarnings("rawtypes")
	public List queryUserByDepartidForCombox(Integer departid) throws Exception;

	/**
	 * departId and orderByName are Integers, and the result is a raw List.
	 */
	public List queryUserInfoByDepartmentId(Integer departId, Integer orderByName) throws Exception;
}
