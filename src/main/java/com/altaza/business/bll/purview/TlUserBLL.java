/*
 * User business logic: initalize fetches the user DAO bean, and login checking, paging, lookups,
 * account checks and delete-flag updates are passed to it. Only checkPassword adds logic of its
 * own: it converts the submitted password before the lookup and reduces the resulting list to its
 * first user or null.
 */
package com.altaza.business.bll.purview;

import com.altaza.business.ibll.purview.ITlUserBLL;
import com.altaza.business.idal.purview.ITlUserDAL;
import com.altaza.common.base.BaseBLL;
import com.altaza.common.common.model.Page;
import com.altaza.common.common.model.TlUser;
import com.altaza.common.common.util.MD5Class;

import java.util.List;

public class TlUserBLL extends BaseBLL implements ITlUserBLL {
	/**
	 * DAO every method here uses; it stays null until initalize runs.
	 */
	ITlUserDAL itluserDAL;

	/**
	 * Must run before the other methods; it also sets the inherited mainDAL to the same DAO.
	 */
	public void initalize() {
		itluserDAL = (ITlUserDAL) ctx.getBean("TlUserDAO");
		mainDAL = itluserDAL;
	}

	// 验证用户名和密码,若不匹配则返回null,反之取得user的值
	public TlUser checkPassword(TlUser tl) throws Exception {
		TlUser tuser = new TlUser();
		// The plain password is converted with MD5Class.toMD5 before the lookup, so the DAO
		// compares it against stored values in that same form.
		String pwd = MD5Class.toMD5(tl.getVc2upassword());
		List _list = itluserDAL.queryByNameAndPwd(tl.getVc2username(), pwd);

		// A null list and an empty list both give null; when several rows match, only the first is
		// returned.
		if (_list == null) {
			return null;
		}
		if (_list.size() > 0) {
			tuser = (TlUser) _list.get(0);
			return tuser;
		} else {
			return null;
		}

	}

	// 根据主键返回用户信息
	public TlUser getUserById(Integer userid) throws Exception {
		// Uses the inherited queryByID with the TlUser entity class and the primary key, then
		// casts the result.
		return (TlUser) this.queryByID(TlUser.class, userid);
	}

	public List queryUserInfoById(String columnlist, Integer uid) throws Exception {
		return itluserDAL.queryUserInfoById(columnlist, uid);
	}

	/**
	 * @param username
	 *            用户名
	 * @param departIds
	 *            取得登录用户管辖部门的DepartIds
	 * @param uaccount
	 *            用户账号
	 * @param nowLoginUserId
	 *            当前登录用户id
	 * @param start
	 *            分页使用
	 * @param limit
	 *            分页使用
	 * @return
	 * @throws Exception
	 */
	public Page QueryUserByArgs(String username, String departIds, String uaccount, String extendcode,
			String ordercode, Integer nowLoginUserId, String defaultManagerId, Integer start, Integer limit)
			throws Exception {

		return itluserDAL.QueryUserByArgs(username, departIds, uaccount, extendcode, ordercode, nowLoginUserId,
				defaultManagerId, start, limit);
	}

	/**
	 * @param ids
	 *            用户ids
	 * @throws Exception
	 */
	public void updateUserDeleteFlag(String ids) throws Exception {

		itluserDAL.updateUserDeleteFlag(ids);
	}

	/**
	 * @param departId
	 *            部门id
	 * @param roleId
	 *            角色id
	 * @param flag
	 *            反选择
	 * @param columlist
	 *            列表
	 * @return
	 * @throws Exception
	 */
	public List queryAuthorizeByDepartIdWithRoleId(Integer departId,
			Integer roleId, boolean flag, String columlist) throws Exception {
		return itluserDAL.queryAuthorizeByDepartIdWithRoleId(departId, roleId,
				flag, columlist);
	}

	public boolean checkUserAccount(String userAccount, String userId)
			throws Exception {
		return itluserDAL.checkUserAccount(userAccount, userId);
	}

	public List queryUserByDepartidForCombox(Integer departId) throws Exception {
		return itluserDAL.queryUserByDepartidForCombox(departId);
	}

	public List queryUserInfoByDepartmentId(Integer departId, Integer nowUserId)
			throws Exception {
		return itluserDAL.queryUserInfoByDepartmentId(departId, nowUserId);
	}

	
}
