/*
 * Drives login, logout and session checks through the WebTestBase json and call helpers, which
 * post flag-style parameters to servlets on a shared session. Each test asserts the JSON answer,
 * the userinfo attribute left in the session, or rows in the operation log.
 */
package com.project.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.altaza.common.common.model.TlUser;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.codehaus.jackson.JsonNode;
import org.junit.Test;

public class LoginTest extends WebTestBase {

	@Test
	public void loginPutsTheUserInTheSessionAndLogsIt() throws Exception {
		// A successful login is expected to store the TlUser and to write a type 1 entry to
		// today's operation log under the display name given below.
		JsonNode answer = login("admin", "admin");
		assertTrue(answer.get("success").asBoolean());
		assertEquals("admin", ((TlUser) session.getAttribute("userinfo")).getVc2uaccount());
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		JsonNode log = json("/GJLogOperationSev", "flag", "selectbykey", "start", "0", "limit", "50",
				"datstart", today, "datend", today, "vc2username", "系统管理员", "numopertypeid", "1");
		assertTrue(log.get("totalCount").asInt() >= 1);
		assertEquals("登录", log.get("data").get(0).get("vc2bopername").asText());
		// A date range with no activity must report a total of zero.
		JsonNode none = json("/GJLogOperationSev", "flag", "selectbykey", "start", "0", "limit", "50",
				"datstart", "2000-01-01", "datend", "2000-01-02");
		assertEquals(0, none.get("totalCount").asInt());
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		JsonNode answer = login("admin", "nope");
		assertEquals(false, answer.get("success").asBoolean());
		assertEquals("用户名或密码错误", answer.get("info").asText());
		assertNull(session.getAttribute("userinfo"));
	}

	@Test
	public void requestWithoutLoginIsRefused() throws Exception {
		// No login call was made, so even a harmless request gets the not-logged-in message.
		JsonNode answer = json("/TlSystemSev", "flag", "getsystemtime");
		assertEquals("对不起，您没有登录！", answer.get("info").asText());
	}

	@Test
	public void exitEndsTheSession() throws Exception {
		login();
		// After exit the session holds no user, so a later request is refused.
		assertTrue(call("/UserLoginSev", "flag", "exit").contains("退出成功"));
		assertNull(session.getAttribute("userinfo"));
		assertEquals("对不起，您没有登录！", json("/GJLogOperationSev", "flag", "selectopertype").get("info").asText());
	}

	@Test
	public void userServletLogsInChecksAndLogsOut() throws Exception {
		// TlUserSev offers its own login: islogin is false at first, checkpassword logs in and
		// exit logs out.
		assertEquals(false, json("/TlUserSev", "flag", "islogin").get("success").asBoolean());
		assertTrue(json("/TlUserSev", "flag", "checkpassword", "username", "admin", "password", "admin").get("success").asBoolean());
		assertTrue(json("/TlUserSev", "flag", "islogin").get("success").asBoolean());
		assertTrue(call("/TlUserSev", "flag", "exit").contains("退出成功"));
		assertNull(session.getAttribute("userinfo"));
	}

	@Test
	public void systemTimeAndOperationTypes() throws Exception {
		login();
		JsonNode time = json("/TlSystemSev", "flag", "getsystemtime");
		assertNotNull(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time.get("time").asText()));
		JsonNode types = json("/GJOperationTypeSev", "flag", "selectopertype", "columnlist", "numopertypeid,vc2opername");
		// Sixteen operation types are expected, with the login type first, and both servlets
		// report the same count.
		assertEquals(16, types.get("totalCount").asInt());
		assertEquals("登录", types.get("data").get(0).get("vc2opername").asText());
		assertEquals(16, json("/GJLogOperationSev", "flag", "selectopertype", "columnlist", "numopertypeid").get("totalCount").asInt());
	}
}
