/*
 * Runs three injected plain-SQL queries with no arguments: two return the tail numbers marked for
 * whitelisting, for SMS and MMS, and one returns the data count used when sending alerts. Each
 * setter must run before its query method, because the methods read the injected theSQL directly.
 */
package com.altaza.business.dal.log;

import com.altaza.business.idal.log.ITlSMSLogSubmitDAL;
import com.altaza.common.base.BaseDAL;
import com.altaza.common.common.model.SQLType;
import com.altaza.common.common.model.SimpleSQL;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * @file TlSMSLogSubmitDAL.java
 * @class TlSMSLogSubmitDAL
 * @description 发送短信记录表（插入队列表DAL）
 */
public class TlSMSLogSubmitDAL extends BaseDAL implements ITlSMSLogSubmitDAL {

	private static final long serialVersionUID = -7327439421132400726L;
	/**
	 * The logger is created under BaseDAL's name, so this class's messages appear under that
	 * category.
	 */
	protected static final Log logger = LogFactory.getLog(BaseDAL.class);

	/**
	 * Only the MMS definition has a getter; all three fields are public and set through setters.
	 */
	public SimpleSQL queryUserTempAddWhiteSQL;

	public SimpleSQL queryUserTempMmsAddWhiteSQL;
	// 查询告警时 最大数据的量
	public SimpleSQL queryErrorDataCountSQL;

	public void setQueryUserTempAddWhiteSQL(SimpleSQL queryUserTempAddWhiteSQL) {
		this.queryUserTempAddWhiteSQL = queryUserTempAddWhiteSQL;
	}

	public void setQueryErrorDataCountSQL(SimpleSQL pQueryErrorDataSQL) {
		this.queryErrorDataCountSQL = pQueryErrorDataSQL;
	}

	public SimpleSQL getQueryUserTempMmsAddWhiteSQL() {
		return queryUserTempMmsAddWhiteSQL;
	}

	public void setQueryUserTempMmsAddWhiteSQL(SimpleSQL queryUserTempMmsAddWhiteSQL) {
		this.queryUserTempMmsAddWhiteSQL = queryUserTempMmsAddWhiteSQL;
	}

	@Override
	public List queryUserTempAddWhite() throws Exception {
		// The SQL is run as-is with no bound arguments; an unset definition throws before any
		// query is sent.
		return query(queryUserTempAddWhiteSQL.theSQL, SQLType.SQL);
	}

	@Override
	public List queryUserTempMmsAddWhite() throws Exception {
		return query(queryUserTempMmsAddWhiteSQL.theSQL, SQLType.SQL);
	}

	// 发送告警时，最大数据量查询
	@Override
	public List queryErrorDataCount() throws Exception {
		// Like the other two queries, this returns the raw result list from BaseDAL without
		// conversion.
		return query(queryErrorDataCountSQL.theSQL, SQLType.SQL);
	}

}
