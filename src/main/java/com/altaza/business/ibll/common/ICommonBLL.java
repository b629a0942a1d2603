/*
 * Declares two lookups: one returns a String array from queryMobileRegExp, the other returns a raw
 * List for an int node id; both may throw Exception.
 */
package com.altaza.business.ibll.common;

import com.altaza.common.base.IBaseBLL;

import java.util.List;

public interface ICommonBLL extends IBaseBLL {

	public String[] queryMobileRegExp() throws Exception;

	@SuppressWarnings({ "rawtypes" })
	public List queryNode(int nodeid) throws Exception;
}
