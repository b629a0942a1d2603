package com.altaza.business.ibll.sms;

import com.altaza.common.base.IBaseBLL;
import com.altaza.common.common.model.Page;

import java.util.List;

/**
 * 客户短信查询
 * @project lxt4
 * @file ITlClientSmsQueryBLL.java
 */
public interface ITlClientSmsQueryBLL extends IBaseBLL{
	/**
	 * 客户短信查询
	 * @param start
	 * @param size
	 * @param args
	 * @return
	 */
	public Page queryClientSmsByArgs(Long pageNo, Long pageSize, final Object... objParameter) throws Exception;
	/**
	 * 客户短信查询
	 * @param start
	 * @param size
	 * @param args
	 * @return
	 */
	public Page queryClientSmsByArgs1(Long pageNo, Long pageSize, final Object... objParameter) throws Exception;
	/**
	 * 查询客户短信提交记录
	 * @param client_id
	 * @return
	 */
	public List queryclientSmsCheckById(String client_id) throws Exception;
	/**
	 * 查询客户短信超时时间
	 * @param client_id
	 * @param timeOutRederType
	 * @return
	 */
	public List queryclientTimeOutById(String client_id,String timeOutRederType) throws Exception;
	
	/**
	 * 判断用户是否提交是否恶意短信 ;
	 * @param mo_destAddress
	 * @param contentId
	 * @param clientId
	 * @param clientPasswd
	 * @param extno
	 * @return
	 */
	public boolean clientSmsCheck(String mo_destAddress,
			String contentId, String clientId, String clientPasswd,String extno)throws Exception;
}
