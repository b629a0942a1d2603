/*
 * Answers logged-in queries about sent multimedia messages, choosing by the "flag" parameter among
 * sent-content lists, downlink and uplink records, per-content send details and a per-content
 * summary. Each handler reads its filters, turns some of them into SQL fragments and fixes the
 * user or department scope. It then passes everything, together with paging values, to the
 * send-query business object and writes the result as JSON. An unrecognised flag produces no
 * output.
 */
package com.project.business.blf.mms;

import com.altaza.business.ibll.mms.ITlMmsSendQueryBLL;
import com.altaza.common.common.util.JsonBuilder;
import com.project.business.blf.common.BaseHttpServletByLogin;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TlMmsSendQuerySev extends BaseHttpServletByLogin {
	protected static Log _logger = LogFactory.getLog(TlMmsSendQuerySev.class);
	/**
	 * Looked up directly from ctx by bean name when the servlet instance is created.
	 */
	ITlMmsSendQueryBLL iTlMmsSendQueryBLL = (ITlMmsSendQueryBLL) ctx.getBean("TlMmsSendQueryBLL");

	public void main() throws Exception {
		String flagString = getInPut("flag", false);// 输入参数的处理
		if (flagString.equals("selectsendbykey")) {
			querySendMMSByArgs();
		} else if (flagString.equals("selectmtbysearchkey")) {
			querySendMMSMTByArgs();
		} else if (flagString.equals("selectbykey")) {
			querySMSMOByArgs();
		} else if (flagString.equals("selectsenddetails")) {
			queryMMSDetailsListByArgs();
		} else if (flagString.equals("querydetailbycontentid")) {
			queryMMSTotalDetailByContentId();
		}

	}

	/**
	 * 函数功能说明:彩信发送内容的查询
	 */
	public void querySendMMSByArgs() throws Exception {
		// 获取页面参数
		String startDate = getInPut("datstart", true);
		String endDate = getInPut("datend", true);
		String firstcheckid = getInPut("firstcheckid", true);
		String secondcheckid = getInPut("secondcheckid", true);
		String mmsState = getInPut("mmsState", true);
		String usergroupid = getInPut("usergroupid", true);
		// mmsState is rewritten into the tail of an SQL condition. For example, "num_2" becomes "
		// is not null and  NUMSTATE= 2" and "vc2_4" becomes "  = 4", while anything else means no
		// state filter. A non-numeric remainder makes parseInt throw.
		if (mmsState.toLowerCase().indexOf("num_") > -1) {
			mmsState = " is not null and  NUMSTATE= " + Integer.parseInt(mmsState.replace("num_", "").trim());
		} else if (mmsState.toLowerCase().indexOf("vc2_") > -1) {
			mmsState = "  = " + Integer.parseInt(mmsState.replace("vc2_", "").trim());
		} else {
			mmsState = "";
		}
		// Paging values arrive as Integer and are converted to Long through their text form for
		// the business call.
		Integer limit = getInPutInt("limit", false);
		Integer start = getInPutInt("start", false);
		// 当前用户代码
		String departId = GetDepartIdsByCurrentUser();
		String userId = GetUserIdByCurrentUser();
		// 传递到BLL中去
		doOutPut(JsonBuilder.genFromPage(iTlMmsSendQueryBLL.querySendMMSByArgs(Long.parseLong(start.toString()),
				Long.parseLong(limit.toString()), startDate, endDate, firstcheckid, secondcheckid, mmsState,
				usergroupid, departId, userId)));

	}

	/**
	 * 函数功能说明:彩信上行的查询
	 */
	public void querySMSMOByArgs() throws Exception {
		// 获取页面参数
		String startDate = getInPut("datstart", true);
		String endDate = getInPut("datend", true);
		String vc2mmstitle = getInPut("vc2mmstitle", true);
		String strMobile = getInPut("vc2mobile", true);
		String numSvcId = getInPut("numsvcid", true);
		Integer limit = getInPutInt("limit", false);
		Integer start = getInPutInt("start", false);
		// 当前用户代码
		String userId = "";
		String departId = "";
		// 传递到BLL中去
		doOutPut(JsonBuilder.genFromPage(iTlMmsSendQueryBLL.queryMMSMOByArgs(Long.parseLong(start.toString()),
				Long.parseLong(limit.toString()), startDate, endDate, vc2mmstitle, strMobile, numSvcId, userId,
				departId)));

	}

	/**
	 * 函数功能说明:彩信下行的查询
	 */
	public void querySendMMSMTByArgs() throws Exception {
		// 获取页面参数
		String startDate = getInPut("datstart", true);
		String endDate = getInPut("datend", true);
		String nummmstype = getInPut("nummmstype", true);
		String numreportstatus = getInPut("numreportstatus", true);
		String numresponsestatus = getInPut("numresponsestatus", true);
		String mobile = getInPut("vc2destmobile", true);
		String vc2mmstitle = getInPut("vc2mmstitle", true);
		Integer limit = getInPutInt("limit", false);
		Integer start = getInPutInt("start", false);
		// 当前用户代码
		String userId = "";
		String departId = "";
		String sqlResponseState = "";
		// A response status of "0" selects zero responses, and any other non-blank value selects
		// non-zero ones. For example, "3" gives NUMRESPONSESTATUS != 0, while a blank value adds
		// no condition. The raw numreportstatus is still passed on separately.
		if (numresponsestatus.trim().length() > 0) {
			if (numresponsestatus.equals("0")) {
				sqlResponseState = " NUMRESPONSESTATUS = 0";
			} else {
				sqlResponseState = " NUMRESPONSESTATUS != 0";
			}
		}

		String sqlNummmstype = "";
		// Send type works the same way: "5" keeps only type 5, and any other non-blank value
		// excludes it.
		if (!StringUtils.isBlank(nummmstype)) {
			if (nummmstype.equals("5"))
				sqlNummmstype = " NUMSENDTYPE=5";
			else
				sqlNummmstype = " NUMSENDTYPE<>5";
		}

		// System managers leave both scopes empty, department and data managers are limited to
		// their departments, and every other user is limited to their own user ID.
		if (!IsSystemManager()) {
			if (IsDepartManager() || IsDataManager()) {
				departId = this.GetDepartIdsByCurrentUser();
			} else {
				userId = this.GetUserIdByCurrentUser();
			}
		}
		// 创建SQL条件，并传递到BLL中去
		doOutPut(JsonBuilder.genFromPage(iTlMmsSendQueryBLL.querySendMMSMTByArgs(Long.parseLong(start.toString()),
				Long.parseLong(limit.toString()), startDate, endDate, vc2mmstitle, mobile, sqlResponseState,
				numreportstatus, sqlNummmstype, userId, departId)));
	}

	/**
	 * 
	 * 函数功能说明:查询彩信内容下的发送明细
	 * 
	 * @throws Exception
	 */
	public void queryMMSDetailsListByArgs() throws Exception {
		String numContentID = getInPut("mmscontentid", false);// 彩信内容ID
		// Here paging arrives as text and is parsed straight to Long, so a non-numeric value
		// throws.
		Long limit = Long.parseLong(getInPut("limit", false));
		Long start = Long.parseLong(getInPut("start", false));

		doOutPut(JsonBuilder.genFromPage(iTlMmsSendQueryBLL.queryMMSDetailsListByArgs(start, limit, numContentID)));
	}

	/**
	 * 
	 * 函数功能说明:根据彩信内容ID获取彩信发送总体情况
	 * 
	 * @throws Exception
	 */
	public void queryMMSTotalDetailByContentId() throws Exception {
		String numContentID = getInPut("mmscontentid", false);// 彩信内容ID

		doOutPut(JsonBuilder.genFromList(iTlMmsSendQueryBLL.queryDetailByContentID(numContentID)));
	}
}
