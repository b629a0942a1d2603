package com.altaza.common.common.model;

/**
 * 语句类型：SQL 为原生 SQL，HQL 为 Hibernate 查询语言。
 */
public enum SQLType {
	/**
	 * BaseDAL treats any value other than HQL, including null, as native SQL.
	 */
	SQL, HQL
}
