/*
 * Declares the business-layer operations for user-group logs and batch member changes, on top of
 * IBaseBLL: name and time queries, operate-state reads and updates, and a set of steps keyed by a
 * temporary data flag that add or delete members, write log details, count successes and failures,
 * and clear or update the temporary rows. The second block repeats most of these steps with a GJ
 * suffix, and several of its update steps return void where the first block returns int.
 */
package com.altaza.business.ibll.log;

import com.altaza.common.base.IBaseBLL;
import com.altaza.common.common.model.Page;

import java.util.List;

public interface ITlLogColumnBLL extends IBaseBLL {

	public List queryByName(Object... args) throws Exception;
	public Page queryByTime(Long start, Long limit, Object... args)
			throws Exception;
	public int executeUpdateByName(Object... args) throws Exception;
	public String queryUserGroupOperateState(Object... args)
			throws Exception ;
	/**
	 * Both the id and the new status are passed as strings.
	 */
	public int updateUserGroupOperateState(String id, String numStatus) throws Exception ;
	public int queryUserGroupTempNumsByState(Integer vc2TempUserId)
			throws Exception;
	public int updateUserGroupTempFlag(String vc2TempUserId, Integer numUserId)
			throws Exception;
	public int updateUserGroupTempDataOperate(String vc2TempDataFlag, String vc2Operate)
			throws Exception;
	public int updateUserGroupAddMember(String vc2TempDataFlag) throws Exception;
	public int updateUserGroupDelMember(String vc2TempDataFlag) throws Exception;
	public int updateUserGroupLogDetail(String vc2TempDataFlag) throws Exception;
	public List queryUserGroupSuccessNums(String vc2TempDataFlag)
			throws Exception;
	/**
	 * Takes only the two counts and no temp flag, unlike the flag-keyed steps around it.
	 */
	public int updateUserGroupSuccessNums(Integer successNums,Integer failNums)
			throws Exception;
	public int updateUserGroupTempDel(String vc2TempDataFlag) throws Exception;
	public int updateUserGroupTempState(String vc2TempDataFlag)
			throws Exception;
	public List queryUserGroupTempLogOtherNums(String tempFlag,
			Integer numTempResult) throws Exception;
	public List queryUserGroupTempLogOperate(String vc2TempDataFlag)
			throws Exception;
	public List queryUserGroupTempAddWhite(String vc2Flag)
			throws Exception;
	/********************** * 
	 * 
	 * 下面定义的代码都是带上SQL标示自己的方法.
	 * 
	 * **********************/

	public int queryUserGroupTempNumsByStateGJ(int tempUserId)
			throws Exception;
	/**
	 * Unlike updateUserGroupTempFlag, the flag comes first and the user id is a primitive int, so
	 * it cannot be null.
	 */
	public void updateUserGroupTempFlagGJ(String tempFlag, int tempUserId)
			throws Exception;

	public void updateUserGroupTempDataOperateGJ(String tempFlag, String temp)
			throws Exception;

	public void updateUserGroupAddMemberGJ(String tempFlag) throws Exception;

	public void updateUserGroupDelMemberGJ(String tempFlag) throws Exception;

	public void updateUserGroupLogDetailGJ(String tempFlag) throws Exception;

	public List queryUserGroupTempAddWhiteGJ(String tempFlag) throws Exception;

	public List   queryUserGroupSuccessNumsGJ(String tempFlag)
			throws Exception;
	/**
	 * Like updateUserGroupSuccessNums it takes no flag, but it returns nothing.
	 */
	public void updateUserGroupSuccessNumsGJ(Integer successNums,
			Integer failNums) throws Exception;

	public int updateUserGroupTempDelGJ(String tempFlag) throws Exception;

	public List queryUserGroupTempLogOperateGJ(String tempFlag)
			throws Exception;

	/**
	 * Mirrors queryUserGroupTempLogOtherNums, with the result filter passed as tempResult.
	 */
	public List queryUserGroupTempLogOtherNumsGJ(String tempFlag,
			Integer tempResult) throws Exception;

	public int updateUserGroupTempStateGJ(String tempFlag) throws Exception;
	
	
	

}
