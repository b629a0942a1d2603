/*
 * Runs two SQL statements set through setters and returns their rows as maps: one fixed query
 * without arguments, and one whose single placeholder takes a log id.
 */
package com.altaza.business.dal.task;

import com.altaza.business.idal.task.IShareBlackListDAL;
import com.altaza.common.base.BaseDAL;
import com.altaza.common.common.model.SQLType;

import java.util.List;
import java.util.Map;

public class ShareBlackListDAL extends BaseDAL implements IShareBlackListDAL {
	

	private String queryLoadSvcFinishedLogSQL;
	private String queryGwIdsByLogIdSQL;

	public void setQueryLoadSvcFinishedLogSQL(String queryLoadSvcFinishedLogSQL) {
		this.queryLoadSvcFinishedLogSQL = queryLoadSvcFinishedLogSQL;
	}

	public void setQueryGwIdsByLogIdSQL(String queryGwIdsByLogIdSQL) {
		this.queryGwIdsByLogIdSQL = queryGwIdsByLogIdSQL;
	}


	@Override
	public List<Map<String, Object>> queryLoadSvcFinishedLog()	throws Exception {
		return this.query(this.queryLoadSvcFinishedLogSQL, SQLType.SQL);
	}


	@Override
	public List<Map<String, Object>> queryBlackListGwIdsByLogIdSQL(String logId) throws Exception{
		// logId is inserted into placeholder 0 as given, with no quote escaping, so any quoting
		// around it comes from the template.
		String queryGwIdsByLogIdSQL1 = formatString(
				this.queryGwIdsByLogIdSQL, new Object[] { logId });
		return this.query(queryGwIdsByLogIdSQL1, SQLType.SQL);
	}
}
