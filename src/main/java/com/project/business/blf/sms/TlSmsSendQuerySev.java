/*
 * Serves a logged-in user's SMS record queries. main reads the flag parameter and routes to one
 * handler, and each handler reads its request parameters, calls the send-query business bean and
 * writes the result with doOutPut. Paged handlers convert start and limit to Long and wrap the
 * returned page as JSON through JsonBuilder.genFromPage. The export handler relabels report status
 * codes and hands the rows to exportExcel. Arguments after start and limit travel as positional
 * varargs, so their order is what the business layer matches on.
 */
package com.project.business.blf.sms;

import com.altaza.common.common.util.JsonBuilder;
import com.project.business.blf.common.BaseHttpServletByLogin;
import com.project.business.ibll.sms.ITlSmsSendQueryBLL;

import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 查询短信发送记录
 */

public class TlSmsSendQuerySev extends BaseHttpServletByLogin {

    /**
     * 具体log日志信息
     */
    protected static Log _logger = LogFactory.getLog(TlSmsSendQuerySev.class);

    /**
     * 定义短信查询接口
     */
    ITlSmsSendQueryBLL iTlSmsSendQueryBLL = (ITlSmsSendQueryBLL) ctx.getBean("TlSmsSendQueryYXTBLL");

    /**
     * Each flag value selects one handler, and a value that matches no branch runs nothing. Any
     * exception thrown while reading input or querying is caught and written back as a failure
     * JSON carrying the exception message.
     */
    public void main() throws Exception {

        try {
            String flagString = getInPut("flag", false);

            if (flagString.equals("selectbysearchkey")) {
                // 发送短信列表（点对点发送方式）
                this.querySendSMSByArgs();
            }
            else if (flagString.equals("selectmtbysearchkey")) {
                // 发送短信列表（群发送方式）
                this.querySendSMSMTByArgs();
            }
            else if (flagString.equals("querydetailbycontentid")) {
                // 加载发送的列表信息（群发送方式）
                this.queryDetail();
            }
            else if (flagString.equals("loadErrorDetails")) {
                // 导出发送的详细列表（群发送方式）
                this.exportDetail();
            }
            else if (flagString.equals("selectbykey")) {
                // 收件箱查询（上行短信）
                this.querySMSMOByArgs();
            }
            else if (flagString.equals("selecttaskbykey")) {
                // 定时发送任务列表
                this.querySMSTaskByArgs();
            }
        }
        catch (Exception ex) {
            doOutPut(JsonBuilder.genFailure(ex.getMessage()));
        }
    }

    /**
     * 获取群发送短信的列表信息
     */
    private void queryDetail() throws Exception {
       
        Integer contentId = this.getInPutInt("contentid", false);
        Integer start = this.getInPutInt("start", false);
        Integer limit = this.getInPutInt("limit", false);

        this.getInPut("datsend", false);

        // start and limit are widened to Long by parsing their text, and contentId becomes a
        // String by concatenation, so content id 42 is passed as the single vararg "42".
        doOutPut(JsonBuilder.genFromPage(this.iTlSmsSendQueryBLL.querySendDetail(Long.parseLong(start.toString()), 
                Long.parseLong(limit.toString()), contentId+"")));

    }
    
    /**
     * 导出群发送短信的详细列表信息
     */
    private void exportDetail() throws Exception {
    	// The column titles and the row-map keys are kept in matching order, one title for each
    	// exported column.
    	String[] titles = {"手机号码", "发送批次", "发送状态", "状态码"};
    	String[] fields = {"VC2DESTMOBILE", "NUMSENDGROUPID", "NUMREPORTSTATUS", "VC2REPORTERRORCODE"};
    	Integer contentId = this.getInPutInt("contentid", false);
    	// With contentid 42 the file is named 42_发送详情列表.xls.
    	String fileName = contentId+"_发送详情列表.xls";
    	List errors = this.iTlSmsSendQueryBLL.loadErrDetailsByContentId(contentId);
    	for (Object s : errors) {
    		Map _map = (Map) s;
    		// Each row must hold a non-null NUMREPORTSTATUS, and trimming lets a padded value such
    		// as "0 " still match.
    		String strStatus = _map.get("NUMREPORTSTATUS").toString().trim();
    		// Rows are changed in place, so the list given to exportExcel carries labels: 0
    		// becomes 成功, 2 becomes 失败, and any other code, such as 1, becomes 未知.
    		if (strStatus.equals("0")) {
    			_map.put("NUMREPORTSTATUS", "成功");
    		} else if (strStatus.equals("2")) {
    			_map.put("NUMREPORTSTATUS", "失败");
    		} else {
    			_map.put("NUMREPORTSTATUS", "未知");
    		}
    	}
    	exportExcel(titles, fields, errors, fileName);
    }
    
    /**
     * 加载发送短信的列表信息（点对点发送方式）
     */
    public void querySendSMSByArgs() throws Exception {
        String startDate = this.getInPut("datstart", true);
        String endDate = this.getInPut("datend", true);
        String departmentName = this.getInPut("vc2departmentname", true);
        String createrName = this.getInPut("vc2creatername", true);
        String numProdId = this.getInPut("numprodid", true);
        String strContent = this.getInPut("vc2content", true);

        Integer limit = this.getInPutInt("limit", false);
        Integer start = this.getInPutInt("start", false);

        // Results are limited to the current user's department ids and user id, which are passed
        // right after the two dates.
        String departId = this.GetDepartIdsByCurrentUser();
        String userId = this.GetUserIdByCurrentUser();

        // The varargs order (dates, department ids, user id, then the text filters) is positional,
        // so reordering these arguments changes which filter each value feeds.
        doOutPut(JsonBuilder.genFromPage(this.iTlSmsSendQueryBLL.querySendSMSByArgs(Long.parseLong(start.toString()),
                Long.parseLong(limit.toString()), startDate, endDate, departId, userId, departmentName, createrName,
                numProdId, strContent)));

    }

    /**
     * 获取接收短信的列表信息
     */
    public void querySMSMOByArgs() throws Exception {
    	String instartDate = getInPut("datstart", true);
        String inendDate = getInPut("datend", true);
        String inContent = getInPut("vc2Content", true);
        String inMobile = getInPut("vc2mobile", true);
        String insvcid = getInPut("numsvcid", true);

        Integer limit = getInPutInt("limit", false);
        Integer start = getInPutInt("start", false);
      	String userId = "";
        String departId = "";

        // userId and departId are sent as empty strings and follow the text filters, unlike the
        // point-to-point query, where they come before them.
        doOutPut(JsonBuilder.genFromPage(this.iTlSmsSendQueryBLL.querySMSMOByArgs(Long.parseLong(start.toString()),
                Long.parseLong(limit.toString()), instartDate, inendDate, inContent, inMobile, insvcid,
                userId, departId)));
    }

    /**
     * 获取发送短信的列表信息（群发送方式）
     */
    public void querySendSMSMTByArgs() throws Exception {
        String instartDate = getInPut("datstart", true);
        String inendDate = getInPut("datend", true);
        String inContent = getInPut("vc2content", true);
        String inMobile = getInPut("vc2desmobile", true);
        String strResponseState = getInPut("numresponsestatus", true);
        // 回执状态条件
        String strReportStatus = getInPut("vc2reportstatus", true);

        Integer limit = getInPutInt("limit", false);
        Integer start = getInPutInt("start", false);

        String userId = GetUserIdByCurrentUser();
        String departId = GetDepartIdsByCurrentUser();

        String gatewayid = getInPut("numgwid", true);

        // Builds the response-status condition. A blank input leaves it empty, "0" selects
        // NUMRESPONSESTATUS = 0, and any other value, such as "5", selects != 0. The equality test
        // is untrimmed, so " 0" falls into the != 0 branch.
        String sqlResponseState = "";
        if (strResponseState.trim().length() > 0) {
            if (strResponseState.equals("0")) {
                sqlResponseState = " 1=1 and NUMRESPONSESTATUS = 0";
            }
            else {
                sqlResponseState = " 1=1 and NUMRESPONSESTATUS != 0";
            }
        }

        // Unlike the other queries, the two dates go first as named parameters, and start and
        // limit follow them.
        doOutPut(JsonBuilder.genFromPage(this.iTlSmsSendQueryBLL.querySendSMSMTByArgs(instartDate, inendDate, Long
                .parseLong(start.toString()), Long.parseLong(limit.toString()), inContent, inMobile, sqlResponseState,
                strReportStatus, userId, departId, gatewayid)));
    }

    /**
     * 获取定时发送短信的列表信息（群发送方式）
     */
    public void querySMSTaskByArgs() throws Exception {
        String startDate = getInPut("datstart", false);
        String strContent = getInPut("vc2content", true);
        String strDestMobile = getInPut("vc2destmobile", true);
        String strContentId = getInPut("numcontentid", true);
        String strDealStatus = getInPut("numdealstatus", true);
        String strProductId = getInPut("numproductid", true);

        Integer limit = getInPutInt("limit", false);
        Integer start = getInPutInt("start", false);

        // start and limit become Long, and the six filters follow as positional varargs.
        doOutPut(JsonBuilder.genFromPage(this.iTlSmsSendQueryBLL.querySMSSendTaskByArgs(Long.parseLong(start.toString()),
                Long.parseLong(limit.toString()), startDate, strContent, strDestMobile, strContentId, strDealStatus,
                strProductId)));
    }

}
