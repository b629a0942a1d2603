/*
 * Lists keyword types by formatting an injected SQL template with a caller-supplied column list
 * and running it as plain SQL.
 */
package com.altaza.business.dal.gjsystem;

import com.altaza.business.idal.gjsystem.IGJDirtyWordTypeDAL;
import com.altaza.business.model.gjsystem.TLDirtyWordType;
import com.altaza.common.base.BaseDAL;
import com.altaza.common.common.model.SQLType;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 关键字类型
 *
 */
public class GJDirtyWordTypeDAL extends BaseDAL implements IGJDirtyWordTypeDAL {

	private static final long serialVersionUID = 2892336620532857677L;

	final static Logger logger = LoggerFactory.getLogger(GJDirtyWordTypeDAL.class);

	private String queryAllDirtyWordType;

	public void setQueryAllDirtyWordType(String queryAllDirtyWordType) {
		this.queryAllDirtyWordType = queryAllDirtyWordType;
	}

	/*
	 * 查询所有关键字类型
	 */
	@Override
	public List<TLDirtyWordType> queryAll(String columlist) throws Exception {
		// columlist is formatted into the SQL text, so it controls which columns are selected. The
		// template must be set first.
		String sql = formatString(queryAllDirtyWordType, columlist);
		logger.debug(sql);
		// The SQL is logged at debug level before it runs, and the result list is returned exactly
		// as query gives it.
		List<TLDirtyWordType> dirtyWordTypes = query(sql, SQLType.SQL);
		return dirtyWordTypes;
	}

}
