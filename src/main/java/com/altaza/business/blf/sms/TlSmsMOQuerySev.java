/*
 * Answers a paged query of SMS records as JSON. main reads the flag parameter and, only for
 * "selectbykey", runs querySMSMOByArgs. That method gathers filter and paging values from the
 * request and passes them to the bean fetched as "TlSmsSendQueryBLL".
 */
package com.altaza.business.blf.sms;

import com.altaza.business.blf.common.BaseHttpServletByLogin;
import com.altaza.business.ibll.sms.ITlSmsSendQueryBLL;
import com.altaza.common.common.util.JsonBuilder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TlSmsMOQuerySev extends BaseHttpServletByLogin{

	protected static Log _logger = LogFactory.getLog(TlSmsMOQuerySev.class);
	ITlSmsSendQueryBLL iTlSmsSendQueryBLL=(ITlSmsSendQueryBLL) ctx.getBean("TlSmsSendQueryBLL");
	@Override
	public void main() throws Exception {
		String flagString = getInPut("flag", false);
	       // Any other flag value falls through, and nothing is written to the response.
	       if(flagString.equals("selectbykey")){
	    	   querySMSMOByArgs();
	       }
	}
	
	
	 public void querySMSMOByArgs() throws Exception { 
		 String startDate=getInPut("datstart", true);
		 String endDate=getInPut("datend", true);
		 String strContent=getInPut("vc2Content", true);
		 String strMobile=getInPut("vc2mobile", true);
		 String numSvcId=getInPut("numsvcid", true);
	        Integer limit = getInPutInt("limit", false);
	        Integer start = getInPutInt("start", false);
	        // User and department arguments are always sent as empty strings from this servlet.
	        String userId="";
	        String departId="";

	        // start and limit go through their string form to become Long for the query call, and
	        // the page it returns is turned into JSON before output.
	        doOutPut(JsonBuilder.genFromPage(
	                iTlSmsSendQueryBLL.querySMSMOByArgs(Long.parseLong(start.toString()), Long.parseLong(limit.toString()),startDate,endDate,strContent,strMobile,numSvcId,userId,departId)));
	    }

}
