/*
 * Answers logged-in MMS send queries by dispatching on the flag parameter to one of six handlers.
 * Each handler reads its filters and paging values from the request. Some turn filters into SQL
 * fragments or add the caller's user or department scope, and all of them pass their values to the
 * TlMmsSendQueryBLL bean. Four handlers write a JSON page, one writes a JSON list, and the export
 * handler writes an Excel file of a batch's mobile numbers.
 */
package com.altaza.business.blf.mms;

import com.altaza.business.blf.common.BaseHttpServletByLogin;
import com.altaza.business.ibll.mms.ITlMmsSendQueryBLL;
import com.altaza.common.common.model.Page;
import com.altaza.common.common.util.JsonBuilder;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TlMmsSendQuerySev extends BaseHttpServletByLogin {
    protected static Log _logger = LogFactory.getLog(TlMmsSendQuerySev.class);
    ITlMmsSendQueryBLL iTlMmsSendQueryBLL = (ITlMmsSendQueryBLL) ctx.getBean("TlMmsSendQueryBLL");

    @Override
    public void main() throws Exception {
        String flagString = this.getInPut("flag", false);
        // A flag that matches none of these values falls through, so the request gets no output.
        if (flagString.equals("selectsendbykey")) {
            this.querySendMMSByArgs();
        } else if (flagString.equals("selectmtbysearchkey")) {
            this.querySendMMSMTByArgs();
        } else if (flagString.equals("selectbykey")) {
            this.querySMSMOByArgs();
        } else if (flagString.equals("selectsenddetails")) {
            this.queryMMSDetailsListByArgs();
        } else if (flagString.equals("querydetailbycontentid")) {
            this.queryMMSTotalDetailByContentId();
        } else if (flagString.equals("exportDetails")) {
            this.exportDetail();
        }
    }

    public void querySendMMSByArgs() throws Exception {
        String startDate = this.getInPut("datstart", true);
        String endDate = this.getInPut("datend", true);
        String firstcheckid = this.getInPut("firstcheckid", true);
        String secondcheckid = this.getInPut("secondcheckid", true);
        String mmsState = this.getInPut("mmsState", true);
        String usergroupid = this.getInPut("usergroupid", true);
        // The state filter arrives as num_N or vc2_N and becomes a SQL condition fragment: num_3
        // gives " is not null and  NUMSTATE= 3", vc2_2 gives "  = 2", and any other value gives an
        // empty fragment. Parsing N as a long keeps the fragment numeric, and a non-numeric N
        // throws NumberFormatException.
        if (mmsState.toLowerCase().indexOf("num_") > -1) {
            mmsState = " is not null and  NUMSTATE= "
                    + Long.parseLong(mmsState.replace("num_", "").trim());
        } else if (mmsState.toLowerCase().indexOf("vc2_") > -1) {
            mmsState = "  = " + Long.parseLong(mmsState.replace("vc2_", "").trim());
        } else {
            mmsState = "";
        }
        // Paging values are read as Integers and widened to Long through their string form for the
        // BLL call.
        Integer limit = this.getInPutInt("limit", false);
        Integer start = this.getInPutInt("start", false);
        // Unlike the MT query, this handler always passes both the department ids and the user id
        // of the current user.
        String departId = GetDepartIdsByCurrentUser();
        String userId = GetUserIdByCurrentUser();
        doOutPut(JsonBuilder.genFromPage(iTlMmsSendQueryBLL
                .querySendMMSByArgs(
                        Long.parseLong(start.toString()), Long
                                .parseLong(limit.toString()), startDate,
                        endDate, firstcheckid, secondcheckid, mmsState,
                        usergroupid, departId, userId)));
    }

    public void querySMSMOByArgs() throws Exception {
        String startDate = this.getInPut("datstart", true);
        String endDate = this.getInPut("datend", true);
        String vc2mmstitle = this.getInPut("vc2mmstitle", true);
        String strMobile = this.getInPut("vc2mobile", true);
        String numSvcId = this.getInPut("numsvcid", true);
        Integer limit = this.getInPutInt("limit", false);
        Integer start = this.getInPutInt("start", false);
        // Both scope values stay empty, so this handler passes empty user and department ids to
        // the BLL whatever the caller's role.
        String userId = "";
        String departId = "";
        doOutPut(JsonBuilder.genFromPage(iTlMmsSendQueryBLL
                .queryMMSMOByArgs(Long.parseLong(start.toString()),
                        Long.parseLong(limit.toString()), startDate,
                        endDate, vc2mmstitle, strMobile,numSvcId,userId, departId)));
    }

    public void querySendMMSMTByArgs() throws Exception {
        String startDate = this.getInPut("datstart", true);
        String endDate = this.getInPut("datend", true);
        String nummmstype = this.getInPut("nummmstype", true);
        String numreportstatus = this.getInPut("numreportstatus", true);
        String numresponsestatus = this.getInPut("numresponsestatus", true);
        String mobile = this.getInPut("vc2destmobile", true);
        String vc2mmstitle = this.getInPut("vc2mmstitle", true);
        Integer limit = this.getInPutInt("limit", false);
        Integer start = this.getInPutInt("start", false);
        String userId = "";
        String departId = "";
        String sqlResponseState = "";
        // A blank response status adds no condition. "0" gives NUMRESPONSESTATUS = 0, and any
        // other text, such as "3" or " 0 ", gives != 0, because the comparison uses the untrimmed
        // value.
        if (numresponsestatus.trim().length() > 0) {
            if (numresponsestatus.equals("0")) {
                sqlResponseState = " NUMRESPONSESTATUS = 0";
            } else {
                sqlResponseState = " NUMRESPONSESTATUS != 0";
            }
        }
        String sqlNummmstype = "";
        // The send type follows the same scheme: "5" selects NUMSENDTYPE=5, and any other
        // non-blank value selects NUMSENDTYPE<>5.
        if(!StringUtils.isBlank(nummmstype)){
        	if (nummmstype.equals("5")) {
    			sqlNummmstype = " NUMSENDTYPE=5";
    		} else {
    			sqlNummmstype = " NUMSENDTYPE<>5";
    		}
        }
        // System managers keep both ids empty. Department managers pass their department ids, and
        // everyone else passes only their own user id.
        if (!IsSystemManager()) {
            if (IsDepartManager()) {
                departId = GetDepartIdsByCurrentUser();
            } else {
                userId = GetUserIdByCurrentUser();
            }
        }
        doOutPut(JsonBuilder.genFromPage(iTlMmsSendQueryBLL
                .querySendMMSMTByArgs(Long.parseLong(start.toString()),
                        Long.parseLong(limit.toString()), startDate,
                        endDate, vc2mmstitle, mobile, sqlResponseState,
                        numreportstatus,sqlNummmstype, userId, departId)));
    }

    public void queryMMSDetailsListByArgs() throws Exception {
        String numContentID = getInPut("mmscontentid", false);
        // Paging comes in as text here and is parsed directly, so a non-numeric value throws
        // NumberFormatException out of main.
        Long limit = Long.parseLong(this.getInPut("limit", false));
        Long start = Long.parseLong(this.getInPut("start", false));
        doOutPut(JsonBuilder.genFromPage(iTlMmsSendQueryBLL
                .queryMMSDetailsListByArgs(
                        start, limit, numContentID)));
    }

    public void queryMMSTotalDetailByContentId() throws Exception {
        String numContentID = getInPut("mmscontentid", false);
        // Returns the content's detail rows as one unpaged JSON list.
        doOutPut(JsonBuilder.genFromList(iTlMmsSendQueryBLL
                .queryDetailByContentID(numContentID)));
    }

    /**
     * 导出彩信明细
     */
    private void exportDetail() throws Exception {
        // Headers and map keys are paired by index, so column i is titled titles[i] and filled
        // from fields[i].
        String titles[] = {"手机号码", "发送批次", "发送状态"};
        String fields[] = {"VC2DESTMOBILE", "NUMCONTENTID", "NUMREPORTSTATUS"};
        Integer contentId = getInPutInt("contentid", false);
        // Content id 42 gives the file name 42_发送详情列表.xls.
        String fileName = contentId + "_发送详情列表.xls";
        // Start 0 with a limit of Long.MAX_VALUE asks for every detail row of the batch in one
        // page.
        Page detailPage = iTlMmsSendQueryBLL.queryMMSDetailsListByArgs(0L, Long.MAX_VALUE, contentId.toString());
        List detailList = detailPage.getDataList();
        Iterator iterator = detailList.iterator();
        // Each row's NUMREPORTSTATUS code is replaced in place by a label before export: 0 becomes
        // sent successfully, 1 becomes waiting to send, and 2 or any other code becomes send
        // failed.
        while (iterator.hasNext()) {
            Map _map = (Map) iterator.next();
            String strStatus = _map.get("NUMREPORTSTATUS").toString().trim();
            if (strStatus.equals("0")) {
                _map.put("NUMREPORTSTATUS", "发送成功");
            } else if (strStatus.equals("1")) {
                _map.put("NUMREPORTSTATUS", "等待发送");
            } else if (strStatus.equals("2")) {
                _map.put("NUMREPORTSTATUS", "发送失败");
            } else {
                _map.put("NUMREPORTSTATUS", "发送失败");
            }
        }
        // The same row maps, now holding labels, are written out as the spreadsheet.
        exportExcel(titles, fields, detailList, fileName);
    }
}
