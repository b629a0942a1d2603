/*
 * Declares three lookups that each return one TlDpermissionType: one by data table name and two
 * without parameters. All three may throw Exception.
 */
package com.altaza.business.ibll.purview;

import com.altaza.business.model.purview.TlDpermissionType;
import com.altaza.common.base.IBaseBLL;

public interface ITlDpermissionTypeBLL extends IBaseBLL {

	TlDpermissionType findByDataTableName(String dataTableName) throws Exception;

	TlDpermissionType findByUserGroup() throws Exception;

	TlDpermissionType findByProduct() throws Exception;
}
