/*
 * Rebuilds user-role links. Each update method opens a transaction, deletes the existing links in
 * its scope, inserts one TlUserRole per id from a comma-separated list, and commits. Any exception
 * ends the transaction with false and is rethrown. getRoleInfoListByUserId passes its lookup
 * straight to the DAO.
 */
package com.altaza.business.bll.purview;

import com.altaza.business.ibll.purview.ITlUserRoleBLL;
import com.altaza.business.idal.purview.ITlUserRoleDAL;
import com.altaza.business.model.purview.TlUserRole;
import com.altaza.common.base.BaseBLL;

import java.util.Date;
import java.util.List;

public class TlUserRoleBLL extends BaseBLL implements ITlUserRoleBLL {

	ITlUserRoleDAL iTlUserRoleDAL;

	/**
	 * Must run before the other methods, which use iTlUserRoleDAL; it also sets the inherited
	 * mainDAL.
	 */
	public void initalize() {
		iTlUserRoleDAL = (ITlUserRoleDAL) ctx.getBean("TlUserRoleDAO");
		mainDAL = iTlUserRoleDAL;
	}

	// 重建部门下指定角色与用户的关系
	public boolean updateUserRightByRoleId(Integer numRoleId, String vc2UserIds,
			Integer numDepartmentId, Integer numUserId) throws Exception {
		boolean _flag = true;
		try {
			this.iSession.beginTransaction();
			// The old links for this role in this department are removed first, so the inserts
			// below replace them rather than add to them.
			iTlUserRoleDAL.deleteUserRoleRelationByDepartId(numDepartmentId,
					numRoleId);

			// A blank id list leaves only the deletion, which clears the role from that
			// department.
			if (!vc2UserIds.trim().equals("")) {
				String[] useridList = vc2UserIds.split(",");
				TlUserRole tlUserRole = null;
				for (int i = 0; i < useridList.length; i++) {
					tlUserRole = new TlUserRole();
					tlUserRole.setNumcreator(numUserId);
					tlUserRole.setNumroleid(numRoleId);
					tlUserRole.setNumtype(1);
					// "12,15" yields links for users 12 and 15; a non-numeric part makes parseInt
					// throw, and the catch ends the transaction with false.
					tlUserRole.setNumuserid(Integer.parseInt(useridList[i]));
					tlUserRole.setDatcreatetime(new Date());
					save(tlUserRole);
				}
			}
			this.iSession.endTransaction(_flag);
			return _flag;
		} catch (Exception ex) {
			// The failure is recorded by ending the transaction with false, and the original
			// exception is then rethrown to the caller.
			_flag = false;
			this.iSession.endTransaction(_flag);
			throw ex;
		}

	}

	// 根据人员id取得用户级别
	public List getRoleInfoListByUserId(Integer numUserId,
			Integer numdefaultRoleId, Integer flag, String roleType) throws Exception {
		return iTlUserRoleDAL.getRoleInfoListByUserId(numUserId,
				numdefaultRoleId, flag, roleType);
	}

	// 重建用户与角色ids的关系
	public boolean updateUserRolebyRoleIds(Integer numUserId, String numRoleids,
			Integer numCreator,Integer numDefaultRoleId)
			throws Exception {
		boolean _flag = true;
		try {
			this.iSession.beginTransaction();
			// numDefaultRoleId is passed to the delete together with the user id, so it takes part
			// in choosing which existing links are removed.
			iTlUserRoleDAL.deleteUserRoleByUserId(numUserId, numDefaultRoleId);

			// Ids are split on commas without trimming each part: "3,7" adds roles 3 and 7 for the
			// user, each recorded with numCreator and type 1.
			if (numRoleids.trim().length() > 0) {
				String[] numRoleidsList = numRoleids.split(",");

				TlUserRole tlUserRole = null;
				for (int i = 0; i < numRoleidsList.length; i++) {
					tlUserRole = new TlUserRole();
					tlUserRole.setNumcreator(numCreator);
					tlUserRole.setNumroleid(Integer.parseInt(numRoleidsList[i]));
					tlUserRole.setNumtype(1);
					tlUserRole.setNumuserid(numUserId);
					tlUserRole.setDatcreatetime(new Date());
					save(tlUserRole);
				}
			}
			this.iSession.endTransaction(_flag);
			return _flag;
		} catch (Exception ex) {
			_flag = false;
			this.iSession.endTransaction(_flag);
			throw ex;
		}
	}

}
