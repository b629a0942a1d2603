package com.altaza.business.idal.purview;

import com.altaza.common.base.IBaseDAL;

import java.util.List;

/**
 * Data access for user-role rows; the Integer return values of the delete methods carry the result
 * of the delete.
 */
public interface ITlUserRoleDAL extends IBaseDAL {
	/**
	 * 根据公司Id、人员Id取消该公司的人员的角色
	 * @param tlDepart
	 * @param userId
	 * @throws Exception 
	 */
	public Integer deleteUserRoleRelationByDepartId(Integer tlDepart,
			Integer userId) throws Exception;

	/**
	 *  获取某个指定人员的角色信息
	 * @param userId
	 * @param pageIndex
	 * @param pageSize
	 * @param order
	 * @throws Exception 
	 */
	public List getRoleInfoListByUserId(Integer userId, Integer pageIndex,
			Integer pageSize, String order) throws Exception;

	/**
	 * 删除已存在的用户与角色关系用于重新设置用户与角色关系
	 * @param userId
	 * @param updateUserId
	 * @throws Exception 
	 */
	public Integer deleteUserRoleByUserId(Integer userId, Integer updateUserId) throws Exception;
	
}
