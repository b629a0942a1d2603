package com.altaza.business.ibll.product;

import com.altaza.common.base.IBaseBLL;

import java.util.List;

/**
 * Product lookups; the overloads differ only in whether a department id narrows the result.
 */
@SuppressWarnings({ "rawtypes" })
public interface ITlProductBLL extends IBaseBLL {

	/**
	 * 根据userId获取product_id 没有department
	 * @param userId
	 * @throws Exception
	 */
	List queryByUser(Integer userId)throws Exception;

	/** 根据userId获取product_id 有department
	 * @param departId
	 * @param userId
	 * @throws Exception
	 */
	List queryByUser(Integer userId,Integer departId)throws Exception;

	/**
	 * 根据 ROleID 查找type = 6的权限表
	 * @param roleId
	 * @return
	 * @throws Exception
	 */
	List queryByRole(String roleId)throws Exception;

	// 根据产品ID(可以在sql中检察ID是否合法)查找产品
	/**
	 * @param productId
	 * @return
	 * @throws Exception
	 */
	List queryProductByUserId(String productId, Integer userId)throws Exception;

	/**
	 * @param productId
	 * @return
	 * @throws Exception
	 */
	List queryProductByUserId(String productId, Integer userId,Integer departid)throws Exception;

	/**
	 * @param productId
	 * @param departId
	 * @return
	 * @throws Exception
	 */
	List queryProductByDepartId(String productId, Integer departId)throws Exception;
	
	// Gateway list query with no filter.
	List queryGatewayList() throws Exception;
}
