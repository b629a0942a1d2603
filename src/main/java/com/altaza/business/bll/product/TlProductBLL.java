/*
 * Product queries for the business layer, each passed straight to the DAL looked up under
 * BusinessTlProductDAO. They filter by user, role, department or product type, and one returns a
 * gateway list. initalize must run first: it sets both the field and BaseBLL's mainDAL to that one
 * DAL instance, which the inherited generic methods also use.
 */
package com.altaza.business.bll.product;

import com.altaza.business.ibll.product.ITlProductBLL;
import com.altaza.business.idal.product.ITlProductDAL;
import com.altaza.common.base.BaseBLL;

import java.util.List;

public class TlProductBLL extends BaseBLL implements ITlProductBLL
{

	private static final long serialVersionUID = -6444019516654790711L;

	private ITlProductDAL iTlProductDAL;

	public void initalize()
	{
		iTlProductDAL = (ITlProductDAL) ctx.getBean("BusinessTlProductDAO", ITlProductDAL.class);
		this.mainDAL = iTlProductDAL;
	}

	public List queryByUser(Integer userId) throws Exception
	{
		return iTlProductDAL.queryByUser(userId);
	}
	/**
	 * Overload that adds productType; the one-argument form sends the user id alone, and the two
	 * forms are separate DAL calls.
	 */
	public List queryByUser(Integer userId,Integer productType) throws Exception
	{
		return iTlProductDAL.queryByUser(userId,productType);
	}

	public List queryByRole(String roleIds)throws Exception{
		return iTlProductDAL.queryByRole(roleIds);
	}

	public List queryProductByUserId(String roleId,Integer userId)throws Exception
	{
		return iTlProductDAL.queryProductByUserId(roleId, userId);
	}
	public List queryProductByDepartId(String roleId,Integer departId)throws Exception
	{
		List list=iTlProductDAL.queryProductByDepartId(roleId,departId);
		return list;
	}
	public List queryProductByUserId(String roleId,Integer userId,Integer productType)throws Exception{
		return iTlProductDAL.queryProductByUserId(roleId, userId,productType);
	}

	@Override
	public List queryGatewayList() throws Exception
	{
		return iTlProductDAL.queryGatewayList();
	}

}
