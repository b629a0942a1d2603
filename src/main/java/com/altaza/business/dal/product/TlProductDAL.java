/*
 * Product lookups run through SimpleSQL templates that the setters inject into public fields. Each
 * query method picks one template, puts its arguments in an Object array in the order that
 * template's placeholders expect, and passes both to the inherited queryListByArgs. The gateway
 * list instead goes through the inherited query with no arguments. The methods share no state
 * beyond these templates, so each template's setter must have run before its method is used.
 */
package com.altaza.business.dal.product;

import com.altaza.business.idal.product.ITlProductDAL;
import com.altaza.common.base.BaseDAL;
import com.altaza.common.common.model.SimpleSQL;

import java.util.List;

/**
 * 产品DAL
 */
public class TlProductDAL extends BaseDAL implements ITlProductDAL {

	private static final long serialVersionUID = -7614117415615948002L;

	public SimpleSQL queryUserSQL;

	public SimpleSQL queryUserTypeSQL;

	public SimpleSQL queryRoleSQL;

	public SimpleSQL queryProductByRoleIdsUserIdTypeSQL;

	public SimpleSQL queryProductByRoleUserIdSQL;

	public SimpleSQL queryProductByRoleDepartIdSQL;

	public SimpleSQL queryGatewayListSQL;


	public void setQueryGatewayListSQL(SimpleSQL queryGatewayListSQL) {
		this.queryGatewayListSQL = queryGatewayListSQL;
	}

	/**
	 * @Title: TlProductDAL.java
	 * @Description:设置根据用户和产品类型查询绑定的产品SQL
	 */
	public void setQueryUserTypeSQL(SimpleSQL queryUserTypeSQL) {
		this.queryUserTypeSQL = queryUserTypeSQL;
	}

	/**
	 * @Title: TlProductDAL.java
	 * @Description:设置根据用户查询绑定的产品SQL
	 */
	public void setQueryUserSQL(SimpleSQL queryUserSQL) {
		this.queryUserSQL = queryUserSQL;
	}

	/**
	 * @Title: TlProductDAL.java
	 * @Description:设置根据角色IDS 查询绑定的产品SQL
	 */
	public void setQueryRoleSQL(SimpleSQL queryRoleSQL) {
		this.queryRoleSQL = queryRoleSQL;
	}

	/**
	 * @Title: TlProductDAL.java
	 * @Description:设置用户所在部门在角色中有产品权限的，或者自己所在角色中有权限的
	 */
	public void setQueryProductByRoleIdsUserIdTypeSQL(
			SimpleSQL queryProductByRoleIdsUserIdTypeSQL) {
		this.queryProductByRoleIdsUserIdTypeSQL = queryProductByRoleIdsUserIdTypeSQL;
	}

	/**
	 * @Title: TlProductDAL.java
	 * @Description:查询自己所在角色中有数据权限的用户
	 */
	public void setQueryProductByRoleUserIdSQL(
			SimpleSQL queryProductByRoleUserIdSQL) {
		this.queryProductByRoleUserIdSQL = queryProductByRoleUserIdSQL;
	}

	/**
	 * @Title: TlProductDAL.java
	 * @Description:查询用户所在部门在角色中有权限的
	 */
	public void setQueryProductByRoleDepartIdSQL(
			SimpleSQL queryProductByRoleDepartIdSQL) {
		this.queryProductByRoleDepartIdSQL = queryProductByRoleDepartIdSQL;
	}

	@Override
	public List queryByUser(Integer userId) throws Exception {
		return this.queryListByArgs(queryUserSQL, new Object[] { userId });
	}

	@Override
	public List queryByUser(Integer userId, Integer productType)
			throws Exception {
		// Arguments bind as user id, then product type, so the user-type template must declare its
		// placeholders in that order.
		return this.queryListByArgs(queryUserTypeSQL, new Object[] { userId,
				productType });
	}

	@Override
	public List queryByRole(String roleIds) throws Exception {
		return this.queryListByArgs(queryRoleSQL, new Object[] { roleIds });
	}

	@Override
	public List queryProductByUserId(String roleId, Integer userId,
			Integer productType) throws Exception {
		// Product type is bound twice, once after the role ids and again after the user id. For
		// example, ("1,2", 3, 9) binds as "1,2", 9, 3, 9, so the template carries two type
		// placeholders.
		return this.queryListByArgs(queryProductByRoleIdsUserIdTypeSQL,
				new Object[] { roleId, productType, userId, productType });
	}

	@Override
	public List queryProductByUserId(String roleId, Integer userId)
			throws Exception {
		return this.queryListByArgs(queryProductByRoleUserIdSQL, new Object[] {
				roleId, userId });
	}

	@Override
	public List queryProductByDepartId(String roleId, Integer departId)
			throws Exception {
		return this.queryListByArgs(queryProductByRoleDepartIdSQL,
				new Object[] { roleId, departId });
	}

	@Override
	public List queryGatewayList() throws Exception {
		// No arguments are bound here, so queryGatewayListSQL must need none.
		return this.query(queryGatewayListSQL);
	} 

}
