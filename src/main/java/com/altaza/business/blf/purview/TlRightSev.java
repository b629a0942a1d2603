/*
 * Servlet action for maintaining function rights. main dispatches on "flag" to a paged fuzzy
 * search, a column-selected listing with parent entries, insert, update and delete;
 * "checkpassword" and unknown flags write nothing. Insert saves a TlRight built by
 * initPartPersistObj, then records a TlPermission2 that grants the new right to a role id read
 * from configuration. Delete refuses rights that a role permission still references and otherwise
 * calls updateDeleteRightIds, treating a positive count as success. Operation log entries use code
 * "7".
 */
package com.altaza.business.blf.purview;

import com.altaza.business.blf.common.BaseHttpServletByLogin;
import com.altaza.business.ibll.purview.ITlPermission2BLL;
import com.altaza.business.ibll.purview.ITlRightBLL;
import com.altaza.business.model.purview.TlPermission2;
import com.altaza.business.model.purview.TlRight;
import com.altaza.common.common.util.ConfigHelper;
import com.altaza.common.common.util.JsonBuilder;

import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/** 功能操作 */
public class TlRightSev extends BaseHttpServletByLogin {

	private static final long serialVersionUID = 164275290822254112L;
	protected static Log _logger = LogFactory.getLog(TlRightSev.class);
	ITlRightBLL iTlRightBLL = (ITlRightBLL) ctx.getBean("TlRightBLL");
	ITlPermission2BLL iTlPermissionBLL = (ITlPermission2BLL) ctx.getBean("TlPermission2BLL");

	@Override
	public void main() throws Exception {
		String flagString = getInPut("flag", false);
		
		// checkpassword 不做处理
		if (flagString.equals("checkpassword")) {
		} 

		else if (flagString.equals("selectbykey")) {
			QueryRightByName();// 功能模糊查询
		} else if (flagString.equals("selectparentlist")) {
			QueryAllByFieldsWithParentList();// 功能查询
		} else if (flagString.equals("insert")) {
			Insert();// 添加功能信息
		} else if (flagString.equals("updateall")) {
			Update();// 更新功能
		} else if (flagString.equals("delete")) {
			Delete();// 根据ID删除功能数据
		}  
		
		
	}

	// 依据功能名模糊查询对象
	public void QueryRightByName() throws Exception {
		String namekey = getInPut("rightname", true);
		Integer start = this.getInPutInt("start", false);
		Integer limit = this.getInPutInt("limit", false);
		doOutPut(JsonBuilder.genFromPage(iTlRightBLL.getRightListByName(namekey, start, limit)));
	}

	// 按指定字段查询功能及其上级列表（未指定字段时返回失败）
	public void QueryAllByFieldsWithParentList() throws Exception {
		String columns = getInPut("columnlist", true);
		if (columns == null)
			columns = "";
		// An empty or missing column list is answered with a failure instead of a query.
		if (!columns.equals("")) {
			doOutPut(JsonBuilder.genFromList(iTlRightBLL.QueryRight2ParentListByColumns(columns)));
		} else {
			doOutPut(JsonBuilder.genFailure("参数不全"));
		}
	}
	
	// 增加功能
	public void Insert() throws Exception {
		// save returns the new right id, which becomes the right id of the permission record
		// created next.
		Integer numRightId = (Integer) iTlRightBLL.save(initPartPersistObj(false));
		if (updateAddPermission2(numRightId)) {
			doOutPut(JsonBuilder.genSuccess("操作成功"));
			super.loggerSave("7", true, numRightId);// 记录操作日志
		} else {
			super.loggerSave("7", false, numRightId);// 记录操作日志
			doOutPut(JsonBuilder.genFailure("操作失败"));
		}

	}

	// 更新功能数据
	public void Update() throws Exception {
		if (iTlRightBLL.update(initPartPersistObj(true))) {
			doOutPut(JsonBuilder.genSuccess("操作已成功"));
			super.loggerUpdate("7", true, getInPutInt("numrightid", false));
		} else {
			doOutPut(JsonBuilder.genFailure("操作失败"));
			super.loggerUpdate("7", false, getInPutInt("numrightid", false));
		}
	}

	// 依据功能ID 删除功能数据
	public void Delete() throws Exception {
		String ids = getInPut("ids", true);
		if (ids == null) {
			// Missing ids become "-1", which passes through toIdList as "-1".
			ids = "-1";
		}
		// Normalises the list, so " 4 , 9" becomes "4,9", and a non-numeric part throws
		// NumberFormatException.
		ids = toIdList(ids);
		// A true result means some role permission references these rights, so nothing is deleted.
		if (iTlRightBLL.GetCountRightIdByPermission(ids)) {
			doOutPut(JsonBuilder.genFailure("已有角色被授权了此权限，无法删除"));
		} else {
			boolean updateFlag = false;
			if (iTlRightBLL.updateDeleteRightIds(ids) > 0) {
				updateFlag = true;
			}
			if (updateFlag) {
				doOutPut(JsonBuilder.genSuccess("操作已成功"));
				super.loggerDelete("7", true, ids);// 记录操作日志
			} else {
				doOutPut(JsonBuilder.genFailure("操作失败"));
				super.loggerDelete("7", false, ids);// 记录操作日志
			}
		}
	}

	// 将逗号分隔的ID串规范为整数列表
	private static String toIdList(String ids) {
		// There is no null check here, unlike the product servlet's copy; Delete replaces a null
		// with "-1" before calling this.
		if (ids.trim().equals("")) {
			return ids;
		}
		StringBuilder sb = new StringBuilder();
		for (String part : ids.split(",")) {
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(Integer.parseInt(part.trim()));
		}
		return sb.toString();
	}

	/** 添加权限 */
	public boolean updateAddPermission2(Integer numRightId) throws Exception {
		boolean flag = false;
		TlPermission2 tlPsermission2 = new TlPermission2();
		tlPsermission2.setDatcreatetime(new Date());
		tlPsermission2.setNumcreator(GetUserID());
		tlPsermission2.setNumrightid(numRightId);
		// 读取配置文件，获取指定 角色ID
		tlPsermission2
				.setNumroleid(Integer.parseInt(ConfigHelper.getValueByArgs(
						"11",
						"0", "roleId")));
		iTlPermissionBLL.save(tlPsermission2);
		flag = true;
		return flag;
	}

	public TlRight initPartPersistObj(boolean flag) throws Exception {
		TlRight _tlright = new TlRight();
		// numrightid is set only for updates; for an insert it is left unset.
		if (flag) {
			_tlright.setNumrightid(getInPutInt("numrightid", false));
		}
		_tlright.setVc2rightname(getInPut("vc2rightname", false));
		_tlright.setNumparentid(getInPutInt("numparentid", false));
		_tlright.setNumorder(getInPutInt("numorder", false));
		_tlright.setVc2rightdesc(getInPut("vc2rightdesc", true));
		// The enabled flag is always written as "1", on insert and on update.
		_tlright.setVc2enabledflag("1");
		_tlright.setVc2codegroupurl(getInPut("vc2codegroupurl", true));
		_tlright.setVc2codegroupmodule(getInPut("vc2codegroupmodule", true));
		_tlright.setVc2type(getInPut("vc2type", true));
		// A right of type "1" whose parent is -1 is rejected. Neither Insert nor Update catches
		// this exception, so it propagates out of main.
		if("1".equals(_tlright.getVc2type())&& _tlright.getNumparentid()==-1)
			throw new Exception("功能权限必须指定所属目录。");
		return _tlright;
	}
}
