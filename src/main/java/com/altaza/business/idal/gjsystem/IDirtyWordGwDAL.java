/*
 * Declares deletion, paging and content lookups for the Gw word records. Deletes report their
 * outcome as a boolean, and queryAllContents is the only method returning a typed List.
 */
package com.altaza.business.idal.gjsystem;

import com.altaza.common.base.IBaseDAL;
import com.altaza.common.common.model.Page;

import java.util.List;

public interface IDirtyWordGwDAL extends IBaseDAL{
	public boolean deleteByID(String id)throws Exception;

	public boolean deleteAll(String[]ids)throws Exception;
	
	/**
	 * pageIndex and pageSize are boxed Long, so int literals do not convert to them and callers
	 * must pass values such as 1L.
	 */
	public Page queryDirtyWordGwList(Long pageIndex, Long pageSize, Object... Args) throws Exception;

	/**
	 * Both ids are boxed Integer, so null compiles for either of them.
	 */
	public List<String> queryAllContents(Integer prodId, Integer GatwId)throws Exception;
	/**
	 * @param content
	 * @return
	 */
	public String queryFromContent(String content)throws Exception;
	
	//根据站点输入查找站点内
	public List queryDirtyWordGwByProdId(int prodId) throws Exception;
}
