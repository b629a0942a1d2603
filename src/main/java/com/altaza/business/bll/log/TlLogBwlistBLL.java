/*
 * Business-layer facade for black/white-list log operations: each method forwards its arguments
 * unchanged to one data-access object and returns whatever that object returns, with no checks,
 * retries or transactions added here. initalize fetches that object from the inherited ctx and
 * also stores it as mainDAL, so BaseBLL's generic methods work on the same instance. initalize
 * must be called before anything else, because the field stays null until then.
 */
package com.altaza.business.bll.log;

import com.altaza.business.ibll.log.ITlLogBwlistBLL;
import com.altaza.business.idal.log.ITlLogBwlistDAL;
import com.altaza.common.base.BaseBLL;
import com.altaza.common.common.model.Page;

import java.util.List;

public class TlLogBwlistBLL extends BaseBLL implements ITlLogBwlistBLL{
	
	/**
	 * Set only by initalize; every delegate below throws NullPointerException if it is still null.
	 */
	ITlLogBwlistDAL iTlLogBwlistDAL;

	public void initalize() {
		iTlLogBwlistDAL = (ITlLogBwlistDAL)ctx.getBean("TlLogBwlistDAO");
		this.mainDAL = iTlLogBwlistDAL;
		
	}
	/**
	 * The varargs arrive as one Object[] and are passed on as that same array, so the DAL sees the
	 * caller's positional arguments in their original order.
	 */
	public List queryByName(Object ...args) throws Exception {
		return iTlLogBwlistDAL.queryByName(args);
	}
	/**
	 * start and limit are the paging bounds; the Page comes straight from the DAL.
	 */
	public Page queryByTime(Long start,Long limit,Object ...args) throws Exception{
		return iTlLogBwlistDAL.queryByTime(start, limit, args);
	}
	public int executeUpdateByName(Object... args) throws Exception {
		return iTlLogBwlistDAL.executeUpdateByName(args);
	}
	/**
	 * Declares no checked exception, which the compiler allows only because the DAL method it
	 * calls declares none either; the same holds for updateTEMPStateByMaxNum.
	 */
	public List queryNumLogIDByPath(Object ...args) {
		return iTlLogBwlistDAL.queryNumLogIDByPath(args);
	}
	/**
	 * 根据b_mobilelog_id查询临时表中的号码数量
	 * */
	public int queryNumsFromTEMP(String id)throws Exception{
		return iTlLogBwlistDAL.queryNumsFromTEMP(id);
	}
	public int updateTEMPState(String id)throws Exception{
		return iTlLogBwlistDAL.updateTEMPState(id);
	}
	public int updateTEMPStateByMaxNum(String id,String maxNum){
		return iTlLogBwlistDAL.updateTEMPStateByMaxNum(id, maxNum);
	}
	
	public List queryDistinctMethod()throws Exception{
		return iTlLogBwlistDAL.queryDistinctMethod();
	}
	public int updateTEMPStateByArgs(String logId,String uploadType,String uploadMode)throws Exception{
		return iTlLogBwlistDAL.updateTEMPStateByArgs(logId, uploadType, uploadMode);
	}
	
	public List queryUNION(String id) throws Exception{
		return iTlLogBwlistDAL.queryUNION(id);
	}
	
	public List queryMobile(String uploadtype,String uploadmode) throws Exception{
		return iTlLogBwlistDAL.queryMobile(uploadtype, uploadmode);
	}
	
	public int queryTmpByLogID(String logID) throws Exception{
		return iTlLogBwlistDAL.queryTmpByLogID(logID);
	}
	
	/**
	 * Returns nothing, so callers learn of a failure only through an exception, never through a
	 * row count.
	 */
	public void updateLogBWList1(String logID,String state) throws Exception{
		iTlLogBwlistDAL.updateLogBWList1(logID, state);
	}
	
	public void updateLogBWList2(String logID) throws Exception{
		iTlLogBwlistDAL.updateLogBWList2(logID);
	}
	
	public void deleteTmpByLogID(String logID) throws Exception{
		iTlLogBwlistDAL.deleteTmpByLogID(logID);
	}
	
	public void illegalFilter(String mobileFormat,String logID) throws Exception{
		iTlLogBwlistDAL.illegalFilter(mobileFormat, logID);
	}
	
	/**
	 * All three area arguments are Strings, so a swapped order would still compile and pass
	 * silently; they go on in the cmArea, cuArea, ctArea order.
	 */
	public void splitOperators(String cmArea,String cuArea,String ctArea,String logID) throws Exception{
		iTlLogBwlistDAL.splitOperators(cmArea, cuArea, ctArea, logID);
	}
	
	public void addWhiteList(String logID) throws Exception{
		iTlLogBwlistDAL.addWhiteList(logID);
	}
	
	public void forceAddWhiteList(String logID) throws Exception{
		iTlLogBwlistDAL.forceAddWhiteList(logID);
	}
	
	public void exitWhiteList(String logID) throws Exception{
		iTlLogBwlistDAL.exitWhiteList(logID);
	}
	
	public void forceExitWhiteList(String logID) throws Exception{
		iTlLogBwlistDAL.forceExitWhiteList(logID);
	}
	
	public void addBlackList(String logID) throws Exception{
		iTlLogBwlistDAL.addBlackList(logID);
	}
	
	public void exitBlachList(String logID) throws Exception{
		iTlLogBwlistDAL.exitBlachList(logID);
	}
	
	public void mmsAddBlackList(String logID) throws Exception{
		iTlLogBwlistDAL.mmsAddBlackList(logID);
	}
	
	public void mmsExitBlackList(String logID) throws Exception{
		iTlLogBwlistDAL.mmsExitBlackList(logID);
	}
	
	public void backUpDetailLog(String logID) throws Exception{
		iTlLogBwlistDAL.backUpDetailLog(logID);
	}
	
	public List otherWhiteListQuery(String logID) throws Exception{
		return iTlLogBwlistDAL.otherWhiteListQuery(logID);
	}
	public List successWhiteListQuery(String logID) throws Exception{
		return iTlLogBwlistDAL.successWhiteListQuery(logID);
	}
	
	public List exitFromWhiteList(String logID) throws Exception{
		return iTlLogBwlistDAL.exitFromWhiteList(logID);
	}
	
	public List newMobileAdd2WhiteList(String logID) throws Exception{
		return iTlLogBwlistDAL.newMobileAdd2WhiteList(logID);
	}
	
	public List checkRecords() throws Exception{
		return iTlLogBwlistDAL.checkRecords();
	}
	public void insertToLogGw(String logId,String gwId)throws Exception{
		iTlLogBwlistDAL.insertToLogGw(logId, gwId);
	}
	public void updateBWLogGwSendNum(String logId,String gwId,int sendNum,int succNum)throws Exception{
		iTlLogBwlistDAL.updateBWLogGwSendNum(logId, gwId, sendNum, succNum);
	}
	
	/**
	 * Returns 0 without calling the DAL, so no rows are removed through this class whatever the
	 * date.
	 */
	@Override
	public int deleteByDate(String date) throws Exception {
		return 0;
	}
}
