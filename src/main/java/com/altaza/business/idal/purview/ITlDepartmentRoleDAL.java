/*
 * Declares operations on department-to-role links. Deletes return a boxed Integer, the right and
 * data updates return int, and lookups return raw Lists.
 */
package com.altaza.business.idal.purview;

import com.altaza.common.base.IBaseDAL;

import java.util.List;

public interface ITlDepartmentRoleDAL extends IBaseDAL{
	
	public Integer deleteDepartRoleRelationByDepartIdWithRole( Integer departId) throws Exception;
	
	public Integer deleteDepartRoleByDepartId( Integer departId, Integer roleId) throws Exception;
	
	public List queryDepartRoleByRoleId(Object... Args)throws Exception;
	
	/**
	 * The right and data updates share one signature: ids, PId, then drAfter before drBefore. Both
	 * of the last two are Strings, so a swap compiles silently.
	 */
	public int updateDepartmentRightByRoleId(String ids,Integer PId,String drAfter,String drBefore)throws Exception;
	public int updateDepartmentDataByRoleId(String ids,Integer PId,String drAfter,String drBefore)throws Exception;
	
	public List queryRoleInfoListByOwnDepartmentid(Integer did, Integer size) throws Exception;
	
	public List queryRoleByRoleId(Integer roleId)throws Exception;
	
	/**
	 * departId is an Integer but ids is a String, matching the ids parameter of the two updates
	 * above.
	 */
	public List queryNotExistsDepartIdByRoleId(Integer departId, String ids)throws Exception;
	
	public List queryDepartIdByRoleId(Integer roleId) throws Exception ;
}
