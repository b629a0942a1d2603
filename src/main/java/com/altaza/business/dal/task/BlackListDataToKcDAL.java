/*
 * Runs two SQL statements set through setters: one returns a page of rows chosen by start and
 * limit, the other a single count that is returned as text. Both run as native SQL through the
 * inherited query method.
 */
package com.altaza.business.dal.task;

import com.altaza.business.idal.task.IBlackListDataToKcDAL;
import com.altaza.common.base.BaseDAL;
import com.altaza.common.common.model.SQLType;

import java.util.List;
import java.util.Map;

public class BlackListDataToKcDAL extends BaseDAL implements IBlackListDataToKcDAL{
	
	private String queryLoadSvcListSQL;
	private String queryTotalBlackSQL;

	public void setQueryLoadSvcListSQL(String queryLoadSvcListSQL) {
		this.queryLoadSvcListSQL = queryLoadSvcListSQL;
	}

	public void setQueryTotalBlackSQL(String queryTotalBlackSQL) {
		this.queryTotalBlackSQL = queryTotalBlackSQL;
	}

	@Override
	public List<Map<String, Object>> queryLoadSvcFinishedList(Long start, Long limit,
			Object... objects) throws Exception {
		// start fills placeholder 0 and limit fills 1; the extra objects arguments are not used.
		String sql = formatString(this.queryLoadSvcListSQL,new Object[]{start,limit});
		return this.query(sql, SQLType.SQL);
	}

	@Override
	public String getTotalList() throws Exception {
		List<Map<String, Object>> totalBlackList = this.query(this.queryTotalBlackSQL, SQLType.SQL);
		String total ="";
		// The total is the COUNT column of the first row as a string; an empty result gives ""
		// rather than "0".
		if(totalBlackList.size()>0){
			total = totalBlackList.get(0).get("COUNT").toString();
		}
		return total;
	}
}
