package com.altaza.common.common.model;

import java.util.List;

/**
 * 单条 SQL 语句 (Spring 配置)。
 * <p>
 * 在 {@code theSQL} 中 {n} 以第 n 个参数的文本替换 (SQL 片段、ID 列表)，:n 以第 n 个参数绑定为 SQL 参数。
 * 若配置了 {@code parts}，模板中的 {n} 先替换为 parts[n]，且仅当第 n 个参数非空时才替换，否则为空。
 */
public class SimpleSQL {

	public String theSQL;

	/**
	 * Holds the same text as theSQL when set through setTheSQL. Assigning theSQL directly leaves
	 * it unchanged.
	 */
	public String BaseSqlString;

	/**
	 * When null, or when it has no entry for n, {n} stays for plain argument text.
	 */
	public List<String> parts;

	/** SQLType.HQL: theSQL is HQL and queryListByArgs answers entities (default: native SQL, HashMap rows). */
	public SQLType type;

	public void setTheSQL(String theSQL) {
		this.theSQL = theSQL;
		this.BaseSqlString = theSQL;
	}

	public void setParts(List<String> parts) {
		this.parts = parts;
	}

	public void setType(SQLType type) {
		this.type = type;
	}
}
