/*
 * Wraps the data-permission DAL and adds two string-building routines: one lists data ids as a
 * comma-terminated string, and the other deletes data ids from roles but keeps those that roles
 * returned by getParentRoleBydepartId still hold. initalize must run before any DAL call, and
 * setiTlRoleBLL before deleteDepartDpermissionByRoleId.
 */
package com.altaza.business.bll.purview;

import com.altaza.business.ibll.purview.ITlDpermissionBLL;
import com.altaza.business.ibll.purview.ITlRoleBLL;
import com.altaza.business.idal.purview.ITlDpermissionDAL;
import com.altaza.common.base.BaseBLL;

import java.util.List;
import java.util.Map;

public class TlDpermissionBLL extends BaseBLL implements ITlDpermissionBLL {
	private ITlDpermissionDAL iTlDpermissionDAL;
	ITlRoleBLL iTlRoleBLL;

	public void initalize() {
		iTlDpermissionDAL = (ITlDpermissionDAL) ctx.getBean("TlDpermissionDAO",
				ITlDpermissionDAL.class);
		mainDAL = iTlDpermissionDAL;
	}

	public void setiTlRoleBLL(ITlRoleBLL iTlRoleBLL) {
		this.iTlRoleBLL = iTlRoleBLL;
	}
	
	@Override
	public void deleteByUserRoleType(Integer userId, String roleIds,
			Integer typeId) throws Exception {
		iTlDpermissionDAL.deleteByUserRoleType(userId, roleIds, typeId);
	}

	@Override
	public void deleteByUserRoleType(String roleIds, Integer typeId)
			throws Exception {
		iTlDpermissionDAL.deleteByUserRoleType(roleIds, typeId);

	}

	@Override
	public void deleteByUserRoleType(String roleIds, Integer typeId,
			String delData) throws Exception {
		iTlDpermissionDAL.deleteByUserRoleType(roleIds, typeId, delData);

	}

	@Override
	public List queryDataByRoleAndType(String roleid, Integer typeId)
			throws Exception {
		return iTlDpermissionDAL.queryDataByRoleAndType(roleid, typeId);
	}

	@Override
	public String queryNotExistsByRoleAndDataId(Integer roleId,
			String dpermissionIds, int type) throws Exception {
		List<Map> list = iTlDpermissionDAL.queryNotExistsByRoleAndDataId(roleId, dpermissionIds, type);
		StringBuilder noExists=new StringBuilder();
		for (Map map : list) {
			// The result keeps a trailing comma, for example "10,11,", or is "" when nothing is
			// found, which is the form the deletion routines expect.
			noExists.append(map.get("NUMDATAID"));
			noExists.append(",");
		}
		return noExists.toString();
	}

	@Override
	public List queryExistsByRoleAndDataId(Integer roleId, String dpermissionIds,
			int type) throws Exception {
		return iTlDpermissionDAL.queryExistsByRoleAndDataId(roleId, dpermissionIds, type);
	}

	@Override
	public int deleteDpermissionByRoleId(String roleIds, String dpermissionIds,
			int type) throws Exception {
		return iTlDpermissionDAL.deleteDpermissionByRoleId(roleIds, dpermissionIds, type);
	}

	@Override
	public void deleteDepartDpermissionByRoleId(Integer roleId,String roleIds, String departIds,
			String dpermissionIds, int type) throws Exception {
		// The leading comma lets the first id match ",id,". dpermissionIds must arrive
		// comma-terminated.
		dpermissionIds = "," + dpermissionIds;
		// Example: departIds "3,5" and ids ",10,11,". A role of department 3 holding 11 leaves
		// ",10,", which ends as "10" and is deleted for the caller-supplied roleIds.
		for (String departId : departIds.split(",")) {
			// 根据角色获取部门角色的分配
			List<Map> roleList = iTlRoleBLL
					.getParentRoleBydepartId(roleId, departId);
			for (Map roleMap : roleList) {
				Integer rid = Integer.parseInt(roleMap.get("NUMROLEID")
						.toString());
				// 获取原来存在的数据
				List<Map> list = queryExistsByRoleAndDataId(rid,dpermissionIds,type);

				for (Map dataMap : list) {
					String dataId = "," + dataMap.get("NUMDATAID").toString()
							+ ",";
					if (dpermissionIds.indexOf(dataId) != -1) {
						dpermissionIds = dpermissionIds.replace(dataId,
								",");
					}
					// If every id is still held, the string shrinks to "," and the method returns
					// without deleting anything.
					if (dpermissionIds.length() == 1) {
						return;
					}
				}
             }

        }
		// Strips the leading comma here and the trailing one below.
		dpermissionIds = dpermissionIds.substring(1);
		if (dpermissionIds.length() > 0) {
			dpermissionIds = dpermissionIds.substring(0, dpermissionIds
					.lastIndexOf(","));
			iTlDpermissionDAL.deleteDpermissionByRoleId(roleIds,
					dpermissionIds, type);
		}
	
	}

	
}
