/*
 * Declares department lookups, a paged name search, deletion, and existence checks that return
 * primitive booleans. Some methods take ids or argument strings as Strings, where others take
 * Integer ids.
 */
package com.altaza.business.idal.purview;

import com.altaza.common.base.IBaseDAL;
import com.altaza.common.common.model.Page;

import java.util.List;

public interface ITlDepartmentDAL extends IBaseDAL{

	public List  getDepartmentIdByParentId(Integer departmentID) throws Exception;

	/**
	 * parentID is passed as a String, unlike the Integer departmentID used elsewhere here, and
	 * paging uses boxed Integer.
	 */
	public Page FuzzyQueryDepartmentByName(String departmentName,String parentID,String parentName, Integer pageIndex,Integer pageSize) throws Exception;
	
	public List GetDeparts(String SqlArgs1, String SqlArgs2) throws Exception;
	
	public int HasChild(String sqlArgs) throws Exception;
	
	public List GetDepartmentByDepartId(String departId, String sqlArgs) throws Exception;
	
	/**
	 * Takes all ids as one String rather than an array or list.
	 */
	public boolean DeleteDepartmentByIds(String ids) throws Exception;
	
	public boolean IsExistsNextLevelByDepartmentId(Integer id) throws Exception;
	
	
	/**
	 * These checks, along with IsExistsNextLevelByDepartmentId, each take an Integer id and return
	 * a primitive boolean.
	 */
	public boolean GetNoDeleteUserCountByDepartId(Integer id) throws Exception;
	public boolean GetFuncRoleByDepartId(Integer id) throws Exception;
	public boolean GetUserGroupCountByDepartId(Integer id) throws Exception;
	
	//获取权限席位树
	public List queryAuthorizeByDepartIdWithRoleId(Integer departId, Integer roleId, boolean selectedIds, String type) throws Exception;
	
	
	/**
	 * departId is a String here, though the other per-department checks take an Integer.
	 */
	public boolean checkDepartmentName(String departId,String sqlArgs) throws Exception;
}
