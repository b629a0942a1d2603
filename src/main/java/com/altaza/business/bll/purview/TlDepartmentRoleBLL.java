/*
 * Maintains the links between departments and roles and, when those links change, has the
 * data-access layer update rights for each affected department and the ids returned by
 * getAllDepartmentIDByParentID for it. The two update methods run inside a transaction on
 * iSession: on success it is ended with true, on any exception with false and the exception is
 * rethrown, so callers see all the changes or none. getRoleByRole expands a role into every role
 * reachable through queryRoleByRoleId, and getRoleByRoleAndDepartId and deleteDpermissionByRoleId
 * build on that expansion. Department, role and data ids travel between methods as comma-separated
 * strings.
 */
package com.altaza.business.bll.purview;

import com.altaza.business.ibll.purview.ITlDepartmentBLL;
import com.altaza.business.ibll.purview.ITlDepartmentRoleBLL;
import com.altaza.business.ibll.purview.ITlDpermissionBLL;
import com.altaza.business.ibll.purview.ITlRoleBLL;
import com.altaza.business.idal.purview.ITlDepartmentRoleDAL;
import com.altaza.business.model.purview.TlDepartmentRole;
import com.altaza.common.base.BaseBLL;
import com.altaza.common.common.util.ConfigHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class TlDepartmentRoleBLL extends BaseBLL implements
		ITlDepartmentRoleBLL {

	/**
	 * Assigned only in initalize, which also makes it the inherited mainDAL, so initalize has to
	 * run before any other method here.
	 */
	ITlDepartmentRoleDAL iTlDepartmentRoleDAL;

	ITlDepartmentBLL iTlDepartmentBLL;
	ITlDpermissionBLL iTlDpermissionBLL;

	public void setiTlRoleBLL(ITlRoleBLL iTlRoleBLL) {
		this.iTlRoleBLL = iTlRoleBLL;
	}

	ITlRoleBLL iTlRoleBLL;

	public void setiTlDepartmentBLL(ITlDepartmentBLL iTlDepartmentBLL) {
		this.iTlDepartmentBLL = iTlDepartmentBLL;
	}

	public void setiTlDpermissionBLL(ITlDpermissionBLL iTlDpermissionBLL) {
		this.iTlDpermissionBLL = iTlDpermissionBLL;
	}

	public void initalize() {
		iTlDepartmentRoleDAL = (ITlDepartmentRoleDAL) ctx
				.getBean("TlDepartmentRoleDAO");

		mainDAL = iTlDepartmentRoleDAL;
	}

	/**
	 * 根据角色的权限结构调整关联部门,并重新构建角色的权限结构
	 * 
	 * @param numRoleId
	 *            角色
	 * @param vc2DepartmentIds
	 *            部门
	 * @param numUserId
	 *            操作人
	 * @return
	 */
	@Override
	public boolean updateDepartmentRightByRoleId(Integer numRoleId,
			String vc2DepartmentIds, Integer numUserId) throws Exception {
		// Only set to false in the catch block, which rethrows, so a normal return is always true.
		boolean flag = true;
		try {
			iSession.beginTransaction();
			// Read before the delete below, because afterwards the role would have no department
			// rows left to compare against.
			List oldDepartmentList = iTlDepartmentRoleDAL
					.queryDepartRoleByRoleId(numRoleId);
			iTlDepartmentRoleDAL.deleteDepartRoleRelationByDepartIdWithRole(
					numRoleId);
			// A blank list still clears every department link of the role. Each token must parse
			// as an integer or parseInt throws and the whole transaction is ended with false.
			// Tokens are not trimmed, so "3, 5" fails on " 5".
			if (!vc2DepartmentIds.trim().equals("")) {
				String[] departmentIdList = vc2DepartmentIds.split(",");
				for (int i = 0; i < departmentIdList.length; i++) {
					TlDepartmentRole tlDepartmentRole = new TlDepartmentRole();
					tlDepartmentRole.setNumcreator(numUserId);
					tlDepartmentRole.setNumroleid(numRoleId);
					// Type 2 is the code the sibling method labels a designated role.
					tlDepartmentRole.setNumtype(2);
					tlDepartmentRole
							.setNumdepartid(Integer
									.parseInt(departmentIdList[i]));
					tlDepartmentRole.setDatcreatetime(new Date());
					save(tlDepartmentRole);
				}
			}
			// Example: old departments 3 and 5, new list "5,7". Rows for 5 and 7 are saved, 5
			// finds a match, and only 3 goes on to the rebuild below. Matching is exact string
			// equality with the split tokens.
			if (oldDepartmentList.size() > 0) {
				for (int i = 0; i < oldDepartmentList.size(); i++) {
					String _departmentId = ((Map) oldDepartmentList.get(i))
							.get("NUMDEPARTID").toString();
					boolean existFlag = false;
					if (!vc2DepartmentIds.trim().equals("")) {
						String[] departmentIdList = vc2DepartmentIds.split(",");
						for (int j = 0; j < departmentIdList.length; j++) {
							if (_departmentId.equals(departmentIdList[j])) {
								existFlag = true;
								break;
							}
						}
					}
					if (existFlag == false) {
						// 如果新的数据中没有找到,则需要重新构建
						String childrenDepartmentIds = iTlDepartmentBLL
								.getAllDepartmentIDByParentID(Integer
										.parseInt(_departmentId));
						// Passes a role id read from configuration and a flag of 1. The NUMROLEID
						// of each returned row is joined below.
						List _RoleIdList = iTlRoleBLL
								.getRoleInfoListByDepartmentid(
										Integer.parseInt(_departmentId),
										Integer.parseInt(ConfigHelper
												.getValueByArgs("11", "0",
														"roleId")), 1);
						// Starting at "0" keeps the id list non-empty even when no roles come
						// back; for example, roles 8 and 9 give "0,8,9".
						String vc2RoleIds = "0";
						Map _map;
						for (int j = 0; j < _RoleIdList.size(); j++) {
							_map = (Map) _RoleIdList.get(j);
							vc2RoleIds += "," + _map.get("NUMROLEID");
						}
						// The role's own id goes in as the first string and the collected role
						// list as the last, the reverse of how updateDepartRolebyRoleIds fills the
						// same call.
						iTlDepartmentRoleDAL.updateDepartmentRightByRoleId(
								numRoleId.toString(),
								Integer.parseInt(_departmentId),
								childrenDepartmentIds, vc2RoleIds);
					}
				}
			}
			iSession.endTransaction(flag);
		} catch (Exception ex) {
			flag = false;
			iSession.endTransaction(flag);
			throw ex;
		}
		return flag;
	}

	@Override
	public Integer deleteDepartRoleRelationByDepartIdWithRole(Integer roleId)
			throws Exception {
		return iTlDepartmentRoleDAL
				.deleteDepartRoleRelationByDepartIdWithRole(roleId);

	}

	/**
	 * 更新部门和对应的角色关系。重置数据
	 * 
	 * @param numDepartmentId
	 *            部门
	 * @param numRoleids
	 *            角色
	 * @param numUserId
	 *            操作人
	 * @param numDefaultRoleId
	 *            本机构默认角色
	 * @return
	 * @throws Exception
	 */
	@Override
	public boolean updateDepartRolebyRoleIds(Integer numDepartmentId,
			String numRoleids, Integer numUserId, Integer numDefaultRoleId)
			throws Exception {
		boolean flag = true;
		try {
			iSession.beginTransaction();
			// Clears the department's existing role rows before the new ones are saved.
			// numDefaultRoleId is used only by this delete.
			iTlDepartmentRoleDAL.deleteDepartRoleByDepartId(numDepartmentId,
					numDefaultRoleId);
			// A whitespace-only string skips the inserts but, not being exactly "", is not turned
			// into "-1" further down.
			if (numRoleids.trim().length() > 0) {
				String[] numRoleidsList = numRoleids.split(",");

				for (int i = 0; i < numRoleidsList.length; i++) {
					TlDepartmentRole tlDepartmentRole = new TlDepartmentRole();
					tlDepartmentRole.setNumcreator(numUserId);
					tlDepartmentRole
							.setNumroleid(Integer.parseInt(numRoleidsList[i]));
					// 2.指定角色
					tlDepartmentRole.setNumtype(2);
					tlDepartmentRole.setNumdepartid(numDepartmentId);
					tlDepartmentRole.setDatcreatetime(new Date());
					save(tlDepartmentRole);
				}
			}
			// 2.更新之前的数据。使它恢复到默认。
			List _unRoleIdList = iTlRoleBLL.getRoleInfoListByDepartmentid(
					numDepartmentId, 1, 0);

			// Roles returned for the department with arguments 1 and 0 are joined after a leading
			// "0", so finding none still yields "0".
			String vc2RoleIds = "0";
			Map _map;
			for (int j = 0; j < _unRoleIdList.size(); j++) {
				_map = (Map) _unRoleIdList.get(j);
				vc2RoleIds += "," + _map.get("NUMROLEID");
			}

			// An empty selection is sent as "-1", so the two updates below never receive an empty
			// id list.
			if (numRoleids.equals("")) {
				numRoleids = "-1";
			}
			String childrenDepartmentIds = iTlDepartmentBLL
					.getAllDepartmentIDByParentID(numDepartmentId);
			// Both updates get identical arguments and run in this order inside the same
			// transaction.
			iTlDepartmentRoleDAL.updateDepartmentRightByRoleId(vc2RoleIds,
					numDepartmentId, childrenDepartmentIds, numRoleids);
			iTlDepartmentRoleDAL.updateDepartmentDataByRoleId(vc2RoleIds,
					numDepartmentId, childrenDepartmentIds, numRoleids);
			iSession.endTransaction(flag);
		} catch (Exception ex) {
			flag = false;
			iSession.endTransaction(flag);
			throw ex;
		}
		return flag;
	}

	@Override
	public List queryRoleInfoListByOwnDepartmentid(Integer numDepartmentId,
			Integer numdefaultRoleId) throws Exception {
		return iTlDepartmentRoleDAL.queryRoleInfoListByOwnDepartmentid(
				numDepartmentId, numdefaultRoleId);
	}

	/**
	 * The single lookup step of the expansion in getRoleByRole. Each returned row must carry
	 * NUMROLEID.
	 */
	private List queryRoleByRoleId(Integer roleId) throws Exception {
		List list = iTlDepartmentRoleDAL.queryRoleByRoleId(roleId);
		return list;
	}

	/**
	 * Depth-first walk that appends each reached role id plus a comma to the shared builder and
	 * returns it. A linked id is followed only if ",id," is absent from "," + roleIds, which stops
	 * cycles. The starting id is appended without that check. Example: 1 links to 2 and 3, and 2
	 * links back to 1, giving "1,", then "1,2," (1 is skipped), then "1,2,3,".
	 */
	@Override
	public StringBuilder getRoleByRole(Integer roleId, StringBuilder roleIds)
			throws Exception {

		roleIds.append(roleId + ",");

		List<Map> roleList = queryRoleByRoleId(roleId);

		for (int i = 0; i < roleList.size(); i++) {
			Integer rId = Integer
					.parseInt(roleList.get(i).get("NUMROLEID").toString());
			// The leading comma lets the first id match too, and the surrounding commas keep 1
			// from matching inside 12.
			if (("," + roleIds).indexOf("," + rId + ",") == -1) {

				roleIds = getRoleByRole(rId, roleIds);
			}
		}

		return roleIds;
	}

	/**
	 * Expands every role found for the given departments into one builder and drops the final
	 * comma, so "1,2,3," becomes "1,2,3". If no roles are found the result is "".
	 */
	@Override
	public String getRoleByRoleAndDepartId(String departIds) throws Exception {
		StringBuilder roleIds = new StringBuilder();
		List<Map> list = iTlRoleBLL.getRoleBydepartId(departIds);

		for (Map map : list) {
			Integer roleId = Integer.parseInt(map.get("NUMROLEID").toString());
			roleIds = getRoleByRole(roleId, roleIds);

		}
		if (roleIds.length() > 0)
			return roleIds.substring(0, roleIds.lastIndexOf(","));
		else
			return "";
	}

	/**
	 * Deletes data permissions of the given type from the roles reachable from roleId, but keeps
	 * ids that a role returned by getParentRoleBydepartId for a linked department still holds.
	 * dpermissionIds must end with a comma, as in "10,11,", because matching looks for ",id," and
	 * the last step cuts at the final comma.
	 */
	@Override
	public void deleteDpermissionByRoleId(Integer roleId, String dpermissionIds,
			int type) throws Exception {
		String roleIds = getRoleByRole(roleId, new StringBuilder()).toString();
		// Drops roleId itself and keeps only the roles reached from it: "4,7,9," becomes "7,9,"
		// and then "7,9". A role with no linked roles leaves "" and nothing is deleted.
		roleIds = roleIds.substring(roleIds.indexOf(",") + 1);
		if (roleIds.length() > 0) {
			roleIds = roleIds.substring(0, roleIds.lastIndexOf(","));
		}
		if (roleIds.length() > 0) {
			dpermissionIds = "," + dpermissionIds;
			// 获取关联的部门
			List<Map> departmentList = iTlDepartmentRoleDAL
					.queryDepartRoleByRoleId(roleId);

			for (Map departmMap : departmentList) {
				String departId = departmMap.get("NUMDEPARTID").toString();
				// 根据角色获取分配给部门的角色
				List<Map> roleList = iTlRoleBLL.getParentRoleBydepartId(roleId,
						departId);
				for (Map roleMap : roleList) {
					Integer rid = Integer.parseInt(roleMap.get("NUMROLEID")
							.toString());
					// 获取存在的数据
					List<Map> list = iTlDpermissionBLL
							.queryExistsByRoleAndDataId(rid, dpermissionIds,
									type);

					// Each id still held is replaced by a single comma, so ",10,11," with 10 held
					// becomes ",11,". Once only "," is left there is nothing to delete and the
					// method returns.
					for (Map dataMap : list) {
						String dataId = "," + dataMap.get("NUMDATAID").toString()
								+ ",";
						if (dpermissionIds.indexOf(dataId) != -1) {
							dpermissionIds = dpermissionIds.replace(dataId,
									",");
						}
						if (dpermissionIds.length() == 1) {
							return;
						}
					}
				}

			}
			// ",11," becomes "11," and then "11", which in the example above is deleted for roles
			// 7 and 9.
			dpermissionIds = dpermissionIds.substring(1);
			if (dpermissionIds.length() > 0) {
				dpermissionIds = dpermissionIds.substring(0, dpermissionIds
						.lastIndexOf(","));
				iTlDpermissionBLL.deleteDpermissionByRoleId(roleIds,
						dpermissionIds, type);
			}
		}
	}

	@Override
	public List queryDepartRoleByRoleId(Integer roleIds) throws Exception {
		return iTlDepartmentRoleDAL.queryDepartRoleByRoleId(roleIds);
	}

	/**
	 * Joins NUMDEPARTID values with commas and no trailing comma. When departIds is non-empty it
	 * uses the query filtered by departIds; otherwise it uses all of the role's department ids. No
	 * rows give "".
	 */
	@Override
	public String queryNotExistsDepartIdByRoleId(Integer roldId,
			String departIds) throws Exception {
		StringBuilder noExistsDepartId = new StringBuilder();
		// This empty list is always replaced by one of the two queries.
		List<Map> list = new ArrayList<Map>();
		if (departIds.length() > 0) {
			list = iTlDepartmentRoleDAL.queryNotExistsDepartIdByRoleId(roldId,
					departIds);
		} else {
			list = iTlDepartmentRoleDAL.queryDepartIdByRoleId(roldId);
		}
		for (Map departMap : list) {
			noExistsDepartId.append(departMap.get("NUMDEPARTID"));
			noExistsDepartId.append(",");
		}
		if (noExistsDepartId.length() > 0) {
			return noExistsDepartId.substring(0, noExistsDepartId
					.lastIndexOf(","));

		} else {
			return "";
		}
	}

}
