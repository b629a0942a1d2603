/*
 * Department data access built on plain string templates, plus one paged template, that the
 * setters inject into public fields. Most methods fill a template with the inherited formatString,
 * passing values in placeholder order, and run it as native SQL through the inherited query or
 * executeUpdate. The parent-id lookup is the one that runs as HQL. The yes/no checks read a count
 * from the "NUMS" key of the first returned row and treat an empty result as false or zero. The
 * fuzzy name search overwrites the shared paged template while it runs and restores it before
 * returning.
 */
package com.altaza.business.dal.purview;

import com.altaza.business.idal.purview.ITlDepartmentDAL;
import com.altaza.common.base.BaseDAL;
import com.altaza.common.common.model.Page;
import com.altaza.common.common.model.PageSQL;
import com.altaza.common.common.model.SQLType;

import java.util.List;
import java.util.Map;

/**
 * 模块名称：部门DAL 功能说明：数据库操作
 * 
 */
public class TlDepartmentDAL extends BaseDAL implements ITlDepartmentDAL {

	/**
	 * One-placeholder template for the department id; getDepartmentIdByParentId runs it as HQL,
	 * unlike the other templates here.
	 */
	public String queryListByDepartmentidByparentid;

	public PageSQL queryPageByDepartmentName;

	public String queryListByDepartmentTree;

	public String querycount_HasChild;

	public String queryListByDepartId;

	public String deleteDepartment;

	public String isExistsNextLevelByDepartmentId;

	public String getNoDeleteUserCountByDepartId;

	public String getFuncRoleByDepartId;

	public String getUserGroupCountByDepartId;

	/**
	 * 查询有权限的部门SQL
	 */
	public String getAuthorizeByDepartIdWithRoleIdSQL;

	/**
	 * 查询无权限的部门SQL
	 */
	public String getNoAuthorizeByDepartIdWithRoleIdSQL;

	/**
	 * 部门名称是否存在SQL
	 */
	public String checkDepartmentNameSQL;

	/**
	 * 通过部门ID判断 部门名称是否存在SQL
	 */
	public String checkDepartmentNameByIdSQL;

	/**
	 * 设置判断部门名称是否存在SQL
	 * 
	 * @param checkDepartmentNameSQL
	 *            checkDepartmentNameSQL
	 */
	public void setCheckDepartmentNameSQL(String checkDepartmentNameSQL) {
		this.checkDepartmentNameSQL = checkDepartmentNameSQL;
	}

	/**
	 * 设置通过部门ID判断部门名称是否存在SQL
	 * 
	 * @param checkDepartmentNameByIdSQL
	 *            checkDepartmentNameByIdSQL
	 */
	public void setCheckDepartmentNameByIdSQL(String checkDepartmentNameByIdSQL) {
		this.checkDepartmentNameByIdSQL = checkDepartmentNameByIdSQL;
	}

	/**
	 * 设置通过部门Id和角色Id，查询有权限的部门
	 * 
	 * @param getAuthorizeByDepartIdWithRoleIdSQL
	 *            getAuthorizeByDepartIdWithRoleIdSQL
	 */
	public void setGetAuthorizeByDepartIdWithRoleIdSQL(
			String getAuthorizeByDepartIdWithRoleIdSQL) {
		this.getAuthorizeByDepartIdWithRoleIdSQL = getAuthorizeByDepartIdWithRoleIdSQL;
	}

	/**
	 * 设置通过部门Id和角色Id，查询无权限的部门
	 * 
	 * @param getNoAuthorizeByDepartIdWithRoleIdSQL
	 *            getNoAuthorizeByDepartIdWithRoleIdSQL
	 */
	public void setGetNoAuthorizeByDepartIdWithRoleIdSQL(
			String getNoAuthorizeByDepartIdWithRoleIdSQL) {
		this.getNoAuthorizeByDepartIdWithRoleIdSQL = getNoAuthorizeByDepartIdWithRoleIdSQL;
	}

	/**
	 * 设置部门列表查询，通过部门Id。
	 */
	public void setQueryListByDepartId(String queryListByDepartId) {
		this.queryListByDepartId = queryListByDepartId;
	}

	/**
	 * 查询部门列表，通过父部门。
	 */
	public void setQueryListByDepartmentidByparentid(
			String queryListByDepartmentidByparentid) {
		this.queryListByDepartmentidByparentid = queryListByDepartmentidByparentid;
	}

	@Override
	public List getDepartmentIdByParentId(Integer departmentid)
			throws Exception {
		String queryString = formatString(queryListByDepartmentidByparentid,
				new Object[] { departmentid });
		return query(queryString, SQLType.HQL);
	}

	/**
	 * 设置分页SQL，模糊查询部门名称。
	 */
	public void setQueryPageByDepartmentName(PageSQL queryPageByDepartmentName) {
		this.queryPageByDepartmentName = queryPageByDepartmentName;
	}

	@Override
	public Page FuzzyQueryDepartmentByName(String namekey, String departIds,
			String departId, Integer start, Integer limit) throws Exception {

		// A non-blank id becomes an exclusion clause, so " 12 " turns into " AND NUMDEPARTID
		// !=12", and a blank id is passed on unchanged. Both id strings must be non-null because
		// trim is called on them, and parseLong throws NumberFormatException on non-numeric text.
		if (departId.trim().length() > 0) {
			departId = " AND NUMDEPARTID !=" + Long.parseLong(departId.trim());
		}
		// With no id list the filter " !=0" is used; otherwise "5, 8" becomes " in (5,8)".
		if (departIds.trim().length() == 0) {
			departIds = " !=0";
		} else { 
			departIds = " in (" + toIdList(departIds) + ")";
		}
		if (namekey != null) {
			// Doubling single quotes keeps a name such as O'Neil a single quoted literal, O''Neil,
			// once it is spliced into the SQL text.
			namekey = namekey.replace("'", "''");
		}
		// 查询后恢复SQL模板，以便下次调用重新格式化
		String countTemplate = queryPageByDepartmentName.countSQL;
		String pageTemplate = queryPageByDepartmentName.pageSQL;
		// Both templates are formatted in place on the shared PageSQL object. The finally block
		// puts the saved text back even when the query throws; without it the next call would
		// format text that is already filled.
		try {
			queryPageByDepartmentName.countSQL = formatString(
					queryPageByDepartmentName.countSQL, new Object[] { namekey,
							departIds, departId});
			// The page template takes limit before start, while the count template takes only the
			// three filter values.
			queryPageByDepartmentName.pageSQL = formatString(
					queryPageByDepartmentName.pageSQL, new Object[] { namekey,
							departIds, departId,  limit, start});
			// start and limit go through toString and parseLong to become the long offset and size
			// that the inherited paged query takes; a null value throws here.
			Page list = query(queryPageByDepartmentName, Long.parseLong(start
					.toString()), Long.parseLong(limit.toString()));
			return list;
		} finally {
			queryPageByDepartmentName.countSQL = countTemplate;
			queryPageByDepartmentName.pageSQL = pageTemplate;
		}
	}

	/**
	 * 将逗号分隔的部门ID列表规范为数字列表。
	 */
	private static String toIdList(String ids) {
		// Each piece is trimmed, parsed as a long and joined with commas, so " 3,14 " gives
		// "3,14". split drops trailing empty pieces, so "3,14," also gives "3,14", but an inner
		// empty piece as in "3,,14" makes parseLong throw.
		StringBuilder sb = new StringBuilder();
		for (String id : ids.split(",")) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(Long.parseLong(id.trim()));
		}
		return sb.toString();
	}

	/**
	 * @SQL 查询子部门SQL 参数 0:字段(以英文逗號分割) 1:部門ID
	 */
	public void setQueryListByDepartmentTree(String queryListByDepartmentTree) {
		this.queryListByDepartmentTree = queryListByDepartmentTree;
	}

	/**
	 * @SQL 查询是否存在子部門权限SQL 参数 0:字段(count(1) as nums) 1:部門ID
	 */
	public void setQuerycount_HasChild(String querycountHasChild) {
		querycount_HasChild = querycountHasChild;
	}

	/**
	 * @SQL 查询子部门数据SQL 参数 0:字段(默认*) 1:父部門ID
	 * @throws Exception
	 */
	@Override
	public List GetDeparts(String parentId, String columnList)
			throws Exception {
		// A null column list means all columns; placeholder 0 takes the column list and
		// placeholder 1 the parent id.
		if (columnList == null) {
			columnList = "*";
		}
		String sql = formatString(queryListByDepartmentTree, new Object[] {
				columnList, parentId });
		return query(sql, SQLType.SQL);
	}

	/**
	 * 
	 * @RETURN 是否存在子权限
	 * @orcale 查询是否存在子分部部门权限SQL 参数 departId:部門ID
	 * @throws Exception
	 */
	@Override
	public int HasChild(String departId) throws Exception {
		// The count is aliased nums and read back under the key "NUMS"; with no rows the result is
		// 0, and a non-integer value makes parseInt throw.
		List list = query(formatString(querycount_HasChild, new Object[] {
				"count(1) as nums", departId }), SQLType.SQL);
		if (list.size() > 0) {
			Map _map = (Map) list.get(0);
			return Integer.parseInt(_map.get("NUMS").toString());
		}
		return 0;
	}

	/**
	 * @SQL 部门数据SQL 参数 0:字段(*) 1:部門ID
	 * @return
	 * @throws Exception
	 */
	@Override
	public List GetDepartmentByDepartId(String departId, String columnList)
			throws Exception {
		// Same column default as GetDeparts: null means "*".
		if (columnList == null) {
			columnList = "*";
		}
		String sql = formatString(queryListByDepartId, new Object[] { columnList, departId });
		return query(sql, SQLType.SQL);
	}

	/**
	 * @SQL 查询删除部门SQL 参数 ids:部門ID列表
	 * @throws Exception
	 */
	@Override
	public boolean DeleteDepartmentByIds(String ids) throws Exception {
		// Returns true when at least one row was affected; the ids string goes into the template
		// as given, without parsing.
		if (executeUpdate(formatString(deleteDepartment,
				new Object[] { ids }), SQLType.SQL) > 0) {
			return true;
		}
		return false;

	}

	/**
	 * 部门采用的角色是否为“功能角色”
	 * 
	 * @param departId
	 * @return
	 * @throws Exception
	 */
	@Override
	public boolean GetFuncRoleByDepartId(Integer departId) throws Exception {
		boolean flag = false;
		// Only the presence of rows matters here, not a NUMS value, so any returned row yields
		// true.
		List list = query(formatString(getFuncRoleByDepartId,
				new Object[] { departId }), SQLType.SQL);
		if (list.size() > 0) {
			flag = true;
		}
		return flag;
	}

	/**
	 * 部门下是否已经有用户。
	 * 
	 * @param departId
	 * @return
	 * @throws Exception
	 */
	@Override
	public boolean GetNoDeleteUserCountByDepartId(Integer departId)
			throws Exception {
		boolean flag = false;
		// A NUMS above zero means the department still has users. No row or a zero count gives
		// false, and a non-integer NUMS makes parseInt throw.
		List list = query(formatString(getNoDeleteUserCountByDepartId,
				new Object[] { departId }), SQLType.SQL);
		if (list.size() > 0) {
			Map _map = (Map) list.get(0);
			String nums = _map.get("NUMS").toString();
			if (Integer.parseInt(nums) > 0) {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * 部门下是否存在用户组。
	 * 
	 * @param departId
	 * @return
	 * @throws Exception
	 */
	@Override
	public boolean GetUserGroupCountByDepartId(Integer departId)
			throws Exception {
		boolean flag = false;
		// Same count pattern as the user check: true only when the first row's NUMS is above zero.
		List list = query(formatString(getUserGroupCountByDepartId,
				new Object[] { departId }), SQLType.SQL);
		if (list.size() > 0) {
			Map _map = (Map) list.get(0);
			String nums = _map.get("NUMS").toString();
			if (Integer.parseInt(nums) > 0) {
				flag = true;
			}
		}
		return flag;
	}

	/***************************************************************************
	 * set方法
	 **************************************************************************/
	/**
	 * @param deleteDepartment
	 *            the deleteDepartment to set
	 */
	public void setDeleteDepartment(String deleteDepartment) {
		this.deleteDepartment = deleteDepartment;
	}

	/**
	 * @param isExistsNextLevelByDepartmentId
	 *            the isExistsNextLevelByDepartmentId to set
	 */
	public void setIsExistsNextLevelByDepartmentId(
			String isExistsNextLevelByDepartmentId) {
		this.isExistsNextLevelByDepartmentId = isExistsNextLevelByDepartmentId;
	}

	/**
	 * @param getNoDeleteUserCountByDepartId
	 *            the getNoDeleteUserCountByDepartId to set
	 */
	public void setGetNoDeleteUserCountByDepartId(
			String getNoDeleteUserCountByDepartId) {
		this.getNoDeleteUserCountByDepartId = getNoDeleteUserCountByDepartId;
	}

	/**
	 * @param getFuncRoleByDepartId
	 *            the getFuncRoleByDepartId to set
	 */
	public void setGetFuncRoleByDepartId(String getFuncRoleByDepartId) {
		this.getFuncRoleByDepartId = getFuncRoleByDepartId;
	}

	/**
	 * @param getUserGroupCountByDepartId
	 *            the getUserGroupCountByDepartId to set
	 */
	public void setGetUserGroupCountByDepartId(
			String getUserGroupCountByDepartId) {
		this.getUserGroupCountByDepartId = getUserGroupCountByDepartId;
	}

	/**
	 * 部门下是否存在 “下一级部门”。
	 * 
	 * @param departId
	 * @return
	 * @throws Exception
	 */
	@Override
	public boolean IsExistsNextLevelByDepartmentId(Integer departId)
			throws Exception {
		boolean flag = false;
		// Same count pattern: true when the first row's NUMS is above zero, false when no row
		// comes back.
		List list = query(formatString(isExistsNextLevelByDepartmentId,
				new Object[] { departId }), SQLType.SQL);
		if (list.size() > 0) {
			Map _map = (Map) list.get(0);
			String nums = _map.get("NUMS").toString();
			if (Integer.parseInt(nums) > 0) {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * 查询 角色有权限.无权限的 部门ID
	 */
	@Override
	public List queryAuthorizeByDepartIdWithRoleId(Integer departId,
			Integer roleId, boolean flag, String columlist) throws Exception {
		// Both templates take the same arguments in the same order (columns, department id, role
		// id); flag only picks which template runs.
		if (flag) {
			return query(formatString(getAuthorizeByDepartIdWithRoleIdSQL,
					new Object[] { columlist, departId, roleId }),
					SQLType.SQL);
		} else {
			return query(formatString(
					getNoAuthorizeByDepartIdWithRoleIdSQL, new Object[] {
							columlist, departId, roleId }), SQLType.SQL);
		}
	}

	/**
	 * 判断部门名称否存在
	 */
	@Override
	public boolean checkDepartmentName(String departmentName,
			String departmentId) throws Exception {
		String string = "";
		if (departmentName != null) {
			departmentName = departmentName.replace("'", "''");
		}
		// An empty id selects the plain name template, and a non-empty id selects the by-id
		// template, which receives the id as its second value. departmentId must be non-null
		// because equals is called on it.
		if (departmentId.equals("")) {
			string = formatString(checkDepartmentNameSQL, new Object[] {
					departmentName, departmentId });
		} else { 
			string = formatString(checkDepartmentNameByIdSQL, new Object[] {
					departmentName, departmentId });
		}
		List list = query(string, SQLType.SQL);
		boolean flag = false;
		if (list.size() > 0) {
			Map _map = (Map) list.get(0);
			// The text is compared with "0", so any other NUMS text, such as "2", reports the name
			// as taken.
			if (!_map.get("NUMS").toString().equals("0")) {
				flag = true;
			}
		}
		return flag;
	}

}
