/*
 * Handles operation-log requests by dispatching on the flag parameter to one of two bean-backed
 * queries and writing the result as JSON. selectbykey returns one page of log entries, filtered by
 * date range, content, operation type and user name. selectopertype lists the operation types,
 * limited to the requested columns.
 */
package com.altaza.business.blf.gjsystem;

import com.altaza.business.blf.common.BaseHttpServletByLogin;
import com.altaza.business.ibll.gjsystem.IGJLogOperationBLL;
import com.altaza.business.ibll.gjsystem.IGJOperationTypeBLL;
import com.altaza.business.model.gjsystem.GJOperationType;
import com.altaza.common.common.model.Page;
import com.altaza.common.common.util.JsonBuilder;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 操作日志操作
 * 
 */
public class GJLogOperationSev extends BaseHttpServletByLogin {
	private static final long serialVersionUID = 6617763710067782662L;
	static final Logger logger = LoggerFactory
			.getLogger(GJLogOperationSev.class);
	IGJLogOperationBLL gjLogOperation = (IGJLogOperationBLL) ctx
			.getBean("GJLogOperationBLL");
	IGJOperationTypeBLL gjOperationType = (IGJOperationTypeBLL) ctx
			.getBean("GJOperationTypeBLL");

	@Override
	public void main() throws Exception {
		String flag = getInPut("flag", false);
		// The comparison ignores case but does not trim. So "SelectByKey" matches, while "
		// selectbykey" falls through to the error branch.
		if (flag.equalsIgnoreCase("selectbykey")) {
			// start and limit must be decimal integers. A non-numeric value makes parseInt throw
			// NumberFormatException out of main before any query runs.
			Integer start = Integer.parseInt(getInPut("start", true));
			Integer limit = Integer.parseInt(getInPut("limit", true));
			String datstart = getInPut("datstart", true);
			String datend = getInPut("datend", true);
			String vc2content = getInPut("vc2content", true);
			String numopertypeid = getInPut("numopertypeid", true);
			String username = getInPut("vc2username", false);
			// The BLL takes the arguments in a different order from how they are read: content
			// first, then the paging values, then the dates, type and user.
			Page page = gjLogOperation.query(vc2content, start, limit, datstart,
					datend, numopertypeid, username);
			doOutPut(JsonBuilder.genFromPage(page));
		} else if (flag.equalsIgnoreCase("selectopertype")) {
			String columnlist = getInPut("columnlist", true);
			List<GJOperationType> operationTypes = gjOperationType
					.query(columnlist);
			doOutPut(JsonBuilder.genFromList(operationTypes));
		} else {
			// An unrecognised flag is only logged, and no response body is written.
			logger.error(flag + " illegal parameters ");
		}
	}
}
