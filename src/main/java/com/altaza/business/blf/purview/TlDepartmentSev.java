/*
 * Servlet action for maintaining the department tree. main dispatches on "flag" to a subtree id
 * lookup, a fuzzy name search, tree loading for the current user, insert, update, delete, and
 * department queries used for role permissions. Insert and update both build a TlDepartment from
 * request parameters through initPersistObj and check the name for duplicates through the
 * department bean. They then persist the record and write an operation log entry under code "4".
 * Handlers reply by writing JSON or plain text through doOutPut.
 */
package com.altaza.business.blf.purview;

import com.altaza.business.blf.common.BaseHttpServletByLogin;
import com.altaza.business.ibll.purview.ITlDepartmentBLL;
import com.altaza.business.model.purview.TlDepartment;
import com.altaza.common.common.util.JsonBuilder;

import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/** 部门树操作 */
public class TlDepartmentSev extends BaseHttpServletByLogin {

	private static final long serialVersionUID = -760033955273809960L;
	protected static Log _logger = LogFactory.getLog(TlDepartmentSev.class);
	ITlDepartmentBLL iTlDepartmentBLL = (ITlDepartmentBLL) ctx.getBean("TlDepartmentBLL");

	@Override
	public void main() throws Exception {
		String flagString = getInPut("flag", false);
		if (flagString.equals("getDepartmentIds")) {
			Integer _departmentID = getInPutInt("departmentid", false);
			String ids = iTlDepartmentBLL.getAllDepartmentIDByParentID(_departmentID);
			doOutPut(ids);

		} else if (flagString.equals("selectbykey")) {
			QueryDepartmentBykey();// 部门模糊查询
		} else if (flagString.equals("selectallbycurrentuser") || flagString.equals("selectallchildbycurrentuser")) {
			// 当前用户及子部门的部门树
			QueryTreeByCurrentUser();
		} else if (flagString.equals("insert")) {
			Insert();// 添加部门信息
		} else if (flagString.equals("updateall")) {
			Update();// 更新部门
		} else if (flagString.equals("delete")) {
			Delete();// 根据ID删除部门数据
		}
		// 权限分配专用查询
		else if (flagString.equals("selectbydepartidwithroleid")) {
			queryAuthorizeByDepartIdWithRoleId();
		}

	}

	// 获取带权限的下属部门信息
	public void queryAuthorizeByDepartIdWithRoleId() throws Exception {
		String columnList = this.getInPut("columnlist", false);
		// A null or blank column list falls back to "*".
		if (columnList == null) {
			columnList = "*";
		} else {
			columnList = columnList.trim().equals("") ? "*" : columnList;
		}

		String departid = this.getInPut("parentid", true);
		// A missing parentid yields an empty JSON list rather than a failure.
		if (departid == null) {
			doOutPut(JsonBuilder.genFromList(new ArrayList()));
			return;
		}

		// Every "s" is removed, so "s12" becomes "12" before it is parsed.
		departid = departid.replace("s", "");

		Integer roleid = this.getInPutInt("roleid", false);
		String type = this.getInPut("typeid", false);

		// typeid "1" passes true and "0" passes false to the same bean call; any other value gets
		// a failure message.
		if (type.equals("1")) {
			doOutPut(JsonBuilder.genFromList(iTlDepartmentBLL.queryAuthorizeByDepartIdWithRoleId(
					Integer.parseInt(departid), roleid, true, columnList)));
		} else if (type.equals("0")) {
			doOutPut(JsonBuilder.genFromList(iTlDepartmentBLL.queryAuthorizeByDepartIdWithRoleId(
					Integer.parseInt(departid), roleid, false, columnList)));
		} else {
			doOutPut(JsonBuilder.genFailure("类型出错"));
		}
	}

	// 部门模糊查询
	public void QueryDepartmentBykey() throws Exception {
		String namekey = getInPut("vc2departname", true);
		// A null name key becomes an empty string, so the bean always receives a string.
		if (namekey == null)
			namekey = "";
		Integer limit = getInPutInt("limit", false);
		Integer start = getInPutInt("start", false);

		// 判断可见部门id
		String departIds = GetDepartIdsByCurrentUser();
		String departId = GetDepartID().toString();

		doOutPut(JsonBuilder.genFromPage(iTlDepartmentBLL.FuzzyQueryDepartmentByName(namekey, departIds, departId,
				start, limit)));
	}

	/**
	 * 查询当前用户和子集部门树
	 * 
	 * @throws Exception
	 */
	public void QueryTreeByCurrentUser() throws Exception {
		String parentId = getInPut("node", false);
		String columnlist = getInPut("columnlist", true);

		// For the root node "-1", numtype -1 starts at department 1 and numtype 1 starts at the
		// user's own department. numtype 2 gets a failure, and any other type keeps "-1".
		if (parentId.equals("-1")) {
			if (GetUser().getNumtype() == -1) {
				parentId = "1";
			}
			if (GetUser().getNumtype() == 1) {
				parentId = GetUser().getNumdepartid().toString();
			}
			if (GetUser().getNumtype() == 2) {
				doOutPut(JsonBuilder.genFailure("普通用户不显示部门树信息"));
				return;
			}
		}

		doOutPut(iTlDepartmentBLL.GetDepartTree(parentId, columnlist));

	}

	// 增加部门
	public void Insert() throws Exception {
		try {
			TlDepartment model = new TlDepartment();
			// The model created above is replaced by the object that initPersistObj returns.
			model = initPersistObj(false);
			// An insert passes "" as the id to exclude; a true result is answered with "already
			// exists".
			if (!iTlDepartmentBLL.checkDepartmentName(model.getVc2departname(), "")) {
				Integer numDepartmentId = (Integer) iTlDepartmentBLL.save(model);
				TlDepartment tldepartment = (TlDepartment) iTlDepartmentBLL.queryByID(TlDepartment.class,
						numDepartmentId);
				// For id 42 and name Sales, this produces
				// numdepartid":"42","vc2departname":"Sales, which has no outer quotes, as
				// genSuccess is given here.
				String json = "numdepartid\":\"" + numDepartmentId + "\"";
				json += ",\"vc2departname\":\"" + tldepartment.getVc2departname();
				doOutPut(JsonBuilder.genSuccess("操作已成功", json));
				// The log is written after the output. A failure anywhere in the try block reaches
				// the catch, which logs a failed insert with an empty id.
				super.loggerSave("4", true, numDepartmentId);// 记录操作日志
			} else {
				doOutPut(JsonBuilder.genFailure("该部门名已存在"));
			}
		} catch (Exception ex) {
			super.loggerSave("4", false, "");// 记录操作日志
			doOutPut(JsonBuilder.genFailure("操作失败，原因：" + ex.getMessage()));
		}
	}

	// 更新部门信息
	public void Update() throws Exception {
		TlDepartment model = new TlDepartment();
		model = initPersistObj(true);
		// Passing the department's own id excludes it from the duplicate check, so keeping the
		// current name passes.
		if (!iTlDepartmentBLL.checkDepartmentName(model.getVc2departname(), model.getNumdepartid().toString())) {
			// The object saved comes from a second initPersistObj(true) call, which reloads the
			// row and reapplies the request fields. The first model supplies the name check and
			// the logged id.
			if (iTlDepartmentBLL.update(initPersistObj(true))) {
				doOutPut(JsonBuilder.genSuccess("操作已成功"));
			} else {
				doOutPut(JsonBuilder.genFailure("操作失败"));
			}
			super.loggerUpdate("4", true, model.getNumdepartid());
		} else {
			doOutPut(JsonBuilder.genFailure("该部门名已存在"));
		}
	}

	// 依据department ID 删除部门数据
	public void Delete() throws Exception {
		String ids = getInPut("ids", false);
		String[] flag_s = iTlDepartmentBLL.DeleteByFail(ids);
		// DeleteByFail returns a status and a message. "0" sends the message as a failure and "1"
		// sends it as a success, while any other status sends a generic failure and logs false.
		if (flag_s[0].equals("0")) {
			doOutPut(JsonBuilder.genFailure(flag_s[1]));
			super.loggerDelete("4", true, ids);// 记录操作日志
		} else if (flag_s[0].equals("1")) {
			doOutPut(JsonBuilder.genSuccess(flag_s[1]));
			super.loggerDelete("4", true, ids);// 记录操作日志
		} else {
			super.loggerDelete("4", false, ids);// 记录操作日志
			doOutPut(JsonBuilder.genFailure("操作失败"));
		}
	}

	public TlDepartment initPersistObj(boolean flag) throws Exception {
		TlDepartment model = new TlDepartment();
		// With true, the existing row is loaded by numdepartid and replaces the new object, so its
		// creator fields come from storage. With false, a new department gets the creator, the
		// creation time, type 2 and local source 1.
		if (flag) {
			model.setNumdepartid(getInPutInt("numdepartid", false));
			model = (TlDepartment) this.iTlDepartmentBLL.queryByID(TlDepartment.class, getInPutInt("numdepartid", false));
		} else {
			model.setNumcreator(GetUserID());
			model.setDatcreatetime(new Date());
			model.setNumtype(2);
			// 部门来源，默认本地部门
			model.setNumdepartsrc(1);
		}
		// The fields below are applied in both cases and overwrite any loaded values; the state is
		// always set to 1.
		model.setNumstate(1);
		model.setNumlastmodifyuser(GetUserID());
		model.setDatlastmodifytime(new Date());
		// The parent id has every "s" stripped before parsing, so "s3" becomes 3, and a
		// non-numeric remainder throws NumberFormatException.
		String departId = getInPut("numparentdepart", false).replace("s", "");
		model.setNumparentdepart(Integer.parseInt(departId));
		model.setVc2dcode(getInPut("vc2dcode", true));
		model.setVc2departname(getInPut("vc2departname", false));
		model.setNumcheckstate(this.getInPutInt("numcheckstate", true));
		model.setVc2departdesc(getInPut("vc2departdesc", true));
		model.setVc2address(getInPut("vc2address", true));
		model.setVc2handset(getInPut("vc2handset", true));
		model.setVc2tel(getInPut("vc2tel", true));
		model.setVc2linkman(getInPut("vc2linkman", true));
		model.setVc2postcode(getInPut("vc2postcode", true));
		model.setNumorder(getInPutInt("numorder", true));
		return model;
	}
}
