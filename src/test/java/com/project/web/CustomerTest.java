/*
 * Drives the customer-group servlets end to end: creating, renaming, granting and deleting groups,
 * adding and removing member numbers by typed list or uploaded file, and finding groups, numbers
 * and white/black list logs by number. Each test runs after a login and sends flag-style
 * parameters through the inherited json, call and send helpers. Results are checked in the JSON
 * replies and also straight in the database through db(). Member batches reach a group only after
 * runTasks runs the load task and then the operate task. Member exports come back as .xls bytes
 * and are read by sheet.
 */
package com.project.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.altaza.common.base.BaseHttpServlet;
import com.altaza.common.common.util.ConfigHelper;
import com.project.business.task.BusinessCustomerOperate;
import com.project.business.task.buiness_customer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.sql.DataSource;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.codehaus.jackson.JsonNode;
import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockPart;

/** Customer groups, their members, member batches and the two customer tasks. */
public class CustomerTest extends WebTestBase {

	/**
	 * Formatted once per test instance as yyyy-MM-dd, and used as both the start and the end of
	 * every date filter, so queries cover only rows made today.
	 */
	private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	/**
	 * Builds a new JdbcTemplate on each call over the "dataSource" bean of the servlet context
	 * that the web helpers use, so SQL here sees the same tables as the servlets.
	 */
	private static JdbcTemplate db() {
		return new JdbcTemplate((DataSource) BaseHttpServlet.ctx.getBean("dataSource"));
	}

	/**
	 * JUnit makes a fresh instance for each test, so every test starts from this login; a test
	 * that logs in as another user changes who the later requests run as.
	 */
	@Before
	public void logIn() throws Exception {
		login();
	}

	/**
	 * Product id 1 is fixed. A failed insert fails the test with the whole reply as its message.
	 * The new id is then found by listing groups under the same name.
	 */
	private int newGroup(String name) throws Exception {
		JsonNode answer = json("/TlUserGroupSev", "flag", "insert", "numprodid", "1", "vc2usergroupname", name,
				"vc2usergroupdesc", name + "的说明");
		assertTrue(answer.toString(), answer.get("success").asBoolean());
		return groupId(name);
	}

	/**
	 * The rows are compared by exact name, so a listing that also returns other names still yields
	 * the right id; the first exact match wins, and none fails the test.
	 */
	private int groupId(String name) throws Exception {
		for (JsonNode row : groups(name).get("data")) {
			if (row.get("vc2usergroupname").asText().equals(name)) {
				return row.get("numusergroupid").asInt();
			}
		}
		throw new AssertionError(name + " not listed");
	}

	/**
	 * Fetches one page of at most 50 rows from offset 0. Callers read "data" or "totalCount",
	 * which counts the matches for the name filter.
	 */
	private JsonNode groups(String name) throws Exception {
		return json("/TlUserGroupSev", "flag", "selectownerusergroup", "start", "0", "limit", "50", "usergroupname",
				name);
	}

	/**
	 * Reads the first sheet of an HSSF (.xls) workbook held in memory and skips row 0, the header.
	 * It collects the string value of one column from each later row, in sheet order. A row
	 * lacking that cell ends in a NullPointerException, and a numeric cell throws on
	 * getStringCellValue.
	 */
	private List<String> sheet(byte[] xls, int column) throws Exception {
		List<String> cells = new ArrayList<String>();
		// try-with-resources closes the workbook even when reading a cell throws.
		try (HSSFWorkbook book = new HSSFWorkbook(new ByteArrayInputStream(xls))) {
			Sheet sheet = book.getSheetAt(0);
			for (Row row : sheet) {
				if (row.getRowNum() > 0) {
					cells.add(row.getCell(column).getStringCellValue());
				}
			}
		}
		return cells;
	}

	/**
	 * The selectmemberbyid reply is a spreadsheet rather than JSON, so its bytes go through sheet;
	 * column 0 holds the numbers in the order of the export's rows.
	 */
	private List<String> members(int group) throws Exception {
		return sheet(send("/TlUserGroupSev", request("flag", "selectmemberbyid", "id", "" + group))
				.getContentAsByteArray(), 0);
	}

	/**
	 * Gets today's batch log of one group, first 20 rows, with numtypeid sent empty. Tests treat
	 * row 0 as the newest batch: in the member test the typed list, sent first, is row 1.
	 */
	private JsonNode batches(int group) throws Exception {
		return json("/TlUserGroupMemberSev", "flag", "selectlog", "start", "0", "limit", "20", "numtypeid", "",
				"datcreattimestart", today, "datcreattimeend", today, "numusergroupid", "" + group);
	}

	/**
	 * Builds a multipart POST that declares boundary "x" and holds one part, "mobilefile", named
	 * numbers.txt, with the content encoded as UTF-8. It answers the raw reply body, which callers
	 * search for the success text.
	 */
	private String upload(String flag, int group, String content) throws Exception {
		MockHttpServletRequest request = request("flag", flag, "numusergroupid", "" + group);
		request.setMethod("POST");
		request.setContentType("multipart/form-data; boundary=x");
		request.addPart(new MockPart("mobilefile", "numbers.txt", content.getBytes("UTF-8")));
		return send("/TlUserGroupMemberSev", request).getContentAsString();
	}

	/** The load task, then the operate task, as the runner joins them (ids of settings-customer.xml). */
	private void runTasks() throws Exception {
		// Each task gets setId, then init, then start, in that order. The assertions right after
		// runTasks rely on both tasks having done their work by the time start returns.
		buiness_customer load = new buiness_customer();
		load.setId(601);
		load.init();
		load.start();
		BusinessCustomerOperate operate = new BusinessCustomerOperate();
		operate.setId(602);
		operate.init();
		operate.start();
	}

	@Test
	public void groupsAreAddedListedEditedAndDeleted() throws Exception {
		int a = newGroup("客户组甲");
		int b = newGroup("客户组乙");
		// Inserting a name that already exists is refused with its own message, and the count
		// check shows no second row was made.
		JsonNode twice = json("/TlUserGroupSev", "flag", "insert", "numprodid", "1", "vc2usergroupname", "客户组甲",
				"vc2usergroupdesc", "");
		assertEquals("客户组名称已存在", twice.get("info").asText());
		assertEquals(1, groups("客户组甲").get("totalCount").asInt());

		// Renaming b to a's name is refused with a different message from the insert clash.
		JsonNode clash = json("/TlUserGroupSev", "flag", "updateall", "numusergroupid", "" + b, "numprodid", "1",
				"vc2usergroupname", "客户组甲", "vc2usergroupdesc", "x");
		assertEquals("该客户组名称已存在", clash.get("info").asText());
		// A rename that also changes product and description succeeds, and groupId shows that b
		// keeps its id under the new name.
		assertTrue(json("/TlUserGroupSev", "flag", "updateall", "numusergroupid", "" + b, "numprodid", "2",
				"vc2usergroupname", "客户组丙", "vc2usergroupdesc", "改过").get("success").asBoolean());
		assertEquals(b, groupId("客户组丙"));
		JsonNode one = json("/TlUserGroupSev", "flag", "selectownerusergroupbyid", "id", "" + b);
		assertEquals("改过", one.get("data").get(0).get("vc2usergroupdesc").asText());
		// A group with no members reports nums 0.
		assertEquals(0, one.get("data").get(0).get("nums").asInt());

		// An empty id list gets its own refusal. A comma-separated list deletes both groups.
		// Deleting a again, once it is gone, gets the generic failure.
		assertEquals("没有可删除的客户组", json("/TlUserGroupSev", "flag", "delete", "ids", "").get("info").asText());
		assertTrue(json("/TlUserGroupSev", "flag", "delete", "ids", a + "," + b).get("success").asBoolean());
		assertEquals(0, groups("客户组甲").get("totalCount").asInt());
		assertEquals(0, groups("客户组丙").get("totalCount").asInt());
		assertEquals("操作失败", json("/TlUserGroupSev", "flag", "delete", "ids", "" + a).get("info").asText());
	}

	@Test
	public void newGroupIsGrantedToItsCreatorsRole() throws Exception {
		// Creating a group writes one tl_dpermission row for role 1 with numtypeid 3 and the group
		// id as numdataid.
		int granted = newGroup("授权客户组");
		assertEquals(Integer.valueOf(1), db().queryForObject("select count(0) from tl_dpermission where numdroleid = 1"
				+ " and numtypeid = 3 and numdataid = ?", Integer.class, granted));

		// Listing by role 1 includes the new group, while role 999 leaves it out.
		JsonNode byRole = json("/TlUserGroupSev", "flag", "selectpermitbyroleids", "roleids", "1");
		assertTrue(byRole.toString().contains("\"numusergroupid\":" + granted));
		assertFalse(json("/TlUserGroupSev", "flag", "selectpermitbyroleids", "roleids", "999").toString()
				.contains("\"numusergroupid\":" + granted));

		// In this reply numusergroupid is a quoted string with ischecked true, whereas the by-role
		// reply above holds it as a bare number, so the two checks quote it differently.
		JsonNode checked = json("/TlUserGroupSev", "flag", "selectpermitbydepartidwithroleid", "departid", "s1",
				"roleid", "1");
		String text = checked.toString();
		assertTrue(text, text.contains("{\"numusergroupid\":\"" + granted + "\",\"vc2usergroupname\":\"授权客户组\",\"ischecked\":true}"));

		// Returns plain text, so the check is a substring search for the group name.
		String usable = call("/TlUserGroupSev", "flag", "selectallbyuserid");
		assertTrue(usable.contains("授权客户组"));
	}

	@Test
	public void memberBatchesGoThroughTheTasksIntoTheGroupAndTheWhiteList() throws Exception {
		int group = newGroup("任务客户组");
		// Three lines are sent. The third has a letter in it, so the batch is expected to count 2
		// successes and 1 failure.
		JsonNode typed = json("/TlUserGroupMemberSev", "flag", "insertbylist", "numusergroupid", "" + group,
				"mobilelist", "13800138001\n13900139002\n1380013800x\n");
		assertEquals("操作成功", typed.get("info").asText());
		// The uploaded file uses CRLF line ends.
		assertTrue(upload("insertbyfile", group, "13500135003\r\n15000150004\r\n").contains("操作成功"));
		// The file is written under home, outside the upload folder, and its path is passed as a
		// plain parameter; the request is refused with the path message. Files.write answers the
		// path it wrote.
		assertEquals("文件路径不正确", json("/TlUserGroupMemberSev", "flag", "insertbyfile", "numusergroupid", "" + group,
				"mobilefile", Files.write(new File(home, "customer-out.txt").toPath(), "13500135005\n".getBytes()).toString()).get("info").asText());
		String upDir = ConfigHelper.getValueByArgs("11", "1", "userMemberUpDir");
		// nvl gives 0 on an empty table; white-list rows written later are told apart by having a
		// larger numlogid.
		int whiteBefore = db().queryForObject("select nvl(max(numlogid), 0) from tl_log_bwlist", Integer.class);
		// Two files wait in the upload folder, one for each accepted batch, because the refused
		// request added none.
		assertEquals(2, new File(upDir).list().length);

		runTasks();

		// The tasks consumed both pending files. The group holds the four valid numbers in
		// ascending order, and the malformed one is dropped.
		assertEquals(0, new File(upDir).list().length);
		assertEquals(
				Arrays.asList("13500135003", "13800138001", "13900139002", "15000150004"), members(group));
		JsonNode log = batches(group);
		assertEquals(2, log.get("totalCount").asInt());
		// Row 1 is the typed list, in mode "1" and state 1, with 3 lines, of which 2 succeeded and
		// 1 failed. Row 0, the upload, also counts 2 successes.
		JsonNode list = log.get("data").get(1);
		assertEquals("1", list.get("vc2mode").asText());
		assertEquals(1, list.get("numstate").asInt());
		assertEquals(3, list.get("numtotalnum").asInt());
		assertEquals(2, list.get("numsuccessnum").asInt());
		assertEquals(1, list.get("numfailnum").asInt());
		assertEquals(2, log.get("data").get(0).get("numsuccessnum").asInt());

		// Setting successtype to 0 exports a batch's failed lines as a spreadsheet; only the
		// malformed number is in it.
		byte[] failed = send("/TlUserGroupMemberSev", request("flag", "selectdesc", "id", list.get("numlogid").asText(),
				"successtype", "0")).getContentAsByteArray();
		assertEquals(Arrays.asList("1380013800x"), sheet(failed, 0));
		JsonNode holders = json("/TlUserGroupMemberSev", "flag", "selectcusgroupbymobile", "start", "0", "limit",
				"10", "vc2mobile", "13800138001");
		assertEquals("任务客户组", holders.get("data").get(0).get("vc2usergroupname").asText());
		// Queries the number log over today with the ten-character filter "1380013800", and
		// expects two rows.
		JsonNode numbers = json("/TlUserGroupOperatorLogQuerySev", "flag", "queryusergrouplog", "datcreattimebegin",
				today, "datcreattimeend", today, "vc2mobile", "1380013800", "start", "0", "limit", "10");
		assertEquals(2, numbers.get("totalCount").asInt());

		// the added numbers became white-list uploads (files and TL_LOG_BWLIST rows of source 2)
		List<Map<String, Object>> white = db().queryForList("select vc2filename from tl_log_bwlist"
				+ " where numsrc = 2 and numlisttype = 0 and numstate = 0 and numlogid > ? order by numlogid", whiteBefore);
		// Two source-2 white-list logs follow, one for each batch.
		assertEquals(2, white.size());
		// The TreeSet merges the numbers of both files and sorts them, so comparing it with
		// members also relies on the export listing them in ascending order.
		TreeSet<String> whiteNumbers = new TreeSet<String>();
		for (Map<String, Object> row : white) {
			whiteNumbers.addAll(Files.readAllLines(new File(row.get("VC2FILENAME").toString()).toPath()));
		}
		assertEquals(members(group), new ArrayList<String>(whiteNumbers));

		// removing a number
		assertTrue(call("/TlUserGroupMemberSev", "flag", "deletebylist", "numusergroupid", "" + group, "mobilelist",
				"13800138001").contains("操作成功"));
		// The deletion is queued as a batch, so it reaches the group only after the tasks run
		// again.
		runTasks();
		assertEquals(Arrays.asList("13500135003", "13900139002", "15000150004"), members(group));
		// The newest batch is the removal, with numtype 6.
		assertEquals(6, batches(group).get("data").get(0).get("numtype").asInt());
		// The count of new source-2 white-list rows stays at 2, so removing a number added no
		// white-list upload.
		assertEquals(2, db().queryForObject("select count(0) from tl_log_bwlist where numsrc = 2 and numlogid > ?",
				Integer.class, whiteBefore).intValue());
	}

	@Test
	public void usersSeeTheGroupsAndNumbersOfTheirScope() throws Exception {
		// The administrator's group gets the same number as the user's group below, so the scope
		// checks have two groups that hold it.
		int adminGroup = newGroup("管理员的组");
		call("/TlUserGroupMemberSev", "flag", "insertbylist", "numusergroupid", "" + adminGroup, "mobilelist", "13300133005");
		// Each pair is {numuserid, numtype}. Both users are in department 1 and share one stored
		// password, which the logins below match with "admin".
		for (int[] user : new int[][] { { 900201, 2 }, { 900202, 1 } }) {
			db().update("insert into tl_user (numuserid, numnodeid, vc2username, vc2uaccount, vc2upassword, numstate,"
					+ " numdepartid, numtype, numcheckstate, numchecklevle, datcreatetime) values (?, 1, ?, ?,"
					+ " '21232f297a57a5a743894a0e4a801fc3', 1, 1, ?, 0, 0, sysdate)", user[0], "用户" + user[0],
					"u" + user[0], user[1]);
		}
		// From here on groups are created as user 900201, so own belongs to that user.
		assertTrue(login("u900201", "admin").get("success").asBoolean());
		int own = newGroup("普通用户的组");
		call("/TlUserGroupMemberSev", "flag", "insertbylist", "numusergroupid", "" + own, "mobilelist", "13300133005");
		runTasks();

		String[] byNumber = { "flag", "selectcusgroupbymobile", "start", "0", "limit", "10", "vc2mobile", "13300133005" };
		String[] numberLog = { "flag", "queryusergrouplog", "datcreattimebegin", today, "datcreattimeend", today,
				"vc2mobile", "13300133005", "start", "0", "limit", "10" };
		// This user finds only their own group for the shared number, and only one number-log row.
		JsonNode mine = json("/TlUserGroupMemberSev", byNumber);
		assertEquals(1, mine.get("totalCount").asInt());
		assertEquals(own, mine.get("data").get(0).get("numusergroupid").asInt());
		assertEquals(1, json("/TlUserGroupOperatorLogQuerySev", numberLog).get("totalCount").asInt());

		login("u900202", "admin"); // department manager: the groups and logs of department 1
		// The department manager sees both groups and both log rows.
		assertEquals(2, json("/TlUserGroupMemberSev", byNumber).get("totalCount").asInt());
		assertEquals(2, json("/TlUserGroupOperatorLogQuerySev", numberLog).get("totalCount").asInt());
	}

	@Test
	public void logColumnRowsAreInsertedUpdatedListedAndDeleted() throws Exception {
		// The parameter array is reused for all three calls. Index 1 holds the flag, index 3 holds
		// numlogid (empty on insert), and the last element holds vc2notes; all three are
		// overwritten below.
		String[] row = { "flag", "insert", "numlogid", "", "numtype", "1", "numdataid", "7", "numtotalnum", "10",
				"numsuccessnum", "9", "numuserid", "900000", "datcreattime", today + " 10:00:00", "numdepartid", "1",
				"numprodid", "1", "numsvcid", "1", "vc2loadfilename", "a.txt", "vc2backuppath", "/b/a.txt", "vc2mode",
				"1", "numstate", "0", "vc2notes", "第一条" };
		assertTrue(json("/TlLogColumnSev", row).get("success").asBoolean());
		// The test reads row 0 of the query as the row it just inserted.
		JsonNode first = json("/TlLogColumnSev", "flag", "query").get("data").get(0);
		assertEquals("第一条", first.get("vc2notes").asText());
		String id = first.get("numlogid").asText();
		row[1] = "update";
		row[3] = id;
		row[row.length - 1] = "改过";
		// For an update, info carries the number of rows changed, here 1.
		assertEquals(1, json("/TlLogColumnSev", row).get("info").asInt());
		assertEquals("改过", json("/TlLogColumnSev", "flag", "query").get("data").get(0).get("vc2notes").asText());
		row[1] = "delete";
		assertTrue(json("/TlLogColumnSev", row).get("success").asBoolean());
		// The trailing comma keeps a longer id that starts with the same digits from matching.
		assertFalse(call("/TlLogColumnSev", "flag", "query").contains("\"numlogid\":" + id + ","));
		// getbyid without an id answers an empty body.
		assertEquals("", call("/TlLogColumnSev", "flag", "getbyid"));
	}

	@Test
	public void whiteAndBlackListEntriesAndTheirLogsAreFoundByNumber() throws Exception {
		JdbcTemplate db = db();
		// Seeds one white-list log (numlisttype 0) and one black-list log (2). Each id is read
		// back as the table maximum straight after its insert.
		db.update("insert into tl_log_bwlist (numlogid, numuserid, datcreattime, numlisttype, numsrc, numsvcid, numdepartid, numstate)"
				+ " values (seq_tl_log_bwlist.nextval, 900000, sysdate, 0, 1, 1, 1, 2)");
		int white = db.queryForObject("select max(numlogid) from tl_log_bwlist", Integer.class);
		db.update("insert into tl_log_bwlist (numlogid, numuserid, datcreattime, numlisttype, numsrc, numsvcid, numdepartid, numstate)"
				+ " values (seq_tl_log_bwlist.nextval, 900000, sysdate, 2, 1, 1, 1, 2)");
		int black = db.queryForObject("select max(numlogid) from tl_log_bwlist", Integer.class);
		// The detail rows give the white log status '999' and the black log status '0'. The
		// expected state labels below come from these values.
		db.update("insert into tl_log_bwlist_detail (numdetailsid, numlogid, vc2mobile, vc2status) values (1, ?, '13700137007', '999')", white);
		db.update("insert into tl_log_bwlist_detail (numdetailsid, numlogid, vc2mobile, vc2status) values (2, ?, '13700137007', '0')", black);
		db.update("insert into tl_whitelist (numseqid, numsvcid, vc2mobile, numlogid) values (1, 1, '13700137007', ?)", white);
		db.update("insert into tl_blacklist (numseqid, numsvcid, vc2mobile, numtype, numlogid) values (1, 1, '13700137007', 1, ?)", black);

		String[] query = { "datcreattimebegin", today, "datcreattimeend", today, "vc2mobile", "13700137007", "start",
				"0", "limit", "10" };
		JsonNode whiteLog = json("/TlUserGroupOperatorLogQuerySev", concat("querywhitelog", query));
		assertEquals(1, whiteLog.get("totalCount").asInt());
		assertEquals("成功", whiteLog.get("data").get(0).get("vc2state").asText());
		JsonNode blackLog = json("/TlUserGroupOperatorLogQuerySev", concat("queryblacklog", query));
		assertEquals("号码格式错误", blackLog.get("data").get(0).get("vc2state").asText());
		// A range in the year 2000 with an empty number yields no white-list log rows.
		JsonNode earlier = json("/TlUserGroupOperatorLogQuerySev", "flag", "querywhitelog", "datcreattimebegin",
				"2000-01-01", "datcreattimeend", "2000-01-02", "vc2mobile", "", "start", "0", "limit", "10");
		assertEquals(0, earlier.get("totalCount").asInt());

		// The white and black entries seeded above are found by number; the black entry carries
		// its numtype 1.
		assertEquals(1, json("/TlUserGroupMemberSev", "flag", "selectwhitebymobile", "start", "0", "limit", "10",
				"vc2mobile", "13700137007").get("totalCount").asInt());
		assertEquals(1, json("/TlUserGroupMemberSev", "flag", "selectblackbymobile", "start", "0", "limit", "10",
				"vc2mobile", "13700137007").get("data").get(0).get("numtype").asInt());
	}

	/**
	 * Puts "flag" and the given flag in front of the other parameters. For example, with 10 params
	 * it answers 12 strings.
	 */
	private static String[] concat(String flag, String[] params) {
		String[] all = new String[params.length + 2];
		all[0] = "flag";
		all[1] = flag;
		System.arraycopy(params, 0, all, 2, params.length);
		return all;
	}
}
