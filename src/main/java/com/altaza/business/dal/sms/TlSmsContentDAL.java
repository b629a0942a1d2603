/*
 * Provides data access for SMS content tasks: counting, moving and updating the numbers sent for a
 * content ID, updating status and totals, and reading send details and group sizes. Every SQL
 * statement is injected through a setter before use. Plain String templates are passed with their
 * arguments to formatString or StringFormat.format, then run through executeUpdate or query as raw
 * SQL. SimpleSQL and PageSQL4PartList objects go through BaseDAL's queryListByArgs,
 * executeUpdateByArgs and queryPageByArgs. The count readers turn the maps returned by query into
 * a single int.
 */
package com.altaza.business.dal.sms;

import com.altaza.business.idal.sms.ITlSmsContentDAL;
import com.altaza.common.base.BaseDAL;
import com.altaza.common.common.model.Page;
import com.altaza.common.common.model.PageSQL4PartList;
import com.altaza.common.common.model.SQLType;
import com.altaza.common.common.model.SimpleSQL;
import com.altaza.common.common.util.StringFormat;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * @description  短信内容表实现类
 */
public class TlSmsContentDAL extends BaseDAL implements ITlSmsContentDAL {

    private static final long serialVersionUID = 358171778855491610L;

    /**
     * The log category is BaseDAL.class, so any messages from this logger appear under BaseDAL's
     * name rather than this class's.
     */
    protected static final Log logger = LogFactory.getLog(BaseDAL.class);
    
	/**
	 * Run by updateRefTime with the template ID as its only argument.
	 */
	public SimpleSQL  updateRefTimeSQL;
	/**
	 * @description 根据任务的ID删除指定任务中已发送的数据
	 */
	public SimpleSQL  deleteSendListByContentIdSQL;
	/**
	 * @description 查询所有手机号码 || 查询已发送成功的手机号码 || 查询已发送失败的手机号码 【查询信息】
	 */
	public SimpleSQL queryDetailContent;
	/**
	 * @description 根据任务状态查询全部手机号码 || 查询不同状态的任务下的详细信息
	 */
	public SimpleSQL queryDetailTypeContent;
	
	/**
	 * Paged statement used by FuzzyQuerySMSContentByName; its placeholders take the caller's
	 * varargs in order.
	 */
	public PageSQL4PartList	fuzzyQuerySMSContentByNameSQL;
	
	/**
	 * These String templates are filled by formatString and run as raw SQL. Each one stays null
	 * until its setter is called, and the method that reads it cannot run without it.
	 */
	private	String	updateTableAndInsertTableSQL;
	private String	updateSuccessFailureNumsSQL;
	private String	updateStateByContentIDSQL;
	private String	setOperateCompleteSQL;
	private String	queryTypeByContentIDSQL;
	private String	queryTMPNumsByContentIDSQL;
	private String	querySucessNumsSQL;
	private String	queryNumsByContentIDSQL;
	private String	queryFailureNumsSQL;
	private String	operateDataByContentIDAndMaxNumSQL;
	private String	operateDataByContentIDSQL;
	private String	insert2LogSQL;
	private String	deleteDataByContentIDSQL;
	private String	insert2SendMobileTableSQL;
	private String queryTMPContentIDSQL;
	
	//查询短信内容信息
	private  SimpleSQL queryContentStDataByContentIDSQL;
	private String updateContentAndSTTotalNumSQL;
	/**
	 * Only its BaseSqlString is used, and it is formatted with the content ID in
	 * judgeRepeatMobile.
	 */
	private SimpleSQL judgeRepeatMobileSQL;
	//计算用户所选组的人数总和
	public SimpleSQL countUseryGroupMembersByGroupIdsSQL;
	//计算用户所选组的人数总和
	public SimpleSQL countSMSUseryGroupMembersByGroupIdsSQL;
	//查询任务总数
	public SimpleSQL numGroupLimitByProductIdSQL;
	//查询成功发送数
	public SimpleSQL numSuccNumByContentIdSQL;
	
	public void setJudgeRepeatMobileSQL(SimpleSQL judgeRepeatMobileSQL) {
		this.judgeRepeatMobileSQL = judgeRepeatMobileSQL;
	}
	public void setUpdateContentAndSTTotalNumSQL(
			String updateContentAndSTTotalNumSQL) {
		this.updateContentAndSTTotalNumSQL = updateContentAndSTTotalNumSQL;
	}
	public void setQueryContentStDataByContentIDSQL(
			SimpleSQL queryContentStDataByContentIDSQL) {
		this.queryContentStDataByContentIDSQL = queryContentStDataByContentIDSQL;
	}
	public void setQueryTMPContentIDSQL(String queryTMPContentIDSQL) {
		this.queryTMPContentIDSQL = queryTMPContentIDSQL;
	}
	public void setQueryDetailTypeContent(SimpleSQL queryDetailTypeContent) {
		this.queryDetailTypeContent = queryDetailTypeContent;
	}
	public void setQueryDetailContent(SimpleSQL queryDetailContent) {
		this.queryDetailContent = queryDetailContent;
	}
	public void setDeleteSendListByContentIdSQL(
			SimpleSQL deleteSendListByContentIdSQL) {
		this.deleteSendListByContentIdSQL = deleteSendListByContentIdSQL;
	}
	public void setUpdateStateByContentIDSQL(String updateStateByContentIDSQL) {
		this.updateStateByContentIDSQL = updateStateByContentIDSQL;
	}
	public void setQueryTMPNumsByContentIDSQL(String queryTMPNumsByContentIDSQL) {
		this.queryTMPNumsByContentIDSQL = queryTMPNumsByContentIDSQL;
	}
	public void setInsert2SendMobileTableSQL(String insert2SendMobileTableSQL) {
		this.insert2SendMobileTableSQL = insert2SendMobileTableSQL;
	}
	public void setDeleteDataByContentIDSQL(String deleteDataByContentIDSQL) {
		this.deleteDataByContentIDSQL = deleteDataByContentIDSQL;
	}
	public void setInsert2LogSQL(String insert2LogSQL) {
		this.insert2LogSQL = insert2LogSQL;
	}
	public void setOperateDataByContentIDSQL(String operateDataByContentIDSQL) {
		this.operateDataByContentIDSQL = operateDataByContentIDSQL;
	}
	public void setOperateDataByContentIDAndMaxNumSQL(
			String operateDataByContentIDAndMaxNumSQL) {
		this.operateDataByContentIDAndMaxNumSQL = operateDataByContentIDAndMaxNumSQL;
	}
	public void setQueryFailureNumsSQL(String queryFailureNumsSQL) {
		this.queryFailureNumsSQL = queryFailureNumsSQL;
	}
	public void setQueryNumsByContentIDSQL(String queryNumsByContentIDSQL) {
		this.queryNumsByContentIDSQL = queryNumsByContentIDSQL;
	}
	public void setQuerySucessNumsSQL(String querySucessNumsSQL) {
		this.querySucessNumsSQL = querySucessNumsSQL;
	}
	public void setQueryTypeByContentIDSQL(String queryTypeByContentIDSQL) {
		this.queryTypeByContentIDSQL = queryTypeByContentIDSQL;
	}
	public void setSetOperateCompleteSQL(String setOperateCompleteSQL) {
		this.setOperateCompleteSQL = setOperateCompleteSQL;
	}
	public void setUpdateSuccessFailureNumsSQL(String updateSuccessFailureNumsSQL) {
		this.updateSuccessFailureNumsSQL = updateSuccessFailureNumsSQL;
	}
	public void setUpdateTableAndInsertTableSQL(String updateTableAndInsertTableSQL) {
		this.updateTableAndInsertTableSQL = updateTableAndInsertTableSQL;
	}
	public void setFuzzyQuerySMSContentByNameSQL(
			PageSQL4PartList fuzzyQuerySMSContentByNameSQL) {
		this.fuzzyQuerySMSContentByNameSQL = fuzzyQuerySMSContentByNameSQL;
	}
	/**
	 * @description  根据短信模板ID 更新模板引用次数
	 */
	public void setUpdateRefTimeSQL(SimpleSQL updateRefTimeSQL) {
		this.updateRefTimeSQL = updateRefTimeSQL;
	}
	

	public void setCountUseryGroupMembersByGroupIdsSQL(
			SimpleSQL countUseryGroupMembersByGroupIdsSQL) {
		this.countUseryGroupMembersByGroupIdsSQL = countUseryGroupMembersByGroupIdsSQL;
	}
	
	public void setCountSMSUseryGroupMembersByGroupIdsSQL(
			SimpleSQL countSMSUseryGroupMembersByGroupIdsSQL) {
		this.countSMSUseryGroupMembersByGroupIdsSQL = countSMSUseryGroupMembersByGroupIdsSQL;
	}
	public void setNumGroupLimitByProductIdSQL(SimpleSQL numGroupLimitByProductIdSQL) {
		this.numGroupLimitByProductIdSQL = numGroupLimitByProductIdSQL;
	}
	public void setNumSuccNumByContentIdSQL(SimpleSQL numSuccNumByContentIdSQL) {
		this.numSuccNumByContentIdSQL = numSuccNumByContentIdSQL;
	}
	
	/**
	 * Returns the affected-row count that executeUpdateByArgs reports.
	 */
	public int updateRefTime(Integer numTemplateId) throws Exception {
		return this.executeUpdateByArgs(updateRefTimeSQL, numTemplateId);
	}
	
	public Page FuzzyQuerySMSContentByName(Long start, Long limit,
			Object... args) throws Exception {
		return this.queryPageByArgs(fuzzyQuerySMSContentByNameSQL, 
				start, limit, args);
	}
	
	public int deleteSendListByContentId(Integer numContentId) throws Exception {
		return this.executeUpdateByArgs(deleteSendListByContentIdSQL, numContentId);
	}
	
	public void deleteDataByContentID(String contentID) throws Exception {
		String sql = formatString(deleteDataByContentIDSQL, contentID);
		executeUpdate(sql, SQLType.SQL);
	}
	
	public void insert2Log(String contentID) throws Exception {
		String sql = formatString(insert2LogSQL, contentID);
		executeUpdate(sql, SQLType.SQL);
	}
	
	public void insert2SendMobileTable(String contentID, String userID) throws Exception {
		String sql = formatString(insert2SendMobileTableSQL, contentID, userID);
		executeUpdate(sql, SQLType.SQL);
	}
	
	public void operateDataByContentID(String contentID, String mobileFormat) throws Exception {
		String sql = formatString(operateDataByContentIDSQL, contentID, mobileFormat);
		executeUpdate(sql, SQLType.SQL);
	}
	
	/**
	 * Arguments reach formatString in the order contentID, maxNum, mobileFormat, userID, so the
	 * template's placeholders must follow that order.
	 */
	public void operateDataByContentIDAndMaxNum(String contentID,
			int maxNum, String mobileFormat, String userID) throws Exception {
		String sql = formatString(operateDataByContentIDAndMaxNumSQL, contentID, maxNum, mobileFormat, userID);
		executeUpdate(sql, SQLType.SQL);
		
	}
	
	/**
	 * Each column of each returned row overwrites result, so the last value read wins; a single
	 * row {cnt=5} gives 5. With no rows, result stays "" and Integer.parseInt throws
	 * NumberFormatException. A null column value throws NullPointerException at toString.
	 */
	public int queryFailureNums(String contentID) throws Exception {
		int retun = 0;
		String sql = formatString(queryFailureNumsSQL, contentID);
		List results = query(sql, SQLType.SQL);
		String result = "";
		// 遍历
		for (Object obj : results) {
			Map m = (Map) obj;
			for (Iterator it = m.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				result = entry.getValue().toString();
			}
		}
		retun = Integer.parseInt(result);
		return retun;
	}
	
	/**
	 * Reads the count the same way as queryFailureNums. The last value is kept, and no rows or a
	 * null value raises an exception.
	 */
	public int queryNumsByContentID(String contentId)
			throws Exception {
		int retun = 0;
		String sql = formatString(queryNumsByContentIDSQL, contentId);
		List results = query(sql, SQLType.SQL);
		String result = "";
		// 遍历
		for (Object obj : results) {
			Map m = (Map) obj;
			Iterator it = m.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				result = entry.getValue().toString();
			}
		}
		retun = Integer.parseInt(result);
		return retun;
	}
	
	/**
	 * Uses the same last-value parse as queryFailureNums, applied to querySucessNumsSQL.
	 */
	public int querySucessNums(String contentID)
			throws Exception {
		int retun = 0;
		String sql = formatString(querySucessNumsSQL, contentID);
		List results = query(sql, SQLType.SQL);
		String result = "";
		// 遍历
		for (Object obj : results) {
			Map m = (Map) obj;
			for (Iterator it = m.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				result = entry.getValue().toString();
			}
		}
		retun = Integer.parseInt(result);
		return retun;
	}
	/**
	 * Uses the same last-value parse as queryFailureNums, applied to queryTMPNumsByContentIDSQL.
	 */
	public int queryTMPNumsByContentID(String contentid) throws Exception {
		int retun = 0;
		String sql = formatString(queryTMPNumsByContentIDSQL, contentid);
		List results = query(sql, SQLType.SQL);
		
		// 遍历
		String result = "";
		for (Object obj : results) {
			Map m = (Map) obj;
			for (Iterator it = m.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				result = entry.getValue().toString();
			}
		}
		retun = Integer.parseInt(result);
		return retun;
	}
	/**
	 * Returns the last column value as text without parsing it, so no rows yields "" instead of an
	 * exception.
	 */
	public String queryTypeByContentID(String contentid) throws Exception {
		String sql = formatString(queryTypeByContentIDSQL, contentid);
		List results = query(sql, SQLType.SQL);
		
		// 遍历
		String result = "";
		for (Object obj : results) {
			Map m = (Map) obj;
			for (Iterator it = m.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				result = entry.getValue().toString();
			}
		}
		return result;
	}
	
	public void setOperateComplete(String contentID) throws Exception {
		String sql = formatString(setOperateCompleteSQL, contentID);
		executeUpdate(sql, SQLType.SQL);		
	}
	
	public void updateStateByContentID(String contentid) throws Exception {
		String sql = formatString(updateStateByContentIDSQL, contentid);
		executeUpdate(sql, SQLType.SQL);
	}
	
	/**
	 * The template receives success count, failure count and content ID, in that order.
	 */
	public void updateSuccessFailureNums(int numsuccess, int numfailed,
			String contentID) throws Exception {
		String sql = formatString(updateSuccessFailureNumsSQL, numsuccess, numfailed, contentID);
		executeUpdate(sql, SQLType.SQL);
	}
	
	/**
	 * numtotal is passed as text. updateContentAndSTTotalNum passes it as an Integer.
	 */
	public void updateTableAndInsertTable(String contentid, String numtotal) throws Exception {
		String sql = formatString(updateTableAndInsertTableSQL, contentid, numtotal);
		executeUpdate(sql, SQLType.SQL);
	}
	
	/**
	 * Used by updateSmsContentStatusAndSt, which formats it with StringFormat.format instead of
	 * formatString.
	 */
	public String updateSmsContentStatusAndStSQL;
	
	public void setUpdateSmsContentStatusAndStSQL(
			String updateSmsContentStatusAndStSQL) {
		this.updateSmsContentStatusAndStSQL = updateSmsContentStatusAndStSQL;
	}
	
	/**
	 * A null successType returns null without querying. A value of -1 lists every number through
	 * queryDetailContent. Any other value picks a comparison fragment for queryDetailTypeContent,
	 * which receives it ahead of contentId: 1 gives "= 1", and 0 or 2 give "!= 1".
	 */
	@SuppressWarnings("unchecked")
	public List queryDetailByContentId(Integer contentId, Integer successType)
			throws Exception {

		if ((successType == null))
			return null;
		String where = "";

		if (successType == -1) {
			return this.queryListByArgs(queryDetailContent, contentId);
		} else {
			// True only when successType is 1.
			if ((successType - 1) == 0) {
				successType = 1;
				where = "= 1";
			} else {
				successType = 0;
				where = "!= 1";
			}

			return this.queryListByArgs(queryDetailTypeContent, where,
					contentId);
		}
	}
	
	/**
	 * Runs the template as it stands, with no formatting and no arguments.
	 */
	public List queryTMPContentID() throws Exception {
		return query(queryTMPContentIDSQL, SQLType.SQL);
	}
	
	//根据短信任务ID查询实体数据
	public List<?> queryContentStDataByContentID(String contentID) throws Exception {
		return queryListByArgs(queryContentStDataByContentIDSQL, contentID);
	}
	
	public void updateContentAndSTTotalNum(String contentid, Integer numtotal) throws Exception {
		String sql = formatString(updateContentAndSTTotalNumSQL, contentid, numtotal);
		executeUpdate(sql, SQLType.SQL);
	}
	
	/**
	 * Formats the SimpleSQL's raw BaseSqlString with the content ID and runs it as an update,
	 * bypassing executeUpdateByArgs.
	 */
	public void judgeRepeatMobile(String contentid) throws Exception {
		String judgeRepeatMobileSQLTemp=formatString(judgeRepeatMobileSQL.BaseSqlString, contentid);
		executeUpdate(judgeRepeatMobileSQLTemp, SQLType.SQL);		
	}
	/**
	 * 功能描述:计算用户所选组的人数总合
	 */
	@Override
	public int countUseryGroupMembersByGroupIds(String userGroupIds)
			throws Exception {
		// Only the first row is read, and within it the last column's value is kept. It returns 0
		// when the list is empty, while a null value throws NullPointerException.
		int reNumbers=0;
		List<?> list=queryListByArgs(countUseryGroupMembersByGroupIdsSQL, userGroupIds);
		if(list.size()>0)
		{
			Map map=(Map)list.get(0);//获取查询结果集合
			Iterator it=map.entrySet().iterator();
			while (it.hasNext())
			{
				Map.Entry entry=(Map.Entry)it.next();
				reNumbers=Integer.parseInt(entry.getValue().toString());
			}
			
		}
		return reNumbers;
	}
	
	/**
	 * Unlike countUseryGroupMembersByGroupIds, null and blank values are skipped, so they leave
	 * the result at 0 or at the last parseable value. A non-numeric string still throws
	 * NumberFormatException.
	 */
	public int countSMSUseryGroupMembersByGroupIds(String userGroupIds) throws Exception{
		int reNumbers = 0;
		List<?> list = queryListByArgs(countSMSUseryGroupMembersByGroupIdsSQL, userGroupIds);
		if(list.size() > 0){
			Map map = (Map) list.get(0);
			Iterator it = map.entrySet().iterator();
			while(it.hasNext()){
				Map.Entry entry=(Map.Entry)it.next();
				if(null != entry.getValue()) {
					String numStr = entry.getValue().toString();
					if(StringUtils.isNotBlank(numStr)) {
						reNumbers = Integer.parseInt(numStr);
					}
				}
			}
		}
		return reNumbers;
	}
	
	/**
	 * The varargs are handed straight to StringFormat.format, so their count and order must match
	 * the template's placeholders.
	 */
	@Override
	public void updateSmsContentStatusAndSt(Object... args) throws Exception {
		String sql = StringFormat.format(updateSmsContentStatusAndStSQL, args);
		executeUpdate(sql, SQLType.SQL);
	}
	
	/**
	 * Takes a content ID and reads the first row of numGroupLimitByProductIdSQL. Null and blank
	 * values are skipped, and an empty result gives 0.
	 */
	@Override
	public int numGroupLimitByProductId(String contentId) throws Exception{
		int reNumbers = 0;
		List<?> list = queryListByArgs(numGroupLimitByProductIdSQL, contentId);
		if(list.size() > 0){
			Map map = (Map) list.get(0);
			Iterator it = map.entrySet().iterator();
			while(it.hasNext()){
				Map.Entry entry=(Map.Entry)it.next();
				if(null != entry.getValue()) {
					String numStr = entry.getValue().toString();
					if(StringUtils.isNotBlank(numStr)) {
						reNumbers = Integer.parseInt(numStr);
					}
				}
			}
		}
		return reNumbers;
	}
	
	/**
	 * Reads numSuccNumByContentIdSQL for the given content ID, using the same first-row rule that
	 * skips null and blank values and falls back to 0.
	 */
	@Override
	public int numSuccNumberByProductId(String contentId) throws Exception{
		int reNumbers = 0;
		List<?> list = queryListByArgs(numSuccNumByContentIdSQL, contentId);
		if(list.size() > 0){
			Map map = (Map) list.get(0);
			Iterator it = map.entrySet().iterator();
			while(it.hasNext()){
				Map.Entry entry=(Map.Entry)it.next();
				if(null != entry.getValue()) {
					String numStr = entry.getValue().toString();
					if(StringUtils.isNotBlank(numStr)) {
						reNumbers = Integer.parseInt(numStr);
					}
				}
			}
		}
		return reNumbers;
	}
}
