/*
 * Reads operation types through a data bean, which initalize fetches and also sets as mainDAL.
 * initalize must run before query.
 */
package com.altaza.business.bll.gjsystem;

import com.altaza.business.ibll.gjsystem.IGJOperationTypeBLL;
import com.altaza.business.idal.gjsystem.IGJOperationTypeDAL;
import com.altaza.business.model.gjsystem.GJOperationType;
import com.altaza.common.base.BaseBLL;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GJOperationTypeBLL extends BaseBLL implements IGJOperationTypeBLL {

	static final Logger logger = LoggerFactory.getLogger(GJOperationTypeBLL.class);

	private IGJOperationTypeDAL gjOperationTypeDAL;

	public void initalize() {
		gjOperationTypeDAL = (IGJOperationTypeDAL) ctx.getBean("GJOperationTypeDAO");
		this.mainDAL = gjOperationTypeDAL;
	}

	@Override
	public List<GJOperationType> query(String columnlist) {
		// Any exception from the data layer is logged and replaced by an empty list, so callers
		// cannot tell a failed query from one that found no rows.
		try {
			return gjOperationTypeDAL.query(columnlist);
		} catch (Exception e) {
			logger.error(e.toString(), e);
			return new ArrayList<GJOperationType>();
		}
	}
}
