/*
 * Serves multimedia-message send statistics over HTTP. main reads the flag parameter and routes
 * the request to a handler that either writes JSON rows (the count and getservicecodecount flags)
 * or streams an Excel sheet (the load and export flags). Grouped reports build a positional
 * Object[] of filters from request parameters and the logged-in user's type. They pass that array,
 * together with paging values from getStart and getLimit, to the statistics BLL. Service-code
 * reports go through find, which fills in a default date range for the chosen period before
 * calling findStat.
 */
package com.altaza.business.blf.mms;

import com.altaza.business.blf.common.BaseHttpServletByLogin;
import com.altaza.business.ibll.mms.IMMSMtStaticBLL;
import com.altaza.common.common.util.DateFormat;
import com.altaza.common.common.util.JsonBuilder;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

/**
 * <p>
 * Description: 彩信发送量统计
 * </p>
 */
@SuppressWarnings("rawtypes")
public class MMSStatisticMTQuerySev extends BaseHttpServletByLogin {
	private static final long serialVersionUID = 8941607469706272878L;

	/**
	 * Looked up by bean name and expected type from the inherited ctx when the servlet instance is
	 * built; every handler below calls through this one reference.
	 */
	private IMMSMtStaticBLL immsMtStaticBLL = (IMMSMtStaticBLL) ctx.getBean("MMSMtStaticBLL",
			IMMSMtStaticBLL.class);

	/**
	 * Period selectors passed to out, export and find; they are boxed Integers, so the code
	 * compares them with equals rather than ==.
	 */
	private static final Integer STATISTIC_DAY = 1;

	private static final Integer STATISTIC_MONTH = 2;

	private static final Integer STATISTIC_YEAR = 3;

	public void main() throws Exception {
		String flag = getInPut("flag", false);

		// Each flag maps to one handler; a flag matching no branch falls through, and the method
		// returns without writing any response.
		if (flag.equals("countbyusergroup"))
			countByUserGroup();
		else if (flag.equals("loadbyusergroup"))
			loadByUsergroup();
		else if (flag.equals("countbycustomer"))
			countByCustomer();
		else if (flag.equals("loadbycustomer"))
			loadByCustomer();
		else if (flag.equals("countbyproduct"))
			countByProduct();
		else if (flag.equals("loadbyproduct"))
			loadByProduct();
		else if (flag.equals("countbydepartment"))
			countByDepartment();
		else if (flag.equals("loadbydepartment"))
			loadByDepartment();
		else if (flag.equals("loadbydepartmentallday"))
			loadByDepartmentAllDay();
		else if (flag.equals("getservicecodecountbyday"))
			out(STATISTIC_DAY);
		else if (flag.equals("statisticmtdayexport"))
			export(STATISTIC_DAY);
		else if (flag.equals("getservicecodecountbymonth"))
			out(STATISTIC_MONTH);
		else if (flag.equals("statisticmtmonthexport"))
			export(STATISTIC_MONTH);
		else if (flag.equals("getservicecodecountbyyear"))
			out(STATISTIC_YEAR);
		else if (flag.equals("statisticmtyearexport"))
			export(STATISTIC_YEAR);
	}

	private void loadByDepartment() throws Exception {
		// set the header
		String[] titles = { "日期", "部门名称", "部门顺序号", "运营商", "总数", "成功数", "失败数",
				"未知数", "成功率" };
		// Titles and fields pair by index, so both arrays must keep the same length and order;
		// each field names a key in the row maps the BLL returns.
		String[] fields = { "DATSTAT", "VC2DEPARTNAME", "NUMORDER", "VC2OPNAME",
				"NUMALL", "NUMSUCCESS", "NUMFAILED", "NUMNOREPORT", "NUM_RATE" };
		String fileName = "彩信发送量按部门统计-按天.xls";

		// The export reuses the same query and filter array as countByDepartment, so for equal
		// start and limit the sheet holds the same rows as the JSON view.
		List ls = immsMtStaticBLL.countByDepartment(this.getStart(), this
				.getLimit(), this.generateDepartmentArgs());

		exportExcel(titles, fields, ls, fileName);
	}

	private void loadByDepartmentAllDay() throws Exception {
		// set the header
		String[] titles = { "序号", "单位编号", "单位名称", "数量", "备注" };
		String[] fields = { "NUMORDER", "NUMDEPARTID", "VC2DEPARTNAME",
				"NUMSUCCESS", "NOTE" };
		String fileName = "彩信发送量按部门统计-按部门.xls";

		List ls = immsMtStaticBLL.loadByDepartmentAllDayReader(this.getStart(),
				this.getLimit(), this.generateDepartmentArgs());
		exportExcel(titles, fields, ls, fileName);
	}

	private void countByDepartment() throws Exception {
		doOutPut(JsonBuilder.genFromList(immsMtStaticBLL.countByDepartment(this
				.getStart(), this.getLimit(), this.generateDepartmentArgs())));
	}

	/**
	 * Slot order is start date, end date, department scope, department name; the BLL reads these
	 * by position, so inserting a value shifts every later one.
	 */
	private Object[] generateDepartmentArgs() throws Exception {
		String datcreattimestart = getInPut("datcreattimestart"); // 发送开始日期
		String datcreattimeend = getInPut("datcreattimeend"); // 发送结束日期
		// On GET the parameter is URL-decoded once more as UTF-8, so a name still holding
		// percent-escapes after the container's decoding becomes readable text; POST values are
		// used as received.
		String vc2departname = "GET".equals(_request.getMethod()) ? URLDecoder
				.decode(getInPut("vc2departname"), "utf-8")
				: getInPut("vc2departname"); // 部门名称
		Integer vc2usertype = this.GetUserType(); // -1超级管理员、1普通用户（公司下的部门）、2部长(只能看自己所在部门）
		String numdepartid = "";
		// User type -1 leaves the scope empty (all departments), 1 restricts it to the ids
		// returned for the current user, and 2 passes the literal -1; any other type also leaves
		// it empty.
		switch (vc2usertype) {
		case -1:
			numdepartid = ""; // 公司总程序，查看所有部门
			break;
		case 1:
			numdepartid = this.GetDepartIdsByCurrentUser();
			break;
		case 2:
			numdepartid = "-1"; // 部长：只能看自己所在的部门
			break;
		}

		return new Object[] { datcreattimestart, datcreattimeend, numdepartid,
				vc2departname };
	}

	private void loadByProduct() throws Exception {
		// set the header
		String[] titles = { "通道组名称", "总数", "成功数", "失败数", "未知数", "成功率" };
		String[] fields = { "VC2PRODNAME", "NUMALL", "NUMSUCCESS", "NUMFAILED",
				"NUMNOREPORT", "NUM_RATE" };
		String fileName = "彩信发送量按通道组统计.xls";

		List ls = immsMtStaticBLL.countByProduct(this.getStart(), this
				.getLimit(), this.generateProductArgs());
		exportExcel(titles, fields, ls, fileName);
	}

	private void countByProduct() throws Exception {
		doOutPut(JsonBuilder.genFromList(immsMtStaticBLL.countByProduct(this
				.getStart(), this.getLimit(), this.generateProductArgs())));
	}

	private Object[] generateProductArgs() throws Exception {
		String datcreattimestart = getInPut("datcreattimestart"); // 发送开始日期
		String datcreattimeend = getInPut("datcreattimeend"); // 发送结束日期

		Integer vc2usertype = this.GetUserType(); // -1超级管理员、1普通用户（公司下的部门）、2部长(只能看自己所在部门）
		String numdepartid = "";
		switch (vc2usertype) {
		case -1:
			numdepartid = ""; // 公司总程序，查看所有部门
			break;
		case 1:
			numdepartid = this.GetDepartIdsByCurrentUser();
			break;
		case 2:
			numdepartid = "-1"; // 部长：只能看自己所在的部门
			break;
		}

		// Unlike the department filter, slot three here is a fixed empty string and the department
		// scope sits in slot four.
		return new Object[] { datcreattimestart, datcreattimeend, "",
				numdepartid };
	}

	private void loadByCustomer() throws Exception {
		// set the header
		String[] titles = { "统计时间", "用户名称", "部门顺序号", "部门名称", "运营商名称", "总数",
				"成功数", "失败数", "未知数", "成功率" };
		String[] fields = { "DATSTAT", "VC2USERNAME", "NUMORDER",
				"VC2DEPARTNAME", "VC2OPNAME", "NUMALL", "NUMSUCCESS",
				"NUMFAILED", "NUMNOREPORT", "NUM_RATE" };
		String fileName = "彩信发送量按用户统计.xls";

		List ls = immsMtStaticBLL.countByCustomerReader(this.getStart(), this
				.getLimit(), this.generateCustomerAegs());
		exportExcel(titles, fields, ls, fileName);
	}

	private void countByCustomer() throws Exception {
		doOutPut(JsonBuilder.genFromList(immsMtStaticBLL.countByCustomer(this
				.getStart(), this.getLimit(), this.generateCustomerAegs())));
	}

	/**
	 * args[datcreattimestart,datcreattimeend,username,vc2usertype,vc2departname,numdepartid,username_sql]
	 */
	private Object[] generateCustomerAegs() throws Exception {
		String datcreattimestart = getInPut("datcreattimestart"); // 发送开始日期
		String datcreattimeend = getInPut("datcreattimeend"); // 发送结束日期
		String username = this.GetUserName(); // 用户名称或部门名称
		Integer vc2usertype = this.GetUserType(); // -1超级管理员、1普通用户（公司下的部门）、2部长(只能看自己所在部门）
		String vc2departname = "GET".equals(_request.getMethod()) ? URLDecoder
				.decode(getInPut("vc2departname"), "utf-8")
				: getInPut("vc2departname"); // 部门名称
		String numdepartid = "";
		// username is the logged-in user's own name, while username_sql is the searched name from
		// vc2username; both decoded fields follow the same GET-only rule as
		// generateDepartmentArgs.
		String username_sql = "GET".equals(_request.getMethod()) ? URLDecoder
				.decode(getInPut("vc2username"), "utf-8") : getInPut("vc2username"); // 查询条件
		// -1超级管理员、1普通用户（公司下的部门）、2部长(只能看自己所在部门）
		switch (vc2usertype) {
		case -1:
			numdepartid = ""; // 公司总程序，查看所有部门
			break;
		case 1:
			numdepartid = this.GetDepartIdsByCurrentUser();
			break;
		case 2:
			numdepartid = "-1"; // 部长：只能看自己所在的部门
			break;
		}

		// Seven slots in the order given in the doc comment; the raw user type is sent alongside
		// the computed department scope.
		return new Object[] { datcreattimestart, datcreattimeend, username,
				vc2usertype, vc2departname, numdepartid, username_sql };
	}

	private void loadByUsergroup() throws Exception {
		// set the header
		String[] titles = { "部门名称", "通道名称", "总数", "成功数" };
		String[] fields = { "VC2DEPARTNAME", "VC2SVCNAME", "NUMALL",
				"NUMSUCCESS" };
		String fileName = "彩信发送量按客户组统计.xls";

		List ls = immsMtStaticBLL.loadByUserGroupReader(this.getStart(), this
				.getLimit(), this.generateUserGroupArgs());
		exportExcel(titles, fields, ls, fileName);
	}

	private void countByUserGroup() throws Exception {
		doOutPut(JsonBuilder.genFromList(immsMtStaticBLL.countByUsergroup(this
				.getStart(), this.getLimit(), this.generateUserGroupArgs())));
	}

	/**
	 * return new Object[]{ datcreattimestart, datcreattimeend, vc2departname,
	 * numdepartid}
	 */
	private Object[] generateUserGroupArgs() throws Exception {
		Object[] args = null;

		String datcreattimestart = getInPut("datcreattimestart"); // 发送开始日期
		String datcreattimeend = getInPut("datcreattimeend"); // 发送结束日期
		// For GET, the text is turned back into ISO-8859-1 bytes and re-read as UTF-8, which
		// recovers UTF-8 input that the container decoded as Latin-1; the other builders use
		// URLDecoder instead.
		String vc2departname = "GET".equals(_request.getMethod()) ? new String(
				getInPut("vc2departname").getBytes("iso-8859-1"), "utf-8")
				: getInPut("vc2departname"); // 部门名称
		Integer vc2usertype = this.GetUserType(); // -1超级管理员、1普通用户（公司下的部门）、2部长(只能看自己所在部门）
		String numdepartid = "";
		switch (vc2usertype) {
		case -1:
			numdepartid = ""; // 公司总程序，查看所有部门
			break;
		case 1:
			numdepartid = this.GetDepartIdsByCurrentUser();
			break;
		case 2:
			numdepartid = "-1"; // 部长：只能看自己所在的部门
			break;
		}

		args = new Object[] { datcreattimestart, datcreattimeend,
				vc2departname, numdepartid };
		return args;
	}

	private Long getStart() throws Exception {
		String start = getInPut("start", false);
		// A missing or empty value yields null rather than zero, and non-numeric text makes
		// Long.parseLong throw NumberFormatException; for example "20" gives 20L and "" gives
		// null.
		return start == null || "".equals(start) ? null : Long.parseLong(start);
	}

	private Long getLimit() throws Exception {
		String start = getInPut("limit", false);
		// Applies the same rule as getStart to the limit parameter.
		return start == null || "".equals(start) ? null : Long.parseLong(start);
	}

	/**
	 * Description: 根据mark输出统计结果
	 * 
	 * @param mark
	 * @throws Exception
	 */
	private void out(Integer mark) throws Exception {
		List<HashMap<String, Object>> stats = find(mark);
		doOutPut(JsonBuilder.genFromList(stats));
	}

	/**
	 * Description: 根据mark导出
	 * 
	 * @param mark
	 * @throws Exception
	 */
	private void export(Integer mark) throws Exception {
		List<HashMap<String, Object>> stats = find(mark);
		// A null or empty result is answered with a JSON failure instead of an empty spreadsheet.
		if (stats == null || stats.size() == 0) {
			doOutPut(JsonBuilder.genFailure("未查询到相关数据"));
			return;
		}
		export(stats, mark);
	}

	/**
	 * Description: 将统计结果导出为Excel
	 * 
	 * @param stats
	 * @param mark
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public void export(List<HashMap<String, Object>> stats, Integer mark)
			throws Exception {
		// set the header
		String[] titles = { "统计时间", "通道组名称", "总数", "成功数", "失败数", "成功率", "费用" };
		// These lower-case keys must match the map keys of the findStat rows, unlike the
		// upper-case keys used by the grouped exports.
		String[] fields = { "datstat", "vc2svcname", "numall", "numsuccess",
				"numfailed", "num_rate", "numfeeall" };
		String fileName = "短信通道mark统计.xls";
		// The placeholder mark in the file name becomes 日, 月 or 年 for day, month or year; any
		// other value leaves the literal text in place.
		if (mark.equals(STATISTIC_DAY))
			fileName = fileName.replace("mark", "日");
		else if (mark.equals(STATISTIC_MONTH))
			fileName = fileName.replace("mark", "月");
		else if (mark.equals(STATISTIC_YEAR))
			fileName = fileName.replace("mark", "年");

		exportExcel(titles, fields, stats, fileName);
	}

	/**
	 * Description: 根据条件查询
	 * 
	 * @param mark
	 * @return
	 * @throws Exception
	 */
	private List<HashMap<String, Object>> find(Integer mark) throws Exception {
		String datstarttime = getInPut("datstarttime", false); // 发送开始日期
		String datendtime = getInPut("datendtime", false); // 发送结束日期
		String vc2svcname = getInPut("vc2svcname", false); // 通道组信息
		Integer channelType = this.getInPutInt("channelType", false); // 通道类型

		// Defaults apply only when both dates are missing or empty; if either date is given, both
		// are passed as received. For example, a month query with no dates covers the first day of
		// the current month through today, and a day query covers today alone.
		if ((datstarttime == null || "".equals(datstarttime))
				&& (datendtime == null || "".equals(datendtime))) {
			if (mark.equals(STATISTIC_DAY)) {
				datstarttime = DateFormat.getCurrent("yyyy-MM-dd");
				datendtime = DateFormat.getCurrent("yyyy-MM-dd");
			} else if (mark.equals(STATISTIC_MONTH)) {
				datstarttime = DateFormat.getFirstDayOfMonth("yyyy-MM-dd");
				datendtime = DateFormat.getCurrent("yyyy-MM-dd");
			} else if (mark.equals(STATISTIC_YEAR)) {
				// The year start comes from getCurrentYearFirst, which takes no pattern, while the
				// end date uses yyyy-MM-dd.
				datstarttime = DateFormat.getCurrentYearFirst();
				datendtime = DateFormat.getCurrent("yyyy-MM-dd");
			}
		}
		return immsMtStaticBLL.findStat(datstarttime, datendtime,
				vc2svcname, channelType);
	}
}
