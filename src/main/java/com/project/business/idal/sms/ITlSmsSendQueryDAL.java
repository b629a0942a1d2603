/*
 * Contract for paged SMS send, uplink, detail and send-task queries, and for loading error details
 * by content id.
 */
package com.project.business.idal.sms;

import com.altaza.common.base.IBaseDAL;
import com.altaza.common.common.model.Page;

import java.util.List;

public interface ITlSmsSendQueryDAL extends IBaseDAL{

	 public Page querySendSMSByArgs(Long start, Long limit, Object... args) throws Exception;

	 /**
	  * BDate and EDate bound a date range; start and limit page the results.
	  */
	 public Page querySendSMSMTByArgs(String BDate, String EDate, Long start, Long limit, Object... args) throws Exception;

	 public Page querySMSMOByArgs(Long start, Long limit, Object... args) throws Exception;

	 public Page querySendDetail(Long start, Long limit, Object... args) throws Exception;



	public List loadErrDetailsByContentId(Integer contentId) throws Exception ;

	/**
	 * 查询短信任务
	 */
	Page querySMSSendTaskByArgs(Long start, Long limit, Object... args) throws Exception;
}
