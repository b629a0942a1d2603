/*
 * Runs bulletin queries through the inherited BaseDAL helpers, using two SQL definitions injected
 * through setters: a paged one for listing with extra arguments and a simple one for fetching by
 * id. Both setters must be called before the queries, since the fields start out null.
 */
package com.altaza.business.dal.notice;

import com.altaza.business.idal.notice.ITlBulletinInfoDAL;
import com.altaza.common.base.BaseDAL;
import com.altaza.common.common.model.Page;
import com.altaza.common.common.model.PageSQL4PartList;
import com.altaza.common.common.model.SimpleSQL;

import java.util.List;

public class TlBulletinInfoDAL extends BaseDAL implements ITlBulletinInfoDAL {

	private PageSQL4PartList queryAllTlbullentinsSQL;
	private SimpleSQL queryOneBullentinSQL;

	public void setQueryAllTlbullentinsSQL(PageSQL4PartList queryAllTlbullentinsSQL) {
		this.queryAllTlbullentinsSQL = queryAllTlbullentinsSQL;
	}

	public void setQueryOneBullentinSQL(SimpleSQL queryOneBullentinSQL) {
		this.queryOneBullentinSQL = queryOneBullentinSQL;
	}

	@Override
	public Page queryAllTlbullentinInfo(long start, long limit, Object... args) throws Exception {
		return queryPageByArgs(queryAllTlbullentinsSQL, start, limit, args);
	}

	@Override
	public List queryTlbullentinInfoById(String numseqId) throws Exception {
		// The id is the single argument to the query, and the result stays a list.
		return queryListByArgs(queryOneBullentinSQL, numseqId);
	}

}
