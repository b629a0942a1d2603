/*
 * Serves one report flag, "getwhitelistfailedreport". It reads paging, a mobile number and a
 * repeat count, passes them to the "TlWhiteListLogBLL" bean's find, and writes the page as JSON.
 * Other flags produce no output.
 */
package com.altaza.business.blf.sms;

import com.altaza.business.blf.common.BaseHttpServletByLogin;
import com.altaza.business.bll.sms.TlWhiteListLogBLL;
import com.altaza.business.ibll.sms.ITlWhiteListLogBLL;
import com.altaza.common.common.model.Page;
import com.altaza.common.common.util.JsonBuilder;

public class TlWhiteListLogSev extends BaseHttpServletByLogin {

	private static final long serialVersionUID = -5754732214793053278L;
	private ITlWhiteListLogBLL iTlWhiteListLogBLL = (ITlWhiteListLogBLL) ctx.getBean("TlWhiteListLogBLL",TlWhiteListLogBLL.class);

	@Override
	public void main() throws Exception {
		String flag = getInPut("flag", false);
		if (flag.equals("getwhitelistfailedreport")) {
			find();
		}
	}
	
	private void find() throws Exception {
		Integer start = getInPutInt("start", false);
		Integer limit = getInPutInt("limit", false);
		String mobile = getInPut("vc2mobile", false);
		String  numrepeattime = getInPut("numrepeattime", false);
		
		// find receives the filters by position: index 0 is the mobile and index 1 is
		// numrepeattime, still as a string.
		Object[] args = new Object[2];
		args[0] = mobile;
		args[1] = numrepeattime;
		// start and limit are passed as Integer here, with no Long conversion.
		Page page = iTlWhiteListLogBLL.find(start, limit, args);
		doOutPut(JsonBuilder.genFromPage(page));
	}

}
