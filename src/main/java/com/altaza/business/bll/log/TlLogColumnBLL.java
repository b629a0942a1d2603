/*
 * Passes log-column queries and updates straight through to a data-access object looked up under
 * the bean name TlLogColumnDAO, adding no logic of its own. initalize must run first. It fills the
 * private DAL field and also hands the same object to the inherited mainDAL. Every other method
 * dereferences that field, so calling one earlier throws a NullPointerException. Results, counts
 * and exceptions from the DAL reach the caller unchanged.
 */
package com.altaza.business.bll.log;

import com.altaza.business.ibll.log.ITlLogColumnBLL;
import com.altaza.business.idal.log.ITlLogColumnDAL;
import com.altaza.common.base.BaseBLL;
import com.altaza.common.common.model.Page;

import java.util.List;

public class TlLogColumnBLL extends BaseBLL implements ITlLogColumnBLL {
	private ITlLogColumnDAL iTlLogColumnDAL;
	
	/**
	 * Stores one lookup in two places, so mainDAL and iTlLogColumnDAL refer to the same object
	 * after this runs.
	 */
	public void initalize(){
		iTlLogColumnDAL=(ITlLogColumnDAL) ctx.getBean("TlLogColumnDAO");
		mainDAL=iTlLogColumnDAL;
	}
	
	/**
	 * The varargs array is passed on as one array, so the caller decides how many filter values
	 * the DAL receives.
	 */
	public List queryByName(Object...args)throws Exception{
		return iTlLogColumnDAL.queryByName(args);
	}
	
	/**
	 * start and limit go to the DAL unchanged for paging; no bounds or null checks happen here.
	 */
	public Page queryByTime(Long start, Long limit,Object...args)throws Exception{
		return iTlLogColumnDAL.queryByTime(start, limit, args);
	}
	
	public int executeUpdateByName(Object...args)throws Exception{
		return iTlLogColumnDAL.executeUpdateByName(args);
	}
	
	/**
	 * Returns whatever string the DAL produces; CustomerTaskBLL calls the DAL form of this lookup
	 * directly, with a file path and a group id.
	 */
	public String queryUserGroupOperateState(Object...args)throws Exception{
		return iTlLogColumnDAL.queryUserGroupOperateState(args);
	}
	
	public List queryUserGroupSuccessNums(String rand) throws Exception {
		return iTlLogColumnDAL.queryUserGroupSuccessNums(rand);
	}
	public List queryUserGroupTempLogOperate(String rand) throws Exception {
		return iTlLogColumnDAL.queryUserGroupTempLogOperate(rand);
	}
	public List queryUserGroupTempLogOtherNums(String rand, Integer numLogId)
			throws Exception {
		return iTlLogColumnDAL.queryUserGroupTempLogOtherNums(rand,numLogId);
	}
	/**
	 * The state value selects which rows are counted; CustomerOperateTaskBLL passes 0 before
	 * tagging a batch.
	 */
	public int queryUserGroupTempNumsByState(Integer numState) throws Exception {
		return iTlLogColumnDAL.queryUserGroupTempNumsByState(numState);
	}
	public int updateUserGroupAddMember(String rand) throws Exception {
		return iTlLogColumnDAL.updateUserGroupAddMember(rand);
	}
	public int updateUserGroupDelMember(String rand) throws Exception {
		return iTlLogColumnDAL.updateUserGroupDelMember(rand);
	}
	public int updateUserGroupLogDetail(String rand) throws Exception {
		return iTlLogColumnDAL.updateUserGroupLogDetail(rand);
	}
	public int updateUserGroupOperateState(String numLogId, String numState)
			throws Exception {
		return iTlLogColumnDAL.updateUserGroupOperateState(numLogId,numState);
	}
	public int updateUserGroupSuccessNums(Integer numSuccess, Integer numLogId)
			throws Exception {
		return iTlLogColumnDAL.updateUserGroupSuccessNums(numSuccess,numLogId);
	}
	public int updateUserGroupTempDataOperate(String rand, String mobileFormat)
			throws Exception {
		return iTlLogColumnDAL.updateUserGroupTempDataOperate(rand,mobileFormat);
	}

	public int updateUserGroupTempDel(String rand) throws Exception {
		return iTlLogColumnDAL.updateUserGroupTempDel(rand);
	}

	/**
	 * nums caps how many rows receive the rand tag; CustomerOperateTaskBLL passes the smaller of
	 * the pending count and its maxNum.
	 */
	public int updateUserGroupTempFlag(String rand, Integer nums)
			throws Exception {
		return iTlLogColumnDAL.updateUserGroupTempFlag(rand, nums);
	}

	public int updateUserGroupTempState(String numLogId) throws Exception {
		return iTlLogColumnDAL.updateUserGroupTempState(numLogId);
	}
	public List queryUserGroupTempAddWhite(String rand) throws Exception {
		return iTlLogColumnDAL.queryUserGroupTempAddWhite(rand);
	}
	
	/**
	 * The GJ methods below take the same arguments as their plain counterparts but call the
	 * separate GJ methods on the DAL.
	 */
	public int queryUserGroupTempNumsByStateGJ(int i) throws Exception {
		return iTlLogColumnDAL.queryUserGroupTempNumsByStateGJ(i);
	}
	/**
	 * Unlike updateUserGroupTempFlag, this and several later GJ update methods return nothing, so
	 * callers get no affected-row count from them.
	 */
	public void updateUserGroupTempFlagGJ(String rand, int num) throws Exception {
		iTlLogColumnDAL.updateUserGroupTempFlagGJ(rand,num);
	}
	public void updateUserGroupTempDataOperateGJ(String rand, String mobileFormat) throws Exception {
		iTlLogColumnDAL.updateUserGroupTempDataOperateGJ(rand,mobileFormat);	
	}
	public void updateUserGroupAddMemberGJ(String rand) throws Exception {
		iTlLogColumnDAL.updateUserGroupAddMemberGJ(rand);	
	}
	public void updateUserGroupDelMemberGJ(String rand) throws Exception {
		iTlLogColumnDAL.updateUserGroupDelMemberGJ(rand);	
	}
	public void updateUserGroupLogDetailGJ(String rand) throws Exception {
		iTlLogColumnDAL.updateUserGroupLogDetailGJ(rand);			
	}
	public List queryUserGroupTempAddWhiteGJ(String rand) throws Exception {
		return iTlLogColumnDAL.queryUserGroupTempAddWhiteGJ(rand);
	}
	public List queryUserGroupSuccessNumsGJ(String rand) throws Exception {
		return iTlLogColumnDAL.queryUserGroupSuccessNumsGJ(rand);
	}
	public void updateUserGroupSuccessNumsGJ(Integer numSuccess, Integer numLogId)
				throws Exception {
		iTlLogColumnDAL.updateUserGroupSuccessNumsGJ(numSuccess, numLogId);			
	}
	public int updateUserGroupTempDelGJ(String rand) throws Exception {
		return iTlLogColumnDAL.updateUserGroupTempDelGJ(rand);
	}
	public List queryUserGroupTempLogOperateGJ(String rand) throws Exception {
		return iTlLogColumnDAL.queryUserGroupTempLogOperateGJ(rand);
	}
	public List queryUserGroupTempLogOtherNumsGJ(String rand, Integer numLogId) throws Exception {
		return iTlLogColumnDAL.queryUserGroupTempLogOtherNumsGJ(rand, numLogId);
	}
	public int updateUserGroupTempStateGJ(String numid) throws Exception {
		return iTlLogColumnDAL.updateUserGroupTempStateGJ(numid);
	}
	
}
