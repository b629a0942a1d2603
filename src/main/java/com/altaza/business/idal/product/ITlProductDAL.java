/*
 * Declares product and gateway lookups that each return a raw List, with overloads chosen by
 * argument count.
 */
package com.altaza.business.idal.product;

import com.altaza.common.base.IBaseDAL;

import java.util.List;

public interface ITlProductDAL extends IBaseDAL {
	/**
	 * queryByUser is split by arity: the two-argument form adds departId.
	 */
	public List queryByUser(Integer productId) throws Exception;
	public List queryByUser(Integer productId, Integer departId) throws Exception;
	public List queryByRole(String roleName ) throws Exception;
	/**
	 * Three arguments select this overload and two select the one taking userId, so the second
	 * Integer means code here and userId there.
	 */
	public List queryProductByUserId(String userName, Integer code, Integer maxOpRange) throws Exception;
	public List queryProductByDepartId(String userName,Integer deptIdInt) throws Exception;
	public List queryProductByUserId(String userName,Integer userId) throws Exception;
	public List queryGatewayList() throws Exception;
}
