/*
 * End-to-end tests that drive the SMS servlets against a live database and the background send
 * tasks. Each test logs in and posts form parameters through the inherited json, call and send
 * helpers. It then checks rows read straight from the tables through a JdbcTemplate, or rows of an
 * Excel export parsed with POI. List and file batches only reach tl_sms_senddetail and the send
 * queue after the tasks run, so tests call runSendTasks between submitting and asserting on
 * details. Tests share one database and home directory, and they find content rows by their exact
 * text, so each test uses message text that no other test uses.
 */
package com.project.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.altaza.business.task.SMSDataOpationTask;
import com.altaza.business.task.SMSKCOpationTask;
import com.altaza.common.base.BaseHttpServlet;
import com.project.business.task.SMSCheckListSvrOpationTask;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import kyotocabinet.DB;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.codehaus.jackson.JsonNode;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletResponse;

public class SmsTest extends WebTestBase {

	/**
	 * Computed once when the class loads; tests pass it as both ends of date filters, so those
	 * filters match only rows created on that calendar day.
	 */
	private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	/**
	 * Builds a new JdbcTemplate on every call from the servlet context's dataSource bean, so
	 * BaseHttpServlet.ctx must be populated before any test touches the database.
	 */
	private static JdbcTemplate db() {
		return new JdbcTemplate((DataSource) BaseHttpServlet.ctx.getBean("dataSource"));
	}

	/**
	 * Submits an immediate (numsendmethod 1) list send with no signature and returns the raw
	 * response text without checking success; callers that need the batch accepted look it up
	 * afterwards with contentId.
	 */
	private String submitList(String content, String product, String mobiles) throws Exception {
		return call("/TlSmsContentSev", "flag", "submit", "numcontentid", "", "numsendtype", "sendbylist", "numpriority", "1",
				"vc2content", content, "vc2signature", "", "nummessageformat", "0", "numsendmethod", "1", "numproductid", product,
				"mobilelist", mobiles);
	}

	/**
	 * Uses max(numcontentid) so the newest row with exactly this text wins when earlier runs left
	 * rows behind. The stored text includes any signature, which is why the first test looks up
	 * text plus signature. If nothing matches, max yields null and unboxing to int throws a
	 * NullPointerException.
	 */
	private static int contentId(String content) {
		return db().queryForObject("select max(numcontentid) from tl_sms_content where vc2content = ?", Integer.class, content);
	}

	/**
	 * queryForMap demands exactly one row; tests read its columns by upper-case name such as
	 * NUMSTATE.
	 */
	private static Map<String, Object> content(int id) {
		return db().queryForMap("select * from tl_sms_content where numcontentid = ?", id);
	}

	/**
	 * Renders each detail row as "mobile:flag", ordered by flag descending and then by mobile
	 * text. Accepted entries (flag 1) therefore come before 0 and -2, e.g. a file with 401, 402,
	 * 401 yields 13900000401:1, 13900000402:1, 13900000401:-2.
	 */
	private static List<String> details(int id) {
		List<String> out = new ArrayList<String>();
		for (Map<String, Object> row : db().queryForList("select vc2mobile, numflag from tl_sms_senddetail where numcontentid = ? order by numflag desc, vc2mobile", id)) {
			out.add(row.get("VC2MOBILE") + ":" + row.get("NUMFLAG"));
		}
		return out;
	}

	/** Runs the Kyoto Cabinet and data tasks (settings 402, 403) until the submitted lists are loaded. */
	private static void runSendTasks() throws Exception {
		SMSKCOpationTask kc = new SMSKCOpationTask();
		kc.setId(402);
		// init must run before start on each task.
		kc.init();
		SMSDataOpationTask data = new SMSDataOpationTask();
		data.setId(403);
		data.init();
		File list = new File(home, "sms/list");
		// The loop stops once the sms/list directory is empty or after 50 rounds, whichever comes
		// first; each round runs the two tasks in turn.
		for (int i = 0; i < 50 && list.list().length > 0; i++) {
			kc.start();
			data.start();
		}
		// This extra run guarantees the data task runs after the last kc.start(). When kc has
		// already emptied sms/list beforehand, the loop body never runs and this call is the only
		// data run; batchesIndexedBeforeTheDataTaskRunsAreAllLoaded relies on that.
		data.start();
	}

	/**
	 * Checks the Excel content type, then turns each row of the first sheet into its cell texts
	 * joined by ":", header row included as the first entry. Blank cells show as nothing between
	 * two colons, as in the expected loadErrorDetails rows.
	 */
	private static List<String> xlsRows(MockHttpServletResponse response) throws Exception {
		assertTrue(response.getContentType().startsWith("application/vnd.ms-excel"));
		List<String> rows = new ArrayList<String>();
		try (HSSFWorkbook book = new HSSFWorkbook(new ByteArrayInputStream(response.getContentAsByteArray()))) {
			Sheet sheet = book.getSheetAt(0);
			for (Row row : sheet) {
				StringBuilder sb = new StringBuilder();
				for (int c = 0; c < row.getLastCellNum(); c++) {
					sb.append(c == 0 ? "" : ":").append(row.getCell(c).getStringCellValue());
				}
				rows.add(sb.toString());
			}
		}
		return rows;
	}

	private static void assertOk(JsonNode answer) {
		// Passes the whole answer as the failure message, so a failed assertion shows the
		// servlet's info text.
		assertTrue(answer.toString(), answer.get("success").asBoolean());
	}

	@Test
	public void listSendIsAuditedInOrderCheckedLoadedAndExported() throws Exception {
		login();
		String text = "端到端会议通知";
		// Five list entries: three distinct well-formed numbers, one too short, and one repeat of
		// the first number.
		assertOk(json("/TlSmsContentSev", "flag", "submit", "numcontentid", "", "numsendtype", "sendbylist", "numpriority", "1",
				"vc2content", text, "vc2signature", "【总部】", "nummessageformat", "0", "numsendmethod", "1", "numproductid", "1",
				"mobilelist", "13900000101\n13900000102\n1390000\n13900000101\n13000000103"));
		// The saved content has the signature appended, so the lookup uses text plus signature.
		int id = contentId(text + "【总部】");
		assertEquals(0, ((Number) content(id).get("NUMSTATE")).intValue());

		// A second check before any first check is refused with an info message; the audit must go
		// first check, then second check.
		JsonNode early = json("/TlSmsContentSev", "flag", "secondcheck", "numcontentid", "" + id, "vc2reason", "");
		assertEquals("此信息已经被处理", early.get("info").asText());
		assertOk(json("/TlSmsContentSev", "flag", "firstcheck", "numcontentid", "" + id, "vc2reason", "一审"));
		// After the first check, the batch shows up exactly once among state 1 items filtered by
		// numsendtype 4.
		assertEquals(1, json("/TlSmsContentSev", "flag", "selectbykey", "state", "1", "numsendtype", "4", "start", "0", "limit", "50")
				.findValues("numcontentid").stream().filter(v -> v.asInt() == id).count());
		assertOk(json("/TlSmsContentSev", "flag", "secondcheck", "numcontentid", "" + id, "vc2reason", "二审"));
		assertEquals(2, ((Number) content(id).get("NUMSTATE")).intValue());
		// VC2STATUS 99 marks this audited list send; the test sends in rejectionsAndTestSends get
		// -99 instead.
		assertEquals(99, ((Number) content(id).get("VC2STATUS")).intValue());

		runSendTasks();
		assertEquals(1, ((Number) content(id).get("NUMSTATUS")).intValue());
		// With successtype -1 the export holds the header plus all five entries: the three valid
		// numbers sorted first, then the short number and the repeated one, each with its own
		// verdict text.
		assertEquals(Arrays.asList("手机号码:是否合法", "13000000103:合法号码", "13900000101:合法号码", "13900000102:合法号码",
				"1390000:格式非法", "13900000101:自身重复"),
				xlsRows(send("/TlSmsContentSev", request("flag", "selectexport", "id", "" + id, "successtype", "-1"))));
		// successtype 0 yields three rows in total, header included, against six for -1.
		assertEquals(3, xlsRows(send("/TlSmsContentSev", request("flag", "selectexport", "id", "" + id, "successtype", "0"))).size());

		JsonNode sent = json("/TlSmsSendQuerySev", "flag", "selectbysearchkey", "datstart", TODAY, "datend", TODAY, "vc2departmentname", "",
				"vc2creatername", "", "numprodid", "1", "vc2content", text, "start", "0", "limit", "10");
		assertEquals(1, sent.get("totalCount").asInt());
		// numtotal counts every one of the five entries, rejected ones included; numsuccnum counts
		// only the three accepted.
		assertEquals(5, sent.get("data").get(0).get("numtotal").asInt());
		assertEquals(3, sent.get("data").get(0).get("numsuccnum").asInt());
		JsonNode queue = json("/TlSmsSendQuerySev", "flag", "selecttaskbykey", "datstart", TODAY, "vc2content", "", "vc2destmobile", "",
				"numcontentid", "" + id, "numdealstatus", "0", "numproductid", "", "start", "0", "limit", "10");
		// Only the three accepted numbers are queued with dealstatus 0; the detail query below
		// still returns all five entries.
		assertEquals(3, queue.get("totalCount").asInt());
		assertEquals(5, json("/TlSmsSendQuerySev", "flag", "querydetailbycontentid", "contentid", "" + id, "datsend", "",
				"start", "0", "limit", "10").get("totalCount").asInt());
		// The three queued numbers come back with blank batch and status-code columns.
		assertEquals(Arrays.asList("手机号码:发送批次:发送状态:状态码", "13000000103::未知:", "13900000101::未知:", "13900000102::未知:"),
				xlsRows(send("/TlSmsSendQuerySev", request("flag", "loadErrorDetails", "contentid", "" + id))));
	}

	@Test
	public void draftsTimedSendsAndDirtyWords() throws Exception {
		login();
		// save stores a draft without a mobile list; the content row gets state 4, and selectbykey
		// with state 4 finds it.
		assertOk(json("/TlSmsContentSev", "flag", "save", "numcontentid", "", "numsendtype", "sendbylist", "numpriority", "1",
				"vc2content", "草稿一", "vc2signature", "", "nummessageformat", "0", "numsendmethod", "1", "numproductid", "1"));
		int draft = contentId("草稿一");
		assertEquals(4, ((Number) content(draft).get("NUMSTATE")).intValue());
		JsonNode drafts = json("/TlSmsContentSev", "flag", "selectbykey", "state", "4", "numsendtype", "", "start", "0", "limit", "100");
		assertTrue(drafts.findValues("numcontentid").stream().anyMatch(v -> v.asInt() == draft));
		assertOk(json("/TlSmsContentSev", "flag", "delete", "ids", "" + draft));
		// delete removes the content row itself, not just a flag, so the count drops to 0.
		assertEquals(Integer.valueOf(0), db().queryForObject("select count(0) from tl_sms_content where numcontentid = ?", Integer.class, draft));

		// Timed sends (numsendmethod 2) carry datsend; a time in the past is refused with an info
		// message and, as checked below, no row is stored.
		JsonNode past = json("/TlSmsContentSev", "flag", "submit", "numcontentid", "", "numsendtype", "sendbylist", "numpriority", "1",
				"vc2content", "过去的定时", "vc2signature", "", "nummessageformat", "0", "numsendmethod", "2", "datsend", "2000-01-01 08:00:00",
				"numproductid", "1", "mobilelist", "13900000201");
		assertEquals("定时发送时间不能早于当前时间", past.get("info").asText());
		assertOk(json("/TlSmsContentSev", "flag", "submit", "numcontentid", "", "numsendtype", "sendbylist", "numpriority", "1",
				"vc2content", "将来的定时", "vc2signature", "", "nummessageformat", "0", "numsendmethod", "2", "datsend", "2099-01-01 08:00:00",
				"numproductid", "1", "mobilelist", "13900000202"));
		// DATSEND comes back as a Timestamp, whose toString adds the ".0" fraction.
		assertEquals("2099-01-01 08:00:00.0", content(contentId("将来的定时")).get("DATSEND").toString());
		assertEquals(Integer.valueOf(0), db().queryForObject("select count(0) from tl_sms_content where vc2content = '过去的定时'", Integer.class));

		// The prohibited word is inserted directly. The finally block deletes it even if the
		// assertion fails, so later submits in other tests are not refused because of it.
		db().update("insert into tl_dirtyword (numdirtywordid, vc2dirtyword, numdirtytype, numcreaterid, datcreatetime, numflag) values (seq_tl_dirtyword.nextval, '短信违禁词', 1, 900000, sysdate, 1)");
		try {
			// The refusal text ends with the prohibited word that was found in the content.
			assertEquals("内容中包含非法词汇:短信违禁词", json("/TlSmsContentSev", "flag", "submit", "numcontentid", "", "numsendtype", "sendbylist",
					"numpriority", "1", "vc2content", "含短信违禁词的内容", "vc2signature", "", "nummessageformat", "0", "numsendmethod", "1",
					"numproductid", "1", "mobilelist", "13900000203").get("info").asText());
		} finally {
			db().update("delete from tl_dirtyword where vc2dirtyword = '短信违禁词'");
		}
	}

	@Test
	public void rejectionsAndTestSends() throws Exception {
		login();
		submitList("一审驳回", "1", "13900000301");
		int first = contentId("一审驳回");
		// rejectcheckbyfirst rejects before any first check and stores the given reason on the
		// content row.
		assertOk(json("/TlSmsContentSev", "flag", "rejectcheckbyfirst", "numcontentid", "" + first, "vc2reason", "不当"));
		submitList("二审驳回", "1", "13900000302");
		int second = contentId("二审驳回");
		assertOk(json("/TlSmsContentSev", "flag", "firstcheck", "numcontentid", "" + second, "vc2reason", ""));
		// rejectcheck is the rejection made after a first check; it leaves the batch in state 3.
		assertOk(json("/TlSmsContentSev", "flag", "rejectcheck", "numcontentid", "" + second, "vc2reason", "不发"));
		assertEquals("不当", content(first).get("VC2REASON"));
		assertEquals(3, ((Number) content(second).get("NUMSTATE")).intValue());

		// sendtest takes comma-separated numbers; sendtestdiy takes newline-separated
		// "mobile|[text]" entries.
		assertOk(json("/TlSmsContentSev", "flag", "sendtest", "vc2content", "预览短信", "vc2signature", "", "nummessageformat", "0",
				"numproductid", "1", "vc2mobile", "13900000311,13900000312"));
		assertOk(json("/TlSmsContentSev", "flag", "sendtestdiy", "vc2content", "个性预览", "vc2signature", "", "nummessageformat", "0",
				"numproductid", "1", "vc2mobile", "13900000321|[张三你好]\n13900000322|[李四你好]"));
		int test = contentId("预览短信");
		// Test sends skip the audit: they are stored at state 2 right away, with VC2STATUS -99.
		assertEquals(2, ((Number) content(test).get("NUMSTATE")).intValue());
		assertEquals(-99, ((Number) content(test).get("VC2STATUS")).intValue());
		runSendTasks();
		assertEquals(Arrays.asList("13900000311:1", "13900000312:1"), details(test));
		// For the personalised send, each full "mobile|[text]" line is stored as the detail's
		// mobile.
		assertEquals(Arrays.asList("13900000321|[张三你好]:1", "13900000322|[李四你好]:1"), details(contentId("个性预览")));
	}

	@Test
	public void filesAndUserGroupsAndTheGroupLimit() throws Exception {
		login();
		// Upload files live under home/upload; submits point mobilefile at them with filebyservice
		// 0.
		File file = new File(home, "upload/sms-numbers.txt");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), "13900000401\n13900000402\n13900000401\n".getBytes());
		File diy = new File(home, "upload/sms-diy.txt");
		Files.write(diy.toPath(), "13900000411|[王五]\n13900000412|[赵六]\n".getBytes());
		assertOk(json("/TlSmsContentSev", "flag", "submit", "numcontentid", "", "numsendtype", "sendbyfile", "numpriority", "1",
				"vc2content", "文件群发", "vc2signature", "", "nummessageformat", "0", "numsendmethod", "1", "numproductid", "1",
				"filebyservice", "0", "vc2loadfilename", "", "vc2clientfilename", "sms-numbers.txt", "mobilefile", file.getPath()));
		assertOk(json("/TlSmsContentSev", "flag", "submit", "numcontentid", "", "numsendtype", "sendbyfilediy", "numpriority", "1",
				"vc2content", "个性文件群发", "vc2signature", "", "nummessageformat", "0", "numsendmethod", "1", "numproductid", "1",
				"filebyservice", "0", "vc2loadfilename", "", "vc2clientfilename", "sms-diy.txt", "numreftime", "", "mobilefile", diy.getPath()));
		// A number containing a letter makes the whole file submit fail with the format message.
		File bad = new File(home, "upload/sms-bad.txt");
		Files.write(bad.toPath(), "13900000401\n1390000040a\n".getBytes());
		assertEquals("上传文件中手机号码格式不正确", json("/TlSmsContentSev", "flag", "submit", "numcontentid", "", "numsendtype", "sendbyfile",
				"numpriority", "1", "vc2content", "错号文件", "vc2signature", "", "nummessageformat", "0", "numsendmethod", "1", "numproductid", "1",
				"filebyservice", "0", "vc2loadfilename", "", "vc2clientfilename", "sms-bad.txt", "mobilefile", bad.getPath()).get("info").asText());
		// The file written directly under home, outside upload, is refused with the path message.
		// Files.write returns the path, whose toString supplies the parameter.
		assertEquals("文件路径不正确", json("/TlSmsContentSev", "flag", "submit", "numcontentid", "", "numsendtype", "sendbyfile",
				"numpriority", "1", "vc2content", "目录外文件", "vc2signature", "", "nummessageformat", "0", "numsendmethod", "1", "numproductid", "1",
				"filebyservice", "0", "vc2loadfilename", "", "vc2clientfilename", "x.txt", "mobilefile", Files.write(new File(home, "sms-out.txt").toPath(), "13900000401\n".getBytes()).toString()).get("info").asText());

		// Group 94001 with two members is inserted directly. The limit row caps product 2 at 5,
		// while product 1 gets no limit row here.
		db().update("insert into tl_usergroup (numusergroupid, numprodid, vc2usergroupname, numuserid, numdepartid, vc2validflag, datcreattime) values (94001, 1, '短信测试组', 900000, 1, '1', sysdate)");
		db().update("insert into tl_usergroup_member (numusergroupid, vc2mobile) values (94001, '13900000421')");
		db().update("insert into tl_usergroup_member (numusergroupid, vc2mobile) values (94001, '13900000422')");
		db().update("insert into tl_sms_grouplimit (numprodid, numgrouplimit) values (2, 5)");
		assertOk(json("/TlSmsContentSev", "flag", "submit", "numcontentid", "", "numsendtype", "sendbyusergroup", "numusergroupid", "94001",
				"numpriority", "1", "vc2content", "客户组群发", "vc2signature", "", "nummessageformat", "0", "numsendmethod", "1", "numproductid", "1"));
		assertOk(json("/TlSmsContentSev", "flag", "submit", "numcontentid", "", "numsendtype", "sendbyusergroup", "numusergroupid", "94001",
				"numpriority", "1", "vc2content", "客户组受限", "vc2signature", "", "nummessageformat", "0", "numsendmethod", "1", "numproductid", "2"));
		// Both product 2 batches, group and list, are meant to hit that limit.
		submitList("名单受限", "2", "13900000431\n13900000432");
		runSendTasks();

		// The repeated 13900000401 in the file is kept as a detail with flag -2, not dropped.
		assertEquals(Arrays.asList("13900000401:1", "13900000402:1", "13900000401:-2"), details(contentId("文件群发")));
		assertEquals(Arrays.asList("13900000411|[王五]:1", "13900000412|[赵六]:1"), details(contentId("个性文件群发")));
		Map<String, Object> group = content(contentId("客户组群发"));
		// NUMTOTAL 2 comes from the group's two member rows.
		assertEquals(2, ((Number) group.get("NUMTOTAL")).intValue());
		assertEquals(1, ((Number) group.get("NUMSTATUS")).intValue());
		for (String limited : new String[] { "客户组受限", "名单受限" }) {
			Map<String, Object> row = content(contentId(limited));
			// Each limited batch ends in state 3 with the limit reason, and the list batch gets no
			// detail rows at all.
			assertEquals(limited, "发送受限", row.get("VC2REASON"));
			assertEquals(limited, 3, ((Number) row.get("NUMSTATE")).intValue());
		}
		assertEquals(Arrays.asList(), details(contentId("名单受限")));
	}

	@Test
	public void checkListTaskLoadsAListThroughTheDatabaseAndQueuesTheAcceptedNumbers() throws Exception {
		login();
		// Each entry holds sendtype, content text and a suffix; the suffix turns every number into
		// a "mobile|[text]" line for the personalised variant, so one set of checks covers both.
		String[][] batches = { { "sendbyfile", "库内核对", "" }, { "sendbyfilediy", "库内核对自定义", "|[甲]" } };
		for (String[] batch : batches) {
			assertOk(json("/TlSmsContentSev", "flag", "save", "numcontentid", "", "numsendtype", batch[0], "numpriority", "1",
					"vc2content", batch[1], "vc2signature", "", "nummessageformat", "0", "numsendmethod", "1", "numproductid", "1"));
			String own = batch[2];
			// The checklist file name starts with the content id, followed by fixed fields. Each
			// file has five lines: 13900000501 twice, the short 1390000050, 13000000502 and
			// 13300000503.
			Files.write(new File(home, "sms/checklist/" + contentId(batch[1]) + "_900000_1_20260101_1234_file.txt").toPath(),
					("13900000501" + own + "\n1390000050" + own + "\n13900000501" + own + "\n13000000502" + own + "\n13300000503" + own + "\n").getBytes("UTF-8"));
		}
		SMSCheckListSvrOpationTask task = new SMSCheckListSvrOpationTask();
		task.setId(401);
		task.init();
		// One run of task 401 loads both files through the database.
		task.start();
		for (String[] batch : batches) {
			int id = contentId(batch[1]);
			String own = batch[2];
			// Details sort as the three accepted numbers with flag 1, then the short number with
			// 0, then the repeat with -2.
			assertEquals(Arrays.asList("13000000502" + own + ":1", "13300000503" + own + ":1", "13900000501" + own + ":1",
					"1390000050" + own + ":0", "13900000501" + own + ":-2"), details(id));
			JsonNode queue = json("/TlSmsSendQuerySev", "flag", "selecttaskbykey", "datstart", TODAY, "vc2content", "", "vc2destmobile", "",
					"numcontentid", "" + id, "numdealstatus", "0", "numproductid", "", "start", "0", "limit", "10");
			assertEquals(Arrays.asList("13000000502" + own, "13300000503" + own, "13900000501" + own),
					queue.findValuesAsText("vc2destmobile"));
			Map<String, Object> row = content(id);
			// 5 entries, 3 accepted and 2 failed. The three accepted numbers have different
			// prefixes, and each of the three carrier counters reads 1.
			assertEquals("5:3:2:1:1:1:1", row.get("NUMTOTAL") + ":" + row.get("NUMSUCCNUM") + ":" + row.get("NUMFAILNUM") + ":"
					+ row.get("NUMCMCNT") + ":" + row.get("NUMCUCNT") + ":" + row.get("NUMCTCNT") + ":" + row.get("NUMSTATUS"));
		}
		// No entries remain in the checklist log directory after the run.
		assertEquals(0, new File(home, "sms/checklist/log").list().length);
	}

	@Test
	public void templatesThroughBothServlets() throws Exception {
		login();
		assertOk(json("/TlSmsContentSev", "flag", "inserttemplate", "vc2content", "模板甲"));
		// selecttemplate filters by content text; after the update the same filter still finds the
		// row, since the new text contains the old one.
		JsonNode mine = json("/TlSmsContentSev", "flag", "selecttemplate", "start", "0", "limit", "10", "content", "模板甲");
		assertEquals(1, mine.get("totalCount").asInt());
		String id = mine.get("data").get(0).get("numtemplateid").asText();
		assertOk(json("/TlSmsContentSev", "flag", "updatetemplate", "numtemplateid", id, "vc2content", "模板甲改"));
		assertEquals("模板甲改", json("/TlSmsContentSev", "flag", "selecttemplate", "start", "0", "limit", "10", "content", "模板甲")
				.get("data").get(0).get("vc2content").asText());
		assertOk(json("/TlSmsContentSev", "flag", "deletetemplate", "numtemplateid", id));

		assertOk(json("/TlSmsTemplateSev", "flag", "insert", "numtemplateid", "", "vc2content", "模板乙", "numuserid", "900000",
				"datcreatetime", "2026-01-01", "numreftime", "0"));
		int other = db().queryForObject("select max(numtemplateid) from tl_sms_template where vc2content = '模板乙'", Integer.class);
		// TlSmsTemplateSev reports the affected row count in info, 1 for each update and delete.
		assertEquals(1, json("/TlSmsTemplateSev", "flag", "update", "numtemplateid", "" + other, "vc2content", "模板乙改", "numuserid", "900000",
				"datcreatetime", "2026-01-01", "numreftime", "2").get("info").asInt());
		assertEquals("模板乙改", db().queryForObject("select vc2content from tl_sms_template where numtemplateid = ?", String.class, other));
		assertEquals(1, json("/TlSmsTemplateSev", "flag", "delete", "numtemplateid", "" + other, "vc2content", "", "numuserid", "",
				"datcreatetime", "", "numreftime", "").get("info").asInt());
		// The final count checks that both templates, one per servlet, are gone.
		assertEquals(Integer.valueOf(0), db().queryForObject("select count(0) from tl_sms_template where vc2content like '模板%'", Integer.class));
	}

	@Test
	public void mtAndMoRecords() throws Exception {
		login();
		// Two replies on service ids 7 and 8; only the first matches the numsvcid 7 filter.
		db().update("insert into tl_sms_mo (numid, vc2mobile, vc2content, numsvcid, vc2spnumber, datrecvtime) values (seq_tl_sms_mo.nextval, '13900000601', '上行回复甲', 7, '1069', sysdate)");
		db().update("insert into tl_sms_mo (numid, vc2mobile, vc2content, numsvcid, vc2spnumber, datrecvtime) values (seq_tl_sms_mo.nextval, '13900000602', '上行回复乙', 8, '1069', sysdate)");
		// Two MT rows on gateways 2401 and 2402 with response status 0 and 1, both with the same
		// content.
		db().update("insert into tl_sms_mt (numid, numuserid, numdepartid, numgwid, vc2destmobile, vc2content, numresponsestatus, vc2reportstatus, datsendtime) values (seq_tl_sms_mt.nextval, 900000, 1, 2401, '13900000611', '下行记录', 0, 'DELIVRD', sysdate)");
		db().update("insert into tl_sms_mt (numid, numuserid, numdepartid, numgwid, vc2destmobile, vc2content, numresponsestatus, vc2reportstatus, datsendtime) values (seq_tl_sms_mt.nextval, 900000, 1, 2402, '13900000612', '下行记录', 1, 'UNDELIV', sysdate)");

		JsonNode mo = json("/TlSmsMOQuerySev", "flag", "selectbykey", "datstart", TODAY, "datend", TODAY, "vc2Content", "上行回复",
				"vc2mobile", "", "numsvcid", "7", "start", "0", "limit", "10");
		assertEquals(1, mo.get("totalCount").asInt());
		assertEquals("13900000601", mo.get("data").get(0).get("vc2mobile").asText());
		// The same filter posted to TlSmsSendQuerySev with numsvcid empty returns both replies.
		assertEquals(2, json("/TlSmsSendQuerySev", "flag", "selectbykey", "datstart", TODAY, "datend", TODAY, "vc2Content", "上行回复",
				"vc2mobile", "", "numsvcid", "", "start", "0", "limit", "10").get("totalCount").asInt());

		// Filtering by response status 0 leaves one row, whose gateway name comes from gateway
		// 2401.
		JsonNode delivered = json("/TlSmsSendQuerySev", "flag", "selectmtbysearchkey", "datstart", TODAY, "datend", TODAY, "vc2content", "下行记录",
				"vc2desmobile", "", "numresponsestatus", "0", "vc2reportstatus", "", "numgwid", "", "start", "0", "limit", "10");
		assertEquals(1, delivered.get("totalCount").asInt());
		assertEquals("移动网关", delivered.get("data").get(0).get("vc2gatewayname").asText());
		// All filters combined; the mobile filter 0612 matches 13900000612 by part of the number.
		JsonNode failed = json("/TlSmsSendQuerySev", "flag", "selectmtbysearchkey", "datstart", TODAY, "datend", TODAY, "vc2content", "下行记录",
				"vc2desmobile", "0612", "numresponsestatus", "1", "vc2reportstatus", "UNDELIV", "numgwid", "2402", "start", "0", "limit", "10");
		assertEquals(1, failed.get("totalCount").asInt());
		assertEquals(2, json("/TlSmsSendQuerySev", "flag", "selectmtbysearchkey", "datstart", TODAY, "datend", TODAY, "vc2content", "下行记录",
				"vc2desmobile", "", "numresponsestatus", "", "vc2reportstatus", "", "numgwid", "", "start", "0", "limit", "10").get("totalCount").asInt());
	}

	@Test
	public void statisticsCountTheProcessedBatches() throws Exception {
		login();
		// Four entries, the last of them malformed, so the later minimums count at least four
		// entries and three successes; rows left by other tests can raise them.
		submitList("统计用短信", "1", "13900000701\n13900000702\n13000000703\n123");
		runSendTasks();
		String[] filter = { "start", "0", "limit", "10", "numsmstype", "", "vc2departname", "", "vc2username", "", "querydate", "",
				"datcreattimestart", TODAY, "datcreattimeend", TODAY, "datstarttime", "", "datendtime", "", "vc2svcname", "短信通道", "channelType", "1" };
		// with appends the flag to the shared filter pairs without touching filter, so one array
		// serves every call.
		JsonNode product = json("/StatisticMtQuerySev", with(filter, "flag", "countbyproduct"));
		assertTrue(product.toString(), product.findValues("vc2prodname").stream().anyMatch(v -> v.asText().equals("短信通道组")));
		assertTrue(product.get("data").get(0).get("numall").asInt() >= 4);
		JsonNode department = json("/StatisticMtQuerySev", with(filter, "flag", "countbydepartment"));
		assertTrue(department.findValues("vc2opname").stream().anyMatch(v -> v.asText().equals("中国联通")));
		JsonNode customer = json("/StatisticMtQuerySev", with(filter, "flag", "countbycustomer"));
		assertTrue(customer.findValues("vc2username").stream().anyMatch(v -> v.asText().equals("系统管理员")));
		assertOk(json("/StatisticMtQuerySev", with(filter, "flag", "countbyusergroup")));
		for (String flag : new String[] { "getservicecodecountbyday", "getservicecodecountbymonth", "getservicecodecountbyyear" }) {
			JsonNode channel = json("/StatisticMtQuerySev", with(filter, "flag", flag));
			assertEquals(flag, TODAY, channel.get("data").get(0).get("datstat").asText());
			assertTrue(flag, channel.get("data").get(0).get("numsuccess").asInt() >= 3);
		}
		for (String flag : new String[] { "loadbyusergroup", "loadbyproduct", "loadbydepartment", "loadbydepartmentallday", "loadbycustomer",
				"statisticmtdayexport", "statisticmtmonthexport", "statisticmtyearexport" }) {
			// Every export flag must return a non-empty Excel sheet.
			assertFalse(flag, xlsRows(send("/StatisticMtQuerySev", request(with(filter, "flag", flag)))).isEmpty());
		}
		assertTrue(xlsRows(send("/StatisticMtQuerySev", request(with(filter, "flag", "loadbydepartmentallday")))).get(1).startsWith("1:1:总部:"));
		// Dropping the first four elements removes the start and limit pairs; countbyproduct must
		// return the same data without paging parameters.
		assertEquals(product.get("data"), json("/StatisticMtQuerySev", with(Arrays.copyOfRange(filter, 4, filter.length), "flag", "countbyproduct")).get("data"));
	}

	@Test
	public void batchesIndexedBeforeTheDataTaskRunsAreAllLoaded() throws Exception {
		login();
		submitList("同时索引甲", "1", "13900000801");
		submitList("同时索引乙", "1", "13900000802");
		SMSKCOpationTask kc = new SMSKCOpationTask();
		kc.setId(402);
		kc.init();
		// Runs only the kc task until sms/list empties, so both batches are indexed before the
		// data task first runs.
		for (int i = 0; i < 10 && new File(home, "sms/list").list().length > 0; i++) {
			kc.start();
		}
		runSendTasks();
		assertEquals(Arrays.asList("13900000801:1"), details(contentId("同时索引甲")));
		assertEquals(Arrays.asList("13900000802:1"), details(contentId("同时索引乙")));
	}

	/**
	 * Copies params into a new list before appending, so the caller's array is never modified.
	 */
	private static String[] with(String[] params, String... more) {
		List<String> all = new ArrayList<String>(Arrays.asList(params));
		all.addAll(Arrays.asList(more));
		return all.toArray(new String[0]);
	}

	@Test
	public void clientNodeAuditGoesThroughThisNode() throws Exception {
		login();
		// The last placeholder is the age in days subtracted from sysdate.
		String insert = "insert into tl_client_content (numcontentid, numnodeid, vc2md5, numcheckstate, numclientid, numdepartid, vc2content, datcreatetime) values (?, ?, ?, 0, 900000, 1, ?, sysdate - cast(? as number))";
		// Rows 95001, 95002 and 95004 are on node 1 with ages 0, 2 and 3 days; 95003 is on node 2.
		db().update(insert, 95001, 1, "md5a", "客户短信甲", 0);
		db().update(insert, 95002, 1, "md5b", "客户短信乙", 2);
		db().update(insert, 95003, 2, "md5c", "他节点短信", 0);
		db().update(insert, 95004, 1, "md5d", "客户短信丁", 3);
		JsonNode waiting = json("/ClientSmsQuerySev", "flag", "selectbykey", "datstart", "", "datend", "", "vc2Content", "客户短信",
				"numclientid", "900000", "vc2departname", "", "numnodeid", "", "start", "0", "limit", "10");
		// The content filter matches the three node 1 rows; 95003's text does not contain it.
		assertEquals(3, waiting.get("totalCount").asInt());

		// The batch check passes 95001 and leaves 95002 at -2 with a timeout reason, as the final
		// query shows.
		assertOk(json("/ClientSmsQuerySev", "flag", "clientsmscheckbatch", "numcontentid", "95001,95002", "numcheckstate", "1", "vc2reason", "通过"));
		// Rejecting the node 2 row fails, and 95003 stays at state 0.
		assertEquals("{\"success\":false,\"info\":\"操作失败\"}", call("/ClientSmsQuerySev", "flag", "clientsmsreject", "numcontentid", "95003", "numcheckstate", "-1", "vc2reason", "驳回"));
		// Checking the 3-day-old row returns a timeout message and sets it to -2.
		assertEquals("短信超时", json("/ClientSmsQuerySev", "flag", "clientsmscheck", "numcontentid", "95004", "numcheckstate", "1", "vc2reason", "").get("info").asText());

		JsonNode all = json("/ClientSmsQuerySev", "flag", "selectbykey1", "datstart", TODAY, "datend", "", "numclientid", "",
				"vc2departname", "", "numnodeid", "1", "start", "0", "limit", "10");
		// Only 95001 is on node 1 and created today.
		assertEquals(1, all.get("totalCount").asInt());
		assertEquals(Arrays.asList("95001:1:通过", "95002:-2:超时", "95003:0:", "95004:-2:超时"), db().queryForList(
				"select numcontentid || ':' || numcheckstate || ':' || vc2reason from tl_client_content where numcontentid between 95001 and 95004 order by numcontentid", String.class));
		db().update(insert, 95005, 2, "md5e", "他节点短信", 0);
		db().update(insert, 95006, 1, "md5f", "客户短信戊", 0);
		// A batch holding a node 2 row fails as a whole.
		assertEquals("{\"success\":false,\"info\":\"操作失败\"}", call("/ClientSmsQuerySev", "flag", "clientsmscheckbatch", "numcontentid", "95005,95006", "numcheckstate", "1", "vc2reason", ""));
		DB node = new DB();
		// The node index is opened read-only; its keys are vc2md5 followed by the client id.
		assertTrue(node.open(new File(home, "node/clientsmscheck.idx").getPath(), DB.OREADER));
		try {
			// Only the passed row 95001 has an entry; the timed-out 95002 and the failed batch's
			// 95005 have none.
			assertEquals("1", node.get("md5a900000"));
			assertEquals(null, node.get("md5b900000"));
			assertEquals(null, node.get("md5e900000"));
		} finally {
			// Closing in finally releases the index file even when an assertion fails.
			node.close();
		}
	}
}
