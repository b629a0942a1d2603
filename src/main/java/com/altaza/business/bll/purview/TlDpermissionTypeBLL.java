/*
 * Looks up data-permission type records by the name of the table they cover, with shortcuts for
 * the product and user-group tables.
 */
package com.altaza.business.bll.purview;

import com.altaza.business.ibll.purview.ITlDpermissionTypeBLL;
import com.altaza.business.idal.purview.ITlDpermissionTypeDAL;
import com.altaza.business.model.purview.TlDpermissionType;
import com.altaza.common.base.BaseBLL;

import java.util.List;

public class TlDpermissionTypeBLL extends BaseBLL implements
		ITlDpermissionTypeBLL {
	private ITlDpermissionTypeDAL iTlDpermissionTypeDAL;
	private final static String USERGROUP = "TL_USERGROUP";
	private final static String PRODUCT = "TL_PRODUCTS";

	public void initalize() {
		iTlDpermissionTypeDAL = (ITlDpermissionTypeDAL) ctx.getBean(
				"TlDpermissionTypeDAO", ITlDpermissionTypeDAL.class);
		mainDAL = iTlDpermissionTypeDAL;
	}

	private List<TlDpermissionType> findByDataTable(String tableName)
			throws Exception {
		return iTlDpermissionTypeDAL.findByDataTable(tableName);
	}

	@Override
	public TlDpermissionType findByDataTableName(String tableName)
			throws Exception {
		List<TlDpermissionType> types = findByDataTable(tableName);
		// Takes the first match when several records share a table name. A null or empty result
		// gives null rather than an exception, so callers of findByProduct and findByUserGroup
		// must check for null.
		return (types == null || types.size() == 0) ? null : types.get(0);
	}

	@Override
	public TlDpermissionType findByProduct() throws Exception {
		return findByDataTableName(PRODUCT);
	}

	@Override
	public TlDpermissionType findByUserGroup() throws Exception {
		return findByDataTableName(USERGROUP);
	}

}
