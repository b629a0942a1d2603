/*
 * Builds SMS statistics report queries by adding optional filter clauses to SQL templates set
 * through setters, then runs them with the inherited query method. findStat filters by date range
 * and service name. The user group, product, department and department-all-day counts share
 * getWhereSql, which returns the start date, end date and filter clause as three positional format
 * arguments. countByCustomer builds its own clause from a different argument layout. Each template
 * field starts null, so its setter must be called before the method that uses it.
 */
package com.altaza.business.dal.sms;

import com.altaza.business.idal.sms.IMtStaticDAL;
import com.altaza.common.base.BaseDAL;
import com.altaza.common.common.model.SQLType;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

public class MtStaticDAL extends BaseDAL implements IMtStaticDAL {

	private static final long serialVersionUID = 8900868231195336127L;
	/**
	 * Template for findStat; its only format argument is the accumulated filter clause, which is
	 * empty when no filter applies.
	 */
	private String queryTimeSMSStat;

	/**
	 * The user group, product, department and all-day templates take getWhereSql's start date, end
	 * date and clause as format arguments 0, 1 and 2. The customer template takes one argument, a
	 * clause whose dates are already filled in.
	 */
	private String countByUsergroup;
	private String countByProductSql;
	private String countByCustomer;
	private String countByDepartment;
	private String countByDepartmentAllDay;

	/**
	 * Expects args[0] start date, args[1] end date and args[2] service name fragment. A null args
	 * array means no filtering, and a non-null array needs at least three elements. If either date
	 * is null or empty, the date filter is skipped entirely.
	 */
	public List<HashMap<String, Object>> findStat(Object... args) throws Exception {
		StringBuffer whereSql = new StringBuffer();
		if (args != null) {
			String datstarttime = (String) args[0];
			String datendtime = (String) args[1];
			if (datstarttime == null || "".equals(datstarttime) || datendtime == null || "".equals(datendtime)) {

			} else {
				whereSql.append(formatString(" and DATSTAT >= to_date('{0}', 'yyyy-mm-dd') ", ((String) args[0])));
				// Adding 1 to the end date moves the bound to midnight after day D, so rows
				// stamped at any time on D pass.
				whereSql.append(formatString(" and DATSTAT <= to_date('{0}', 'yyyy-mm-dd')+1 ", ((String) args[1])));

			}
			String vc2svcname = (String) args[2];
			if (vc2svcname == null || "".equals(vc2svcname)) {

			} else {
				// escapeSql doubles single quotes so the fragment stays inside the quoted LIKE
				// pattern.
				whereSql.append(formatString(" and VC2SVCNAME like '%{0}%' ", StringEscapeUtils.escapeSql(vc2svcname)));
			}
		}

		String sql = formatString(queryTimeSMSStat, whereSql);
		return query(sql, SQLType.SQL);
	}

	/**
	 * The start and limit values do not affect the query; the whole result list comes back.
	 */
	public List countByUsergroup(Long start, Long limit, Object... args) throws Exception {
		Object[] params = getWhereSql(args);

		String sql = formatString(countByUsergroup, params[0], params[1], params[2]);	 
		return query(sql, SQLType.SQL);
	}

	public List countByProduct(Long start, Long limit, Object... args) throws Exception {
		Object[] params = getWhereSql(args);
		String sql = formatString(countByProductSql, params[0], params[1], params[2]);	 
		return query(sql, SQLType.SQL);
	}

	/**
	 * Expects args[0] department id list, args[1] department name fragment, args[2] query mode,
	 * args[3] exact user name, args[4] user name fragment, args[5] and args[6] start and end
	 * dates. Every element must be non-null, and args[2] must parse as an integer.
	 */
	public List countByCustomer(Long start, Long limit, Object... args) throws Exception {
		StringBuffer whereSql = new StringBuffer();
		String numdepartid = args[0].toString();//用户管理部门ID
		Integer vc2usertype = Integer.parseInt(""+args[2]);//查询方式
   		String vc2departname = args[1].toString();//部门名称
		String username = args[3].toString();
		String username_sql = args[4].toString();
		String dt1 = args[5].toString();
		String dt2 = args[6].toString();
		
		if (!StringUtils.isBlank(vc2departname))
			whereSql.append(formatString(" and VC2DEPARTNAME like '%{0}%' ",
					StringEscapeUtils.escapeSql(vc2departname)));
		if (!StringUtils.isBlank(username_sql))
			whereSql.append(formatString(" and VC2USERNAME like '%{0}%' ",
					StringEscapeUtils.escapeSql(username_sql)));
		// Mode 1 limits rows to the department id list, which is inserted as given, so a
		// comma-separated list works. Mode 2 matches one user exactly. Any other mode adds no
		// restriction here.
		switch (vc2usertype) {

		case 1:
			if (!StringUtils.isBlank(numdepartid))
				whereSql.append(" and numdepartid in(" + numdepartid + ") ");
		    break;
		case 2:
			 whereSql.append("  and VC2USERNAME ='"+StringEscapeUtils.escapeSql(username)+"'");
		    break;

		}
		// The {0} and {1} date placeholders are filled by the inner formatString before the clause
		// goes into the customer template.
		whereSql.append(" and sus.datstat >= to_date('{0}','yyyy-mm-dd') and sus.datstat <= to_date('{1}','yyyy-mm-dd') ");
		String sql = formatString(countByCustomer, formatString(whereSql
						.toString(), dt1, dt2));
		return query(sql, SQLType.SQL);
	}

	public List countByDepartment(Long start, Long limit, Object... args)
			throws Exception {
		Object[] params = getWhereSql(args);		 
		String sqlSelect =  formatString(countByDepartment, params[0], params[1], params[2]);
		return query(sqlSelect, SQLType.SQL);
	}

	public List loadByDepartmentAllDayReader(Long start, Long limit, Object... args) throws Exception {
		Object[] params = getWhereSql(args);
		String sqlSelect =  formatString(countByDepartmentAllDay, params[0], params[1], params[2]);
		return query(sqlSelect, SQLType.SQL);
	}

	/**
	 * Expects args[0] message format type, args[1] department id list, args[2] department name
	 * fragment, args[3] date type, args[4] start date and args[5] end date. Returns {start, end,
	 * clause}, with the clause as the StringBuffer itself.
	 */
	public Object[] getWhereSql(Object... args) throws Exception {

		StringBuffer whereSql = new StringBuffer();
		String numsmstype = args[0].toString();// 业务类型
		String numdepartid = args[1].toString();// 管理部门值，如果有childnodes，则已拼串拼好
		String vc2departname = args[2].toString();
		String dt1 = args[4].toString();
		String dt2 = args[5].toString();
		if (!StringUtils.isBlank(numsmstype)) {
			// The value is trimmed and parsed, so " 2 " yields " and NUMMESSAGEFORMAT = 2", and
			// non-numeric text throws NumberFormatException.
			whereSql.append(" and NUMMESSAGEFORMAT = " + Long.parseLong(numsmstype.trim()));
		}
		if (!StringUtils.isBlank(numdepartid)) {
			whereSql.append(" and numdepartid in(" + numdepartid + ") ");
		}
		if (!StringUtils.isBlank(vc2departname)) {
			whereSql.append(formatString(" and VC2DEPARTNAME like '%{0}%' ",StringEscapeUtils.escapeSql(vc2departname)));
		}
		// Types 3 and 4 reassign the same args[4] and args[5] values, so the returned dates match
		// the inputs for every date type. args[3] must still parse as an integer.
		int numdatetype = Integer.parseInt(args[3].toString());
		if (numdatetype == 3) {
			dt1 = args[4].toString();
		}
		if (numdatetype == 4) {
			dt1 = args[4].toString();
			dt2 = args[5].toString();
		}
		return new Object[] { dt1, dt2, whereSql };

	}

	/**
	 * The query methods read these fields at call time, so replacing a template changes later
	 * calls only.
	 */
	public void setQueryTimeSMSStat(String queryTimeSMSStat) {
		this.queryTimeSMSStat = queryTimeSMSStat;
	}

	public void setCountByUsergroup(String countByUsergroup) {
		this.countByUsergroup = countByUsergroup;
	}

	public void setCountByProductSql(String countByProductSql) {
		this.countByProductSql = countByProductSql;
	}

	public void setCountByCustomer(String countByCustomer) {
		this.countByCustomer = countByCustomer;
	}

	public void setCountByDepartment(String countByDepartment) {
		this.countByDepartment = countByDepartment;
	}

	public void setCountByDepartmentAllDay(String countByDepartmentAllDay) {
		this.countByDepartmentAllDay = countByDepartmentAllDay;
	}

}
