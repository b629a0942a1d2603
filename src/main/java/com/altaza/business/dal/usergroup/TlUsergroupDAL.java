/*
 * Runs the user-group data queries of the business layer: each public method picks one of the SQL
 * definitions held in the fields and hands it, with the caller's arguments, to the inherited
 * BaseDAL helpers for paged, list, update or raw-SQL execution. The SQL fields are filled through
 * the setters before any query method runs, since every method reads its field without checking
 * it. A few methods add logic of their own: building a where suffix from optional ids, choosing a
 * query by user type, list type or result type, and reading a single count from the first result
 * row.
 */
package com.altaza.business.dal.usergroup;

import com.altaza.business.idal.usergroup.ITlUsergroupDAL;
import com.altaza.business.model.usergroup.TlUsergroup;
import com.altaza.common.base.BaseDAL;
import com.altaza.common.common.model.Page;
import com.altaza.common.common.model.PageSQL;
import com.altaza.common.common.model.PageSQL4PartList;
import com.altaza.common.common.model.SQLType;
import com.altaza.common.common.model.SimpleSQL;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TlUsergroupDAL extends BaseDAL implements ITlUsergroupDAL {

	protected static final Log logger = LogFactory
			.getLog(TlUsergroupDAL.class);

	public PageSQL4PartList getUserGroupByArgsSQL;
	/**
	 * Used by queryOperateDetail, not by a member query method.
	 */
	public PageSQL4PartList queryMemberByArgsSQL;
	public String queryUserGroupNumsSQL;//查询群成员数量
	public String queryUserGroupMembersSQL; //查询群成员
	/**
	 * The three mobile queries are chosen by queryUserGroupByMobile according to the caller's user
	 * type.
	 */
	public PageSQL4PartList queryUserGroupByMobileSQL; //查询mobile存在哪些有效分组
	public PageSQL4PartList queryUserGroupByMobile_ManagerSQL; //查询mobile存在哪些有效分组
	public PageSQL4PartList queryUserGroupByMobile_UserSQL; //查询mobile存在哪些有效分组
	public PageSQL4PartList queryUserGroupWhiteByMobileSQL;
	public PageSQL4PartList queryUserGroupBlackByMobileSQL;
	public SimpleSQL queryUserGroupByUserIdSQL;
	
	public SimpleSQL queryUserGroupByDepartIdSQL;//根据部门查询分组
	public SimpleSQL countUseryGroupMembersByGroupIdsSQL;  //查询多个群中的群成员的数量
	public SimpleSQL countSMSUseryGroupMembersByGroupIdsSQL;  //查询多个群中的群成员的数量
	/**
	 * Templates for queryLogDetail: this one when successType is neither 0 nor 1, the two below
	 * for 0 and 1.
	 */
	public String queryLogDetail;
	public String queryLogDetailFailed;
	public String queryLogDetailSuccess;

	public void setCountSMSUseryGroupMembersByGroupIdsSQL(
			SimpleSQL countSMSUseryGroupMembersByGroupIdsSQL) {
		this.countSMSUseryGroupMembersByGroupIdsSQL = countSMSUseryGroupMembersByGroupIdsSQL;
	}
	public void setCountUseryGroupMembersByGroupIdsSQL(
			SimpleSQL countUseryGroupMembersByGroupIdsSQL) {
		this.countUseryGroupMembersByGroupIdsSQL = countUseryGroupMembersByGroupIdsSQL;
	}
	public void setQueryUserGroupByUserIdSQL(
			SimpleSQL queryUserGroupByUserIdSQL) {
		this.queryUserGroupByUserIdSQL = queryUserGroupByUserIdSQL;
	}
	public void setQueryUserGroupBlackByMobileSQL(
			PageSQL4PartList queryUserGroupBlackByMobileSQL) {
		this.queryUserGroupBlackByMobileSQL = queryUserGroupBlackByMobileSQL;
	}
	public void setQueryUserGroupWhiteByMobileSQL(
			PageSQL4PartList queryUserGroupWhiteByMobileSQL) {
		this.queryUserGroupWhiteByMobileSQL = queryUserGroupWhiteByMobileSQL;
	}
	public void setQueryUserGroupByMobile_UserSQL(
			PageSQL4PartList queryUserGroupByMobileUserSQL) {
		queryUserGroupByMobile_UserSQL = queryUserGroupByMobileUserSQL;
	}
	public void setQueryUserGroupByMobile_ManagerSQL(
			PageSQL4PartList queryUserGroupByMobileManagerSQL) {
		queryUserGroupByMobile_ManagerSQL = queryUserGroupByMobileManagerSQL;
	}
	public void setQueryUserGroupByMobileSQL(
			PageSQL4PartList queryUserGroupByMobileSQL) {
		this.queryUserGroupByMobileSQL = queryUserGroupByMobileSQL;
	}
	public void setQueryUserGroupMembersSQL(String queryUserGroupMembersSQL) {
		this.queryUserGroupMembersSQL = queryUserGroupMembersSQL;
	}
	public void setQueryUserGroupNumsSQL(String queryUserGroupNumsSQL) {
		this.queryUserGroupNumsSQL = queryUserGroupNumsSQL;
	}
	public void setQueryMemberByArgsSQL(PageSQL4PartList queryMemberByArgsSQL) {
		this.queryMemberByArgsSQL = queryMemberByArgsSQL;
	}
	public void setGetUserGroupByArgsSQL(PageSQL4PartList getUserGroupByArgsSQL) {
		this.getUserGroupByArgsSQL = getUserGroupByArgsSQL;
	}
	public void setQueryUserSQL(SimpleSQL queryUserSQL) {
		this.queryUserSQL = queryUserSQL;
	}
	public void setQueryRoleSQL(SimpleSQL queryRoleSQL) {
		this.queryRoleSQL = queryRoleSQL;
	}
	public void setUpdateUserGroupByIdsSQL(SimpleSQL updateUserGroupByIdsSQL) {
		this.updateUserGroupByIdsSQL = updateUserGroupByIdsSQL;
	}
	public void setQueryByNameSS(SimpleSQL queryByNameSS) {
		this.queryByNameSS = queryByNameSS;
	}
	public void setQueryByArgsString(String queryByArgsString) {
		this.queryByArgsString = queryByArgsString;
	}
	public void setQueryByArgsPS(PageSQL queryByArgsPS) {
		this.queryByArgsPS = queryByArgsPS;
	}
	public void setUpdateSS(SimpleSQL updateSS) {
		this.updateSS = updateSS;
	}
	
	
	
	/*根据部门查询分组 begin */
	public void setQueryUserGroupByDepartIdSQL(SimpleSQL queryUserGroupByDepartIdSQL) {
		this.queryUserGroupByDepartIdSQL = queryUserGroupByDepartIdSQL;
	}
	
	
	/* 根据部门id和角色集合查找可访问用户组*/
	@Override
	public List queryUserGroupByDepartId(String roleIds, Integer departId)
			throws Exception {
		// roleIds is bound as one string placed before departId, so the SQL must take its
		// parameters in that order.
		return queryListByArgs(this.queryUserGroupByDepartIdSQL, new Object[] {
				roleIds, departId });
	}
	/*根据部门查询分组 end */
	
	public SimpleSQL updateUserGroupByIdsSQL;
	public SimpleSQL queryByNameSS;
	public String queryByArgsString;
	public PageSQL queryByArgsPS;
	public SimpleSQL updateSS;

	@Override
	public List<TlUsergroup> queryByName(Object... args) throws Exception {
		List<TlUsergroup> list = queryListByArgs(queryByNameSS, args);
		return list;
	}

	@Override
	public Page queryByTime(Long start, Long limit, Object... args)
			throws Exception {
		// start and limit pass straight through, and args fill the query's parameters in order.
		Page _page = queryPageByArgs(queryByArgsPS, start, limit, args);
		return _page;
	}

	@Override
	public int executeUpdateByName(Object... args) throws Exception {
		int _count = executeUpdateByArgs(updateSS, args);
		return _count;
	}
	

	@Override
	public Page queryUserGroupByArgs(Long start, Long limit,
			Object... args) throws Exception {
		return queryPageByArgs(getUserGroupByArgsSQL, start, limit, args);
	}

	
	
	

	@Override
	public int updateUserGroupByIds(Object... args) throws Exception {
		return executeUpdateByArgs(updateUserGroupByIdsSQL, args);
	}

	@Override
	public Page queryOperateDetail(Long start, Long limit,
			Object... args) throws Exception {
		// Operation details come from queryMemberByArgsSQL.
		return queryPageByArgs(queryMemberByArgsSQL, start, limit, args);
	}


	/***************************查询群成员数量**************************************/
	@Override
	public List<?> queryUserGroupNums(Integer numGroupId, Integer numDepartId,Integer numUserId)throws Exception {

		// Conditions start empty and each non-null id appends one " and ..." clause in the order
		// user, group, department; with all three null the template gets an empty suffix, while
		// group 7 and user 3 give " and dg.DSERID =3 and dg.NUMUSERGROUPID=7".
		String where = "";
		if (numUserId!=null) {
			where += " and dg.DSERID =" + numUserId;
		} 
		if (numGroupId!=null) {
			where += " and dg.NUMUSERGROUPID="+ numGroupId;
		} 
		if (numDepartId!=null) {
			where += " and dg.numdepartid =" + numDepartId;
		}
		
		// 给统计语句加上后缀条件.
		String sql = formatString(queryUserGroupNumsSQL, where);
		// Runs as plain SQL text with no bound parameters, since the values are already written
		// into the string.
		return query(sql, SQLType.SQL);
	}


	/*******************查询群成员********************************/
	@Override
	public List<?> queryUserGroupMembers(String column, Integer numGroupId)throws Exception {
		// column and numGroupId are written into the template text by formatString in that order,
		// and the result runs as plain SQL.
		return query(formatString(queryUserGroupMembersSQL,column,numGroupId), SQLType.SQL);
	}

	
	@Override
	public Page queryUserGroupByMobile(Integer start, Integer limit, String numUserType, Integer userID,Object... args) throws Exception {
		Page page = null;
		// args[0] must hold the mobile number; it is the first bound value in every branch.
		String vc2Mobile = args[0].toString();
		// numUserType must be non-null, as equals is called on it; any value other than "-1" or
		// "1" falls to the per-user branch.
		if (numUserType.equals("-1"))//系统管理员,可以查看所有用户组的
		{
			// The Integer start and limit are turned into Long through their string form for
			// queryPageByArgs.
			page = queryPageByArgs(queryUserGroupByMobileSQL,Long.parseLong(start.toString()), Long.parseLong(limit.toString()),new Object[]{vc2Mobile});
		}
		else if (numUserType.equals("1"))//企业管理员,只能查看本企业的用户组
		{
			// The pair bound after the mobile takes args[2] first and args[1] second.
			String[] tempArgs = new String[]{args[2].toString(),args[1].toString()};
			page = queryPageByArgs(queryUserGroupByMobile_ManagerSQL,Long.parseLong(start.toString()), Long.parseLong(limit.toString()),new Object[]{vc2Mobile,tempArgs});
		} else//企业用户,只能查看本人员的用户组
		{		
			// The user's id fills both slots of the pair, so userID must be non-null here.
			String[] tempArgs = new String[]{userID.toString(),userID.toString()};
			page = queryPageByArgs(queryUserGroupByMobile_UserSQL,Long.parseLong(start.toString()), Long.parseLong(limit.toString()),new Object[]{vc2Mobile,tempArgs});
		} 
		return page;
	}
	
	@Override
	public Page queryUserGroupBlackWhiteByMobile(Long start, Long limit,
			int type, Object... args) throws Exception {
		// Only type 1 selects the white list; any other value, 0 or 2 alike, gets the black list
		// query.
		if (type == 1) {
			return queryPageByArgs(queryUserGroupWhiteByMobileSQL, start, limit, args);
		}
		
		return queryPageByArgs(queryUserGroupBlackByMobileSQL, start, limit, args);
	}	
	
	
	/**     根据用户id和角色集合查找可访问用户组**/
	@Override
	public List<?> queryUserGroupByUserId(String roleIds, Integer userId)
	throws Exception {
		return queryListByArgs(this.queryUserGroupByUserIdSQL, new Object[]{roleIds,userId});		
	}
	
	@Override
	public int countUseryGroupMembersByGroupIds(String userGroupIds) throws Exception {
		// Returns 0 when the query yields no rows.
		int reNumbers = 0;
		List<?> list = this.queryListByArgs(this.countUseryGroupMembersByGroupIdsSQL, new Object[]{userGroupIds});
		// Only the first row is read, and each of its column values is parsed in turn, so the last
		// one iterated wins; a row such as {CNT=12} gives 12, and a value whose string form is not
		// an int makes parseInt throw.
		if (list.size() > 0) {
			Map _map = (Map) list.get(0);
			Iterator _it = _map.entrySet().iterator();
			while (_it.hasNext()) {
				Map.Entry entry = (Map.Entry) _it.next();
				reNumbers = Integer.parseInt(entry.getValue().toString());
			}
		}
		return reNumbers;
	}
	/*查询用户的权限*/
	public SimpleSQL queryUserSQL;    
	@Override
	public List queryByUser(Integer userId) throws Exception {				
		return queryListByArgs(queryUserSQL,new Object[]{userId});
	}
	
	/**
	 * Filled by setQueryRoleSQL; roleIds is bound as one string, not split into separate values.
	 */
	public SimpleSQL queryRoleSQL;
	@Override
	public List queryByRole(String roleIds) throws Exception {
				
		return queryListByArgs(queryRoleSQL,new Object[]{roleIds});		
	}
	/*查询用户的权限 end */

	@Override
	public List queryLogDetail(Integer id, Integer successType)
			throws Exception {
			// successType must be non-null, since comparing it with 0 unboxes it; 0 picks the
			// failed-only template, 1 the success-only one, and the id is written into the text by
			// formatString.
			if(successType==0){
				return query(formatString(this.queryLogDetailFailed,id), SQLType.SQL);
			}else if(successType==1){
				return query(formatString(this.queryLogDetailSuccess,id), SQLType.SQL);
			}
		// Any successType other than 0 or 1 reaches the general log detail template.
		return query(formatString(this.queryLogDetail,id), SQLType.SQL);
	}

	public void setQueryLogDetail(String queryLogDetail) {
		this.queryLogDetail = queryLogDetail;
	}
	
	public void setQueryLogDetailFailed(String queryLogDetailFailed) {
		this.queryLogDetailFailed = queryLogDetailFailed;
	}
	
	public void setQueryLogDetailSuccess(String queryLogDetailSuccess) {
		this.queryLogDetailSuccess = queryLogDetailSuccess;
	}
	
	@Override
	public int countSMSUseryGroupMembersByGroupIds(String userGroupIds) throws Exception {
		// Same first-row, last-column reading as countUseryGroupMembersByGroupIds, here against
		// the SMS member count query.
		int reNumbers = 0;
		List<?> list = this.queryListByArgs(this.countSMSUseryGroupMembersByGroupIdsSQL, new Object[]{userGroupIds});
		if (list.size() > 0) {
			Map _map = (Map) list.get(0);
			Iterator _it = _map.entrySet().iterator();
			while (_it.hasNext()) {
				Map.Entry entry = (Map.Entry) _it.next();
				reNumbers = Integer.parseInt(entry.getValue().toString());
			}
		}
		return reNumbers;
	}

}
