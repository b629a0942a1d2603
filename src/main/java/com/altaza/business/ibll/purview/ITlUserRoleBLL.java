package com.altaza.business.ibll.purview;

import com.altaza.common.base.IBaseBLL;

import java.util.List;

/**
 * Business layer for the user-to-role relationship; every method may throw, so callers must handle
 * failures.
 */
public interface ITlUserRoleBLL extends IBaseBLL {
	/**
	 * 修改人员拥有的角色权限
	 * @param userId
	 * @param rightIds
	 * @param userRoleId
	 * @param updaterId
	 * @throws Exception 
	 */
	public boolean updateUserRightByRoleId(Integer userId, String rightIds,
			Integer userRoleId, Integer updaterId) throws Exception;

	/**
	 * 查询指定人员的角色信息
	 * @param userId
	 * @param pageIndex
	 * @param pageSize
	 * @param order
	 * @throws Exception 
	 */
	public List getRoleInfoListByUserId(Integer userId, Integer pageIndex,
			Integer pageSize, String order) throws Exception;
	
	/**
	 * 设置人员拥有的角色
	 * @param tlUser
	 * @param roleIds
	 * @param userId
	 * @param regTypeId
	 * @throws Exception 
	 */
	public boolean updateUserRolebyRoleIds(
			Integer tlUser, String roleIds, Integer userId,Integer regTypeId) throws Exception;
}
