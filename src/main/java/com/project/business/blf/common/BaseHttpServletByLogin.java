package com.project.business.blf.common;

import com.altaza.business.bll.common.LogUtils;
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

import java.io.IOException;
import java.util.List;

/**
 * 登录请求父类
 * 
 */
public class BaseHttpServletByLogin extends BaseHttpServlet {
	private static final long serialVersionUID = 6916078927916508284L;
	/**
	 * Looked up once from ctx when the servlet instance is created, then used by every logger
	 * call.
	 */
	public IGJLogOperationBLL gjLogOperationBLL=(IGJLogOperationBLL)ctx.getBean("GJLogOperationBLL", IGJLogOperationBLL.class);
	/**
	 * 当前操作人员标记
	 */
	public TlUser tl_user;

	/**
	 * Without a session user, tl_user stays null, so later helpers that dereference it fail.
	 */
	public void initalize() throws Exception {
		if (_request.getSession().getAttribute("userinfo") != null) {
			this.setTl_user((TlUser) _request.getSession().getAttribute(
					"userinfo"));
		} else {
			String flag = this.getInPut("flag", true);
			// A "checkpassword" request may proceed without a session user and without an error
			// being written.
			if ("checkpassword".equals(flag)) {

			} else {
				 this
				.doOutPut(JsonBuilder.genFailure("对不起，您没有登录！"));
				// Only ends initalize; the failure JSON has already been written to the response.
				return;
			}

		}
	}

	/**
	 * 获取用户ID
	 */
	protected Integer GetUserID() {
		return this.tl_user.getNumuserid();
	}

	/**
	 * 获取部门ID
	 */
	protected Integer GetDepartID() {
		return this.tl_user.getNumdepartid();
	}

	/**
	 * 获取用户名称
	 */
	protected String GetUserName() {
		return this.tl_user.getVc2username();
	}

	/**
	 * 获取用户登录账号
	 */
	protected String GetUserAccount() {
		return this.tl_user.getVc2uaccount();
	}

	/**
	 * 获取用户类型
	 */
	protected Integer GetUserType() {
		return this.tl_user.getNumtype();
	}

	/**
	 * 将User实体类放到Session中
	 */
	protected void SetUserToSession(TlUser tlUser) {
		this.setSession("userinfo", tlUser);
	}

	/**
	 * 获取当前用户
	 */
	protected TlUser GetUser() {
		return this.tl_user;
	}

	/**
	 * 判断当前登陆用户是否是系统管理员
	 */
	protected boolean IsSystemManager() {
		boolean result = false;
		// Type codes used across these checks: -1 system manager, 1 department manager, 4 data
		// manager, 2 normal user. GetUserType() must be non-null, because toString() is called on
		// it.
		if (GetUserType().toString().equals("-1")) {
			result = true;
		}
		return result;
	}

	/**
	 * 判断当前登陆用户是否是部门管理员
	 */
	protected boolean IsDepartManager() {
		boolean result = false;
		if (GetUserType().toString().equals("1")) {
			result = true;
		}
		return result;
	}

	/**
	 * 判断当前登陆用户是否是数据管理员
	 */
	protected boolean IsDataManager() {
		boolean result = false;
		if (GetUserType().toString().equals("4")) {
			result = true;
		}
		return result;
	}

	/**
	 * 判断当前登陆用户是否是普通用户
	 */
	protected boolean IsNormalManager() {
		boolean result = false;
		if (GetUserType().toString().equals("2")) {
			result = true;
		}
		return result;
	}

	/**
	 * 根据用户ID判断用户状态，状态为1时不允许授权
	 * 
	 * @throws Exception
	 */
	protected void IsDepartManagerByUserId(Integer userid) throws Exception {
		ITlUserBLL iTlUserBLL = (ITlUserBLL) ctx.getBean("TlUserBLL");
		Object user = iTlUserBLL.getUserById(userid);
		if (user != null) {
			TlUser _user = new TlUser();
			_user = (TlUser) user;
			// A user whose state is 1 cannot be granted permissions; an unknown user id passes
			// without error.
			if (_user.getNumstate() == 1) {
				throw new Exception("部门管理员不允许授权，默认集成部门所有权限！");
			}
		}
	}

	/**
	 * 根据用户ID获取部门ID
	 * 
	 * @throws Exception
	 */
	protected Integer GetDepartMentIdByUserId(Integer userid) throws Exception {
		// Stays 0 when no user with this id exists.
		Integer depid = 0;
		ITlUserBLL iTlUserBLL = (ITlUserBLL) ctx.getBean("TlUserBLL");
		Object user = iTlUserBLL.getUserById(userid);
		if (user != null) {
			TlUser _user = new TlUser();
			_user = (TlUser) user;
			depid = _user.getNumdepartid();
		}
		return depid;
	}

	/**
	 * 根据部门ID获取部门名称
	 * 
	 * @throws Exception
	 */
	protected String GetDepartMentIdByDepartId(Integer depratId)
			throws Exception {
		// Returned unchanged when no department with this id is found.
		String departmentname = "没有找到指定部门";
		TlDepartment _department = null;
		ITlDepartmentBLL iTlDepartmentBLL = (ITlDepartmentBLL) ctx
				.getBean("TlDepartmentBLL");
		_department = iTlDepartmentBLL
				.getDepartmentById(depratId);
		if (_department != null) {
			departmentname = _department.getVc2departname();
		}
		return departmentname;
	}

	/**
	 * 通过查询条件和权限获取部门ID
	 * 
	 * @throws Exception
	 */
	protected Integer GetDepartIdWithSearch() throws Exception {
		Integer searchDepartId = null;
		// An explicit, non-empty numdepartid parameter takes priority over the role-based default.
		if (this.getInPut("numdepartid", true) != null
				&& !this.getInPut("numdepartid", true).toString().equals("")) {
			searchDepartId = this.getInPutInt("numdepartid", true);
		}
		// Department managers, normal users and data managers with no explicit filter are limited
		// to their own department. A system manager gets null, which means no department filter;
		// for example, with no parameter and type -1 the result is null.
		if (null == searchDepartId
				&& (IsDepartManager() || IsNormalManager() || IsDataManager())) {
			searchDepartId = GetDepartID();
		}
		return searchDepartId;
	}

	/**
	 * 通过权限获取创建者ID
	 */
	protected Integer GetCreaterIdWithSearch() {
		Integer createrId = null;
		// Only normal users (type 2) are limited to records they created; every other role gets
		// null.
		if (IsNormalManager()) {
			createrId = GetUserID();
		}
		return createrId;
	}

	/**
	 * 通过当前用户权限获取部门ID
	 * 
	 * @throws Exception
	 */
	protected String GetDepartIdsByCurrentUser() throws Exception {
		String departIds = "";
		// Normal users see only their own department. Department and data managers see the id
		// string returned for their department's subtree. Any other type, including system
		// manager, gets "".
		if (IsNormalManager()) {
			departIds = GetDepartID().toString();
		}
		if (IsDepartManager() || IsDataManager()) {
			ITlDepartmentBLL iTlDepartmentBLL = (ITlDepartmentBLL) ctx
					.getBean("TlDepartmentBLL");
			departIds = iTlDepartmentBLL
					.getAllDepartmentIDByParentID(GetDepartID());
		}
		return departIds;
	}

	/**
	 * 通过当前用户获取所有下级部门ID
	 * 
	 * @throws Exception
	 */
	protected String GetDepartIdsByCurrentUserWithAll() throws Exception {
		ITlDepartmentBLL iTlDepartmentBLL = (ITlDepartmentBLL) ctx
				.getBean("TlDepartmentBLL");
		return iTlDepartmentBLL.getAllDepartmentIDByParentID(GetDepartID());
	}

	/**
	 * 通过当前用户获取用户ID
	 */
	protected String GetUserIdByCurrentUser() {
		// Empty for every role except normal users, who get their own id as a string.
		String userId = "";
		if (IsNormalManager()) {
			userId = GetUserID().toString();
		}
		return userId;
	}
	
	/**
	 * 获取用户审核模式
	 */
	protected Integer GetCheckState(){
		return this.tl_user.getNumcheckstate();
	}
	public TlUser getTl_user() {
		return tl_user;
	}

	public void setTl_user(TlUser tl_user) {
		this.tl_user = tl_user;
	}

	public void main() throws Exception {

	}

	public void onDispose() throws Exception {

	}

	/**
	 * 获取手机验证
	 * 
	 * @throws Exception
	 */
	public String getMobileReg() throws Exception {
		ICommonBLL iCommonBLL = (ICommonBLL) AppContextHelp.getBean("CommonBLL");
		// Only the first configured expression is used, so the query must return at least one
		// element.
		String[] mobileRegExp = iCommonBLL.queryMobileRegExp();
		String test = "{\"success\":true,\"info\":\"" + mobileRegExp[0] + "\"}";
		// Doubles every backslash so the expression survives JSON parsing; the template itself has
		// no backslashes, so only the regex is affected. For example, \d is sent as \\d and parses
		// back to \d.
		return test.replace("\\", "\\\\");
	}

	/**
	 * 导出Excel 根据list
	 * 
	 * @param titles
	 *            列名称
	 * @param fields
	 *            根据页面的name命名
	 * @param list
	 *            列表
	 * @param fileName
	 *            导出的excel名称
	 * @throws Exception
	 */
	public void exportExcel(String[] titles, String[] fields, List<?> list,
			String fileName) throws Exception {
		// Headers are set before the output stream is obtained, so they are in place before the
		// workbook is written.
		_response.setContentType("application/vnd.ms-excel;charset=UTF-8");
        _response.setHeader("Content-disposition",
             "attachment; filename=" + new String(fileName.getBytes("GBK"),"ISO8859-1"));
		try {
			ExcelHandleUtil.exportExcel(_response.getOutputStream(), titles,
					fields, list, fileName);
		} catch (IOException e) {
			dealLog(e.getMessage() + e.getStackTrace(), LogType.EXCEPTION);
		}
	}
	
	/**
	 * 根据操作类型和操作记录日志
	 * @param operationTypeId 操作类型
	 * @param operationKey 操作
	 * @param detail 详细信息
	 */
	public void logger(String operationTypeId,String operationKey,String detail)throws Exception{
		// Works without a logged-in user: the name is then null and the user id 0.
		gjLogOperationBLL.save(operationTypeId, operationKey, detail, super.getIpAddr(),
				getTl_user() == null ? null : GetUserName(), getTl_user() == null ? 0 : GetUserID());
	}
	
	/**
	 * 保存日志
	 * @param operationTypeId
	 * @param isSuccess
	 * @param object
	 */
	public void loggerSave(String operationTypeId, boolean isSuccess, Object... object)throws Exception{
		// The operation name comes from configuration under the key "save"; the detail text is
		// built by LogUtils from the success flag and the logged objects.
		logger(operationTypeId, getOperation("save"), LogUtils.getLogSaveDetail(isSuccess, object));
	}
	
	/**
	 * 更新日志
	 * @param operationTypeId
	 * @param isSuccess
	 * @param object
	 */
	public void loggerUpdate(String operationTypeId, boolean isSuccess, Object... object)throws Exception{
		logger(operationTypeId, getOperation("update"), LogUtils.getLogUpdateDetail(isSuccess, object));
	}
	
	/**
	 * 删除日志
	 * @param operationTypeId
	 * @param isSuccess
	 * @param object
	 */
	public void loggerDelete(String operationTypeId, boolean isSuccess, Object... object)throws Exception{
		logger(operationTypeId, getOperation("delete"), LogUtils.getLogDeleteDetail(isSuccess, object));
	}
	
	public String getOperation(String operationKey){
		// Looks up the display text for an operation key such as "save", "update" or "delete".
		return ConfigHelper.getValueByArgs("0", null, operationKey);
	}
	
	public String getRealPath(){
		// Converts Windows separators to "/", so callers can append forward-slash paths on any
		// platform.
		return getServletContext().getRealPath("/").replace("\\", "/");
	}
}
