/*
 * Declares operations built around a log id passed as a String (BWLogID, logId or LogID) or around
 * a temp table name. They cover keyword and time-range log queries, TEMP counts and state updates,
 * filtering, white- and black-list additions and exits, detail backup, and send-count updates.
 * Most return void, a primitive int or a raw List whose elements callers must cast. Exactly four
 * methods declare no checked exception: queryNumLogIDByPath, updateTEMPStateByMaxNum, queryLogIds
 * and queryvc2backpath.
 */
package com.altaza.business.idal.log;

import com.altaza.common.base.IBaseDAL;
import com.altaza.common.common.model.Page;

import java.util.List;
import java.util.Map;

public interface ITlLogBwlistDAL extends IBaseDAL{

	/**
	 * 根据关键字查询日志
	 * 
	 * @return 查询，对应的日志
	 * @throws Exception
	 */
	public List queryByName(Object... Args) throws Exception;

	/**
	 * 根据 时间范围，处理名称进行查询 处理名称需要进行模糊比较
	 * 
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 * @throws Exception
	 */
	public Page queryByTime(Long pageIndex, Long pageSize, Object... Args)
			throws Exception;

	/**
	 * Takes the same varargs shape as queryByName but returns an int rather than a List.
	 */
	public int executeUpdateByName(Object... Args) throws Exception;
	
	/**
	 * Declares no checked exception, and its raw List leaves element types to the caller.
	 */
	public List queryNumLogIDByPath(Object... Args);
	
	public int queryNumsFromTEMP(String sqlArgs) throws Exception;
	
	public int queryNumsOperateStateFromTemp(String sqlArgs)
			throws Exception;

	/**
	 * maxNum is a String here, while updateTEMPStateByMaxNumAndLogId takes it as an int. This is
	 * the only TEMP method that declares no checked exception.
	 */
	public int updateTEMPStateByMaxNum(String sqlArgs, String maxNum);
	
	public int updateTEMPState(String sqlArgs) throws Exception;

	/**
	 * The order is sqlArgs, OpeateState, then LogID. All three are Strings, so swapped arguments
	 * still compile.
	 */
	public int updateTEMPStateByArgs( String sqlArgs, String OpeateState, String LogID) throws Exception;

	public List queryDistinctMethod() throws Exception;
	
	public List queryUNION(String sqlArgs) throws Exception;
	
	public List queryMobile(String sqlArgs1, String sqlArgs2) throws Exception;
	
	public int queryTmpByLogID(String tempTableName) throws Exception;
	
	/**
	 * updateLogBWList1 takes an OperStatus String as well as the log id, while updateLogBWList2
	 * takes the log id alone.
	 */
	public void updateLogBWList2(String BWLogID) throws Exception;
	
	public void updateLogBWList1(String BWLogID, String OperStatus)
			throws Exception;
	
	public void deleteTmpByLogID(String tempTableName) throws Exception;
	
	/**
	 * Takes four Strings in the order BWLogID, channelID, SMSTable, tempTable. A swapped pair
	 * still compiles, so callers must keep the order themselves.
	 */
	public void splitOperators(String BWLogID, String channelID, String SMSTable, String tempTable) throws Exception;
	
	public void illegalFilter(String BWLogID, String tempTable) throws Exception;
	
	/**
	 * Each list change from here to mmsExitBlackList takes only BWLogID and returns void, so the
	 * only outcome a caller sees is normal return or a thrown Exception.
	 */
	public void addWhiteList(String BWLogID) throws Exception;
	
	public void forceAddWhiteList(String BWLogID) throws Exception;
	
	public void exitWhiteList(String BWLogID) throws Exception;
	
	public void forceExitWhiteList(String BWLogID) throws Exception;
	
	public void addBlackList(String BWLogID) throws Exception;
	
	public void exitBlachList(String BWLogID) throws Exception;
	
	public void mmsAddBlackList(String BWLogID) throws Exception;
	
	public void mmsExitBlackList(String BWLogID) throws Exception;
	
	public void backUpDetailLog(String BWLogID) throws Exception;
	
	/**
	 * These four lookups each take BWLogID and return a raw List, so callers cast each element.
	 */
	public List otherWhiteListQuery(String BWLogID) throws Exception;
	
	public List successWhiteListQuery(String BWLogID) throws Exception;
	
	public List newMobileAdd2WhiteList(String BWLogID) throws Exception;
	
	public List exitFromWhiteList(String BWLogID) throws Exception;
	
	public List checkRecords() throws Exception;
	
	public List queryErrorWhiteListRecords() throws Exception;
	
	/**
	 * Takes no arguments and returns a primitive int, so the result is never null.
	 */
	public int queryByDate() throws Exception;
	
	/**
	 * queryLogIds and queryvc2backpath declare no checked exception, so only unchecked exceptions
	 * reach the caller.
	 */
	public List queryLogIds();
	
	public String queryvc2backpath(String logId);

	/**
	 * The only typed List in this interface: each element is a Map<String, Object>, so values read
	 * by key need casting.
	 */
	public List<Map<String, Object>> queryLoadFinishedLog() throws Exception;
	
	public int queryNumsFromTEMPByLogId(String logId) throws Exception;
	
	/**
	 * maxNum is a primitive int here and cannot be null, unlike the String maxNum of
	 * updateTEMPStateByMaxNum.
	 */
	public void updateTEMPStateByMaxNumAndLogId(String logId, int maxNum)throws Exception;

	public void judgeRepeatMobile(String logId) throws Exception;
	
	public int deleteWhiteTempByLogId(String logId) throws Exception;
	
	public void updateBWLogState(String logId,String operStstus)throws Exception;
	
	@Deprecated
	public void updateBWLogSendNum(String logId, int sendTotal, int reportTotal) throws Exception;
	
	public void updateBWLogSendNum(String logId) throws Exception;
	
	/**
	 * Returns a primitive boolean, so there is no null third state; an error can surface only as a
	 * thrown Exception.
	 */
	public boolean checkBWStatus(String logId) throws Exception;
	
	/**
	 * insertToLogGw and updateBWLogGwSendNum take the table name first and the log id second. Both
	 * are Strings, so a swap still compiles.
	 */
	public void insertToLogGw(String tabName, String logId) throws Exception;
	
	public void updateBWLogGwSendNum(String tabName, String logId, int sendTotal, int reportTotal) throws Exception;
}
