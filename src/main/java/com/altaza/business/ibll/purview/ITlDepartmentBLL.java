/*
 * Declares department operations: lookup by id, a paged name search, tree building, deletion, a
 * name check, and several boolean checks keyed by Integer department ids. Every method may throw
 * Exception. Id sets are often passed as Strings, such as departid or IDs.
 */
package com.altaza.business.ibll.purview;

import com.altaza.business.model.purview.TlDepartment;
import com.altaza.common.base.IBaseBLL;
import com.altaza.common.common.model.Page;

import java.util.List;

public interface ITlDepartmentBLL extends IBaseBLL {

	// 通过部门ID获取部门实体
	public TlDepartment getDepartmentById(Integer id) throws Exception;

	/**
	 * Returns a single String rather than a collection.
	 */
	String getAllDepartmentIDByParentID(Integer departId) throws Exception;

	/**
	 * The filters are Strings, including userId and Pid, while pageNo and pageSize are Integers.
	 */
	public Page FuzzyQueryDepartmentByName(String DepartmentName, String userId, String Pid, Integer pageNo,
			Integer pageSize) throws Exception;

	public String GetDepartTree(String strParent, String userId) throws Exception;

	@SuppressWarnings("rawtypes")
	public List GetDepartmentByDepartId(String departmentId, String userId) throws Exception;

	/**
	 * The departid String may carry more than one id.
	 */
	boolean DeleteDepartmentByIds(String departid) throws Exception;

	boolean IsExistsNextLevelByDepartmentId(Integer departId) throws Exception;

	boolean GetNoDeleteUserCountByDepartId(Integer departId) throws Exception;

	boolean GetFuncRoleByDepartId(Integer departId) throws Exception;

	@SuppressWarnings("rawtypes")
	List queryAuthorizeByDepartIdWithRoleId(Integer departId, Integer roleId, boolean status, String ids) throws Exception;

	/**
	 * Returns a String array for the IDs String passed in.
	 */
	public String[] DeleteByFail(String IDs) throws Exception;
	
	/**
	 * departName and parentId are both Strings, and the result is a boolean.
	 */
	public boolean checkDepartmentName(String departName,String parentId) throws Exception ;
}
