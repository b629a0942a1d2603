/*
 * Reads and removes rows of the rights table by putting caller values into SQL templates set
 * through setters, then running them with the inherited query and update calls. Plain string
 * templates are formatted and executed in one step. The paged name search instead writes formatted
 * text into its shared PageSQL object and restores the templates afterwards. The in-use check
 * reads a NUMS count from the first result row. Removal is offered both as a physical delete and
 * as a logical delete through a SimpleSQL run with arguments.
 */
package com.altaza.business.dal.purview;

import com.altaza.business.idal.purview.ITlRightDAL;
import com.altaza.common.base.BaseDAL;
import com.altaza.common.common.model.Page;
import com.altaza.common.common.model.PageSQL;
import com.altaza.common.common.model.SQLType;
import com.altaza.common.common.model.SimpleSQL;

import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

//================================================================================
//DAL:权限表
//================================================================================
public class TlRightDAL extends BaseDAL implements ITlRightDAL {
    protected static final Log logger = LogFactory.getLog(ITlRightDAL.class);

    public String queryRightListByRoleIds;
    public String queryRight2ParentListByColumns;
    public String getCountRightIdByPermission;
    public String deleteRightIds;
    public PageSQL queryPageGetRightListByName;
    public SimpleSQL updateDeleteRightIdsSQL;

    public void setUpdateDeleteRightIdsSQL(SimpleSQL updateDeleteRightIdsSQL) {
        this.updateDeleteRightIdsSQL = updateDeleteRightIdsSQL;
    }

    public void setGetCountRightIdByPermission(String getCountRightIdByPermission) {
        this.getCountRightIdByPermission = getCountRightIdByPermission;
    }

    public void setDeleteRightIds(String deleteRightIds) {
        this.deleteRightIds = deleteRightIds;
    }

    public void setQueryRight2ParentListByColumns(
            String queryRight2ParentListByColumns) {
        this.queryRight2ParentListByColumns = queryRight2ParentListByColumns;
    }

    public void setQueryRightListByRoleIds(String queryRightListByRoleIds) {
        this.queryRightListByRoleIds = queryRightListByRoleIds;
    }

    @Override
    public List getRightListByRoleIds(String RoleIds, String columnlist) throws Exception {
        // The column list fills the first placeholder and the role ids the second, so callers
        // choose which columns come back.
        String string = formatString(this.queryRightListByRoleIds,columnlist,RoleIds);
        List list = this.query(string, SQLType.SQL);
        return list;
    }

    /**
     * 框架自带分页方法，通过rightname模糊查询信息
     * @param rightname
     * @param start
     * @param limit
     * @return Object Page
     * @throws Exception
     */
    @Override
    public Page getRightListByName(String rightname,Integer start,Integer limit) throws  Exception {

        if(rightname == null) rightname = "";
        // Single quotes are doubled so the name stays one SQL string literal, for example O'Neil
        // becomes O''Neil; a null name is first turned into an empty string.
        rightname = rightname.replace("'", "''");
        // The PageSQL is shared instance state, so the raw templates are saved here and put back
        // in the finally block. Without that, the next call would format already-filled text with
        // no placeholders left.
        String countTemplate = queryPageGetRightListByName.countSQL, pageTemplate = queryPageGetRightListByName.pageSQL;
        try {
            queryPageGetRightListByName.countSQL = formatString(queryPageGetRightListByName.countSQL,rightname);
            // The page template takes the name, then limit, then start, in that placeholder order.
            queryPageGetRightListByName.setPageSQL(formatString(queryPageGetRightListByName.pageSQL,rightname,limit,start));
            Page list = this.query(queryPageGetRightListByName,Long.parseLong(start.toString()),Long.parseLong(limit.toString()));
            return list;
        } finally {
            queryPageGetRightListByName.countSQL = countTemplate;
            queryPageGetRightListByName.pageSQL = pageTemplate;
        }

    }

    public void setQueryPageGetRightListByName(PageSQL queryPageGetRightListByName) {
        this.queryPageGetRightListByName = queryPageGetRightListByName;
    }

    /**
     * 查询出下级权限中存在的， 上级没有的权限
     * @param columnlist
     * @return
     * @throws Exception
     */
    @Override
    public List QueryRight2ParentListByColumns(String columnlist) throws Exception {
        String string = formatString(this.queryRight2ParentListByColumns ,columnlist);
        List list = this.query(string, SQLType.SQL);
        return list;
    }

    /**
     * @Desp:验证是否有用户在使用该权限 如果有 返回true
     * @param ids
     * @return boolean
     * @throws Exception
     */
    @Override
    public boolean GetCountRightIdByPermission(String ids) throws Exception {
        boolean is = false;
        String string = formatString(this.getCountRightIdByPermission ,ids);
        List list = this.query(string, SQLType.SQL);
        // An empty result counts as not in use; otherwise NUMS in the first row must parse as an
        // integer, and any value above zero returns true.
        if(list.size()>0){
            Map _map =(Map)list.get(0);
            if(Integer.parseInt(_map.get("NUMS").toString())>0) is = true;
        }

        return is;
    }

    /**
     * @desp:删除权限
     * @param ids
     * @return
     * @throws Exception
     */
    @Override
    public boolean DeleteRightIds(String ids) throws Exception {

        boolean is = false;
        String string = formatString(this.deleteRightIds ,ids);
        int i = this.executeUpdate(string, SQLType.SQL);
        // Unlike the role-permission deletes, success here needs at least one affected row, so ids
        // that match nothing return false.
        if(i>0) is = true;
        return is;
    }

    /**
     * @desp:逻辑删除权限
     * @param ids
     * @return
     * @throws Exception
     */
    @Override
    public int updateDeleteRightIds(String ids) throws Exception {
		// Returns the affected-row count directly, leaving the caller to interpret zero.
		return this.executeUpdateByArgs(this.updateDeleteRightIdsSQL,ids);
	}

}
