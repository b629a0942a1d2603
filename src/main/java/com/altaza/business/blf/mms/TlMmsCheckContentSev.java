/*
 * Handles the two-level review of multimedia-message content and the lists that support it. main
 * reads flag and then either records a check decision, runs a paged review query, lists send
 * targets, or exports per-number results to Excel. Query branches call getArgs first, which stores
 * the request filters in instance fields that the following queryMMSCheckByArgs call reads.
 * checkContent loads the content record, derives its state through getNumState, asks the BLL for a
 * send status, and may push resources through makeResources before saving. Exceptions thrown
 * inside main are reported as a JSON failure carrying the exception message.
 */
package com.altaza.business.blf.mms;

import com.altaza.business.blf.common.BaseHttpServletByLogin;
import com.altaza.business.blf.common.MMSServerHelper;
import com.altaza.business.ibll.mms.ITlMmsContentBLL;
import com.altaza.business.model.mms.TlMmsContent;
import com.altaza.business.model.mms.TlMmsHis;
import com.altaza.common.common.util.ConfigHelper;
import com.altaza.common.common.util.JsonBuilder;

import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * Description:存储对Mms的审核
 * </p>
 */
public class TlMmsCheckContentSev extends BaseHttpServletByLogin {
	protected static Log _logger = LogFactory
			.getLog(TlMmsCheckContentSev.class);
	ITlMmsContentBLL iTlMmsContentBLL = (ITlMmsContentBLL) this.getCtx()
			.getBean("TlMmsContentBLL");
	TlMmsContent tlmmscontent = new TlMmsContent();
	/**
	 * Filled by getArgs and read by the query branches of main; because these are instance fields,
	 * getArgs must run right before each query.
	 */
	String startDate, endDate, mmsName, departIds, creatorId, firstCheckId,
			orderName;
	Long limit, start;
	/**
	 * Parsed from configuration once, when the servlet is constructed; a non-numeric setting makes
	 * construction throw NumberFormatException. checkContent compares send statuses against this
	 * value.
	 */
	private final int mmsStatus = Integer.parseInt(ConfigHelper
			.getValueByArgs("11", "smsAndMmsStatus", "status"));

	/**
	 * Description: main process
	 * 
	 * @throws Exception
	 */
	public void main() throws Exception {
		try {
			String flagString = getInPut("flag", false);
			if (flagString.equals("firstcheck")) {
				checkContent(1);
			} else if (flagString.equals("secondcheck")) {
				checkContent(2);
			}
			// 查询彩信待审核的数据
			else if (flagString.equals("selectfirstbykey")) {
				getArgs();
				departIds = this.GetDepartIdsByCurrentUserWithAll();
				// The query branches differ in the status argument and the sort: "0" sorted by
				// send date here, "1" sorted by first-check date for already-checked items, and
				// "3" for rejected ones.
				orderName = " 1=1 order by datsend desc ";
				doOutPut(JsonBuilder.genFromPage(iTlMmsContentBLL
						.queryMMSCheckByArgs(start, limit, startDate, endDate,
								creatorId, mmsName, "0", firstCheckId,
								departIds, orderName)));
			}
			// 查询彩信已审核的数据
			else if (flagString.equals("selectsecendbykey")) {
				getArgs();
				departIds = this.GetDepartIdsByCurrentUserWithAll();
				orderName = " 1=1 order by datcheck1 desc ";
				doOutPut(JsonBuilder.genFromPage(iTlMmsContentBLL
						.queryMMSCheckByArgs(start, limit, startDate, endDate,
								creatorId, mmsName, "1", firstCheckId,
								departIds, orderName)));
			}
			// 查询彩信审核未通过的数据
			else if (flagString.equals("selectrejectbykey")) {
				getArgs();
				// Rejected items are limited to those created by the current user and to
				// departments from GetDepartIdsByCurrentUser, not the WithAll variant used by the
				// other lists.
				departIds = this.GetDepartIdsByCurrentUser();
				orderName = " 1=1 order by datcheck1 desc ";
				doOutPut(JsonBuilder.genFromPage(iTlMmsContentBLL
						.queryMMSCheckByArgs(start, limit, startDate, endDate,
								this.GetUserID().toString(), mmsName, "3",
								firstCheckId, departIds, orderName)));
			}
			// 彩信内容预览：只读取参数，不输出
			else if (flagString.equals("selectresourcebyid")) {
				getInPut("NumMMSId", false);
				getInPut("NumType", false);
			}
			// 查询彩信发送对象
			else if (flagString.equals("selectsendobject")) {
				String NumContentId = getInPut("mmscontentid", false);
				doOutPut(JsonBuilder.genFromList(iTlMmsContentBLL
						.queryMMSSendObject(NumContentId)));
			}

			else if (flagString.equals("selectexport")) {
				export();
			} else {
				doOutPut(JsonBuilder.genFailure("flag" + "未定义的操作类型。"));
			}
		} catch (Exception ex) {
			doOutPut(JsonBuilder.genFailure(ex.getMessage()));
		}
	}

	private void checkContent(int checkLevel) throws Exception {
		try {
			Integer mmsContentId = getInPutInt("numcontentid", false);
			Integer checkResult = getInPutInt("checkresult", false);
			String checkComments = getInPut("checkcomments", true);

			Integer numMMSId = getInPutInt("nummmsid", false);

			// The stored record is loaded first so that fields not set below keep their saved
			// values; the request values then overwrite the id, decision, reason, message id and
			// state.
			tlmmscontent = (TlMmsContent) iTlMmsContentBLL.queryByID(
					TlMmsContent.class, mmsContentId);
			tlmmscontent.setNumcontentid(mmsContentId);
			tlmmscontent.setNumchecktype(checkResult);
			tlmmscontent.setVc2reason(checkComments);
			tlmmscontent.setNummmsid(numMMSId);
			tlmmscontent.setNumstate(getNumState(checkResult, checkLevel));// 状态 0:审核中 ;1:审核通过;
																	// 2:审核完成;3:审核未通过';

			if (checkLevel == 1) {
				tlmmscontent.setNumcheck1id(GetUserID());
				tlmmscontent.setDatcheck1(new java.util.Date());
			} else if (checkLevel == 2) {
				tlmmscontent.setNumcheck2id(GetUserID());
				tlmmscontent.setDatcheck2(new java.util.Date());
			}

			// Only an approval (checkresult 0) consults the BLL for a send status; any other
			// result sets status 1.
			if (checkResult.intValue() == 0) {
				Integer numstatus = iTlMmsContentBLL.getSendVc2Status(GetUser(),
						checkLevel, mmsContentId, false);

				tlmmscontent.setVc2status(numstatus);

				// A send status equal to the configured mmsStatus, or equal to -99, moves the
				// state to 2 and overrides the value from getNumState.
				if (numstatus - this.mmsStatus == 0
						|| (numstatus + 99) == 0) {
					tlmmscontent.setNumstate(2);
				}

				// Resources are pushed only when the status equals mmsStatus and the content field
				// is still empty, so a repeated approval does not push again; the returned id goes
				// into both the content and its TlMmsHis record.
				if (numstatus == this.mmsStatus
						&& (tlmmscontent.getVc2content() == null || "".equals(tlmmscontent
								.getVc2content()))) {
					String vc2CentetID = makeResources(numMMSId);

					if (vc2CentetID != "") {
						tlmmscontent.setVc2content(vc2CentetID);

						TlMmsHis tlMmsHis = (TlMmsHis) iTlMmsContentBLL
								.queryByID(TlMmsHis.class, numMMSId);
						tlMmsHis.setVc2centerid(vc2CentetID);

						iTlMmsContentBLL.update(tlMmsHis);
					}
				}

			} else {
				tlmmscontent.setVc2status(1);
			}

			// The content is saved after the history record, and success is written only if both
			// updates return normally.
			iTlMmsContentBLL.update(tlmmscontent);
			this.doOutPut(JsonBuilder.genSuccess("操作成功"));
		} catch (Exception ex) {
			doOutPut(JsonBuilder.genFailure(ex.getMessage()));
		}
	}

	/**
	 * The second parameter receives the check level, so an approval keeps 1 or 2 and any non-zero
	 * check type returns 3; for example, a second-level approval gives state 2.
	 */
	private Integer getNumState(int numCheckType, int nowNumState)
			throws Exception {
		int numState = nowNumState;

		if (numCheckType != 0) {
			numState = 3;// 该彩信审核未通过
		}
		return numState;
	}

	private String makeResources(Integer numMMSId) throws Exception {
		String vc2CentetID = "";
		try {
			MMSServerHelper helper = new MMSServerHelper();
			// Push failures are rethrown with a prefixed message, which checkContent catches and
			// writes as a JSON failure.
			vc2CentetID = helper.pushMMSHis(numMMSId.toString(), 7,
					this.getRealPath());
		} catch (Exception ex) {
			throw new Exception("资源文件上传失败:" + ex.getMessage());
		}
		return vc2CentetID;
	}

	private void getArgs() throws Exception {
		startDate = getInPut("datstart", false);
		endDate = getInPut("datend", false);
		mmsName = getInPut("mmsname", false);
		creatorId = getInPut("creatorid", false);
		// A missing firstcheckid becomes an empty string; limit and start are required, because
		// parseLong throws on null or non-numeric text.
		firstCheckId = (getInPut("firstcheckid", true)) == null ? "" : getInPut("firstcheckid");
		limit = Long.parseLong(getInPut("limit", false));
		start = Long.parseLong(getInPut("start", false));
	}

	/**
	 * Description: 导出彩信审核的手机号码处理结果
	 * 
	 * @throws Exception
	 */
	public void export() throws Exception {
		// set the header
		String[] titles = { "手机号码", "处理结果" };
		String[] fields = { "VC2MOBILE", "VC2FLAG" };
		// successtype and id are read as integers and passed to queryDetailByContentId; each
		// returned row supplies VC2MOBILE and VC2FLAG for the two columns.
		Integer successType = getInPutInt("successtype", false);
		Integer numContentId = getInPutInt("id", false);

		String fileName = "彩信审核_手机号码信息.xls";

		List ms = iTlMmsContentBLL.queryDetailByContentId(numContentId,
				successType);

		exportExcel(titles, fields, ms, fileName);
	}
}
