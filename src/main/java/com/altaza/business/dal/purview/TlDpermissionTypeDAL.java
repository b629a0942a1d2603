/*
 * Looks up data-permission types for a table name. The name fills the single placeholder of the
 * injected template, which runs as HQL through the inherited query.
 */
package com.altaza.business.dal.purview;

import com.altaza.business.idal.purview.ITlDpermissionTypeDAL;
import com.altaza.business.model.purview.TlDpermissionType;
import com.altaza.common.base.BaseDAL;
import com.altaza.common.common.model.SQLType;

import java.util.List;

/**
 * 模块名称：数据权限DAL 功能说明：
 * 
 */
public class TlDpermissionTypeDAL extends BaseDAL implements
		ITlDpermissionTypeDAL {

	/**
	 * 查询SQL
	 */
	private String dataTableSql;

	private static final long serialVersionUID = 1130137761187773185L;

	/**
	 * @function 根据数据表查询数据权限类型
	 * @SQL 参数0:表名
	 */
	@Override
	public List<TlDpermissionType> findByDataTable(String tableName)
			throws Exception {
		String sql = formatString(getDataTableSql(), new Object[] { tableName });
		// The raw list from query is returned under the generic type without checking that its
		// elements are TlDpermissionType.
		List types = query(sql, SQLType.HQL);
		return types;
	}

	/***************************************************************************
	 * @function get/set
	 **************************************************************************/
	public String getDataTableSql() {
		return dataTableSql;
	}

	public void setDataTableSql(String dataTableSql) {
		this.dataTableSql = dataTableSql;
	}
}
