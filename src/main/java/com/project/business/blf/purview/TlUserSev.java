/*
 * Serves user lookups for the client, choosing by the flag parameter among paging users by search
 * fields, listing users under a department, loading one user, and listing users by role
 * authorization. Department scope comes from GetDepartIdsByParentId, which keeps the given
 * department alone for users of type 2 and otherwise expands it through the department service, or
 * uses "0" when none is given. The search helpers likewise pin type-2 users to their own account
 * and name, and results are written as JSON lists or pages.
 */
package com.project.business.blf.purview;

import com.altaza.business.ibll.purview.ITlDepartmentBLL;
import com.altaza.common.common.model.TlUser;
import com.project.business.blf.common.BaseHttpServletByLogin;
import com.project.business.ibll.purview.ITlUserBLL;
import com.project.common.common.util.JsonBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户模块sevlet
 * 
 */
public class TlUserSev extends BaseHttpServletByLogin {	
	private
	ITlUserBLL tlUserBll = (ITlUserBLL) ctx.getBean("YXTTlUserBLL");
	@Override
	public void main() throws Exception {
		String flag=this.getInPut("flag");
		// An unmatched flag writes nothing.
		if("selectbykey".equals(flag)){
			this.QueryUserByArgs();
		}
		else if("selectDepartUserByKey".equals(flag)){//根据部门查询查询部门用户
			this.queryUserComboByDepartId();
		}else if("selectbyuserid".equals(flag)){//by userid
			this.queryUserByUserId();
		} else if("selectallbydepartidforrole".equals(flag)){
			this.queryUserInfoByDepartmentId();
		} else if("selectbydepartidwithroleid".equals(flag)){
			queryAuthorizeByDepartIdWithRoleId();
		}
	}
	
	/**
	 * 根据部门和关联角色id查询用户(已授权或未授权)
	 * 
	 * @throws Exception
	 */
	public void queryAuthorizeByDepartIdWithRoleId() throws Exception {		
		String columnList = getInPut("columnlist", false);
		// A missing or blank columnlist selects every column with "*".
		if (columnList == null) {
			columnList = "*";
		} else {
			columnList = columnList.trim().equals("") ? "*" : columnList;
		}
		String departid = getInPut("departid", true);
		if (departid != null) {
			// Strips the "s" tree prefix from departid; the parentid fallback is used as given,
			// and with neither value an empty list is returned.
			departid = departid.replace("s", "");
		} else {
			departid = getInPut("parentid", true);
			if (departid == null) {
				this.doOutPut(JsonBuilder.genFromList(new ArrayList<Object>()));
				return;
			}	
		}
		Integer roleid = getInPutInt("roleid", false);
		
		String type = getInPut("typeid", false);
		// typeid "1" lists authorized users and "0" unauthorized ones; any other value is reported
		// as a type error.
		if (type.equals("1")) {// 查询已授权的
			this.doOutPut(JsonBuilder.genFromList(this.tlUserBll
					.queryAuthorizeByDepartIdWithRoleId(
							Integer.parseInt(departid), roleid, true,
							columnList)));
		} else if (type.equals("0")) {// 查询未授权的
			this.doOutPut(JsonBuilder.genFromList(this.tlUserBll
					.queryAuthorizeByDepartIdWithRoleId(
							Integer.parseInt(departid), roleid, false,
							columnList)));
		} else {
			this.doOutPut(JsonBuilder.genFailure("类型出错"));
		}
	}
	
	/**
     * 根据部门查询包含的所有用户
     * 
     * @throws Exception
     */
    public void queryUserComboByDepartId() throws Exception {
         // 获得登录人所属部门

        Integer departId = this.GetDepartIdWithSearch();
        // Turns the searched department into the id list the query expects.
        String departIds = GetDepartIdsByParentId(departId);
        List list = tlUserBll.queryUserComboByDepartId(departIds);
        doOutPut(JsonBuilder.genFromList(list));
    }
    
    /**
     * 根据userid 查询用户信息
     * @description
     * @throws Exception
     */
    public void queryUserByUserId() throws Exception{
    	int userId = getInPutInt("userid",false);
    	TlUser tlUser = (TlUser)this.tlUserBll.queryByID(TlUser.class, userId);
    	String json =JsonBuilder.genFromObj(true, "", tlUser);
    	this.doOutPut(json);  
    }

    /**
	 * 根据父Id查询
	 * @param departid
	 * @return
	 * @throws Exception
	 */
	private String GetDepartIdsByParentId(Integer departid) throws Exception {
		String departIds="";
	    
	    // 当前用户为商户
        if (GetUser().getNumtype().intValue() == 2) {
        	// Type-2 users are limited to the given department alone.
        	departIds = departid.toString();
        	
        } else { // 登陆的为工号   
        	if (departid == null) { // 查询全部
        		// A null department is sent as "0".
        		departIds = "0";     
        	}else { // 查询指定部门
        		ITlDepartmentBLL iTlDepartmentBLL = (ITlDepartmentBLL)ctx.getBean("TlDepartmentBLL");
        		// Otherwise the department service supplies the id list for departid.
        		departIds = iTlDepartmentBLL.getAllDepartmentIDByParentID(departid);
        	}
        }
		return departIds;
	}

	/**
     * 根据部门查询无此角色的用户信息
     * @description
     * @throws Exception
     */
    public void queryUserInfoByDepartmentId() throws Exception{
    	//部门ID
    	String numDepartmentId=getInPut("departid",false);
    	if(numDepartmentId!=null){
    		// Removes the tree "s" prefix; a blank result returns an empty list, and a null
    		// departid writes nothing.
    		numDepartmentId=numDepartmentId.replace("s","");
    		if (!numDepartmentId.trim().equals("")) {
    			doOutPut(JsonBuilder.genFromList(tlUserBll.queryUserInfoByDepartmentId(Integer.parseInt(numDepartmentId), super.GetUserID())));	
    		}else{
    			doOutPut(JsonBuilder.genFromList(new ArrayList<Object>()));
    		}
    	}
    }
	
	 /**
     * 
     * 根据用户条件查询用户
     * 
     * @throws Exception
     */
    public void QueryUserByArgs() throws Exception {
        // 页起始号
        int start = this.getInPutInt("start", false);
        // 限制记录数
        int limit = this.getInPutInt("limit", false);
        //用户账号
        String uaccount = GetUserAccountWithSearch();
        //部门id 
        Integer departid =  GetDepartIdWithSearch();
        //用户名称
        String username = GetUserNameWithSearch();
        // 外部码
        String extendcode =this.getInPut("vc2extendcode", true);
        // 排序码
        String ordercode = this.getInPut("vc2ordercode", true);

        // 获取所属部门
        String departIds = GetDepartIdsByParentId(departid);
		// 登陆用户ID
		Integer nowLoginUserId=super.GetUserID();
		
		// Constant passed to the query alongside the current user id.
		String defaultManagerId="900000";
        this.doOutPut(JsonBuilder
  			  .genFromPage(this.tlUserBll.QueryUserByArgs(username, departIds,
  							    uaccount, extendcode, ordercode, nowLoginUserId, defaultManagerId,start, limit)));
    }
    
    //获取查找条件中创建用户账号
	private String GetUserAccountWithSearch() throws Exception {
		String searchUserAccount="";
		
		// 当前用户为商户时,默认查询其所有用户信息
        if (GetUser().getNumtype().intValue() == 2) {
        	searchUserAccount=GetUserAccount();
        	
        } else {    // 登陆的为工号   
        	searchUserAccount = getInPut("vc2uaccount", true);
        }
		
		return searchUserAccount;
	}
	
    //获取查找条件中用户名称
	private String GetUserNameWithSearch() throws Exception {
		 String searchCreateUserName="";
			
		// 当前用户为商户时,默认查询其所有用户信息
        if (GetUser().getNumtype().intValue() == 2) {
        	// Type-2 users are likewise held to their own name.
        	searchCreateUserName=GetUserName();
        } else {    // 登陆的为工号   
        	searchCreateUserName = getInPut("username", true);
        }
		
		return searchCreateUserName;
	}

}
