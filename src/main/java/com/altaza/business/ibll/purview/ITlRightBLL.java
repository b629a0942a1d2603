/*
 * Declares right operations: lookups by role ids or name, a paged name search with Integer page
 * and rows, a count check, and two deletes for a rightIds String. All of them may throw Exception.
 */
package com.altaza.business.ibll.purview;

import com.altaza.common.base.IBaseBLL;
import com.altaza.common.common.model.Page;

import java.util.List;

public interface ITlRightBLL extends IBaseBLL {

	// 用RoleIDS查找 权限list //控制标记
	@SuppressWarnings("rawtypes")
	public List getRightListByRoleIds(String roleIds, String showId) throws Exception;

	// 用权限的名称 分页查找权限List //控制标记
	public Page getRightListByName(String showName, Integer page, Integer rows) throws Exception;

	// 用权限获取Top分层 //控制标记
	@SuppressWarnings("rawtypes")
	List QueryRight2ParentListByColumns(String columns) throws Exception;

	/**
	 * Returns a boolean for the given rightIds String.
	 */
	boolean GetCountRightIdByPermission(String rightIds) throws Exception;

	boolean DeleteRightIds(String rightIds) throws Exception;

	/**
	 * Returns an int, while DeleteRightIds returns a boolean for the same input.
	 */
	public int updateDeleteRightIds(String rightIds) throws Exception;
}
