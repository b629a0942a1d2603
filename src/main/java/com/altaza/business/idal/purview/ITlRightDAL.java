/*
 * Declares right-record lookups, a paged search by menuName, and count and delete operations that
 * each take a single sqlArgs String.
 */
package com.altaza.business.idal.purview;

import com.altaza.common.base.IBaseDAL;
import com.altaza.common.common.model.Page;

import java.util.List;

public interface ITlRightDAL extends IBaseDAL {
	 
	public List getRightListByRoleIds(String queryArgs1, String queryArgs2)throws Exception;
	
	public Page getRightListByName(String menuName, Integer pageIndex,Integer pageSize)throws Exception;

	public List QueryRight2ParentListByColumns(String condition) throws Exception;

	public boolean GetCountRightIdByPermission(String sqlArgs) throws Exception;

	/**
	 * DeleteRightIds returns a boolean while updateDeleteRightIds returns an int, though both take
	 * one String.
	 */
	public boolean DeleteRightIds(String sqlArgs) throws Exception;

	public int updateDeleteRightIds(String sqlArgs) throws Exception;
}
