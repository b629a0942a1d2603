/*
 * Serves two shared lookups, one with no caller input and one filtered by a numeric status. Each
 * passes an injected SimpleSQL and an argument array to the inherited queryListByArgs.
 */
package com.altaza.business.dal.common;

import com.altaza.business.idal.common.ICommonDAL;
import com.altaza.common.base.BaseDAL;
import com.altaza.common.common.model.SQLType;
import com.altaza.common.common.model.SimpleSQL;

import java.util.List;
import java.util.Map;

public class CommonDAL extends BaseDAL implements ICommonDAL {
	private static final long serialVersionUID = 9084341609669621575L;

	SimpleSQL queryMobileOPSQL;
	SimpleSQL queryNodeSQL;

	public void setQueryNodeSQL(SimpleSQL queryNodeSQL) {
		this.queryNodeSQL = queryNodeSQL;
	}

	public void setQueryMobileOPSQL(SimpleSQL queryMobileOPSQL) {
		this.queryMobileOPSQL = queryMobileOPSQL;
	}

	public List<Map<?, ?>> queryMobileOP() throws Exception {
		return queryListByArgs(queryMobileOPSQL, new Object[]{SQLType.SQL});
	}

	/**
	 * numStauts is boxed into a one-element array as the only query argument.
	 */
	public List queryNode(int numStauts) throws Exception {
		return queryListByArgs(queryNodeSQL, new Object[]{numStauts});
	}

}
