package com.altaza.business.idal.usergroup;

import com.altaza.common.base.IBaseDAL;
import com.altaza.common.common.model.Page;

import java.util.List;

public interface ITlUsergroupDAL extends IBaseDAL {
	/**
	 * 根据条件查询人群包信息
	 * @param pageNo
	 * @param pageSize
	 * @param args
	 * @return
	 * @throws Exception
	 */
	public Page queryUserGroupByArgs(Long pageNo,Long pageSize,Object...args) throws Exception;
	
	/**
	 * 根据参数查询
	 * @param args
	 * @return
	 * @throws Exception
	 */
	public List<?> queryByName(Object...args) throws Exception;
	/**
	 * 根据创建时间查询
	 * @param startTime
	 * @param endTime
	 * @param args
	 * @return
	 * @throws Exception
	 */
	public Page queryByTime(Long startTime,Long endTime,Object...args) throws Exception;
	/**
	 * 分页查询操作历史
	 * @param pageNo
	 * @param pageSize
	 * @param args
	 * @return
	 * @throws Exception
	 */
	public Page queryOperateDetail(Long pageNo,Long pageSize,Object...args) throws Exception;
	/**
	 * 根据参数更新视图人群包
	 * @param args
	 * @return
	 * @throws Exception
	 */
	public int executeUpdateByName(Object...args) throws Exception;
	/**
	 * 根据人群包ID更新人群包
	 * @return
	 * @throws Exception
	 */
	public int updateUserGroupByIds(Object...data)throws Exception;
	
	/**
	 * 查询导入的用户数量
	 * @param userGroupId
	 * @return
	 * @throws Exception
	 */
	public List queryUserGroupNums(Integer userGroupId,Integer prodLine,Integer areaCode) throws Exception;
	/**
	 * 查询用户人群包下的用户
	 * @param userGroupId
	 * @return
	 * @throws Exception
	 */
	public List queryUserGroupMembers(String prodId,Integer userGroupId) throws Exception;
	/**
	 * 根据手机号查询人群包
	 * @param pageNo
	 * @param pageSize
	 * @param mobile
	 * @return
	 * @throws Exception
	 */
	public Page queryUserGroupByMobile(Integer pageNo,Integer pageSize,String mobile,Integer userGroupId,Object...args) throws Exception;
	
	
	/**
	 * type picks black or white list membership, as the member business interface notes.
	 */
	public Page queryUserGroupBlackWhiteByMobile(Long pageNo,Long pageSize,int type,Object...args) throws Exception;
	/**
	 * 根据条件查询人群包信息
	 * @param groupId
	 * @param userId
	 * @return
	 * @throws Exception
	 */
	public List queryUserGroupByUserId(String groupId,Integer userId) throws Exception;
	/**
	 * 根据条件查询人群包信息
	 * @param groupId
	 * @param departId
	 * @return
	 * @throws Exception
	 */
	public List queryUserGroupByDepartId(String groupId,Integer departId) throws Exception;
	/**
	 * 统计人群包信息
	 * @param userGroupIds
	 * @return
	 * @throws Exception
	 */
	public int countUseryGroupMembersByGroupIds(String userGroupIds) throws Exception;
	/**
	 * 统计人群包下面短信用户
	 * @param userGroupIds
	 * @return
	 * @throws Exception
	 */
	public int countSMSUseryGroupMembersByGroupIds(String userGroupIds) throws Exception;
	/**
	 * 根据用户标识查询下属人群包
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
	/**
	 * 查询操作详细
	 * @param logId
	 * @param userId
	 * @return
	 * @throws Exception
	 */
	public List queryLogDetail(Integer logId,Integer userId) throws Exception;
}
