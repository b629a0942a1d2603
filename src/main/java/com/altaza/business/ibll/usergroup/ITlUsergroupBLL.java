package com.altaza.business.ibll.usergroup;

import com.altaza.common.base.IBaseBLL;
import com.altaza.common.common.model.Page;

import java.util.List;

/**
 * Business layer for user groups; paging, time-range and name queries pass their filter values
 * through the trailing varargs, so argument order must match what the data layer expects.
 */
public interface ITlUsergroupBLL extends IBaseBLL{
	/**
	 * 查询人群包信息
	 * @param pageNo
	 * @param pageSize
	 * @param args
	 * @return
	 * @throws Exception
	 */
	public Page getUserGroupByArgs(Long pageNo,Long pageSize,Object...args) throws Exception;
	/**
	 * 删除人群包
	 * @param ids
	 * @return
	 * @throws Exception
	 */
	public boolean deleteUserGroupByIds(String ids) throws Exception;
	/**
	 * 根据参数获取人群包
	 * @param args
	 * @return
	 * @throws Exception
	 */
	public List<?> queryByName(Object...args) throws Exception;
	/**
	 * 根据条件获取分页人群包
	 * @param startTime
	 * @param endTime
	 * @param args
	 * @return
	 * @throws Exception
	 */
	public Page queryByTime(Long startTime,Long endTime,Object...args) throws Exception;
	/**
	 * 根据参数更新人群包视图
	 * @param args
	 * @return
	 * @throws Exception
	 */
	public int executeUpdateByName(Object...args) throws Exception;
	/**
	 * 根据groupid查询下属人员的userid
	 * @param groupId
	 * @param userId
	 * @return
	 * @throws Exception
	 */
	public List queryUserGroupByUserId(String groupId,Integer userId) throws Exception;
	/**
	 * 根据groupid查询下属登录部门的departid
	 * @param groupId
	 * @param departId
	 * @return
	 * @throws Exception
	 */
	public List queryUserGroupByDepartId(String groupId,Integer departId) throws Exception;
	/**
	 * 根据客户标识查询用户人群包
	 * @param userId
	 * @return
	 * @throws Exception
	 */
	public List queryByUser(Integer userId) throws Exception;
	/**
	 * 根据角色标识查询用户人群包
	 * @param roleId
	 * @return
	 * @throws Exception
	 */
	public List queryByRole(String roleId) throws Exception;
}
