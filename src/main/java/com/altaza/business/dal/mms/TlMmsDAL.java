/*
 * Runs the SQL for MMS records: SQL objects and SQL text are injected through the setters, then
 * each public method binds an MMS id, an id list or paging arguments into one of them and runs it
 * through the BaseDAL query and update helpers. Each method reads its field directly, so the
 * matching setter must be called first.
 */
package com.altaza.business.dal.mms;

import com.altaza.business.idal.mms.ITlMmsDAL;
import com.altaza.common.base.BaseDAL;
import com.altaza.common.common.model.Page;
import com.altaza.common.common.model.PageSQL4PartList;
import com.altaza.common.common.model.SQLType;
import com.altaza.common.common.model.SimpleSQL;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TlMmsDAL extends BaseDAL implements ITlMmsDAL {
	/* Fields */
	// Logger
	protected static final Log logger = LogFactory.getLog(BaseDAL.class);
	public PageSQL4PartList queryMMSListSQL;// 根据用户名查询，MM信息列表（分页）
	private String deleteByMMSIDSSQL; // 根据彩信标识，删除选择的彩信
	private String deleteByMMSIDSQL;// 根据彩信标识，标记彩信为删除
	private SimpleSQL queryDetailsByMMSIDSQL;// 根据彩信标识，查询彩信明细
	private SimpleSQL queryMMSResourceByMMSIdWithCurSQL;// 根据彩信标识，查询彩信资源

	/* Functions */

	public void setQueryMMSListSQL(PageSQL4PartList queryMMSListSQL) {
		this.queryMMSListSQL = queryMMSListSQL;
	}

	public void setdeleteByMMSIDSSQL(String deleteByMMSIDSSQL) {
		this.deleteByMMSIDSSQL = deleteByMMSIDSSQL;
	}

	public void setdeleteByMMSIDSQL(String deleteByMMSIDSQL) {
		this.deleteByMMSIDSQL = deleteByMMSIDSQL;
	}

	public void setQueryDetailsByMMSID(SimpleSQL queryDetailsByMMSIDSQL) {
		this.queryDetailsByMMSIDSQL = queryDetailsByMMSIDSQL;
	}

	public void setQueryMMSResourceByMMSIdWithCur(
			SimpleSQL queryMMSResourceByMMSIdWithCurSQL) {
		this.queryMMSResourceByMMSIdWithCurSQL = queryMMSResourceByMMSIdWithCurSQL;
	}

	/**
	 * 根据用户名查询，MM信息列表（分页）
	 * 
	 * @param start
	 *            开始
	 * @param limit
	 *            分页大小
	 * @param args
	 *            SQL参数
	 * @return Page
	 * @throws Exception
	 *             异常信息
	 */
	@Override
	public Page queryMMSList(Long start, Long limit, Object... args)
			throws Exception {
		// start and limit are turned to strings and parsed back into equal Long values; a null
		// start or limit throws NullPointerException here, before any query runs.
		return super.queryPageByArgs(this.queryMMSListSQL,
				Long.parseLong(start.toString()),
				Long.parseLong(limit.toString()), args);
	}

	/**
	 * 根据彩信标识，删除选择的彩信
	 * 
	 * @param mmsid
	 *            - 彩信标识
	 * @throws Exception
	 *             - 异常信息
	 */
	@Override
	public void deleteByMMSID(String mmsid) throws Exception {
		// Uses the deleteByMMSIDSQL template; Long.parseLong throws NumberFormatException on a
		// non-numeric or null id before any SQL runs, so "42" is passed as the number 42.
		String sql = formatString(this.deleteByMMSIDSQL,
				new Object[] { Long.parseLong(mmsid) });
		super.executeUpdate(sql, SQLType.SQL);
	}

	/**
	 * 根据彩信标识，标记彩信为删除
	 * 
	 * @param mmsids
	 *            - 彩信标识
	 * @throws Exception
	 *             - 异常信息
	 */
	@Override
	public void delete(String mmsids) throws Exception {
		// Uses the deleteByMMSIDSSQL template; the id string passes through checkIdList and its
		// result fills the template as one argument, so a single statement covers every listed id.
		String sql = formatString(this.deleteByMMSIDSSQL,
				new Object[] { checkIdList(mmsids) });
		super.executeUpdate(sql, SQLType.SQL);
	}

	/**
	 * 根据彩信标识，查询彩信明细
	 * 
	 * @param mmsid
	 *            - 彩信标识
	 * @return 彩信明细
	 * @throws Exception
	 *             - 异常信息
	 */
	@Override
	public List queryDetailsByMMSID(String mmsid) throws Exception {
		// Unlike deleteByMMSID, the id is bound as the raw string, so no numeric parsing happens
		// here.
		List list = super.queryListByArgs(this.queryDetailsByMMSIDSQL,
				new Object[] { mmsid });
		return list;
	}

	/**
	 * 根据彩信标识，查询彩信资源
	 * 
	 * @param mmsid
	 *            - MMS ID
	 * @return list
	 * @throws Exception
	 *             异常信息
	 */
	@Override
	public List queryMMSResourceByMMSIdWithCur(String mmsid) throws Exception {
		// Also binds the raw id string and returns the helper's list as is.
		return super
				.queryListByArgs(this.queryMMSResourceByMMSIdWithCurSQL,
						new Object[] { mmsid });
	}
}
