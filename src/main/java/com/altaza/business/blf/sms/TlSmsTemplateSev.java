/*
 * Handles insert, update and delete of an SMS template. Each action fills the shared tlsmstemplate
 * field from request inputs through getModel and hands it to the "TlSmsTemplateBLL" bean. It then
 * writes a JSON success. "getbyid" and unknown flags write nothing. There is no catch, so
 * exceptions propagate out of main.
 */
package com.altaza.business.blf.sms;

import com.altaza.business.blf.common.BaseHttpServletByLogin;
import com.altaza.business.ibll.sms.ITlSmsTemplateBLL;
import com.altaza.business.model.sms.TlSmsTemplate;
import com.altaza.common.common.util.JsonBuilder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TlSmsTemplateSev extends BaseHttpServletByLogin {
	
	protected static Log _logger = LogFactory
	.getLog(TlSmsTemplateSev.class);
	
	ITlSmsTemplateBLL iTlSmsTemplateBLL = (ITlSmsTemplateBLL) ctx
	.getBean("TlSmsTemplateBLL");
	
	/**
	 * One template object per servlet instance. getModel overwrites it on each request, so it must
	 * run before every BLL call.
	 */
	TlSmsTemplate tlsmstemplate = new TlSmsTemplate();

	public void main() throws Exception {
		String flagString = getInPut("flag", false);
	if (flagString.equals("getbyid")) {
		// getbyid is accepted but produces no output
	}else if (flagString.equals("insert")) {
		
			getModel();
			iTlSmsTemplateBLL.save(tlsmstemplate);
			// Insert replies with genSuccess() and no argument, while update and delete pass 1.
			doOutPut(JsonBuilder.genSuccess());
	} else if (flagString.equals("update")) {
			getModel();
			iTlSmsTemplateBLL.update(tlsmstemplate);
			doOutPut(JsonBuilder.genSuccess(1));
	} else if (flagString.equals("delete")) {
			getModel();
			iTlSmsTemplateBLL.delete(tlsmstemplate);
			doOutPut(JsonBuilder.genSuccess(1));
	}
	}
	/**
	 * All five fields are read for every action, including delete, which only needs the id.
	 */
	private void getModel() throws NumberFormatException,Exception {
		tlsmstemplate.setNumtemplateid(getInPutInt("numtemplateid", false));
		tlsmstemplate.setVc2content(getInPut("vc2content", false));
		tlsmstemplate.setNumuserid(getInPutInt("numuserid", false));
        tlsmstemplate.setDatcreatetime(getInputDate("datcreatetime",false));
		tlsmstemplate.setNumreftime(getInPutInt("numreftime", false));
	}	

}
