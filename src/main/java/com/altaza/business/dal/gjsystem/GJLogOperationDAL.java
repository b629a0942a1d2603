/*
 * Pages through the operation log using an injected paged-query definition. The query method turns
 * its Integer paging values into Longs and passes the filters to BaseDAL. Failures are logged and
 * yield null instead of an exception.
 */
package com.altaza.business.dal.gjsystem;

import com.altaza.business.idal.gjsystem.IGJLogOperationDAL;
import com.altaza.common.base.BaseDAL;
import com.altaza.common.common.model.Page;
import com.altaza.common.common.model.PageSQL4PartList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @file GJLogOperationDAL.java
 * @class GJLogOperationDAL
 * @description 操作日志表
 */
public class GJLogOperationDAL extends BaseDAL implements IGJLogOperationDAL {

	private static final long serialVersionUID = -9175902303841995659L;

	final static Logger logger = LoggerFactory.getLogger(GJLogOperationDAL.class);

	public PageSQL4PartList queryAll;

	private String saveOperationLog;

	public String getSaveOperationLog() {
		return saveOperationLog;
	}

	public void setSaveOperationLog(String saveOperationLog) {
		this.saveOperationLog = saveOperationLog;
	}

	public PageSQL4PartList getQueryAll() {
		return queryAll;
	}

	public void setQueryAll(PageSQL4PartList queryAll) {
		this.queryAll = queryAll;
	}

	@Override
	public Page query(String vc2content, Integer start, Integer limit, String datstart, String datend,
			String numopertypeid, String username) {

		Page page = null;
		try {
			// The arguments are passed as datstart, datend, numopertypeid, username, then
			// vc2content. This order must match the parameters of the injected query, even though
			// vc2content comes first in the method signature.
			page = queryPageByArgs(queryAll, Long.parseLong(start.toString()), Long.parseLong(limit.toString()),
					datstart, datend, numopertypeid, username, vc2content);
		} catch (Exception e) {
			// Any failure is swallowed after logging, so callers get a null page. This includes a
			// null start or limit, whose toString call throws inside the try block.
			logger.error(e.toString(), e);
		}

		return page;
	}
}
