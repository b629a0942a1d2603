/*
 * Handles login-protected HTTP requests for user groups (named "客户组" in the messages), choosing
 * one action from the "flag" request parameter: list, page, count, export to Excel, insert, update
 * or delete. Insert and update first fill the shared tlusergroup field through getModel, then
 * check through queryByName that no other group with the same name, department and creator exists,
 * then save. After saving, insert calls AddDpermissionByAddUserGroup, which reads the same field
 * to create data-permission rows for the creator's role and, for managers, for child departments.
 * Each action writes its result through doOutPut, and writes are logged with the code "11".
 */
package com.altaza.business.blf.usergroup;

import com.altaza.business.blf.common.BaseHttpServletByLogin;
import com.altaza.business.ibll.purview.ITlDepartmentBLL;
import com.altaza.business.ibll.purview.ITlDpermissionBLL;
import com.altaza.business.ibll.purview.ITlDpermissionTypeBLL;
import com.altaza.business.ibll.purview.ITlRoleBLL;
import com.altaza.business.ibll.usergroup.ITlUsergroupBLL;
import com.altaza.business.ibll.usergroup.ITlUsergroupMemberBLL;
import com.altaza.business.model.purview.TlDpermission;
import com.altaza.business.model.purview.TlDpermissionType;
import com.altaza.business.model.usergroup.TlUsergroup;
import com.altaza.common.common.util.ConfigHelper;
import com.altaza.common.common.util.JsonBuilder;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.util.StringUtils;

/**
 * One instance holds all business-layer beans and the working group model; every action method
 * runs from main.
 */
public class TlUserGroupSev extends BaseHttpServletByLogin {
    private static final long serialVersionUID = -7147117494481174259L;
    protected static Log _logger = LogFactory.getLog(TlUserGroupSev.class);
    /**
     * Each business bean is looked up by name from the Spring context when the instance is
     * created.
     */
    ITlUsergroupBLL iTlUsergroupBLL = (ITlUsergroupBLL) ctx.getBean("TlUsergroupBLL");
    /**
     * The member bean is taken from the context held by TlUserGroupMemberSev, not from this
     * class's ctx.
     */
    ITlUsergroupMemberBLL iTlUsergroupMemberBLL = (ITlUsergroupMemberBLL) TlUserGroupMemberSev.ctx.getBean("TlUsergroupMemberBLL");
    /**
     * Working model that insert, update and AddDpermissionByAddUserGroup share; update replaces it
     * with the stored record.
     */
    TlUsergroup tlusergroup = new TlUsergroup();
    ITlRoleBLL iTlRoleBLL = (ITlRoleBLL) ctx.getBean("TlRoleBLL");
    ITlDpermissionTypeBLL iTlDeprmissionTypeBLL = (ITlDpermissionTypeBLL) ctx.getBean("TlDpermissionTypeBLL");
    /**
     * Overwritten by findByUserGroup in AddDpermissionByAddUserGroup before it is read.
     */
    TlDpermissionType tlDpermissionType = new TlDpermissionType();
    ITlDpermissionBLL iTlDpermissionBLL = (ITlDpermissionBLL) ctx.getBean("TlDpermissionBLL", ITlDpermissionBLL.class);
    ITlDepartmentBLL iTlDepartmentBLL = (ITlDepartmentBLL) ctx.getBean("TlDepartmentBLL");

    @SuppressWarnings("unchecked")
    public void main() throws Exception {
        // A flag that matches no branch ends the request without writing any output.
        String flagString = getInPut("flag", false);
        if (flagString.equals("selectpermitbydepartidwithroleid")) {
            queryUserGroup();
        } else if (flagString.equals("selectpermitbyroleids")) {
            String roleIds = getInPut("roleids", false);
            doOutPut(JsonBuilder.genFromList(iTlUsergroupBLL.queryByRole(roleIds)));
        } else if (flagString.equals("selectownerusergroup")) {
            getUserGroupByArgs();
        } else if (flagString.equals("insert")) {
            insert();
        } else if (flagString.equals("updateall")) {
            update();
        } else if (flagString.equals("delete")) {
            delete();
        } else if (flagString.equals("selectownerusergroupbyid")) {
            queryGroupMembersCount();
        } else if (flagString.equals("selectmemberbyid")) {
            reportGroupMember();
        } else if (flagString.equals("selectallbyuserid")) {
            queryUserGroupByUserId();
        }
    }

    @SuppressWarnings("unchecked")
    private void queryUserGroup() throws Exception {
        // Read raw from the request, so it may be null; it is only parsed when non-empty.
        String roleIds = _request.getParameter("roleid");
        Integer roleId = 0;
        String departid = getInPut("departid", false);
        // When the id contains "s", its first character is dropped, so "s12" becomes 12 before
        // parsing.
        if (departid.indexOf("s") > -1) {
            departid = departid.substring(1);
        }
        // The current user's role ids in that department limit which groups are listed.
        String myroleIds = iTlRoleBLL.getLocalUserRoleIds(false, GetUserID(),
                Integer.parseInt(departid));
        List<HashMap<String, Object>> alls = iTlUsergroupBLL.queryUserGroupByDepartId(myroleIds, Integer.parseInt(departid));
        List<HashMap<String, Object>> authorized = null;
        // A single role id is parsed, and a non-numeric value throws NumberFormatException.
        if (roleIds != null && !"".equals(roleIds)) {
            roleId = Integer.parseInt(roleIds);
            authorized = iTlUsergroupBLL.queryByRole(roleId + "");
        }

        // With no role given, or no groups granted to it, the full list is sent without any
        // ischecked key.
        if (authorized == null || authorized.size() == 0) {
            doOutPut(JsonBuilder.genFromList(alls));
        } else {
            // A group's ischecked ends up true only when some granted row has an equal
            // NUMUSERGROUPID. Example: listed ids 1,2,3 and granted id 2 give false, true, false.
            for (HashMap<String, Object> all : alls) {
                Object allId = all.get("NUMUSERGROUPID");
                for (HashMap<String, Object> authorization : authorized) {
                    Object authorizationId = authorization.get("NUMUSERGROUPID");
                    all.put("ischecked", false);
                    if (authorizationId.equals(allId)) {
                        all.put("ischecked", true);
                        break;
                    }
                }
            }
            // Each item is built by hand with only id, name and ischecked; id and name are quoted,
            // while ischecked is written as a bare boolean.
            StringBuffer _sBuf = new StringBuffer();
            if (alls.size() > 0) {
                int flag = 0;
                for (int i = 0; i < alls.size(); i++) {
                    Map _map = (Map) alls.get(i);
                    // The flag puts a comma before every item except the first.
                    if (flag > 0)
                        _sBuf.append(",");
                    flag = 1;
                    _sBuf.append("{\"numusergroupid\":");
                    _sBuf.append("\"" + _map.get("NUMUSERGROUPID") + "\",");

                    _sBuf.append("\"vc2usergroupname\":");
                    _sBuf.append("\"" + _map.get("VC2USERGROUPNAME") + "\",");

                    _sBuf.append("\"ischecked\":");
                    _sBuf.append("" + _map.get("ischecked"));
                    _sBuf.append("}");
                }
            }
            // The envelope reports totalCount as alls.size(), success true and an empty error, and
            // the whole string then goes through EncodeHtml.
            String conmmonString = "{\"totalCount\":%s,\"success\":%s,\"error\""
                    + ":\"%s\",\"data\":[%s]}";
            doOutPut(JsonBuilder.EncodeHtml(String.format(conmmonString, alls.size(),
                    true, "", _sBuf.toString())));
        }
    }

    @SuppressWarnings("rawtypes")
    public void queryUserGroupByUserId() throws Exception {
        // Role ids are scoped by manager status, user and department, then used with the user id
        // to select groups.
        String roleIds = iTlRoleBLL.getLocalUserRoleIds(IsNormalManager(),
                GetUserID(), GetDepartID());
        doOutPut(JsonBuilder.genFromList(iTlUsergroupBLL.queryUserGroupByUserId(
                roleIds, GetUserID())));
    }

    @SuppressWarnings("rawtypes")
    public void reportGroupMember() throws Exception {
        Integer numUserGroupid = getInPutInt("id", false);
        // Only the mobile column is fetched, matching the single-column sheet exported below.
        String column = "vc2mobile";
        List list = iTlUsergroupMemberBLL.queryUserGroupMembers(column, numUserGroupid);
        String[] titles = { "手机号码" };
        String[] fields = { "vc2mobile" };
        String fileName = "客户明细.xls";
        exportExcel(titles, fields, list, fileName);
    }

    public void queryGroupMembersCount() throws Exception {
        Integer userGroupId = getInPutInt("id", false);
        // Department and creator filters come from the search-aware helpers, not from request
        // parameters.
        Integer departId = GetDepartIdWithSearch();
        Integer userId = GetCreaterIdWithSearch();
        doOutPut(JsonBuilder.genFromList(iTlUsergroupMemberBLL.queryUserGroupNums(
                userGroupId, departId, userId)));
    }

    public void delete() throws Exception {
        String ids = getInPut("ids", false);
        // A blank id list is refused with a failure message before anything is parsed.
        if (ids.trim().equals("")) {
            doOutPut(JsonBuilder.genFailure("没有可删除的客户组"));
        } else {
            StringBuilder checked = new StringBuilder();
            // Every id must parse as an integer; the first bad one stops the request with a
            // failure and a log entry, and nothing is deleted. Example: " 3, 5" is rebuilt as
            // "3,5", while "3,x" fails on x.
            for (String id : ids.split(",")) {
                try {
                    checked.append(checked.length() > 0 ? "," : "").append(Integer.parseInt(id.trim()));
                } catch (NumberFormatException e) {
                    doOutPut(JsonBuilder.genFailure("操作失败"));
                    super.loggerDelete("11", false, ids);
                    return;
                }
            }
            // Only the rebuilt string of parsed integers reaches the delete, but the log records
            // the ids as they were received.
            if (iTlUsergroupBLL.deleteUserGroupByIds(checked.toString())) {
                doOutPut(JsonBuilder.genSuccess("操作成功"));
                super.loggerDelete("11", true, ids);
            } else {
                doOutPut(JsonBuilder.genFailure("操作失败"));
                super.loggerDelete("11", false, ids);
            }
        }
    }

    public void insert() throws Exception {
        // getModel(false) sets creator, department and defaults before the name check, so the
        // lookup uses the current user's department and id.
        getModel(false);
        @SuppressWarnings("rawtypes")
        List list = iTlUsergroupBLL.queryByName(tlusergroup.getVc2usergroupname(), tlusergroup.getNumdepartid(),
                tlusergroup.getNumuserid());
        // Names only need to be unique within the same department and creator.
        if (list.size() > 0) { // 新增时同名客户组只能保存一个
            doOutPut(JsonBuilder.genFailure("客户组名称已存在"));
        } else {
            iTlUsergroupBLL.save(tlusergroup);
            // Runs after save and reads tlusergroup, so the permission rows refer to the group as
            // saved.
            AddDpermissionByAddUserGroup();
            doOutPut(JsonBuilder.genSuccess("操作成功"));
            super.loggerSave("11", true, "");
        }
    }

    // 创建权限
    public void AddDpermissionByAddUserGroup() throws Exception {
        String userRoleIds = iTlRoleBLL.getLocalUserRoleIds(IsNormalManager(),
                GetUserID(), GetDepartID());
        // A user with no roles gets no permission rows at all.
        if (!userRoleIds.equals("")) {
            String strOneRole = userRoleIds;
            // Only the first role id is used, so "7,9" grants to role 7.
            if (userRoleIds.indexOf(",") != -1) {
                strOneRole = userRoleIds.split(",")[0];
            }
            // Every row created below uses this type's numtypeid.
            tlDpermissionType = iTlDeprmissionTypeBLL.findByUserGroup();
            TlDpermission dpermission = new TlDpermission();
            dpermission.setNumtypeid(tlDpermissionType.getNumtypeid());
            dpermission.setNumdataid(tlusergroup.getNumusergroupid());
            dpermission.setDatcreatetime(new Date());
            dpermission.setNumdroleid(Integer.parseInt(strOneRole));
            dpermission.setNumcreateuser(GetUserID());
            iTlDpermissionBLL.save(dpermission);

            // Department and system managers also grant the group to a role in each child
            // department.
            if (IsDepartManager() || IsSystemManager()) {
                // The returned list includes the current department, which the loop removes; the
                // set also drops duplicates. Example: "4,10,11" with current department 4 leaves
                // 10 and 11.
                String allDepartIds = iTlDepartmentBLL.getAllDepartmentIDByParentID(GetDepartID());
                String[] childDeps = allDepartIds.split(",");
                Set<String> set = new HashSet<String>();
                for (String sa : childDeps) {
                    if (GetDepartID() != Integer.parseInt(sa))
                        set.add(sa);
                }
                childDeps = set.toArray(new String[]{});
                if (childDeps.length > 0) {
                    for (String depid : childDeps) {
                        Map<Object, Object> _map = new HashMap<Object, Object>();

                        @SuppressWarnings("rawtypes")
                        List ls = iTlRoleBLL.getRoleInfoListByDepartmentid(Integer.parseInt(depid),
                                Integer.parseInt(ConfigHelper.getValueByArgs("11", "0", "roleId")), 1);
                        if (ls.size() > 0) {
                            _map = (Map) ls.get(0);
                            // A row is created only when that role's NUMROLEID is not an empty
                            // string.
                            if (!_map.get("NUMROLEID").equals("")) {
                                TlDpermission dpmn = new TlDpermission();
                                dpmn.setNumtypeid(tlDpermissionType.getNumtypeid());
                                dpmn.setNumdataid(tlusergroup.getNumusergroupid());
                                dpmn.setDatcreatetime(new Date());
                                dpmn.setNumdroleid(Integer.parseInt(_map.get("NUMROLEID")
                                        .toString()));
                                dpmn.setNumcreateuser(GetUserID());
                                iTlDpermissionBLL.save(dpmn);
                            }
                        }

                    }
                }
            }
        }
    }

    @SuppressWarnings("rawtypes")
    public void update() throws Exception {
        // getModel(true) loads the stored group, so the creator and department come from the
        // record and only the name, description, product and modify time change.
        getModel(true);
        List list = iTlUsergroupBLL.queryByName(tlusergroup.getVc2usergroupname(),
                tlusergroup.getNumdepartid(), tlusergroup.getNumuserid());

        // The flag becomes 1 when a group with a different id already holds the name. A match only
        // on itself still allows the update; for example, renaming group 5 to a name held by group
        // 8 fails.
        int flag = 0;
        for (int i = 0; i < list.size(); i++) {
            TlUsergroup _model = new TlUsergroup();
            _model = (TlUsergroup) list.get(i);
            if (!_model.getNumusergroupid().equals(tlusergroup.getNumusergroupid())) {
                flag = 1;
                break;
            }
        }
        if (flag == 0) {
            iTlUsergroupBLL.update(tlusergroup);
            doOutPut(JsonBuilder.genSuccess("操作成功"));
            super.loggerUpdate("11", true, "");
        } else {
            doOutPut(JsonBuilder.genFailure("该客户组名称已存在"));
        }
    }

    /**
     * 按部门、客户组名称、创建人用户名联动查询客户组
     *
     * @throws Exception
     */
    public void getUserGroupByArgs() throws Exception {
        Integer limit = getInPutInt("limit", false);
        Integer start = getInPutInt("start", false);
        String numDepartid = getInPut("numdepartid", true);
        // Without a department parameter, the current user's departments are used.
        if (!StringUtils.hasText(numDepartid)) {
            numDepartid = GetDepartIdsByCurrentUser();
        }
        // "-1" is passed on as an empty string.
        if ("-1".equals(numDepartid)) {
            numDepartid = "";
        }
        // The creator filter always comes from the current user, never from the request.
        String numCreateUserId = GetUserIdByCurrentUser();
        String userGroupName = getInPut("usergroupname", true);
        String vc2UserName = getInPut("vc2username", true);
        doOutPut(JsonBuilder.genFromPage(iTlUsergroupBLL.getUserGroupByArgs(
                Long.parseLong(start.toString()), Long.parseLong(limit.toString()),
                numDepartid, userGroupName, vc2UserName, numCreateUserId)));
    }

    private void getModel(boolean flag) throws NumberFormatException, Exception {
        if (flag) {
            // Loads the stored group by numusergroupid and replaces the working field with it.
            tlusergroup = (TlUsergroup) iTlUsergroupBLL.queryByID(TlUsergroup.class,
                    getInPutInt("numusergroupid", false));
        } else {
            // Defaults for a new group: valid flag "1", and type, account-code and sync flags all
            // 0.
            tlusergroup.setDatcreattime(new Date());
            tlusergroup.setNumuserid(GetUserID());
            tlusergroup.setNumdepartid(GetDepartID());
            tlusergroup.setVc2validflag("1");
            tlusergroup.setNumtype(0);
            tlusergroup.setNumneedaccountcode(0);
            tlusergroup.setNumneedsyn(0);
        }
        // Applied on both paths, so product, name and description are always taken from the
        // request.
        tlusergroup.setDatmodifytime(new Date());
        tlusergroup.setNumprodid(getInPutInt("numprodid", false));
        tlusergroup.setVc2usergroupname(getInPut("vc2usergroupname", false));
        tlusergroup.setVc2usergroupdesc(getInPut("vc2usergroupdesc", false));
    }
}
