/*
 * Runs the database work for MMS content, keyed by content ID. It deletes content and pending-send
 * rows, reads recipient and detail lists, updates states and totals, counts successes, failures
 * and staged rows, and pages through checks. Each method takes one SQL template held in a field,
 * set from outside through the setters, and hands it with its arguments to an inherited BaseDAL
 * helper. String templates are filled by formatString and run as SQL through executeUpdate or
 * query, while SimpleSQL and PageSQL4PartList templates go with an argument array to
 * queryListByArgs, executeUpdateByArgs or queryPageByArgs. The templates are the instance state
 * the methods share, so a method's template must be set before that method is called. The count
 * and type readers reduce a result list to one value by keeping the last column value of the last
 * row.
 */
package com.altaza.business.dal.mms;

import com.altaza.business.idal.mms.ITlMmsContentDAL;
import com.altaza.common.base.BaseDAL;
import com.altaza.common.common.model.Page;
import com.altaza.common.common.model.PageSQL4PartList;
import com.altaza.common.common.model.SQLType;
import com.altaza.common.common.model.SimpleSQL;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Class Name: TlMmsContentDAL
 * 
 */
public class TlMmsContentDAL extends BaseDAL implements ITlMmsContentDAL {
	/* Fields */
	// Logger
	protected static final Log logger = LogFactory.getLog(BaseDAL.class);
	/**
	 * Passed to queryListByArgs with one argument, the content ID.
	 */
	private SimpleSQL queryContentStDataByContentIDSQL;// 根据内容ID查询内容状态信息
	/**
	 * Formatted with the content ID first and the total number second, so the template must expect
	 * them in that order.
	 */
	private String updateContentAndSTTotalNumSQL;// 更新过程表(MW_T_CONTENT_ST)总号码个数

	/**
	 * Run by queryTMPContentID exactly as set, with no formatting and no arguments.
	 */
	public String queryTMPContentIDSQL;
	private String deleteByContentIDSQL;// 根据标识删除MM
	/**
	 * Used as the paging template by queryMMSCheckByArgs, which forwards the caller's start, limit
	 * and argument list to queryPageByArgs.
	 */
	public PageSQL4PartList queryMMSCheckByArgs;// 根据指定的字段的某个字符串查找其标识与IDS里的其中一个匹配的MM信息，IDS可为多个。。。
	/**
	 * Bound with the Integer content ID through executeUpdateByArgs, and the affected-row count
	 * goes back to the caller.
	 */
	public SimpleSQL deleteSendListByContentIdSQL;// 根据信息ID，删除待发送表中相关记录
	/**
	 * Bound with the content ID as a String, whereas the pending-send delete takes an Integer.
	 */
	public SimpleSQL queryMMSSendObject;// 根据内容ID，查找待发送表中的接收号码列表
	private String updateStateByContentIDSQL;// 更新内容状态
	private String updateTableAndInsertTableSQL;// 更新发送表，并写入发送记录表。
	private String deleteDataByContentIDSQL;// 删除发送表相关数据
	private String setOperateCompleteSQL;// 操作完成
	private String queryTMPNumsByContentIDSQL;// 根据内容ID查找过程表中的条数
	private String queryTypeByContentIDSQL;// 根据内容ID查找类型
	private String queryNumsByContentIDSQL;// 根据内容ID查找过程表中的号码个数
	private String operateDataByContentIDAndMaxNumSQL;// 重新操作
	/**
	 * Receives two arguments, the success type and then the content ID. The other two detail
	 * templates take only the content ID.
	 */
	public SimpleSQL queryDetailTypeContent;// 查MMS成功的号码
	public SimpleSQL queryDetailIllegalityContent;// 查MMS非法号码
	private String queryFailureNumsSQL;// 操作失败个数
	private String insert2LogSQL;// 根据内容ID写入日志
	public SimpleSQL queryDetailContent;// 查全部号码
	/**
	 * Held as a SimpleSQL, but judgeRepeatMobile uses only its BaseSqlString text, formatting it
	 * like the plain String templates instead of binding arguments.
	 */
	private SimpleSQL judgeRepeatMobileSQL;// 判断过程表里的号码是否存在重复
	/**
	 * Formatted by operateDataByContentID with the content ID and then the mobile-format flag.
	 */
	private String operateDataByContentIDSQL;
	/**
	 * Formatted by insert2SendMobileTable with the content ID and then the user ID.
	 */
	private String insert2SendMobileTableSQL;
	private String querySucessNumsSQL;// 操作成功个数
	private String updateSuccessFailureNumsSQL;// 更新操作状态后成功、失败的条数

	/* Functions */

	public SimpleSQL getJudgeRepeatMobileSQL() {
		return judgeRepeatMobileSQL;
	}

	public void setJudgeRepeatMobileSQL(SimpleSQL judgeRepeatMobileSQL) {
		this.judgeRepeatMobileSQL = judgeRepeatMobileSQL;
	}

	public String getUpdateContentAndSTTotalNumSQL() {
		return updateContentAndSTTotalNumSQL;
	}

	public void setUpdateContentAndSTTotalNumSQL(
			String updateContentAndSTTotalNumSQL) {
		this.updateContentAndSTTotalNumSQL = updateContentAndSTTotalNumSQL;
	}

	public SimpleSQL getQueryContentStDataByContentIDSQL() {
		return queryContentStDataByContentIDSQL;
	}

	public void setQueryContentStDataByContentIDSQL(
			SimpleSQL queryContentStDataByContentIDSQL) {
		this.queryContentStDataByContentIDSQL = queryContentStDataByContentIDSQL;
	}

	public String getQueryTMPContentIDSQL() {
		return queryTMPContentIDSQL;
	}

	public void setQueryTMPContentIDSQL(String queryTMPContentIDSQL) {
		this.queryTMPContentIDSQL = queryTMPContentIDSQL;
	}

	/**
	 * Set the value <code>queryMMSCheckByArgs</code>.
	 */
	public void setQueryMMSCheckByArgs(PageSQL4PartList queryMMSCheckByArgs) {
		this.queryMMSCheckByArgs = queryMMSCheckByArgs;
	}

	/**
	 * Get the value of <code>queryMMSCheckByArgs</code>.
	 */
	public PageSQL4PartList getQueryMMSCheckByArgs() {
		return this.queryMMSCheckByArgs;
	}

	/**
	 * Set the value <code>deleteByContentIDSQL</code>.
	 */
	public void setDeleteByContentIDSQL(String deleteByContentIDSQL) {
		this.deleteByContentIDSQL = deleteByContentIDSQL;
	}

	/**
	 * Get the value of <code>deleteByContentIDSQL</code>.
	 */
	public String getDeleteByContentIDSQL() {
		return this.deleteByContentIDSQL;
	}

	/**
	 * Set the value <code>deleteSendListByContentIdSQL</code>.
	 */
	public void setDeleteSendListByContentIdSQL(
			SimpleSQL deleteSendListByContentIdSQL) {
		this.deleteSendListByContentIdSQL = deleteSendListByContentIdSQL;
	}

	/**
	 * Set the value <code>queryMMSSendObject</code>.
	 */
	public void setqueryMMSSendObject(SimpleSQL queryMMSSendObject) {
		this.queryMMSSendObject = queryMMSSendObject;
	}

	public void setQueryDetailContent(SimpleSQL queryDetailContent) {
		this.queryDetailContent = queryDetailContent;
	}

	public void setQueryDetailTypeContent(SimpleSQL queryDetailTypeContent) {
		this.queryDetailTypeContent = queryDetailTypeContent;
	}

	public void setQueryDetailIllegalityContent(
			SimpleSQL queryDetailIllegalityContent) {
		this.queryDetailIllegalityContent = queryDetailIllegalityContent;
	}

	public String getUpdateStateByContentIDSQL() {
		return updateStateByContentIDSQL;
	}

	public void setUpdateStateByContentIDSQL(String updateStateByContentIDSQL) {
		this.updateStateByContentIDSQL = updateStateByContentIDSQL;
	}

	public String getUpdateTableAndInsertTableSQL() {
		return updateTableAndInsertTableSQL;
	}

	public void setUpdateTableAndInsertTableSQL(
			String updateTableAndInsertTableSQL) {
		this.updateTableAndInsertTableSQL = updateTableAndInsertTableSQL;
	}

	public String getOperateDataByContentIDAndMaxNumSQL() {
		return operateDataByContentIDAndMaxNumSQL;
	}

	public void setOperateDataByContentIDAndMaxNumSQL(
			String operateDataByContentIDAndMaxNumSQL) {
		this.operateDataByContentIDAndMaxNumSQL = operateDataByContentIDAndMaxNumSQL;
	}

	public String getOperateDataByContentIDSQL() {
		return operateDataByContentIDSQL;
	}

	public void setOperateDataByContentIDSQL(String operateDataByContentIDSQL) {
		this.operateDataByContentIDSQL = operateDataByContentIDSQL;
	}

	public String getInsert2SendMobileTableSQL() {
		return insert2SendMobileTableSQL;
	}

	public void setInsert2SendMobileTableSQL(String insert2SendMobileTableSQL) {
		this.insert2SendMobileTableSQL = insert2SendMobileTableSQL;
	}

	public String getQuerySucessNumsSQL() {
		return querySucessNumsSQL;
	}

	public void setQuerySucessNumsSQL(String querySucessNumsSQL) {
		this.querySucessNumsSQL = querySucessNumsSQL;
	}

	public String getUpdateSuccessFailureNumsSQL() {
		return updateSuccessFailureNumsSQL;
	}

	public void setUpdateSuccessFailureNumsSQL(
			String updateSuccessFailureNumsSQL) {
		this.updateSuccessFailureNumsSQL = updateSuccessFailureNumsSQL;
	}

	public String getQueryFailureNumsSQL() {
		return queryFailureNumsSQL;
	}

	public void setQueryFailureNumsSQL(String queryFailureNumsSQL) {
		this.queryFailureNumsSQL = queryFailureNumsSQL;
	}

	public String getInsert2LogSQL() {
		return insert2LogSQL;
	}

	public void setInsert2LogSQL(String insert2LogSQL) {
		this.insert2LogSQL = insert2LogSQL;
	}

	public String getDeleteDataByContentIDSQL() {
		return deleteDataByContentIDSQL;
	}

	public void setDeleteDataByContentIDSQL(String deleteDataByContentIDSQL) {
		this.deleteDataByContentIDSQL = deleteDataByContentIDSQL;
	}

	public String getSetOperateCompleteSQL() {
		return setOperateCompleteSQL;
	}

	public void setSetOperateCompleteSQL(String setOperateCompleteSQL) {
		this.setOperateCompleteSQL = setOperateCompleteSQL;
	}

	public String getQueryTMPNumsByContentIDSQL() {
		return queryTMPNumsByContentIDSQL;
	}

	public void setQueryTMPNumsByContentIDSQL(String queryTMPNumsByContentIDSQL) {
		this.queryTMPNumsByContentIDSQL = queryTMPNumsByContentIDSQL;
	}

	public String getQueryTypeByContentIDSQL() {
		return queryTypeByContentIDSQL;
	}

	public void setQueryTypeByContentIDSQL(String queryTypeByContentIDSQL) {
		this.queryTypeByContentIDSQL = queryTypeByContentIDSQL;
	}

	public String getQueryNumsByContentIDSQL() {
		return queryNumsByContentIDSQL;
	}

	public void setQueryNumsByContentIDSQL(String queryNumsByContentIDSQL) {
		this.queryNumsByContentIDSQL = queryNumsByContentIDSQL;
	}

	/**
	 * 根据指定的字段的某个字符串查找其标识与IDS里的其中一个匹配的MM信息，IDS可为多个。。。
	 * 
	 * @param start
	 *            开始
	 * @param limit
	 *            每页记录数
	 * @param args
	 *            参数
	 * @return 每页数据集合
	 * @throws Exception
	 *             异常信息
	 */
	@Override
	public Page queryMMSCheckByArgs(Long start, Long limit, Object... args)
			throws Exception {
		// Passes start, limit and the varargs unchanged to queryPageByArgs along with the check
		// template, and returns its page as it comes back.
		Page _page = super.queryPageByArgs(this.queryMMSCheckByArgs, start,
				limit, args);
		return _page;
	}

	/**
	 * 根据指定MM的标识删除。
	 * 
	 * @param contentid
	 *            MM标识。
	 */
	@Override
	public void deleteByContentID(String contentid) throws Exception {
		// The template receives the result of checkIdList, not the raw contentid string.
		String sql = formatString(deleteByContentIDSQL,
				new Object[] { checkIdList(contentid) });
		// The finished string is executed directly and nothing is returned, so the caller cannot
		// see how many rows were removed.
		super.executeUpdate(sql, SQLType.SQL);
	}

	/**
	 * 根据信息ID，删除待发送表中相关记录
	 * 
	 * @param numContentId
	 *            内容ID
	 * @return 执行影响的记录数
	 * @throws Exception
	 *             异常
	 */
	@Override
	public int deleteSendListByContentId(Integer numContentId) throws Exception {
		// Unlike the String-template deletes, this passes the ID as a separate argument and
		// returns the count from executeUpdateByArgs.
		return super.executeUpdateByArgs(this.deleteSendListByContentIdSQL,
				new Object[] { numContentId });
	}

	/**
	 * 根据内容ID，查找待发送表中的接收号码列表
	 * 
	 * @param numContentId
	 *            内容ID
	 * @return 待发送表数据
	 * @throws Exception
	 *             异常
	 */
	@Override
	public List queryMMSSendObject(String numContentId) throws Exception {
		return super.queryListByArgs(this.queryMMSSendObject,
				new Object[] { numContentId });
	}

	/**
	 * 查询号码列表
	 * 
	 * @param contentId
	 * @param successType
	 *            （= 0'失败'，= 1'成功'，= -1 '全部'）
	 * @return 号码列表
	 * @throws Exception
	 *             异常信息
	 */
	@Override
	public List queryDetailByContentId(Integer contentId, Integer successType)
			throws Exception {
		// A null successType skips every branch and falls through to return null.
		if (successType != null) {
			// -1 selects the all-numbers template, with the content ID as its only argument.
			if (successType.intValue() == -1)
				return super.queryListByArgs(this.queryDetailContent,
						new Object[] { contentId });

			// 0 selects the illegal-number template, again with only the content ID.
			if (successType.intValue() == 0)
				return super.queryListByArgs(
						this.queryDetailIllegalityContent,
						new Object[] { contentId });

			// 1 itself is passed as the first argument ahead of the content ID, so for content 42
			// the success template gets {1, 42}.
			if (successType.intValue() == 1)
				return super.queryListByArgs(this.queryDetailTypeContent,
						new Object[] { successType, contentId });
		}
		// Any other value, such as 2, also yields null rather than an empty list, so callers must
		// check for null.
		return null;
	}

	/**
	 * 更新内容状态
	 * 
	 * @param contentid
	 *            内容ID
	 * @throws Exception
	 *             异常
	 */
	@Override
	public void updateStateByContentID(String contentid) throws Exception {
		// Only the content ID is supplied, so anything else the update needs must already be in
		// the template text.
		String sql = formatString(updateStateByContentIDSQL,
				new Object[] { contentid });
		super.executeUpdate(sql, SQLType.SQL);
	}

	/**
	 * 更新发送表，并写入发送记录表。
	 * 
	 * @param contentid
	 *            内容ID
	 * @param numtotal
	 *            总个数
	 * @throws Exception
	 *             异常
	 */
	@Override
	public void updateTableAndInsertTable(String contentid, String numtotal)
			throws Exception {
		// numtotal arrives as a String and is formatted after contentid, for example {"42",
		// "100"}.
		String sql = formatString(
				updateTableAndInsertTableSQL, new Object[] { contentid,
						numtotal });
		super.executeUpdate(sql, SQLType.SQL);
	}

	/**
	 * 删除发送表相关数据
	 * 
	 * @param contentID
	 *            内容ID
	 * @throws Exception
	 *             异常
	 */
	@Override
	public void deleteDataByContentID(String contentID) throws Exception {
		String sql = formatString(deleteDataByContentIDSQL,
				new Object[] { contentID });
		super.executeUpdate(sql, SQLType.SQL);
	}

	/**
	 * 根据内容ID写入日志
	 * 
	 * @param contentID
	 *            内容ID
	 * @throws Exception
	 *             异常
	 */
	@Override
	public void insert2Log(String contentID) throws Exception {
		String sql = formatString(insert2LogSQL, new Object[] { contentID });
		super.executeUpdate(sql, SQLType.SQL);
	}

	/**
	 * 写入发送号码表
	 * 
	 * @param contentID
	 *            内容ID
	 * @param userID
	 *            用户ID
	 * @throws Exception
	 *             异常
	 */
	@Override
	public void insert2SendMobileTable(String contentID, String userID)
			throws Exception {
		// The order is content ID then user ID. Swapping them here or in the template would write
		// each value into the other's place.
		String sql = formatString(insert2SendMobileTableSQL,
				new Object[] { contentID, userID });
		super.executeUpdate(sql, SQLType.SQL);
	}

	/**
	 * 根据内容ID处理数据
	 * 
	 * @param contentID
	 *            内容ID
	 * @param mobileFormat
	 *            是否启用手机号验证 1启用 0不启用
	 * @throws Exception
	 *             异常
	 */
	@Override
	public void operateDataByContentID(String contentID, String mobileFormat)
			throws Exception {
		// mobileFormat is passed through unchecked, so any value other than the documented 1 or 0
		// reaches the template as it is.
		String sql = formatString(operateDataByContentIDSQL,
				new Object[] { contentID, mobileFormat });
		super.executeUpdate(sql, SQLType.SQL);
	}

	/**
	 * 根据内容ID和最大个数处理数据
	 * 
	 * @param contentID
	 *            内容ID
	 * @param maxNum
	 *            最大个数
	 * @param mobileFormat
	 *            是否启用手机号验证 1启用 0不启用
	 * @param userid
	 *            用户id
	 * @throws Exception
	 *             异常
	 */
	@Override
	public void operateDataByContentIDAndMaxNum(String contentID, int maxNum,
			String mobileFormat, String userid) throws Exception {
		// The int maxNum is boxed and formatted second, giving the order content ID, maxNum,
		// mobileFormat, userid, for example {"42", 500, "1", "7"}.
		String sql = formatString(
				operateDataByContentIDAndMaxNumSQL, new Object[] { contentID,
						maxNum, mobileFormat, userid });
		super.executeUpdate(sql, SQLType.SQL);
	}

	/**
	 * 操作失败个数
	 * 
	 * @param contentID
	 *            内容ID
	 * @return 条数
	 * @throws Exception
	 *             异常
	 */
	@Override
	public int queryFailureNums(String contentID) throws Exception {
		String sql = formatString(this.queryFailureNumsSQL,
				new Object[] { contentID });
		// Each row is cast to a Map from column to value in the loop below.
		List results = super.query(sql, SQLType.SQL);
		// Starts empty, so a query that returns no rows leaves "" here, and Integer.parseInt then
		// throws NumberFormatException instead of returning 0.
		String result = "";
		// Every row and every column is visited, and each value overwrites result, so only the
		// last column of the last row survives. For example, one row {COUNT=3} gives "3".
		for (Object obj : results) {
			Map m = (Map) obj;
			Iterator it = m.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				// A null column value would make toString throw a NullPointerException.
				result = entry.getValue().toString();
			}
		}

		// A value that is not a plain integer, such as "3.0", also fails to parse and throws
		// NumberFormatException.
		return Integer.parseInt(result);
	}

	/**
	 * 操作成功个数
	 * 
	 * @param contentID
	 *            内容ID
	 * @return 条数
	 * @throws Exception
	 *             异常
	 */
	@Override
	public int querySucessNums(String contentID) throws Exception {
		// Uses the same last-value reduction as queryFailureNums, and fails the same way on an
		// empty result, but runs the success-count template.
		String sql = formatString(this.querySucessNumsSQL,
				new Object[] { contentID });
		List results = super.query(sql, SQLType.SQL);
		String result = "";
		for (Object obj : results) {
			Map m = (Map) obj;
			Iterator it = m.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				result = entry.getValue().toString();
			}
		}

		return Integer.parseInt(result);
	}

	/**
	 * 根据内容ID查找过程表中的条数
	 * 
	 * @param contentid
	 *            内容ID
	 * @return 个数
	 * @throws Exception
	 *             异常
	 */
	@Override
	public int queryTMPNumsByContentID(String contentid) throws Exception {
		// Uses the same last-value reduction, applied to the staging-table row count.
		String sql = formatString(
				this.queryTMPNumsByContentIDSQL, new Object[] { contentid });
		List results = super.query(sql,
				SQLType.SQL);
		String result = "";
		for (Object obj : results) {
			Map m = (Map) obj;
			Iterator it = m.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				result = entry.getValue().toString();
			}
		}

		// An empty result throws NumberFormatException here rather than yielding 0.
		return Integer.parseInt(result);
	}

	/**
	 * 根据内容ID查找类型
	 * 
	 * @param contentid
	 *            内容ID
	 * @return 类型
	 * @throws Exception
	 *             异常
	 */
	@Override
	public String queryTypeByContentID(String contentid) throws Exception {
		// Uses the same last-value reduction as the count readers, but returns the text without
		// parsing it.
		String sql = formatString(
				this.queryTypeByContentIDSQL, new Object[] { contentid });
		List results = super.query(sql, SQLType.SQL);
		String result = "";
		for (Object obj : results) {
			Map m = (Map) obj;
			Iterator it = m.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				result = entry.getValue().toString();
			}
		}

		// With no rows this returns the empty string, not null and not an exception.
		return result;
	}

	/**
	 * 操作完成
	 * 
	 * @param contentID
	 *            内容ID
	 * @throws Exception
	 *             异常
	 */
	@Override
	public void setOperateComplete(String contentID) throws Exception {
		String sql = formatString(setOperateCompleteSQL,
				new Object[] { contentID });
		super.executeUpdate(sql, SQLType.SQL);
	}

	/**
	 * 更新操作状态后成功、失败的条数
	 * 
	 * @param numsuccess
	 *            成功条数
	 * @param numfailed
	 *            失败条数
	 * @param contentID
	 *            内容ID
	 * @throws Exception
	 *             异常
	 */
	@Override
	public void updateSuccessFailureNums(int numsuccess, int numfailed,
			String contentID) throws Exception {
		// The two ints are formatted before the content ID, for example {80, 20, "42"} for 80
		// successes and 20 failures on content 42.
		String sql = formatString(
				updateSuccessFailureNumsSQL, new Object[] { numsuccess,
						numfailed, contentID });
		super.executeUpdate(sql, SQLType.SQL);

	}

	/**
	 * 根据内容ID查找过程表中的号码个数
	 * 
	 * @param contentId
	 *            内容ID
	 * @return 个数
	 * @throws Exception
	 *             异常
	 */
	@Override
	public int queryNumsByContentID(String contentId) throws Exception {
		// Uses the same last-value reduction as the other count readers, run through the
		// number-count template.
		String sql = formatString(this.queryNumsByContentIDSQL,
				new Object[] { contentId });
		List results = super.query(sql, SQLType.SQL);
		String result = "";
		for (Object obj : results) {
			Map m = (Map) obj;
			Iterator it = m.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				result = entry.getValue().toString();
			}
		}

		return Integer.parseInt(result);
	}

	/**
	 * 根据内容ID查询内容状态信息
	 * 
	 * @param pContentID
	 *            内容ID
	 * @return 内容状态信息列表
	 * @throws Exception
	 *             异常
	 */
	@Override
	public List<?> queryContentStDataByContentID(String pContentID)
			throws Exception {
		// Binds the content ID as the single argument and returns the list from queryListByArgs as
		// it comes back.
		return super.queryListByArgs(this.queryContentStDataByContentIDSQL,
				new Object[] { pContentID });
	}

	/**
	 * 过程表中的内容信息集合
	 * 
	 * @return 内容信息集合
	 * @throws Exception
	 *             异常
	 */
	@Override
	public List<?> queryTMPContentID() throws Exception {
		// The template is run without formatting or arguments, so it must be complete SQL as set.
		return super.query(this.queryTMPContentIDSQL, SQLType.SQL);
	}

	/**
	 * 更新内容状态、总号码个数
	 * 
	 * @param contentid
	 *            内容ID
	 * @param numtotal
	 *            总个数
	 * @throws Exception
	 *             异常
	 */
	@Override
	public void updateContentAndSTTotalNum(String contentid, Integer numtotal)
			throws Exception {
		// numtotal is an Integer here, unlike the String taken by updateTableAndInsertTable. The
		// order is content ID then total.
		String sql = formatString(
				updateContentAndSTTotalNumSQL,
				new Object[] { contentid, numtotal });
		super.executeUpdate(sql, SQLType.SQL);

	}

	/**
	 * 判断过程表里的号码是否存在重复
	 * 
	 * @param contentid
	 *            参数
	 * @throws Exception
	 *             异常
	 */
	@Override
	public void judgeRepeatMobile(String contentid) throws Exception {
		// Only the BaseSqlString of the SimpleSQL is used, formatted with the content ID. If
		// judgeRepeatMobileSQL is null, this field access throws NullPointerException.
		String judgeRepeatMobileSQLTemp = formatString(this.judgeRepeatMobileSQL.BaseSqlString,
				new Object[] { contentid });
		// The statement runs as an update and the method returns nothing, so its only result is
		// whatever rows the template changes.
		super.executeUpdate(judgeRepeatMobileSQLTemp, SQLType.SQL);
	}
}
