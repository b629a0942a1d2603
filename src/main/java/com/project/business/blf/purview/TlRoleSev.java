/*
 * Handles role-management requests, choosing by the flag parameter among listing the rights tree,
 * inserting or updating a role, and paging roles by name. Insert and Update first fill the shared
 * tlRole field through getModel, then rewrite the role's function rights through updateRightRole,
 * which reads the role id from that field, and its user-group and product data permissions through
 * saveRolePremission. Rights go to the client as a tree whose node ids carry an "s" prefix, and
 * incoming id lists have that prefix removed before they are parsed. Update also calls
 * updateSonRoleRight before the role's own rights are rewritten.
 */
package com.project.business.blf.purview;

import com.altaza.business.ibll.purview.ITlDepartmentRoleBLL;
import com.altaza.business.ibll.purview.ITlDpermissionBLL;
import com.altaza.business.ibll.purview.ITlDpermissionTypeBLL;
import com.altaza.business.ibll.purview.ITlPermission2BLL;
import com.altaza.business.ibll.purview.ITlRightBLL;
import com.altaza.business.ibll.purview.ITlRoleBLL;
import com.altaza.business.model.purview.TlDpermission;
import com.altaza.business.model.purview.TlDpermissionType;
import com.altaza.business.model.purview.TlPermission2;
import com.altaza.business.model.purview.TlRole;
import com.altaza.common.common.util.JsonBuilder;
import com.project.business.blf.common.BaseHttpServletByLogin;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 角色管理
 * 
 */
public class TlRoleSev extends BaseHttpServletByLogin {
	protected static Log _logger = LogFactory.getLog(TlRoleSev.class);

	/**
	 *  角色业务逻辑处理实现层
	 */
	ITlRoleBLL iTlRoleBLL = (ITlRoleBLL)ctx.getBean("TlRoleBLL");
	
	/**
	 * 权限操作业务逻辑实现层
	 */
	ITlRightBLL iTlRightBLL = (ITlRightBLL)ctx.getBean("TlRightBLL");
	/**
	 * 部门角色关系实现层
	 */
	ITlDepartmentRoleBLL iTlDepartmentRoleBLL = (ITlDepartmentRoleBLL)ctx.getBean("TlDepartmentRoleBLL");
	
	ITlPermission2BLL iTlPermissionBLL = (ITlPermission2BLL) ctx.getBean("TlPermission2BLL");
	ITlDpermissionBLL iTlDpermissionBLL = (ITlDpermissionBLL) ctx.getBean("TlDpermissionBLL", ITlDpermissionBLL.class);
	ITlDpermissionTypeBLL iTlDpermissionTypeBLL = (ITlDpermissionTypeBLL) ctx.getBean("TlDpermissionTypeBLL", ITlDpermissionTypeBLL.class);

	
	/**
	 * Role being inserted or updated; getModel fills or replaces it and updateRightRole reads its
	 * id, so getModel must run before any rights are written.
	 */
	TlRole tlRole = new TlRole();
	
	 /**
	 * 业务逻辑处理入口
	 */
	@Override
	public void main() throws Exception {
		
		 // Each branch matches one flag value exactly; an unknown flag writes no output.
		 String flagString=getInPut("flag",false);
		  
		 if (flagString.equals("selectall")) {
			//查询 
			
			String roids = getAllRoles();
			// getAllRoles always ends its id list with -1, so this query receives a non-empty list
			// even when the user has no roles.
			List _rolelist = iTlRightBLL.getRightListByRoleIds(roids,"Numrightid, numparentid, VC2rightname, vc2type, vc2codegroupurl");
			// The tree is built from the rows whose NUMPARENTID is -1 and wrapped as
			// {"data":[...]} before HTML encoding; two root rights give {"data":[{...},{...}]}.
			String _tree = "{\"data\":[" + getTreeJson(_rolelist,"-1") + "]}";
			doOutPut(JsonBuilder.EncodeHtml(_tree));
		 } else if (flagString.equals("updateall")) {
			//修改
			Update();
			
		} else  if (flagString.equals("insert")) {
			//添加
			Insert();
		} else if(flagString.equals("selectbykey")) {
			// 查询
			getRoleListByRoleName();
		}

	}

	/**
	 * 
	 * @descrption 插入数据
	 * @throws Exception
	 */
	public void Insert() throws Exception{
		// getModel runs outside the try, so a bad numdepartid escapes as an exception instead of a
		// failure message.
		this.getModel(false);
		try {
			 // A true result from checkName means the name is already taken, so a duplicate name
			 // skips every write below and reports failure.
			 if(!this.iTlRoleBLL.checkName(tlRole.getVc2rolename())){
	            //  save
	            Integer numRoleId = (Integer)iTlRoleBLL.save(this.tlRole);
	            
	            // 设置权限关系集                    
	            String rightIds = getInPut("funpermissionids", true);
	            // Tree node ids arrive with an "s" prefix and every "s" is removed; for example
	            // "s3,s7" becomes "3,7".
	            rightIds = rightIds == null ? "" : rightIds.replace("s", "");
	            this.updateRightRole(rightIds);
	            
	            // 批量改变授权部门（等级）
	            String numDeparId = getInPut("numdepartid", false);
	            // Only the first character is dropped when an "s" appears anywhere; for example
	            // "s12" becomes "12".
	            if(numDeparId.indexOf("s") > -1){
	            	numDeparId = numDeparId.substring(1);
	            }
				
	            // The role id returned by save is used here and below, rather than the id on the
	            // tlRole field.
	            iTlDepartmentRoleBLL.updateDepartmentRightByRoleId(numRoleId, numDeparId, super.GetUserID());
	            
	            //保存角色可以选择的用户部组
	            String userGroupIds = getInPut("usergroupids", true);
	            // Both data-permission kinds are written for the new role; each is skipped
	            // silently when its permission type is not configured.
	            saveRoleUserGroup(numRoleId,GetUserID(), userGroupIds);
	            
	            // 保存角色可以选择的用户产品  
	            String productIds = getInPut("productids", true);
	            saveRoleProduct(numRoleId,GetUserID(), productIds);
	           
	            
	            // Fragment passed to genSuccess with the message, carrying the new role id, name
	            // and department.
	            String json = "roleid\":\"" + numRoleId + "\"";
	            json += ",\"rolename\":\"" + tlRole.getVc2rolename() + "\"";
	            json += ",\"departid\":\"" + tlRole.getNumdepartid(); 
	            this.doOutPut(JsonBuilder.genSuccess("操作已成功",json));
	            super.loggerSave("6", true, tlRole.getNumroleid());
			 }else{
				 doOutPut(JsonBuilder.genFailure("操作失败，原因：该角色名已存在"));
			 }
		} catch (Exception ex) {
			// Any failure in the writes above is logged as unsuccessful and its message is
			// returned to the client.
			super.loggerSave("6", false, tlRole.getNumroleid());
			doOutPut(JsonBuilder.genFailure("操作失败，原因：" + ex.getMessage()));
		}			
	}
	
	/**
	 * 
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public void Update() throws Exception{
		boolean boolvalue = false;
		// Loads the stored role by numroleid and overwrites only the fields getModel sets; the
		// creator, creation time and department stay as stored.
		getModel(true);
		//修改
		if(!this.iTlRoleBLL.checkName(tlRole.getVc2rolename(),tlRole.getNumroleid())){
			boolvalue = iTlRoleBLL.update(tlRole);
			if(boolvalue){
				String rightIds = getInPut("funpermissionids", true);
				// Strips the "s" tree prefixes, as Insert does.
				rightIds = rightIds.replace("s", "");
				Integer roleId = getInPutInt("numroleid", false);
				// Runs before updateRightRole deletes and re-saves this role's permission rows, so
				// it works against the rights stored before this request.
				this.updateSonRoleRight(roleId,rightIds);
	             
				// 设置权限关系集
				this.updateRightRole(rightIds);
	             //保存角色可以选择的用户部组
			   String userGroupIds = getInPut("usergroupids", true);
	           // 保存角色可以选择的用户产品  
			   String productIds = getInPut("productids", true);
			   
	            
	            saveRoleUserGroup(roleId,GetUserID(), userGroupIds);
	            
	            saveRoleProduct(roleId,GetUserID(), productIds);
				
				// Reached only after every write succeeds; an exception from any of them
				// propagates to the caller instead of producing a failure message.
				this.doOutPut(JsonBuilder.genSuccess("操作成功"));
				super.loggerUpdate("6", true, tlRole.getNumroleid());
			} else {
				//修改失败
				this.doOutPut(JsonBuilder.genFailure("操作失败"));
				super.loggerUpdate("6", false, tlRole.getNumroleid());
			}
		}else{
			this.doOutPut(JsonBuilder.genFailure("操作失败，原因：该角色名已存在"));
		}
	}

	/**
	 * 保存角色可以选择的用户部组
	 * @param userGroupIds
	 * @throws Exception 
	 */
	private void saveRoleUserGroup(Integer roleId,Integer userId, String userGroupIds) throws Exception {
		TlDpermissionType type = iTlDpermissionTypeBLL.findByUserGroup();
		// Without a configured user-group type nothing is written and the role keeps its existing
		// rows.
		if(type == null){
			return;
		}
		this.saveRolePremission(roleId,userId, userGroupIds, type);
	
	}
	/**
	 *  保存角色可以选择的用户产品 
	 * @param roleId 
	 * @param productIds
	 * @throws Exception
	 */
	private void saveRoleProduct(Integer roleId,Integer userId, String productIds) throws Exception {
		TlDpermissionType type = iTlDpermissionTypeBLL.findByProduct();
		if(type == null){
			return;
		}
		this.saveRolePremission(roleId,userId, productIds, type);		
	}

	/**
	 * for save user group data or product data 
	 * @param roleId 
	 * @param userId 
	 * @param ids
	 * @param type
	 * @throws Exception
	 */
	private void saveRolePremission(Integer roleId,Integer userId, String ids,
			TlDpermissionType type) throws Exception {
		// Called before this role's rows of the given type are deleted.
		this.updateSonRoleDpermission(roleId,ids, type.getNumtypeid());
		this.iTlDpermissionBLL.deleteByUserRoleType(roleId.toString(), type
				.getNumtypeid());
		// Null or empty ids leave the role with no rows of this type, since the delete above has
		// already run.
		if (ids == null || ids.length() == 0) {
			return;
		}
		TlDpermission dpermission = null;
		// Each comma-separated id becomes one row; for example "4,9" saves two rows with data ids
		// 4 and 9, and a non-numeric id throws NumberFormatException after the ids before it were
		// saved.
		for (String uid : ids.split(",")) {
			dpermission = new TlDpermission();
			dpermission.setNumtypeid(type.getNumtypeid());
			dpermission.setNumdataid(Integer.parseInt(uid));
			dpermission.setDatcreatetime(new Date());
			dpermission.setNumdroleid(roleId);
			dpermission.setNumcreateuser(userId);
			this.iTlDpermissionBLL.save(dpermission);
		}
	}
	
   /**
    * 
    * @Descrption 给角色Model赋值
    * @param hasID
    * @throws NumberFormatException
    * @throws Exception
    */
	private void getModel(boolean hasID) throws NumberFormatException,Exception{
		if(hasID){
			// Replaces the whole field with the stored entity, so only the fields set below
			// change.
			this.tlRole = (TlRole)this.iTlRoleBLL.queryByID(TlRole.class,this.getInPutInt("numroleid", false));
		}else{
			this.tlRole.setNumcreator(super.GetUserID());
			this.tlRole.setDatcreatetime(new Date());
			// Integer.parseInt below throws when the remaining text is not a number.
			String numDeparId = getInPut("numdepartid", true);
			if(numDeparId.indexOf("s") > -1){//处理选中父部门的情况，若选中，则传回的id前缀为s
				numDeparId = numDeparId.substring(1);
			}
			this.tlRole.setNumdepartid(Integer.parseInt(numDeparId));
		}
		// Shared by insert and update: the modifier and time are the current user and now, and the
		// name and description come from the request.
		this.tlRole.setNumlastmodifyuser(super.GetUserID());
		this.tlRole.setDatlastmodifytime(new Date());
		this.tlRole.setVc2rolename(this.getInPut("vc2rolename", false));
		this.tlRole.setVc2roledesc(this.getInPut("vc2roledesc", true));
        this.tlRole.setNumrolestate(1);//状态：1 正常
        this.tlRole.setNumroletype(1);//类型：1 客户端
        
	}
	
	/** 
	 * @Description 设置角色授权 
	 * @args String rightIds
	 * 		         授权ID集合
	 * @return throws Exception
	 */
	
	public void updateRightRole(String rightIds) throws Exception{
		// 删除原有权限
       iTlPermissionBLL.deletePermissionByRoleId(this.tlRole.getNumroleid());
        
       // A blank list leaves the role with no function rights, since all were deleted first.
       if (!rightIds.trim().equals("")) {
			String[] rightIdsList = rightIds.split(",");
			for (int i = 0; i < rightIdsList.length; i++) {
				TlPermission2 tlPsermission2 = new TlPermission2();
				tlPsermission2.setDatcreatetime(new Date());
				tlPsermission2.setNumcreator(super.GetUserID());
				// For example "3,7" saves two TlPermission2 rows for rights 3 and 7, each with the
				// current user as creator.
				tlPsermission2.setNumrightid(Integer.parseInt(rightIdsList[i].toString()));
				tlPsermission2.setNumroleid(this.tlRole.getNumroleid());
				iTlPermissionBLL.save(tlPsermission2);
			}
		}

	}
	
	 /**@Descrption 修改权限信息
     * @param rightIds 已有权限集合
     * @return void
     * @throws Exception
     *
     */
	public void updateSonRoleRight(Integer roleId,String rightIds) throws Exception{
		StringBuilder sb = new StringBuilder();
		// The returned ids are cut at their last comma, so a trailing separator is removed; for
		// example "5,8," becomes "5,8".
		StringBuilder rids = iTlDepartmentRoleBLL.getRoleByRole(roleId,sb);
		String roleIds = rids.toString();
		// With no related roles nothing is deleted.
		if(roleIds.length()>0){
			roleIds= roleIds.substring(0,roleIds.lastIndexOf(","));
			String notExists = "''";
			notExists =iTlPermissionBLL.queryNotExistsByRoleAndRightId(roleId,rightIds);
			// An empty result from queryNotExistsByRoleAndRightId means no deletion.
			if(notExists.length()>0){
				iTlPermissionBLL.deleteRightByRoleId(roleId,notExists,roleIds);
			}
		}
	}
	
	 /**@Descrption 修改用户组信息
     * 
     * @param ids 已有数据id集合
     * @type 数据权限类型
     * @return void
     * @throws Exception
     *
     */
	public void updateSonRoleDpermission(Integer roleId,String ids, int type) throws Exception{
		String notExists = "''";
		// Receives the new ids and the type; deletion runs only when a non-empty string comes
		// back.
		notExists =iTlDpermissionBLL.queryNotExistsByRoleAndDataId(roleId,ids,type);
		if(notExists.length()>0)
		{
			iTlDepartmentRoleBLL.deleteDpermissionByRoleId(roleId,notExists,type);
		}
		
	}
	
	/**
	 * @throws Exception 
	 * @descrption 获取全部角色的id
	 *
	 */
	public String getAllRoles() throws Exception{
		String roids = "";
		List list = null;
		// Normal and data managers get the roles linked to their user id; everyone else gets the
		// roles of their department.
		if(IsNormalManager()||IsDataManager()){
			list = iTlRoleBLL.getRoleListByUserId(GetUserID(),"R.*");
		}else{
			list = iTlRoleBLL.getRoleListByDepartmentId(GetDepartID(),"R.*");
		}
		if(list.size()>0){
			for(int i=0;i< list.size();i++){
				Map _map = (Map)list.get(i);
				roids = roids+_map.get("NUMROLEID")+",";
			}
		}
		// For example roles 3 and 5 give "3,5,-1"; no roles give "-1".
		roids = roids+ "-1";
		return roids;
	}
	
	/**
	 * 
	 * @descrption 根据角色名称查询角色
	 *
	 */
	public void getRoleListByRoleName() throws Exception{
		String roleName = getInPut("rolename",false);
		// An empty name is sent to the query as null.
		if(roleName.equals("")){
			roleName = null;
		}
		
		// Constant role id list passed through to the query.
		String defaultRoleIds = "1";
		
		String departmentIds = super.GetDepartIdsByCurrentUser();
		String getDepartmentId = getInPut("departid",false);
		// A requested departid replaces the user's own department ids only when the user has none
		// or every requested id is among them; with allowed "1,2,3", requesting "2,3" is used
		// while "2,4" keeps "1,2,3".
		if(!getDepartmentId.equals("") && (departmentIds.equals("") || isDepartIdsAllowed(getDepartmentId, departmentIds))){
			departmentIds = getDepartmentId;
		}
		if(departmentIds.equals("")){
			departmentIds = null;
		}
		Integer start = getInPutInt("start",false);
		Integer limit = getInPutInt("limit",false);
		// start and limit are required and passed as the paging window.
		doOutPut(JsonBuilder.genFromPage(this.iTlRoleBLL.getRoleListByRoleName(roleName,departmentIds, defaultRoleIds,start,limit)));
	}

	/**
	 * Splits both lists on commas and trims each id; returns true only when every requested id is
	 * in the allowed set.
	 */
	private boolean isDepartIdsAllowed(String requestedIds, String allowedIds) {
		Set<String> allowed = new HashSet<String>();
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
	 * 组合Json数据
	 * 
	 * @param List
	 *            list 做为源数据集合
	 * @param String
	 *            parentid 父权限ID
	 * @return Json的字符串
	 */
	public String getTreeJson(List list,String parentid) {
		// number is pre-incremented, so siblings are numbered from "2", and numbering restarts in
		// each recursive call.
		int number = 1;
		StringBuffer _sBuf = new StringBuffer();
		if (list.size() > 0) {
			int flag = 0;
			for (int i = 0; i < list.size(); i++) {
				Map _map = (Map) list.get(i);
				// Each call scans the whole list and keeps the rows whose NUMPARENTID text equals
				// parentid.
				if (parentid.equals(_map.get("NUMPARENTID").toString())) {
					// flag records that a sibling was already written, so commas go only between
					// siblings.
					if (flag > 0) {
						_sBuf.append(",");
					}
					flag = 1;
					// 记录Node 的ID
					_sBuf.append("{" + "\"id\":");
					// Ids get an "s" prefix; Insert and Update strip it when the client posts ids
					// back.
					_sBuf.append("\"s" + _map.get("NUMRIGHTID") + "\"" + ",");
					// 记录Node 的父ID
					_sBuf.append("\"parentid\":");
					_sBuf.append("\"s" + _map.get("NUMPARENTID") + "\"" + ",");
					// 记录Node 的Text
					_sBuf.append("\"text\":");
					_sBuf.append("\"" + _map.get("VC2RIGHTNAME") + "\"" + ",");
					// 记录Node 是否末级
					_sBuf.append("\"leaf\":");
					// VC2TYPE "0" marks a node with children; any other value is a leaf.
					if (_map.get("VC2TYPE").toString().equals("0")) {
						_sBuf.append("false" + ",");
					} else {
						_sBuf.append("true" + ",");
					}
					// 记录Node 的Icon
					_sBuf.append("\"iconCls\":");
					_sBuf.append("\"sysmanagemenu\"" + ",");
					// 序号
					_sBuf.append("\"number\":");
					_sBuf.append("\"" + (++number) + "\"" + ",");
					// 树节点的action
					_sBuf.append("\"url\":");
					// A null URL is written as an empty string.
					if (_map.get("VC2CODEGROUPURL")!=null){
						_sBuf.append("\"" + _map.get("VC2CODEGROUPURL")
								+ "\"" + ",");
					}else{
						_sBuf.append("\"" + "" + "\"" + ",");
					}
					// 递归遍历权限树
					_sBuf.append("\"data\":[");
					// Children are found by recursing with this row's id as the parent.
					_sBuf.append(getTreeJson(list,_map.get("NUMRIGHTID").toString()));
					_sBuf.append("]}");
				}
			}
		}
		return _sBuf.toString();
	}

}
