/*
 * Declares deletes and existence lookups on data permissions keyed by role and type.
 */
package com.altaza.business.idal.purview;

import com.altaza.common.base.IBaseDAL;

import java.util.List;

public interface ITlDpermissionDAL extends IBaseDAL{
	
	/**
	 * Three deleteByUserRoleType overloads are chosen by argument count and by the first
	 * argument's type (Integer oid versus String roleId). A call with three null arguments is
	 * ambiguous and does not compile.
	 */
	public void deleteByUserRoleType(Integer oid, String ids, Integer operType)throws Exception;

	public void deleteByUserRoleType(String roleId, Integer operType)throws Exception;
	
	public void deleteByUserRoleType(String roleId, Integer operType, String idsValue ) throws Exception;

	public List queryDataByRoleAndType(String ids, Integer dataType)throws Exception;
	
	public List queryNotExistsByRoleAndDataId(Integer roleId, String ids, int oType)throws Exception;
	
	public List queryExistsByRoleAndDataId(Integer roleId, String ids, int oType)throws Exception;
	
	/**
	 * Returns an int. The role id is a primitive int here, while other methods take an Integer or
	 * a String.
	 */
	public int deleteDpermissionByRoleId(String operTime, String userName, int roleID) throws Exception;
	
}
