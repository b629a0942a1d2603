/*
 * Runs user-role relation reads and deletions from SQL templates set through setters, filling
 * numbered placeholders with ids and returning the inherited query or update results. Role listing
 * picks between a held-roles and a missing-roles template by a numeric flag.
 */
package com.altaza.business.dal.purview;

import com.altaza.business.idal.purview.ITlUserRoleDAL;
import com.altaza.common.base.BaseDAL;
import com.altaza.common.common.model.SQLType;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TlUserRoleDAL extends BaseDAL implements ITlUserRoleDAL
{
	protected static final Log logger = LogFactory.getLog(BaseDAL.class);
	String deleteUserRoleRelationByDepartIdSQL;
	public String getRoleInfoListByUserIdSQL;
	public String getNoRoleInfoListByUserIdSQL;
	public String deleteUserRoleByUserIdSQL;
	public void setDeleteUserRoleByUserIdSQL(String deleteUserRoleByUserIdSQL) {
		this.deleteUserRoleByUserIdSQL = deleteUserRoleByUserIdSQL;
	}

	public void setDeleteUserRoleRelationByDepartIdSQL(
			String deleteUserRoleRelationByDepartIdSQL) {
		this.deleteUserRoleRelationByDepartIdSQL = deleteUserRoleRelationByDepartIdSQL;
	}
	@Override
	public Integer deleteUserRoleRelationByDepartId(Integer numDepartmentId,
			Integer numRoleId) throws Exception 
	{
		// The role id fills placeholder 0 and the department id fills 1, the reverse of the
		// parameter order; the affected-row count is returned.
		return executeUpdate(formatString(this.deleteUserRoleRelationByDepartIdSQL,
				new Object[] { numRoleId, numDepartmentId }), SQLType.SQL);
	}

	public void setGetRoleInfoListByUserIdSQL(String getRoleInfoListByUserIdSQL) {
		this.getRoleInfoListByUserIdSQL = getRoleInfoListByUserIdSQL;
	}

	public void setGetNoRoleInfoListByUserIdSQL(
			String getNoRoleInfoListByUserIdSQL) {
		this.getNoRoleInfoListByUserIdSQL = getNoRoleInfoListByUserIdSQL;
	}

	@Override
	public List getRoleInfoListByUserId(Integer numUserId,
			Integer numdefaultRoleId, Integer flag, String roleType) throws Exception {
		// flag must be non-null because it is unboxed; 0 lists roles the user lacks, 1 roles the
		// user holds, and any other value returns null instead of a list.
		if(flag==0) 
		{//没被授权
			return query(formatString(getNoRoleInfoListByUserIdSQL , new Object[] {numUserId, numdefaultRoleId, roleType}), SQLType.SQL);
		}
		else if(flag==1)
		{//被授权
			return query(formatString(getRoleInfoListByUserIdSQL , new Object[] {numUserId, numdefaultRoleId, roleType}), SQLType.SQL);
		}
		return null;
	}

	@Override
	public Integer deleteUserRoleByUserId(Integer numUserId,Integer numDefaultRoleId) throws Exception
	{
		// The user id fills placeholder 0 and the default role id fills 1; the affected-row count
		// is returned.
		return executeUpdate(formatString(this.deleteUserRoleByUserIdSQL,
				new Object[] { numUserId,numDefaultRoleId}), SQLType.SQL);
	}
}
