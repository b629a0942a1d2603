/*
 * Lists operation types by formatting an injected SQL template with a column list and running it
 * as plain SQL. Errors are logged and produce null.
 */
package com.altaza.business.dal.gjsystem;

import com.altaza.business.idal.gjsystem.IGJOperationTypeDAL;
import com.altaza.business.model.gjsystem.GJOperationType;
import com.altaza.common.base.BaseDAL;
import com.altaza.common.common.model.SQLType;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GJOperationTypeDAL extends BaseDAL implements IGJOperationTypeDAL {
	private static final long serialVersionUID = 2804322831685591747L;
	final static Logger logger = LoggerFactory.getLogger(GJOperationTypeDAL.class);
	private String queryAllOperationType;

	public void setQueryAllOperationType(String queryAllOperationType) {
		this.queryAllOperationType = queryAllOperationType;
	}

	@Override
	public List<GJOperationType> query(String columnlist) throws Exception {
		try {
			// columnlist is formatted directly into the SQL text, so it decides the selected
			// columns.
			String sql = formatString(queryAllOperationType,columnlist);
			// The check skips the debug call entirely when debug logging is off.
			if (logger.isDebugEnabled())
				logger.debug(sql);
			return query(sql, SQLType.SQL);
		} catch (Exception ex) {
			logger.error(ex.toString(), ex);
			// Despite the throws clause, a failure yields null, so callers must check for null
			// rather than catch.
			return null;
		}
	}

	

}
