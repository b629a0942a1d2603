package com.altaza.business.ibll.sms;

import com.altaza.business.model.sms.TlSmsContent;
import com.altaza.common.base.IBaseBLL;
import com.altaza.common.common.model.Page;
import com.altaza.common.common.model.TlUser;

import java.util.List;

/**
 * 短信内容流程处理类
 * @project lxt4
 * @file ITlSmsContentBLL.java
 */
public interface ITlSmsContentBLL extends IBaseBLL{
	/**
	 * 获取验证短信的等级
	 * @param user
	 * @param userNum 排队短信发送列表中短信的个数
	 * @return
	 */
	public Integer getSendVc2Status(TlUser user,Integer userNum,Integer sendTal,boolean sourceFrom) throws Exception;
	
	/**
	 *  更新短信内容表参考时间
	 * @param contentId
	 * @throws Exception
	 */
	public int updateRefTime(Integer contentId)throws Exception;

	/**
	 * 短信内容模糊查询   
	 * @param start
	 * @param size
	 * @param args
	 * @return
	 */
	public Page FuzzyQuerySMSContentByName(Long start, Long size, Object... args)
			throws Exception;

	// ////////// 查询 根据手机号 ////////////////////
	public int queryMobileNumber(String mobile) throws Exception;

	/**
	 * 短信发送 过程
	 * @param model
	 * @param user_id
	 * @param cust_id
	 * @param cust_ids
	 * @param product_id
	 * @return
	 */
	public boolean sendSms(TlSmsContent model, int user_id, int cust_id,String cust_ids, int mark_reader, String expand_id, String product_id,String NUM)throws Exception;
	
	/**
	 * 短信检测 
	 * @param cover
	 * @param mobile
	 * @param user
	 * @param success
	 * @return
	 */
	public boolean smsCheck(final Integer cover,String mobile, TlUser user, Integer success) throws Exception;

	/**
	 * Returns a count for the given content id; the id is passed as a string here while other
	 * methods in this interface take an Integer content id.
	 */
	public int queryNumsByContentID(String sms_content_id) throws Exception;

	public String queryTypeByContentID(String sms_content_id) throws Exception;

	public int queryTMPNumsByContentID(String sms_content_id) throws Exception;

	public void updateStateByContentID(String sms_content_id) throws Exception;

	/**
	 * The table name is supplied by the caller, so callers decide which data table receives the
	 * rows for this content.
	 */
	public void updateTableAndInsertTable(String sms_content_id, String table_name) throws Exception;

	public void operateDataByContentID(String sms_content_id, String table_name) throws Exception;

	/**
	 * maxNum and both table names come from the caller; the implementation decides how maxNum
	 * limits the rows handled.
	 */
	public void operateDataByContentIDAndMaxNum(String sms_content_id, int maxNum, String table_name, String tableName_data) throws Exception;

	public void insert2SendMobileTable(String sms_content_id, String table_name) throws Exception;

	public int querySucessNums(String sms_content_id) throws Exception;

	public int queryFailureNums(String sms_content_id) throws Exception;

	/**
	 * Success and failure counts are passed in, so callers obtain them first from querySucessNums
	 * and queryFailureNums.
	 */
	public void updateSuccessFailureNums(int success_nums, int failure_nums, String sms_content_id) throws Exception;

	public void insert2Log(String sms_content_id) throws Exception;

	public void deleteDataByContentID(String sms_content_id) throws Exception;

	/**
	 * Marks the content as done; calling it before the data and log steps would leave those steps
	 * unrecorded against a finished task.
	 */
	public void setOperateComplete(String sms_content_id) throws Exception;
	
	/**
	 * 查询短信发送情况明细
	 * @param start
	 * @param contentId
	 * @return
	 */
	public List queryDetailByContentId(Integer start,Integer contentId)throws Exception;
	
	/**
	 * 根据用户获取用户单次发送号码数
	 * @return
	 */
	public Integer getUserCheckLevel(TlUser user) throws Exception;
}
