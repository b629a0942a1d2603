/*
 * Declares the same log-detail, server-id and countWhiteByBusi operations as IBlackWhiteListDAL,
 * plus a gateway pair: QueryBWListLogGw and QueryBWListLogGwDetail.
 */
package com.altaza.business.idal.blackwhitelist;

import com.altaza.common.base.IBaseDAL;
import com.altaza.common.common.model.Page;

import java.util.List;

public interface ISvcBlackListDAL extends IBaseDAL {

	public List QueryBWListLogDetail(int LogID, int BlackOrWhite) throws Exception;

	/**
	 * Paging here uses long PageIndex and PageSize and every filter is a String. This version
	 * throws Exception, so callers must catch or declare it.
	 */
	public Page QueryBWListLog(long PageIndex, long PageSize, String sTime, String eTime, String batchName, String optResult) throws Exception;
	/**
	 * LogID is a String here, while QueryBWListLogDetail takes it as an int.
	 */
	public Page QueryBWListLogGw(long PageIndex, long PageSize, String LogID) throws Exception;
	
	public List QueryBWListLogGwDetail(Object... paramsValue) throws Exception;

	public Integer GetSvrIDByGetWayID(Integer gateWayID);
	
	public List countWhiteByBusi(Object... paramsValue) throws Exception;

}
