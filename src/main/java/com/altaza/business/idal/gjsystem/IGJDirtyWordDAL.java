/*
 * Declares deletion, paging and content lookups with the same shape as IDirtyWordGwDAL, except
 * that queryAllContents takes only prodId.
 */
package com.altaza.business.idal.gjsystem;

import com.altaza.common.base.IBaseDAL;
import com.altaza.common.common.model.Page;

import java.util.List;

public interface IGJDirtyWordDAL extends IBaseDAL{

	public boolean deleteByID(String id)throws Exception;

	public boolean deleteAll(String[]ids)throws Exception;
	
	public Page queryDirtyWordbyargs(Long pageIndex,Long pageSize,Object... Args) throws Exception;

	/**
	 * Declares no checked exception, unlike the other methods here, so only unchecked exceptions
	 * can reach callers.
	 */
	public List<String> queryAllContents(Integer prodId);
	/**
	 * @param content
	 * @return
	 */
	public String queryFromContent(String content)throws Exception;
}
