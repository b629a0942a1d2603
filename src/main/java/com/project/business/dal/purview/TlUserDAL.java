/*
 * Reads user records with SQL templates injected through setters: each method fills a template's
 * placeholders with formatString or passes bound arguments, then runs it through BaseDAL.
 * QueryUserByArgs builds an " and ..." filter clause from optional criteria and splices it into a
 * shared paged query. The two authorization queries choose between a granted and a not-granted
 * template by a flag.
 */
package com.project.business.dal.purview;

import com.altaza.common.base.BaseDAL;
import com.altaza.common.common.model.Page;
import com.altaza.common.common.model.PageSQL;
import com.altaza.common.common.model.SQLType;
import com.altaza.common.common.model.SimpleSQL;
import com.project.business.idal.purview.ITlUserDAL;

import java.util.List;

public class TlUserDAL extends BaseDAL implements ITlUserDAL {
    
    public TlUserDAL() {
    
    }
    
    public void setQueryUserComboByDepartIdSQL (SimpleSQL queryUserComboByDepartIdSQL) {
    	this.queryUserComboByDepartIdSQL = queryUserComboByDepartIdSQL;
    }
    public void setQueryUserInfoByDepartmentIdSQL (SimpleSQL queryUserInfoByDepartmentIdSQL) {
    	this.queryUserInfoByDepartmentIdSQL = queryUserInfoByDepartmentIdSQL;
    }
    /*
	 * begin 用户管理
	 */
    public void setQueryUserByArgs(PageSQL queryUserByArgs){
    	this.queryUserByArgs = queryUserByArgs;
    }
    public void setGetAuthorizeByDepartIdWithRoleIdSQL(String getAuthorizeByDepartIdWithRoleIdSQL) {
    	this.getAuthorizeByDepartIdWithRoleIdSQL = getAuthorizeByDepartIdWithRoleIdSQL;
    }

    public void setGetNoAuthorizeByDepartIdWithRoleIdSQL(String getNoAuthorizeByDepartIdWithRoleIdSQL) {
    	this.getNoAuthorizeByDepartIdWithRoleIdSQL = getNoAuthorizeByDepartIdWithRoleIdSQL;
    }
    
    public List queryUserComboByDepartId(String departIds) throws Exception {
        // The whole departIds string is passed as one bound argument; it is not split here.
        List list = queryListByArgs(this.queryUserComboByDepartIdSQL, new Object[]{departIds});
        return list;
    }
    
    public List queryUserInfoByDepartmentId(Integer departId, Integer nowUserId) throws Exception {
        return queryListByArgs(this.queryUserInfoByDepartmentIdSQL, new Object[]{departId, departId});
    }
    
	public Page QueryUserByArgs(String username, String departIds, String uaccount 
			, String extendcode, String ordercode, Integer nowLoginUserId,String defaultManagerId
			, Integer start, Integer limit) throws Exception {
		StringBuffer sqlSelect = new StringBuffer();
		// "0" means no department filter; otherwise toIdList parses each id as a number, so
		// departIds, uaccount and username must all be non-null.
		if(!departIds.equals("0")){
			sqlSelect.append(formatString(" and U1.numdepartid in ({0})", new Object[] {toIdList(departIds)}));
		}		
		// quoted filter values have their single quotes doubled so they stay inside the SQL literal
		if (uaccount.trim().length() > 0) {
			// For example, uaccount "o'neil" becomes like '%o''neil%'.
			sqlSelect.append(formatString(" and U1.vc2uaccount like '%{0}%'", new Object[] {uaccount.replace("'", "''")}));
		}
		if (username.trim().length() > 0) {
			sqlSelect.append(formatString(" and U1.Vc2username like '%{0}%'", new Object[] {username.replace("'", "''")}));
		}
		
		if (extendcode != null && !extendcode.equals("")) {
			sqlSelect.append(formatString(" and U1.vc2extendcode = '{0}'", new Object[] {extendcode.replace("'", "''")}));
		}
		if (ordercode !=null && !ordercode.equals("")) {
			sqlSelect.append(formatString(" and U1.vc2ordercode = '{0}'", new Object[] {ordercode.replace("'", "''")}));
		}
		if (defaultManagerId !=null && !defaultManagerId.equals("")) {
			sqlSelect.append(formatString(" and U1.NUMUserId != '{0}'", new Object[] {defaultManagerId.replace("'", "''")}));
		}
		// The logged-in user is always excluded from the result.
		sqlSelect.append(formatString(" and U1.NUMUserId != '{0}'", new Object[] {nowLoginUserId}));
		String quotedUsername = username.replace("'", "''");
		PageSQL pageQuery = queryUserByArgs;
		// countSQL and pageSQL are fields of the shared PageSQL object, so the lock keeps
		// concurrent calls from seeing each other's filled text, and finally restores the
		// templates. Placeholders: {0} username, {1} filter clause, {2} limit, {3} start.
		synchronized (pageQuery) {
			String countTemplate = pageQuery.countSQL;
			String pageTemplate = pageQuery.pageSQL;
			try {
				pageQuery.countSQL = formatString(countTemplate, new Object[] {quotedUsername, sqlSelect});
				pageQuery.pageSQL = formatString(pageTemplate, new Object[] {quotedUsername, sqlSelect, limit, start});
				// A null start or limit throws here, before the query runs.
				Page list = query(pageQuery, Long.parseLong(start.toString()), Long.parseLong(limit.toString()));
				return list;
			} finally {
				pageQuery.countSQL = countTemplate;
				pageQuery.pageSQL = pageTemplate;
			}
		}
	}

	/**
	 * Normalises a comma-separated id list, e.g. " 3, 7" becomes "3,7". A non-numeric or empty
	 * entry throws NumberFormatException, so no SQL runs.
	 */
	private static String toIdList(String departIds) {
		StringBuilder ids = new StringBuilder();
		for (String id : departIds.split(",")) {
			if (ids.length() > 0) {
				ids.append(",");
			}
			ids.append(Long.parseLong(id.trim()));
		}
		return ids.toString();
	}

	public List queryAuthorizeByDepartIdWithRoleId(Integer departId, Integer roleId, boolean flag,
			String columlist) throws Exception {
		if (flag) {
			// columlist is substituted as raw text into {0}, departId into {1} and roleId into
			// {2}.
			return query(
					formatString(this.getAuthorizeByDepartIdWithRoleIdSQL, new Object[] {
							columlist, departId, roleId }), SQLType.SQL);
		} else {
			return query(formatString(this.getNoAuthorizeByDepartIdWithRoleIdSQL, new Object[] {
					columlist, departId, roleId }), SQLType.SQL);
		}
	}
	/*
	 * end 用户管理
	 */
	public PageSQL queryUserByArgs;
	private SimpleSQL queryUserComboByDepartIdSQL;
	private SimpleSQL queryUserInfoByDepartmentIdSQL;
	public String getAuthorizeByDepartIdWithRoleIdSQL;
	public String getNoAuthorizeByDepartIdWithRoleIdSQL;


}
