/*
 * Wraps the right-permission DAL. It lists a role's rights as comma-terminated strings and deletes
 * rights from roles while keeping those still held by roles that getParentRoleBydepartId returns.
 * Pruning follows the same steps as the data-permission deletions: prefix the id list with a
 * comma, drop each ",id," still held, return early once only "," remains, then strip both ends and
 * delete.
 */
package com.altaza.business.bll.purview;

import com.altaza.business.ibll.purview.ITlDepartmentRoleBLL;
import com.altaza.business.ibll.purview.ITlPermission2BLL;
import com.altaza.business.ibll.purview.ITlRoleBLL;
import com.altaza.business.idal.purview.ITlPermission2DAL;
import com.altaza.common.base.BaseBLL;

import java.util.List;
import java.util.Map;

public class TlPermission2BLL extends BaseBLL implements ITlPermission2BLL{
	
	ITlDepartmentRoleBLL iTlDepartmentRoleBLL;
	ITlRoleBLL iTlRoleBLL;
	ITlPermission2DAL ipermissionDAL;

	public void initalize() {
		
		ipermissionDAL = (ITlPermission2DAL)ctx.getBean("TlPermission2DAO");

		mainDAL = ipermissionDAL;
	}

	public void setiTlDepartmentRoleBLL(
			ITlDepartmentRoleBLL iTlDepartmentRoleBLL) {
		this.iTlDepartmentRoleBLL = iTlDepartmentRoleBLL;
	}

	public void setiTlRoleBLL(ITlRoleBLL iTlRoleBLL) {
		this.iTlRoleBLL = iTlRoleBLL;
	}
	@Override
	public boolean deletePermissionByRoleId(Integer roleId) throws Exception {
		return ipermissionDAL.deletePermissionByRoleId(roleId);
	}
	
	@Override
	public String queryNotExistsByRoleAndRightId(Integer roleId,
			String rightIds) throws Exception {
		List<Map> list = ipermissionDAL.queryNotExistsByRoleAndRightId(roleId, rightIds);
		StringBuilder noExists=new StringBuilder();
		for (Map map : list) {
			noExists.append(map.get("NUMRIGHTID"));
			noExists.append(",");
		}
		return noExists.toString();
	}
	
	@Override
	public void deleteRightByRoleId(Integer roleId, String rightIds, String roleIds)
			throws Exception {
		// roleIds is supplied by the caller and only gates the work here. Rights are checked
		// against roles found for each department linked to roleId, and rightIds must end with a
		// comma, for example "20,21,".
		if (roleIds.length() > 0) {
			rightIds = "," + rightIds;
			// 获取关联的部门
			List<Map> departmentList = iTlDepartmentRoleBLL

			.queryDepartRoleByRoleId(roleId);

			for (Map departmMap : departmentList) {
				String departId = departmMap.get("NUMDEPARTID").toString();
				// 根据角色获取分配给部门的角色
				List<Map> roleList = iTlRoleBLL.getParentRoleBydepartId(roleId,
						departId);
				for (Map roleMap : roleList) {
					Integer rid = Integer.parseInt(roleMap.get("NUMROLEID")
							.toString());
					// 获取原来存在的数据
					List<Map> list = ipermissionDAL.queryExistsByRoleAndRightId(rid,
							rightIds);
					for (Map dataMap : list) {
						String dataId = "," + dataMap.get("NUMRIGHTID").toString()
								+ ",";
						if (rightIds.indexOf(dataId) != -1) {
							rightIds = rightIds.replace(dataId, ",");
							// The early return is checked only after a match, whereas
							// deleteDepartRightByRoleId checks after every row. With ",20," and 20
							// held, the list becomes "," and the method returns without deleting.
							if (rightIds.length() == 1) {
								return;
							}
						}
					}
				}
			}
			rightIds = rightIds.substring(1);
			if (rightIds.length() > 0) {
				rightIds = rightIds.substring(0, rightIds
						.lastIndexOf(","));
				ipermissionDAL.deleteRightByRoleId(roleIds,
						rightIds);
			}
		}
	}

	/**
	 * Same pruning, but over the departments named in departIds rather than those linked to
	 * roleId, so "3,5" means two lookups.
	 */
	@Override
	public void deleteDepartRightByRoleId(Integer roleId,String roleIds, String departIds,
			String rightIds) throws Exception {
		rightIds = "," + rightIds;
		for (String departId : departIds.split(",")) {
			// 根据角色获取部门角色的分配
			List<Map> roleList = iTlRoleBLL
					.getParentRoleBydepartId(roleId, departId);
			for (Map roleMap : roleList) {
				Integer rid = Integer.parseInt(roleMap.get("NUMROLEID")
						.toString());
				// 获取原来存在的数据
				List<Map> list = ipermissionDAL.queryExistsByRoleAndRightId(rid,rightIds);

				for (Map dataMap : list) {
					String dataId = "," + dataMap.get("NUMRIGHTID").toString()
							+ ",";
					if (rightIds.indexOf(dataId) != -1) {
						rightIds = rightIds.replace(dataId,
								",");
					}
					if (rightIds.length() == 1) {
						return;
					}
				}
             }

        }
		rightIds = rightIds.substring(1);
		if (rightIds.length() > 0) {
			rightIds = rightIds.substring(0, rightIds
					.lastIndexOf(","));
			ipermissionDAL.deleteRightByRoleId(roleIds,
					rightIds);
		}
	
	}
	@Override
	public String getRightsByRoleId(Integer roleId) throws Exception {
		// Passes an empty id string to the same query queryNotExistsByRoleAndRightId uses. The ids
		// come back comma-terminated, for example "20,21,", and no rows give "".
		List<Map> list=ipermissionDAL.queryNotExistsByRoleAndRightId(roleId, "");
		StringBuilder sb=new StringBuilder();
		for (Map map: list){
			String rightId=map.get("NUMRIGHTID").toString();
			sb.append(rightId);
			sb.append(",");
		}
		if(sb.length()>0)
		{
			return sb.toString();
		}
		return "";
	}

}
