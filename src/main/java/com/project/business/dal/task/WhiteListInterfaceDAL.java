/*
 * Runs two fixed, setter-injected statements with no arguments, a delete and a query; each one
 * logs and swallows its own errors.
 */
package com.project.business.dal.task;

import com.altaza.business.idal.task.IWhiteListInterfaceDAL;
import com.altaza.common.base.BaseDAL;
import com.altaza.common.common.model.SQLType;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WhiteListInterfaceDAL extends BaseDAL implements IWhiteListInterfaceDAL {

	private static final long serialVersionUID = -2421845860429143983L;

	final static Logger logger = LoggerFactory.getLogger(WhiteListInterfaceDAL.class);
	
	private String delDataByDateSQL;
	public String getDelDataByDateSQL() {
		return delDataByDateSQL;
	}

	public void setDelDataByDateSQL(String delDataByDateSQL) {
		this.delDataByDateSQL = delDataByDateSQL;
	}

	public String getQueryDataByDateSQL() {
		return queryDataByDateSQL;
	}

	public void setQueryDataByDateSQL(String queryDataByDateSQL) {
		this.queryDataByDateSQL = queryDataByDateSQL;
	}

	private String queryDataByDateSQL;

	@Override
	public boolean deleteByDate() throws Exception {
		try {
			int results = this.executeUpdate(this.delDataByDateSQL, SQLType.SQL);
			// True only when at least one row was deleted; a failure is logged and also yields
			// false, the same as deleting nothing.
			return results > 0;
		} catch (Exception ex) { 
			logger.error(ex.toString(),ex);
			return false;
		}
	}

	@Override
	public List queryByDate() throws Exception {
		try {
		 	return this.query(this.queryDataByDateSQL, SQLType.SQL);
		} catch (Exception ex) {
			logger.error(ex.toString(),ex);
		}
		// Null is returned only when the query fails; a successful query with no rows gives
		// whatever list query() returns.
		return null;
	}

	

}
