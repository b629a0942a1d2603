/*
 * Runs lookups on three record sets: black list entries, gateway black list entries and black list
 * log entries. Each set has a paged query and an unpaged list query. Every method hands one
 * injected SQL object and the caller's arguments to a helper inherited from BaseDAL, and returns
 * that helper's result unchanged. Each setter must therefore have run before its matching query
 * method, because the field is passed as it stands.
 */
package com.altaza.business.dal.blackwhitelist;

import com.altaza.business.idal.blackwhitelist.IBlackQueryListDAL;
import com.altaza.common.base.BaseDAL;
import com.altaza.common.common.model.Page;
import com.altaza.common.common.model.PageSQL4PartList;
import com.altaza.common.common.model.SimpleSQL;

import java.util.List;

public class BlackQueryListDAL extends BaseDAL implements IBlackQueryListDAL {
	// 分部分参数的SQL
	private PageSQL4PartList queryBlackPageByArgsSQL;
	private SimpleSQL queryBlackListByArgsSQL;
	private PageSQL4PartList queryGwBlackPageByArgsSQL;
	private SimpleSQL queryGwBlackListByArgsSQL;
	private PageSQL4PartList queryBlackLogPageByArgsSQL;
	private SimpleSQL queryBlackLogListByArgsSQL;

	public void setQueryBlackPageByArgsSQL(PageSQL4PartList queryBlackPageByArgsSQL) {
		this.queryBlackPageByArgsSQL = queryBlackPageByArgsSQL;
	}
	public void setQueryBlackListByArgsSQL(SimpleSQL queryBlackListByArgsSQL) {
		this.queryBlackListByArgsSQL = queryBlackListByArgsSQL;
	}
	public void setQueryGwBlackPageByArgsSQL(PageSQL4PartList queryGwBlackPageByArgsSQL) {
		this.queryGwBlackPageByArgsSQL = queryGwBlackPageByArgsSQL;
	}
	public void setQueryGwBlackListByArgsSQL(SimpleSQL queryGwBlackListByArgsSQL) {
		this.queryGwBlackListByArgsSQL = queryGwBlackListByArgsSQL;
	}
	public void setQueryBlackLogPageByArgsSQL(PageSQL4PartList queryBlackLogPageByArgsSQL) {
		this.queryBlackLogPageByArgsSQL = queryBlackLogPageByArgsSQL;
	}
	public void setQueryBlackLogListByArgsSQL(SimpleSQL queryBlackLogListByArgsSQL) {
		this.queryBlackLogListByArgsSQL = queryBlackLogListByArgsSQL;
	}
	
	/**
	 * start and limit go to queryPageByArgs untouched, and args is forwarded as one array, so its
	 * order must match what the SQL object set through setQueryBlackPageByArgsSQL expects.
	 */
	public Page queryBlackPageByArgs(long start,long limit,Object... args) throws Exception {
		Page page = queryPageByArgs(queryBlackPageByArgsSQL, start, limit, args);
		return page;
	}
	/**
	 * Unpaged counterpart of queryBlackPageByArgs; it uses queryListByPartArgs, in keeping with
	 * the part-argument SQL style noted on the fields.
	 */
	public List queryBlackListByArgs(Object... args) throws Exception {
		List list = queryListByPartArgs(queryBlackListByArgsSQL, args);
		return list;
	}
	/**
	 * Same paging pass-through as queryBlackPageByArgs, but driven by the gateway SQL object.
	 */
	public Page queryGwBlackPageByArgs(long start,long limit,Object... args) throws Exception {
		Page page = queryPageByArgs(queryGwBlackPageByArgsSQL, start, limit, args);
		return page;
	}
	public List queryGwBlackListByArgs(Object... args) throws Exception {
		List list = queryListByPartArgs(queryGwBlackListByArgsSQL, args);
		return list;
	}
	public Page queryBlackLogPageByArgs(long start,long limit,Object... args) throws Exception {
		Page page = queryPageByArgs(queryBlackLogPageByArgsSQL, start, limit, args);
		return page;
	}
	public List queryBlackLogListByArgs(Object... args) throws Exception {
		List list = queryListByPartArgs(queryBlackLogListByArgsSQL, args);
		return list;
	}
}
