/*
 * Checks the servlets that accept list uploads and answer list queries. For uploads, the tests
 * look at the batch rows and files the servlets write; the load tasks never run here, so detail
 * rows are inserted directly with detail() before exports are checked. The file also covers
 * look-ups and their exports, white list counts per service, the failed-report query, task 301
 * deleting expired black list entries, and the refusal of bad uploads. Each test logs in and
 * builds a JdbcTemplate in setUp.
 */
package com.project.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.altaza.business.task.BlackListAutoDelTask;
import com.altaza.common.base.BaseHttpServlet;
import com.altaza.common.common.util.ConfigHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.codehaus.jackson.JsonNode;
import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPart;

/**
 * Black and white lists: uploads (file + TL_LOG_BWLIST row), batch queries and exports, look-ups,
 * statistics, the white-list log, and the task that deletes expired black-list entries.
 */
public class BlackWhiteListTest extends WebTestBase {

	/**
	 * Folder for system black and white list batch files; server-side files named by
	 * filebyservice=1 are read from here.
	 */
	private static final String BW_DIR = ConfigHelper.getValueByArgs("11", "bwlist", "BWListUpDir");

	/**
	 * Folder for channel black list files.
	 */
	private static final String SHARE_DIR = ConfigHelper.getValueByArgs("11", "shareblacklist", "BlackListUpDir");

	private JdbcTemplate db;

	@Before
	public void setUp() throws Exception {
		login();
		db = new JdbcTemplate((DataSource) BaseHttpServlet.ctx.getBean("dataSource"));
	}

	private int maxLogId() {
		return db.queryForObject("select nvl(max(numlogid), 0) from tl_log_bwlist", Integer.class);
	}

	/** The batches written after the given id, oldest first. */
	private List<Map<String, Object>> logsAfter(int id) {
		// Oldest first, so list index i is the i-th post after the id.
		return db.queryForList("select * from tl_log_bwlist where numlogid > ? order by numlogid", id);
	}

	/**
	 * Takes Object so map values can be passed directly. It trims but keeps carriage returns, so
	 * multi-line comparisons strip "\r" themselves.
	 */
	private static String read(Object path) throws Exception {
		return new String(Files.readAllBytes(new File(path.toString()).toPath()), "UTF-8").trim();
	}

	/** Posts a file part (and the other parameters) as a browser form does. */
	private JsonNode upload(String path, String fileName, byte[] content, String... params) throws Exception {
		MockHttpServletRequest request = request(params);
		// Marks the request as multipart; the file goes in a part named "mobilefile", and the
		// other parameters stay plain request parameters.
		request.setContentType("multipart/form-data; boundary=x");
		request.addPart(new MockPart("mobilefile", fileName, content));
		return new org.codehaus.jackson.map.ObjectMapper().readTree(send(path, request).getContentAsString());
	}

	/** Exports as an Excel attachment; answers its rows, cells joined by "|". */
	private List<String> export(String path, String... params) throws Exception {
		MockHttpServletResponse response = send(path, request(params));
		assertTrue(response.getContentType().startsWith("application/vnd.ms-excel"));
		// Also checks that the export comes as a download attachment.
		assertTrue(response.getHeader("Content-disposition").startsWith("attachment; filename="));
		List<String> rows = new ArrayList<String>();
		try (HSSFWorkbook book = new HSSFWorkbook(new java.io.ByteArrayInputStream(response.getContentAsByteArray()))) {
			for (Row row : book.getSheetAt(0)) {
				StringBuilder text = new StringBuilder();
				for (Cell cell : row) {
					// Joins every cell of a row, unlike the two-cell reader of the task tests.
					text.append(text.length() == 0 ? "" : "|").append(cell.getStringCellValue());
				}
				rows.add(text.toString());
			}
		}
		return rows;
	}

	/**
	 * Writes a detail row as a loading task would; gwId is null for batches that are not per
	 * gateway.
	 */
	private void detail(Object logId, String mobile, String status, Integer gwId) {
		db.update("insert into tl_log_bwlist_detail (numdetailsid, numlogid, vc2mobile, vc2status, numgwid) values (seq_tl_log_bwlist_detail.nextval, ?, ?, ?, ?)",
				logId, mobile, status, gwId);
	}

	@Test
	public void blackListUploadsAreListedAndExported() throws Exception {
		int before = maxLogId();
		// A successful add answers with a fixed info text.
		assertEquals("blacklist add success", json("/BlackListSev", "flag", "insertbylist", "blacktype", "2", "mobilelist", "13810000001\n13810000002").get("info").asText());
		assertTrue(json("/BlackListSev", "flag", "deletebylist", "blacktype", "3", "mobilelist", "13810000001").get("success").asBoolean());
		assertTrue(upload("/BlackListSev", "list.txt", "13810000003\n13810000004\n".getBytes(), "flag", "insertbyfile", "blacktype", "2").get("success").asBoolean());
		// A file placed on the server and named by vc2loadfilename, not uploaded.
		Files.write(new File(BW_DIR, "black-server.txt").toPath(), "13810000005\n".getBytes());
		assertTrue(json("/BlackListSev", "flag", "deletebyfile", "blacktype", "3", "filebyservice", "1", "vc2loadfilename", "black-server.txt").get("success").asBoolean());

		List<Map<String, Object>> logs = logsAfter(before);
		assertEquals(4, logs.size());
		assertEquals("13810000001\n13810000002", read(logs.get(0).get("VC2BACKUPPATH")).replace("\r", ""));
		assertEquals("13810000003\n13810000004", read(logs.get(2).get("VC2BACKUPPATH")).replace("\r", ""));
		// A server-side batch keeps its file under BW_DIR, named by VC2FILENAME.
		assertEquals("13810000005", read(BW_DIR + logs.get(3).get("VC2FILENAME")));
		// Mode 3 marks a server-side file.
		assertEquals("3", logs.get(3).get("VC2MODE"));
		for (Map<String, Object> log : logs) {
			// Every posted batch waits in state 0 until the tasks run.
			assertEquals(0, ((Number) log.get("NUMSTATE")).intValue());
			// File names carry list type 2 or 3, then 0, a 14-digit stamp, 1 and four digits.
			assertTrue(log.get("VC2FILENAME").toString().matches(".*[23]_0_\\d{14}_1_\\d{4}\\.txt"));
		}
		assertEquals(Arrays.asList(2, 3, 2, 3), Arrays.asList(((Number) logs.get(0).get("NUMLISTTYPE")).intValue(),
				((Number) logs.get(1).get("NUMLISTTYPE")).intValue(), ((Number) logs.get(2).get("NUMLISTTYPE")).intValue(),
				((Number) logs.get(3).get("NUMLISTTYPE")).intValue()));

		// A limit of 3 pages the newest batches first, so the first row is the last one posted.
		JsonNode page = json("/BlackListSev", "flag", "selectlog", "start", "0", "limit", "3", "numtypeid", "2,3", "datcreattimestart", "", "datcreattimeend", "");
		assertTrue(page.get("totalCount").asInt() >= 4);
		assertEquals(3, page.get("data").size());
		assertEquals(logs.get(3).get("NUMLOGID").toString(), page.get("data").get(0).get("numlogid").asText());
		assertEquals("系统管理员", page.get("data").get(0).get("vc2username").asText());

		Object id = logs.get(0).get("NUMLOGID");
		detail(id, "13810000001", "999", null);
		detail(id, "13810000002", "0", null);
		// Statuses 999 and 0 are shown with their texts; -1 lists both.
		assertEquals(Arrays.asList("手机号码|处理状态", "13810000001|成功", "13810000002|号码不合法"),
				export("/BlackListSev", "flag", "selectdesc", "id", id.toString(), "successtype", "-1"));
		assertEquals(Arrays.asList("手机号码|处理状态", "13810000002|号码不合法"),
				export("/BlackListSev", "flag", "selectdesc", "id", id.toString(), "successtype", "0"));
	}

	@Test
	public void whiteListUploadsAreListedAndExported() throws Exception {
		int before = maxLogId();
		// White list batches: list type 0 adds and 1 removes, while mode 1 is a typed list and 2
		// is a file, whether uploaded or on the server.
		assertTrue(json("/WhiteListSev", "flag", "insertbylist", "mobilelist", "13620000001\n13620000002").get("success").asBoolean());
		assertTrue(json("/WhiteListSev", "flag", "deletebylist", "mobilelist", "13620000001").get("success").asBoolean());
		assertTrue(upload("/WhiteListSev", "white.txt", "13620000003\n".getBytes(), "flag", "deletebyfile").get("success").asBoolean());
		Files.write(new File(BW_DIR, "white-server.txt").toPath(), "13620000004\n".getBytes());
		assertEquals("whitelist upload success", json("/WhiteListSev", "flag", "insertbyfile", "filebyservice", "1", "vc2loadfilename", "white-server.txt").get("info").asText());

		List<Map<String, Object>> logs = logsAfter(before);
		assertEquals(4, logs.size());
		assertEquals("13620000003", read(logs.get(2).get("VC2BACKUPPATH")));
		assertEquals("13620000004", read(BW_DIR + logs.get(3).get("VC2FILENAME")));
		assertEquals("0 1 1 0", logs.get(0).get("NUMLISTTYPE") + " " + logs.get(1).get("NUMLISTTYPE") + " "
				+ logs.get(2).get("NUMLISTTYPE") + " " + logs.get(3).get("NUMLISTTYPE"));
		assertEquals("1 1 2 2", logs.get(0).get("VC2MODE") + " " + logs.get(1).get("VC2MODE") + " "
				+ logs.get(2).get("VC2MODE") + " " + logs.get(3).get("VC2MODE"));

		// A wide date range; numtypeid 1 keeps only exit batches.
		JsonNode page = json("/WhiteListSev", "flag", "selectlog", "start", "0", "limit", "10", "numtypeid", "1", "datcreattimestart", "2000-01-01", "datcreattimeend", "2999-12-31");
		List<String> ids = new ArrayList<String>();
		for (JsonNode row : page.get("data")) {
			assertEquals(1, row.get("numlisttype").asInt());
			ids.add(row.get("numlogid").asText());
		}
		assertTrue(ids.containsAll(Arrays.asList(logs.get(1).get("NUMLOGID").toString(), logs.get(2).get("NUMLOGID").toString())));

		Object id = logs.get(0).get("NUMLOGID");
		detail(id, "13620000001", "999", null);
		detail(id, "13620000002", "1", null);
		// successtype 1 keeps only the applied (999) row; the row with status 1 is left out.
		assertEquals(Arrays.asList("手机号码|处理状态", "13620000001|成功"),
				export("/WhiteListSev", "flag", "selectdesc", "id", id.toString(), "successtype", "1"));
	}

	@Test
	public void channelBlackListUploadsArePerGateway() throws Exception {
		db.update("insert into tl_gateway (numgwid, vc2gatewayname, numstate) values (91, 'gw-a', 1)");
		db.update("insert into tl_gateway (numgwid, vc2gatewayname, numstate) values (92, 'gw-b', 1)");
		int before = maxLogId();
		// The channel servlet takes a gateway list and a remark with each batch.
		assertTrue(json("/SvcBlackListSev", "flag", "insertbylist", "blacktype", "6", "numgwid", "91,92", "remarklist", "complaint", "mobilelist", "13430000001\n13430000002").get("success").asBoolean());
		assertTrue(json("/SvcBlackListSev", "flag", "deletebylist", "blacktype", "7", "numgwid", "92", "remarklist", "", "mobilelist", "13430000001").get("success").asBoolean());
		assertTrue(upload("/SvcBlackListSev", "gw.txt", "13430000003\n".getBytes(), "flag", "insertbyfile", "blacktype", "6", "numgwid", "91", "remark", "file").get("success").asBoolean());
		Files.write(new File(SHARE_DIR, "gw-server.txt").toPath(), "13430000004\n".getBytes());
		assertEquals("blacklist exit success", json("/SvcBlackListSev", "flag", "deletebyfile", "blacktype", "7", "numgwid", "91,92", "filebyservice", "1", "vc2loadfilename", "gw-server.txt").get("info").asText());

		List<Map<String, Object>> logs = logsAfter(before);
		assertEquals(4, logs.size());
		// NUMSVCID holds the single gateway's id, or -1 when a batch names several gateways.
		assertEquals("-1 92 91 -1", logs.get(0).get("NUMSVCID") + " " + logs.get(1).get("NUMSVCID") + " "
				+ logs.get(2).get("NUMSVCID") + " " + logs.get(3).get("NUMSVCID"));
		assertEquals("13430000001\n13430000002", read(logs.get(0).get("VC2BACKUPPATH")).replace("\r", ""));
		assertTrue(logs.get(0).get("VC2BACKUPPATH").toString().startsWith(SHARE_DIR));
		assertEquals("13430000004", read(SHARE_DIR + logs.get(3).get("VC2FILENAME")));
		assertEquals("3", logs.get(3).get("VC2MODE"));
		// A typed channel batch is written in state 2, unlike the system lists' state 0.
		assertEquals(2, ((Number) logs.get(0).get("NUMSTATE")).intValue());
		// One gateway row per batch and gateway: 2 + 1 + 1 + 2 = 6.
		assertEquals(6, db.queryForObject("select count(0) from tl_log_bwlist_gw where numlogid > ?", Integer.class, before).intValue());

		JsonNode page = json("/SvcBlackListSev", "flag", "selectlog", "start", "0", "limit", "10", "datcreattimestart", "", "datcreattimeend", "", "numgwid", "92", "numtypeid", "6,7");
		// Filtering by gateway 92 keeps the three batches that name it.
		assertEquals(3, page.get("totalCount").asInt());
		assertEquals("gw-a,gw-b", page.get("data").get(0).get("vc2gwlist").asText());

		String id = logs.get(0).get("NUMLOGID").toString();
		JsonNode gws = json("/SvcBlackListSev", "flag", "querygwsuccnumbylogid", "numlogid", id, "start", "0", "limit", "10");
		assertEquals(2, gws.get("totalCount").asInt());
		assertEquals("gw-a", gws.get("data").get(0).get("vc2gatewayname").asText());
		// Gateway rows start in state 0.
		assertEquals(0, gws.get("data").get(1).get("numstate").asInt());

		detail(id, "13430000001", "999", 91);
		detail(id, "13430000002", "2", 91);
		detail(id, "13430000002", "999", 92);
		assertEquals(Arrays.asList("手机号码|处理状态", "13430000001|成功", "13430000002|已在黑名单中", "13430000002|成功"),
				export("/SvcBlackListSev", "flag", "selectdesc", "id", id, "successtype", "-1"));
		assertEquals(Arrays.asList("手机号码|处理状态", "13430000002|已在黑名单中"),
				export("/SvcBlackListSev", "flag", "selectgwdesc", "id", id, "successtype", "0", "numgwid", "91"));
		assertEquals(Arrays.asList("手机号码|处理状态", "13430000002|成功"),
				export("/SvcBlackListSev", "flag", "selectgwdesc", "id", id, "successtype", "-1", "numgwid", "92"));
	}

	@Test
	public void blackListLookUpsAndExports() throws Exception {
		db.update("insert into tl_gateway (numgwid, vc2gatewayname, numstate) values (93, 'gw-c', 1)");
		db.update("insert into tl_blacklist (numseqid, numsvcid, vc2mobile, numtype) values (seq_tl_blacklist.nextval, 1, '13840000001', 1)");
		db.update("insert into tl_blacklist (numseqid, numsvcid, vc2mobile, numtype) values (seq_tl_blacklist.nextval, 1, '13840000002', 2)");
		db.update("insert into tl_log_bwlist (numlogid, numlisttype, vc2remark) values (seq_tl_log_bwlist.nextval, 6, 'complaint')");
		int logId = maxLogId();
		db.update("insert into tl_blacklist_gw (numseqid, numgwid, vc2mobile, numtype, numlogid) values (seq_tl_blacklist_gw.nextval, 93, '13840000001', 1, ?)", logId);

		// Numbers separated by CRLF; the unknown third number adds nothing to the count.
		JsonNode page = json("/BlackQueryListSev", "flag", "blackquery", "start", "0", "limit", "10", "mobile", "13840000001\r\n13840000002\r\n13840000009");
		assertEquals(2, page.get("totalCount").asInt());
		assertEquals(2, page.get("data").get(1).get("numtype").asInt());
		List<String> rows = export("/BlackQueryListSev", "flag", "blackexport", "mobile", "13840000001\n13840000002");
		assertEquals(3, rows.size());
		assertEquals("手机号|类型|加入时间", rows.get(0));
		assertTrue(rows.get(1).matches("13840000001\\|1\\|\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		// CRLF and LF separators give the same rows.
		assertEquals(3, export("/BlackQueryListSev", "flag", "blackexport", "mobile", "13840000001\r\n13840000002").size());

		page = json("/BlackQueryListSev", "flag", "gwblackquery", "start", "0", "limit", "10", "mobile", "13840000001");
		assertEquals(1, page.get("totalCount").asInt());
		assertEquals("gw-c", page.get("data").get(0).get("vc2gatewayname").asText());
		rows = export("/BlackQueryListSev", "flag", "gwblackexport", "mobile", "13840000001");
		assertEquals("手机号|网关|加入时间|备注", rows.get(0));
		// The time cell is matched loosely as 19 digits, dashes, colons and spaces.
		assertTrue(rows.get(1).matches("13840000001\\|gw-c\\|[-0-9: ]{19}\\|complaint"));
	}

	@Test
	public void whiteListCountsPerService() throws Exception {
		db.update("insert into tl_whitelist (numseqid, numsvcid, vc2mobile, datcreate) values (seq_tl_whitelist.nextval, 71, '13650000001', to_date('2020-03-01', 'yyyy-mm-dd'))");
		db.update("insert into tl_whitelist (numseqid, numsvcid, vc2mobile, datcreate) values (seq_tl_whitelist.nextval, 71, '13650000002', to_date('2020-03-31 23:00', 'yyyy-mm-dd hh24:mi'))");
		db.update("insert into tl_whitelist (numseqid, numsvcid, vc2mobile, datcreate) values (seq_tl_whitelist.nextval, 72, '13650000003', to_date('2020-03-15', 'yyyy-mm-dd'))");
		db.update("insert into tl_whitelist (numseqid, numsvcid, vc2mobile, datcreate) values (seq_tl_whitelist.nextval, 72, '13650000004', to_date('2020-04-01', 'yyyy-mm-dd'))");
		// Counts by service over the range; a row late on the end day still counts, and one on the
		// following day does not, so service 71 has 2 and service 72 has 1.
		JsonNode list = json("/StatisticWhiteListQuery", "flag", "countbypv", "datcreattimestart", "2020-03-01", "datcreattimeend", "2020-03-31");
		assertEquals(2, list.get("totalCount").asInt());
		assertEquals("71:2", list.get("data").get(0).get("numsvcid").asText() + ":" + list.get("data").get(0).get("nums").asText());
		assertEquals("72:1", list.get("data").get(1).get("numsvcid").asText() + ":" + list.get("data").get(1).get("nums").asText());
	}

	@Test
	public void whiteListFailedReports() throws Exception {
		db.update("insert into tl_whitelist_log values (seq_tl_whitelist_log.nextval, '13660000001', sysdate, sysdate, 1, 3)");
		db.update("insert into tl_whitelist_log values (seq_tl_whitelist_log.nextval, '13660000002', sysdate, sysdate, 1, 1)");
		// The mobile filter matches both numbers, and numrepeattime 2 keeps only the row whose
		// last column is 3.
		JsonNode page = json("/TlWhiteListLogSev", "flag", "getwhitelistfailedreport", "start", "0", "limit", "10", "vc2mobile", "1366000000", "numrepeattime", "2");
		assertEquals(1, page.get("totalCount").asInt());
		assertEquals("13660000001", page.get("data").get(0).get("vc2mobile").asText());
		assertEquals(3, page.get("data").get(0).get("numrepeattime").asInt());
		// With no threshold both rows count, while limit 1 returns one row of the two.
		page = json("/TlWhiteListLogSev", "flag", "getwhitelistfailedreport", "start", "0", "limit", "1", "vc2mobile", "1366000000", "numrepeattime", "");
		assertEquals(2, page.get("totalCount").asInt());
		assertEquals(1, page.get("data").size());
	}

	@Test
	public void autoDelTaskDeletesOnlyExpiredBlackListEntries() throws Exception {
		// One entry expired a day ago and one still in force until tomorrow.
		db.update("insert into tl_blacklist (numseqid, numsvcid, vc2mobile, numtype, dateffectend) values (seq_tl_blacklist.nextval, 1, '13870000001', 1, sysdate - 1)");
		db.update("insert into tl_blacklist (numseqid, numsvcid, vc2mobile, numtype, dateffectend) values (seq_tl_blacklist.nextval, 1, '13870000002', 1, sysdate + 1)");
		BlackListAutoDelTask task = new BlackListAutoDelTask();
		task.setId(301);
		task.init();
		task.start();
		// Task 301 removes only the expired entry.
		assertEquals(Arrays.asList("13870000002"), db.queryForList("select vc2mobile from tl_blacklist where vc2mobile like '1387000000%'", String.class));
	}

	@Test
	public void badUploadsAreRefused() throws Exception {
		int before = maxLogId();
		// One malformed line refuses the whole file.
		assertEquals("手机号不正确", upload("/BlackListSev", "a.txt", "13880000001\n1388000000x\n".getBytes(), "flag", "insertbyfile", "blacktype", "2").get("info").asText());
		assertEquals("手机号码为空", upload("/BlackListSev", "a.txt", new byte[0], "flag", "insertbyfile", "blacktype", "2").get("info").asText());
		// A file of exactly 4 MiB is already refused with the size message.
		byte[] big = new byte[4 * 1024 * 1024];
		Arrays.fill(big, (byte) '1');
		assertEquals("文件大小超过4M", upload("/BlackListSev", "a.txt", big, "flag", "deletebyfile", "blacktype", "3").get("info").asText());
		assertEquals("手机号不正确", upload("/WhiteListSev", "a.txt", "abc\n".getBytes(), "flag", "insertbyfile").get("info").asText());
		assertEquals("手机号码为空", upload("/SvcBlackListSev", "a.txt", new byte[0], "flag", "insertbyfile", "blacktype", "6", "numgwid", "91", "remark", "").get("info").asText());

		File outside = new File(home, "outside.txt");
		Files.write(outside.toPath(), "13880000002\n".getBytes());
		// A server-side name climbing out of the upload folder is refused with a path message; the
		// channel servlet below answers with its generic error text instead.
		assertEquals("文件路径不正确", json("/BlackListSev", "flag", "insertbyfile", "blacktype", "2", "filebyservice", "1", "vc2loadfilename", "../../outside.txt").get("info").asText());
		assertEquals("异常", json("/SvcBlackListSev", "flag", "insertbyfile", "blacktype", "6", "numgwid", "91", "filebyservice", "1", "vc2loadfilename", "../../outside.txt").get("info").asText());
		for (String path : new String[] { "/BlackListSev", "/WhiteListSev", "/SvcBlackListSev" }) {
			// With filebyservice 0 and no file part, each servlet answers with the generic error.
			assertEquals("异常", json(path, "flag", "insertbyfile", "blacktype", "6", "numgwid", "91", "filebyservice", "0", "mobilefile", outside.getPath()).get("info").asText());
		}
		// No refused upload left a batch row.
		assertEquals(0, logsAfter(before).size());
	}
}
