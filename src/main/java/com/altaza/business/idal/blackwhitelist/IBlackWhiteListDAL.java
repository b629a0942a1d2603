/*
 * Declares log detail and log queries, a server-id lookup and a count. QueryBWListLog takes int
 * paging and five String filters and, like GetSvrIDByGetWayID, declares no checked exception.
 */
package com.altaza.business.idal.blackwhitelist;

import com.altaza.common.base.IBaseDAL;
import com.altaza.common.common.model.Page;

import java.util.List;

public interface IBlackWhiteListDAL extends IBaseDAL{

	public List QueryBWListLogDetail(int LogID,int BlackOrWhite) throws Exception;
	
	public Page QueryBWListLog(String sTime, String eTime,
			String batchName, String optType, String optResult, int pageIndex,
			int pageSize);
	/**
	 * Returns a boxed Integer, so a caller unboxing the result to int gets a NullPointerException
	 * if null comes back.
	 */
	public Integer GetSvrIDByGetWayID(Integer gateWayID);
	
	public List countWhiteByBusi(Object... paramsValue) throws Exception;
}
