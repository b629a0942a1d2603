/*
 * Serves logged-in requests for sent-SMS statistics. main parses the paging inputs and the "flag"
 * input, then either writes a statistics list as JSON or exports the same list to an Excel file.
 * Statistics by user group, channel group, department and customer take positional argument arrays
 * built from request inputs and the user's type, which sets the department scope. Channel
 * statistics by day, month or year go through find, which fills in a date range when neither date
 * is given. Each count flag has a matching load flag that exports the same business-layer result.
 */
package com.altaza.business.blf.sms;

import com.altaza.business.blf.common.BaseHttpServletByLogin;
import com.altaza.business.ibll.sms.IMtStaticBLL;
import com.altaza.common.common.util.DateFormat;
import com.altaza.common.common.util.JsonBuilder;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

public class StatisticMtQuerySev extends BaseHttpServletByLogin {
	private static final long serialVersionUID = -5754732214793053278L;
	/**
	 * Business bean fetched by name and interface type from the inherited ctx.
	 */
	private IMtStaticBLL iMtStaticBLL = (IMtStaticBLL) ctx
	.getBean("MtStaticBLL", IMtStaticBLL.class);

	public void main() throws Exception {
		String flag = this.getInPut("flag", false);
		String start = this.getInPut("start", false);
		String limit = this.getInPut("limit", false);
		// The start and limit inputs are parsed for every flag, including the day, month and year
		// statistics that ignore them. A missing value gives null; a non-numeric value throws here.
		Long s = (start == null || "".equals(start)) ? null : Long.parseLong(start);
		Long l = (limit == null || "".equals(limit)) ? null : Long.parseLong(limit);
		
		// An else-if chain, so exactly one branch runs for a known flag and an unknown flag writes
		// nothing.
		if (flag.equals("countbyusergroup")) {
			doOutPut(JsonBuilder.genFromList(iMtStaticBLL.countByUsergroup(s,l,generateArgs())));
		}
		else if (flag.equals("loadbyusergroup")) {
			loadByUserGroup(s,l);
		}
		else if (flag.equals("countbyproduct")) {
			doOutPut(JsonBuilder.genFromList(iMtStaticBLL.countByProduct(s,l,generateProductArgs())));
		}
		else if (flag.equals("loadbyproduct")) {
			loadByProduct(s,l);
		}
		else if (flag.equals("countbydepartment")) {
			doOutPut(JsonBuilder.genFromList(iMtStaticBLL.countByDepartment(s,l,generateArgs())));
		}
		else if (flag.equals("loadbydepartmentallday")) {
			loadByDepartmentAllDay(s,l);
		}else if (flag.equals("loadbydepartment")) {
			loadByDepartment(s,l);
		}
		else if (flag.equals("countbycustomer")) {
			doOutPut(JsonBuilder.genFromList(iMtStaticBLL.countByCustomer(s,l,generateCustomerArgs())));
		}
		else if (flag.equals("loadbycustomer")) {
			loadByCustomer(s, l);  
		}
		else if (flag.equals("getservicecodecountbyday")){
			out(STATISTIC_DAY);
		}
		else if (flag.equals("statisticmtdayexport")){
			export(STATISTIC_DAY);
		}
		else if (flag.equals("getservicecodecountbymonth")){
			out(STATISTIC_MONTH);
		}
		else if (flag.equals("statisticmtmonthexport")){
			export(STATISTIC_MONTH);
		}
		else if (flag.equals("getservicecodecountbyyear")){
			out(STATISTIC_YEAR);
		}
		else if (flag.equals("statisticmtyearexport")){
			export(STATISTIC_YEAR);
		}
	}

	/**
	 * 短信量按客户组统计，excel导出
	 */
	private void loadByUserGroup(Long s,Long l) throws Exception {
		// title and field are parallel arrays: the i-th title heads the column filled from key
		// field[i] of each row map, e.g. 部门名称 from VC2DEPARTNAME. The rows come from the same call
		// as the countbyusergroup flag.
		String[] title = { "部门名称", "通道名称", "发送总量(条)", "成功量(条)" };
		String[] field = { "VC2DEPARTNAME", "VC2SVCNAME", "NUMALL","NUMSUCCESS" };
		String fileName = "短信发送量按客户组统计.xls";
		List ls = iMtStaticBLL.countByUsergroup(s,l,generateArgs());
		exportExcel(title, field, ls, fileName);
	}
	
	/**
	 * 短信量按通道组统计,excel导出
	 */
	private void loadByProduct(Long s,Long l) throws Exception {
		// Uses the same countByProduct call and generateProductArgs as the countbyproduct flag, so
		// the file holds the rows that flag returns as JSON.
		String[] title = { "通道组名称", "总数", "成功数","失败数","未知数","成功率" };
		String[] field = { "VC2PRODNAME", "NUMALL", "NUMSUCCESS","NUMFAILED","NUMNOREPORT","NUM_RATE" };
		String fileName = "短信发送量按通道组统计.xls";
		List ls = iMtStaticBLL.countByProduct(s,l,generateProductArgs());
		
		exportExcel(title, field, ls, fileName);
	}
	/**
	 * 短信量按部门统计（按天），excel导出
	 */
	private void loadByDepartment(Long s,Long l) throws Exception {
		// Exports the countByDepartment rows, the same data the countbydepartment flag returns.
		String[] title = { "日期","部门名称","部门顺序号", "运营商", "总数", "成功数","失败数","未知数","成功率" };
		String[] field = { "DATSTAT", "VC2DEPARTNAME", "NUMORDER","VC2OPNAME","NUMALL","NUMSUCCESS", "NUMFAILED","NUMNOREPORT","NUM_RATE" };
		String fileName = "短信发送量按部门统计-按天.xls";
		
		List ls = iMtStaticBLL.countByDepartment(s,l,generateArgs());
		exportExcel(title, field, ls, fileName);
	}
	
	/**
	 * 短信量按部门统计（按部门），excel导出
	 */
	private void loadByDepartmentAllDay(Long s,Long l) throws Exception {
		String[] title = { "序号","单位编号", "单位名称", "数量", "备注" };
		String[] field = { "NUMORDER","NUMDEPARTID", "VC2DEPARTNAME", "NUMSUCCESS", "NOTE" };
		String fileName = "短信发送量按部门统计-按部门.xls";
		
		// Unlike the other department export, this calls loadByDepartmentAllDayReader, with the
		// same generateArgs array.
		List ls = iMtStaticBLL.loadByDepartmentAllDayReader(s,l,generateArgs());
		exportExcel(title, field, ls, fileName);
	}
	
	/**
	 * 短信量按用户统计，excel导出
	 */
	private void loadByCustomer(Long s,Long l) throws Exception {
		// Exports the countByCustomer rows built from generateCustomerArgs, as the countbycustomer
		// flag does.
		String[] title = { "统计时间","用户名称","部门顺序号", "部门名称", "运营商名称", "总数", "成功数", "失败数","未知数","成功率"};
		String[] field = { "DATSTAT", "VC2USERNAME","NUMORDER","VC2DEPARTNAME","VC2OPNAME","NUMALL", "NUMSUCCESS", "NUMFAILED", "NUMNOREPORT","NUM_RATE" };
		String fileName = "短信发送量按用户统计.xls";
		List ls = iMtStaticBLL.countByCustomer(s,l,generateCustomerArgs());
		exportExcel(title, field, ls, fileName);
	}
	
	
	
	/**
	 * The business layer reads these arguments by position. With numdatetype fixed at 4, the
	 * switch always takes the multi-day case and builds [numsmstype, numdepartid, vc2departname,
	 * 4, datcreattimestart, datcreattimeend, querydate].
	 */
	private Object[] generateArgs() throws Exception{
		
		String numsmstype = this.getInPut("numsmstype", true);
		// GET 请求时对中文参数解码
		String vc2departname = "GET".equals(_request.getMethod()) && this.getInPut("vc2departname") != null ? URLDecoder.decode(this.getInPut("vc2departname"), "utf-8") : this.getInPut("vc2departname");
		// A missing department name becomes "", so this argument is never null.
		if(vc2departname == null) vc2departname = "";
		// 按用户权限生成查询条件
		Integer usertype = this.GetUserType();
		String numdepartid = "";
		// User type 1 is limited to the current user's department ids, type 2 gets "-1", and any
		// other type leaves the department filter empty.
		switch( usertype) {
		case 1: //部门用户 
			numdepartid = GetDepartIdsByCurrentUser();
			break;
		case 2:
			numdepartid = "-1";
			break;
		default:
			break;
		}
		
		Integer numdatetype = 4;
		
		Integer querydate = this.getInPutInt("querydate", true);
		
		Object[] args = null;
		switch(numdatetype) {
		case 1: // 按天查询
			args = new Object[]{ numsmstype,numdepartid,vc2departname,numdatetype,querydate};
			break;
		case 2: // 按天查询
			args = new Object[]{ numsmstype,numdepartid,vc2departname,numdatetype,querydate};
			break;
		case 3: // 按月查询
			args = new Object[]{ numsmstype,numdepartid,vc2departname,numdatetype,this.getInPut("datemonth", true),querydate};
			break;
		case 4: // 多天查询
			args = new Object[]{ 
					numsmstype,numdepartid,vc2departname,numdatetype,
					this.getInPut("datcreattimestart", true),
					this.getInPut("datcreattimeend", true),
					querydate};
			break;
		default:
			throw new Exception("未定义的日期类型");
		}
		return args;
	}
	
	/**
	 * 构造参数
	 */
	private Object[] generateCustomerArgs() throws Exception{
		// GET 请求时对中文参数解码
		String vc2departname = "GET".equals(_request.getMethod()) && this.getInPut("vc2departname") != null ? URLDecoder.decode(this.getInPut("vc2departname"), "utf-8") : this.getInPut("vc2departname");
		// The array order is [numdepartid, vc2departname, usertype, username, username_sql, start
		// date, end date]; the department scope follows the same user-type rules as generateArgs.
		if(vc2departname == null) vc2departname = "";
		// 按用户权限生成查询条件
		Integer usertype = this.GetUserType();
		String numdepartid = "";
		switch( usertype) {
		case 1: //部门用户 
			numdepartid = GetDepartIdsByCurrentUser();
			break;
		case 2:
			numdepartid = "-1";
			break;
		default:
			break;
		}
		
		// username is the logged-in user's name. username_sql is the vc2username input,
		// URL-decoded as UTF-8 on GET, and is passed separately.
		String username = GetUserName();
		// GET 请求时对中文参数解码
		String username_sql = "GET".equals(_request.getMethod()) ? URLDecoder.decode(this.getInPut("vc2username"), "utf-8") : this.getInPut("vc2username");
		
		Object[] args = null;
			args = new Object[]{numdepartid,vc2departname,usertype,username, username_sql, getInPut("datcreattimestart",true),getInPut("datcreattimeend",true)};
		return args;
	}
	
	
	
	/**
	 * The mark values pick the default date range in find and the word in the export file name.
	 * They are boxed, so they are compared with equals.
	 */
	private static final Integer STATISTIC_DAY = 1;
	private static final Integer STATISTIC_MONTH = 2;
	private static final Integer STATISTIC_YEAR = 3;	

	/**
	 * Writes the find result as a JSON list.
	 */
	private void out(Integer mark) throws Exception{
		List<HashMap<String, Object>> stats = find(mark);
		doOutPut(JsonBuilder.genFromList(stats));		
	}
	
	private void export(Integer mark) throws Exception{
		List<HashMap<String, Object>> stats = find(mark);
		export(stats,mark);
	}
	/**
	 * The file name template has "mark" replaced by 日, 月 or 年, e.g. STATISTIC_MONTH gives
	 * 短信通道月统计.xls. The field keys are lowercase, matching the findStat row maps.
	 */
	public void export(List<HashMap<String, Object>> stats,Integer mark) throws Exception{
		String[] title = {  "统计时间", "通道组名称", "总数", "成功数",
				"失败数", "成功率","费用" };
		String[] field = {  "datstat", "vc2svcname", "numall","numsuccess", "numfailed", "num_rate",
				"numfeeall"};
		String fileName = "短信通道mark统计.xls";
		if (mark.equals(STATISTIC_DAY)) {
			fileName = fileName.replace("mark", "日");
		}
		else if (mark.equals(STATISTIC_MONTH)) {
			fileName = fileName.replace("mark", "月");
		}
		else if (mark.equals(STATISTIC_YEAR)) {
			fileName = fileName.replace("mark", "年");
		}

		exportExcel(title, field, stats, fileName);
	}
	private List<HashMap<String, Object>> find(Integer mark) throws Exception{
		String datstarttime = getInPut("datstarttime", false);  
		String datendtime = getInPut("datendtime", false); 
		String vc2svcname = getInPut("vc2svcname", false);
		Integer channelType = getInPutInt("channelType", false);
		
		
		// Defaults apply only when both dates are empty. Day gives today to today, month gives the
		// first of the month to today, and year gives DateFormat.getCurrentYearFirst to today. If
		// only one date is given, both are passed as they came.
		if ((datstarttime == null || "".equals(datstarttime))
				&& (datendtime == null || "".equals(datendtime))) {
			if (mark.equals(STATISTIC_DAY)) {
				datstarttime = DateFormat.getCurrent("yyyy-MM-dd");
				datendtime = DateFormat.getCurrent("yyyy-MM-dd");

			} else if (mark.equals(STATISTIC_MONTH)) {
				datstarttime = DateFormat.getFirstDayOfMonth("yyyy-MM-dd");
				datendtime = DateFormat.getCurrent("yyyy-MM-dd");

			} else if (mark.equals(STATISTIC_YEAR)) {
				datstarttime = DateFormat.getCurrentYearFirst();
				datendtime = DateFormat.getCurrent("yyyy-MM-dd");

			} 
		}
		
		// channelType and vc2svcname are optional and may be passed as null.
		return iMtStaticBLL.findStat(datstarttime, datendtime, vc2svcname,channelType);
	}
	
	
	/**
	 * 用于通道组统计生成参数
	 */
	private Object[] generateProductArgs() throws Exception{
		// The dates are read with the one-argument getInPut. The array has the same order as the
		// multi-day case of generateArgs, with "" in place of the department name.
		String datcreattimestart = this.getInPut("datcreattimestart");
		String datcreattimeend = this.getInPut("datcreattimeend");
		Integer vc2usertype = this.GetUserType();
		String numdepartid = "";
		
		String numsmstype = this.getInPut("numsmstype", true);
		Integer numdatetype = 4;
		Integer querydate = this.getInPutInt("querydate", true);
		
		switch(vc2usertype){
			// Type -1 gives the same empty department filter as the default branch.
			case -1:
				numdepartid = "";
				break;
			case 1:
				numdepartid = GetDepartIdsByCurrentUser();
				break;
			case 2:
				numdepartid = "-1";
				break;
			default:
				break;
		}

		Object[] args = new Object[]{ 
				numsmstype,
				numdepartid,
				"",
				numdatetype,
				datcreattimestart,
				datcreattimeend,
				querydate
				}; 
		return args;
	}

}
