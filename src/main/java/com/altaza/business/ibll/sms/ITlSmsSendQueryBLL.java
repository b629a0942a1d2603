package com.altaza.business.ibll.sms;

import com.altaza.common.base.IBaseBLL;
import com.altaza.common.common.model.Page;

import java.util.List;

/**
 * 短信发送结果统计
 * @project lxt4
 * @file ITlSmsSendQueryBLL.java
 */
public interface ITlSmsSendQueryBLL extends IBaseBLL{
	/**
	 * 短信发送任务
	 * @param start
	 * @param size
	 * @param args
	 * @return
	 */
	public Page querySendSMSByArgs( Long start, Long size, Object... args) throws Exception;
	
	/**
	 * 按产品，按日短信日报
	 * @param start
	 * @param end
	 * @param pageNo
	 * @param pageSize
	 * @param args
	 * @return
	 */
	public Page querySendSMSMTByArgs( String start, String end,Long pageNo, Long pageSize, Object... args) throws Exception;
	
	/**
	 * 
	 * 短信上行任务
	 * @param startIndex
	 * @param size
	 * @param args
	 * @return
	 */
	public Page querySMSMOByArgs( Long startIndex, Long size, Object... args) throws Exception;
	
	/**
	 * 
	 * 短信发送明细
	 * @param start
	 * @param size
	 * @param args
	 * @return
	 */
	public Page querySendDetail( Long start, Long size, Object... args) throws Exception;
	
	
	/**
	 * 加载短信失败状态信息
	 * @param contentId
	 * @return
	 */
	public List loadErrDetailsByContentId(final Integer contentId)throws Exception;
	/**
	 * 短信发送任务
	 * @param startIndex
	 * @param maxResult
	 * @param args
	 * @return
	 */
	public Page querySMSSendTaskByArgs(Long startIndex, Long maxResult, Object... args) throws Exception;

	
}
