/*
 * Builds and runs user queries from SQL and HQL templates set through the setters, filling each
 * template's numbered placeholders ({0}, {1}, ...) with call arguments before passing the text to
 * the inherited query and executeUpdate methods. Text arguments that land inside quoted literals
 * go through escapeQuotes first. The paged user search is the one method that changes shared
 * state: it overwrites the count and page templates held in its PageSQL, runs the query, then
 * restores them.
 */
package com.altaza.business.dal.purview;

import com.altaza.business.idal.purview.ITlUserDAL;
import com.altaza.common.base.BaseDAL;
import com.altaza.common.common.model.Page;
import com.altaza.common.common.model.PageSQL;
import com.altaza.common.common.model.SQLType;
import com.altaza.common.common.model.SimpleSQL;

import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TlUserDAL extends BaseDAL implements ITlUserDAL
{
	protected static final Log logger = LogFactory.getLog(ITlUserDAL.class);
	/**
	 * Each template field holds query text with numbered placeholders, assigned through the
	 * setters below and filled on every call.
	 */
	public String queryByNameAndPwd;//查询用户通过用户名和密码
	public String queryUserInfoById;//根据用户ID获取用户信息
	/**
	 * PageSQL carries a separate count template and page template; QueryUserByArgs rewrites both
	 * in place for the duration of one call.
	 */
	public PageSQL queryUserByArgs;//根据参数查询用户
	public String updateUserDeleteFlagSQL;//更新删除标志
	public String getAuthorizeByDepartIdWithRoleIdSQL;//判断用户是否被授权了该角色
	public String getNoAuthorizeByDepartIdWithRoleIdSQL;//判断用户是否未被授权该角色
	public String checkUserAccountSQL;
	public String checkUserAccountByIdSQL;
	public String queryUserByDepartidForComboxSQL;
	/**
	 * This template is handed whole to queryListByArgs together with its arguments rather than
	 * formatted here.
	 */
	public SimpleSQL queryUserInfoByDepartmentIdSQL;

	public void setQueryUserInfoByDepartmentIdSQL(
			SimpleSQL queryUserInfoByDepartmentIdSQL) {
		this.queryUserInfoByDepartmentIdSQL = queryUserInfoByDepartmentIdSQL;
	}
	
	public void setCheckUserAccountByIdSQL(String checkUserAccountByIdSQL) {
		this.checkUserAccountByIdSQL = checkUserAccountByIdSQL;
	}

	public void setQueryUserByDepartidForComboxSQL(
			String queryUserByDepartidForComboxSQL) {
		this.queryUserByDepartidForComboxSQL = queryUserByDepartidForComboxSQL;
	}
	
	/*
	 * 检测userAccount是否已经存在。
	 */
	public void setCheckUserAccountSQL(String checkUserAccountSQL) {
		this.checkUserAccountSQL = checkUserAccountSQL;
	}
	
	public void setGetAuthorizeByDepartIdWithRoleIdSQL(
			String getAuthorizeByDepartIdWithRoleIdSQL) {
		this.getAuthorizeByDepartIdWithRoleIdSQL = getAuthorizeByDepartIdWithRoleIdSQL;
	}

	public void setGetNoAuthorizeByDepartIdWithRoleIdSQL(
			String getNoAuthorizeByDepartIdWithRoleIdSQL) {
		this.getNoAuthorizeByDepartIdWithRoleIdSQL = getNoAuthorizeByDepartIdWithRoleIdSQL;
	}

	/**
	 * Despite the parameter name, this sets the delete-flag template used by updateUserDeleteFlag.
	 */
	public void setUpdateUserDeleteFlagSQL(String deleteUserRoleRelationSQL) {
		this.updateUserDeleteFlagSQL = deleteUserRoleRelationSQL;
	}

	public void setQueryUserByArgs(PageSQL queryUserByArgs) {
		this.queryUserByArgs = queryUserByArgs;
	}

	public void setQueryUserInfoById(String queryUserInfoById) {
		this.queryUserInfoById = queryUserInfoById;
	}

	public void setQueryByNameAndPwd(String queryByNameAndPwd) {
		this.queryByNameAndPwd = queryByNameAndPwd;
	}

	@Override
	public List queryByNameAndPwd(String name, String pwd)throws Exception
	{
		// Name and password are quote-escaped into placeholders 0 and 1, and the text runs as HQL,
		// while the other lookups here run as native SQL.
		String sql = formatString(this.queryByNameAndPwd, new Object[] {escapeQuotes(name), escapeQuotes(pwd)});
		List list = query(sql, SQLType.HQL);
		return list;
	}
	
	@Override
	public List queryUserInfoById(String columnlist,Integer uid)throws Exception
	{
		// columnlist is inserted as given into placeholder 0, so it must already be valid
		// column-list text; uid fills placeholder 1.
		String sql = formatString(this.queryUserInfoById, new Object[] {columnlist,uid});
		List list = query(sql, SQLType.SQL);
		return list;
	}

	@Override
	public Page QueryUserByArgs(String Vc2Username,
			String numDepartId, String Vc2UAccount, String Vc2ExtensionCode,
			String Vc2OrderCode, Integer numUserId, String defaultManagerId,
			Integer start, Integer limit) throws Exception {
		// Each filter fragment starts with " and ", so the templates must place placeholder 1
		// after an existing condition.
		StringBuffer sqlSelect = new StringBuffer();
		// "0" means no department filter; any other value goes inside IN (...) as given, so it is
		// expected to be an id list, e.g. "3,7" gives " and U1.numdepartid in (3,7)".
		if (!numDepartId.equals("0"))
		{
			sqlSelect.append(formatString(" and U1.numdepartid in ({0})",new Object[] { numDepartId.toString()}));
		}
		// Vc2UAccount and Vc2Username must be non-null because trim is called on them; blank or
		// whitespace-only values add no filter.
		if(Vc2UAccount.trim().length()>0)
		{
			// A value such as ab'c becomes like '%ab''c%', so the quote stays inside the literal.
			sqlSelect.append(formatString(" and U1.vc2uaccount like '%{0}%'",new Object[] { escapeQuotes(Vc2UAccount)}));
		}
		if(Vc2Username.trim().length()>0)
		{
			sqlSelect.append(formatString(" and U1.Vc2username like '%{0}%'",new Object[] { escapeQuotes(Vc2Username)}));
		}
		// These three filters accept null and treat null or the exact empty string as absent.
		if (Vc2ExtensionCode != null && !Vc2ExtensionCode.equals(""))
		{
			sqlSelect.append(formatString(" and U1.vc2extendcode = '{0}'",new Object[] { escapeQuotes(Vc2ExtensionCode)}));
		}
		if (Vc2OrderCode != null && !Vc2OrderCode.equals(""))
		{
			sqlSelect.append(formatString(" and U1.vc2ordercode = '{0}'",new Object[] { escapeQuotes(Vc2OrderCode)}));
		}
		if (defaultManagerId != null && !defaultManagerId.equals(""))
		{
			// The manager id is excluded only when given; the unconditional append after it always
			// excludes numUserId.
			sqlSelect.append(formatString(" and U1.NUMUserId != '{0}'",new Object[]	{ escapeQuotes(defaultManagerId) }));
		}
		// 排除当前登录用户
		sqlSelect.append(formatString(" and U1.NUMUserId != '{0}'",new Object[]	{ numUserId }));
		// The templates are saved because formatting overwrites the PageSQL fields; the finally
		// block puts them back so later calls still see the placeholders, even when the query
		// throws.
		String countTemplate = queryUserByArgs.countSQL, pageTemplate = queryUserByArgs.pageSQL;
		try {
			// Both templates get the escaped user name as placeholder 0 and the filter fragment as
			// 1; the page template also takes limit as 2 and start as 3.
			queryUserByArgs.countSQL = formatString(queryUserByArgs.countSQL,
					new Object[] { escapeQuotes(Vc2Username), sqlSelect });
			queryUserByArgs.pageSQL = formatString(queryUserByArgs.pageSQL,
					new Object[] { escapeQuotes(Vc2Username), sqlSelect, limit, start });
			// start and limit must be non-null; they are converted to long through their string
			// form for the paged query.
			Page list = query(queryUserByArgs, Long.parseLong(start.toString()), Long.parseLong(limit.toString()));
			return list;
		} finally {
			queryUserByArgs.countSQL = countTemplate;
			queryUserByArgs.pageSQL = pageTemplate;
		}
	}
	
	@Override
	public void updateUserDeleteFlag(String ids) throws Exception
	{
		// ids passes through the inherited checkIdList before filling placeholder 0; the
		// affected-row count is not returned.
		executeUpdate(formatString(this.updateUserDeleteFlagSQL, new Object[] { checkIdList(ids)}),
				SQLType.SQL);
	}

	/* 
	 * 判断用户是否被授权了当前勾选的角色
	 */
	@Override
	public List queryAuthorizeByDepartIdWithRoleId(Integer numDepartmentId,
			Integer numRoleId, boolean isAll, String columnList)
			throws Exception {
		// true picks the authorized-users template, false the not-authorized one; both take column
		// list, department id and role id in that order.
		if (isAll) {
			return query(
					formatString(getAuthorizeByDepartIdWithRoleIdSQL , new Object[] {columnList, numDepartmentId, numRoleId}),
					SQLType.SQL);
		} else {
			return query(
					formatString(getNoAuthorizeByDepartIdWithRoleIdSQL , new Object[] {columnList, numDepartmentId, numRoleId}),
					SQLType.SQL);
		}
	}

	@Override
	public boolean checkUserAccount(String userAccount, String userId) throws Exception {
		// An empty userId selects the template for an account with no id yet, any other value the
		// one that also takes the id; userId must be non-null.
		String sql = "";
		if (userId.equals("")) {
			sql = formatString(this.checkUserAccountSQL,new Object[] { escapeQuotes(userAccount), escapeQuotes(userId)});
		}
		else {
			sql = formatString(this.checkUserAccountByIdSQL,new Object[] { escapeQuotes(userAccount), escapeQuotes(userId)});
		}
		List list = query(sql, SQLType.SQL);
		boolean flag = false;
		// The result is true only when the first row's NUMS column is not "0", e.g. NUMS 2 gives
		// true; an empty result gives false.
		if (list.size() > 0) {
			Map map = (Map)list.get(0);
			if(!map.get("NUMS").toString().equals("0")){
				flag = true;
			} 
		}
		return flag;
	}
	
	@Override
	public List queryUserByDepartidForCombox(Integer departId) throws Exception {   
		String departWherePart = "";
		// A null departId leaves placeholder 0 empty so no department filter applies; 5 gives "
		// and tl.numdepartid = 5".
		if(departId!=null){
			departWherePart = " and tl.numdepartid = " + departId;
		}
		String sql = formatString(this.queryUserByDepartidForComboxSQL, new Object[] { departWherePart});
		return query(sql, SQLType.SQL);
	}
	
	@Override
	public List queryUserInfoByDepartmentId(Integer departmentId, Integer nowUserId) throws Exception {
		// departmentId fills both arguments of the template.
		return this.queryListByArgs(this.queryUserInfoByDepartmentIdSQL, new Object[] {departmentId, departmentId});
	}

	/**
	 * Doubles each single quote so the value stays inside its quoted literal, e.g. O'Neil becomes
	 * O''Neil; null is returned as null.
	 */
	private static String escapeQuotes(String value) {
		return value == null ? null : value.replace("'", "''");
	}
}
