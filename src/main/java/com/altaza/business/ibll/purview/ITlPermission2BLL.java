/*
 * Declares permission operations keyed by an Integer role id: a boolean delete, a not-exists
 * check, two deletes taking rightId Strings, and a rights lookup. All of them may throw Exception.
 */
package com.altaza.business.ibll.purview;

import com.altaza.common.base.IBaseBLL;

@SuppressWarnings("rawtypes")
public interface ITlPermission2BLL extends IBaseBLL {

	boolean deletePermissionByRoleId(Integer id) throws Exception;

	/**
	 * RightIds is a single String that may carry several ids.
	 */
	public String queryNotExistsByRoleAndRightId(Integer roleId, String RightIds) throws Exception;

	public void deleteRightByRoleId(Integer roleId, String rightId, String operateId) throws Exception;

	/**
	 * sqlUserIds and operateId are Strings, while roleId stays an Integer.
	 */
	public void deleteDepartRightByRoleId(Integer roleId, String rightId, String sqlUserIds, String operateId) throws Exception;

	public String getRightsByRoleId(Integer rolebyRoleId) throws Exception;
}
