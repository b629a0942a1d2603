/*
 * Declares the same save, delete, upload and GetSvrIDByGetWayID methods as IBlackWhiteListBLL. Its
 * log queries differ: they take long pageNo and pageSize as the first parameters and declare
 * throws Exception. It adds gateway-level log and detail queries whose detail filters are untyped
 * varargs. The paged results are raw Page objects, and the list results are raw Lists.
 */
package com.altaza.business.ibll.blackwhitelist;

import com.altaza.common.base.IBaseBLL;
import com.altaza.common.common.model.Page;

import java.util.List;

public interface ISvcBlackListBLL extends IBaseBLL {

	public String SaveListFile();

	public String DelList();

	public String SaveUploadFile(String webId, String webName);

	public String SaveUploadDelFile(String webId, String webName);

	public String SaveFileByMobileList(String mobileList, Integer gatewayId, String userId, int type);

	public String SaveFileByUploadFile(Integer gatewayId, String fileName, int type, String userId);

	/**
	 * Like its twin in IBlackWhiteListBLL, this overload puts gatewayId second and type fourth.
	 * The overload above puts them first and third.
	 */
	public String SaveFileByUploadFile(String fileAddrStr, Integer gatewayId, String userId, int type, String realPath, String qsFileName);

	@SuppressWarnings("rawtypes")
	public List QueryBWListLogDetail(int BWLogId, int status) throws Exception;

	/**
	 * Filters are untyped varargs, so callers must pass arguments in the order the implementation
	 * reads them.
	 */
	@SuppressWarnings("rawtypes")
	public List QueryBWListLogGwDetail(Object... args) throws Exception;

	public Integer GetSvrIDByGetWayID(Integer gatewayId);

	@SuppressWarnings("rawtypes")
	public Page QueryBWListLog(long pageNo, long pageSize, String startTime, String endTime, String userAccount, String mobile) throws Exception;

	@SuppressWarnings("rawtypes")
	public Page QueryBWListLogGw(long pageNo, long pageSize, String userAccount) throws Exception;

	@SuppressWarnings("rawtypes")
	public List countWhiteByBusi(Object... args) throws Exception;

}
