/*
 * One page of rows plus the total row count; the no-argument form has an empty list and count 0.
 */
package com.altaza.common.common.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页结果：当前页的行与总行数。
 */
public class Page {

	private long totalCount;

	private List dataList = new ArrayList();

	public Page() {
	}

	public Page(long totalCount, List dataList) {
		this.totalCount = totalCount;
		this.dataList = dataList;
	}

	public long getTotalCount() {
		return totalCount;
	}

	public List getDataList() {
		return dataList;
	}
}
