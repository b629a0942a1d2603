/*
 * Reads black and white list log data: paged log searches, per-log detail rows and a count over a
 * date range. Paged and part-argument queries go to BaseDAL helpers, using SQL objects injected
 * through setters. The detail and count queries instead build SQL text from String templates with
 * formatString and run it through query as SQLType.SQL. The detail query first loads the log
 * record itself to get the date it needs.
 */
package com.altaza.business.dal.blackwhitelist;

import com.altaza.business.idal.blackwhitelist.ISvcBlackListDAL;
import com.altaza.business.model.log.TlLogBwlist;
import com.altaza.common.base.BaseDAL;
import com.altaza.common.common.model.Page;
import com.altaza.common.common.model.PageSQL4PartList;
import com.altaza.common.common.model.SQLType;
import com.altaza.common.common.model.SimpleSQL;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SvcBlacListDAL extends BaseDAL implements ISvcBlackListDAL {
	private static final long serialVersionUID = 1460392458483413683L;
	static final Logger logger = LoggerFactory.getLogger(SvcBlacListDAL.class);
	private PageSQL4PartList selectAll;
	/**
	 * Kept as a raw String template, not a SimpleSQL, because QueryBWListLogDetail fills it with
	 * formatString and then appends a status condition to it.
	 */
	private String queryBWListLogDetailSQL;
	private SimpleSQL queryBWListLogDetailGwSQL;
	private PageSQL4PartList selectGwSuccnum;
	private String countWhiteByBusi;

	public void setQueryBWListLogDetailSQL(String queryBWListLogDetailSQL) {
		this.queryBWListLogDetailSQL = queryBWListLogDetailSQL;
	}
	public PageSQL4PartList getSelectAll() {
		return selectAll;
	}
	public void setSelectAll(PageSQL4PartList selectAll) {
		this.selectAll = selectAll;
	}
	
	@Override
	public Integer GetSvrIDByGetWayID(Integer getwayid) {
		return null;
	}
	

	
	public void setSelectGwSuccnum(PageSQL4PartList selectGwSuccnum) {this.selectGwSuccnum = selectGwSuccnum;}
	public void setQueryBWListLogDetailGwSQL(SimpleSQL queryBWListLogDetailGwSQL) {
		this.queryBWListLogDetailGwSQL = queryBWListLogDetailGwSQL;
	}

	
	/**
	 * The four filters are passed in a fixed order (start time, end time, gateway id, type id),
	 * and the SQL set through setSelectAll must expect that order.
	 */
	@Override
	public Page QueryBWListLog(long start,long limit,String datCreattimeStart,
			String datCreattimeEnd, String numgwid, String numTypeId)throws Exception {
		return queryPageByArgs(selectAll, start, limit, new Object[]{datCreattimeStart,
			  datCreattimeEnd, numgwid, numTypeId});
	}
	
	@Override
	public List QueryBWListLogDetail(int id,int type) throws Exception {
		
		TlLogBwlist logBwlist=(TlLogBwlist) this.queryByID(TlLogBwlist.class, id);
		Date createDate= logBwlist.getDatcreattime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		
		String QueryBWListLogDetailSQL1 = formatString(queryBWListLogDetailSQL, new Object[]{id,sdf.format(createDate)});
		// type 0 keeps rows whose VC2STATUS is not '999' and type 1 keeps only '999' rows. Any
		// other value, say 2, runs the formatted template with no status condition.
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
		// Only the first two arguments are read, via toString, so args needs at least two non-null
		// entries. The template then receives "*" first, followed by the two dates.
		String dt1=args[0].toString();
		String dt2=args[1].toString();
		String sql = formatString(countWhiteByBusi, new Object[]{"*",dt1,dt2});
		return query(sql, SQLType.SQL);
	}

	public String getCountWhiteByBusi() {
		return countWhiteByBusi;
	}
	public void setCountWhiteByBusi(String countWhiteByBusi) {
		this.countWhiteByBusi = countWhiteByBusi;
	}
	@Override
	public Page QueryBWListLogGw(long start,long limit,String logId) throws Exception {
		return queryPageByArgs(selectGwSuccnum, start, limit, new Object[]{logId});
	}
	@Override
	public List QueryBWListLogGwDetail(Object... args) throws Exception {
		return queryListByPartArgs(queryBWListLogDetailGwSQL, args);
	}
}
