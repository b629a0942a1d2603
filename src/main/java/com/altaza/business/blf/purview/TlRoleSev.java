/*
 * Role administration servlet: main reads the "flag" request parameter and dispatches to one
 * handler, and each handler reads request parameters, calls business beans fetched by name from
 * the inherited ctx, and writes a JSON reply with doOutPut. Creating or editing a role goes
 * through getModel, which fills the shared tlRole field, and then rewrites the role's rights
 * (TlPermission2 rows), its department links and its data permissions (TlDpermission rows of the
 * user-group and product types). Before a role's rights or data permissions are rewritten, the
 * same entries are pruned from its child roles. getAllRoles, getAllRolesByDepartmentId and
 * getTreeJson turn query results into comma-separated id lists and nested tree JSON.
 */
package com.altaza.business.blf.purview;

import com.altaza.business.blf.common.BaseHttpServletByLogin;
import com.altaza.business.ibll.purview.ITlDepartmentBLL;
import com.altaza.business.ibll.purview.ITlDepartmentRoleBLL;
import com.altaza.business.ibll.purview.ITlDpermissionBLL;
import com.altaza.business.ibll.purview.ITlDpermissionTypeBLL;
import com.altaza.business.ibll.purview.ITlPermission2BLL;
import com.altaza.business.ibll.purview.ITlRightBLL;
import com.altaza.business.ibll.purview.ITlRoleBLL;
import com.altaza.business.ibll.purview.ITlUserRoleBLL;
import com.altaza.business.model.purview.TlDepartmentRole;
import com.altaza.business.model.purview.TlDpermission;
import com.altaza.business.model.purview.TlDpermissionType;
import com.altaza.business.model.purview.TlPermission2;
import com.altaza.business.model.purview.TlRole;
import com.altaza.common.common.util.ConfigHelper;
import com.altaza.common.common.util.JsonBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Description: 角色相关业务Servlet
 * 
 */

public class TlRoleSev extends BaseHttpServletByLogin {

    /**
     * One logger shared by all instances of this servlet.
     */
    protected static Log _logger = LogFactory.getLog(TlRoleSev.class);

    /**
     * Each business bean is looked up once, when the servlet instance is built, and reused for
     * every request the instance handles.
     */
    ITlRoleBLL iTlRoleBLL = (ITlRoleBLL) ctx.getBean("TlRoleBLL");// 角色信息表用的BLL

    ITlRightBLL iTlRightBLL = (ITlRightBLL) ctx.getBean("TlRightBLL");

    ITlUserRoleBLL iTlUserRoleBLL = (ITlUserRoleBLL) ctx.getBean("TlUserRoleBLL");

    ITlDepartmentRoleBLL iTlDepartmentRoleBLL = (ITlDepartmentRoleBLL) ctx.getBean("TlDepartmentRoleBLL");

    /**
     * Although named like the other permission beans, this field is typed ITlPermission2BLL and is
     * the one that reads and writes the TlPermission2 rows.
     */
    ITlPermission2BLL iTlPermissionBLL = (ITlPermission2BLL) ctx.getBean("TlPermission2BLL");

    /**
     * The data-permission beans are fetched with the type-checked getBean overload, so a wrong
     * bean type fails at lookup time, not at first use.
     */
    ITlDpermissionBLL iTlDpermissionBLL = (ITlDpermissionBLL) ctx.getBean("TlDpermissionBLL", ITlDpermissionBLL.class);
    ITlDpermissionTypeBLL iTlDpermissionTypeBLL = (ITlDpermissionTypeBLL) ctx.getBean(
            "TlDpermissionTypeBLL", ITlDpermissionTypeBLL.class);

    ITlDepartmentBLL iTlDepartmentBLL = (ITlDepartmentBLL) ctx.getBean("TlDepartmentBLL");

    /**
     * Shared working role: getModel replaces or fills it, and Insert, Update and updateRightRole
     * read its id and name. updateRightRole must therefore run after getModel in the same request.
     */
    TlRole tlRole = new TlRole();

    /**
     * 默认执行的方法
     */
    @Override
    public void main() throws Exception {

        // flag 用来区分请求的方法目的
        String flagString = this.getInPut("flag", false);
        // A flag value that matches none of the branches produces no output.
        if (flagString.equals("selectall")) {
            // 获取角色列表信息
            String roids = getAllRoles();
            // roids ends with "-1" (see getAllRoles), so the id list passed here is never empty
            // even when the user has no roles.
            List _rolelist = iTlRightBLL.getRightListByRoleIds(roids, "Numrightid, numparentid, VC2rightname, vc2type, vc2codegroupurl");
            // The tree starts at rows whose NUMPARENTID is "-1" and is wrapped as {"data":[...]}
            // before HTML encoding.
            String _tree = "{\"data\":[" + getTreeJson(_rolelist, "-1") + "]}";
            this.doOutPut(JsonBuilder.EncodeHtml(_tree));
        } else if (flagString.equals("selectbykey")) {
            // 根据参数查询角色名
            getRoleListByRoleName();
        } else if (flagString.equals("queryallrightsbyroleid")) {
            // 根据角色ID获取权限树结构
            getRightTreeByRoleids();
        } else if (flagString.equals("updateall")) {
            // 修改角色
            Update();
        } else if (flagString.equals("insert")) {
            // 增加角色
            Insert();
        } else if (flagString.equals("delete")) {
            // 删除角色(修改状态)
            Delete();
        } else if (flagString.equals("updateuserrightbyroleid")) {
            // 修改用户权限
            updateUserRightByRoleid();
        } else if (flagString.equals("updatedepartrightbyroleid")) {
            // 修改部门权限
            updateDepartRightByRoleId();
        } else if (flagString.equals("selectallbydepartidwithcurrentuser")) {
            // 根据部门编号显示权限:当前用户根部门和其所有下级部门
            getRoleInfoListByDepartmentid(1);
        } else if (flagString.equals("updatedepartuserrightbyroleid")) {
            // 修改部门用户权限
            updateDepartUserRightByRoleId();
        } else if (flagString.equals("selectallbydepartid")) {
            // 根据部门编号显示权限:所有下级部门
            getRoleInfoListByDepartmentid(0);
        } else if (flagString.equals("updatedepartrolebyroleids")) {
            // 根据角色编号修改部门的角色:所有下级部门加当前部门
            updateDepartRolebyRoleIds();
        } else if (flagString.equals("selectallbyuserid")) {
            // 显示用户对应的角色
            getRoleInfoListByUserId();
        } else if (flagString.equals("updateuserrolebyroleids")) {
            // 根据角色编号修改用户应的角色
            updateUserRolebyRoleIds();
        } else if (flagString.equals("selectfuncpermitbyroleids")) {
            // 根据角色编号显示对应权限树
            getRightTreeByRoleIdsShow();
        }

    }

    /**
     * 根据角色编号显示对应的权限树
     * 
     * @throws Exception
     */
    public void getRightTreeByRoleIdsShow() throws Exception {
        // 角色编号ID
        String ids = this.getInPut("roleids", false);
        // An empty role list becomes "0", so the BLL gets a one-element id list instead of an
        // empty string.
        if (ids.equals("")) {
            ids = "0";
        }
        // 所选项结点值
        String parentid = this.getInPut("node", false);
        if (parentid == null) {
            this.doOutPut(JsonBuilder.genFailure("缺少参数node"));
        } else {
            // Tree node ids come back with the "s" prefix that getTreeJson adds, and replaceAll
            // removes every "s" to recover the numeric id.
            parentid = parentid.replaceAll("s", "");
        }
        this.doOutPut(iTlRoleBLL.getRightListByRoleShowIds(ids, parentid));
    }

    /**
     * 修改用户角色
     * 
     * @throws Exception
     */
    public void updateUserRolebyRoleIds() throws Exception {

        // 修改用户的角色
        Integer numUserId = super.getInPutInt("userid", false);
        // 被修改的用户权限的角色编号
        String roleids = super.getInPut("roleids", true);
        // A missing roleids parameter is sent as "", so the user-role update runs with an empty
        // selection rather than receiving null.
        if (roleids == null) {
            roleids = "";
        }
        // GetUserID() records the operator. The trailing 1 is passed through unchanged.
        boolean flag = iTlUserRoleBLL.updateUserRolebyRoleIds(numUserId, roleids, GetUserID(), 1);

        if (flag) {
            this.doOutPut(JsonBuilder.genSuccess("操作已成功"));
        } else {
            this.doOutPut(JsonBuilder.genFailure("操作失败"));
        }

    }

    /**
     * 显示用户对应的角色
     * 
     * @throws Exception
     */
    public void getRoleInfoListByUserId() throws Exception {
        // userid stays a string here so that a blank value can be answered with an empty list
        // before any parsing is attempted.
        String userid = this.getInPut("userid", false);
        String type = "1";
        // The "1" assigned above is overwritten by the input; the default is only restored by the
        // blank check that follows.
        type = this.getInPut("typeid", false);
        if (StringUtils.isBlank(type)) {
            type = "1";
        }
        // roletype is the only parameter read with the optional flag; a blank or absent value
        // falls back to "1".
        String roletype = this.getInPut("roletype", true);
        if (StringUtils.isBlank(roletype)) {
            roletype = "1";
        }

        if (StringUtils.isBlank(userid)) {
            // With no userid the reply is an empty JSON list rather than a failure message.
            this.doOutPut(JsonBuilder.genFromList(new ArrayList<String>()));
        } else {
            // A non-numeric userid or typeid makes Integer.parseInt throw NumberFormatException,
            // which propagates out of the handler.
            this.doOutPut(JsonBuilder.genFromList(iTlUserRoleBLL.getRoleInfoListByUserId(Integer
                    .parseInt(userid), 1, Integer.parseInt(type), roletype)));
        }

    }

    /**
     * 根据角色编号修改部门的角色
     * 
     * @throws Exception
     */
    public void updateDepartRolebyRoleIds() throws Exception {

        // 修改部门用户权限
        String numDepartmentId = super.getInPut("departid", false);
        // Strips the "s" tree prefix, e.g. "s12" becomes "12", before the id is parsed.
        numDepartmentId = numDepartmentId.replace("s", "");
        // 当前部门以及所有下级部门可选角色
        String roleids = super.getInPut("roleids", true);
        // A missing roleids parameter is sent as "", so the department's role set is updated with
        // an empty selection.
        if (roleids == null) {
            roleids = "";
        }
        boolean flag = iTlDepartmentRoleBLL.updateDepartRolebyRoleIds(Integer.parseInt(numDepartmentId),
                roleids, GetUserID(), 1);

        if (flag) {
            this.doOutPut(JsonBuilder.genSuccess("操作已成功"));
        } else {
            this.doOutPut(JsonBuilder.genFailure("操作失败"));
        }

    }

    /**
     * 根据部门编号显示权限:当前用户根部门和其所有下级部门flag=1;所有下级部门flag=0
     * 
     * @throws Exception
     */
    public void getRoleInfoListByDepartmentid(int flag) throws Exception {
        // departid is optional: absent gives "-1", and a value such as "s7" becomes "7".
        String departid = this.getInPut("departid", true);// 部门编号
        if (departid != null) {
            departid = departid.replace("s", "");
        } else {
            departid = "-1";
        }
        String type = "1";
        type = this.getInPut("typeid", false);// 可选状态(全部：''；可选：1；不可选：0)
        // A blank typeid falls back to 1. It is only used by the flag 0 branch.
        if (type.equals("")) {
            type = "1";
        }
        // An empty departid, from an input of "" or "s", yields an empty list instead of a parse
        // error.
        if (departid.equals("")) {
            this.doOutPut(JsonBuilder.genFromList(new ArrayList<String>()));
        } else {
            // Both branches read the same role id from ConfigHelper and parse it, so a non-numeric
            // configured value throws NumberFormatException.
            if (flag == 1) {// 显示当前用户根部门和其所有下级部门
                this.doOutPut(JsonBuilder.genFromList(iTlDepartmentRoleBLL
                        .queryRoleInfoListByOwnDepartmentid(Integer.parseInt(departid), Integer
                                .parseInt(ConfigHelper.getValueByArgs("11", "0", "roleId")))));
            } else if (flag == 0) {
                // A flag other than 0 or 1 writes nothing.
                this.doOutPut(JsonBuilder.genFromList(iTlRoleBLL.getRoleInfoListByDepartmentid(Integer
                        .parseInt(departid), Integer
                        .parseInt(ConfigHelper.getValueByArgs("11", "0", "roleId")), Integer
                        .parseInt(type))));
            }
        }
    }

    /**
     * 根据角色修改部门权限
     * 
     * @throws Exception
     */
    public void updateDepartUserRightByRoleId() throws Exception {
        // 修改部门用户权限
        String numDepartmentId = super.getInPut("bigdepartid", false);
        // bigdepartid carries the "s" tree prefix, which is removed before parsing.
        numDepartmentId = numDepartmentId.replace("s", "");
        // 被修改的部门权限的角色编号
        Integer numRoleId = super.getInPutInt("roleid", false);
        // 当前选择的用户编号
        String vc2UserIds = super.getInPut("selectuserid", false);// 用户id
        // 当前选择的部门编号
        String vc2DepartmentIds = super.getInPut("selectdepartid", false);// 部门id
        // The user rights are updated first, then the department rights. flag is reassigned, so
        // the reply follows the result of the department update.
        boolean flag = iTlUserRoleBLL.updateUserRightByRoleId(numRoleId, vc2UserIds, Integer
                .parseInt(numDepartmentId), GetUserID());
        flag = iTlDepartmentRoleBLL.updateDepartmentRightByRoleId(numRoleId, vc2DepartmentIds, GetUserID());
        if (flag) {
            this.doOutPut(JsonBuilder.genSuccess("操作已成功"));
        } else {
            this.doOutPut(JsonBuilder.genFailure("操作失败"));
        }

    }

    /**
     * 根据角色修改部门权限
     */
    public void updateDepartRightByRoleId() {
        // Every step runs inside this try, so any exception along the way produces one failure
        // reply. Success is written only after all the steps have finished.
        try {
            // 被修改的部门权限的角色编号
            Integer roleId = super.getInPutInt("roleid", false);
            // 选择的权限的部门的编号
            String vc2DepartmentIds = super.getInPut("selectdepartid", false);
            /* 获取没选的部门 */
            String departIds = iTlDepartmentRoleBLL.queryNotExistsDepartIdByRoleId(roleId, vc2DepartmentIds);
            // The departments not in the current selection are looked up first, and only when
            // there are any are the roles under them pruned.
            if (departIds.length() > 0) {
                // sonRoleIds are the roles tied to those departments. An empty result skips both
                // pruning steps.
                String sonRoleIds = iTlDepartmentRoleBLL.getRoleByRoleAndDepartId(departIds);
                if (sonRoleIds.length() > 0) {
                    /* 更新子角色权限 */
                    updateSonRoleRightByDepartId(roleId, departIds, sonRoleIds);
                    /* 更新子角色产品线,分类 TL_DPERMISSION */
                    updateSonRoleDpermission(roleId, departIds, sonRoleIds);
                }
            }
            // The lookups and pruning above run before updateDepartmentRole replaces the role's
            // department rows with the new selection.
            updateDepartmentRole(roleId, vc2DepartmentIds);

        } catch (Exception e) {
            // The early return keeps the success reply below from being written after the failure
            // reply.
            this.doOutPut(JsonBuilder.genFailure("操作失败"));
            return;
        }

        this.doOutPut(JsonBuilder.genSuccess("操作已成功"));
    }

    /**
     * 根据角色修改用户权限
     * 
     * @throws Exception
     */
    public void updateUserRightByRoleid() throws Exception {

        // 修改用户权限
        Integer numDepartmentId = super.getInPutInt("bigdepartid", false);
        // 被修改的用户权限的角色编号
        Integer numRoleId = super.getInPutInt("roleid", false);
        // 当前选择的用户编号
        String vc2UserIds = super.getInPut("selectuserid", false);
        // numDepartmentId comes through getInPutInt, so this handler expects a plain number
        // without the "s" prefix.
        boolean flag = iTlUserRoleBLL.updateUserRightByRoleId(numRoleId, vc2UserIds, numDepartmentId,
                GetUserID());
        if (flag) {
            this.doOutPut(JsonBuilder.genSuccess("操作已成功"));
        } else {
            this.doOutPut(JsonBuilder.genFailure("操作失败"));
        }

    }

    /**
     * 删除当前角色
     */
    public void Delete() throws Exception {
        // ids is a comma-separated list of role ids. An empty value is rejected before anything is
        // deleted.
        String ids = this.getInPut("ids", false);
        if (ids.equals("")) {
            this.doOutPut(JsonBuilder.genFailure("删除对象为空"));
        } else {
            /* 总部管理员不能删除 */
            String adminRole = "," + 1 + ",";
            String checkids = "," + ids + ",";
            // If the list contains the protected id, nothing in the list is deleted, including the
            // other ids.
            if (checkids.indexOf(adminRole) > -1) {
                this.doOutPut(JsonBuilder.genFailure("总部权限不能删除"));
            } else if (iTlRoleBLL.deleteRoleIds(ids) > 0) {
                // 删除角色互斥权限
                iTlRoleBLL.deleteRoleRight(ids);
                // 删除用户产品线分类
                TlDpermissionType type = iTlDpermissionTypeBLL.findByUserGroup();
                // Each data-permission type is looked up separately. When a type is not
                // configured, the cleanup for that type is skipped.
                if (type != null) {
                    // 删除用户产品线分类
                    iTlDpermissionBLL.deleteByUserRoleType(GetUserID(), ids, type.getNumtypeid());
                }
                // 删除用户产品分类
                TlDpermissionType typeProduct = iTlDpermissionTypeBLL.findByProduct();
                if (typeProduct != null) {
                    // 删除用户产品分类
                    iTlDpermissionBLL.deleteByUserRoleType(GetUserID(), ids, typeProduct.getNumtypeid());
                }
                // The reply is written before the audit log entry is recorded.
                this.doOutPut(JsonBuilder.genSuccess("删除成功"));
                super.loggerDelete("6", true, ids);
            } else {
                this.doOutPut(JsonBuilder.genFailure("删除失败"));
                // A zero result from deleteRoleIds is logged as a failed delete for the same ids.
                super.loggerDelete("6", false, ids);
            }
        }
    }

    /**
     * 查询
     */
    public void getRoleListByRoleName() throws Exception {
        // An empty rolename becomes null, so the BLL gets null instead of an empty pattern.
        String roleName = this.getInPut("rolename", false); // 模糊查询
        if (roleName.equals("")) {
            roleName = null;
        }
        // This id is passed to the query as the list of default roles to filter out.
        String defaultRoleIds = "1"; // 过滤系统默认角色
        String departmentIds = GetDepartIdsByCurrentUser(); // 当前用户的部门ID们
        String getDepartmentId = getInPut("departid", false);
        // A requested departid is used only when the current user has no department list or when
        // every requested id is already in that list. Otherwise the user's own departments are
        // kept.
        if (!getDepartmentId.equals("") && (departmentIds.equals("") || isDepartIdsAllowed(getDepartmentId, departmentIds))) {
            departmentIds = getDepartmentId;
        }
        // An empty department list is sent as null.
        if (departmentIds.equals("")) {
            departmentIds = null;
        }
        // start and limit are passed straight through for paging, and the reply is built with
        // genFromPage.
        Integer start = super.getInPutInt("start", false);
        Integer limit = super.getInPutInt("limit", false);
        this.doOutPut(JsonBuilder.genFromPage(iTlRoleBLL.getRoleListByRoleName(roleName, departmentIds,
                defaultRoleIds, start, limit)));
    }

    /**
     * Returns true only if every id in requestedIds appears in allowedIds, with spaces trimmed on
     * both sides. For example "3, 5" against "3,5,7" gives true and "3,9" gives false.
     */
    private boolean isDepartIdsAllowed(String requestedIds, String allowedIds) {
        Set<String> allowed = new HashSet<String>();
        // A HashSet gives constant-time lookups, and duplicate allowed ids collapse into one
        // entry.
        for (String id : allowedIds.split(",")) {
            allowed.add(id.trim());
        }
        for (String id : requestedIds.split(",")) {
            if (!allowed.contains(id.trim())) {
                return false;
            }
        }
        return true;
    }

    /**
     * 根据角色ID获取权限树结构
     * 
     * @throws Exception
     */
    public void getRightTreeByRoleids() throws Exception {
        // 角色ID
        String ids = this.getInPut("roleid", false);
        // The failure replies for missing parameters do not end the method; execution continues to
        // the query below.
        if (ids == null) {
            this.doOutPut(JsonBuilder.genFailure("缺少参数roleid"));
        }
        // 所选项结点值
        String parentid = this.getInPut("parentid", false);
        if (parentid == null) {
            this.doOutPut(JsonBuilder.genFailure("缺少参数parentid"));
        } else {
            // replaceAll removes every "s", which recovers the numeric id from a node id made by
            // getTreeJson.
            parentid = parentid.replaceAll("s", "");
        }
        // 当前部门编号
        String departid = this.getInPut("departid", false);
        if (departid == null) {
            this.doOutPut(JsonBuilder.genFailure("缺少参数departid"));
        } else {
            departid = departid.replaceAll("s", "");
        }
        // The department's active role ids, ending in "-1", are passed along with the selected
        // role id and the parent node.
        this.doOutPut(iTlRoleBLL.getRightListByRoleIds(getAllRolesByDepartmentId(departid), ids,
                parentid));
    }

    /**
     * 获取当前部门的角色型为有效的ID
     * 
     * @param departmentId
     * @return
     * @throws Exception
     */
    public String getAllRolesByDepartmentId(String departmentId) throws Exception {
        // Builds the same comma list as getAllRoles but for a given department. For example roles
        // 4 and 9 give "4,9,-1", and no roles give "-1".
        String roids = "";
        List list = null;
        // Integer.parseInt throws NumberFormatException if departmentId is not numeric, for
        // example when it was null and never stripped.
        list = iTlRoleBLL.getRoleListByDepartmentId(Integer.parseInt(departmentId), "R.*");
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                Map _map = (Map) list.get(i);
                roids += _map.get("NUMROLEID") + ",";
            }
        }
        // The closing "-1" means the result is never empty and never ends with a comma.
        roids += "-1";
        return roids;
    }

    /**
     * 增加一条角色信息
     * 
     * @throws Exception
     */
    public void Insert() throws Exception {
        // getModel runs outside the try, so a bad numdepartid or missing input propagates as an
        // exception instead of being turned into a failure reply.
        getModel(false);
        try {
            // checkName returning false lets the insert go ahead; a true result is answered as a
            // duplicate name.
            if (!iTlRoleBLL.checkName(tlRole.getVc2rolename())) {
                // The id returned by save is used for the department link and the data
                // permissions. updateRightRole instead reads tlRole's own id.
                Integer numRoleId = (Integer) iTlRoleBLL.save(tlRole);
                /* 保存权限tl_permission2 */
                String rightIds = super.getInPut("funpermissionids", true);
                // A missing funpermissionids parameter becomes "", so updateRightRole only deletes
                // rights and adds none.
                rightIds = rightIds == null ? "" : rightIds.replace("s", "");
                this.updateRightRole(rightIds);
                String numDeparId = this.getInPut("numdepartid", false);
                // If any "s" is present, only the first character is dropped, e.g. "s12" becomes
                // "12". This assumes the prefix is at the start.
                if (numDeparId.indexOf("s") > -1) {
                    numDeparId = numDeparId.substring(1);
                }
                // Links the new role to its owning department.
                iTlDepartmentRoleBLL.updateDepartmentRightByRoleId(numRoleId, numDeparId, GetUserID());
                /* 产品分类权限 */
                String[] userGroupIds = super.getInPutValues("usergroupids", true);
                /* 保存角色产品线分类 */
                this.saveRoleUserGroup(numRoleId, GetUserID(), userGroupIds);
                /* 产品线权限 */
                String[] productIds = super.getInPutValues("productids", true);
                /* 保存角色产品线 */
                this.saveRoleProduct(numRoleId, GetUserID(), productIds);

                // This is a JSON fragment without its outer braces, which genSuccess receives as
                // an extra argument alongside the message.
                String json = "roleid\":\"" + numRoleId + "\"";
                json += ",\"rolename\":\"" + tlRole.getVc2rolename() + "\"";
                json += ",\"departid\":\"" + tlRole.getNumdepartid();
                this.doOutPut(JsonBuilder.genSuccess("操作已成功", json));
                super.loggerSave("6", true, tlRole.getNumroleid());
            } else {
                this.doOutPut(JsonBuilder.genFailure("操作失败，原因：该角色名已存在"));
            }
        } catch (Exception ex) {
            // On any failure after validation, the exception message is returned to the caller and
            // the save is logged as unsuccessful.
            super.loggerSave("6", false, tlRole.getNumroleid());
            this.doOutPut(JsonBuilder.genFailure("操作失败，原因：" + ex.getMessage()));
        }
    }

    /**
     * 修改当前角色
     */
    public void Update() throws Exception {
        // getModel(true) reloads the stored role by numroleid and then overwrites its editable
        // fields from the request.
        getModel(true);
        // The name check also receives the role's own id, and a true result is answered as a
        // duplicate name.
        if (!iTlRoleBLL.checkName(tlRole.getVc2rolename(), tlRole.getNumroleid())) {
            if (iTlRoleBLL.update(tlRole)) {
                /* 保存权限tl_permission2 */
                String rightIds = super.getInPut("funpermissionids", true).replace("s", "");
                Integer roleId = super.getInPutInt("numroleid", false);
                // 保存子角色的权限
                this.updateSonRoleRight(roleId, rightIds);
                this.updateRightRole(rightIds);
                /* 产品分类权限 */
                String[] userGroupIds = super.getInPutValues("usergroupids", true);
                /* 产品线权限 */
                String[] productIds = super.getInPutValues("productids", true);
                /* 保存角色产品线分类 */
                this.saveRoleUserGroup(roleId, GetUserID(), userGroupIds);
                /* 保存角色产品线 */
                this.saveRoleProduct(roleId, GetUserID(), productIds);
                this.doOutPut(JsonBuilder.genSuccess("操作成功"));
                // The success reply is sent before the audit log entry is recorded.
                super.loggerUpdate("6", true, tlRole.getNumroleid());
            } else {
                this.doOutPut(JsonBuilder.genFailure("操作失败"));
                super.loggerUpdate("6", false, tlRole.getNumroleid());
            }
        } else {
            this.doOutPut(JsonBuilder.genFailure("操作失败，原因：该角色名已存在"));
        }

    }

    /**
     * 如果不是总部管理员，根据用户所在部门，获得所有用户所拥有的角色，用于查询。
     * 
     * @return
     * @throws Exception
     */
    public String getAllRoles() throws Exception {
        // Collects the role ids visible to the current user as a comma list that ends in "-1".
        String roids = "";
        List list = null;
        // When IsNormalManager() is true, only the roles held by the current user are used;
        // otherwise all roles of the user's department are used.
        if (IsNormalManager()) {
            list = iTlRoleBLL.getRoleListByUserId(GetUserID(), "R.*");
        } else {
            list = iTlRoleBLL.getRoleListByDepartmentId(GetDepartID(), "R.*");
        }
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                Map _map = (Map) list.get(i);
                roids += _map.get("NUMROLEID") + ",";
            }
        }
        // The closing "-1" keeps the list non-empty. For example roles 2 and 5 give "2,5,-1".
        roids += "-1";
        return roids;
    }

    /**
     * 用第一层ID取出第二层树结构
     * 
     * @param list：查询返回的树结构
     * @param parentid:父结点ID
     * @return
     */
    public String getTreeJson(List list, String parentid) {
        // number is local to each call, so numbering restarts for every sibling group. It is
        // incremented before use, so the first child gets "2" and the second "3".
        int number = 1;
        StringBuffer _sBuf = new StringBuffer();
        if (list.size() > 0) {
            // flag adds a comma before every matching row except the first.
            int flag = 0;
            // Each call scans the whole list for children of parentid and recurses for each match,
            // so every level rescans all rows.
            for (int i = 0; i < list.size(); i++) {
                Map _map = (Map) list.get(i);
                // Rows match on the string form of NUMPARENTID. The top level is called with "-1".
                if (parentid.equals(_map.get("NUMPARENTID").toString())) {
                    if (flag > 0) {
                        _sBuf.append(",");
                    }
                    flag = 1;
                    _sBuf.append("{\"id\":");
                    // Both id and parentid get an "s" prefix; the handlers above remove it with
                    // replace("s", "").
                    _sBuf.append("\"s" + _map.get("NUMRIGHTID") + "\",");
                    _sBuf.append("\"parentid\":");
                    _sBuf.append("\"s" + _map.get("NUMPARENTID") + "\",");
                    _sBuf.append("\"text\":");
                    _sBuf.append("\"" + _map.get("VC2RIGHTNAME") + "\",");
                    _sBuf.append("\"leaf\":");
                    // VC2TYPE "0" marks a branch node (leaf false), and any other value is a leaf.
                    if (_map.get("VC2TYPE").toString().equals("0")) {
                        _sBuf.append("false,");
                    } else {
                        _sBuf.append("true,");
                    }
                    _sBuf.append("\"iconCls\":");
                    _sBuf.append("\"sysmanagemenu\",");
                    _sBuf.append("\"number\":");
                    number++;
                    _sBuf.append("\"" + number + "\",");

                    _sBuf.append("\"url\":");
                    // A null URL is written as an empty string, never as the text "null".
                    if (_map.get("VC2CODEGROUPURL") != null) {
                        _sBuf.append("\"" + _map.get("VC2CODEGROUPURL") + "\",");
                    } else {
                        _sBuf.append("\"\",");
                    }
                    _sBuf.append("\"data\":[");
                    // Children are nested under "data" through the recursive call, which returns
                    // "" when there are none, giving an empty array.
                    _sBuf.append(getTreeJson(list, _map.get("NUMRIGHTID").toString()));
                    _sBuf.append("]}");
                }
            }
        }
        return _sBuf.toString();
    }

    /**
     * 从参数中获取角色信息
     * 
     * @param hasID
     * @throws NumberFormatException
     * @throws Exception
     */
    private void getModel(boolean hasID) throws NumberFormatException, Exception {
        // 角色ID
        if (hasID) {
            // In edit mode the shared tlRole is replaced with the stored record, so unchanged
            // fields keep their saved values.
            tlRole = (TlRole) iTlRoleBLL.queryByID(TlRole.class, getInPutInt("numroleid", false));
        } else {
            // In create mode the existing tlRole object is filled in place with the creator, the
            // creation time and the owning department.
            tlRole.setNumcreator(GetUserID());
            tlRole.setDatcreatetime(new Date());
            // numdepartid is read as optional but used at once: a null value throws on indexOf.
            // Otherwise a value containing "s" loses its first character, e.g. "s3" becomes "3".
            String numDeparId = this.getInPut("numdepartid", true);
            if (numDeparId.indexOf("s") > -1) {
                numDeparId = numDeparId.substring(1);
            }
            tlRole.setNumdepartid(Integer.parseInt(numDeparId));
        }
        // Both modes stamp the current user and time as the last modifier.
        tlRole.setNumlastmodifyuser(GetUserID());
        tlRole.setDatlastmodifytime(new Date());
        // 角色名称
        tlRole.setVc2rolename(this.getInPut("vc2rolename", false));
        // 角色描述
        tlRole.setVc2roledesc(this.getInPut("vc2roledesc", true));
        // 角色型 1表示有效
        tlRole.setNumrolestate(1);
        // 角色类型 1表示普通角色 0表示单人角色
        tlRole.setNumroletype(1);
    }

    /**
     * 修改角色权限,保存权限tl_permission2
     * 
     * @param rightIds
     * @throws Exception
     */
    public void updateRightRole(String rightIds) throws Exception {
        // Every right of tlRole's role is deleted first, so the list passed in replaces the old
        // set completely.
        iTlPermissionBLL.deletePermissionByRoleId(tlRole.getNumroleid());
        // A blank list leaves the role with no rights. Otherwise each comma-separated id becomes
        // one TlPermission2 row, e.g. "3,7" gives two rows.
        if (!rightIds.trim().equals("")) {
            String[] rightIdsList = rightIds.split(",");
            for (int i = 0; i < rightIdsList.length; i++) {
                TlPermission2 tlPsermission2 = new TlPermission2();
                tlPsermission2.setDatcreatetime(new Date());
                tlPsermission2.setNumcreator(GetUserID());
                // A non-numeric id throws NumberFormatException after the delete above has already
                // run.
                tlPsermission2.setNumrightid(Integer.parseInt(rightIdsList[i].toString()));
                tlPsermission2.setNumroleid(tlRole.getNumroleid());
                iTlPermissionBLL.save(tlPsermission2);
            }
        }
    }

    /**
     * 保存部门与角色的关系
     * 
     * @param roleId
     * @param departIds
     * @throws Exception
     */
    public void updateDepartmentRole(Integer roleId, String departIds) throws Exception {
        // All department links of the role are removed before the new ones are inserted, so the
        // call replaces the set completely.
        iTlDepartmentRoleBLL.deleteDepartRoleRelationByDepartIdWithRole(roleId);
        // An empty string leaves the role with no department links. Each listed id becomes one row
        // with type 2.
        if (!departIds.trim().equals("")) {
            String[] departmentIdList = departIds.split(",");
            for (int i = 0; i < departmentIdList.length; i++) {
                TlDepartmentRole tlDepartmentRole = new TlDepartmentRole();
                tlDepartmentRole.setNumcreator(GetUserID());
                tlDepartmentRole.setNumroleid(roleId);
                tlDepartmentRole.setNumtype(2);
                tlDepartmentRole.setNumdepartid(Integer.parseInt(departmentIdList[i]));
                tlDepartmentRole.setDatcreatetime(new Date());
                iTlDepartmentRoleBLL.save(tlDepartmentRole);
            }
        }
    }

    /**
     * 保存子角色对应的权限
     * 
     * @param roleId
     * @param rightIds
     * @throws Exception
     */
    public void updateSonRoleRight(Integer roleId, String rightIds) throws Exception {
        StringBuilder sb = new StringBuilder();
        // getRoleByRole writes the child role ids into sb as a comma list ending in a comma and
        // returns that builder.
        StringBuilder rids = iTlDepartmentRoleBLL.getRoleByRole(roleId, sb);
        String roleIds = rids.toString();
        if (roleIds.length() > 0) {
            // Drops the trailing comma, e.g. "4,9," becomes "4,9".
            roleIds = roleIds.substring(0, roleIds.lastIndexOf(","));
            /* 在子角色中删除不存在的权限 */
            String notExists = "''";
            // The "''" initial value is always overwritten by this query result.
            notExists = iTlPermissionBLL.queryNotExistsByRoleAndRightId(roleId, rightIds);
            // Only the rights that the query returns for the new list are deleted from the child
            // roles; nothing is deleted when it returns an empty string.
            if (notExists.length() > 0) {
                /* 删除角色权限 */
                iTlPermissionBLL.deleteRightByRoleId(roleId, notExists, roleIds);
            }
        }
    }

    /**
     * 保存子角色对应的权限
     * 
     * @param roleId
     * @param departIds
     * @param sonRoleIds
     * @throws Exception
     */
    public void updateSonRoleRightByDepartId(Integer roleId, String departIds, String sonRoleIds)
            throws Exception {
        /* 角色所拥有的权限 */
        String rightIds = iTlPermissionBLL.getRightsByRoleId(roleId);
        // When the role currently has no rights, nothing is removed from the departments' roles.
        if (rightIds.length() > 0) {
            /* 删除部门对应的角色的权限 */
            iTlPermissionBLL.deleteDepartRightByRoleId(roleId, sonRoleIds, departIds, rightIds);
        }
    }

    /**
     * 保存子角色对应的产品线、分类权限
     * 
     * @param roleId
     * @param ids
     * @param type
     * @throws Exception
     */
    public void updateSonRoleDpermission(Integer roleId, String[] ids, int type) throws Exception {
        /* 在子角色中删除不存在的权限 */
        String notExists = "''";
        // dmStr starts as "", so null or empty ids send an empty list to the query.
        StringBuilder dpermissionIds = new StringBuilder();
        String dmStr = dpermissionIds.toString();
        if (ids != null) {
            // Joins the ids with commas. For example {"5","8"} gives "5,8,", and the trailing
            // comma is cut to "5,8".
            for (String dpermissionId : ids) {
                dpermissionIds.append(dpermissionId);
                dpermissionIds.append(",");
            }
            if (dpermissionIds.length() > 0) {
                dmStr = dpermissionIds.substring(0, dpermissionIds.lastIndexOf(","));
            }
        }
        // The query runs even for an empty list. Its result decides what is deleted.
        notExists = iTlDpermissionBLL.queryNotExistsByRoleAndDataId(roleId, dmStr, type);
        // Deletion is done through the department-role bean, limited to this type, and only when
        // the query returned something.
        if (notExists.length() > 0) {
            /* 删除角色分类权限 */
            iTlDepartmentRoleBLL.deleteDpermissionByRoleId(roleId, notExists, type);
        }
    }

    /**
     * 保存子角色对应的产品线分类权限
     * 
     * @param roleId
     * @param departIds
     * @param sonRoleIds
     * @throws Exception
     */
    public void updateSonRoleDpermission(Integer roleId, String departIds, String sonRoleIds) throws Exception {
        // Data ids of type 3 held by the role are gathered first. Unlike the other overload, the
        // list keeps its trailing comma, e.g. "5,8,".
        List<Map> groupList = iTlDpermissionBLL.queryDataByRoleAndType(roleId.toString(), 3);
        StringBuilder groupSb = new StringBuilder();
        for (Map map : groupList) {
            groupSb.append(map.get("NUMDATAID"));
            groupSb.append(",");
        }
        // Nothing is removed when the role holds no data of this type.
        if (groupSb.length() > 0) {
            /* 部门对应的产品线分类权限 */
            String groupString = groupSb.toString();
            /* 删除部门对应的角色的权限 */
            iTlDpermissionBLL.deleteDepartDpermissionByRoleId(roleId, sonRoleIds, departIds, groupString, 3);
        }

        // The same steps are then repeated for type 2.
        List<Map> productList = iTlDpermissionBLL.queryDataByRoleAndType(roleId.toString(), 2);
        StringBuilder productSb = new StringBuilder();
        for (Map map : productList) {
            productSb.append(map.get("NUMDATAID"));
            productSb.append(",");
        }
        if (productSb.length() > 0) {
            String productString = productSb.toString();
            /* 删除部门对应的角色的权限 */
            iTlDpermissionBLL.deleteDepartDpermissionByRoleId(roleId, sonRoleIds, departIds, productString, 2);
        }
    }

    /**
     * 
     * 删除角色对应的产品线，分类权限
     * 
     * @param pDepartmentID
     * @param type
     * @param ids
     * @param roleId
     * @throws Exception
     */
    private void delAllRoleDataByDepartmentID(String pDepartmentID, TlDpermissionType type, String[] ids,
            Integer roleId) throws Exception {
        // 传入空ids将全部重置
        String[] arrIds = new String[0];
        // Null ids are treated as an empty selection, so every data id the role holds becomes a
        // candidate for deletion.
        if (ids != null) {
            arrIds = ids;
        }
        // Each stored data id of this type that does not appear in arrIds is added to deldata.
        List<?> ldata = iTlDpermissionBLL.queryDataByRoleAndType(roleId.toString(), type.getNumtypeid());
        String deldata = "";
        boolean flag = true;
        for (int i = 0; i < ldata.size(); i++) {

            Map map = (Map) ldata.get(i);
            for (int j = 0; j < arrIds.length; j++) {
                if (arrIds[j].equals(map.get("NUMDATAID").toString())) {
                    flag = false;
                    break;
                }
            }

            if (flag) {
                deldata += map.get("NUMDATAID").toString();
                deldata += ",";
            }

            // flag is reset after each row so that one match does not carry over to the next row.
            flag = true;
        }

        if (deldata.length() > 0) {
            // The trailing comma is trimmed, e.g. "5,8," becomes "5,8". If nothing was collected,
            // the method returns without changing anything.
            deldata = deldata.substring(0, deldata.length() - 1);
        } else {
            return;
        }

        // Other roles of the department are loaded once and checked for each candidate id.
        List lrole = iTlRoleBLL.getRoleInfoListByDepartmentid(Integer.parseInt(pDepartmentID), Integer
                .parseInt(ConfigHelper.getValueByArgs("11", "0", "roleId")), 1);

        String[] dataTmp = deldata.split(",");
        for (String strNeedDelData : dataTmp) {

            boolean ifhas = false;
            for (int i = 0; i < lrole.size(); i++) {
                Map<Object, Object> map = new HashMap<Object, Object>();
                map = (Map) lrole.get(i);
                // The role being edited is skipped, so only other roles can keep a data id.
                if (map.get("NUMROLEID").toString().equals(roleId.toString())) {
                    continue;
                }

                List<?> ltmp = iTlDpermissionBLL.queryDataByRoleAndType(map.get("NUMROLEID")
                        .toString(), type.getNumtypeid());

                for (int j = 0; j < ltmp.size(); j++) {
                    Map<Object, Object> mapdata = new HashMap<Object, Object>();
                    mapdata = (Map) ltmp.get(j);
                    if (strNeedDelData.equals(mapdata.get("NUMDATAID").toString())) {
                        // When another role still holds the id, ifhas is set and this role's
                        // remaining data is not scanned; the outer loop over roles still
                        // continues.
                        ifhas = true;
                        break;
                    }

                }
            }

            // Only data ids that no other role of the department holds are removed from the child
            // departments.
            if (!ifhas) {
                updateChildRoleData(pDepartmentID, strNeedDelData, type);
            }

        }
    }

    /**
     * 删除角色对应的子部门产品线，分类数据，不包含本部下.
     * 
     * @param pDepartmentID
     * @param deldata
     * @param type
     * @throws Exception
     */
    public void updateChildRoleData(String pDepartmentID, String deldata, TlDpermissionType type)
            throws Exception {
        // All department ids under the parent come back as a comma list and are split into an
        // array.
        String[] childDeps = iTlDepartmentBLL.getAllDepartmentIDByParentID(
                Integer.parseInt(pDepartmentID)).split(",");

        // The HashSet removes duplicate ids and drops the current user's own department. The
        // rebuilt array has no fixed order.
        Set<String> set = new HashSet<String>();
        for (String sa : childDeps) {
            // Integer.parseInt throws if the list contains an empty or non-numeric entry.
            if (this.GetDepartID().intValue() == Integer.parseInt(sa)) {
                continue;
            }

            set.add(sa);
        }
        childDeps = set.toArray(new String[0]);

        // 删除子部门角色对应的产品线，分类.

        if (childDeps.length > 0) {
            for (String depid : childDeps) {
                Map<Object, Object> _map = new HashMap<Object, Object>();
                List ls = iTlRoleBLL.getRoleInfoListByDepartmentid(Integer.parseInt(depid), Integer
                        .parseInt(ConfigHelper.getValueByArgs("11", "0", "roleId")), 1);
                String strRoleIDS = "";
                for (int i = 0; i < ls.size(); i++) {
                    _map = (Map) ls.get(i);
                    // NUMROLEID is compared with "" as an object. The comma is added whenever the
                    // row is not the last one.
                    if (!_map.get("NUMROLEID").equals("")) {
                        strRoleIDS += _map.get("NUMROLEID").toString();
                        if (ls.size() - 1 != i) {
                            strRoleIDS += ",";
                        }
                    }
                }
                // Departments with no roles are skipped; otherwise the given data ids of this type
                // are removed from all of their roles in one call.
                if (!strRoleIDS.equals("")) {
                    iTlDpermissionBLL.deleteByUserRoleType(strRoleIDS, type.getNumtypeid(), deldata);
                }
            }
        }

    }

    /**
     * 保存角色产品线分类
     * 
     * @param roleId
     * @param userId
     * @param userGroupIds
     */
    private void saveRoleUserGroup(Integer roleId, Integer userId, String[] userGroupIds) throws Exception {
        // If the user-group permission type is not configured, the role's group permissions are
        // left as they are.
        TlDpermissionType type = iTlDpermissionTypeBLL.findByUserGroup();
        if (type == null) {
            return;
        }
        // 保存角色分类
        this.saveRolePremission(roleId, userId, userGroupIds, type);
    }

    /**
     * 保存角色产品线
     * 
     * @param roleId
     * @param userId
     * @param productIds
     */
    private void saveRoleProduct(Integer roleId, Integer userId, String[] productIds) throws Exception {
        // 产品
        TlDpermissionType type = iTlDpermissionTypeBLL.findByProduct();
        // If the product permission type is not configured, the role's product permissions are
        // left as they are.
        if (type == null) {
            return;
        }
        // 保存角色产品
        this.saveRolePremission(roleId, userId, productIds, type);
    }

    /**
     * 保存角色对应的权限，产品线，分类
     * 
     * @param roleId
     * @param userId
     * @param ids
     * @param type
     */
    private void saveRolePremission(Integer roleId, Integer userId, String[] ids, TlDpermissionType type)
            throws Exception {
        /* 在子角色中删除不存在的权限 */
        this.updateSonRoleDpermission(roleId, ids, type.getNumtypeid());
        // The child-role pruning above runs while this role's old rows of this type still exist,
        // and then those rows are deleted.
        iTlDpermissionBLL.deleteByUserRoleType(roleId.toString(), type.getNumtypeid());
        // Null ids stop here, after the delete, so the role is left with no rows of this type.
        if (ids == null) {
            return;
        }
        TlDpermission dpermission = null;
        for (String uid : ids) {
            dpermission = new TlDpermission();
            dpermission.setNumtypeid(type.getNumtypeid());
            // Each id becomes one TlDpermission row; a non-numeric id throws NumberFormatException
            // partway through, after the earlier rows are saved.
            dpermission.setNumdataid(Integer.parseInt(uid));
            dpermission.setDatcreatetime(new Date());
            dpermission.setNumdroleid(roleId);
            dpermission.setNumcreateuser(userId);
            iTlDpermissionBLL.save(dpermission);
        }
    }
}
