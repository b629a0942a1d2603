/*
 * Servlet action that returns operation types as a JSON list. main reads the "flag" parameter, and
 * the "selectopertype" value queries the operation-type bean with the requested column list and
 * writes the result. Any other flag is only logged as an error, and this code writes no response
 * body for it.
 */
package com.altaza.business.blf.gjsystem;

import com.altaza.business.blf.common.BaseHttpServletByLogin;
import com.altaza.business.ibll.gjsystem.IGJOperationTypeBLL;
import com.altaza.business.model.gjsystem.GJOperationType;
import com.altaza.common.common.util.JsonBuilder;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GJOperationTypeSev extends BaseHttpServletByLogin {
	private static final long serialVersionUID = -7200538092740264945L;
	final static Logger logger = LoggerFactory
			.getLogger(GJOperationTypeSev.class);
	IGJOperationTypeBLL gjOperationType = (IGJOperationTypeBLL) ctx.getBean("GJOperationTypeBLL");

	@Override
	public void main() throws Exception {
		String flag = getInPut("flag", false);
		// The comparison ignores case, so "SelectOperType" takes this branch as well.
		if (flag.equalsIgnoreCase("selectopertype")) {
			String columnlist = getInPut("columnlist", true);
			List<GJOperationType> operationTypes = gjOperationType
					.query(columnlist);
			doOutPut(JsonBuilder.genFromList(operationTypes));
		} else {
			logger.error(flag + " is illegal request flag");
		}
	}

}
