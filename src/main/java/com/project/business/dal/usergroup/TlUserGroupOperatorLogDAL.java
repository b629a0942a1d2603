/*
 * Paged queries over three kinds of operation log: custom user-group attributes, whitelist
 * settings and blacklist settings. Each kind has three injected PageSQL4PartList statements: one
 * for user type "-1" that reads all logs, one for types "1" and "4" (commented as owning manager),
 * and one for every other type (commented as administrator or auditor). Each query method checks
 * the user-type string, picks the statement, and passes the first three args plus, for the scoped
 * cases, one extra scoping value to the inherited queryPageByArgs with the given start and limit.
 */
package com.project.business.dal.usergroup;

import com.altaza.common.base.BaseDAL;
import com.altaza.common.common.model.Page;
import com.altaza.common.common.model.PageSQL4PartList;
import com.project.business.idal.usergroup.ITlUserGroupOperatorLogDAL;

/**
 * 自定义属性操作日志表（包含名单设置日志）DAL类
 */

public class TlUserGroupOperatorLogDAL extends BaseDAL implements ITlUserGroupOperatorLogDAL{

	private static final long serialVersionUID = 6700289839471148948L;

	/**
	 * Statement for user type "-1"; it is bound only with args[0..2].
	 */
	private PageSQL4PartList queryUserGroupLogByArgsSQL;
	//归属经理
	private PageSQL4PartList queryUserGroupLogByArgsSQL_ManagerSQL;
	//管理员/审核员
	private PageSQL4PartList queryUserGroupLogByArgsSQL_UserSQL;
	/**
	 * 白名单
	 */
	private PageSQL4PartList queryWhiteLogByArgsSQL;
	//归属经理
	private PageSQL4PartList queryWhiteLogByArgsSQL_ManagerSQL;
	//管理员/审核员
	private PageSQL4PartList queryWhiteLogByArgsSQL_UserSQL;
	/**
	 * 黑名单
	 */
	private PageSQL4PartList queryBlackLogByArgsSQL;
	//归属经理
	private PageSQL4PartList queryBlackLogByArgsSQL_ManagerSQL;
	//管理员/审核员
	private PageSQL4PartList queryBlackLogByArgsSQL_UserSQL;

	public PageSQL4PartList getQueryUserGroupLogByArgsSQL() {
		return queryUserGroupLogByArgsSQL;
	}

	public PageSQL4PartList getQueryUserGroupLogByArgsSQL_ManagerSQL() {
		return queryUserGroupLogByArgsSQL_ManagerSQL;
	}

	public PageSQL4PartList getQueryUserGroupLogByArgsSQL_UserSQL() {
		return queryUserGroupLogByArgsSQL_UserSQL;
	}

	public void setQueryUserGroupLogByArgsSQL_ManagerSQL(
			PageSQL4PartList queryUserGroupLogByArgsSQL_ManagerSQL) {
		this.queryUserGroupLogByArgsSQL_ManagerSQL = queryUserGroupLogByArgsSQL_ManagerSQL;
	}

	public void setQueryUserGroupLogByArgsSQL_UserSQL(
			PageSQL4PartList queryUserGroupLogByArgsSQL_UserSQL) {
		this.queryUserGroupLogByArgsSQL_UserSQL = queryUserGroupLogByArgsSQL_UserSQL;
	}

	public void setQueryUserGroupLogByArgsSQL(
			PageSQL4PartList queryUserGroupLogByArgsSQL) {
		this.queryUserGroupLogByArgsSQL = queryUserGroupLogByArgsSQL;
	}

	public PageSQL4PartList getQueryWhiteLogByArgsSQL() {
		return queryWhiteLogByArgsSQL;
	}

	public void setQueryWhiteLogByArgsSQL(
			PageSQL4PartList queryWhiteLogByArgsSQL) {
		this.queryWhiteLogByArgsSQL = queryWhiteLogByArgsSQL;
	}

	public PageSQL4PartList getQueryWhiteLogByArgsSQL_ManagerSQL() {
		return queryWhiteLogByArgsSQL_ManagerSQL;
	}

	public void setQueryWhiteLogByArgsSQL_ManagerSQL(
			PageSQL4PartList queryWhiteLogByArgsSQL_ManagerSQL) {
		this.queryWhiteLogByArgsSQL_ManagerSQL = queryWhiteLogByArgsSQL_ManagerSQL;
	}

	public PageSQL4PartList getQueryWhiteLogByArgsSQL_UserSQL() {
		return queryWhiteLogByArgsSQL_UserSQL;
	}

	public void setQueryWhiteLogByArgsSQL_UserSQL(
			PageSQL4PartList queryWhiteLogByArgsSQL_UserSQL) {
		this.queryWhiteLogByArgsSQL_UserSQL = queryWhiteLogByArgsSQL_UserSQL;
	}

	public PageSQL4PartList getQueryBlackLogByArgsSQL() {
		return queryBlackLogByArgsSQL;
	}

	public void setQueryBlackLogByArgsSQL(PageSQL4PartList queryBlackLogByArgsSQL) {
		this.queryBlackLogByArgsSQL = queryBlackLogByArgsSQL;
	}

	public PageSQL4PartList getQueryBlackLogByArgsSQL_ManagerSQL() {
		return queryBlackLogByArgsSQL_ManagerSQL;
	}

	public void setQueryBlackLogByArgsSQL_ManagerSQL(
			PageSQL4PartList queryBlackLogByArgsSQL_ManagerSQL) {
		this.queryBlackLogByArgsSQL_ManagerSQL = queryBlackLogByArgsSQL_ManagerSQL;
	}

	public PageSQL4PartList getQueryBlackLogByArgsSQL_UserSQL() {
		return queryBlackLogByArgsSQL_UserSQL;
	}

	public void setQueryBlackLogByArgsSQL_UserSQL(
			PageSQL4PartList queryBlackLogByArgsSQL_UserSQL) {
		this.queryBlackLogByArgsSQL_UserSQL = queryBlackLogByArgsSQL_UserSQL;
	}

	/**
	 * numUserType must be non-null, or equals throws. Type "-1" needs at least three args. Type
	 * "1" or "4" needs five. Any other type needs a non-null userID.
	 */
	public Page queryUserGroupLogByArgs(Long start, Long limit,String numUserType,Integer userID,Object...args) throws Exception{
		Page page = null;
		//查看所有操作日志
		if(numUserType.equals("-1")){
			// The all-logs case applies only the three common filters, with no scope restriction.
			page = queryPageByArgs(queryUserGroupLogByArgsSQL, start, limit, 
					new Object[]{args[0],args[1],args[2]});
		}else if(numUserType.equals("1")||numUserType.equals("4")){
			// The order is reversed on purpose: with args {a,b,c,x,y}, the fourth bound value
			// becomes the array {"y","x"}, so args[4] fills the first scope slot and args[3] the
			// second.
			String[] tempArgs={args[4].toString(),args[3].toString()};
			page = queryPageByArgs(queryUserGroupLogByArgsSQL_ManagerSQL, start, limit, 
					new Object[]{args[0],args[1],args[2],tempArgs});
		}else{
			// The same user id fills both scope slots, so a user sees only logs matched on either
			// slot by their own id.
			String[] tempArgs={userID.toString(),userID.toString()};
			page = queryPageByArgs(queryUserGroupLogByArgsSQL_UserSQL, start, limit, 
					new Object[]{args[0],args[1],args[2],tempArgs});
		}
		return page;
	}

	/**
	 * The user type comes from args[3] and must be a String, or the cast fails. Type "-1" uses
	 * args[0..3]. The other two branches also read args[4] or args[5], so callers pass six values
	 * when the type may be "1" or "4".
	 */
	public Page queryWhiteLogByArgs(Long start, Long limit,Object...args) throws Exception{
		Page page = null;
		String numUserType=(String)args[3];
		if(numUserType.equals("-1")){
			page = queryPageByArgs(queryWhiteLogByArgsSQL, start, limit, new Object[]{
					args[0],args[1],args[2]
			});
		}else if(numUserType.equals("1")||numUserType.equals("4")){
			// The manager scope is args[5], converted to a String.
			page = queryPageByArgs(queryWhiteLogByArgsSQL_ManagerSQL, start, limit, new Object[]{
					args[0],args[1],args[2],args[5].toString()
			});
		}else{
			// The non-manager scope is args[4], unlike the user-group query, which takes the
			// userID parameter here.
			page = queryPageByArgs(queryWhiteLogByArgsSQL_UserSQL, start, limit, new Object[]{
					args[0],args[1],args[2],args[4].toString()
			});
		}
		return page;
	}

	/**
	 * Uses the same argument layout and type rules as queryWhiteLogByArgs, only against the
	 * blacklist statements.
	 */
	public Page queryBlackLogByArgs(Long start, Long limit,Object...args) throws Exception{
		Page page = null;
		String numUserType=(String)args[3];
		if(numUserType.equals("-1")){
			page = queryPageByArgs(queryBlackLogByArgsSQL,start,limit,new Object[]{
					args[0],args[1],args[2]
			});
		}else if(numUserType.equals("1")||numUserType.equals("4")){
			page = queryPageByArgs(queryBlackLogByArgsSQL_ManagerSQL,start,limit,new Object[]{
					args[0],args[1],args[2],args[5].toString()
			});
		}else{
			page = queryPageByArgs(queryBlackLogByArgsSQL_UserSQL,start,limit,new Object[]{
					args[0],args[1],args[2],args[4].toString()
			});
		}
		return page;
	}
}
