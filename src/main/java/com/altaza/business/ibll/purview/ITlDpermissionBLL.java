/*
 * Declares data-permission operations: three deleteByUserRoleType overloads, role-and-type
 * queries, existence checks and role-based deletes, all able to throw Exception.
 */
package com.altaza.business.ibll.purview;

import com.altaza.common.base.IBaseBLL;

import java.util.List;

public interface ITlDpermissionBLL extends IBaseBLL {

	/**
	 * The overloads differ by parameter types: this one is (Integer userId, String roleId, Integer
	 * dataType).
	 */
	void deleteByUserRoleType(Integer userId, String roleId, Integer dataType) throws Exception;

	/**
	 * This overload is (String userId, Integer dataType), with the user id as a String.
	 */
	void deleteByUserRoleType(String userId, Integer dataType) throws Exception;

	/**
	 * Here the first String is departId and userId comes third, so mixing up the String arguments
	 * compiles without error.
	 */
	void deleteByUserRoleType(String departId, Integer dataType, String userId) throws Exception;

	@SuppressWarnings("rawtypes")
	public List queryDataByRoleAndType(String roleId, Integer type) throws Exception;

	public String queryNotExistsByRoleAndDataId(Integer roleId, String dataId, int dataType) throws Exception;

	/**
	 * Returns an int, while the similar deleteDepartDpermissionByRoleId returns nothing.
	 */
	public int deleteDpermissionByRoleId(String roleId, String dataId, int dataType) throws Exception;

	@SuppressWarnings("rawtypes")
	public List queryExistsByRoleAndDataId(Integer roleId, String dataId, int dataType) throws Exception;

	public void deleteDepartDpermissionByRoleId(Integer roleId, String DataId, String sqlUser, String userId,
			int dataType) throws Exception;
}
