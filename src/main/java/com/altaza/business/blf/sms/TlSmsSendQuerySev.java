/*
 * Dispatches login-protected SMS queries on the "flag" input to one of six handlers. Each handler
 * reads paging and filter inputs, passes them to the bean fetched as "TlSmsSendQueryBLL", and
 * writes the returned page as JSON. The export handler instead passes relabelled rows to
 * exportExcel. Any exception from a handler is caught in main and returned as a JSON failure
 * carrying its message. A flag that matches none of the six values writes no output at all.
 */
package com.altaza.business.blf.sms;

import com.altaza.business.blf.common.BaseHttpServletByLogin;
import com.altaza.business.ibll.sms.ITlSmsSendQueryBLL;
import com.altaza.common.common.util.JsonBuilder;

import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TlSmsSendQuerySev extends BaseHttpServletByLogin {
    protected static Log _logger = LogFactory.getLog(TlSmsSendQuerySev.class);
	/**
	 * The lookup runs in a field initializer, so ctx must already be usable when this servlet
	 * object is constructed.
	 */
	ITlSmsSendQueryBLL iTlSmsSendQueryBLL = (ITlSmsSendQueryBLL)ctx.getBean("TlSmsSendQueryBLL");
    public void main() throws Exception {
    	try {
    		String flagString = getInPut("flag",false);
    		if (flagString.equals("selectbysearchkey")) {
    			//查群发短信
    			querySendSMSByArgs();
    		}else if(flagString.equals("selectmtbysearchkey")){
    			//查单发短信
    			querySendSMSMTByArgs();
    		}else if(flagString.equals("querydetailbycontentid")){
    			//群发短信详情
    			queryDetail();
    		}else if (flagString.equals("loadErrorDetails")){
    			//群发短信错误详情的导出
    			exportDetail();
    		}else if(flagString.equals("selectbykey")){
    			//查上行短信
    			querySMSMOByArgs();
    		}else if(flagString.equals("selecttaskbykey")){
    			//查未发送短信
    			querySMSTaskByArgs();
    		}
    	} catch (Exception ex) {
            // Only the exception message reaches the client, with no stack trace or type.
            doOutPut(JsonBuilder.genFailure(ex.getMessage()));
    	}
    }
    private void queryDetail()throws Exception { 
		Integer contentId = getInPutInt("contentid",false);
		Integer start = getInPutInt("start",false);
		Integer limit = getInPutInt("limit",false); 
		getInPut("datsend",false); 
		 // start and limit are turned into Long through their string form, and contentId is sent
		 // as a string.
		 doOutPut(JsonBuilder.genFromPage(iTlSmsSendQueryBLL.querySendDetail(Long.parseLong(start.toString()), Long.parseLong(limit.toString()), contentId+"")));
    }
    private void exportDetail() throws Exception {
        // titles and fields are parallel: titles[i] is the column header for the map key
        // fields[i].
        String[] titles ={"手机号码","发送批次","发送状态","状态码"};
        String[] fields = {"VC2DESTMOBILE","NUMSENDGROUPID","NUMREPORTSTATUS","VC2REPORTERRORCODE"};
	    Integer contentId = getInPutInt("contentid",false);
        // For example, contentid 42 gives the file name "42_发送详情列表.xls".
        String fileName = contentId +"_发送详情列表.xls";
        List errors = iTlSmsSendQueryBLL.loadErrDetailsByContentId(contentId);
        // Each row map is rewritten in place so the export shows a label instead of a code. For
        // example, " 2 " trims to "2" and becomes 失败. A row whose NUMREPORTSTATUS is null throws
        // on toString, and main's catch reports it.
        for ( Object s : errors){
            Map _map = (Map) s;
            String strStatus= _map.get("NUMREPORTSTATUS").toString().trim();
            if (strStatus.equals("0") ){
                _map.put("NUMREPORTSTATUS","成功");
            }else if (strStatus.equals("2")){
                _map.put("NUMREPORTSTATUS","失败");
            }else{
                 _map.put("NUMREPORTSTATUS","未知");
            }
        }
        exportExcel(titles, fields, errors, fileName);
	}
    public void querySendSMSByArgs() throws Exception  {
    	String  startDate=getInPut("datstart",true);
    	String  endDate=getInPut("datend",true);
    	String departmentName=getInPut("vc2departmentname",true);
    	String createrName=getInPut("vc2creatername",true);
    	String numProdId=getInPut("numprodid",true); 
    	String strContent=getInPut("vc2content",true);
    	Integer limit = getInPutInt("limit",false);
		Integer start = getInPutInt("start",false); 
		// The current user's department ids and user id are passed together with the form filters.
		String departId=GetDepartIdsByCurrentUser();
		String userId=GetUserIdByCurrentUser();
		doOutPut(JsonBuilder.genFromPage(iTlSmsSendQueryBLL.querySendSMSByArgs(Long.parseLong(start.toString()), Long.parseLong(limit.toString()),startDate,endDate,departId,userId,departmentName,createrName,numProdId,strContent)));
    }
    public void querySMSMOByArgs() throws Exception  {
    	String startDate=getInPut("datstart",true);
    	String endDate=getInPut("datend",true);
    	// The content filter is read from "vc2Content", with a capital C, unlike the "vc2content"
    	// key used by the other handlers.
    	String strContent=getInPut("vc2Content",true);
    	String strMobile=getInPut("vc2mobile",true);
    	String numSvcId=getInPut("numsvcid",true);
    	Integer limit = getInPutInt("limit",false); 
		Integer start = getInPutInt("start",false); 
		// Unlike the other handlers, this one passes empty user and department ids instead of the
		// current user's.
		String userId="";
		String departId="";
 
		 doOutPut(JsonBuilder.genFromPage(iTlSmsSendQueryBLL.querySMSMOByArgs(Long.parseLong(start.toString()), Long.parseLong(limit.toString()),startDate,endDate,strContent,strMobile,numSvcId,userId,departId)));
    }
    public void querySendSMSMTByArgs() throws Exception {
    	String startDate=getInPut("datstart",true);
    	String endDate=getInPut("datend",true);
    	String strContent=getInPut("vc2content",true);
    	String strMobile=getInPut("vc2desmobile",true);
    	String strResponseState=getInPut("numresponsestatus",true);
    	String strReportStatus=getInPut("vc2reportstatus",true);
    	Integer limit = getInPutInt("limit",false);
		Integer start = getInPutInt("start",false);
		String userId=GetUserIdByCurrentUser();
		String departId = GetDepartIdsByCurrentUser();
		String gatewayid=getInPut("numgwid",true);
		// An empty fragment adds no response-status condition. Blankness is tested after trim, but
		// the "0" match is not trimmed. So "0" gives NUMRESPONSESTATUS = 0, while " 0" or "3"
		// gives != 0.
		String sqlResponseState = "";
	    if ( strResponseState.trim().length() > 0){ 
			if (strResponseState.equals("0")){
				//发送成功
				sqlResponseState = " 1=1 and NUMRESPONSESTATUS = 0"; 
			}else{
				sqlResponseState = " 1=1 and NUMRESPONSESTATUS != 0";
			}
		}
    	// In this call the dates come before start and limit, unlike the other BLL calls here.
    	doOutPut(JsonBuilder.genFromPage(iTlSmsSendQueryBLL.querySendSMSMTByArgs(startDate,endDate,Long.parseLong(start.toString()), Long.parseLong(limit.toString()),strContent,strMobile,sqlResponseState, strReportStatus,userId, departId,gatewayid )));
    }
    public void querySMSTaskByArgs() throws Exception {
    	String  startDate=getInPut("datstart",false);
    	String  strContent=getInPut("vc2content",true);
    	String  strDestMobile=getInPut("vc2destmobile",true);
    	String  strContentId=getInPut("numcontentid",true);
    	String  strDealStatus=getInPut("numdealstatus",true);
        String  strProductId=getInPut("numproductid",true);
    	Integer limit = getInPutInt("limit",false);
		Integer start = getInPutInt("start",false);
		// No user or department id is passed for the task query.
		doOutPut(JsonBuilder.genFromPage(iTlSmsSendQueryBLL.querySMSSendTaskByArgs(Long.parseLong(start.toString()), Long.parseLong(limit.toString()),startDate,strContent,strDestMobile,strContentId,strDealStatus,strProductId)));
    }
}
