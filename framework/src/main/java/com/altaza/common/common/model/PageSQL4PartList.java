package com.altaza.common.common.model;

import java.util.List;

/**
 * 分部分参数的分页 SQL：pageSQL 中的 {n} 换为 parts[n]，仅当第 n 个参数非空时使用该部分；
 * 部分中 :n 绑定第 n 个参数，{n} 以其文本替换。countSQL 为空时按 pageSQL 计数，分页由框架完成。
 */
public class PageSQL4PartList extends PageSQL {

	/**
	 * Indexed like the arguments: parts[n] is used only when argument n is non-blank.
	 */
	public List<String> parts;

	public void setParts(List<String> parts) {
		this.parts = parts;
	}
}
