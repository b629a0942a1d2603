/*
 * Exercises departments, users, roles, rights and products through their servlets, as the default
 * account and as users created on the fly. Helpers create a record, assert success and return the
 * new id. Tree-style ids carry an "s" prefix, so callers pass "s"+id where a servlet expects a
 * tree node and the bare id elsewhere. Names come from a shared counter so tests do not clash on
 * the same database. Some tests log in as a department manager (type 1) or a normal user (type 2)
 * to check what each may see.
 */
package com.project.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.altaza.common.common.model.TlUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.junit.Before;
import org.junit.Test;

public class PurviewTest extends WebTestBase {

	/**
	 * Counts the names handed out; it is static so it spans every test instance JUnit creates.
	 */
	private static int serial;

	/** A name no other test uses. */
	private static synchronized String name(String prefix) {
		// For example name("u") gives "PVu-1-" and then "PVu-2-"; the counter restarts in each
		// JVM, so names are unique only within one run.
		return "PV" + prefix + "-" + (++serial) + "-";
	}

	@Before
	public void logIn() throws Exception {
		// Every test begins as the default account; tests that switch users call login() again to
		// switch back.
		login();
	}

	/**
	 * Collects one field as text from each row of the answer's data array, in answer order.
	 */
	private static List<String> values(JsonNode answer, String field) {
		List<String> list = new ArrayList<String>();
		for (JsonNode row : answer.get("data")) {
			list.add(row.get(field).asText());
		}
		return list;
	}

	/**
	 * The parent is a tree id such as "s1"; the new department id comes back bare.
	 */
	private String department(String parent, String name) throws Exception {
		JsonNode answer = json("/TlDepartmentSev", "flag", "insert", "numparentdepart", parent, "vc2departname", name,
				"vc2dcode", "D", "numorder", "1", "vc2tel", "010-1");
		assertTrue(answer.toString(), answer.get("success").asBoolean());
		return answer.get("numdepartid").asText();
	}

	/**
	 * Creates an account with password "pw" and adds the "s" prefix to the department itself; type
	 * 1 users act as department managers and type 2 as normal users in the tests below.
	 */
	private String user(String departId, String account, int type) throws Exception {
		JsonNode answer = json("/TlUserSev", "flag", "insert", "numnodeid", "1", "vc2username", account + "名",
				"vc2uaccount", account, "vc2upassword", "pw", "numdepartid", "s" + departId, "numtype", "" + type,
				"numchecklevle", "0", "vc2mobile", "13800138000");
		assertTrue(answer.toString(), answer.get("success").asBoolean());
		return answer.get("numuserid").asText();
	}

	/**
	 * Rights travel as one comma-separated string, while each product becomes its own productids
	 * parameter, so role(d, n, "", "1", "3") sends productids twice.
	 */
	private String role(String departId, String name, String rights, String... products) throws Exception {
		List<String> params = new ArrayList<String>();
		for (String p : new String[] { "flag", "insert", "numdepartid", "s" + departId, "vc2rolename", name,
				"vc2roledesc", "d", "funpermissionids", rights }) {
			params.add(p);
		}
		for (String product : products) {
			params.add("productids");
			params.add(product);
		}
		JsonNode answer = json("/TlRoleSev", params.toArray(new String[0]));
		assertTrue(answer.toString(), answer.get("success").asBoolean());
		return answer.get("roleid").asText();
	}

	/**
	 * The id is not taken from the insert answer, so the new right is looked up by its name;
	 * parent "-1" is the top level, type "0" a directory and "1" a function.
	 */
	private String right(String name, String parent, String type) throws Exception {
		assertTrue(json("/TlRightSev", "flag", "insert", "vc2rightname", name, "numparentid", parent, "numorder", "1",
				"vc2type", type, "vc2codegroupurl", "x.html").get("success").asBoolean());
		return json("/TlRightSev", "flag", "selectbykey", "rightname", name, "start", "0", "limit", "5").get("data")
				.get(0).get("numrightid").asText();
	}

	/**
	 * Prepends a first page of up to 50 rows and returns the account names of the users found.
	 */
	private List<String> users(String... params) throws Exception {
		List<String> all = new ArrayList<String>();
		all.add("flag");
		all.add("selectbykey");
		all.add("start");
		all.add("0");
		all.add("limit");
		all.add("50");
		for (String p : params) {
			all.add(p);
		}
		return values(json("/TlUserSev", all.toArray(new String[0])), "vc2uaccount");
	}

	@Test
	public void departments() throws Exception {
		String east = name("东");
		String eastId = department("s1", east);
		String childId = department("s" + eastId, name("杭"));
		// Inserting a name already used under the same parent must be refused.
		assertEquals("该部门名已存在", json("/TlDepartmentSev", "flag", "insert", "numparentdepart", "s1",
				"vc2departname", east).get("info").asText());
		// The plain-text answer lists the subtree ids, here the child first and the department
		// itself last.
		assertEquals(childId + "," + eastId,
				call("/TlDepartmentSev", "flag", "getDepartmentIds", "departmentid", eastId));
		// Node -1 asks for the tree root, which for the default account is headquarters, s1.
		JsonNode root = json("/TlDepartmentSev", "flag", "selectallbycurrentuser", "node", "-1", "columnlist",
				"numdepartid,vc2departname");
		assertEquals("s1", root.get(0).get("id").asText());
		JsonNode children = json("/TlDepartmentSev", "flag", "selectallchildbycurrentuser", "node", "s" + eastId,
				"columnlist", "numdepartid,vc2departname");
		assertEquals("s" + childId, children.get(0).get("id").asText());
		assertTrue(children.get(0).get("leaf").asBoolean());
		// Renames the child to the east name plus a suffix; the paged search then reports east as
		// its parent name.
		assertTrue(json("/TlDepartmentSev", "flag", "updateall", "numdepartid", childId, "numparentdepart",
				"s" + eastId, "vc2departname", east + "改", "numorder", "2").get("success").asBoolean());
		JsonNode page = json("/TlDepartmentSev", "flag", "selectbykey", "vc2departname", east + "改", "start", "0",
				"limit", "10");
		assertEquals(1, page.get("totalCount").asInt());
		assertEquals(east, page.get("data").get(0).get("vc2parentname").asText());

		// Deletion is refused while a department has child departments, then while it has users,
		// and for headquarters id 1.
		assertEquals("当前部门包含下属部门，请先删除本部门下属部门!",
				json("/TlDepartmentSev", "flag", "delete", "ids", eastId).get("info").asText());
		String account = name("dep");
		user(childId, account, 2);
		assertEquals("此部门下有用户!", json("/TlDepartmentSev", "flag", "delete", "ids", childId).get("info").asText());
		assertEquals("总部不可删除", json("/TlDepartmentSev", "flag", "delete", "ids", "1").get("info").asText());
		// A batch that includes headquarters reports failure with the headquarters message; the
		// apostrophe in the other name checks quoting.
		JsonNode withHead = json("/TlDepartmentSev", "flag", "delete", "ids", department("s" + eastId, name("奥'尼")) + ",1");
		assertEquals("false 总部不可删除", withHead.get("success").asText() + " " + withHead.get("info").asText());
		String emptyId = department("s" + eastId, name("空"));
		// An empty department deletes and drops out of its parent's subtree list.
		assertTrue(json("/TlDepartmentSev", "flag", "delete", "ids", emptyId).get("success").asBoolean());
		assertFalse(call("/TlDepartmentSev", "flag", "getDepartmentIds", "departmentid", eastId).contains(emptyId));

		String roleId = role("1", name("部门角色"), "");
		// Binds the role to headquarters and east; typeid 1 then lists bound departments under s1
		// with east first, and typeid 0 leaves east out.
		assertTrue(json("/TlRoleSev", "flag", "updatedepartrightbyroleid", "roleid", roleId, "selectdepartid",
				"1," + eastId).get("success").asBoolean());
		assertEquals(east, json("/TlDepartmentSev", "flag", "selectbydepartidwithroleid", "columnlist",
				"numdepartid,vc2departname", "parentid", "s1", "roleid", roleId, "typeid", "1").get("data").get(0)
				.get("vc2departname").asText());
		assertFalse(values(json("/TlDepartmentSev", "flag", "selectbydepartidwithroleid", "parentid", "s1",
				"roleid", roleId, "typeid", "0"), "numdepartid").contains(eastId));
	}

	@Test
	public void users() throws Exception {
		// The reg answer carries the mobile-number pattern, which must cover the 139 prefix.
		assertTrue(json("/TlUserSev", "flag", "reg").get("info").asText().contains("139"));
		String departId = department("s1", name("用户部"));
		String account = name("u");
		String userId = user(departId, account, 2);
		String other = name("u");
		user(departId, other, 2);
		// A taken account name is refused even in another department.
		assertEquals("该帐户名已存在", json("/TlUserSev", "flag", "insert", "vc2username", "x", "vc2uaccount", account,
				"vc2upassword", "x", "numdepartid", "s1", "numchecklevle", "0").get("info").asText());
		// An empty filter value has no effect, so filtering only by department finds both new
		// users.
		assertEquals(2, users("vc2uaccount", "", "username", "", "numdepartid", departId).size());
		assertEquals(1, users("vc2uaccount", other, "username", "", "numdepartid", "").size());

		// Renames the user and sets a signature that shows up at its next login.
		assertTrue(json("/TlUserSev", "flag", "updateall", "numuserid", userId, "numnodeid", "1", "vc2username",
				"改名", "vc2uaccount", account, "numdepartid", "s" + departId, "numtype", "2", "numchecklevle", "1",
				"vc2signature", "签名").get("success").asBoolean());
		JsonNode byDepart = json("/TlUserSev", "flag", "selectallbydepartidforrole", "departid", "s" + departId);
		assertEquals(2, byDepart.get("totalCount").asInt());
		assertTrue(values(byDepart, "vc2username").contains("改名"));
		assertTrue(values(json("/TlUserSev", "flag", "selectdepartuser"), "vc2uaccount").contains(account));
		// Listing the current user's records returns admin first for the default account.
		assertEquals("admin", json("/TlUserSev", "flag", "selectcuruserall").get("data").get(0).get("vc2uaccount")
				.asText());
		String roleId = role("1", name("用户角色"), "");
		// The answer is not checked; typeid 1 afterwards shows the user bound to the role.
		json("/TlRoleSev", "flag", "updateuserrightbyroleid", "bigdepartid", departId, "roleid", roleId,
				"selectuserid", userId);
		assertEquals(userId, json("/TlUserSev", "flag", "selectbydepartidwithroleid", "columnlist", "numuserid",
				"departid", "s" + departId, "roleid", roleId, "typeid", "1").get("data").get(0).get("numuserid").asText());

		String noPassword = name("nopw");
		// A user created without a password cannot log in with "pw".
		String noPasswordId = json("/TlUserSev", "flag", "insert", "numnodeid", "1", "vc2username", noPassword, "vc2uaccount",
				noPassword, "numdepartid", "s" + departId, "numtype", "2", "numchecklevle", "0").get("numuserid").asText();
		assertFalse(login(noPassword, "pw").get("success").asBoolean());
		// Logs in as the default account again before deleting the password-less user.
		login();
		assertTrue(json("/TlUserSev", "flag", "delete", "ids", noPasswordId).get("success").asBoolean());
		assertTrue(login(account, "pw").get("success").asBoolean());
		// Login wraps the stored signature in corner brackets.
		assertEquals("【签名】", ((TlUser) session.getAttribute("userinfo")).getVc2signature());
		// Changing details needs the current password; the new one is given twice and replaces
		// "pw".
		assertEquals("所提供的旧密码密码不正确！", json("/TlUserSev", "flag", "updateuserinfo", "vc2upassword", "bad",
				"vc2mobile", "1").get("info").asText());
		assertTrue(json("/TlUserSev", "flag", "updateuserinfo", "vc2upassword", "pw", "vc2mobile", "13900139000",
				"vc2upasswordnew", "new", "vc2upasswordnew1", "new").get("success").asBoolean());
		assertFalse(login(account, "pw").get("success").asBoolean());
		assertTrue(login(account, "new").get("success").asBoolean());
		// A user may not delete the account it is logged in as.
		assertEquals("不能删除当前登录用户", json("/TlUserSev", "flag", "delete", "ids", userId).get("info").asText());

		login();
		assertTrue(json("/TlUserSev", "flag", "delete", "ids", userId).get("success").asBoolean());
		// The deleted account gets the same message as a wrong password.
		assertEquals("用户名或密码错误", login(account, "new").get("info").asText());
		login();
		// Deleting the user also removes its role bindings, leaving only the second account in the
		// department.
		assertEquals(0, json("/TlRoleSev", "flag", "selectallbyuserid", "userid", userId, "typeid", "1")
				.get("totalCount").asInt());
		assertEquals(Arrays.asList(other), users("vc2uaccount", "", "username", "", "numdepartid", departId));
	}

	@Test
	public void roles() throws Exception {
		// Builds a directory with two function rights, and a branch with one sub-department.
		String dir = right(name("目录"), "-1", "0");
		String r1 = right(name("功能"), dir, "1");
		String r2 = right(name("功能"), dir, "1");
		String branch = department("s1", name("分部"));
		String sub = department("s" + branch, name("子部"));
		String parentName = name("分部管理员");
		// The parent role takes the rights as tree ids with the "s" prefix and products 1 and 3;
		// the child role later passes bare ids, and both forms are accepted.
		String parentRole = role("1", parentName, "s" + dir + ",s" + r1 + ",s" + r2, "1", "3");
		role("1", name("奥'角色"), "");
		// Duplicate role names are refused.
		assertEquals("操作失败，原因：该角色名已存在", json("/TlRoleSev", "flag", "insert", "numdepartid", "s1",
				"vc2rolename", parentName, "funpermissionids", "").get("info").asText());
		assertEquals(parentRole, json("/TlRoleSev", "flag", "selectbykey", "rolename", parentName, "departid", "",
				"start", "0", "limit", "10").get("data").get(0).get("numroleid").asText());
		// Binding the parent role to the branch makes it listed for that department, both plainly
		// and as seen by the current user.
		assertTrue(json("/TlRoleSev", "flag", "updatedepartrightbyroleid", "roleid", parentRole, "selectdepartid",
				branch).get("success").asBoolean());
		assertTrue(values(json("/TlRoleSev", "flag", "selectallbydepartid", "departid", "s" + branch, "typeid", "1"),
				"numroleid").contains(parentRole));
		assertTrue(values(json("/TlRoleSev", "flag", "selectallbydepartidwithcurrentuser", "departid",
				"s" + branch, "typeid", "1"), "numroleid").contains(parentRole));

		// the branch manager builds a role from the one it was given, and hands it to its sub-department
		String manager = name("m");
		user(branch, manager, 1);
		assertTrue(login(manager, "pw").get("success").asBoolean());
		// The manager sees the parent role's rights, so r2 appears as a quoted tree id in the raw
		// answer.
		assertTrue(call("/TlRoleSev", "flag", "selectall").contains("\"s" + r2 + "\""));
		String childRole = role(branch, name("华东操作员"), r1 + "," + r2, "1", "3");
		// The manager's role search shows only the one role built in its branch.
		assertEquals(1, json("/TlRoleSev", "flag", "selectbykey", "rolename", "", "departid", "", "start", "0",
				"limit", "10").get("totalCount").asInt());
		assertTrue(json("/TlRoleSev", "flag", "updatedepartrolebyroleids", "departid", "s" + sub, "roleids",
				childRole).get("success").asBoolean());
		String clerk = name("c");
		String clerkId = user(sub, clerk, 2);
		// Binds the child role to the sub-department and then to the clerk, who is then listed
		// with it.
		assertTrue(json("/TlRoleSev", "flag", "updateuserrolebyroleids", "userid", clerkId, "roleids", childRole)
				.get("success").asBoolean());
		assertEquals(childRole, json("/TlRoleSev", "flag", "selectallbyuserid", "userid", clerkId, "typeid", "1")
				.get("data").get(0).get("numroleid").asText());
		// After this call, typeid 0 yields no rows for the clerk.
		assertTrue(json("/TlRoleSev", "flag", "updatedepartuserrightbyroleid", "bigdepartid", "s" + sub, "roleid",
				childRole, "selectuserid", clerkId, "selectdepartid", sub).get("success").asBoolean());
		assertTrue(values(json("/TlRoleSev", "flag", "selectallbyuserid", "userid", clerkId, "typeid", "0"),
				"numroleid").isEmpty());

		// taking a right and a product from the parent role takes them from the role built on it
		login();
		// Drops r1 and product 3 from the parent role: the child's tree keeps r1 listed but
		// unchecked, r2 stays checked, and product 3 leaves the child role.
		assertTrue(json("/TlRoleSev", "flag", "updateall", "numroleid", parentRole, "vc2rolename", "改" + parentRole,
				"vc2roledesc", "d", "funpermissionids", dir + "," + r2, "productids", "1").get("success").asBoolean());
		JsonNode tree = json("/TlRoleSev", "flag", "queryallrightsbyroleid", "roleid", childRole, "parentid",
				"s" + dir, "departid", "s1");
		assertEquals(r1, tree.get(0).get("id").asText());
		assertFalse(tree.get(0).get("checked").asBoolean());
		assertTrue(tree.get(1).get("checked").asBoolean());
		assertEquals(Arrays.asList("1"), values(json("/TlProductSev", "flag", "selectpermitbyroleids", "roleids", childRole),
				"numprodid"));
		// Under the directory node the child role's first permitted right is now r2.
		assertEquals("s" + r2, json("/TlRoleSev", "flag", "selectfuncpermitbyroleids", "roleids", childRole, "node",
				"s" + dir).get(0).get("id").asText());

		// a department that gives up the parent role takes its rights from the roles built there
		assertTrue(json("/TlRoleSev", "flag", "updatedepartrolebyroleids", "departid", "s" + branch, "roleids", "")
				.get("success").asBoolean());
		// With the branch no longer holding the parent role, the child role has no rights under
		// the directory.
		assertEquals(0, json("/TlRoleSev", "flag", "selectfuncpermitbyroleids", "roleids", childRole, "node",
				"s" + dir).size());

		// The role can be deleted only after its department binding and then its user binding are
		// removed; deleting it also clears its products.
		assertEquals("已有部门绑定到此角色，无法删除",
				json("/TlRoleSev", "flag", "delete", "ids", childRole).get("info").asText());
		assertTrue(json("/TlRoleSev", "flag", "updatedepartrolebyroleids", "departid", "s" + sub, "roleids", "")
				.get("success").asBoolean());
		assertEquals("已有用户绑定到此角色，无法删除",
				json("/TlRoleSev", "flag", "delete", "ids", childRole).get("info").asText());
		json("/TlRoleSev", "flag", "updateuserrolebyroleids", "userid", clerkId, "roleids", "");
		assertTrue(json("/TlRoleSev", "flag", "delete", "ids", childRole).get("success").asBoolean());
		assertEquals(0, json("/TlProductSev", "flag", "selectpermitbyroleids", "roleids", childRole)
				.get("totalCount").asInt());
	}

	@Test
	public void rights() throws Exception {
		String dir = right(name("菜单"), "-1", "0");
		String item = right(name("菜单"), dir, "1");
		// Directory rights appear in the parent list when a columnlist is given; without one the
		// servlet answers that parameters are missing.
		assertTrue(values(json("/TlRightSev", "flag", "selectparentlist", "columnlist", "numrightid,vc2rightname"),
				"numrightid").contains(dir));
		assertEquals("参数不全", json("/TlRightSev", "flag", "selectparentlist").get("info").asText());
		// A function right at the top level, with no directory, is refused.
		assertEquals("功能权限必须指定所属目录。", json("/TlRightSev", "flag", "insert", "vc2rightname", "x",
				"numparentid", "-1", "numorder", "1", "vc2type", "1").get("info").asText());
		assertTrue(json("/TlRightSev", "flag", "updateall", "numrightid", item, "vc2rightname", "改" + item,
				"numparentid", dir, "numorder", "2", "vc2type", "1").get("success").asBoolean());
		assertEquals(1, json("/TlRightSev", "flag", "selectbykey", "rightname", "改" + item, "start", "0", "limit",
				"10").get("totalCount").asInt());
		// new rights go to the headquarters role 1, which the root department holds
		assertTrue(call("/TlRoleSev", "flag", "selectall").contains("\"s" + item + "\""));
		// Deleting the right also removes it from the rights tree of role 1.
		assertTrue(json("/TlRightSev", "flag", "delete", "ids", item).get("success").asBoolean());
		assertFalse(call("/TlRoleSev", "flag", "selectall").contains("\"s" + item + "\""));
	}

	@Test
	public void products() throws Exception {
		// Service type 1 lists products 1 and 2, and headquarters role 1 holds three products.
		assertEquals(Arrays.asList("1", "2"), values(json("/TlProductSev", "flag", "selectall", "vc2servicetype", "1"),
				"numprodid"));
		assertEquals(3, json("/TlProductSev", "flag", "selectpermitbyroleids", "roleids", "1").get("totalCount")
				.asInt());
		String departId = department("s1", name("产品部"));
		String roleId = role("1", name("产品角色"), "", "1", "2");
		json("/TlRoleSev", "flag", "updatedepartrightbyroleid", "roleid", roleId, "selectdepartid", departId);
		String otherRole = role(departId, name("产品子角色"), "", "2");
		// For a role made in a department bound to a role with products 1 and 2, the permit list
		// shows those two, checked only where the new role holds them.
		JsonNode permit = json("/TlProductSev", "flag", "selectpermitbydepartidwithroleid", "departid",
				"s" + departId, "roleid", otherRole);
		assertEquals(2, permit.get("totalCount").asInt());
		assertFalse(permit.get("data").get(0).get("ischecked").asBoolean());
		assertTrue(permit.get("data").get(1).get("ischecked").asBoolean());
		// The gateway list is expected to hold exactly these three ids, in this order.
		assertEquals(Arrays.asList("2401", "2402", "2403"), values(json("/TlProductSev", "flag", "gatawayselectall"), "numgwid"));
	}

	@Test
	public void nodesAndMobilePrefixes() throws Exception {
		assertEquals("1", json("/CommonDataSev", "flag", "querynode").get("data").get(0).get("numnodeid").asText());
		// The pattern must accept eleven-digit numbers with the 138, 186 and 189 prefixes and
		// reject a 120 prefix and a ten-digit number.
		String regex = json("/TlUserSev", "flag", "reg").get("info").asText();
		assertTrue("13800138000".matches(regex));
		assertTrue("18612345678".matches(regex));
		assertTrue("18912345678".matches(regex));
		assertFalse("12012345678".matches(regex));
		assertFalse("1381234567".matches(regex));
	}

	@Test
	public void departmentUserSeesItsSubtreeAndNormalUserOnlyItself() throws Exception {
		String branch = department("s1", name("上级"));
		String sub = department("s" + branch, name("下级"));
		String elsewhere = department("s1", name("别处"));
		String manager = name("m");
		String clerk = name("c");
		String stranger = name("s");
		user(branch, manager, 1);
		user(sub, clerk, 2);
		user(elsewhere, stranger, 2);

		assertTrue(login(manager, "pw").get("success").asBoolean());
		// A manager's tree starts at its own branch, and its department search returns only the
		// sub-department below it.
		assertEquals("s" + branch, json("/TlDepartmentSev", "flag", "selectallbycurrentuser", "node", "-1",
				"columnlist", "numdepartid,vc2departname").get(0).get("id").asText());
		assertEquals(Arrays.asList(sub), values(json("/TlDepartmentSev", "flag", "selectbykey", "vc2departname", "",
				"start", "0", "limit", "50"), "numdepartid"));
		// The manager sees the clerk but neither itself nor the user in another department.
		assertEquals(Arrays.asList(clerk), users("vc2uaccount", "", "username", "", "numdepartid", ""));

		assertTrue(login(clerk, "pw").get("success").asBoolean());
		// A normal user gets no department tree, finds nobody by filtering on another department,
		// and sees only itself.
		assertEquals("普通用户不显示部门树信息", json("/TlDepartmentSev", "flag", "selectallbycurrentuser", "node",
				"-1").get("info").asText());
		assertTrue(users("vc2uaccount", "", "username", "", "numdepartid", elsewhere).isEmpty());
		assertEquals(Arrays.asList(clerk), values(json("/TlUserSev", "flag", "selectcuruserall"), "vc2uaccount"));
	}

	@Test
	public void headquartersRoleAndHeldRightsCannotBeDeleted() throws Exception {
		// Role 1 cannot be deleted, and an empty id list is refused.
		assertEquals("总部权限不能删除", json("/TlRoleSev", "flag", "delete", "ids", "1").get("info").asText());
		assertEquals("删除对象为空", json("/TlRoleSev", "flag", "delete", "ids", "").get("info").asText());
		String item = right(name("受控"), "-1", "0");
		String roleId = role("1", name("持有者"), item);
		// A right held by a role cannot be deleted until that role is gone.
		assertEquals("已有角色被授权了此权限，无法删除",
				json("/TlRightSev", "flag", "delete", "ids", item).get("info").asText());
		assertTrue(call("/TlRoleSev", "flag", "selectall").contains("\"s" + item + "\""));
		assertTrue(json("/TlRoleSev", "flag", "delete", "ids", roleId).get("success").asBoolean());
		assertTrue(json("/TlRightSev", "flag", "delete", "ids", item).get("success").asBoolean());
	}
}
