/*
 * Runs the MMS statistics queries. Each method collects optional " and ..." conditions in a
 * StringBuffer, escapes free-text values with StringEscapeUtils.escapeSql, and substitutes dates
 * and conditions into a SQL template held in a field. The result goes through query(sql,
 * SQLType.SQL) as rows. The templates are supplied through the setters and must be set before any
 * query method is called.
 */
package com.altaza.business.dal.mms;

import com.altaza.business.idal.mms.IMMSMtStaticDAL;
import com.altaza.common.base.BaseDAL;
import com.altaza.common.common.model.SQLType;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

public class MMSMtStaticDAL extends BaseDAL implements
		IMMSMtStaticDAL {
	private static final long serialVersionUID = -8572365858407563240L;

	/**
	 * 按时间段统计彩信发送
	 */
	private String queryTimeMMSStat;
	
	/**
	 * 按用户组统计彩信点对点
	 */
	private String countByUsergroup;
	
	/**
	 * 按客户统计统计彩信点对点
	 */
	private String countByCustomer;
	
	/**
	 * 按产品统计统计彩信点对点
	 */
	private String countByProduct;
	
	/**
	 * 按部门统计统计彩信点对点
	 */
	private String countByDepartment;
	
	/**
	 * 加载部门统计的24小时报表
	 */
	private String loadByDepartmentAllDayReader;

	/*
	 * 按时间段统计彩信发送
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public List<HashMap<String, Object>> findStat(Object... args) throws Exception {
		StringBuffer whereSql = new StringBuffer();
		// A null args array means no conditions; otherwise args[0] and args[1] are the start and
		// end dates and args[2] is a service-name fragment.
		if (args != null) {
			String datstarttime = (String)args[0];
			String datendtime = (String)args[1];
			// The date range is applied only when both dates are non-empty; adding 1 to the end
			// date makes the whole end day count.
			if (datstarttime != null && !("".equals(datstarttime)) 
					&& datendtime != null && !("".equals(datendtime))) {
				whereSql.append(formatString(" and DATSTAT >= to_date('{0}', 'yyyy-mm-dd') ", StringEscapeUtils.escapeSql(datstarttime)));
			    whereSql.append(formatString(" and DATSTAT <= to_date('{0}', 'yyyy-mm-dd')+1 ", StringEscapeUtils.escapeSql(datendtime)));
			}
			
			String vc2svcname = (String)args[2];
			if (vc2svcname != null && !("".equals(vc2svcname))) {
				whereSql.append(formatString(" and VC2SVCNAME like '%{0}%' ", StringEscapeUtils.escapeSql(vc2svcname)));
			}
		}
		// The collected conditions are the only value substituted into the template.
		String sql = formatString(queryTimeMMSStat, whereSql);
		return query(sql,SQLType.SQL);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public List countByUsergroup(Long start, Long limit, Object... args)
			throws Exception {
		StringBuffer whereSql = new StringBuffer();
		String numdepartid = "";
		String vc2departname = "";
		// Expects args [0] and [1] as dates, [2] as a department name and [3] as department ids;
		// calling toString on a null element throws NullPointerException.
		String dt1 = args[0].toString();
		String dt2 = args[1].toString();
		if(!StringUtils.isBlank(args[3].toString())){
		    numdepartid = args[3].toString(); 
		    // The id list is placed as given, so it must already be a comma-separated list such as
		    // 3,5,9.
		    whereSql.append(" and numdepartid in("+numdepartid+") ");
		}
		if(!StringUtils.isBlank(args[2].toString())){
		    vc2departname = args[2].toString();
		    whereSql.append(formatString(" and VC2DEPARTNAME like '%{0}%' ", StringEscapeUtils.escapeSql(vc2departname)));
		}
		String sql = formatString(countByUsergroup, StringEscapeUtils.escapeSql(dt1),StringEscapeUtils.escapeSql(dt2),whereSql);
		return query(sql,SQLType.SQL);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public List countByCustomer(Long start, Long limit, Object... args)
			throws Exception {		
		StringBuffer whereSql = new StringBuffer();
		String datcreattimestart = args[0].toString();//彩信创建开始时间
		String datcreattimeend = args[1].toString();  //彩信创建结束时间
		String username = args[2].toString(); //用户名
		// A user type of 1 limits rows to the department ids, 2 limits them to the exact user
		// name, and any other number adds neither condition; a non-numeric value throws
		// NumberFormatException.
		Integer vc2usertype = Integer.parseInt(args[3].toString());//用户类别
		String vc2departname = args[4].toString();//部门名称
		String numdepartid = args[5].toString();  //部门ID
		String username_sql = args[6].toString();
		if(!StringUtils.isBlank(vc2departname)){
	        whereSql.append(formatString(" and VC2DEPARTNAME like '%{0}%' ", StringEscapeUtils.escapeSql(vc2departname)));
	    }
		if(!StringUtils.isBlank(username_sql)){
			whereSql.append(" and VC2USERNAME like '%"+StringEscapeUtils.escapeSql(username_sql)+"%'");
		}
		switch (vc2usertype){
		case 1 :
			whereSql.append(" and NUMDEPARTID in ("+numdepartid+")");
			break;
		case 2 : 
			whereSql.append("  and VC2USERNAME ='"+StringEscapeUtils.escapeSql(username)+"'");
			break;
		}
		// Unlike the other methods, the dates go into this condition text first, which is
		// formatted with them; the whole text is then substituted into the template as its only
		// value.
		whereSql.append(" and sus.datstat >= to_date('{0}','yyyy-mm-dd') and sus.datstat <= to_date('{1}','yyyy-mm-dd')");
		String sql = formatString(countByCustomer, formatString(whereSql.toString(),StringEscapeUtils.escapeSql(datcreattimestart),StringEscapeUtils.escapeSql(datcreattimeend)));
		return query(sql,SQLType.SQL);
	}
	@SuppressWarnings("rawtypes")
	@Override
	public List countByProduct(Long start, Long limit, Object... args)
			throws Exception {
		StringBuffer whereSql = new StringBuffer();
		String datcreattimestart = args[0].toString();
		String datcreattimeend = args[1].toString();
		// The department ids are read from args[3], as in countByUsergroup.
		String numdepartid = args[3].toString();
		  if(!StringUtils.isBlank(numdepartid)){
			    whereSql.append(" and numdepartid in("+numdepartid+") ");
			}
		String sql = formatString(countByProduct, StringEscapeUtils.escapeSql(datcreattimestart),StringEscapeUtils.escapeSql(datcreattimeend),whereSql.toString());
		return query(sql,SQLType.SQL);
	}
	@SuppressWarnings("rawtypes")
	@Override
	public List countByDepartment(Long start, Long limit, Object... args)
			throws Exception {
		StringBuffer whereSql = new StringBuffer();
		String datcreattimestart = args[0].toString();
		String datcreattimeend = args[1].toString();
		// The order differs from countByUsergroup: here args[2] holds the ids and args[3] holds
		// the name.
		String numdepartid = args[2].toString();
		String vc2departname = args[3].toString();
		  if(!StringUtils.isBlank(numdepartid)){
			    whereSql.append(" and numdepartid in("+numdepartid+") ");
			}
		  if(!StringUtils.isBlank(vc2departname)){
		      whereSql.append(formatString(" and VC2DEPARTNAME like '%{0}%' ", StringEscapeUtils.escapeSql(vc2departname)));
		  }
		String sql = formatString(countByDepartment, StringEscapeUtils.escapeSql(datcreattimestart),StringEscapeUtils.escapeSql(datcreattimeend),whereSql);
		return query(sql,SQLType.SQL);
	}
	@SuppressWarnings("rawtypes")
	@Override
	public List loadByDepartmentAllDayReader(Long start, Long limit,
			Object... args) throws Exception {
		// Builds the same filters as countByDepartment but fills the 24-hour department template.
		StringBuffer whereSql = new StringBuffer();
		String datcreattimestart = args[0].toString();
		String datcreattimeend = args[1].toString();
		String numdepartid = args[2].toString();
		String vc2departname = args[3].toString();
		  if(!StringUtils.isBlank(numdepartid)){
			    whereSql.append(" and numdepartid in("+numdepartid+") ");
			}
		  if(!StringUtils.isBlank(vc2departname)){
		      whereSql.append(formatString(" and VC2DEPARTNAME like '%{0}%' ", StringEscapeUtils.escapeSql(vc2departname)));
		  }
		String sql = formatString(loadByDepartmentAllDayReader, StringEscapeUtils.escapeSql(datcreattimestart),StringEscapeUtils.escapeSql(datcreattimeend),whereSql);
		return query(sql,SQLType.SQL);
	}
	
	/**
	 * These accessors hold the SQL templates used above; a template left unset is still passed to
	 * formatString.
	 */
	public String getQueryTimeMMSStat() {
		return queryTimeMMSStat;
	}

	public void setQueryTimeMMSStat(String queryTimeMMSStat) {
		this.queryTimeMMSStat = queryTimeMMSStat;
	}
	public String getCountByUsergroup() {
		return countByUsergroup;
	}
	public void setCountByUsergroup(String countByUsergroup) {
		this.countByUsergroup = countByUsergroup;
	}

	public String getCountByCustomer() {
		return countByCustomer;
	}

	public void setCountByCustomer(String countByCustomer) {
		this.countByCustomer = countByCustomer;
	}

	public String getCountByProduct() {
		return countByProduct;
	}

	public void setCountByProduct(String countByProduct) {
		this.countByProduct = countByProduct;
	}
	
	public String getCountByDepartment() {
		return countByDepartment;
	}

	public void setCountByDepartment(String countByDepartment) {
		this.countByDepartment = countByDepartment;
	}

	public String getLoadByDepartmentAllDayReader() {
		return loadByDepartmentAllDayReader;
	}

	public void setLoadByDepartmentAllDayReader(String loadByDepartmentAllDayReader) {
		this.loadByDepartmentAllDayReader = loadByDepartmentAllDayReader;
	}
}
