/*
 * Runs the SQL for black/white-list upload logs, their temporary number tables and their gateway
 * send records. The SQL text is injected through the setters, as plain Strings or as
 * SimpleSQL/PageSQL objects. Most operations fill a template's positional placeholders with
 * formatString from BaseDAL, then call query or executeUpdate with SQLType.SQL; a few run their
 * template unformatted. Each method depends on its template having been set first. Some methods
 * catch failures, log them and return an empty list, null, 0 or ""; the rest let the exception
 * reach the caller.
 */
package com.altaza.business.dal.log;

import com.altaza.business.idal.log.ITlLogBwlistDAL;
import com.altaza.common.base.BaseDAL;
import com.altaza.common.common.model.Page;
import com.altaza.common.common.model.PageSQL;
import com.altaza.common.common.model.SQLType;
import com.altaza.common.common.model.SimpleSQL;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TlLogBwlistDAL extends BaseDAL implements ITlLogBwlistDAL{
	private static final long serialVersionUID = 2824028133942319280L;
	/**
	 * The logger is created for BaseDAL.class, not for this class, so these entries are written
	 * under the BaseDAL logger name; it is static and shared by every instance.
	 */
	protected static final Logger logger=LoggerFactory.getLogger(BaseDAL.class);
	/**
	 * Used by queryByName through queryListByArgs, which receives the varargs itself instead of a
	 * pre-formatted string.
	 */
	public SimpleSQL queryByNameSS;
	/**
	 * Used by queryNumLogIDByPath through queryListByArgs.
	 */
	public SimpleSQL queryLogIdByPath;

	/**
	 * The String templates below are filled by formatString in argument order. The inline SQL in
	 * queryvc2backpath shows the {0}-style placeholder, so reordering arguments in a method
	 * changes which value lands in which slot.
	 */
	private String queryNumsFromTemp;
	private String updateTempState;
	private String updateTempStateByMaxNum;
	private String queryDistinct;
	private String queryUnion;
	private String queryAllMobile;
	private String queryTempByLogID;
	private String deleteTmpByLogID;
	private String splitOperatorsSQL;
	private String illegalFilterSQL;
	/**
	 * The white/black-list SimpleSQL objects below are read through their theSQL field.
	 * updateTEMPStateByMaxNumAndLogIdSQL, judgeRepeatMobileSQL, queryNumsFromTEMPByLogIdSQL and
	 * deleteWhiteTempByLogIdSQL are read through BaseSqlString instead, so the two kinds must be
	 * configured with text in the field each method reads.
	 */
	private SimpleSQL forceAddwhitelistSQL;
	private SimpleSQL addwhitelistSQL;
	private SimpleSQL forceExitWhiteListSQL;
	private SimpleSQL exitWhiteListSQL;
	private SimpleSQL exitBlackListSQL;
	private SimpleSQL addBlackListSQL;
	private SimpleSQL mmsexitBlackListSQL;
	private SimpleSQL mmsaddBlackListSQL;
	/**
	 * Read by checkBWStatus, which expects a NUMCOUNT column in the first row.
	 */
	private String getResultOfBwListGwSQL;
	
	private String backupDetailLogSQL;
	private String successWhiteListQuerySQL;
	private String otherWhiteListQuerySQL;
	private String newMobileAdd2WhiteListSQL;
	private String exitFromWhiteListSQL;
	private String whiteListInterfaceUndisposedRecordsSQL;
	/**
	 * Run by queryByDate as an update statement, not as a query.
	 */
	private String autoDeleteBlackListSQL;
	private String queryNumsStateFromTemp;
	
	private String queryLoadFinishedLogSQL;//查询已经加载完毕的日志
	private SimpleSQL updateTEMPStateByMaxNumAndLogIdSQL;
	private SimpleSQL judgeRepeatMobileSQL;//判断重复的号码
	private SimpleSQL queryNumsFromTEMPByLogIdSQL;
	private String updateBWLogStateSQL;
	private String updateBWLogSendNumSQL;
	private String insertToBWLogGWSQL;
	private String updateBWLogGWSendNumSQL;
	private String updateBWLogSendNumByGWLogSQL;
	private String updateBWLogList1;
	private String updateBWLogList2;
	/**
	 * Filled with logId, uploadType and uploadMode as placeholders 0, 1 and 2 by
	 * updateTEMPStateByArgs.
	 */
	private String updateTempStateByArgs;
	public String queryByArgsString;
	/**
	 * The paged query used by queryByTime; the start and limit arguments go to queryPageByArgs
	 * alongside the varargs.
	 */
	public PageSQL queryByArgsPS;
	/**
	 * The update run by executeUpdateByName with caller-supplied arguments.
	 */
	public SimpleSQL updateSS; 
	private String errorWhiteListRecordsSQL;
	private SimpleSQL deleteWhiteTempByLogIdSQL;
	
	public String getQueryLoadFinishedLogSQL() {
		return queryLoadFinishedLogSQL;
	}

	public void setQueryLoadFinishedLogSQL(String queryLoadFinishedLogSQL) {
		this.queryLoadFinishedLogSQL = queryLoadFinishedLogSQL;
	}

	public SimpleSQL getUpdateTEMPStateByMaxNumAndLogIdSQL() {
		return updateTEMPStateByMaxNumAndLogIdSQL;
	}

	public void setUpdateTEMPStateByMaxNumAndLogIdSQL(
			SimpleSQL updateTEMPStateByMaxNumAndLogIdSQL) {
		this.updateTEMPStateByMaxNumAndLogIdSQL = updateTEMPStateByMaxNumAndLogIdSQL;
	}
	
	public SimpleSQL getJudgeRepeatMobileSQL() {
		return judgeRepeatMobileSQL;
	}

	public void setJudgeRepeatMobileSQL(SimpleSQL judgeRepeatMobileSQL) {
		this.judgeRepeatMobileSQL = judgeRepeatMobileSQL;
	}

	public SimpleSQL getQueryNumsFromTEMPByLogIdSQL() {
		return queryNumsFromTEMPByLogIdSQL;
	}

	public void setQueryNumsFromTEMPByLogIdSQL(
			SimpleSQL queryNumsFromTEMPByLogIdSQL) {
		this.queryNumsFromTEMPByLogIdSQL = queryNumsFromTEMPByLogIdSQL;
	}
	
	public void setQueryNumsStateFromTemp(String queryNumsStateFromTemp) {
		this.queryNumsStateFromTemp = queryNumsStateFromTemp;
	}

	public void setInsertToBWLogGWSQL(String insertToBWLogGWSQL) {
		this.insertToBWLogGWSQL = insertToBWLogGWSQL;
	}

	public void setUpdateBWLogGWSendNumSQL(String updateBWLogGWSendNumSQL) {
		this.updateBWLogGWSendNumSQL = updateBWLogGWSendNumSQL;
	}

	public String getAutoDeleteBlackListSQL() {
		return autoDeleteBlackListSQL;
	}

	public void setAutoDeleteBlackListSQL(String autoDeleteBlackListSQL) {
		this.autoDeleteBlackListSQL = autoDeleteBlackListSQL;
	}

	public String getWhiteListInterfaceUndisposedRecordsSQL() {
		return whiteListInterfaceUndisposedRecordsSQL;
	}

	public void setWhiteListInterfaceUndisposedRecordsSQL(
			String whiteListInterfaceUndisposedRecordsSQL) {
		this.whiteListInterfaceUndisposedRecordsSQL = whiteListInterfaceUndisposedRecordsSQL;
	}

	public String getNewMobileAdd2WhiteListSQL() {
		return newMobileAdd2WhiteListSQL;
	}

	public void setNewMobileAdd2WhiteListSQL(String newMobileAdd2WhiteListSQL) {
		this.newMobileAdd2WhiteListSQL = newMobileAdd2WhiteListSQL;
	}

	public String getExitFromWhiteListSQL() {
		return exitFromWhiteListSQL;
	}

	public void setExitFromWhiteListSQL(String exitFromWhiteListSQL) {
		this.exitFromWhiteListSQL = exitFromWhiteListSQL;
	}

	public String getSuccessWhiteListQuerySQL() {
		return successWhiteListQuerySQL;
	}

	public void setSuccessWhiteListQuerySQL(String successWhiteListQuerySQL) {
		this.successWhiteListQuerySQL = successWhiteListQuerySQL;
	}

	public String getOtherWhiteListQuerySQL() {
		return otherWhiteListQuerySQL;
	}

	public void setOtherWhiteListQuerySQL(String otherWhiteListQuerySQL) {
		this.otherWhiteListQuerySQL = otherWhiteListQuerySQL;
	}

	public String getBackupDetailLogSQL() {
		return backupDetailLogSQL;
	}

	public void setBackupDetailLogSQL(String backupDetailLogSQL) {
		this.backupDetailLogSQL = backupDetailLogSQL;
	}

	public SimpleSQL getMmsexitBlackListSQL() {
		return mmsexitBlackListSQL;
	}

	public void setMmsexitBlackListSQL(SimpleSQL mmsexitBlackListSQL) {
		this.mmsexitBlackListSQL = mmsexitBlackListSQL;
	}

	public SimpleSQL getMmsaddBlackListSQL() {
		return mmsaddBlackListSQL;
	}

	public void setMmsaddBlackListSQL(SimpleSQL mmsaddBlackListSQL) {
		this.mmsaddBlackListSQL = mmsaddBlackListSQL;
	}

	public SimpleSQL getExitBlackListSQL() {
		return exitBlackListSQL;
	}

	public void setExitBlackListSQL(SimpleSQL exitBlackListSQL) {
		this.exitBlackListSQL = exitBlackListSQL;
	}

	public SimpleSQL getAddBlackListSQL() {
		return addBlackListSQL;
	}

	public void setAddBlackListSQL(SimpleSQL addBlackListSQL) {
		this.addBlackListSQL = addBlackListSQL;
	}

	public SimpleSQL getForceExitWhiteListSQL() {
		return forceExitWhiteListSQL;
	}

	public void setForceExitWhiteListSQL(SimpleSQL forceExitWhiteListSQL) {
		this.forceExitWhiteListSQL = forceExitWhiteListSQL;
	}

	public SimpleSQL getExitWhiteListSQL() {
		return exitWhiteListSQL;
	}

	public void setExitWhiteListSQL(SimpleSQL exitWhiteListSQL) {
		this.exitWhiteListSQL = exitWhiteListSQL;
	}

	public SimpleSQL getForceAddwhitelistSQL() {
		return forceAddwhitelistSQL;
	}

	public void setForceAddwhitelistSQL(SimpleSQL forceAddwhitelistSQL) {
		this.forceAddwhitelistSQL = forceAddwhitelistSQL;
	}

	public SimpleSQL getAddwhitelistSQL() {
		return addwhitelistSQL;
	}

	public void setAddwhitelistSQL(SimpleSQL addwhitelistSQL) {
		this.addwhitelistSQL = addwhitelistSQL;
	}

	public String getSplitOperatorsSQL() {
		return splitOperatorsSQL;
	}

	public void setSplitOperatorsSQL(String splitOperatorsSQL) {
		this.splitOperatorsSQL = splitOperatorsSQL;
	}

	public String getIllegalFilterSQL() {
		return illegalFilterSQL;
	}

	public void setIllegalFilterSQL(String illegalFilterSQL) {
		this.illegalFilterSQL = illegalFilterSQL;
	}

	public String getDeleteTmpByLogID() {
		return deleteTmpByLogID;
	}

	public void setDeleteTmpByLogID(String deleteTmpByLogID) {
		this.deleteTmpByLogID = deleteTmpByLogID;
	}

	public String getQueryTempByLogID() {
		return queryTempByLogID;
	}

	public void setQueryTempByLogID(String queryTempByLogID) {
		this.queryTempByLogID = queryTempByLogID;
	}

	public String getUpdateBWLogList1() {
		return updateBWLogList1;
	}

	public void setUpdateBWLogList1(String updateBWLogList1) {
		this.updateBWLogList1 = updateBWLogList1;
	}

	public String getUpdateBWLogList2() {
		return updateBWLogList2;
	}

	public void setUpdateBWLogList2(String updateBWLogList2) {
		this.updateBWLogList2 = updateBWLogList2;
	}

	public String getQueryAllMobile() {
		return queryAllMobile;
	}

	public void setQueryAllMobile(String queryAllMobile) {
		this.queryAllMobile = queryAllMobile;
	}

	public String getQueryUnion() {
		return queryUnion;
	}

	public void setQueryUnion(String queryUnion) {
		this.queryUnion = queryUnion;
	}

	public void setUpdateBWLogSendNumByGWLogSQL(String updateBWLogSendNumByGWLogSQL) {
		this.updateBWLogSendNumByGWLogSQL = updateBWLogSendNumByGWLogSQL;
	}

	public String getQueryDistinct() {
		return queryDistinct;
	}

	public void setQueryDistinct(String queryDistinct) {
		this.queryDistinct = queryDistinct;
	}

	public String getUpdateTempStateByArgs() {
		return updateTempStateByArgs;
	}

	public void setUpdateTempStateByArgs(String updateTempStateByArgs) {
		this.updateTempStateByArgs = updateTempStateByArgs;
	}

	public String getUpdateTempStateByMaxNum() {
		return updateTempStateByMaxNum;
	}

	public void setUpdateTempStateByMaxNum(String updateTempStateByMaxNum) {
		this.updateTempStateByMaxNum = updateTempStateByMaxNum;
	}

	public String getUpdateTempState() {
		return updateTempState;
	}

	public void setUpdateTempState(String updateTempState) {
		this.updateTempState = updateTempState;
	}

	public String getQueryNumsFromTemp() {
		return queryNumsFromTemp;
	}

	public void setQueryNumsFromTemp(String queryNumsFromTemp) {
		this.queryNumsFromTemp = queryNumsFromTemp;
	}

	public SimpleSQL getQueryLogIdByPath() {
		return queryLogIdByPath;
	}

	public void setQueryLogIdByPath(SimpleSQL queryLogIdByPath) {
		this.queryLogIdByPath = queryLogIdByPath;
	}

	public void setQueryByNameSS(SimpleSQL ss){
		this.queryByNameSS=ss;
	}
	public void setQueryByArgsString(String queryByArgsString){
		this.queryByArgsString=queryByArgsString;
	}
	public void setQueryByArgsPS(PageSQL ps){
		this.queryByArgsPS=ps;
	}
	
	public String getErrorWhiteListRecordsSQL() {
		return errorWhiteListRecordsSQL;
	}

	public void setErrorWhiteListRecordsSQL(String errorWhiteListRecordsSQL) {
		this.errorWhiteListRecordsSQL = errorWhiteListRecordsSQL;
	}

	public void setUpdateSS(SimpleSQL updateSS) {
		this.updateSS = updateSS;
	}
	
	public void setUpdateBWLogStateSQL(String updateBWLogStateSQL) {
		this.updateBWLogStateSQL = updateBWLogStateSQL;
	}

	public void setUpdateBWLogSendNumSQL(String updateBWLogSendNumSQL) {
		this.updateBWLogSendNumSQL = updateBWLogSendNumSQL;
	}
	
	public void setGetResultOfBwListGwSQL(String getResultOfBwListGwSQL) {
		this.getResultOfBwListGwSQL = getResultOfBwListGwSQL;
	}

	@Override
	public List queryByName(Object ... args) throws Exception {
		// Passes the caller's varargs straight through, and any exception from the query reaches
		// the caller.
		List list=queryListByArgs(queryByNameSS, args);
		return list;
	}

	@Override
	public List queryNumLogIDByPath(Object... args) {
		// Any failure is logged with its stack trace and turned into an empty ArrayList, so
		// callers cannot tell "no matching log" from a failed query.
		try {
			return queryListByArgs(queryLogIdByPath, args);
		} catch (Exception e) {
			logger.error(e.toString(),e);
			return new ArrayList();
		}
	}

	@Override
	public Page queryByTime(Long start, Long limit, Object ... args) throws Exception {
		// Returns whatever page object queryPageByArgs builds for the given start offset and
		// limit; failures propagate.
		Page _page=queryPageByArgs(queryByArgsPS, start, limit, args);
		return _page;
	}

	@Override
	public int executeUpdateByName(Object ... args) throws Exception {
		// Returns the affected-row count reported by executeUpdateByArgs.
		int _count=executeUpdateByArgs(updateSS, args);
		return _count;
	}

	@Override
	public int queryNumsFromTEMP(String id) throws Exception {
		// The id parameter is not used; the template is formatted with no arguments.
		String sql = formatString(queryNumsFromTemp, new Object[0]);
		List result = query(sql, SQLType.SQL);
		String nums = "";
		Iterator rowIt = result.iterator();

		// Every column of every row overwrites nums, so the result is the value of the last column
		// in the last row. For example, a single row {CNT=42} gives "42" and returns 42. An empty
		// result leaves nums as "", and a null value becomes "null"; Integer.parseInt throws
		// NumberFormatException for both.
		while (rowIt.hasNext()) {
			Object obj = rowIt.next();
			Map map = (Map) obj;
			Iterator it = map.entrySet().iterator();

			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				nums = String.valueOf(entry.getValue());
			}
		}

		return Integer.parseInt(nums);
	}

	@Override
	public int queryNumsOperateStateFromTemp(String pLogID) throws Exception {
		// pLogID fills placeholder 0. The count is then read with the same last-column-of-last-row
		// scan as queryNumsFromTEMP, with the same exception on an empty or null result.
		String sql = formatString(queryNumsStateFromTemp, new Object[] { pLogID });
		List lres = query(sql, SQLType.SQL);
		String nums = "";
		Iterator rowIt = lres.iterator();

		while (rowIt.hasNext()) {
			Object o = rowIt.next();
			Map map = (Map) o;
			Iterator it = map.entrySet().iterator();

			while (it.hasNext()) {
				Map.Entry ent = (Map.Entry) it.next();
				nums = String.valueOf(ent.getValue());
			}
		}

		return Integer.parseInt(nums);
	}

	@Override
	public int updateTEMPState(String id) throws Exception {
		// The id parameter is not passed to the template; the statement runs with no arguments.
		String sql = formatString(updateTempState, new Object[0]);
		return executeUpdate(sql, SQLType.SQL);
	}

	@Override
	public int updateTEMPStateByMaxNum(String id, String maxNum) {
		try {
			// Only maxNum is passed, as placeholder 0; id is unused. A failure is logged and
			// returns 0, the same value as an update that matched no rows.
			String _updateTempStateByMaxNum = formatString(updateTempStateByMaxNum,
					new Object[] {maxNum});
			return executeUpdate(_updateTempStateByMaxNum, SQLType.SQL);
		} catch (Exception ex) {
			logger.error(ex.toString(), ex);
			return 0;
		}
	}

	@Override
	public List queryDistinctMethod() throws Exception {
		// The template runs as stored, without formatString.
		String sql = queryDistinct;
		List list = query(sql, SQLType.SQL);
		return list;
	}

	@Override
	public int updateTEMPStateByArgs(String logId, String uploadType, String uploadMode)
			throws Exception {
		String _updateTempStateByArgs = formatString(updateTempStateByArgs,
				new Object[] { logId, uploadType, uploadMode });
		return executeUpdate(_updateTempStateByArgs, SQLType.SQL);
	}

	@Override
	public List queryUNION(String id) throws Exception {
		String sql = formatString(queryUnion, new Object[] { id });
		return query(sql, SQLType.SQL);
	}

	@Override
	public List queryMobile(String uploadtype, String uploadmode) throws Exception {
		String _queryAllMobile = formatString(queryAllMobile,
				new Object[] { uploadtype, uploadmode });
		return query(_queryAllMobile, SQLType.SQL);
	}

	@Override
	public int queryTmpByLogID(String logID) throws Exception {
		// logID fills placeholder 0. The count comes from the same scan, where the last column of
		// the last row wins and an empty result throws NumberFormatException.
		String _queryTempByLogID = formatString(queryTempByLogID, new Object[] { logID });
		List result = query(_queryTempByLogID, SQLType.SQL);
		String nums = "";
		Iterator rowIt = result.iterator();

		while (rowIt.hasNext()) {
			Object obj = rowIt.next();
			Map map = (Map) obj;
			Iterator it = map.entrySet().iterator();

			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				nums = String.valueOf(entry.getValue());
			}
		}

		return Integer.parseInt(nums);
	}

	@Override
	public void updateLogBWList1(String logID, String state) throws Exception {
		// logID is placeholder 0 and state is placeholder 1. The affected-row count is discarded.
		String updateBWLogList11 = formatString(updateBWLogList1, new Object[] { logID, state });
		executeUpdate(updateBWLogList11, SQLType.SQL);
	}

	@Override
	public void updateLogBWList2(String logID) throws Exception {
		// Only logID is passed, so this second template can use only placeholder 0.
		String updateBWLogList22 = formatString(updateBWLogList2, new Object[] { logID });
		executeUpdate(updateBWLogList22, SQLType.SQL);
	}

	@Override
	public void deleteTmpByLogID(String logID) throws Exception {
		// Removes the temporary rows selected by logID; the row count is discarded.
		String deleteTmpByLogID1 = formatString(deleteTmpByLogID, new Object[] { logID });
		executeUpdate(deleteTmpByLogID1, SQLType.SQL);
	}

	@Override
	public void illegalFilter(String mobileFormat, String logID) throws Exception {
		// mobileFormat is placeholder 0 and logID is placeholder 1, so the template receives the
		// number pattern before the log id.
		String illegalFilterSQL1 = formatString(illegalFilterSQL,
				new Object[] { mobileFormat, logID });
		executeUpdate(illegalFilterSQL1, SQLType.SQL);
	}

	@Override
	public void splitOperators(String cmArea, String cuArea, String ctArea, String logID)
			throws Exception {
		// The three area arguments fill placeholders 0 to 2 in the order cmArea, cuArea, ctArea,
		// and logID fills placeholder 3.
		String splitOperatorsSQL1 = formatString(splitOperatorsSQL,
				new Object[] { cmArea, cuArea, ctArea, logID });
		executeUpdate(splitOperatorsSQL1, SQLType.SQL);
	}

	@Override
	public void addWhiteList(String logID) throws Exception {
		// Reads theSQL from the injected SimpleSQL; if addwhitelistSQL was never set, the
		// dereference throws NullPointerException. The same holds for the other list methods that
		// follow.
		String sql = formatString(this.addwhitelistSQL.theSQL,
				new Object[] { logID });
		executeUpdate(sql, SQLType.SQL);
	}

	@Override
	public void forceAddWhiteList(String logID) throws Exception {
		// Same shape as addWhiteList, but with the forceAddwhitelistSQL template.
		String sql = formatString(this.forceAddwhitelistSQL.theSQL,
				new Object[] { logID });
		executeUpdate(sql, SQLType.SQL);
	}

	
	@Override
	public void exitWhiteList(String logID) throws Exception {
		// logID is the only argument, as placeholder 0, and no row count is returned.
		String sql = formatString(this.exitWhiteListSQL.theSQL,
				new Object[] { logID });
		executeUpdate(sql, SQLType.SQL);
	}

	@Override
	public void forceExitWhiteList(String logID) throws Exception {
		// Same shape as exitWhiteList, but with the forceExitWhiteListSQL template.
		String sql = formatString(this.forceExitWhiteListSQL.theSQL,
				new Object[] { logID });
		executeUpdate(sql, SQLType.SQL);
	}

	@Override
	public void addBlackList(String logID) throws Exception {
		// Fills the black-list add template with logID as placeholder 0.
		String sql = formatString(this.addBlackListSQL.theSQL,
				new Object[] { logID });
		executeUpdate(sql, SQLType.SQL);
	}

	@Override
	public void exitBlachList(String logID) throws Exception {
		// Uses exitBlackListSQL; the method name is kept as the interface declares it.
		String sql = formatString(this.exitBlackListSQL.theSQL,
				new Object[] { logID });
		executeUpdate(sql, SQLType.SQL);
	}

	@Override
	public void mmsAddBlackList(String logID) throws Exception {
		// Uses the separate mms add template, so the mms and plain black-list statements can
		// differ.
		String sql = formatString(this.mmsaddBlackListSQL.theSQL,
				new Object[] { logID });
		executeUpdate(sql, SQLType.SQL);
	}

	@Override
	public void mmsExitBlackList(String logID) throws Exception {
		// Uses the separate mms exit template with logID as placeholder 0.
		String sql = formatString(this.mmsexitBlackListSQL.theSQL,
				new Object[] { logID });
		executeUpdate(sql, SQLType.SQL);
	}

	@Override
	public void backUpDetailLog(String logID) throws Exception {
		// backupDetailLogSQL is a plain String, so unlike the list methods above, no theSQL
		// dereference is involved.
		String sql = formatString(this.backupDetailLogSQL,
				new Object[] { logID });
		executeUpdate(sql, SQLType.SQL);
	}

	@Override
	public List otherWhiteListQuery(String logID) throws Exception {
		// Returns the raw row maps from query, with logID as placeholder 0.
		String otherWhiteListQuerySQL1 = formatString(this.otherWhiteListQuerySQL,
				new Object[] { logID });
		return query(otherWhiteListQuerySQL1, SQLType.SQL);
	}

	@Override
	public List successWhiteListQuery(String logID) throws Exception {
		// Returns the raw row maps from query, with logID as placeholder 0.
		String successWhiteListQuerySQL1 = formatString(this.successWhiteListQuerySQL,
				new Object[] { logID });
		return query(successWhiteListQuerySQL1, SQLType.SQL);
	}

	@Override
	public List exitFromWhiteList(String logID) throws Exception {
		// Although named like an action, this runs a query and returns its rows; nothing is
		// updated here.
		String exitFromWhiteListSQL1 = formatString(this.exitFromWhiteListSQL,
				new Object[] { logID });
		return query(exitFromWhiteListSQL1, SQLType.SQL);
	}

	@Override
	public List newMobileAdd2WhiteList(String logID) throws Exception {
		// Also a query returning row maps, not an insert.
		String newMobileAdd2WhiteListSQL1 = formatString(this.newMobileAdd2WhiteListSQL,
				new Object[] { logID });
		return query(newMobileAdd2WhiteListSQL1, SQLType.SQL);
	}

	@Override
	public List checkRecords() throws Exception {
		try {
			// The template runs unformatted. A failure logs only the message, with no stack trace,
			// and returns null rather than an empty list, so callers must check for null before
			// iterating.
			return query(this.whiteListInterfaceUndisposedRecordsSQL, SQLType.SQL);
		} catch (Exception ex) {
			logger.error(ex.toString());
			return null;
		}
	}

	@Override
	public int queryByDate() throws Exception {
		try {
			// Runs autoDeleteBlackListSQL through executeUpdate and returns the affected-row
			// count; a failure is logged and yields 0.
			return executeUpdate(this.autoDeleteBlackListSQL, SQLType.SQL);
		} catch (Exception ex) {
			logger.error(ex.toString(), ex);
			return 0;
		}
	}

	@Override
	public List queryErrorWhiteListRecords() throws Exception {
		// Runs unformatted, and exceptions propagate.
		return query(this.errorWhiteListRecordsSQL, SQLType.SQL);
	}

	@Override
	public List queryLogIds() {
		// Fixed SQL that selects the id and user of every log with numstate 2, lowest id first; a
		// failure returns null.
		String sql = "select numlogid,numuserid from tl_log_bwlist where numstate = 2 order by numlogid asc";
		try {
			return query(sql, SQLType.SQL);
		} catch (Exception ex) {
			logger.error(ex.toString(), ex);
			return null;
		}
	}

	@Override
	public String queryvc2backpath(String logid) {
		try {
			// logid is substituted into placeholder 0 as given, with no quoting added here.
			String sql = "select vc2backuppath from tl_log_bwlist where numlogid = {0}";
			sql = formatString(sql, new Object[]{logid});
			List paths = query(sql, SQLType.SQL);
			String path = "";

			// the path of the last row wins
			Map map;
			// The update clause runs after each row is assigned to map. It looks up the upper-case
			// column key, the same key form that checkBWStatus uses for NUMCOUNT, and trims the
			// value. An empty result returns "". A null column value throws NullPointerException,
			// which the catch turns into "".
			for(Iterator pathIt = paths.iterator(); pathIt.hasNext(); path = map.get("vc2backuppath".toUpperCase()).toString().trim()) {
				map = (Map) pathIt.next();
			}

			return path;
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
			return "";
		}
	}

	@Override
	public List<Map<String, Object>> queryLoadFinishedLog() throws Exception {
		// Runs the stored template without arguments and returns each row as a column-to-value
		// map.
		return query(queryLoadFinishedLogSQL, SQLType.SQL);
	}

	@Override
	public void updateTEMPStateByMaxNumAndLogId(String finishedLogId, int maxnum)
			throws Exception {
		// finishedLogId is placeholder 0 and maxnum is placeholder 1.
		String updateTEMPStateByMaxNumAndLogIdSQLTemp = formatString(updateTEMPStateByMaxNumAndLogIdSQL.BaseSqlString, new Object[]{finishedLogId,maxnum});
		executeUpdate(updateTEMPStateByMaxNumAndLogIdSQLTemp,SQLType.SQL);
	}	

	@Override
	public void judgeRepeatMobile(String logid) throws Exception {
		// Runs the duplicate-number statement for one log as an update; any row count is
		// discarded.
		String judgeRepeatMobileSQLTemp = formatString(judgeRepeatMobileSQL.BaseSqlString, new Object[]{logid});
		executeUpdate(judgeRepeatMobileSQLTemp,SQLType.SQL);
	}

	@Override
	public int queryNumsFromTEMPByLogId(String logid) throws Exception {
		// Same last-column-of-last-row count scan as queryNumsFromTEMP, but the template comes
		// from BaseSqlString and logid is placeholder 0. An empty result throws
		// NumberFormatException.
		String sql = formatString(queryNumsFromTEMPByLogIdSQL.BaseSqlString,new Object[]{logid});
		List result = query(sql, SQLType.SQL);
		String nums = "";
		for (Iterator rowIt = result.iterator(); rowIt.hasNext();) {
			Object obj = rowIt.next();
			Map map = (Map) obj;
			for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				nums = String.valueOf(entry.getValue());
			}
		}
		return Integer.parseInt(nums);
	}

	public SimpleSQL getDeleteWhiteTempByLogIdSQL() {
		return deleteWhiteTempByLogIdSQL;
	}

	public void setDeleteWhiteTempByLogIdSQL(SimpleSQL deleteWhiteTempByLogIdSQL) {
		this.deleteWhiteTempByLogIdSQL = deleteWhiteTempByLogIdSQL;
	}

	@Override
	public int deleteWhiteTempByLogId(String logId) throws Exception {
		// Unlike deleteTmpByLogID, this returns the number of rows deleted.
		String sql = formatString(deleteWhiteTempByLogIdSQL.BaseSqlString, new Object[]{logId});
		return executeUpdate(sql, SQLType.SQL);
	}

	@Override
	public void updateBWLogState(String logId, String state) throws Exception {
		// logId is placeholder 0 and state is placeholder 1.
		String sql = formatString(updateBWLogStateSQL, new Object[]{logId, state});
		executeUpdate(sql, SQLType.SQL);
	}

	@Override
	public void updateBWLogSendNum(String logId, int sendNum, int succNum)
			throws Exception {
		// logId, sendNum and succNum fill placeholders 0 to 2. This overload writes the counts
		// directly, while the one-argument overload below computes them through its own template.
		String sql = formatString(updateBWLogSendNumSQL, new Object[]{logId, sendNum, succNum});
		executeUpdate(sql, SQLType.SQL);
	}

	@Override
	public void insertToLogGw(String logId, String gwId) throws Exception {
		// logId is placeholder 0 and gwId is placeholder 1 of the gateway-log insert.
		String sql = formatString(insertToBWLogGWSQL, new Object[]{logId, gwId});
		executeUpdate(sql, SQLType.SQL);
	}

	@Override
	public void updateBWLogGwSendNum(String logId, String gwId, int sendNum,
			int succNum) throws Exception {
		// logId, gwId, sendNum and succNum fill placeholders 0 to 3.
		String sql = formatString(updateBWLogGWSendNumSQL, new Object[]{logId, gwId, sendNum, succNum});
		executeUpdate(sql, SQLType.SQL);
	}

	@Override
	public void updateBWLogSendNum(String logId) throws Exception {
		// Uses updateBWLogSendNumByGWLogSQL rather than updateBWLogSendNumSQL, passing only logId.
		String sql = formatString(updateBWLogSendNumByGWLogSQL, new Object[]{logId});
		executeUpdate(sql, SQLType.SQL);
	}

	@Override
	public boolean checkBWStatus(String logId) throws Exception {
		String sql = formatString(this.getResultOfBwListGwSQL, new Object[] {logId});
		List<Map<String, Object>> result = query(sql, SQLType.SQL);
		// Only the first row is read. The result is true only when its NUMCOUNT value is exactly
		// "0": for example 0 gives true, while 3 gives false. An empty result also gives false. A
		// missing NUMCOUNT key or a null value makes toString throw NullPointerException, which
		// propagates.
		if (result.size() > 0) {
			String numcount = result.get(0).get("NUMCOUNT").toString();
			if (StringUtils.isNotBlank(numcount) && numcount.equals("0")) {
				return true;
			}
		}
		return false;
	}
}
