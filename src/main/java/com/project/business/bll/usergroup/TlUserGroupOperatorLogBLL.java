/*
 * Business logic for operation logs of custom attributes, including whitelist and blacklist
 * setting logs. initalize must run before any query: it looks up the DAL bean from the context and
 * also installs it as mainDAL for the inherited base operations. Each query passes its arguments
 * through unchanged, so the DAL decides which SQL runs.
 */
package com.project.business.bll.usergroup;

import com.altaza.common.base.BaseBLL;
import com.altaza.common.common.model.Page;
import com.project.business.ibll.usergroup.ITlUserGroupOperatorLogBLL;
import com.project.business.idal.usergroup.ITlUserGroupOperatorLogDAL;

/**
 * 自定义属性操作日志表（包含名单设置日志）业务逻辑类
 */

public class TlUserGroupOperatorLogBLL extends BaseBLL implements ITlUserGroupOperatorLogBLL{
	
	ITlUserGroupOperatorLogDAL  userGroupOperatorLogDAL;
	
	public void initalize() throws Exception{
		userGroupOperatorLogDAL = (ITlUserGroupOperatorLogDAL)ctx.getBean("userGroupOperatorLogDAO",ITlUserGroupOperatorLogDAL.class);
		this.mainDAL = userGroupOperatorLogDAL;
	}
	
	/**
	 * vc2UserType and userID are passed straight through; the DAL uses the user type to choose
	 * between the all-logs, manager and user statements.
	 */
	public Page queryUserGroupLogByArgs(Long start, Long limit,String vc2UserType,Integer userID,Object...args) throws Exception{
		return userGroupOperatorLogDAL.queryUserGroupLogByArgs(start, limit, vc2UserType, userID, args);
	}

	public Page queryWhiteLogByArgs(Long start, Long limit, Object...args) throws Exception{
		return userGroupOperatorLogDAL.queryWhiteLogByArgs(start, limit, args);
	}

	public Page queryBlackLogByArgs(Long start, Long limit, Object...args) throws Exception{
		return userGroupOperatorLogDAL.queryBlackLogByArgs(start, limit, args);
	}
}
