/*
 * Read-only query service for MMS send records. After initalize fetches the TlMmsSendQueryDAO
 * bean, each method hands its paging values and filter arguments unchanged to that DAL and returns
 * its Page or List.
 */
package com.altaza.business.bll.mms;

import com.altaza.business.ibll.mms.ITlMmsSendQueryBLL;
import com.altaza.business.idal.mms.ITlMmsSendQueryDAL;
import com.altaza.common.base.BaseBLL;
import com.altaza.common.common.model.Page;

import java.util.List;

public class TlMmsSendQueryBLL extends BaseBLL implements ITlMmsSendQueryBLL{

	ITlMmsSendQueryDAL iTlMmsSendQueryDAL;
	/**
	 * Has to run before any query, since it sets the DAL these methods use and the inherited
	 * mainDAL.
	 */
	public void initalize() throws Exception {
		iTlMmsSendQueryDAL = (ITlMmsSendQueryDAL) ctx.getBean("TlMmsSendQueryDAO");
		mainDAL = iTlMmsSendQueryDAL;
	}
	/**
	 * 彩信呼出记录 
	 */
	public Page queryMMSMOByArgs(Long start, Long limit,
			Object... args) throws Exception {
		// The varargs array is passed as is, so argument order and meaning are fixed by the DAL.
		return iTlMmsSendQueryDAL.queryMMSMOByArgs(start, limit, args);
	}
	/**
	 * 彩信发送查询
	 */
	public Page querySendMMSByArgs(Long start, Long limit,
			Object... args) throws Exception {
		return iTlMmsSendQueryDAL.querySendMMSByArgs(start, limit, args);
	}
	/**
	 * 查询彩信发送下达查询
	 */
	public Page querySendMMSMTByArgs(Long start, Long limit,
		    Object... args) throws Exception {
	   return iTlMmsSendQueryDAL.querySendMMSMTByArgs(start, limit, args);
	}
	/**
	 * 根据contentID查询彩信发送详情
	 */
	public List queryDetailByContentID(String numContentID) throws Exception {
		return iTlMmsSendQueryDAL.queryDetailByContentID(numContentID);
	}
	/**
	 * 彩信明细查询
	 */
	public Page queryMMSDetailsListByArgs(Long start, Long limit,
			Object... args) throws Exception {
		return iTlMmsSendQueryDAL.queryMMSDetailsListByArgs(start, limit, args);
	}

}
