/*
 * Data access for black/white list logs: a paged log query, a detail query filtered by status, and
 * a per-business count, all built from injected SQL templates. The paged query fills the page and
 * count templates held in the shared selectAll object in place and then restores them. That method
 * is synchronized so concurrent callers never see each other's filled strings.
 */
package com.altaza.business.dal.blackwhitelist;

import com.altaza.business.idal.blackwhitelist.IBlackWhiteListDAL;
import com.altaza.common.base.BaseDAL;
import com.altaza.common.common.model.Page;
import com.altaza.common.common.model.PageSQL;
import com.altaza.common.common.model.SQLType;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BlackWhiteListDAL extends BaseDAL implements IBlackWhiteListDAL {
	private static final long serialVersionUID = 1460392458483413683L;
	static final Logger logger = LoggerFactory.getLogger(BlackWhiteListDAL.class);
	/**
	 * Holds the page and count SQL templates; the templates are overwritten during a paged query
	 * and put back afterwards.
	 */
	private PageSQL selectAll;
	private String queryBWListLogDetailSQL;
	private String countWhiteByBusi;
	

	public void setQueryBWListLogDetailSQL(String queryBWListLogDetailSQL) {
		this.queryBWListLogDetailSQL = queryBWListLogDetailSQL;
	}
	public PageSQL getSelectAll() {
		return selectAll;
	}
	public void setSelectAll(PageSQL selectAll) {
		this.selectAll = selectAll;
	}
	@Override
	public Integer GetSvrIDByGetWayID(Integer getwayid) {
		return null;
	}
	@Override
	public synchronized Page QueryBWListLog(String datcreattimestart,
			String datcreattimeend, String numsvcid, String typeid,
			String vc2username,int start,int limit) {
		 // keep the unformatted templates so later calls can fill them again
		 String pageTemplate = selectAll.pageSQL;
		 String countTemplate = selectAll.countSQL;
		 // Arguments go in the order start date, end date, typeid, numsvcid, then the row bounds:
		 // start 20 with limit 10 gives 20 and 30.
		 selectAll.pageSQL =formatString(selectAll.pageSQL, new Object[]{
				 datcreattimestart, datcreattimeend,typeid,numsvcid,start, start+limit});
		 selectAll.countSQL =formatString(selectAll.countSQL, new Object[]{
				 datcreattimestart, datcreattimeend,typeid,numsvcid});
		 
		 Page page=null;
			try {
				 // The bounds are already inside the formatted page SQL, so 0 and
				 // Integer.MAX_VALUE are passed here; on any exception the error is logged and
				 // null is returned.
				 page = queryPageByArgs(selectAll, 0, Integer.MAX_VALUE, datcreattimestart, datcreattimeend, typeid, numsvcid);
			} catch (Exception e) {
				logger.error(e.toString(), e);
			} finally {
				// Restoring in finally keeps the next call from formatting an already-filled
				// string, even after a failure.
				selectAll.pageSQL = pageTemplate;
				selectAll.countSQL = countTemplate;
			}
		return page;
	}
	@Override
	public List QueryBWListLogDetail(int id,int type) throws Exception {
		String QueryBWListLogDetailSQL1 = formatString(queryBWListLogDetailSQL, new Object[]{id});
		// Type 0 excludes status '999', type 1 keeps only '999', and any other value adds no
		// status filter.
		switch(type) {
		  case 0: 
			  QueryBWListLogDetailSQL1 = QueryBWListLogDetailSQL1 + " AND VC2STATUS <> '999'";
		    break; // 跳出整个switch block
		  case 1:
			  QueryBWListLogDetailSQL1 = QueryBWListLogDetailSQL1 + " AND VC2STATUS = '999'";
		    break; // 跳出整个switch block
		  default:
			  
		}
		return query(QueryBWListLogDetailSQL1, SQLType.SQL);
	}
	
	@Override
	public List countWhiteByBusi(Object... args) throws Exception {
		// Expects at least two arguments, the two dates; fewer throws an index exception.
		String dt1=args[0].toString();
		String dt2=args[1].toString();
		List<Object> params = new java.util.ArrayList<Object>();
		String sql = build(countWhiteByBusi, null, new Object[]{"*",dt1,dt2}, params);
		return rows(sql, params);
	}

	public String getCountWhiteByBusi() {
		return countWhiteByBusi;
	}
	public void setCountWhiteByBusi(String countWhiteByBusi) {
		this.countWhiteByBusi = countWhiteByBusi;
	}
}
