/*
 * Declares list-file operations. The save, delete and upload methods return a String result. There
 * are also a paged log query, a log detail query and a count grouped by business. Only
 * QueryBWListLogDetail and countWhiteByBusi declare checked exceptions.
 */
package com.altaza.business.ibll.blackwhitelist;

import com.altaza.common.base.IBaseBLL;
import com.altaza.common.common.model.Page;

import java.util.List;

public interface IBlackWhiteListBLL extends IBaseBLL {

	/**
	 * Takes no arguments, so whatever input it works on must come from the implementation's own
	 * state.
	 */
	public String SaveListFile();

	public String DelList();

	public String SaveUploadFile(String webId, String webName);

	public String SaveUploadDelFile(String webId, String webName);

	public String SaveFileByMobileList(String mobileList, Integer gatewayId, String userId, int type);

	public String SaveFileByUploadFile(Integer gatewayId, String fileName, int type, String userId);

	/**
	 * Overload of SaveFileByUploadFile with a different parameter order. gatewayId is second and
	 * type is fourth here, against first and third in the overload above, so argument positions
	 * must be checked at each call.
	 */
	public String SaveFileByUploadFile(String fileAddrStr, Integer gatewayId, String userId, int type, String realPath, String qsFileName);

	public List QueryBWListLogDetail(int BWLogId, int status) throws Exception;

	public Integer GetSvrIDByGetWayID(Integer gatewayId);

	/**
	 * Unlike ISvcBlackListBLL, page numbers here are int and come last, status is passed as a
	 * String, and no checked exception is declared.
	 */
	public Page QueryBWListLog(String startTime, String endTime, String userAccount, String mobileNum, String status,
			int pageNo, int pageSize);

	public List countWhiteByBusi(Object... args) throws Exception;
}
