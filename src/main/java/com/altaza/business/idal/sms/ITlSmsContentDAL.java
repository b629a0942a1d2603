package com.altaza.business.idal.sms;

import com.altaza.common.base.IBaseDAL;
import com.altaza.common.common.model.Page;

import java.util.List;

/**
 * Data access counterpart of the content business interface; most methods identify content by a
 * string id.
 */
public interface ITlSmsContentDAL extends IBaseDAL{
	
	/**
	 * 更新短信内容表，参考时间
	 * @param contentId
	 * @return
	 */
	public int updateRefTime(Integer contentId)throws Exception;
	
	/**
	 * 短信内容模糊查询  
	 * @param start
	 * @param size
	 * @param args
	 * @return
	 */
	public Page FuzzyQuerySMSContentByName( Long start, Long size, Object... args) throws Exception;
	
	/**
	 * 删除 短信 发送列表
	 * @param contentId
	 * @return
	 */
	public int deleteSendListByContentId(final Integer contentId)throws Exception;
	
	/**
	 * 查询短信内容表(t_sms_content_统计)
	 * @param sms_content_id
	 * @return
	 * @throws Exception
	 */
	public int queryNumsByContentID(String sms_content_id)throws Exception;
	
	/**
	 * 选择发送短信的任务的优先的
	 * @param sms_content_id
	 * @throws Exception
	 */
	public void updateStateByContentID(String sms_content_id) throws Exception;
	
	/**
	 * 向短信数据表插入属于当前任务的数据
	 * @param sms_content_id
	 * @param tableName
	 */
	public void updateTableAndInsertTable(String sms_content_id,String tableName) throws Exception;
	
	/**
	 * 更新短信内容及统计总数
	 * @param sms_content_id
	 * @param totalNum
	 */
	public void updateContentAndSTTotalNum(final String sms_content_id,final Integer totalNum) throws Exception;
	
	/**
	 * 更新短信数据表
	 * @param sms_content_id
	 * @param table_name
	 */
	public void operateDataByContentID(String sms_content_id, String table_name) throws Exception;
	
	/**
	 * 删除group中手机号已经存在的表
	 * @param sms_content_id
	 * @param table_name
	 * @throws Exception
	 */
	public void operateDataByContentIDAndMaxNum(String sms_content_id, int maxNum, String table_name,String tableName_data) throws Exception;
	
	/**
	 * 发送数据插入短信发送数据表
	 * @param sms_content_id
	 * @param table_name
	 * @throws Exception
	 */
	public void insert2SendMobileTable(String sms_content_id, String table_name) throws Exception;
	
	/**
	 * 查询短信发送表（成功）发送数
	 * @param sms_content_id
	 * @return
	 * @throws Exception
	 */
	public int querySucessNums(String sms_content_id) throws Exception;
	/**
	 * 更新短信发送数
	 * @param success_nums
	 * @param failure_nums
	 * @param sms_content_id
	 */
	public void updateSuccessFailureNums(int success_nums, int failure_nums, String sms_content_id) throws Exception;
	/**
	 * 查询短信发送表（失败）发送数
	 * @param sms_content_id
	 * @return
	 * @throws Exception
	 */
	public int queryFailureNums(String sms_content_id) throws Exception;
	/**
	 * 更新短信日志表
	 * @param sms_content_id
	 */
	public void insert2Log(String sms_content_id) throws Exception;
	
	/**
	 * 删除短信数据表中相对应的内容
	 * @param sms_content_id
	 */
	public void deleteDataByContentID(String sms_content_id) throws Exception;
	/**
	 * 设置短信内容表该短信已经发送完成
	 * @param sms_content_id
	 */
	public void setOperateComplete(String sms_content_id) throws Exception;
	/**
	 * Counts rows for the content in its temporary table, as opposed to queryNumsByContentID on
	 * the main statistics.
	 */
	public int queryTMPNumsByContentID(String sms_content_id)throws Exception;
	/**
	 * Returns a type for the content id as a string; callers branch on it.
	 */
	public String queryTypeByContentID(String sms_content_id)throws Exception;
	
	/**
	 * 查询短信发送情况明细
	 * @param start
	 * @param contentId
	 * @return
	 */
	public List queryDetailByContentId(Integer start,Integer contentId)throws Exception;
	
	
	/**
	 * 查询临时表相对应的表名
	 * @return SMS_TEMPORARY_RELEVANT
	 * @throws Exception
	 */
	public List queryTMPContentID()throws Exception;
	
	/**
	 * 根据短信内容id查询短信内容
	 * @param sendId
	 * @return
	 */
	public List<?> queryContentStDataByContentID(String sendId) throws Exception;
	
	/**
	 * 删除短信内容重复的号码
	 */
	public void judgeRepeatMobile(final String contentId)throws Exception;
	
	/**
	 * 查询用户组成员数量
	 * @param groupIds
	 * @return
	 * @throws Exception
	 */
	public int countUseryGroupMembersByGroupIds(final String groupIds) throws Exception;
	
	/**
	 * 查询短信用户组成员数量
	 * @param groupIds
	 * @return
	 * @throws Exception
	 */
	public int countSMSUseryGroupMembersByGroupIds(final String groupIds)throws Exception;
	
	/**
	 * 更新t_sms_content表状态以及总数
	 * @param args
	 * @throws Exception
	 */
	public void updateSmsContentStatusAndSt(final Object... args)throws Exception;
	
	/**
	 * 应用组属于普通用户的限制接入号总数
	 * @param productId
	 * @return
	 */
	public int numGroupLimitByProductId(final String productId)throws Exception;
	/**
	 * 会员关联产品根据状态produtid屏蔽号码的总数
	 * @param productId
	 * @return
	 */
	public int numSuccNumberByProductId(final String productId)throws Exception;

}
