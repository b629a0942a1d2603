/*
 * Pages the blacklist and whitelist log through one injected PageSQL4PartList. find converts its
 * Integer window to long and delegates to BaseDAL.queryPageByArgs.
 */
package com.altaza.business.dal.sms;

import com.altaza.business.idal.sms.ITlWhiteListLogDAL;
import com.altaza.common.base.BaseDAL;
import com.altaza.common.common.model.Page;
import com.altaza.common.common.model.PageSQL4PartList;

/** 
 * @description TlWhiteListLogDAL 黑白名单记录实现
 */
public class TlWhiteListLogDAL extends BaseDAL implements ITlWhiteListLogDAL {

	private static final long serialVersionUID = -6622165943507395132L;
	
	private PageSQL4PartList searchSql;
	
	public PageSQL4PartList getSearchSql() {
		return searchSql;
	}

	public void setSearchSql(PageSQL4PartList searchSql) {
		this.searchSql = searchSql;
	}

	/**
	 * The (long) casts unbox start and limit, so a null for either throws NullPointerException
	 * before the query runs.
	 */
	public Page find(Integer start, Integer limit, Object... args) throws Exception{
		return this.queryPageByArgs(this.searchSql,(long)start, (long)limit, args);
	}

}
