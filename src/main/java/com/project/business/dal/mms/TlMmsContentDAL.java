/*
 * Data-access class for MMS content records, built on the inherited BaseDAL helpers. Each method
 * takes a SQL template or SQL object held in a field, adds the content ID and other values, and
 * runs it. String templates go through formatString and then executeUpdate or query with
 * SQLType.SQL. SimpleSQL and PageSQL4PartList objects are passed with an argument array to
 * queryListByArgs, executeUpdateByArgs or queryPageByArgs. Each field holds null until its setter
 * runs, so the SQL must be configured before the matching method is called. The count and type
 * lookups reduce the returned rows to one scalar: the last column value seen.
 */
package com.project.business.dal.mms;

import com.altaza.business.model.mms.TlMmsContent;
import com.altaza.common.base.BaseDAL;
import com.altaza.common.common.model.Page;
import com.altaza.common.common.model.PageSQL4PartList;
import com.altaza.common.common.model.SQLType;
import com.altaza.common.common.model.SimpleSQL;
import com.project.business.idal.mms.ITlMmsContentDAL;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TlMmsContentDAL extends BaseDAL implements ITlMmsContentDAL {
	/**
	 * The log category is BaseDAL.class rather than this class, so messages appear under the base
	 * class's name.
	 */
	protected static final Log logger = LogFactory.getLog(BaseDAL.class);

	/**
	 * Run by queryContentStDataByContentID with the content ID as its only argument.
	 */
	private SimpleSQL queryContentStDataByContentIDSQL;


	/**
	 * Template with two slots, the content ID and then the total number, filled in that order by
	 * updateContentAndSTTotalNum.
	 */
	private String updateContentAndSTTotalNumSQL;


	/**
	 * Only its BaseSqlString text is used: judgeRepeatMobile formats it with the content ID and
	 * runs it as an update.
	 */
	private SimpleSQL judgeRepeatMobileSQL;

	public SimpleSQL getJudgeRepeatMobileSQL() {
		return judgeRepeatMobileSQL;
	}

	public void setJudgeRepeatMobileSQL(SimpleSQL judgeRepeatMobileSQL) {
		this.judgeRepeatMobileSQL = judgeRepeatMobileSQL;
	}

	public String getUpdateContentAndSTTotalNumSQL() {
		return updateContentAndSTTotalNumSQL;
	}

	public void setUpdateContentAndSTTotalNumSQL(String updateContentAndSTTotalNumSQL) {
		this.updateContentAndSTTotalNumSQL = updateContentAndSTTotalNumSQL;
	}

	public SimpleSQL getQueryContentStDataByContentIDSQL() {
		return queryContentStDataByContentIDSQL;
	}

	public void setQueryContentStDataByContentIDSQL(SimpleSQL queryContentStDataByContentIDSQL) {
		this.queryContentStDataByContentIDSQL = queryContentStDataByContentIDSQL;
	}

	/**
	 * Plain SQL with no parameters, run as-is by queryTMPContentID.
	 */
	public String queryTMPContentIDSQL;

	public String getQueryTMPContentIDSQL() {
		return queryTMPContentIDSQL;
	}

	public void setQueryTMPContentIDSQL(String queryTMPContentIDSQL) {
		this.queryTMPContentIDSQL = queryTMPContentIDSQL;
	}

	/**
	 * Paged query used by the method of the same name, which supplies start, limit and the filter
	 * arguments.
	 */
	public PageSQL4PartList queryMMSCheckByArgs;

	public void setQueryMMSCheckByArgs(PageSQL4PartList queryMMSCheckByArgs) {
		this.queryMMSCheckByArgs = queryMMSCheckByArgs;
	}

	public PageSQL4PartList getQueryMMSCheckByArgs() {
		return queryMMSCheckByArgs;
	}

	/**
	 * Its single slot receives the content ID after checkIdList has processed it, not the raw
	 * string.
	 */
	private String deleteByContentIDSQL;

	public void setDeleteByContentIDSQL(String deleteByContentIDSQL) {
		this.deleteByContentIDSQL = deleteByContentIDSQL;
	}

	public String getDeleteByContentIDSQL() {
		return deleteByContentIDSQL;
	}

	/**
	 * Bound with the numeric content ID as its only argument, and run as an update whose
	 * affected-row count is returned.
	 */
	public SimpleSQL deleteSendListByContentIdSQL;

	public void setDeleteSendListByContentIdSQL(
			SimpleSQL deleteSendListByContentIdSQL) {
		this.deleteSendListByContentIdSQL = deleteSendListByContentIdSQL;
	}

	/**
	 * Queried with the content ID string as its only argument.
	 */
	public SimpleSQL queryMMSSendObject;

	public void setqueryMMSSendObject(SimpleSQL queryMMSSendObject) {
		this.queryMMSSendObject = queryMMSSendObject;
	}

	/**
	 * Used by queryDetailByContentId when successType is -1, with the content ID and the formatted
	 * send date.
	 */
	public SimpleSQL queryDetailContent;

	public void setQueryDetailContent(SimpleSQL queryDetailContent) {
		this.queryDetailContent = queryDetailContent;
	}

	/**
	 * Used by queryDetailByContentId when successType is 1, with three arguments: successType,
	 * content ID and send date.
	 */
	public SimpleSQL queryDetailTypeContent;

	public void setQueryDetailTypeContent(SimpleSQL queryDetailTypeContent) {
		this.queryDetailTypeContent = queryDetailTypeContent;
	}

	/**
	 * Used by queryDetailByContentId when successType is 0, with the content ID and the formatted
	 * send date.
	 */
	public SimpleSQL queryDetailIllegalityContent;

	public void setQueryDetailIllegalityContent(SimpleSQL queryDetailIllegalityContent) {
		this.queryDetailIllegalityContent = queryDetailIllegalityContent;
	}

	private String updateStateByContentIDSQL;

	public String getUpdateStateByContentIDSQL() {
		return updateStateByContentIDSQL;
	}

	public void setUpdateStateByContentIDSQL(String updateStateByContentIDSQL) {
		this.updateStateByContentIDSQL = updateStateByContentIDSQL;
	}

	
	/**
	 * Template with two slots, filled with the content ID and then the total count.
	 */
	private String updateTableAndInsertTableSQL;

	public String getUpdateTableAndInsertTableSQL() {
		return updateTableAndInsertTableSQL;
	}

	public void setUpdateTableAndInsertTableSQL(
			String updateTableAndInsertTableSQL) {
		this.updateTableAndInsertTableSQL = updateTableAndInsertTableSQL;
	}
	
	/**
	 * Template with four slots, filled in the order content ID, max number, mobile format and user
	 * ID.
	 */
	private String operateDataByContentIDAndMaxNumSQL;

	public String getOperateDataByContentIDAndMaxNumSQL() {
		return operateDataByContentIDAndMaxNumSQL;
	}

	public void setOperateDataByContentIDAndMaxNumSQL(
			String operateDataByContentIDAndMaxNumSQL) {
		this.operateDataByContentIDAndMaxNumSQL = operateDataByContentIDAndMaxNumSQL;
	}
	
	private String operateDataByContentIDSQL;

	public String getOperateDataByContentIDSQL() {
		return operateDataByContentIDSQL;
	}

	public void setOperateDataByContentIDSQL(String operateDataByContentIDSQL) {
		this.operateDataByContentIDSQL = operateDataByContentIDSQL;
	}

	private String insert2SendMobileTableSQL;

	public String getInsert2SendMobileTableSQL() {
		return insert2SendMobileTableSQL;
	}

	public void setInsert2SendMobileTableSQL(String insert2SendMobileTableSQL) {
		this.insert2SendMobileTableSQL = insert2SendMobileTableSQL;
	}
	
	/**
	 * Count query whose single value querySucessNums parses as an int.
	 */
	private String querySucessNumsSQL;

	public String getQuerySucessNumsSQL() {
		return querySucessNumsSQL;
	}

	public void setQuerySucessNumsSQL(String querySucessNumsSQL) {
		this.querySucessNumsSQL = querySucessNumsSQL;
	}

	private String updateSuccessFailureNumsSQL;

	public String getUpdateSuccessFailureNumsSQL() {
		return updateSuccessFailureNumsSQL;
	}

	public void setUpdateSuccessFailureNumsSQL(String updateSuccessFailureNumsSQL) {
		this.updateSuccessFailureNumsSQL = updateSuccessFailureNumsSQL;
	}
	
	private String queryFailureNumsSQL;

	public String getQueryFailureNumsSQL() {
		return queryFailureNumsSQL;
	}

	public void setQueryFailureNumsSQL(String queryFailureNumsSQL) {
		this.queryFailureNumsSQL = queryFailureNumsSQL;
	}

	private String insert2LogSQL;

	public String getInsert2LogSQL() {
		return insert2LogSQL;
	}

	public void setInsert2LogSQL(String insert2LogSQL) {
		this.insert2LogSQL = insert2LogSQL;
	}

	private String deleteDataByContentIDSQL;

	public String getDeleteDataByContentIDSQL() {
		return deleteDataByContentIDSQL;
	}

	public void setDeleteDataByContentIDSQL(String deleteDataByContentIDSQL) {
		this.deleteDataByContentIDSQL = deleteDataByContentIDSQL;
	}
	
	private String setOperateCompleteSQL;

	public String getSetOperateCompleteSQL() {
		return setOperateCompleteSQL;
	}

	public void setSetOperateCompleteSQL(String setOperateCompleteSQL) {
		this.setOperateCompleteSQL = setOperateCompleteSQL;
	}

	private String queryTMPNumsByContentIDSQL;

	public String getQueryTMPNumsByContentIDSQL() {
		return queryTMPNumsByContentIDSQL;
	}

	public void setQueryTMPNumsByContentIDSQL(String queryTMPNumsByContentIDSQL) {
		this.queryTMPNumsByContentIDSQL = queryTMPNumsByContentIDSQL;
	}
	
	private String queryTypeByContentIDSQL;

	public String getQueryTypeByContentIDSQL() {
		return queryTypeByContentIDSQL;
	}

	public void setQueryTypeByContentIDSQL(String queryTypeByContentIDSQL) {
		this.queryTypeByContentIDSQL = queryTypeByContentIDSQL;
	}

	private String queryNumsByContentIDSQL;

	public String getQueryNumsByContentIDSQL() {
		return queryNumsByContentIDSQL;
	}

	public void setQueryNumsByContentIDSQL(String queryNumsByContentIDSQL) {
		this.queryNumsByContentIDSQL = queryNumsByContentIDSQL;
	}


	/**
	 * start and limit go to queryPageByArgs unchanged; the varargs become the query's positional
	 * arguments.
	 */
	public Page queryMMSCheckByArgs(Long start, Long limit, Object... args)
			throws Exception {
		Page _page = queryPageByArgs(this.queryMMSCheckByArgs, start, limit,
				args);
		return _page;
	}

	/**
	 * The ID string goes through checkIdList before it is placed in the template, so the result of
	 * that call is what reaches the SQL.
	 */
	public void deleteByContentID(String contentid) throws Exception {
		String sql = formatString(deleteByContentIDSQL,
				new Object[] { checkIdList(contentid) });
		executeUpdate(sql, SQLType.SQL);
	}

	/**
	 * Returns the affected-row count reported by executeUpdateByArgs.
	 */
	public int deleteSendListByContentId(Integer numContentId) throws Exception {
		return this.executeUpdateByArgs(this.deleteSendListByContentIdSQL,
				new Object[] { numContentId });
	}

	public List queryMMSSendObject(String numContentId) throws Exception {
		List ls = (List) queryListByArgs(this.queryMMSSendObject,
				new Object[] { numContentId });
		return ls;
	}

	/**
	 * Picks one of three detail queries by successType and restricts it to the record's send day.
	 */
	public List queryDetailByContentId(Integer contentId, Integer successType) throws Exception {
		// Loads the content record by primary key only to read its send date.
		TlMmsContent mmsContent = (TlMmsContent) queryByID(TlMmsContent.class, contentId);
		Date sendDate = mmsContent.getDatsend();
		// Only the day part of the send date (year-month-day) is passed to the queries.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		if(successType != null) {
			if(successType == -1){
				return this.queryListByArgs(this.queryDetailContent,new Object[]{contentId, sdf.format(sendDate)});
			}else if(successType == 0){
				return this.queryListByArgs(this.queryDetailIllegalityContent,new Object[]{contentId, sdf.format(sendDate)});
			} else if(successType == 1){
				// successType is passed first here, so the query receives the value 1 as its
				// leading argument.
				return this.queryListByArgs(this.queryDetailTypeContent,new Object[]{successType,contentId, sdf.format(sendDate)});
			} 
		}
		// Reached when successType is null or any value other than -1, 0 or 1, so callers must
		// handle a null list.
		return null;
	}
	
	
	public void updateStateByContentID(String contentid) throws Exception {
		String sql = formatString(updateStateByContentIDSQL,
				new Object[] { contentid });
		executeUpdate(sql, SQLType.SQL);
	}

	
	/**
	 * numtotal is placed into the template as text, in the second slot after the content ID.
	 */
	public void updateTableAndInsertTable(String contentid,String numtotal) throws Exception {
		String sql = formatString(updateTableAndInsertTableSQL,new Object[] { contentid,numtotal });
		executeUpdate(sql, SQLType.SQL);
	}
	
	
	public void deleteDataByContentID(String contentID) throws Exception {
		String sql = formatString(deleteDataByContentIDSQL, 
				new Object[] { contentID });
		executeUpdate(sql, SQLType.SQL);
	}
	
	
	public void insert2Log(String contentID) throws Exception {
		String sql = formatString(insert2LogSQL, 
				new Object[] { contentID });
		executeUpdate(sql, SQLType.SQL);
	}
	
	
	/**
	 * Slot order is content ID first, then user ID.
	 */
	public void insert2SendMobileTable(String contentID,String userID) throws Exception {
		String sql = formatString(insert2SendMobileTableSQL,
				new Object[] { contentID,userID });
		executeUpdate(sql, SQLType.SQL);
	}
	
	
	/**
	 * The mobileFormat string fills the template's second slot after the content ID.
	 */
	public void operateDataByContentID(String contentID,String mobileFormat) throws Exception {
		String sql = formatString(operateDataByContentIDSQL,
				new Object[] { contentID,mobileFormat });
		executeUpdate(sql, SQLType.SQL);
	}
	
	
	/**
	 * The argument order must match the template's slots; maxNum is boxed into the Object array as
	 * an Integer.
	 */
	public void operateDataByContentIDAndMaxNum(String contentID,
			int maxNum, String mobileFormat,String userid) throws Exception {
		String sql = formatString(operateDataByContentIDAndMaxNumSQL,
				new Object[] { contentID,maxNum,mobileFormat,userid});
		executeUpdate(sql, SQLType.SQL);
	}
	
	
	/**
	 * Runs a count query and reduces every row and column to the last value visited. That value is
	 * parsed as an int.
	 */
	public int queryFailureNums(String contentID) throws Exception {
		String sql = formatString(queryFailureNumsSQL, 
				new Object[] { contentID });
		  List results = this.query(sql,SQLType.SQL);
		  String result ="";
		  // Each row is a Map of column to value; every entry overwrites result, so only the final
		  // entry of the final row survives. For example, one row with a count column holding 7
		  // gives "7", which is returned as 7.
		  for (Object obj : results) {
			   java.util.Map m = (java.util.Map) obj;
			   Iterator it = m.entrySet().iterator();
			   while (it.hasNext()) {
				   Map.Entry entry = (Map.Entry) it.next();
				   result = entry.getValue().toString();
			  }
		  }
		// If the query returns no rows, result stays empty and Integer.parseInt throws
		// NumberFormatException. Non-integer text such as a decimal also throws.
		return Integer.parseInt(result);
	}
	
	
	/**
	 * Uses the same last-value reduction as queryFailureNums, on the success-count query.
	 */
	public int querySucessNums(String contentID) throws Exception {
		String sql = formatString(querySucessNumsSQL, 
				new Object[] { contentID });
		  List results = this.query(sql,SQLType.SQL);
		  String result ="";
		  for (Object obj : results) {
			   java.util.Map m = (java.util.Map) obj;
			   Iterator it = m.entrySet().iterator();
			   while (it.hasNext()) {
				   Map.Entry entry = (Map.Entry) it.next();
				   result = entry.getValue().toString();
			  }
		  }
		return Integer.parseInt(result);
	}
	
	
	/**
	 * Uses the same last-value reduction and int parsing as queryFailureNums, on the count query
	 * for the content ID.
	 */
	public int queryTMPNumsByContentID(String contentid) throws Exception {
		String sql = formatString(queryTMPNumsByContentIDSQL, 
				new Object[] { contentid });
		  List results = this.query(sql,SQLType.SQL);
		  String result ="";
		  for (Object obj : results) {
			   java.util.Map m = (java.util.Map) obj;
			   Iterator it = m.entrySet().iterator();
			   while (it.hasNext()) {
				   Map.Entry entry = (Map.Entry) it.next();
				   result = entry.getValue().toString();
			  }
		  }
		return Integer.parseInt(result);
	}
	
	
	/**
	 * Uses the same row reduction, but returns the text unparsed; an empty result list yields an
	 * empty string.
	 */
	public String queryTypeByContentID(String contentid) throws Exception {
		String sql = formatString(queryTypeByContentIDSQL, 
				new Object[] { contentid });
		  List results = this.query(sql,SQLType.SQL);
		  String result ="";
		  for (Object obj : results) {
			   java.util.Map m = (java.util.Map) obj;
			   Iterator it = m.entrySet().iterator();
			   while (it.hasNext()) {
				   Map.Entry entry = (Map.Entry) it.next();
				   result = entry.getValue().toString();
			  }
		  }
		return result;
	}
	
	
	public void setOperateComplete(String contentID) throws Exception {
		String sql = formatString(setOperateCompleteSQL,
				new Object[] { contentID });
		executeUpdate(sql, SQLType.SQL);
	}
	
	
	/**
	 * The success count, failure count and content ID fill the template's slots in that order.
	 */
	public void updateSuccessFailureNums(int numsuccess,int numfailed,String contentID) throws Exception {
		String sql = formatString(updateSuccessFailureNumsSQL,
				new Object[] { numsuccess,numfailed,contentID });
		executeUpdate(sql, SQLType.SQL);
	}
	
	
	/**
	 * Uses the same last-value reduction as queryFailureNums; no rows leads to
	 * NumberFormatException from parseInt.
	 */
	public int queryNumsByContentID(String contentId) throws Exception {
		String sql = formatString(queryNumsByContentIDSQL, 
				new Object[] { contentId });
		List results = this.query(sql,SQLType.SQL);
		String result ="";
		 for (Object obj : results) {
			   java.util.Map m = (java.util.Map) obj;
			   Iterator it = m.entrySet().iterator();
			   while (it.hasNext()) {
				   Map.Entry entry = (Map.Entry) it.next();
				   result = entry.getValue().toString();
			  }
		  }
		return Integer.parseInt(result);
	}

	
	
	
	public List<?> queryContentStDataByContentID(String pContentID) throws Exception 
	{
		return this.queryListByArgs(queryContentStDataByContentIDSQL, new Object[] {pContentID});
	}
	
	/**
	 * The SQL is run without formatting or arguments, and every row is returned as given.
	 */
	public List<?> queryTMPContentID() throws Exception 
	{
		return this.query(queryTMPContentIDSQL,SQLType.SQL);
	}

	
	public void updateContentAndSTTotalNum(String contentid,Integer numtotal) throws Exception {
		String sql = formatString(this.updateContentAndSTTotalNumSQL, new Object[] {contentid,numtotal});
		this.executeUpdate(sql, SQLType.SQL);
	}
	
	@Override
	public void judgeRepeatMobile(String contentid) throws Exception {
		// The template text is taken from the SimpleSQL's BaseSqlString, filled with the content
		// ID, and run through the string-based executeUpdate.
		String judgeRepeatMobileSQLTemp = formatString(judgeRepeatMobileSQL.BaseSqlString, new Object[] {contentid});
		this.executeUpdate(judgeRepeatMobileSQLTemp, SQLType.SQL);
	}
}
