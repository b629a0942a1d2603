/*
 * Pages through, lists and deletes MMS history records using SQL statements supplied through
 * setters and run by the inherited BaseDAL helpers. Each statement must be set before its method
 * is called, because every method hands its stored statement straight to a helper.
 */
package com.altaza.business.dal.mms;

import com.altaza.business.idal.mms.ITlHisMmsDAL;
import com.altaza.common.base.BaseDAL;
import com.altaza.common.common.model.Page;
import com.altaza.common.common.model.PageSQL4PartList;
import com.altaza.common.common.model.SQLType;
import com.altaza.common.common.model.SimpleSQL;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * @ClassName:TlHisMmsDAL 
 * @Description: 彩信历史记录的Dal操作类
 */
public class TlHisMmsDAL extends BaseDAL implements ITlHisMmsDAL {
	
	protected static final Log logger = LogFactory.getLog(BaseDAL.class);
	
	public PageSQL4PartList queryHisMMSListSQL;
	/**
	 * 根据彩信id获取这条彩信下的所有号码
	 */
	private SimpleSQL queryDetailsByHisMMSIDSQL;
	/**
	 * 根据彩信id删除它下面的信息
	 */
	private String deleteByHisMMSIDSQL;
	/**
	 * 根据彩信id查询彩信资源
	 */
	private SimpleSQL queryMMSResourceByMMSIdWithHisSQL;

	public void setQueryHisMMSListSQL(PageSQL4PartList queryHisMMSListSQL) {
		this.queryHisMMSListSQL = queryHisMMSListSQL;
	}
	
	public void setQueryDetailsByHisMMSID(SimpleSQL queryDetailsByHisMMSIDSQL) {
		this.queryDetailsByHisMMSIDSQL = queryDetailsByHisMMSIDSQL;
	}
	
	public void setdeleteByHisMMSIDSQL(String deleteByHisMMSIDSQL) {
		this.deleteByHisMMSIDSQL = deleteByHisMMSIDSQL;
	}
	
	public void setQueryMMSResourceByMMSIdWithHis(SimpleSQL queryMMSResourceByMMSIdWithHisSQL) {
		this.queryMMSResourceByMMSIdWithHisSQL = queryMMSResourceByMMSIdWithHisSQL;
	}
	
	@Override
	public Page queryMMSList(Long start, Long limit, Object ... args)
			throws Exception {
		// Each Long goes through its string form and back, so the value is unchanged; a null start
		// or limit throws NullPointerException here.
		return queryPageByArgs(queryHisMMSListSQL, Long.parseLong(start.toString()), Long.parseLong(limit.toString()), args);
	}
	
	@Override
	public List queryDetailsByMMSID(String mmsid) throws Exception {
		// The id is passed as the only argument, so the statement is expected to hold one
		// parameter.
		return queryListByArgs(queryDetailsByHisMMSIDSQL, new Object[]{mmsid});
	}
	
	@Override
	public void deleteByHisMMSID(String mmsid) throws Exception {
		// The id is parsed to a long and formatted into the statement text, so a non-numeric id
		// throws NumberFormatException before any update runs.
		String sql = formatString(deleteByHisMMSIDSQL,Long.parseLong(mmsid));
		executeUpdate(sql, SQLType.SQL);
	}

	@Override
	public List queryMMSResourceByMMSIdWithHis(String mmsid)
			throws Exception {
		// Like the detail lookup, the id is the only argument to the resource statement.
		return queryListByArgs(queryMMSResourceByMMSIdWithHisSQL , new Object[] {mmsid});
	}
}
