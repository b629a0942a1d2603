/*
 * Declares data-access operations on user-to-role links: two deletions taking PId and roleId that
 * return an Integer, and one role-list lookup taking did, num and size.
 */
package com.altaza.business.idal.purview;

import com.altaza.common.base.IBaseDAL;

import java.util.List;

public interface ITlUserRoleDAL extends IBaseDAL {

	public Integer deleteUserRoleRelationByDepartId(Integer PId,Integer roleId)throws Exception;
	
	public List getRoleInfoListByUserId(Integer did,Integer num, Integer size) throws Exception;
	
	public Integer deleteUserRoleByUserId( Integer PId, Integer roleId) throws Exception;
}
