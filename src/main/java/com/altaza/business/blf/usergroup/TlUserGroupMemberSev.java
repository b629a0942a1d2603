/*
 * Routes each request by its "flag" parameter to handlers that add or remove customer group
 * members, page through operation logs and group or black/white list entries for a mobile number,
 * or export a group's members by processing state. Add and delete requests either write the posted
 * mobile list or copy an uploaded file into a configured directory under a generated name. Each
 * also saves a TlLogColumn row whose state and success count start at 0. Query handlers read
 * paging and filter parameters and write the BLL page result as JSON through doOutPut.
 */
package com.altaza.business.blf.usergroup;

import com.altaza.business.blf.common.BaseHttpServletByLogin;
import com.altaza.business.ibll.log.ITlLogColumnBLL;
import com.altaza.business.ibll.usergroup.ITlUsergroupMemberBLL;
import com.altaza.business.model.log.TlLogColumn;
import com.altaza.common.common.util.ConfigHelper;
import com.altaza.common.common.util.DateFormat;
import com.altaza.common.common.util.FileOperate;
import com.altaza.common.common.util.JsonBuilder;
import com.altaza.common.common.util.NumberFormatUtil;
import com.altaza.common.common.util.StringFormat;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 客户组成员操作
 * 
 */
public class TlUserGroupMemberSev extends BaseHttpServletByLogin {

	private static final long serialVersionUID = -7147117494481174259L;
	protected static Log _logger = LogFactory
			.getLog(TlUserGroupMemberSev.class);
	/**
	 * Both BLL beans are looked up by name from ctx when each servlet instance is created, so ctx
	 * must already be set up by the base class at that point.
	 */
	ITlUsergroupMemberBLL iTlUsergroupMemberBLL = (ITlUsergroupMemberBLL) ctx
			.getBean("TlUsergroupMemberBLL");
	ITlLogColumnBLL iTlLogColumnBLL = (ITlLogColumnBLL) ctx
			.getBean("TlLogColumnBLL");

	public void main() throws Exception {
		// A flag that matches no branch leaves the request without any output.
		String flagString = getInPut("flag", false);

		if (flagString.equals("insertbylist")) {
			// Type 5 means insert and 6 means delete. The code is stored as the log type, and 6
			// also sets the delete marker in the generated file name.
			updateMemberByList(5);
		} else if (flagString.equals("deletebylist")) {
			updateMemberByList(6);
		} else if (flagString.equals("insertbyfile")) {
			updateMemberByFile(5);
		} else if (flagString.equals("deletebyfile")) {
			updateMemberByFile(6);
		} else if (flagString.equals("selectlog")) {
			// 查询操作日志
			queryMemberOperateDetail();
		} else if (flagString.equals("selectcusgroupbymobile")) {
			// 根据手机号码查询客户归属的客户组
			queryUserGroupByMobile();
		} else if (flagString.equals("selectwhitebymobile")) {
			// 根据手机号码查询白名单
			queryUserGroupBlackWhiteByMobile(1);
		} else if (flagString.equals("selectblackbymobile")) {
			// 根据手机号码查询黑名单
			queryUserGroupBlackWhiteByMobile(0);
		} else if (flagString.equals("selectdesc")) {
			export();
		}
	}

	/**
	 * 按处理状态导出成员列表
	 * 
	 * @throws Exception
	 */
	public void export() throws Exception {
		Integer numUserGroupid = getInPutInt("id", false);
		Integer successtype = getInPutInt("successtype", false);
		String successtypeStr = "";
		// Any value other than 0 or 1 is labelled "全部", but the raw value is still passed to
		// queryLogDetail. For example, successtype 1 gives the file name "成功客户组成员列表_.xls".
		switch (successtype) {
		case 0:
			successtypeStr = "失败";
			break;
		case 1:
			successtypeStr = "成功";
			break;
		default:
			successtypeStr = "全部";
		}
		List list = iTlUsergroupMemberBLL.queryLogDetail(numUserGroupid,
				successtype);
		String[] titles = new String[] { "手机号码", "处理状态" };
		// Each field key fills the column of the title at the same index, so these keys must match
		// the keys of the rows returned by queryLogDetail.
		String[] fields = new String[] { "vc2mobile", "VC2STATE" };
		String fileName = successtypeStr + "客户组成员列表_.xls";
		this.exportExcel(titles, fields, list, fileName);
	}

	/**
	 * 根据手机号码获取黑白名单过滤信息
	 * 
	 * @param type
	 * @throws Exception
	 */
	public void queryUserGroupBlackWhiteByMobile(int type) throws Exception {
		String limit = getInPut("limit", false);
		String start = getInPut("start", false);
		String vc2Mobile = getInPut("vc2mobile", false);
		// start and limit are parsed with Long.parseLong, so a non-numeric value throws
		// NumberFormatException. The type is 1 for the white list and 0 for the black list, as
		// chosen in main.
		doOutPut(JsonBuilder.genFromPage(iTlUsergroupMemberBLL
				.queryUserGroupBlackWhiteByMobile(Long.parseLong(start), Long
						.parseLong(limit), type, vc2Mobile)));
	}

	/**
	 * 根据手机号码查询客户组信息
	 * 
	 * @throws Exception
	 */
	public void queryUserGroupByMobile() throws Exception {
		Integer limit = getInPutInt("limit", false);
		Integer start = getInPutInt("start", false);
		String vc2Mobile = getInPut("vc2mobile", false);
		// Results are scoped to the caller through the current user's type, id, department and
		// visible department ids.
		doOutPut(JsonBuilder.genFromPage(iTlUsergroupMemberBLL
				.queryUserGroupByMobile(Integer.parseInt(start.toString()),
						Integer.parseInt(limit.toString()), GetUserType()
								.toString(), GetUserID(), vc2Mobile,
						GetDepartIdsByCurrentUser(), GetDepartID())));
	}

	/**
	 * 查询会员操作日志信息
	 * 
	 * @throws Exception
	 */
	public void queryMemberOperateDetail() throws Exception {
		Integer limit = getInPutInt("limit", false);
		Integer start = getInPutInt("start", false);
		String numTypeid = getInPut("numtypeid", false);
		String datCreattimestart = getInPut("datcreattimestart", true);
		String datCreatTimeEnd = getInPut("datcreattimeend", true);
		String numDepartid = getInPut("numdepartid", true);
		String userGroupId = getInPut("numusergroupid", true);
		String userId = GetUserIdByCurrentUser();
		// Both "-1" and the literal text "null" mean no department filter and are cleared to an
		// empty string.
		if ("-1".equals(numDepartid) || "null".equals(numDepartid)) {
			numDepartid = "";
		}
		doOutPut(JsonBuilder.genFromPage(iTlUsergroupMemberBLL
				.queryOperateDetail(Long.parseLong(start.toString()), Long
						.parseLong(limit.toString()), numTypeid,
						datCreattimestart, datCreatTimeEnd, numDepartid,
						userGroupId, userId)));
	}

	/**
	 * 文件形式导入/删除客户组手机
	 * 
	 * @param type
	 * @throws Exception
	 */
	public void updateMemberByFile(int type) throws Exception {
		Integer numUserGroupId = getInPutInt("numusergroupid", false);

		/*------------上传文件-----------*/
		FileOperate fileOperate = new FileOperate();
		String uploudFilePath = getInPutFile("mobilefile");

		// 限制文件在4M之内
		File file = new File(uploudFilePath);
		// File.length also returns 0 for a path that does not exist, so a missing upload gets the
		// same empty-file failure.
		Long size = file.length();
		if (size == 0) {
			this.doOutPut(JsonBuilder.genFailure("上传文件为空"));
		} else if (size >= 4194304) {
			fileOperate.delFile(uploudFilePath);
			this.doOutPut(JsonBuilder.genFailure("文件大小超过4M"));
		} else {
			// 生成日志内容
			String fileFlag = "0";
			if (type == 6) {
				fileFlag = "1";
			}
			String fileDir = ConfigHelper.getValueByArgs("11", "1",
					"userMemberUpDir");
			// The name is "2", then 0 or 1 for insert or delete, the timestamp, the group id and
			// four random digits. A delete for group 12 gives
			// 2_1_<yyyyMMddHHmmss>_12_<random>.txt.
			String filePath = fileDir
					+ StringFormat.format("{0}_{1}_{2}_{3}_{4}.txt", new Object[] {"2",
							fileFlag, // 1:表示操作的是删除
							DateFormat.dateFormat(new Date(), "yyyyMMddHHmmss"),
							numUserGroupId, NumberFormatUtil.getRandom(4) });

			// 保存操作日志
			Integer numLogid = (Integer) iTlLogColumnBLL
					.save(getTlLogColumnModel(numUserGroupId, type, "2",
							uploudFilePath, filePath.replace("\\\\", "/")
									.replace("\\", "/")));

			// 文件拷贝
			fileOperate.copyFile(uploudFilePath, filePath, "iso-8859-1");
			// 删除上传的临时文件
			fileOperate.delFile(uploudFilePath);

			this.doOutPut(JsonBuilder.genSuccess("操作成功"));
		}
	}

	/**
	 * 输入手机列表导入/删除客户组手机
	 * 
	 * @param type
	 * @throws Exception
	 */
	public void updateMemberByList(int type) throws Exception {
		Integer numUserGroupId = getInPutInt("numusergroupid", false);
		String vc2MobileList = getInPut("mobilelist", false);
		// 生成日志内容
		String fileFlag = "0";
		if (type == 6) {
			fileFlag = "1";
		}
		String fileDir = ConfigHelper.getValueByArgs("11", "1", "userMemberUpDir");
		// This uses the same naming pattern as file uploads, but here the text comes from the
		// request instead of an upload.
		String filePath = fileDir + StringFormat.format("{0}_{1}_{2}_{3}_{4}.txt",
				new Object[] {"2",
				fileFlag, // 1:表示操作的是删除
				DateFormat.dateFormat(new Date(), "yyyyMMddHHmmss"),
				numUserGroupId, NumberFormatUtil.getRandom(4) });

		// 保存操作日志
		Integer numLogid = (Integer) iTlLogColumnBLL.save(getTlLogColumnModel(numUserGroupId, type, "1", filePath.replace("\\\\", "/").replace("\\", "/"),
								filePath.replace("\\\\", "/").replace("\\", "/")));

		// 文件新生成
		FileOperate fileOperate = new FileOperate();
		// The mobile list text is written as submitted, with no parsing or validation here.
		fileOperate.newFile(filePath, vc2MobileList);

		this.doOutPut(JsonBuilder.genSuccess("操作成功"));
	}

	/**
	 * Builds an unsaved log row tied to the group, the current user and the user's department,
	 * with state and success count both starting at 0.
	 */
	public TlLogColumn getTlLogColumnModel(Integer numUserGroupId, Integer numType, String numMode, String vc2LoadFileName, String vc2BackupPath) {
		TlLogColumn _model = new TlLogColumn();
		_model.setNumdataid(numUserGroupId);
		_model.setNumuserid(GetUserID());
		_model.setNumdepartid(GetDepartID());
		_model.setVc2loadfilename(vc2LoadFileName);
		_model.setVc2backuppath(vc2BackupPath);
		_model.setNumtype(numType);
		_model.setVc2mode(numMode);
		_model.setDatcreattime(new Date());
		_model.setNumstate(0);
		_model.setNumsuccessnum(0);
		return _model;
	}

}
