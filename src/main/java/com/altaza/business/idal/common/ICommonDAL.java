/*
 * Declares two raw-List lookups: queryMobileOP takes no input, and queryNode takes a primitive int
 * parentId, which cannot be null.
 */
package com.altaza.business.idal.common;

import com.altaza.common.base.IBaseDAL;

import java.util.List;

public interface ICommonDAL extends IBaseDAL {

	public List queryMobileOP() throws Exception;

	/**
	 * 查询指定父ID的节点
	 * 
	 * @param parentId
	 * @return
	 */
	public List queryNode(int parentId) throws Exception;

}
