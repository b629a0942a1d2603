/*
 * Logs users in and out, choosing by the flag parameter. A login checks the name and password for
 * an active user, requires the user's node to match the configured node, then stores the user in
 * the session under "userinfo", registers them as online and records the login; exit removes the
 * session entry and the online entry.
 */
package com.project.business.blf.purview;

import com.altaza.business.ibll.purview.ITlUserBLL;
import com.altaza.common.common.model.TlUser;
import com.altaza.common.common.util.ConfigHelper;
import com.project.business.blf.common.BaseHttpServletByLogin;
import com.project.common.common.util.JsonBuilder;
import com.project.common.common.util.UserOnlineUtils;

import java.net.URLDecoder;

/**
 * @Description 用户登陆控制层
 *
 */
public class UserLoginSev extends BaseHttpServletByLogin {
    
	private ITlUserBLL iTlUserBLL = (ITlUserBLL) ctx.getBean("TlUserBLL");
	@Override
	public void main() throws Exception {
		String flag=getInPut("flag");
		if ("checkpassword".equals(flag)) {
			checkPassWord();
		} else if("exit".equals(flag)){
			exit();
		} 
		
	}
	/**
	 * 
	 * 校验密码
	 * 
	 * @throws Exception
	 *
	 */
	public void checkPassWord() throws Exception {
		// 获取用户信息
		TlUser tluser = new TlUser();
		String name=getInPut("username", false);
		// The name arrives URL-encoded and is decoded as UTF-8 before the lookup and the online
		// registration.
		name= URLDecoder.decode(name,"utf-8");
		tluser.setVc2username(name);
		tluser.setVc2upassword(getInPut("password", false));
		// 用户状态 (1.启    2.停)
		tluser.setNumstate(1);
		// A null result means no active user matched the name and password.
		Object o = iTlUserBLL.checkPassword(tluser);
		
		String operation=ConfigHelper.getValueByArgs("0", "1", "1");
		
		if (o != null) {
			TlUser user = new TlUser();
			user = (TlUser) o;
			// 如果ID不同(与实际不符)，取配置文件中的本域中帐号,来进行比较判断
			int numnodeid=Integer.parseInt(ConfigHelper.getValueByArgs("11", "", "numnodeid"));
			// Accepted when the user's node equals the configured numnodeid or is 0; otherwise the
			// login is refused and no session is set.
			if(numnodeid-user.getNumnodeid()==0 || user.getNumnodeid()-0==0){
				// 记录在线用户
				UserOnlineUtils.addOnlineUser(name, this._request.getSession());
				setSession("userinfo", user);
				// 登陆操作记录
				gjLogOperationBLL.save("1", operation, operation, super
						.getIpAddr(), user.getVc2username(),user.getNumuserid());
				this.doOutPut(JsonBuilder.genSuccess());
			}else{
				// 用户不在所属网元
				this.doOutPut(JsonBuilder.genFailure("该用户不在所属网元"));
			}
			
		} else {
			this.doOutPut(JsonBuilder.genFailure("用户名或密码错误"));
		}
	}
	
	/**
	 * 退出
	 * 
	 * @throws Exception
	 *
	 */
	public void exit() throws Exception {
		
		// Read before removal because its account is needed to drop the online entry.
		TlUser user=(TlUser)getSession("userinfo");
		removeSession("userinfo");
		UserOnlineUtils.exitOnlineUser(user.getVc2uaccount());		
		
		String operation=ConfigHelper.getValueByArgs("0", "1", "3");
		super.logger("3", operation, operation);		
        this.doOutPut("{success:true,info:'退出成功！'}");
	}
}
