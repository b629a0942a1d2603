/*
 * Statement pair set by Spring, one fetching rows and one counting them; BaseDAL reads the public
 * fields directly.
 */
package com.altaza.common.common.model;

/**
 * 分页 SQL (Spring 配置)：pageSQL 为取行语句，countSQL 为同条件的计数语句。
 */
public class PageSQL {

	public String pageSQL;

	public String countSQL;

	public String getPageSQL() {
		return pageSQL;
	}

	public void setPageSQL(String pageSQL) {
		this.pageSQL = pageSQL;
	}

	public void setCountSQL(String countSQL) {
		this.countSQL = countSQL;
	}
}
