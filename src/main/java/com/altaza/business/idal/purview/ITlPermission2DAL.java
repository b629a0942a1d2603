/*
 * Declares role-permission deletes that return a boolean, plus an Exists and NotExists lookup pair
 * taking an Integer role id and a String rightId.
 */
package com.altaza.business.idal.purview;

import com.altaza.common.base.IBaseDAL;

import java.util.List;

public interface ITlPermission2DAL extends IBaseDAL{
	
	public boolean deletePermissionByRoleId(Integer Id)throws Exception;
	
	/**
	 * Both lookups share the same parameter list and differ only by name, so picking the wrong one
	 * still compiles.
	 */
	public List queryNotExistsByRoleAndRightId(Integer roleId, String rightId)throws Exception;
	public List queryExistsByRoleAndRightId(Integer roleId, String rightId)throws Exception;
	
	/**
	 * @return true/false
	 * @throws Exception
	 */
	public boolean deleteRightByRoleId(String operTime, String userName) throws Exception;
}
