/*
 * Declares user queries keyed by department id that return plain lists, plus one paged search over
 * several filters.
 */
package com.project.business.idal.purview;

import com.altaza.common.base.IBaseDAL;
import com.altaza.common.common.model.Page;

import java.util.List;

public interface ITlUserDAL extends IBaseDAL{
	List queryUserComboByDepartId(String departid)throws Exception;
	List queryUserInfoByDepartmentId(Integer uid,Integer departmentid)throws Exception;
	/**
	 * All filters are separate positional arguments, including three Integer values named
	 * noLongerUsed, mNoLongerUsed and daNoLongerUsed, so every caller must keep this exact order.
	 */
	Page	QueryUserByArgs(String departId,String userid,String mobile,String mobileType,String areaid,Integer noLongerUsed	,String productId,Integer mNoLongerUsed,Integer daNoLongerUsed)throws Exception;		
	List queryAuthorizeByDepartIdWithRoleId(Integer departID, Integer useId, boolean flag,String sessionID ) throws Exception;//查询用户拥有的角色
}
