/*
 * Runs client SMS queries and a review-result update using SQL held in injected fields. The two
 * paged queries pass a PageSQL4PartList definition to the inherited queryPageByArgs. The update
 * and the by-id lookups fill string templates with formatString and run them through executeUpdate
 * or query. Each field must be set before the method that reads it is called.
 */
package com.altaza.business.dal.sms;

import com.altaza.business.idal.sms.ITlClientSmsQueryDAL;
import com.altaza.common.base.BaseDAL;
import com.altaza.common.common.model.Page;
import com.altaza.common.common.model.PageSQL4PartList;
import com.altaza.common.common.model.SQLType;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TlClientSmsQueryDAL extends BaseDAL implements ITlClientSmsQueryDAL {

	/**
	 * The logger is created for BaseDAL, so its entries appear under that class's category.
	 */
	protected static final Log logger = LogFactory.getLog(BaseDAL.class);

	/**
	 * These two paged definitions are public as well as settable; the two query methods differ
	 * only in which one they pass.
	 */
	public PageSQL4PartList queryClientSmsByArgsByArgsSQL;
	public PageSQL4PartList queryClientSmsByArgsByArgsSQL1;
	
	private String updateclientSmsCheckSQL;
	private String queryClientSmsByArgsByIDSQL;

	private String queryClientTimeOutByArgsByIDSQL;
	
	public void setQueryClientSmsByArgsByArgsSQL(PageSQL4PartList queryClientSmsByArgsByArgsSQL) {
		this.queryClientSmsByArgsByArgsSQL = queryClientSmsByArgsByArgsSQL;
	}
	
	public void setQueryClientSmsByArgsByArgsSQL1(PageSQL4PartList queryClientSmsByArgsByArgsSQL1) {
		this.queryClientSmsByArgsByArgsSQL1 = queryClientSmsByArgsByArgsSQL1;
	}
	
	public void setUpdateclientSmsCheckSQL(String updateclientSmsCheckSQL) {
		this.updateclientSmsCheckSQL = updateclientSmsCheckSQL;
	}

	public String getQueryClientTimeOutByArgsByIDSQL() {
		return queryClientTimeOutByArgsByIDSQL;
	}

	public void setQueryClientTimeOutByArgsByIDSQL(
			String queryClientTimeOutByArgsByIDSQL) {
		this.queryClientTimeOutByArgsByIDSQL = queryClientTimeOutByArgsByIDSQL;
	}

	public String getQueryClientSmsByArgsByIDSQL() {
		return queryClientSmsByArgsByIDSQL;
	}

	public void setQueryClientSmsByArgsByIDSQL(String queryClientSmsByArgsByIDSQL) {
		this.queryClientSmsByArgsByIDSQL = queryClientSmsByArgsByIDSQL;
	}

	/**
	 * Paging by start and limit and binding args are left entirely to queryPageByArgs.
	 */
	public Page queryClientSmsByArgs(Long start, Long limit, Object... args) throws Exception {
		return queryPageByArgs(queryClientSmsByArgsByArgsSQL, start, limit, args);
	}
	
	public Page queryClientSmsByArgs1(Long start, Long limit, Object... args) throws Exception {
		return queryPageByArgs(queryClientSmsByArgsByArgsSQL1, start, limit, args);
	}
	/**
	 * The template receives check state as argument 0, check time as 1, checker id as 2, reason as
	 * 3 and content id as 4, which differs from the parameter order.
	 */
	public void updateclientSmsCheck(String numcontentid,String numcheckstate,String datchecktime,String vc2reason,String numcheckid) throws Exception {				

		// Doubling single quotes keeps the reason inside a quoted SQL literal: it's becomes it''s.
		// A null reason stays null.
		String reason = vc2reason == null ? null : vc2reason.replace("'", "''");
		String updateclientSmsCheckSQLtmp = formatString(updateclientSmsCheckSQL, numcheckstate,datchecktime,numcheckid,reason,numcontentid);

		executeUpdate(updateclientSmsCheckSQLtmp, SQLType.SQL);
	}

	public List queryclientSmsCheckById(String numcontentid) throws Exception {
		// The content id is substituted into the template as given, with no quoting or escaping
		// here.
		String sql = formatString(queryClientSmsByArgsByIDSQL,numcontentid);
		List results = query(sql, SQLType.SQL);
		return results;
	}

	public List queryclientTimeOutById(String numcontentid,String numhour) throws Exception {
		// The explicit array fills argument 0 with the content id and argument 1 with the hour
		// count.
		String sql = formatString(queryClientTimeOutByArgsByIDSQL,new Object[]{numcontentid,numhour});
		List results = query(sql, SQLType.SQL);
		return results;
	}	
	
}
