/*
 * Answers logged-in HTTP requests for paged operator logs of user groups, white lists and black
 * lists. main reads every query parameter into fields, then the flag parameter picks one of three
 * query methods. Each method passes the paging bounds, the filters and the current user's type, id
 * and department ids to the log BLL. It then writes the returned Page as JSON.
 */
package com.project.business.blf.usergroup;

import com.altaza.common.common.model.Page;
import com.altaza.common.common.util.JsonBuilder;
import com.project.business.blf.common.BaseHttpServletByLogin;
import com.project.business.ibll.usergroup.ITlUserGroupOperatorLogBLL;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TlUserGroupOperatorLogQuerySev extends BaseHttpServletByLogin {

	private static final long serialVersionUID = -7147117494481174259L;
	protected static Log _logger = LogFactory.getLog(TlUserGroupOperatorLogQuerySev.class);
	private ITlUserGroupOperatorLogBLL iTlUserGroupOperatorLogBLL = ctx.getBean("TlUserGroupOperatorLogBLL",ITlUserGroupOperatorLogBLL.class);
	private String datcreattimebegin;
	private String datcreattimeend;
	private String vc2mobile;
	private Integer limit;
	private Integer start;
	
	@Override
	public void main() throws Exception {
		String flagString = getInPut("flag",false);
		datcreattimebegin = getInPut("datcreattimebegin",false);
		datcreattimeend = getInPut("datcreattimeend",false);
		vc2mobile = getInPut("vc2mobile",false);
		limit = getInPutInt("limit",false);
		start = getInPutInt("start",false);
		// An unrecognised flag value matches no branch, so nothing is written to the response.
		if(flagString.equals("queryusergrouplog")){
			queryUserGroupLog();
		}else if(flagString.equals("querywhitelog")){
			queryWhiteLog();
		}else if(flagString.equals("queryblacklog")){
			queryBlackLog();
		}
	}
	/**
	 * 查询用户组日志
	 * @throws Exception 
	 */
	private void queryUserGroupLog() throws Exception {
		// The Integer start and limit values are converted to Long through their string form. Only
		// this query also passes the current user's single department id. It also passes user type
		// and id before the date and mobile filters, while the white-list and black-list queries
		// take the filters first.
		Page page = iTlUserGroupOperatorLogBLL.queryUserGroupLogByArgs(Long.parseLong(start.toString()), Long.parseLong(limit.toString()), GetUserType().toString(), GetUserID(),datcreattimebegin,datcreattimeend,vc2mobile,GetDepartIdsByCurrentUser(),GetDepartID());
		doOutPut(JsonBuilder.genFromPage(page));
	}
	/**
	 * 查询白名单日志
	 * @throws Exception 
	 */
	private void queryWhiteLog() throws Exception {
		// The argument order here matches queryBlackLogByArgs, not queryUserGroupLogByArgs.
		Page page = iTlUserGroupOperatorLogBLL.queryWhiteLogByArgs(Long.parseLong(start.toString()), Long.parseLong(limit.toString()),datcreattimebegin,datcreattimeend,vc2mobile,GetUserType().toString(),GetUserID(),GetDepartIdsByCurrentUser());
		doOutPut(JsonBuilder.genFromPage(page));
	}
	/**
	 * 查询黑名单日志
	 * @throws Exception 
	 */
	private void queryBlackLog() throws Exception {
		Page page = iTlUserGroupOperatorLogBLL.queryBlackLogByArgs(Long.parseLong(start.toString()), Long.parseLong(limit.toString()), datcreattimebegin,datcreattimeend,vc2mobile,GetUserType().toString(),GetUserID(),GetDepartIdsByCurrentUser());
		doOutPut(JsonBuilder.genFromPage(page));
	}
	
}
