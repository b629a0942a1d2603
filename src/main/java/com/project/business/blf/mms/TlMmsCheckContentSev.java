/*
 * Handles logged-in requests for reviewing multimedia message content. A "flag" parameter picks
 * one of these: a first- or second-level approval, one of three paged review lists, a send-object
 * lookup or an Excel export. An approval loads the content record and stamps it with the result,
 * the reviewer and the time. On a passing result it also asks the business layer for a send
 * status, which may lead to pushing resources through MMSServerHelper and saving the returned
 * center ID. For the list branches, getArgs first stores the filters in instance fields, and those
 * fields are then passed to queryMMSCheckByArgs.
 */
package com.project.business.blf.mms;

import com.altaza.business.blf.common.MMSServerHelper;
import com.altaza.business.model.mms.TlMmsContent;
import com.altaza.business.model.mms.TlMmsHis;
import com.altaza.common.common.util.JsonBuilder;
import com.project.business.blf.common.BaseHttpServletByLogin;
import com.project.business.ibll.mms.ITlMmsContentBLL;

import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TlMmsCheckContentSev extends BaseHttpServletByLogin{
	protected static Log _logger = LogFactory.getLog(TlMmsCheckContentSev.class);
	/**
	 * Business object looked up by bean name from the context when the servlet instance is built;
	 * every query and update in this class goes through it.
	 */
	ITlMmsContentBLL iTlMmsContentBLL = (ITlMmsContentBLL) getCtx().getBean(
			"YXT2TlMmsContentBLL");


	TlMmsContent tlmmscontent = new TlMmsContent();
	String  startDate,endDate,mmsName,departIds;// 开始时间,结束时间,彩信名称,机构
	String  creatorId,firstCheckId,orderName,sendUserId,createUserId;// 创建人,一级审核人,排序方式,当前登录人,创建人
	Long limit;// 每页显示的记录数
	Long start;// 起始行数

	/**
	 * 对界面请求处理并给出响应
	 */

	public void main() throws Exception {
		// An exception from any branch is caught here and written back as failure JSON with its
		// message, so errors reach the client instead of propagating.
		try {
			// 输入参数的处理
			String flagString = getInPut("flag", false);
			if (flagString.equals("firstcheck")) {// 一审
				checkContent(1);
			} else if (flagString.equals("secondcheck")) {// 二审
				checkContent(2);
			} else if (flagString.equals("selectfirstbykey")) {// 获取待审核数据
				// The three list branches share this pattern. They differ in the state code passed
				// ("0", "1" or "3"), the sort column and whether the department scope includes all
				// departments.
				this.getArgs();
				departIds = GetDepartIdsByCurrentUserWithAll();
				// orderName is passed to the query as raw SQL text, so it must stay valid SQL.
				orderName = " 1=1 order by datsend desc ";
				doOutPut(JsonBuilder.genFromPage(iTlMmsContentBLL
						.queryMMSCheckByArgs(start, limit, startDate, endDate,
								creatorId, mmsName, "0", firstCheckId,
								departIds, sendUserId, orderName)));
			} else if (flagString.equals("selectsecendbykey")) {// 获取一审数据
				this.getArgs();
				departIds = GetDepartIdsByCurrentUserWithAll();
				orderName = " 1=1 order by datcheck1 desc ";
				doOutPut(JsonBuilder.genFromPage(iTlMmsContentBLL
						.queryMMSCheckByArgs(start, limit, startDate, endDate,
								creatorId, mmsName, "1", firstCheckId,
								departIds, sendUserId, orderName)));
			} else if (flagString.equals("selectrejectbykey")) {// 获取被驳回数据
				this.getArgs();
				// The rejected list uses the narrower department lookup and passes the current
				// user (createUserId) as creator instead of the creatorid parameter.
				departIds = GetDepartIdsByCurrentUser();
				orderName = " 1=1 order by datcheck1 desc ";
				doOutPut(JsonBuilder.genFromPage(iTlMmsContentBLL
						.queryMMSCheckByArgs(start, limit, startDate, endDate,
								createUserId, mmsName, "3", firstCheckId,
								departIds, sendUserId, orderName)));
			} else if (flagString.equals("selectresourcebyid")) {// 查看资源
				getInPut("NumMMSId", false); // 彩信ID
				getInPut("NumType", false); // 资源类型
			} else if (flagString.equals("selectsendobject")) {// 查看发送对象
				String mmscontentid = getInPut("mmscontentid", false);// 发送对象ID
				doOutPut(JsonBuilder.genFromList(iTlMmsContentBLL
						.queryMMSSendObject(mmscontentid)));
			} else if (flagString.equals("selectexport")) {// 导出
				export();
			} else {
				doOutPut(JsonBuilder.genFailure("flag未定义的操作类型。"));
			}
		} catch (Exception ex) {
			doOutPut(JsonBuilder.genFailure(ex.getMessage()));
		}
	}

	/**
	 * 彩信审核
	 * 
	 * @param checkLevel
	 *            审核人级别： [1]一级审，[2]二级审
	 * @throws Exception
	 */
	private void checkContent(int checkLevel) throws Exception {
		try {
			Integer mmsContentId= getInPutInt("numcontentid",false);// 彩信内容ID
			Integer checkResult = getInPutInt("checkresult", false);// 审核结果
			String checkComments = getInPut("checkcomments", true);// 审核意见
			Integer numMMSId = getInPutInt("nummmsid",false);

			// The stored record is loaded first, so fields not set below keep their saved values
			// when update writes the record back.
			this.tlmmscontent = (TlMmsContent) iTlMmsContentBLL.queryByID(
					TlMmsContent.class, mmsContentId);

			this.tlmmscontent.setNumcontentid(mmsContentId);
			this.tlmmscontent.setNumchecktype(checkResult);
			this.tlmmscontent.setVc2reason(checkComments);
			this.tlmmscontent.setNummmsid(numMMSId);
			// getNumState yields 3 for any non-zero result and otherwise the check level. For
			// example, a passing second-level review sets state 2, and a rejection at either level
			// sets 3.
			this.tlmmscontent.setNumstate(getNumState(checkResult, checkLevel));

			if (checkLevel == 1) {
				this.tlmmscontent.setNumcheck1id(GetUserID());
				this.tlmmscontent.setDatcheck1(new Date());
			} else if (checkLevel == 2) {
				this.tlmmscontent.setNumcheck2id(GetUserID());
				this.tlmmscontent.setDatcheck2(new Date());
			}
			// 如果审核通过则需要向部平台发送数据
			if (checkResult == 0) {
				// 获取发送状态信息，如果下载文件到部平台，并且有一审在处理中或在队列中则在发送数据时，将资源ID生成
				Integer numstatus = iTlMmsContentBLL.getSendVc2Status(GetUser(),
						checkLevel, mmsContentId, false);
				this.tlmmscontent.setVc2status(numstatus);
				// A send status of 99 or -99 forces state 2 whatever the level, so a first-level
				// pass with status 99 goes straight to 2.
				if ((numstatus + 99) == 0 || (numstatus - 99) == 0) {
					this.tlmmscontent.setNumstate(2);
				}
				// Resources are pushed only when the status is 99 and the content has no stored
				// center ID yet. The returned ID is saved on both the history record and the
				// content, and the history row is updated before the content row.
				if (numstatus == 99
						&& (this.tlmmscontent.getVc2content() == null || ""
								.equals(this.tlmmscontent.getVc2content()))) {
					String vc2CentetID = makeResources(numMMSId);
					if (vc2CentetID != "") {
						this.tlmmscontent.setVc2content(vc2CentetID);
						TlMmsHis tlMmsHis = (TlMmsHis) iTlMmsContentBLL.queryByID(TlMmsHis.class, numMMSId);
						tlMmsHis.setVc2centerid(vc2CentetID);
						iTlMmsContentBLL.update(tlMmsHis);
					}
				}
			} else {
				// A rejection stores send status 1 without consulting the business layer.
				this.tlmmscontent.setVc2status(1);
			}
			iTlMmsContentBLL.update(this.tlmmscontent);
			doOutPut(JsonBuilder.genSuccess("操作成功"));
		} catch (Exception ex) {
			doOutPut(JsonBuilder.genFailure(ex.getMessage()));
		}
	}

	/**
	 * 根据审核类型和当前状态确定返回状态
	 * 
	 * @param numCheckType
	 * @param nowNumState
	 * @return
	 * @throws Exception
	 */
	private Integer getNumState(int numCheckType, int nowNumState)
			throws Exception {
		int numState = nowNumState;
		if (numCheckType != 0) {
			numState = 3;
		}
		return numState;

	}
	/**
	 * 审核通过后生成资源
	 * @param numMMSId  彩信ID
	 * @return
	 * @throws Exception
	 */
	private String makeResources(Integer numMMSId) throws Exception {
		String vc2CentetID = "";
		// Any push failure is rethrown with a prefixed message. checkContent's catch turns it into
		// a failure reply before the content record is updated.
		try {
			MMSServerHelper helper = new MMSServerHelper();
			vc2CentetID = helper.pushMMSHis(numMMSId.toString(),
					7, getRealPath());
		} catch (Exception ex) {
			throw new Exception("资源文件上传失败:" + ex.getMessage());
		}
		return vc2CentetID;
	}
	
	/**
	 * 函数功能说明:获取信息
	 * 
	 * @throws Exception
	 */
	private void getArgs() throws Exception {
		this.startDate = getInPut("datstart", false);// 开始时间
		this.endDate = getInPut("datend", false);// 结束时间
		this.mmsName = getInPut("mmsname", false);// 彩信名称
		this.creatorId = getInPut("creatorid", false);// 创建人
		this.sendUserId = GetUserIdByCurrentUser();// 当前登录人
		this.createUserId = GetUserIdByCurrentUser();// 创建人
		// An absent optional reviewer filter becomes an empty string instead of null.
		this.firstCheckId = getInPut("firstcheckid", true) == null ? "" : getInPut("firstcheckid");// 一审人
		// limit and start must be numeric; a parse error ends up in main's catch as a failure
		// reply.
		this.limit = Long.parseLong(getInPut("limit", false));// 每页显示的记录数
		this.start = Long.parseLong(getInPut("start", false));// 起始行数
	}

	/**
	 * 函数功能说明:导出
	 * 
	 * @throws Exception
	 */
	public void export() throws Exception {
		// Titles and fields are matched by position, so each column header pairs with the field at
		// the same index in the returned rows.
		String[] titles = new String[] { "手机号码", "处理结果" };
		String[] fields = new String[] { "VC2MOBILE", "VC2FLAG" };
		Integer successType = getInPutInt("successtype",false);//发送对象类别
		Integer numContentId = getInPutInt("id",false);//内容id
		String fileName = "彩信审核_手机号码信息.xls";
		
		List ms = iTlMmsContentBLL.queryDetailByContentId(numContentId, successType);
		this.exportExcel(titles, fields, ms, fileName);
	}
}
