/*
 * Handles requests by their flag parameter. For "querynode" it writes the node list that the
 * common BLL returns for 0 as JSON; any other flag writes nothing.
 */
package com.altaza.business.blf.common;

import com.altaza.business.ibll.common.ICommonBLL;
import com.altaza.common.common.util.JsonBuilder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 通用控制类 字典表相关
 * 
 * 
 */
public class CommonDataSev extends BaseHttpServletByLogin {

	protected static Log _logger = LogFactory.getLog(CommonDataSev.class);
	ICommonBLL iCommonBLL = (ICommonBLL) ctx.getBean("CommonBLL");

	@Override
	public void main() throws Exception {
		String flagString = getInPut("flag", false);
		if (flagString.equals("querynode")) {
			queryNode();
		}
	}

	public void queryNode() throws Exception {
		doOutPut(JsonBuilder.genFromList(iCommonBLL.queryNode(0)));
	}
}
