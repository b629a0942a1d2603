/*
 * Serves department requests for logged-in users, choosing an action from the "flag" request
 * parameter. The actions return descendant department ids, search departments by name within the
 * caller's scope, load one level of the department tree, and list the users authorized or not
 * authorized for a role in a department. Every action delegates to the TlDepartmentBLL bean and
 * writes JSON or text through doOutPut. initPersistObj builds a TlDepartment from request
 * parameters for an add or an update.
 */
package com.project.business.blf.purview;

import com.altaza.business.ibll.purview.ITlDepartmentBLL;
import com.altaza.business.model.purview.TlDepartment;
import com.altaza.common.common.util.JsonBuilder;
import com.project.business.blf.common.BaseHttpServletByLogin;

import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TlDepartmentSev extends BaseHttpServletByLogin {
	private static final long serialVersionUID = -760033955273809960L;
	protected static Log _logger = LogFactory.getLog(TlDepartmentSev.class);
	/**
	 * Resolved once per servlet instance and shared by all the handlers below.
	 */
	ITlDepartmentBLL iTlDepartmentBLL = (ITlDepartmentBLL) ctx
			.getBean("TlDepartmentBLL");

	@Override
	public void main() throws Exception {
		String flagString = this.getInPut("flag", false);
		// A flag that matches none of these branches writes no output.
		if (flagString.equals("getDepartmentIds")) {
			Integer _departmentID = this.getInPutInt("departmentid", false);
			String ids = iTlDepartmentBLL
					.getAllDepartmentIDByParentID(_departmentID);
			this.doOutPut(ids);
		} else if (flagString.equals("selectbykey")) {
			// 根据关键字查询部门
			QueryDepartmentBykey();
		} else if (flagString.equals("selectallbycurrentuser")
				|| flagString.equals("selectallchildbycurrentuser")) {
			// 查询部门树
			QueryTreeByCurrentUser();
		} else if (flagString.equals("selectbydepartidwithroleid")) {
			queryAuthorizeByDepartIdWithRoleId();
		}

	}

	/**
	 * 根据部门和角色ID获取授权列表 typeid=1 已授权 typeid=0 未授权
	 * 
	 * @throws Exception
	 */
	public void queryAuthorizeByDepartIdWithRoleId() throws Exception {
		// 查询列
		String columnList = this.getInPut("columnlist", false);
		// A missing or blank column list falls back to "*", meaning all columns.
		if (columnList == null) {
			columnList = "*";
		} else {
			columnList = columnList.trim().equals("") ? "*" : columnList;
		}
		// 部门ID
		String departid = this.getInPut("parentid", true);
		if (departid == null) {
			// Without a department there is nothing to query, so an empty list is returned instead
			// of an error.
			this.doOutPut(JsonBuilder.genFromList(new ArrayList<>()));
			return;
		}
		// Strips every "s" character so the id can be parsed as a number; for example, "s12"
		// becomes 12.
		departid = departid.replace("s", "");
		// 角色ID
		Integer roleid = this.getInPutInt("roleid", false);
		String type = this.getInPut("typeid", false);
		// 已经授权
		if (type.equals("1")) {
			this.doOutPut(JsonBuilder.genFromList(iTlDepartmentBLL
					.queryAuthorizeByDepartIdWithRoleId(Integer
							.parseInt(departid), roleid, true, columnList)));
		}
		// 未授权
		else if (type.equals("0")) {
			this.doOutPut(JsonBuilder.genFromList(iTlDepartmentBLL
					.queryAuthorizeByDepartIdWithRoleId(Integer
							.parseInt(departid), roleid, false, columnList)));
		} else {
			this.doOutPut(JsonBuilder.genFailure("类型出错"));
		}
	}

	/**
	 * 根据关键字查询部门
	 * 
	 * @throws Exception
	 */
	public void QueryDepartmentBykey() throws Exception {
		String namekey = this.getInPut("vc2departname", true);
		// A missing name becomes "", so the name filter does not reject any department.
		if (namekey == null) {
			namekey = "";
		}
		Integer limit = this.getInPutInt("limit", false);
		Integer start = this.getInPutInt("start", false);
		// The caller's department scope from GetDepartIdsByCurrentUser and their own department id
		// are both passed, together with paging start and limit.
		String departIds = GetDepartIdsByCurrentUser();
		String departId = GetDepartID().toString();
		this.doOutPut(JsonBuilder.genFromPage(iTlDepartmentBLL
				.FuzzyQueryDepartmentByName(namekey, departIds, departId,
						start, limit)));
	}

	/**
	 * 根据当前用户获取部门树信息
	 * 
	 * @throws Exception
	 */
	public void QueryTreeByCurrentUser() throws Exception {
		String parentId = this.getInPut("node", false);
		String columnlist = this.getInPut("columnlist", true);
		// -1 特殊处理用来区分Ext树加载
		if (parentId.equals("-1")) {
			// 此时为系统管理员
			if (GetUser().getNumtype() == -1) {
				// A system manager starts from department 1.
				parentId = "1";
			}
			// 此时为部门管理员或数据管理员
			if (GetUser().getNumtype() == 1 || GetUser().getNumtype() == 4) {
				// Department and data managers start from their own department.
				parentId = GetUser().getNumdepartid().toString();
			}
			// 此时为普通用户不显示部门树信息
			if (GetUser().getNumtype() == 2) {
				// Normal users get a failure instead of a tree.
				this.doOutPut(JsonBuilder.genFailure("普通用户不显示部门树信息"));
				return;
			}
		}

		this.doOutPut(iTlDepartmentBLL.GetDepartTree(parentId, columnlist));

	}

	/**
	 * 初始化部门信息 向数据库添加时间默认为当前时间
	 * 
	 * @param flag
	 *            true更新 false添加
	 * @return
	 */
	public TlDepartment initPersistObj(boolean flag) throws Exception {
		TlDepartment model = new TlDepartment();
		// The update path replaces the model with the stored entity, so the id set first is
		// discarded and the stored creator and creation time are kept.
		if (flag) {
			model.setNumdepartid(this.getInPutInt("numdepartid", false));
			model = (TlDepartment) iTlDepartmentBLL.queryByID(
					TlDepartment.class, this.getInPutInt("numdepartid", false));
		} else {
			// New departments get the current user as creator, the current time, type 2 and source
			// 1.
			model.setNumcreator(GetUserID());
			model.setDatcreatetime(new Date());
			model.setNumtype(2);
			model.setNumdepartsrc(1);
		}
		// State 1 and the last-modifier fields are set on both add and update.
		model.setNumstate(1);
		model.setNumlastmodifyuser(GetUserID());
		model.setDatlastmodifytime(new Date());

		String _departparent = this.getInPut("numparentdepart", false);
		// The parent id has every "s" removed before parsing, the same as in
		// queryAuthorizeByDepartIdWithRoleId.
		String departId = _departparent.replace("s", "");
		model.setNumparentdepart(Integer.parseInt(departId));
		model.setVc2dcode(this.getInPut("vc2dcode", true));
		model.setVc2departname(this.getInPut("vc2departname", false));
		model.setNumcheckstate(this.getInPutInt("numcheckstate", true));
		model.setVc2departdesc(this.getInPut("vc2departdesc", true));
		model.setVc2address(this.getInPut("vc2address", true));
		model.setVc2handset(this.getInPut("vc2handset", true));
		model.setVc2tel(this.getInPut("vc2tel", true));
		model.setVc2linkman(this.getInPut("vc2linkman", true));
		model.setVc2postcode(this.getInPut("vc2postcode", true));
		model.setNumorder(this.getInPutInt("numorder", true));
		return model;
	}

}
