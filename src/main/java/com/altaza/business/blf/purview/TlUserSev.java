/*
 * Handles user-account requests for a servlet that needs a logged-in user. main reads the flag
 * parameter and hands off to login checking, logout, lookups, insert, update, delete and
 * self-service profile edits, most of which write one JSON reply through doOutPut. Insert and
 * Update first call getModel, which fills the shared tluser field from request parameters; they
 * then normalise the signature and save through the user business interface. A successful login
 * stores the matched user under the session key userinfo, which islogin tests and logout removes.
 * The search helpers narrow queries to the caller's own account and name when that user's numtype
 * is 2.
 */
package com.altaza.business.blf.purview;

import com.altaza.business.blf.common.BaseHttpServletByLogin;
import com.altaza.business.ibll.purview.ITlDepartmentBLL;
import com.altaza.business.ibll.purview.ITlRoleBLL;
import com.altaza.business.ibll.purview.ITlUserBLL;
import com.altaza.common.common.model.TlUser;
import com.altaza.common.common.util.ConfigHelper;
import com.altaza.common.common.util.JsonBuilder;
import com.altaza.common.common.util.MD5Class;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TlUserSev extends BaseHttpServletByLogin {

	
	private static final long serialVersionUID = 970079488075298168L;
	/** 日志 */
	protected static Logger logger = LoggerFactory.getLogger(TlUserSev.class);
	/**
	 * Both business objects are fetched by bean name from the inherited ctx when the servlet
	 * instance is created, not once per request.
	 */
	ITlUserBLL iTlUserBLL = (ITlUserBLL) ctx.getBean("TlUserBLL");//用户接口类实例化	
	ITlRoleBLL iTlRoleBLL = (ITlRoleBLL) ctx.getBean("TlRoleBLL");//角色接口类实例化	
	/**
	 * Shared model that getModel fills and that Insert and Update then read. It lives on the
	 * servlet instance, not on the request.
	 */
	TlUser tluser = new TlUser(); //用户对象

	
	/**
	 * main方法
	 * 
	 * @throws Exception
	 */
	@Override
	public void main() throws Exception {

		// flag selects the action. The comparisons are case-sensitive except for updateuserinfo. A
		// flag that matches no branch writes no output.
		String flagString = getInPut("flag", false);
		
		if (flagString.equals("checkpassword")) {//验证密码
			checkPassWord();
		}else if(flagString.equals("exit")){//退出
			removeSession("userinfo");
			String fMicroSeconds = ConfigHelper.getValueByArgs("0", "1", "3");
			super.logger("3",fMicroSeconds,fMicroSeconds);
			doOutPut("{success:true,info:'退出成功！'}");	
		}else if (flagString.equals("reg")) {
			doOutPut(getMobileReg());
		}else if(flagString.equals("selectcuruserall")){//查询当前登陆用户
			SelectCurrentUserAll();
		}else if(flagString.equals("selectbykey")){//查询
			QueryUserByArgs();
		}else if(flagString.equals("selectdepartuser")){//部门下拉用户列表
			queryUserByDepartidForCombox();
		}else if (flagString.equals("islogin")){//判断用户是否登录
			// Only the presence of the userinfo attribute is tested. Its contents are not checked.
			if (getSession("userinfo") == null)	{
				doOutPut(JsonBuilder.genFailure("未登录"));
				return;
			}else{
				doOutPut(JsonBuilder.genSuccess("验证成功！"));
				return;
			}
		}else if (flagString.equals("insert")) {//新增
			Insert();
		}else if (flagString.equals("updateall")) {//全部字段修改
			Update();
		}else if (flagString.equals("delete")) {//删除
			Delete();
		}else if(flagString.equals("selectbydepartidwithroleid"))
		{//根据部门和角色查询用户授权情况
			queryAuthorizeByDepartIdWithRoleId();
		}else if (flagString.equalsIgnoreCase("updateuserinfo")) {//修改当前用户信息
			try{
				// The profile being edited is always the caller's own, taken from the current
				// login and never from a request id.
				Integer numuserid = GetUserID();
				TlUser usr = iTlUserBLL.getUserById(numuserid);
			
				String vc2upassword=getInPut("vc2upassword", true);
				// The old password is checked only when one is supplied: its MD5 must equal the
				// stored hash. A blank old password gets past this check but is rejected below if
				// a new password is also given.
				if(!StringUtils.isBlank(vc2upassword)&&!(usr.getVc2upassword().equals(MD5Class.toMD5(vc2upassword)))){
					doOutPut(JsonBuilder.genFailure("所提供的旧密码密码不正确！"));
					return;
				}
				// The check gets the user's existing account and own id, so it looks for another
				// user holding the same account. This branch never changes the account itself.
				if(iTlUserBLL.checkUserAccount(usr.getVc2uaccount(), usr.getNumuserid().toString())){
					doOutPut(JsonBuilder.genFailure("该帐户名已存在"));
					return;
				}
	
				String vc2mobile=getInPut("vc2mobile", true);
				String vc2mobilelist=getInPut("vc2mobilelist", true);
				String vc2email=getInPut("vc2email", true);
				String vc2phone=getInPut("vc2phone", true);				
				
				usr.setVc2mobile( vc2mobile);
				usr.setVc2mobilelist(vc2mobilelist);
				usr.setVc2email( vc2email);
				usr.setVc2phone(vc2phone);				
				
				String vc2upasswordnew = getInPut("vc2upasswordnew", true);
				String vc2upasswordnew1 = getInPut("vc2upasswordnew1", true);
				// A new password is applied only when both new fields are non-blank. If either is
				// blank, the stored hash stays and only the contact fields change.
				if (!StringUtils.isBlank(vc2upasswordnew) && !StringUtils.isBlank(vc2upasswordnew1)){
					if (!vc2upasswordnew.equals(vc2upasswordnew1))
					{
						doOutPut(JsonBuilder.genFailure("所提供的新密码密码与重复新密码不匹配！"));
						return;
					}else{
						if(StringUtils.isBlank(vc2upassword)){
							doOutPut(JsonBuilder.genFailure("所提供的旧密码密码不正确！"));
							return;
						}
						usr.setVc2upassword(MD5Class.toMD5(vc2upasswordnew));
					}

				}
				usr.setDatlastmodifytime(new Date());
				if (iTlUserBLL.update(usr)){
					// Hand-built key/value text passed to genSuccess together with the message.
					String json="";
					json ="numuserid\":\""+ usr.getNumuserid()+"\"";
					json +=",\"vc2username\":\"" + usr.getVc2username()+"\"";
					json +=",\"vc2uaccount\":\"" + usr.getVc2uaccount()+"\"";
					json +=",\"numdepartid\":\"" + usr.getNumdepartid()+"";
					super.loggerSave("10", true, numuserid);
					doOutPut(JsonBuilder.genSuccess("更新操作成功",json));
					return;
				}else{
					super.loggerSave("10", false, numuserid);
					doOutPut(JsonBuilder.genFailure("更新操作失败"));
					return;
				}
			}catch(Exception ex){logger.error(ex.toString(),ex);return;}

		}else if (flagString.equals("selectallbydepartidforrole")) {//根据部门查询用户
			queryUserInfoByDepartmentId();
		}
		
	}

	/**
	 * 根据部门ID获取用户信息
	 * @throws Exception
	 */
	public void queryUserInfoByDepartmentId( ) throws Exception
	{
		// Returns without writing any output when departid is absent.
		String numDepartmentId=getInPut("departid", false);
		if(numDepartmentId==null)
			return;
		// Every lowercase s is removed, so a tree id such as s12 becomes 12 before parseInt. A
		// value that still holds other non-digits makes parseInt throw NumberFormatException.
		numDepartmentId=numDepartmentId.replace("s", "");//过滤掉前台传递过来的字符s
		if(!numDepartmentId.trim().equals(""))
		{
			doOutPut(JsonBuilder.genFromList(iTlUserBLL.queryUserInfoByDepartmentId(Integer.parseInt(numDepartmentId),GetUserID())));
		}
		else
		{
			doOutPut(JsonBuilder.genFromList(new ArrayList()));
		}
	}	
	
	
	
	/**
	 * 根据角色ID和部门ID获取所查询出来的用户信息（或是或否是否被授权）
	 * @throws Exception
	 */
	public void queryAuthorizeByDepartIdWithRoleId( ) throws Exception
	{
		// A missing or blank columnlist falls back to *, which is passed through to the query as
		// the column list.
		String columnList =getInPut("columnlist", false);
		if (columnList==null){
			columnList="*";
		}
		else{
			 columnList=columnList.trim().equals("")?"*":columnList;
		}
		String departid=getInPut("departid", true);
		// Only departid has its s characters stripped. The parentid fallback is used as given, and
		// when both are absent an empty list is returned.
		if(departid!=null)//departid所传递参数为部门的ID
		departid=departid.replace("s", "");//过滤掉前台传递过来的字符s
		else{//departid为空时改用parentid
		departid=getInPut("parentid", true);
		if(departid==null)
				{
					doOutPut(JsonBuilder.genFromList(new ArrayList()));
					return;
				}
		}
		Integer roleid=getInPutInt("roleid", false);
		String type=getInPut("typeid", false);	
		// typeid 1 asks for users with the authorised flag true, 0 asks for false, and any other
		// value gets a failure reply.
		if(type.equals("1"))
		{
			doOutPut(JsonBuilder.genFromList(iTlUserBLL.queryAuthorizeByDepartIdWithRoleId(Integer.parseInt(departid),roleid,true,columnList) ));
		}
		else if(type.equals("0"))
		{
			doOutPut(JsonBuilder.genFromList(iTlUserBLL.queryAuthorizeByDepartIdWithRoleId(Integer.parseInt(departid),roleid,false,columnList) ));
		}
		else
		{
			doOutPut(JsonBuilder.genFailure("类型出错"));
		}
	}	
	/**
	 * 添加操作
	 * 
	 * @throws Exception
	 */
	public void Insert() throws Exception {
		// Builds a fresh user stamped with the caller as creator and the current time.
		getModel(false);		
		try {
			
			// The duplicate-account check runs before anything is saved, so a duplicate ends the
			// insert with no row written.
			if (iTlUserBLL.checkUserAccount(tluser.getVc2uaccount(), "")) {//判断用户帐号是否已存在
				doOutPut(JsonBuilder.genFailure("该帐户名已存在"));
				return;
			}
			String vc2signature = getInPut("vc2signature", true);
			if (StringUtils.isNotBlank(vc2signature)) {
				// A value is kept unchanged when it is a single bracketed token, [text] or 【text】,
				// whose text has no comma and no bracket of either kind. Otherwise, a value that
				// contains [ and ends in ] has every ASCII bracket swapped, so "a[b]" becomes
				// "a【b】". Anything else is wrapped, so "abc" becomes "【abc】".
				Pattern p = Pattern.compile("^((\\[[^,【】\\[\\]]+\\])|(【[^,【】\\[\\]]+】))$");  
				Matcher m = p.matcher(vc2signature);  
				String sign = vc2signature;
				if(!m.matches()){
					if (vc2signature.indexOf("[") >= 0
							&& vc2signature.lastIndexOf("]") == (vc2signature
									.length() - 1)) {
						vc2signature = vc2signature.replace("[", "【");
						vc2signature = vc2signature.replace("]", "】");
						sign = vc2signature;
					} else {
						sign = "【" + vc2signature + "】";
					}
				}
				
				// Replaces the raw value that getModel set from the same parameter.
				tluser.setVc2signature(sign);
			}
			
			// save returns the new key, which is cast to Integer.
			Integer numUserId = (Integer) iTlUserBLL.save(tluser);
			
			logger.debug(String.valueOf(numUserId));
			String json = "";
			json += "numuserid\":\"" + tluser.getNumuserid() + "\"";
			json += ",\"vc2username\":\"" + tluser.getVc2username() + "\"";
			json += ",\"vc2uaccount\":\"" + tluser.getVc2uaccount() + "\"";
			json += ",\"numdepartid\":\"" + tluser.getNumdepartid() + "";
			super.loggerSave("5", true, numUserId);
			doOutPut(JsonBuilder.genSuccess("操作已成功",json));
		} catch (Exception ex) {
			
			
			// The account is logged instead of an id, because no id exists when the save fails.
			super.loggerSave("5", false, tluser.getVc2uaccount());
			doOutPut(JsonBuilder.genFailure("操作失败，原因：" + ex.getMessage()));
		}
	}


	/**
	 * 修改操作
	 * @throws Exception
	 */
	public void Update() throws Exception {
		// Loads the stored row by numuserid, then overwrites it with the request fields.
		getModel(true);			
		// The user's own id is excluded, so keeping the same account is allowed.
		if (iTlUserBLL.checkUserAccount(tluser.getVc2uaccount(), tluser
				.getNumuserid().toString()))
			doOutPut(JsonBuilder.genFailure("该帐户名已存在"));
		else {
			// Same signature normalisation as in Insert. The two copies must stay identical.
			String vc2signature = getInPut("vc2signature", true);
			if (StringUtils.isNotBlank(vc2signature)) {
				Pattern p = Pattern.compile("^((\\[[^,【】\\[\\]]+\\])|(【[^,【】\\[\\]]+】))$");  
				Matcher m = p.matcher(vc2signature);  
				String sign = vc2signature;
				if(!m.matches()){
					if (vc2signature.indexOf("[") >= 0
							&& vc2signature.lastIndexOf("]") == (vc2signature
									.length() - 1)) {
						vc2signature = vc2signature.replace("[", "【");
						vc2signature = vc2signature.replace("]", "】");
						sign = vc2signature;
					} else {
						sign = "【" + vc2signature + "】";
					}
				}
				
				tluser.setVc2signature(sign);
			}
			if (iTlUserBLL.update(tluser)){
				super.loggerUpdate("5", true, tluser.getNumuserid());
				doOutPut(JsonBuilder.genSuccess("操作成功"));
			}
			else{
				super.loggerUpdate("5", false, tluser.getNumuserid());
				doOutPut(JsonBuilder.genFailure("操作失败"));
			}
		}	

	}

	/**
	 * 根据用户名和密码判断是否登录
	 * @throws Exception
	 */
	public void checkPassWord() throws Exception
	{
		// This local variable shadows the field, so a login never touches the shared model.
		TlUser tluser = new TlUser();
		String name=getInPut("username", false);
		// The name is URL-decoded as UTF-8. The password is passed on exactly as received, neither
		// decoded nor hashed here.
		name=URLDecoder.decode(name, "utf-8");
		tluser.setVc2username(name);	
		tluser.setVc2upassword(getInPut("password", false));	
		// State 1 is set on the probe, the same value getModel gives every saved user.
		tluser.setNumstate(1);
		Object o = iTlUserBLL.checkPassword(tluser);
		String fMicroSeconds = ConfigHelper.getValueByArgs("0", "1", "1");
		if (o != null) {

			TlUser user = new TlUser();
			user = (TlUser) o;			
			setSession("userinfo", user);		
			// Records the login with the caller's IP address, user name and id.
			gjLogOperationBLL.save("1", fMicroSeconds, fMicroSeconds, super.getIpAddr(),user.getVc2username(),user.getNumuserid());
			
			doOutPut(JsonBuilder.genSuccess());
		} else {
			doOutPut(JsonBuilder.genFailure("用户名或密码错误"));

		}
	}

	/**
	 * 返回当前登陆人用户信息
	 * @throws Exception
	 */
	public void SelectCurrentUserAll() throws Exception {
		// * requests every column of the caller's own row.
		doOutPut(JsonBuilder.genFromList(iTlUserBLL.queryUserInfoById("*",GetUserID()))); 

	}
	
	/**
	 * 用户查询结果 
	 * @throws Exception 
	 */
	public void QueryUserByArgs() throws Exception{
		// start and limit are the paging offset and page size handed to the paged query.
		int start = getInPutInt("start", false);			
		int limit = getInPutInt("limit", false);

		String uaccount = GetUserAccountWithSearch();
	
		Integer departid = GetDepartIdWithSearch();
	
		String username = GetUserNameWithSearch();
	
		String extendcode = getInPut("vc2extendcode", true);//分机号
		
		String ordercode = getInPut("vc2ordercode", true);//工号
		
		// A null department becomes "0" in the helper unless the caller's numtype is 2.
		String departIds = GetDepartIdsByParentId(departid);
		Integer nowLoginUserId = GetUserID();
		// This fixed id is passed to the query together with the caller's id.
		String defaultManagerId = "900000"; // 默认管理员ID
		doOutPut(JsonBuilder.genFromPage(iTlUserBLL.QueryUserByArgs(username, departIds, uaccount, extendcode,ordercode, nowLoginUserId, defaultManagerId, start, limit)));
	}

	/**
	 * 根据当前用户所在部门获取用户信息(下拉列表)
	 * @throws Exception
	 */
	public void queryUserByDepartidForCombox() throws Exception {
		
		Integer numtype = GetUser().getNumtype();		
		Integer departId = null;
		// Only a numtype of -1 leaves departId null. Every other type passes the caller's own
		// department.
		if (numtype.intValue() != -1)
		{
			departId = GetDepartID();
		}
		doOutPut(JsonBuilder.genFromList(iTlUserBLL.queryUserByDepartidForCombox(departId)));
	}
	
	/**获得用户查询条件下部门ID拼接
	 * @param departid
	 * @throws Exception
	 */
	private String GetDepartIdsByParentId(Integer departid) throws Exception{
		// 处理department条件
		String departIds = "";
		// For numtype 2 only the given department itself is used. Otherwise a null department
		// becomes "0", and any other is expanded by the department business object into the id
		// list returned by getAllDepartmentIDByParentID.
		if (GetUser().getNumtype().intValue() == 2) {//如果该用户的numtype等于2
			departIds = departid.toString();
		} else {
			if (departid == null)
				departIds = "0";
			else {
				ITlDepartmentBLL iTlDepartmentBLL = (ITlDepartmentBLL) ctx
						.getBean("TlDepartmentBLL");// 部门接口类实例化
				departIds = iTlDepartmentBLL.getAllDepartmentIDByParentID(departid);
			}
		}		
		return departIds;
	}
	
	/**获得用户查询条件下用户姓名
	 * @return
	 * @throws Exception
	 */
	private String GetUserNameWithSearch() throws Exception{
		String searchCreateUserName = "";
		// A numtype 2 user always searches by their own name, ignoring the username parameter.
		if (GetUser().getNumtype().intValue() == 2)//如果该用户的numtype等于2 
		{
			searchCreateUserName = GetUserName();
		} else {
			searchCreateUserName = getInPut("username", true);
		}
		return searchCreateUserName;
	}
	
	/**获得用户查询条件下用户帐号。
	 * @return
	 * @throws Exception
	 */
	private String GetUserAccountWithSearch() throws Exception{
		String searchUserAccount = "";
		// A numtype 2 user always searches by their own account, ignoring the vc2uaccount
		// parameter.
		if (GetUser().getNumtype().intValue() == 2)//如果该用户的numtype等于2 
		{
			searchUserAccount = GetUserAccount();
		}
		else {
			searchUserAccount = getInPut("vc2uaccount", true);
		}
		return searchUserAccount;
	}
	
	/**
	 * 删除操作
	 * @throws Exception
	 */
	private void Delete() throws Exception {
		String ids =getInPut("ids", false);//要删除的用户
		if(ids==null){
			doOutPut(JsonBuilder.genFailure("参数不能为空"));
			return;
		}
		if (ids.length()>0){
			// Both strings are wrapped in commas so that whole ids are compared. With ids "12,3",
			// caller 1 gives ",1,", which is not found in ",12,3,", while caller 3 gives ",3,",
			// which is found.
			String loginuser ="," + GetUserID().toString() + "," ;
			String checkids = "," + ids + ",";
			if (checkids.indexOf(loginuser) > -1 ){
				doOutPut(JsonBuilder.genFailure("不能删除当前登录用户"));
			}
			else {
				// Role links are removed first, then the users are flagged as deleted rather than
				// removed.
				iTlRoleBLL.deleteUserRoleRelation(ids);//删除用户与角色的关联
				iTlUserBLL.updateUserDeleteFlag(ids);//更新用户删除标志
				doOutPut(JsonBuilder.genSuccess("操作成功"));
			}	
			super.loggerDelete("5",true,ids);
		}
		else
			doOutPut(JsonBuilder.genFailure("参数不能为空"));	
	
	}
	
	/**
	 * 得到用户POJO
	 * 
	 * @param hasID
	 * 是否有ID
	 */
	private void getModel(boolean hasID) throws NumberFormatException,Exception {
		if (hasID) {
			// An update starts from the stored row, so fields not set below keep their stored
			// values.
			tluser = (TlUser)iTlUserBLL.queryByID(TlUser.class,getInPutInt("numuserid", false));		
			tluser.setNumuserid(getInPutInt("numuserid", false));		
		} else {
			tluser = new TlUser();
			tluser.setNumcreator(GetUserID());
			tluser.setDatcreatetime(new Date());			
		}
		tluser.setNumnodeid(getInPutInt("numnodeid", true));
		tluser.setVc2usercode(getInPut("vc2usercode", true));//登录编码	
		tluser.setVc2username(getInPut("vc2username", false));//用户姓名
		tluser.setVc2uaccount(getInPut("vc2uaccount", false));//用户帐号
		// The password is hashed and replaced only when it is non-empty. On update an empty field
		// keeps the stored hash; on insert the password is left unset.
		if (getInPut("vc2upassword", false)!=null &&!(getInPut("vc2upassword", false).equals("")))
		{
			tluser.setVc2upassword(getInPut("vc2upassword", false));//登录密码
			tluser.setVc2upassword(MD5Class.toMD5(tluser.getVc2upassword()));
		}
		tluser.setVc2mobile(getInPut("vc2mobile", true));					
		tluser.setVc2email(getInPut("vc2email", true));	//email地址				
		tluser.setVc2extendcode(getInPut("vc2extendcode", true));
		// Source, the four limits and the state are forced to fixed values on every insert and
		// update.
		tluser.setNumusrc(1);// 用户来源
		tluser.setNumtotallimit(0);
		tluser.setNummonthlimit(0);
		tluser.setNumweeklimit(0);
		tluser.setNumdaylimit(0);
		tluser.setNumstate(1);// 登录状态
		tluser.setNumbusinessid(getInPutInt("numbusinessid", true));
		tluser.setNumlastmodifyuser(GetUserID());
		tluser.setDatlastmodifytime(new Date());
		
		tluser.setVc2isfirstlogin(getInPut("vc2isfirstlogin", true));
		tluser.setNumpositionid(getInPutInt("numpositionid", true));
		tluser.setNumemployeeid( getInPutInt("numemployeeid", true));
		// numdepartid is required and has its s characters stripped, as elsewhere.
		tluser.setNumdepartid(Integer.parseInt(getInPut("numdepartid", false).replace("s", "")));
		tluser.setVc2phone(getInPut("vc2phone", true));
		tluser.setVc2ordercode(getInPut("vc2ordercode", true));
		tluser.setNumtype(getInPutInt("numtype", true));
		// Stored raw here. Insert and Update replace it with the normalised form when it is
		// non-blank.
		tluser.setVc2signature(getInPut("vc2signature", true));
		tluser.setVc2mobilelist(getInPut("vc2mobilelist", true));	
		
		// A check level of 0 gives check state 0 and any other level gives 1. The level itself is
		// also stored.
		if (0 == getInPutInt("numchecklevle", true))	{
			tluser.setNumcheckstate(0);
		}
		else {
			tluser.setNumcheckstate(1);
		}
		
		tluser.setNumchecklevle( getInPutInt("numchecklevle", true));

	}


}
