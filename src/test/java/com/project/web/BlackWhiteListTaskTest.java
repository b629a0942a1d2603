/*
 * Drives each black and white list task end to end. A test posts a batch through a servlet, runs
 * the task by id through run(), then checks the batch row in tl_log_bwlist, its detail rows, the
 * list tables, the files on disk and the Excel exports. Every test shares the FTP server started
 * once for the class; the JdbcTemplate is rebuilt per test after login(). Loading (302) must
 * precede applying (303), so loadAndApply() keeps that order. Folder names come from ConfigHelper
 * settings keyed by task id, so the assertions follow whatever paths the settings give.
 */
package com.project.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.altaza.business.task.BusinessWhiteListErrorTask;
import com.altaza.business.task.BusinessWhiteListFTPTask;
import com.altaza.business.task.BusinessWhiteListOperateTask;
import com.altaza.business.task.ShareBlackListFTPTask;
import com.altaza.business.task.ShareBlackListTask;
import com.altaza.business.task.WhiteListInterfaceTask;
import com.altaza.common.base.BaseHttpServlet;
import com.altaza.common.common.util.ConfigHelper;
import com.altaza.framework.base.BaseTask;
import com.project.business.task.BusinessWhiteListTask;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.codehaus.jackson.JsonNode;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * The black and white list tasks, each created, given its id and run as the runner does, on the
 * shipped settings: uploads are loaded (302), applied (303), failed sends (304) and interface
 * numbers (308) become uploads, copies go to the FTP peers (305), channel black lists are applied
 * per gateway (306) and their export files sent (307). The FTP peer is a server on loopback.
 */
public class BlackWhiteListTaskTest extends WebTestBase {

	/**
	 * Folder the upload servlets write batch files into (setting id 11, group bwlist); batches
	 * made by tasks 304 and 308 are expected to land here too.
	 */
	private static final String BW_DIR = ConfigHelper.getValueByArgs("11", "bwlist", "BWListUpDir");

	/**
	 * Folder for channel black list files, including the server-side files that filebyservice=1
	 * uploads name.
	 */
	private static final String SHARE_DIR = ConfigHelper.getValueByArgs("11", "shareblacklist", "BlackListUpDir");

	/**
	 * Day stamp appended to backup folders by tasks 302 and 307; computed once when the class
	 * loads.
	 */
	private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	/**
	 * One server for the whole class, started in startFtpPeer and stopped in stopFtpPeer; tests
	 * 305 and 307 upload to it.
	 */
	private static FtpServer ftp;

	/**
	 * Home folder of the single FTP user, so files the tasks sent appear under subfolders such as
	 * massms/ and shareblack/.
	 */
	private static File ftpRoot;

	/**
	 * Rebuilt in setUp for each test over the servlet context's dataSource bean.
	 */
	private JdbcTemplate db;

	/** The FTP peer on the port the settings name; while another test run holds it, waits (90 s at most). */
	@BeforeClass
	public static void startFtpPeer() throws Exception {
		// home comes from WebTestBase; the peer's files live beside the rest of the test's working
		// area.
		ftpRoot = new File(home, "ftppeer");
		ftpRoot.mkdirs();
		// Deadline of 90000 ms for binding the port.
		long until = System.currentTimeMillis() + 90000;
		while (true) {
			// Each attempt builds a new factory, listener and user, so a failed start leaves
			// nothing reused by the next try.
			FtpServerFactory factory = new FtpServerFactory();
			ListenerFactory listener = new ListenerFactory();
			// Bound to loopback only, so the tasks reach it on 127.0.0.1.
			listener.setServerAddress("127.0.0.1");
			// Port, user name and password are read from the same settings (task 305, group
			// massms) the FTP task uses, so the task logs in to this server without extra setup.
			listener.setPort(Integer.parseInt(ConfigHelper.getValueByArgs("305", "massms", "port")));
			factory.addListener("default", listener.createListener());
			BaseUser user = new BaseUser();
			user.setName(ConfigHelper.getValueByArgs("305", "massms", "username"));
			user.setPassword(ConfigHelper.getValueByArgs("305", "massms", "password"));
			user.setHomeDirectory(ftpRoot.getPath());
			// Without WritePermission the user could log in but every upload would be refused.
			user.setAuthorities(Arrays.asList(new WritePermission()));
			factory.getUserManager().save(user);
			ftp = factory.createServer();
			try {
				ftp.start();
				return;
			} catch (org.apache.ftpserver.FtpServerConfigurationException busy) {
				if (System.currentTimeMillis() > until) {
					throw busy;
				}
				Thread.sleep(2000);
			}
		}
	}

	@AfterClass
	public static void stopFtpPeer() {
		ftp.stop();
	}

	@Before
	public void setUp() throws Exception {
		login();
		db = new JdbcTemplate((DataSource) BaseHttpServlet.ctx.getBean("dataSource"));
	}

	/**
	 * Follows the runner's order: set the id, init, then start. Assertions read the results right
	 * after this returns, so the tests rely on start() having done its work by then.
	 */
	private static void run(BaseTask task, int id) throws Exception {
		task.setId(id);
		task.init();
		task.start();
	}

	/** Loads and applies the waiting uploads, as tasks 302 and 303 do one after the other. */
	private static void loadAndApply() throws Exception {
		// 302 moves uploaded files into tl_white_temp (see the first test); 303 applies those rows
		// and empties the table, so swapping the two would leave the batch unapplied.
		run(new BusinessWhiteListTask(), 302);
		run(new BusinessWhiteListOperateTask(), 303);
	}

	private int maxLogId() {
		// nvl turns an empty table into 0. The newest batch has the highest id, so a test reads
		// this right after a post to find the batch that post created.
		return db.queryForObject("select nvl(max(numlogid), 0) from tl_log_bwlist", Integer.class);
	}

	private Map<String, Object> log(int id) {
		return db.queryForMap("select * from tl_log_bwlist where numlogid = ?", id);
	}

	private List<String> details(int logId) {
		// Sorts by the number as text, then by detail id, so repeats keep their insertion order.
		// For example, "10012345678" sorts before "1380000", which sorts before "13800000021".
		return db.queryForList("select vc2mobile || ':' || vc2status from tl_log_bwlist_detail where numlogid = ? order by vc2mobile, numdetailsid",
				String.class, logId);
	}

	private static String read(File file) throws Exception {
		// Drops carriage returns and trims, so "13700000061\r\n" reads as "13700000061" and files
		// with CRLF or a trailing newline compare equal.
		return new String(Files.readAllBytes(file.toPath()), "UTF-8").replace("\r", "").trim();
	}

	/** The rows of an Excel export, cells joined by "|". */
	private List<String> export(String path, String... params) throws Exception {
		// Fails unless the servlet answered with an Excel content type.
		MockHttpServletResponse response = send(path, request(params));
		assertTrue(response.getContentType().startsWith("application/vnd.ms-excel"));
		List<String> rows = new java.util.ArrayList<String>();
		try (HSSFWorkbook book = new HSSFWorkbook(new java.io.ByteArrayInputStream(response.getContentAsByteArray()))) {
			for (Row row : book.getSheetAt(0)) {
				// Takes only the first two cells of each row; the header row becomes the first
				// element.
				rows.add(row.getCell(0).getStringCellValue() + "|" + row.getCell(1).getStringCellValue());
			}
		}
		return rows;
	}

	@Test
	public void uploadedListFileIsBackedUpAndLoaded() throws Exception {
		int before = maxLogId();
		// A plain-text list posted as a new white list batch; the servlet writes its file at once.
		assertTrue(json("/WhiteListSev", "flag", "insertbylist", "mobilelist", "13700000001\n13700000002").get("success").asBoolean());
		int id = maxLogId();
		assertTrue(id > before);
		// The batch's file path before loading, used to check that loading moves the file.
		File upload = new File(log(id).get("VC2BACKUPPATH").toString());
		assertTrue(upload.exists());

		run(new BusinessWhiteListTask(), 302);

		Map<String, Object> log = log(id);
		// State 2 marks the batch as loaded but not yet applied, with both numbers counted.
		assertEquals(2, ((Number) log.get("NUMSTATE")).intValue());
		assertEquals(2, ((Number) log.get("NUMTOTALNUM")).intValue());
		File backup = new File(log.get("VC2BACKUPPATH").toString());
		// Loading moves the file into the 302 backup folder under today's subfolder and rewrites
		// VC2BACKUPPATH to the new place.
		assertEquals(new File(ConfigHelper.getValueByArgs("302", null, "backUpDir") + TODAY, upload.getName()), backup);
		assertEquals("13700000001\n13700000002", read(backup));
		assertFalse(upload.exists());
		// Each loaded number gets a temp row with upload type 0 and mode 0, in file order.
		assertEquals(Arrays.asList("0:0:13700000001", "0:0:13700000002"), db.queryForList(
				"select uploadtype || ':' || uploadmode || ':' || vc2mobile from tl_white_temp where logid = ? order by numid", String.class, id));
	}

	@Test
	public void loadedNumbersAreAppliedExportedAndCopiedOut() throws Exception {
		assertTrue(json("/WhiteListSev", "flag", "insertbylist", "mobilelist", "13700000011\n13300000012").get("success").asBoolean());
		int id = maxLogId();
		loadAndApply();

		Map<String, Object> log = log(id);
		// After both tasks: state 1, total 2, success 2.
		assertEquals("1 2 2", log.get("NUMSTATE") + " " + log.get("NUMTOTALNUM") + " " + log.get("NUMSUCCESSNUM"));
		// Sorted descending, so the 137 number comes first; each applied number gets its own
		// numopid.
		assertEquals(Arrays.asList("13700000011:1", "13300000012:3"), db.queryForList(
				"select vc2mobile || ':' || numopid from tl_whitelist where numlogid = ? order by vc2mobile desc", String.class, id));
		assertEquals(0, db.queryForObject("select count(0) from tl_white_temp where logid = ?", Integer.class, id).intValue());

		JsonNode page = json("/WhiteListSev", "flag", "selectlog", "start", "0", "limit", "50", "numtypeid", "0", "datcreattimestart", "", "datcreattimeend", "");
		JsonNode row = null;
		for (JsonNode r : page.get("data")) {
			// Keeps the row whose id matches; if none matches, row stays null and the next line
			// fails.
			row = r.get("numlogid").asInt() == id ? r : row;
		}
		assertEquals("1 2 2", row.get("numstate").asInt() + " " + row.get("numtotalnum").asInt() + " " + row.get("numsuccessnum").asInt());
		// successtype -1 lists every detail row with its status text.
		assertEquals(Arrays.asList("手机号码|处理状态", "13700000011|成功", "13300000012|成功"),
				export("/WhiteListSev", "flag", "selectdesc", "id", String.valueOf(id), "successtype", "-1"));

		String backup = log.get("VC2BACKUPPATH").toString();
		// Applying writes sibling files next to the backup with the suffixes ".upload" and
		// ".suceess" (spelled as the code has it).
		assertEquals("13700000011\n13300000012", read(new File(backup.replace(".txt", ".upload"))));
		assertEquals("13700000011\n13300000012", read(new File(backup.replace(".txt", ".suceess"))));
		assertTrue(new File(ConfigHelper.getValueByArgs("303", null, "emailDir"), new File(backup).getName()).exists());
		// Each of the four copy groups must have received at least one file.
		for (String group : new String[] { "SMSMAS", "MMSMAS", "SMSEC", "MMSEC" }) {
			File[] copies = new File(ConfigHelper.getValueByArgs("303", group, "dir")).listFiles();
			assertTrue(group, copies.length > 0);
		}
	}

	@Test
	public void batchesAppliedInOneRunAreCopiedOutApart() throws Exception {
		assertTrue(json("/WhiteListSev", "flag", "insertbylist", "mobilelist", "13700000101").get("success").asBoolean());
		// A delete batch between the two inserts, so the run applies three batches in a row.
		assertTrue(json("/WhiteListSev", "flag", "deletebylist", "mobilelist", "13700000102").get("success").asBoolean());
		assertTrue(json("/WhiteListSev", "flag", "insertbylist", "mobilelist", "13700000103").get("success").asBoolean());
		loadAndApply();

		String copies = "";
		// Reads every file in the folder, whichever run wrote it, so the check is only that both
		// insert batches' numbers were copied.
		for (File f : new File(ConfigHelper.getValueByArgs("303", "SMSMAS", "dir")).listFiles()) {
			copies += read(f) + "\n";
		}
		assertTrue(copies, copies.contains("13700000101") && copies.contains("13700000103"));
	}

	@Test
	public void invalidNumberIsRefusedIntoTheDetailLog() throws Exception {
		// One valid number, one too short, and one with an eleven-digit form that the batch must
		// still refuse.
		assertTrue(json("/BlackListSev", "flag", "insertbylist", "blacktype", "2", "mobilelist", "13800000021\n1380000\n10012345678").get("success").asBoolean());
		int id = maxLogId();
		loadAndApply();

		// Refused numbers get status 0 and the applied one 999; the order is the text sort of
		// details().
		assertEquals(Arrays.asList("10012345678:0", "1380000:0", "13800000021:999"), details(id));
		assertEquals(Arrays.asList("13800000021"), db.queryForList(
				"select vc2mobile from tl_blacklist where numlogid = ? and numtype = 1", String.class, id));
		// successtype 0 keeps only refused rows; unlike details(), the export follows input order.
		assertEquals(Arrays.asList("手机号码|处理状态", "1380000|号码不合法", "10012345678|号码不合法"),
				export("/BlackListSev", "flag", "selectdesc", "id", String.valueOf(id), "successtype", "0"));
		String log = read(new File(log(id).get("VC2BACKUPPATH").toString().replace(".txt", ".log")));
		// The ".log" sibling lists each refused number as number|status, in input order.
		assertEquals("1380000|0\n10012345678|0", log);
	}

	@Test
	public void blankLineIsAMalformedNumberAndTheBatchesAfterItGoOn() throws Exception {
		// The middle line is only spaces.
		assertTrue(json("/WhiteListSev", "flag", "insertbylist", "mobilelist", "13800138221\n   \n13800138222").get("success").asBoolean());
		int add = maxLogId();
		assertTrue(json("/WhiteListSev", "flag", "deletebylist", "mobilelist", "13800138221\n   ").get("success").asBoolean());
		int exit = maxLogId();
		assertTrue(json("/BlackListSev", "flag", "insertbylist", "blacktype", "2", "mobilelist", "13800138223").get("success").asBoolean());
		loadAndApply();

		// The blank line becomes a detail with an empty number. Oracle stores '' as null, and null
		// || ':' gives ":"; nulls sort last in ascending order, so ":0" comes last.
		assertEquals(Arrays.asList("13800138221:999", "13800138222:999", ":0"), details(add));
		assertEquals(Arrays.asList("13800138221:999", ":0"), details(exit));
		// Batch exit+1 is the black list batch posted last. State 1 shows that the batches after
		// the malformed lines were still applied.
		assertEquals("1 2 1 1", log(add).get("NUMSTATE") + " " + log(add).get("NUMSUCCESSNUM") + " " + log(exit).get("NUMSTATE") + " "
				+ log(exit + 1).get("NUMSTATE"));
		// The blank line must not have produced a white list row with no number.
		assertEquals(0, db.queryForObject("select count(0) from tl_whitelist where vc2mobile is null", Integer.class).intValue());
		assertEquals("|号码不合法", export("/WhiteListSev", "flag", "selectdesc", "id", String.valueOf(add), "successtype", "0").get(1));
	}

	@Test
	public void exitOfTheSystemBlackListIsInTheExitLog() throws Exception {
		assertTrue(json("/BlackListSev", "flag", "insertbylist", "blacktype", "2", "mobilelist", "13800138231").get("success").asBoolean());
		// Exit from the system list (type 3) of the number just added with type 2.
		assertTrue(json("/BlackListSev", "flag", "deletebylist", "blacktype", "3", "mobilelist", "13800138231").get("success").asBoolean());
		int exit = maxLogId();
		loadAndApply();

		JsonNode page = json("/BlackQueryListSev", "flag", "blacklogquery", "start", "0", "limit", "10", "mobile", "13800138231", "blacktype", "3");
		assertEquals(1, page.get("totalCount").asInt());
		// The type 3 log query finds exactly this exit batch.
		assertEquals(exit, page.get("data").get(0).get("numlogid").asInt());
		// The gateway column is empty because the system list has no gateway.
		assertEquals(Arrays.asList("手机号|网关", "13800138231|"), export("/BlackQueryListSev", "flag", "blacklogexport", "mobile", "13800138231", "blacktype", "3"));
	}

	@Test
	public void numberAlreadyOnTheListIsReportedAsSuch() throws Exception {
		// Puts the number on the list directly, before any upload.
		db.update("insert into tl_whitelist (numseqid, numsvcid, vc2mobile) values (seq_tl_whitelist.nextval, 1, '13700000031')");
		assertTrue(json("/WhiteListSev", "flag", "insertbylist", "mobilelist", "13700000031\n13700000032\n13700000032").get("success").asBoolean());
		int add = maxLogId();
		assertTrue(json("/WhiteListSev", "flag", "deletebylist", "mobilelist", "13700000039").get("success").asBoolean());
		int exit = maxLogId();
		loadAndApply();

		// Already on the list gives 2, applied gives 999, and the second copy of a number within
		// the batch gives 1.
		assertEquals(Arrays.asList("13700000031:2", "13700000032:999", "13700000032:1"), details(add));
		assertEquals(Arrays.asList("手机号码|处理状态", "13700000031|已在名单中", "13700000032|成功", "13700000032|号码重复"),
				export("/WhiteListSev", "flag", "selectdesc", "id", String.valueOf(add), "successtype", "-1"));
		// Removing a number not on the list gives status 4.
		assertEquals(Arrays.asList("13700000039:4"), details(exit));
		// The add left the existing entry single.
		assertEquals(1, db.queryForObject("select count(0) from tl_whitelist where vc2mobile = '13700000031'", Integer.class).intValue());
	}

	@Test
	public void failedSendsBecomeAWhiteListUpload() throws Exception {
		// Clears earlier batches of user -98, the user the task's batches carry (checked below).
		db.update("delete from tl_log_bwlist where numuserid = -98");
		// An undelivered SMS and a delivered one; only the undelivered number should be picked up.
		db.update("insert into tl_sms_mt (numid, vc2destmobile, numresponsestatus, vc2reportstatus, datsendtime) values (seq_tl_sms_mt.nextval, '13500000041', 0, 'UNDELIV', sysdate)");
		db.update("insert into tl_sms_mt (numid, vc2destmobile, numresponsestatus, vc2reportstatus, datsendtime) values (seq_tl_sms_mt.nextval, '13500000042', 0, 'DELIVRD', sysdate)");
		// An MMS send with report status 2.
		db.update("insert into tl_mms_sendlist (numsendid, vc2destmobile, numreportstatus, datsend, datreport) values (seq_tl_mms_sendlist.nextval, '13500000043', 2, sysdate, sysdate)");
		int before = maxLogId();

		run(new BusinessWhiteListErrorTask(), 304);

		List<Map<String, Object>> logs = db.queryForList("select * from tl_log_bwlist where numlogid > ? order by numlogid", before);
		// One batch for SMS failures, then one for MMS, in that id order.
		assertEquals(2, logs.size());
		String sms = read(new File(logs.get(0).get("VC2BACKUPPATH").toString()));
		assertTrue(sms, Arrays.asList(sms.split("\n")).contains("13500000041"));
		assertFalse(sms, sms.contains("13500000042"));
		assertTrue(read(new File(logs.get(1).get("VC2BACKUPPATH").toString())).contains("13500000043"));
		for (Map<String, Object> log : logs) {
			assertEquals("-98 0 0", log.get("NUMUSERID") + " " + log.get("NUMLISTTYPE") + " " + log.get("NUMSTATE"));
			// Batch files follow the servlet's naming, type and mode followed by a 14-digit stamp,
			// 1 and four digits.
			assertTrue(new File(log.get("VC2BACKUPPATH").toString()).getName().matches("0_0_\\d{14}_1_\\d{4}\\.txt"));
			assertTrue(log.get("VC2BACKUPPATH").toString().startsWith(BW_DIR));
		}

		// A second run writes no new batch.
		run(new BusinessWhiteListErrorTask(), 304);
		assertEquals(before + 2, maxLogId());
	}

	@Test
	public void interfaceNumbersBecomeAWhiteListUploadOnceADay() throws Exception {
		// Clears earlier batches of user -99, the user task 308's batch carries.
		db.update("delete from tl_log_bwlist where numuserid = -99");
		// One number created a day earlier and one now; both end up in the same file.
		db.update("insert into tl_whitelist_interface (vc2mobile, datcreatetime) values ('13600000051', sysdate - 1)");
		db.update("insert into tl_whitelist_interface (vc2mobile, datcreatetime) values ('13600000052', sysdate)");
		int before = maxLogId();

		run(new WhiteListInterfaceTask(), 308);

		Map<String, Object> log = log(maxLogId());
		assertEquals("-99 0 0", log.get("NUMUSERID") + " " + log.get("NUMLISTTYPE") + " " + log.get("NUMSTATE"));
		File file = new File(log.get("VC2BACKUPPATH").toString());
		assertEquals(new File(BW_DIR, file.getName()), file);
		assertEquals("13600000051\n13600000052", read(file));
		// A copy with a ".tmp" suffix is kept in the 308 backup folder.
		assertTrue(new File(ConfigHelper.getValueByArgs("308", null, "backupDir"), file.getName() + ".tmp").exists());
		// The interface table is emptied once its numbers are written out.
		assertEquals(0, db.queryForObject("select count(0) from tl_whitelist_interface", Integer.class).intValue());

		run(new WhiteListInterfaceTask(), 308);
		// A second run the same day adds no batch.
		assertEquals(before + 1, maxLogId());
	}

	@Test
	public void whiteListCopiesAreSentToTheFtpPeer() throws Exception {
		// Task 305 names its backup subfolders in yyyyMMdd form, unlike tasks 302 and 307.
		String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
		File copy = new File(ConfigHelper.getValueByArgs("305", "massms", "ftpDir"), "10001_20260101120000.txt");
		Files.write(copy.toPath(), "13700000061\r\n".getBytes());
		File empty = new File(ConfigHelper.getValueByArgs("305", "ecsms", "ftpDir"), "SMS01_1001_1_20260101120000.txt");
		// An empty copy waiting in the ecsms folder.
		Files.write(empty.toPath(), new byte[0]);

		run(new BusinessWhiteListFTPTask(), 305);

		// Sent to the peer under a folder named after the group.
		assertEquals("13700000061", read(new File(ftpRoot, "massms/" + copy.getName())));
		assertEquals("13700000061", read(new File(ConfigHelper.getValueByArgs("305", "massms", "backUpDir") + day, copy.getName())));
		assertFalse(copy.exists());
		// An empty copy is deleted locally without being sent.
		assertFalse(empty.exists());
		assertFalse(new File(ftpRoot, "ecsms/" + empty.getName()).exists());

		// the peer refuses the file (a folder holds its name): the copy stays for the next run
		Files.write(copy.toPath(), "13700000062\r\n".getBytes());
		new File(ftpRoot, "massms/" + copy.getName()).delete();
		// A folder with the file's name makes the peer refuse the upload.
		new File(ftpRoot, "massms/" + copy.getName()).mkdir();
		run(new BusinessWhiteListFTPTask(), 305);
		// A failed send keeps the local copy so the next run retries it.
		assertTrue(copy.exists());
		// With the folder gone, the retry succeeds and removes the local copy.
		new File(ftpRoot, "massms/" + copy.getName()).delete();
		run(new BusinessWhiteListFTPTask(), 305);
		assertEquals("13700000062", read(new File(ftpRoot, "massms/" + copy.getName())));
		assertFalse(copy.exists());
	}

	@Test
	public void channelBlackListIsAppliedPerGatewayAndExported() throws Exception {
		db.update("insert into tl_gateway (numgwid, vc2gatewayname, numstate) values (2481, 'gw-2481', 1)");
		db.update("insert into tl_gateway (numgwid, vc2gatewayname, numstate) values (2482, 'gw-2482', 1)");
		// Adds to both gateways with a remark; "139000" is malformed.
		assertTrue(json("/SvcBlackListSev", "flag", "insertbylist", "blacktype", "6", "numgwid", "2481,2482", "remarklist", "complaint",
				"mobilelist", "13900000071\n13900000072\n139000").get("success").asBoolean());
		int add = maxLogId();
		File server = new File(SHARE_DIR, "list.txt");
		Files.write(server.toPath(), "13900000073\n".getBytes());
		// A server-side file named by vc2loadfilename, taken from SHARE_DIR.
		assertTrue(json("/SvcBlackListSev", "flag", "insertbyfile", "blacktype", "6", "numgwid", "2481", "filebyservice", "1",
				"vc2loadfilename", "list.txt").get("success").asBoolean());

		run(new ShareBlackListTask(), 306);

		// The file batch is add+1: state 1, one success, and the server file is left in place.
		assertEquals("1 1", log(add + 1).get("NUMSTATE") + " " + log(add + 1).get("NUMSUCCESSNUM"));
		assertTrue(server.exists());

		// Totals count number × gateway: 3 numbers × 2 gateways = 6, and 2 valid × 2 = 4
		// successes.
		assertEquals("1 6 4", log(add).get("NUMSTATE") + " " + log(add).get("NUMTOTALNUM") + " " + log(add).get("NUMSUCCESSNUM"));
		// Per gateway: 3 sent, 2 succeeded, state 1.
		assertEquals(Arrays.asList("2481:3:2:1", "2482:3:2:1"), db.queryForList(
				"select numgwid || ':' || numsendnum || ':' || numsuccnum || ':' || numstate from tl_log_bwlist_gw where numlogid = ? order by numgwid", String.class, add));
		JsonNode page = json("/BlackQueryListSev", "flag", "gwblackquery", "start", "0", "limit", "10", "mobile", "13900000071\n13900000072");
		// Two numbers on two gateways give 4 rows, and the first carries the remark.
		assertEquals(4, page.get("totalCount").asInt());
		assertEquals("gw-2481 complaint", page.get("data").get(0).get("vc2gatewayname").asText() + " " + page.get("data").get(0).get("vc2remark").asText());
		assertEquals(Arrays.asList("手机号码|处理状态", "139000|号码不合法"),
				export("/SvcBlackListSev", "flag", "selectgwdesc", "id", String.valueOf(add), "successtype", "0", "numgwid", "2482"));
		// Export lines are the number, a tab, then its gateways joined by commas.
		File[] exports = new File(ConfigHelper.getValueByArgs("306", null, "ftpFileDir") + "1").listFiles();
		boolean found = false;
		for (File f : exports) {
			found |= read(f).contains("13900000071\t2481,2482");
		}
		assertTrue(found);

		// Leaves gateway 2482 for one listed number and one never added.
		assertTrue(json("/SvcBlackListSev", "flag", "deletebylist", "blacktype", "7", "numgwid", "2482", "remarklist", "left",
				"mobilelist", "13900000071\n13900000079").get("success").asBoolean());
		int exit = maxLogId();
		run(new ShareBlackListTask(), 306);

		assertEquals("1 2 1", log(exit).get("NUMSTATE") + " " + log(exit).get("NUMTOTALNUM") + " " + log(exit).get("NUMSUCCESSNUM"));
		// The listed number gets 999 and the unlisted one 4.
		assertEquals(Arrays.asList("13900000071:999", "13900000079:4"), details(exit));
		page = json("/BlackQueryListSev", "flag", "gwblackquery", "start", "0", "limit", "10", "mobile", "13900000071");
		assertEquals(1, page.get("totalCount").asInt());
		// The number stays only on gateway 2481.
		assertEquals(2481, page.get("data").get(0).get("numgwid").asInt());
		JsonNode left = json("/BlackQueryListSev", "flag", "blacklogquery", "start", "0", "limit", "10", "mobile", "13900000071",
				"blacktype", "7").get("data");
		assertEquals(1, left.size());
		assertEquals("gw-2482 7 left", left.get(0).get("vc2gatewayname").asText() + " " + left.get(0).get("numlisttype").asText() + " "
				+ left.get(0).get("vc2remark").asText());
		assertEquals(Arrays.asList("手机号|网关", "13900000071|gw-2482"),
				export("/BlackQueryListSev", "flag", "blacklogexport", "mobile", "13900000071", "blacktype", "7"));
		found = false;
		for (File f : new File(ConfigHelper.getValueByArgs("306", null, "ftpFileDir") + "1").listFiles()) {
			// The new export line lists the number on 2481 alone.
			found |= read(f).equals("13900000071\t2481");
		}
		assertTrue(found);
	}

	@Test
	public void aNumberAddedOnATwoDigitGatewayCanLeaveIt() throws Exception {
		// A gateway id of only two digits, added and then left in two runs.
		assertTrue(json("/SvcBlackListSev", "flag", "insertbylist", "blacktype", "6", "numgwid", "81", "remarklist", "",
				"mobilelist", "13900000081").get("success").asBoolean());
		run(new ShareBlackListTask(), 306);
		assertTrue(json("/SvcBlackListSev", "flag", "deletebylist", "blacktype", "7", "numgwid", "81", "remarklist", "",
				"mobilelist", "13900000081").get("success").asBoolean());
		int exit = maxLogId();
		run(new ShareBlackListTask(), 306);

		// The exit succeeds (999), so the entry added on gateway 81 was found.
		assertEquals(Arrays.asList("13900000081:999"), details(exit));
	}

	@Test
	public void batchWhoseGatewaysAreAllDoneIsClosedAndExported() throws Exception {
		assertTrue(json("/SvcBlackListSev", "flag", "insertbylist", "blacktype", "6", "numgwid", "2401", "remarklist", "",
				"mobilelist", "13900000091").get("success").asBoolean());
		int add = maxLogId();
		// its gateway was applied by a run that stopped before closing the batch
		db.update("update tl_log_bwlist_gw set numstate = 1 where numlogid = ?", add);
		File upload = new File(log(add).get("VC2FILENAME").toString());
		run(new ShareBlackListTask(), 306);

		assertFalse(upload.exists());
		// Closing moves the upload away and writes an export named after it with "_0_new.txt" in
		// place of ".txt".
		assertTrue(new File(ConfigHelper.getValueByArgs("306", null, "ftpFileDir") + "1", upload.getName().replace(".txt", "_0_new.txt")).exists());
	}

	@Test
	public void channelExportFilesAreSentToTheFtpPeerAndBackedUp() throws Exception {
		// A channel export waiting in the 307 folder.
		File file = new File(ConfigHelper.getValueByArgs("307", null, "blackListFtpDir"), "6_0_20260101120000_0_1234_2481_new.txt");
		Files.write(file.toPath(), "13900000081\t2481\n".getBytes());

		run(new ShareBlackListFTPTask(), 307);

		// Sent under shareblack/ at the peer, backed up under today's subfolder, and removed from
		// the folder.
		assertEquals("13900000081\t2481", read(new File(ftpRoot, "shareblack/" + file.getName())));
		assertTrue(new File(ConfigHelper.getValueByArgs("307", null, "backPathDir") + TODAY, file.getName()).exists());
		assertFalse(file.exists());
	}
}
