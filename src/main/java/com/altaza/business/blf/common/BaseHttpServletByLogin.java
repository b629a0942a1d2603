/*
 * Base servlet for requests that need a logged-in user. initalize copies the TlUser stored in the
 * session under "userinfo" into tl_user, and the helpers below derive the caller's id, department
 * and role from it. The role checks compare the user's numtype, and the search helpers use them to
 * choose which department or creator filter applies. The logger methods save operation records
 * with the client IP and current user, and exportExcel streams a list to the response as a
 * spreadsheet. Helpers that read tl_user need initalize to have found a session user first.
 */
package com.altaza.business.blf.common;

import com.altaza.business.ibll.common.ICommonBLL;
import com.altaza.business.ibll.gjsystem.IGJLogOperationBLL;
import com.altaza.business.ibll.purview.ITlDepartmentBLL;
import com.altaza.business.ibll.purview.ITlUserBLL;
import com.altaza.business.model.purview.TlDepartment;
import com.altaza.common.base.BaseHttpServlet;
import com.altaza.common.common.model.LogType;
import com.altaza.common.common.model.TlUser;
import com.altaza.common.common.util.AppContextHelp;
import com.altaza.common.common.util.ConfigHelper;
import com.altaza.common.common.util.ExcelHandleUtil;
import com.altaza.common.common.util.JsonBuilder;
import com.altaza.business.bll.common.LogUtils;

import java.io.IOException;
import java.util.List;

public class BaseHttpServletByLogin extends BaseHttpServlet {

	private static final long serialVersionUID = 6916078927916508284L;

	/**
	 * Resolved once for each servlet instance from the shared application context; logger and the
	 * loggerSave, loggerUpdate and loggerDelete methods depend on it.
	 */
	public IGJLogOperationBLL gjLogOperationBLL = (IGJLogOperationBLL) ctx
			.getBean("GJLogOperationBLL", IGJLogOperationBLL.class);

	public TlUser tl_user;

	public void initalize() throws Exception {

		// A session user is copied into tl_user. Without one, a failure JSON is written, unless
		// the flag parameter is "checkpassword": then tl_user stays null and processing continues.
		if (_request.getSession().getAttribute("userinfo") != null) {
			setTl_user((TlUser) _request.getSession().getAttribute("userinfo"));
		} else {
			if (!getInPut("flag", true).equals("checkpassword")) {
				doOutPut(JsonBuilder.genFailure("对不起，您没有登录！"));
				return;
			}
		}
	}

	protected Integer GetUserID() {
		return tl_user.getNumuserid();
	}

	protected Integer GetDepartID() {
		return tl_user.getNumdepartid();
	}

	protected String GetUserName() {
		return tl_user.getVc2username();
	}

	protected String GetUserAccount() {
		return tl_user.getVc2uaccount();
	}

	protected Integer GetUserType() {
		return tl_user.getNumtype();
	}

	protected void SetUserToSession(TlUser tl) {
		setSession("userinfo", tl);
	}

	protected TlUser GetUser() {
		return tl_user;
	}

	/**
	 * The four role checks compare these codes: -1 system manager, 1 department manager, 2 normal
	 * account, 4 data account. Any other type matches none of them.
	 */
	protected boolean IsSystemManager() {
		boolean result = false;
		if (GetUserType().toString().equals("-1")) {
			result = true;
		}
		return result;
	}

	protected boolean IsDepartManager() {
		boolean result = false;
		if (GetUserType().toString().equals("1")) {
			result = true;
		}
		return result;
	}

	protected boolean IsDataManager() {
		boolean result = false;
		if (GetUserType().toString().equals("4")) {
			result = true;
		}
		return result;
	}

	protected boolean IsNormalManager() {
		boolean result = false;
		if (GetUserType().toString().equals("2")) {
			result = true;
		}
		return result;
	}

	/**
	 * 判断当前ID是否为部门管理员
	 * 
	 * @param userid
	 * @throws Exception
	 */
	protected void IsDepartManagerByUserId(Integer userid) throws Exception {
		ITlUserBLL iTlUserBLL = (ITlUserBLL) ctx.getBean("TlUserBLL");
		Object o = iTlUserBLL.getUserById(userid);
		if (o != null) {
			TlUser _user = new TlUser();
			_user = (TlUser) o;
			// This throws when the user is found and has numstate 1. An id with no user returns
			// normally.
			if (_user.getNumstate().intValue() == 1) {
				throw new Exception("部门管理员不允许授权，默认集成部门所有权限！");
			}
		}
	}

	/**
	 * 获取当前用户的部门Id
	 * 
	 * @param userid
	 * @return
	 * @throws Exception
	 */
	protected Integer GetDepartMentIdByUserId(Integer userid) throws Exception {
		// Stays 0 when no user exists for the id.
		Integer depid = 0;
		ITlUserBLL iTlUserBLL = (ITlUserBLL) ctx.getBean("TlUserBLL");
		Object o = iTlUserBLL.getUserById(userid);
		if (o != null) {
			TlUser _user = new TlUser();
			_user = (TlUser) o;
			depid = _user.getNumdepartid();
		}
		return depid;
	}

	/**
	 * 根据部门Id获取部门名称
	 * 
	 * @param depratId
	 * @return
	 * @throws Exception
	 */
	protected String GetDepartMentIdByDepartId(Integer depratId)
			throws Exception {
		// Returned unchanged when the department id finds no record.
		String departmentname = "没有找到指定部门";
		TlDepartment _department = null;
		ITlDepartmentBLL iTlDepartmentBLL = (ITlDepartmentBLL) ctx
				.getBean("TlDepartmentBLL");
		_department = iTlDepartmentBLL.getDepartmentById(depratId);
		if (_department != null) {
			departmentname = _department.getVc2departname();
		}
		return departmentname;
	}

	/**
	 * 查询结合方法，综合判断返回Id
	 * 
	 * @return
	 * @throws Exception
	 */
	protected Integer GetDepartIdWithSearch() throws Exception {
		Integer searchDepartId = null;
		// A non-empty numdepartid parameter always wins. Otherwise types 1, 2 and 4 fall back to
		// their own department, while a system manager gets null. Example: with empty input, a
		// type 2 user in department 7 gets 7.
		if (getInPut("numdepartid", true) != null
				&& !getInPut("numdepartid", true).toString().equals("")) {
			searchDepartId = getInPutInt("numdepartid", true);
		}
		if (null == searchDepartId
				&& (IsDepartManager() || IsNormalManager() || IsDataManager()))// 默认为登陆帐号的部门
		{
			searchDepartId = GetDepartID();
		}
		return searchDepartId;
	}

	protected Integer GetCreaterIdWithSearch() {
		Integer createrId = null;
		// Only a normal account (type 2) is limited to its own id as creator; every other type
		// gets null.
		if (IsNormalManager()) // 1:部门管理员2：一般账户,4:数据审核账户
		{
			createrId = GetUserID();
		}
		return createrId;
	}

	protected String GetDepartIdsByCurrentUser() throws Exception {
		String departIds = "";
		// Type 2 gets only its own department id. Types 1 and 4 get the string built from their
		// department by getAllDepartmentIDByParentID. Other types, such as -1, get an empty
		// string.
		if (IsNormalManager()) {
			departIds = GetDepartID().toString();
		} // 1:部门管理员2：一般账户,4:数据审核账户
		if (IsDepartManager() || IsDataManager()) {
			ITlDepartmentBLL iTlDepartmentBLL = (ITlDepartmentBLL) ctx
					.getBean("TlDepartmentBLL");
			departIds = iTlDepartmentBLL.getAllDepartmentIDByParentID(
					GetDepartID());
		}
		return departIds;
	}

	/**
	 * 当前用户部门及其所有下级部门Id
	 * 
	 * @return
	 * @throws Exception
	 */
	protected String GetDepartIdsByCurrentUserWithAll() throws Exception {
		ITlDepartmentBLL iTlDepartmentBLL = (ITlDepartmentBLL) ctx
				.getBean("TlDepartmentBLL");
		String departIds = iTlDepartmentBLL.getAllDepartmentIDByParentID(
				GetDepartID());
		return departIds;
	}

	/**
	 * 默认为当前用户
	 * 
	 * @return
	 */
	protected String GetUserIdByCurrentUser() {
		String userId = "";
		if (IsNormalManager()) {
			userId = GetUserID().toString();
		}
		return userId;
	}

	/**
	 * 用户人员审核状态
	 * 
	 * @return
	 */
	protected Integer GetCheckState() {
		return tl_user.getNumcheckstate();
	}

	public TlUser getTl_user() {
		return tl_user;
	}

	public void setTl_user(TlUser tlUser) {
		this.tl_user = tlUser;
	}

	public void main() throws Exception {

	}

	public void onDispose() throws Exception {
	}

	public String getMobileReg() throws Exception {
		ICommonBLL iCommonBLL = (ICommonBLL) AppContextHelp.getBean("CommonBLL");
		String[] mobileRegExp = iCommonBLL.queryMobileRegExp();
		// Each backslash in the regex is doubled so it stays valid inside the JSON string; for
		// example, \d becomes \\d in the output.
		String test = "{\"success\":true,\"info\":\"" + mobileRegExp[0] + "\"}";
		return test.replace("\\", "\\\\");
	}

	///
	/// 导出execl
	///
	public void exportExcel(String[] titles, String[] fields,
			List<?> list, String fileName) throws Exception {

		_response.setContentType("application/vnd.ms-excel;charset=UTF-8");
		// The file name is encoded as GBK and those bytes are read back as ISO8859-1, so the
		// header carries the raw GBK bytes.
		_response.setHeader("Content-disposition", "attachment; filename="
				+ new String(fileName.getBytes("GBK"), "ISO8859-1"));
		try {
			// An IOException while writing is logged and not rethrown, so the caller sees no
			// failure.
			ExcelHandleUtil.exportExcel(_response.getOutputStream(), titles,
					fields, list, fileName);
		} catch (IOException e) {
			this.dealLog(e.getMessage() + e.getStackTrace(), LogType.EXCEPTION);
		}
	}

	/**
	 * 写系统操作日志
	 * 
	 * @param operationTypeId
	 *            操作类型号
	 * @param operationKey
	 *            操作关键字
	 * @param detail
	 *            操作细节
	 * @throws Exception
	 */
	public void logger(String operationTypeId, String operationKey,
			String detail) throws Exception {
		// With no session user, the record is saved with a null name and user id 0.
		gjLogOperationBLL.save(operationTypeId, operationKey, detail,
				super.getIpAddr(), (getTl_user() == null ? null : GetUserName()),
				(getTl_user() == null ? 0 : GetUserID()));
	}

	/**
	 * 操作之保存 记录日志
	 * 
	 * @param operationTypeId
	 * @param isSuccess
	 * @param object
	 * @throws Exception
	 */
	public void loggerSave(String operationTypeId, boolean isSuccess,
			Object... object) throws Exception {
		// The detail text comes from LogUtils and the operation keyword from configuration. Save,
		// update and delete logs differ only in these two values.
		logger(operationTypeId, getOperation("save"),
				LogUtils.getLogSaveDetail(isSuccess, object));
	}

	/**
	 * 操作之修改 记录日志
	 * 
	 * @param operationTypeId
	 * @param isSuccess
	 * @param object
	 * @throws Exception
	 */
	public void loggerUpdate(String operationTypeId, boolean isSuccess,
			Object... object) throws Exception {
		logger(operationTypeId, getOperation("update"),
				LogUtils.getLogUpdateDetail(isSuccess, object));
	}

	/**
	 * 操作之删除 记录日志
	 * 
	 * @param operationTypeId
	 * @param isSuccess
	 * @param object
	 * @throws Exception
	 */
	public void loggerDelete(String operationTypeId, boolean isSuccess,
			Object... object) throws Exception {
		logger(operationTypeId, getOperation("delete"),
				LogUtils.getLogDeleteDetail(isSuccess, object));
	}

	public String getOperation(String operationKey) {
		// Reads the configured value for operationKey through ConfigHelper, with the fixed
		// arguments "0" and null.
		return ConfigHelper.getValueByArgs("0", null, operationKey);
	}

	/**
	 * e.g. getRealPath() --> /root/app/
	 * 
	 * @return
	 */
	public String getRealPath() {
		// Backslashes in the returned path are turned into forward slashes.
		return getServletContext().getRealPath("/").replace("\\", "/");
	}
}
