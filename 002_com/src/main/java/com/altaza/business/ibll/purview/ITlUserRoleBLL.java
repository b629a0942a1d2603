/*
 * Declares a business-layer contract, extending IBaseBLL, with three methods that read or update
 * role data by user, role, operator and department ids; each may throw any Exception.
 */
package com.altaza.business.ibll.purview;

import com.altaza.common.base.IBaseBLL;

import java.util.List;

/**
 * Raw-type warnings are suppressed because getRoleInfoListByUserId returns a List with no element
 * type, so callers must cast its elements themselves.
 */
@SuppressWarnings({"rawtypes" })
public interface ITlUserRoleBLL extends IBaseBLL {

	// userId is a String here, while the other two methods take an Integer userId, so callers must
	// convert the value before calling this one.
	boolean updateUserRightByRoleId(Integer roleId, String userId, Integer operateId, Integer departId) throws Exception;

	List getRoleInfoListByUserId(Integer userId, Integer departId, Integer status) throws Exception;

	boolean updateUserRolebyRoleIds(Integer userId, String roleIds, Integer opUserId, Integer status) throws Exception;

}
