/*
 * Role business logic for permission management: once initalize fetches the role DAO bean from the
 * context, most methods pass their arguments straight to it. The added logic lies in three places:
 * turning right rows into JSON arrays of tree nodes, refusing to delete roles that still have
 * departments or users bound, and building a comma-joined role id string for the logged-in user
 * from either their own roles or their department's roles.
 */
package com.altaza.business.bll.purview;

import com.altaza.business.ibll.purview.ITlRoleBLL;
import com.altaza.business.idal.purview.ITlRoleDAL;
import com.altaza.business.model.purview.TlRole;
import com.altaza.common.base.BaseBLL;
import com.altaza.common.common.model.Page;

import java.util.List;
import java.util.Map;

public class TlRoleBLL extends BaseBLL implements ITlRoleBLL {

	/**
	 * DAO that every method here delegates to; it stays null until initalize has run.
	 */
	ITlRoleDAL itlroleDAL;

	/**
	 * Must run before the other methods, since each of them dereferences itlroleDAL; it also
	 * points the inherited mainDAL at the same DAO.
	 */
	public void initalize() {
		itlroleDAL = (ITlRoleDAL) ctx.getBean("TlRoleDAO");
		mainDAL = itlroleDAL;
	}

	// 根据部门id取得角色列表
	public List getRoleListByDepartmentId(Integer DepartmentId,
			String columnlist) throws Exception {
		// A transaction is opened and at once ended with true; the query on the next line runs
		// after it has been ended.
		this.iSession.beginTransaction();
		this.iSession.endTransaction(true);
		return itlroleDAL.getRoleListByDepartmentId(DepartmentId, columnlist);
	}

	public void deleteUserRoleRelation(String ids) throws Exception {
		itlroleDAL.deleteUserRoleRelation(ids);
	}

	// 根据条件,取得角色分页列表
	public Page getRoleListByRoleName(String roleName, String departIds,
			String defaultRoleIds, Integer start, Integer limit)
			throws Exception {
		return itlroleDAL.getRoleListByRoleName(roleName, departIds,
				defaultRoleIds, start, limit);
	}

	// 根据roleids生成带选中状态的权限树JSON
	public String getRightListByRoleIds(String loginRoleIds,
			String checkedRoleIds, String parentid) throws Exception {

		// Each row is a Map keyed by upper-case column names: NUMRIGHTID, NUMPARENTID,
		// VC2RIGHTNAME, VC2TYPE and CHECKED.
		List list = itlroleDAL.getRightListByRoleIds(loginRoleIds,
				checkedRoleIds, parentid);
		int number = 0;
		StringBuffer _sBuf = new StringBuffer();
		_sBuf.append("[");
		if (list.size() > 0) {
			// flag is 0 only while the first row is written, so a comma goes before every object
			// except the first.
			int flag = 0;
			Map _map = null;
			for (int i = 0; i < list.size(); i++) {
				_map = (Map) list.get(i);
				if (flag > 0) {
					_sBuf.append(",");
				}
				flag = 1;
				// As the first row, {NUMRIGHTID=5, NUMPARENTID=1, VC2RIGHTNAME=Users, VC2TYPE=0,
				// CHECKED=true} becomes
				// {"id":"5","parentid":"1","text":"Users","leaf":false,"number":1,"iconCls":"sysmanagemenu","checked":true,"url":""}.
				_sBuf.append("{\"id\":");
				_sBuf.append("\"" + _map.get("NUMRIGHTID") + "\",");
				_sBuf.append("\"parentid\":");
				_sBuf.append("\"" + _map.get("NUMPARENTID") + "\",");
				_sBuf.append("\"text\":");
				_sBuf.append("\"" + _map.get("VC2RIGHTNAME") + "\",");
				_sBuf.append("\"leaf\":");
				// A VC2TYPE of "0" marks a branch node, so leaf is false; any other value makes
				// the node a leaf.
				if (_map.get("VC2TYPE").toString().equals("0")) {
					_sBuf.append("false" + ",");
				} else {
					_sBuf.append("true" + ",");
				}
				_sBuf.append("\"number\":");
				// number is the 1-based position in the result list, so the third row gets
				// "number":3.
				number++;
				_sBuf.append(number + ",");
				_sBuf.append("\"iconCls\":");
				_sBuf.append("\"sysmanagemenu\",");
				_sBuf.append("\"checked\":");
				// CHECKED is written without quotes, so the DAO has to supply a JSON literal such
				// as true or false.
				_sBuf.append(_map.get("CHECKED")+",");
				_sBuf.append("\"url\":");
				_sBuf.append("\"\"");
				_sBuf.append("}");
			}
		}
		// An empty list yields "[]".
		_sBuf.append("]");
		return _sBuf.toString();
	}

	public List getRoleListByUserId(Integer UserId, String columnlist)
			throws Exception {
		return itlroleDAL.getRoleListByUserId(UserId, columnlist);

	}

	public boolean InsertUpdate(TlRole tl, String rightIds, Integer userId,boolean flag)
			throws Exception {
		return false;
	}

	public boolean checkName(String name) throws Exception {
		return itlroleDAL.checkName(name);
	}

	public boolean checkName(String name, Integer numRoleid) throws Exception {
		return itlroleDAL.checkName(name, numRoleid);
	}

	public Integer deleteRoleData(String ids) throws Exception {
		return itlroleDAL.deleteRoleData(ids);
	}

	public Integer deleteRoleRight(String ids) throws Exception {
		return itlroleDAL.deleteRoleRight(ids);
	}

	public boolean isExsitDepartByRoleIds(String ids) throws Exception {
		return itlroleDAL.isExsitDepartByRoleIds(ids);
	}

	public boolean isExsitUserByroledIds(String ids) throws Exception {
		return itlroleDAL.isExsitUserByroledIds(ids);
	}

	/**
	 * Department bindings are checked one id at a time, but the user-binding check gets the whole
	 * string, such as "1,2". A hit in either check throws before anything is deleted.
	 */
	public Integer deleteRoleIds(String ids) throws Exception {
		String[] idsList = ids.split(",");
		// 判断是否绑定部门
		for (int i = 0; i < idsList.length; i++) {
			if (isExsitDepartByRoleIds(idsList[i])) {
				throw new Exception("已有部门绑定到此角色，无法删除");
			}
		}
		// 判断是否绑定用户
		if (isExsitUserByroledIds(ids)) {
			throw new Exception("已有用户绑定到此角色，无法删除");
		}
		return itlroleDAL.deleteRoleIds(ids);
	}

	public List getRoleInfoListByDepartmentid(Integer numDepartmentId,
			Integer numdefaultRoleId, Integer flag) throws Exception {
		return itlroleDAL.getRoleInfoListByDepartmentid(numDepartmentId, numdefaultRoleId, flag);
	}

	// 根据登录用户roleids权限树,只显示当前登录用户权限所对应的树
	public String getRightListByRoleShowIds(String loginRoleIds,
			String parentid) throws Exception {

		List list = itlroleDAL.getRightListByRoleShowIds(loginRoleIds,parentid);
		int number = 0;
		StringBuffer _sBuf = new StringBuffer();
		_sBuf.append("[");
		if (list.size() > 0) {
			int flag = 0;
			Map _map = null;
			for (int i = 0; i < list.size(); i++) {
				_map = (Map) list.get(i);
				if (flag > 0) {
					_sBuf.append(",");
				}
				flag = 1;
				_sBuf.append("{\"id\":");
				// Ids get an "s" prefix, so right 5 becomes "s5", unlike the plain ids written by
				// getRightListByRoleIds; these nodes also carry no checked field.
				_sBuf.append("\"s" + _map.get("NUMRIGHTID") + "\",");
				_sBuf.append("\"parentid\":");
				_sBuf.append("\"" + _map.get("NUMPARENTID") + "\",");
				_sBuf.append("\"text\":");
				_sBuf.append("\"" + _map.get("VC2RIGHTNAME") + "\",");
				_sBuf.append("\"leaf\":");
				if (_map.get("VC2TYPE").toString().equals("0")) {
					_sBuf.append("false" + ",");
				} else {
					_sBuf.append("true" + ",");
				}
				_sBuf.append("\"number\":");
				number++;
				_sBuf.append(number + ",");
				_sBuf.append("\"iconCls\":");
				_sBuf.append("\"sysmanagemenu\",");
				_sBuf.append("\"url\":");
				_sBuf.append("\"\"");
				_sBuf.append("}");
			}
		}
		_sBuf.append("]");
		return _sBuf.toString();
	}
	
	
//	取得登录用户的角色ids,以"-1"结尾
	public String getLocalUserRoleIds(boolean isNormalManager,Integer numUserId,Integer numDepartmentId) throws Exception {
//		isNormalManager决定是否为普通角色管理
		String roids="";
		List list=null;
		
		// true reads the roles assigned to the user and false reads the department's roles; both
		// request R.* and take NUMROLEID from each row.
		if(isNormalManager) {
			list=this.getRoleListByUserId(numUserId, "R.*");
		}else {
			list=this.getRoleListByDepartmentId(numDepartmentId, "R.*");
		}
		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				Map _map = (Map) list.get(i);
				roids += _map.get("NUMROLEID")+",";
			}
		}
		
		// The trailing -1 keeps the string non-empty: roles 3 and 7 give "3,7,-1", and no roles
		// gives "-1".
		roids += "-1";
		
		return roids;
	}

//	根据部门id,取得上级角色
	public List getParentRoleBydepartId(Integer roleId, String departId)
			throws Exception {
		
		List list=itlroleDAL.getParentRoleBydepartId(roleId, departId);
		return list;
	}

	@Override
	public List getRoleBydepartId(String departIds) throws Exception {
		
		List list=itlroleDAL.getRoleBydepartId(departIds);
		return list;
	}

	
}
