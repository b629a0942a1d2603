/*
 * Exercises the MMS servlets: saving an MMS from editor frames, copying its resources, sending
 * batches of each send type, two audit stages, sent and received queries, statistics with their
 * exports, and the list task that loads the number files of a batch. Most tests build an MMS with
 * newMms, which takes a temporary id, adds two frames and saves the JSON. lastMms keeps that JSON,
 * so mmsJson can resubmit it under another id or name; newMms must run before mmsJson. The id of a
 * new batch is read as the largest numcontentid right after the send. Results are checked in
 * replies, in tables and in files under home.
 */
package com.project.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.altaza.common.base.BaseHttpServlet;
import com.project.business.task.MMSCheckListSvrOpationTask;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;
import javax.sql.DataSource;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletResponse;

public class MmsTest extends WebTestBase {

	/**
	 * Computed once at class load; it serves as both ends of every date range, so only today's
	 * rows count.
	 */
	private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	/**
	 * The send and update prefixes are joined with an operation name and passed as numsendtype.
	 */
	private static final String SEND = "Js.Center.SendMMS.MMSSend.";

	private static final String UPDATE = "Js.Center.SendMMS.MMSsendUpdate.";

	/** The JSON the editor saved last (name, frames). */
	private ObjectNode lastMms;

	/**
	 * Builds a new JdbcTemplate on each call over the servlet context's "dataSource" bean, so
	 * direct SQL sees the servlets' tables.
	 */
	private static JdbcTemplate db() {
		return new JdbcTemplate((DataSource) BaseHttpServlet.ctx.getBean("dataSource"));
	}

	/**
	 * Writes UTF-8 text under home/upload and creates the folders first. A name starting with
	 * "../" lands outside that folder, which the path-refusal check relies on.
	 */
	private static File file(String name, String text) throws Exception {
		File file = new File(home, "upload/" + name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		return file;
	}

	/** An uploaded image as the multipart part leaves it: <home>/upload-like name with "_". */
	private static String image() throws Exception {
		// Writes a blank 40×30 PNG only if none exists yet, so later calls reuse the same file.
		File file = new File(home, "up_pic.png");
		if (!file.exists()) {
			ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
		}
		return file.getPath();
	}

	/** Saves an MMS of two frames (image and text, then text) through the editor; answers its id. */
	private int newMms(String name) throws Exception {
		// The temporary id in info keys both frame calls and the final save.
		String tempId = json("/TlMmsGetIDSev").get("info").asText();
		// Each frame call answers the stored frame as data[0]; both frames are put back unchanged
		// into the frame array of the saved JSON.
		JsonNode first = json("/TlMmsSev", "flag", "mmscuroption", "mmsid", tempId, "vc2imagetf", image(),
				"vc2word", "第一帧", "numframeorder", "0", "datframetime", "5").get("data").get(0);
		JsonNode second = json("/TlMmsSev", "flag", "mmscuroption", "mmsid", tempId, "vc2word", "第二帧",
				"numframeorder", "1", "datframetime", "3").get("data").get(0);
		lastMms = new ObjectMapper().createObjectNode();
		lastMms.put("vc2name", name);
		lastMms.put("vc2desc", "两帧");
		lastMms.put("nummmstype", 1);
		ArrayNode frames = lastMms.putArray("frame");
		frames.add(first);
		frames.add(second);
		// The save carries no flag, only mmsjson and mmsid.
		assertTrue(json("/TlMmsSev", "mmsjson", lastMms.toString(), "mmsid", tempId).get("success").asBoolean());
		// The id is the largest nummmsid with this name, so a repeated name yields the newest MMS.
		return db().queryForObject("select max(nummmsid) from tl_mms where vc2name = ?", Integer.class, name);
	}

	/** A user group of the MMS product, as the group screen saves it; answers its id. */
	private static int newGroup(String name) {
		// Product 3, user 900000 and department 1 are fixed. The id is the table-wide maximum read
		// straight after the insert.
		db().update("insert into tl_usergroup (numusergroupid, numprodid, vc2usergroupname, numuserid, numdepartid, vc2validflag, datcreattime) "
				+ "values (seq_tl_usergroup.nextval, 3, ?, 900000, 1, '1', sysdate)", name);
		return db().queryForObject("select max(numusergroupid) from tl_usergroup", Integer.class);
	}

	/** Sends through /TlMmsContentSev; answers the reply. */
	private JsonNode send(String type, String... params) throws Exception {
		// Lays the ten common parameters first, with numsendtype set to type, and the caller's
		// pairs after them. For example, four extra strings make 14. The name overloads the
		// inherited send(path, request) by its parameter types.
		String[] all = new String[params.length + 10];
		String[] common = { "numsendtype", type, "datstarttime", TODAY, "datendtime", TODAY, "numproductid", "3",
				"numpriority", "1" };
		System.arraycopy(common, 0, all, 0, 10);
		System.arraycopy(params, 0, all, 10, params.length);
		return json("/TlMmsContentSev", all);
	}

	/** The history MMS a batch sends. */
	private static int hisOf(int content) {
		// Reads the nummmsid stored on the batch, which the tests treat as the id of its history
		// copy.
		return db().queryForObject("select nummmsid from tl_mms_content where numcontentid = ?", Integer.class, content);
	}

	/** The MMS the editor saved last, as JSON with the given id and name. */
	private String mmsJson(int id, String name) {
		// Changes lastMms in place, so the id and name stay set for later calls.
		lastMms.put("nummmsid", id);
		lastMms.put("vc2name", name);
		return lastMms.toString();
	}

	private static int lastContent() {
		// nvl gives 0 on an empty table, which makes lastContent() + 1 the next id in the batch
		// test.
		return db().queryForObject("select nvl(max(numcontentid), 0) from tl_mms_content", Integer.class);
	}

	private int sendList(int mmsId, String mobiles) throws Exception {
		// The list goes into numbers as given, commas included. The id answered is the largest one
		// just after the send.
		assertEquals("操作成功", send(SEND + "sendbylist", "nummmsid", "" + mmsId, "mobilelist", mobiles).get("info").asText());
		return lastContent();
	}

	/** One run of the list task, as the runner joins it. */
	private static void runListTask() throws Exception {
		// Task 501 gets setId, then init, then start. The assertions after each run rely on start
		// having done its work before it returns.
		MMSCheckListSvrOpationTask task = new MMSCheckListSvrOpationTask();
		task.setId(501);
		task.init();
		task.start();
	}

	private JsonNode page(String path, String... params) throws Exception {
		// Prepends start 0 and limit 20, so paged queries read up to 20 rows from the first.
		String[] all = new String[params.length + 4];
		all[0] = "start";
		all[1] = "0";
		all[2] = "limit";
		all[3] = "20";
		System.arraycopy(params, 0, all, 4, params.length);
		return json(path, all);
	}

	private MockHttpServletResponse export(String path, String... params) throws Exception {
		// Answers the raw response, because exports are checked by content type rather than
		// parsed.
		return send(path, request(params));
	}

	@Test
	public void editorSavesAnMmsListsShowsAndDeletesIt() throws Exception {
		login();
		int id = newMms("编辑器彩信");
		// The filters selectself, selectall and selectByMMSType each find the MMS, which was saved
		// with nummmstype 1; type 2 finds nothing.
		assertEquals(1, page("/TlMmsSev", "flag", "selectself", "mmsname", "编辑器彩信").get("totalCount").asInt());
		assertEquals(1, page("/TlMmsSev", "flag", "selectall", "mmsname", "编辑器彩信", "datcreattimestart", TODAY,
				"datcreattimeend", TODAY).get("totalCount").asInt());
		assertEquals(1, page("/TlMmsSev", "flag", "selectByMMSType", "mmsname", "编辑器彩信", "numMMSType", "1")
				.get("totalCount").asInt());
		assertEquals(0, page("/TlMmsSev", "flag", "selectByMMSType", "mmsname", "编辑器彩信", "numMMSType", "2")
				.get("totalCount").asInt());
		JsonNode mms = json("/TlMmsSev", "flag", "selectmms", "nummmsseqid", "" + id).get(0);
		// The SMIL and the picture are files under home/webroot, at the URLs given in the reply.
		assertTrue(new File(home, "webroot" + mms.get("vc2smilurl").asText()).isFile());
		JsonNode frames = mms.get("frame");
		assertEquals(2, frames.size());
		assertEquals("第一帧", frames.get(0).get("vc2word").get("vc2rescdesc1").asText());
		assertEquals("第二帧", frames.get(1).get("vc2word").get("vc2rescdesc1").asText());
		File picture = new File(home, "webroot" + frames.get(0).get("vc2image").get("vc2rescurl").asText());
		assertTrue(picture.isFile());
		assertEquals("51200", json("/TlMmsSev", "flag", "mmsconfiginfo").get("imageSize").asText());
		// Back-dates the owner and creation date before saving again under a new name. The query
		// shows that the save changed only the name.
		db().update("update tl_mms set numuserid = 900001, datcreatetime = date '2020-01-02' where nummmsid = ?", id);
		assertTrue(json("/TlMmsSev", "mmsjson", mmsJson(id, "编辑器彩信改")).get("success").asBoolean());
		assertEquals("编辑器彩信改 900001 2020-01-02", db().queryForObject(
				"select vc2name || ' ' || numuserid || ' ' || to_char(datcreatetime, 'yyyy-mm-dd') from tl_mms where nummmsid = ?", String.class, id));

		// A request with only ids deletes the MMS, and its picture file goes with it.
		assertTrue(json("/TlMmsSev", "ids", "" + id).get("success").asBoolean());
		assertEquals(0, page("/TlMmsSev", "flag", "selectself", "mmsname", "编辑器彩信").get("totalCount").asInt());
		assertFalse(picture.exists());
	}

	@Test
	public void framesOfCurrentAndHistoryMmsAreEditedAndDirtyWordsRefused() throws Exception {
		login();
		// The forbidden word is removed in finally, so a failure here cannot leave it in place for
		// other tests.
		db().update("insert into tl_dirtyword (numdirtywordid, vc2dirtyword, numdirtytype, numflag, datcreatetime) "
				+ "values (seq_tl_dirtyword.nextval, '彩信禁词', 1, 1, sysdate)");
		try {
			// sendList creates a batch, and the editing below is done on the history MMS that
			// batch sends.
			int his = hisOf(sendList(newMms("帧编辑彩信"), "13800000001"));
			JsonNode frame = json("/TlMmsSev", "flag", "mmshisoption", "mmsid", "" + his, "vc2imagetf", image(),
					"vc2word", "新的文字", "numframeorder", "0", "datframetime", "4").get("data").get(0);
			assertEquals("新的文字", frame.get("vc2word").get("vc2rescdesc1").asText());
			assertTrue(new File(home, "webroot" + frame.get("vc2image").get("vc2rescurl").asText()).isFile());

			// A forbidden word is refused in frame text on a history MMS, in frame text on a
			// current one, even under an arbitrary id such as "x1", and in the title on save.
			assertEquals("帧文字中包含非法词汇:彩信禁词", json("/TlMmsSev", "flag", "mmshisoption", "mmsid", "" + his,
					"vc2word", "含彩信禁词", "numframeorder", "0", "datframetime", "4").get("info").asText());
			assertEquals("帧文字中包含非法词汇:彩信禁词", json("/TlMmsSev", "flag", "mmscuroption", "mmsid", "x1",
					"vc2word", "含彩信禁词", "numframeorder", "0", "datframetime", "4").get("info").asText());
			assertEquals("标题中包含非法词汇:彩信禁词", json("/TlMmsSev", "mmsid", "x2",
					"mmsjson", "{\"vc2name\":\"彩信禁词\",\"vc2desc\":\"\",\"nummmstype\":1,\"frame\":[]}").get("info").asText());
		} finally {
			db().update("delete from tl_dirtyword where vc2dirtyword = '彩信禁词'");
		}
	}

	@Test
	public void newIdsAndCopiesOfAnMmsResources() throws Exception {
		login();
		// A new id comes back with success false, yet info carries a 32-character lowercase hex
		// id.
		JsonNode fresh = json("/TlMmsGetIDSev");
		assertFalse(fresh.get("success").asBoolean());
		assertTrue(fresh.get("info").asText().matches("[0-9a-f]{32}"));
		int id = newMms("复制源彩信");
		// Passing resourcemmsid copies the source's resources into a folder named by the new id,
		// which starts with "Copy_".
		String copy = json("/TlMmsGetIDSev", "resourcemmsid", "" + id).get("info").asText();
		assertTrue(copy.startsWith("Copy_"));
		// the picture and the two text files of the source
		assertEquals(3, new File(home, "webroot/mmsresources/curtemp/" + copy).list().length);
	}

	@Test
	public void batchesAreSentByEveryTypeAndDeleted() throws Exception {
		login();
		int mms = newMms("群发彩信");
		int group = newGroup("彩信组");
		db().update("insert into tl_usergroup_member (numusergroupid, vc2mobile, numlogid) values (?, '13500000001', 0)", group);
		db().update("insert into tl_usergroup_member (numusergroupid, vc2mobile, numlogid) values (?, '13500000002', 0)", group);
		// nums.txt holds plain numbers, and diy.txt holds one number and its own text per line,
		// joined by "|".
		String numbers = file("nums.txt", "13700000001\n13700000002\n").getPath();
		String diy = file("diy.txt", "13600000001|[张三]\n13600000002|[李四]\n").getPath();
		String json = mmsJson(mms, "群发彩信");
		// The seven sends below should take ids first to first + 6, in table order.
		int first = lastContent() + 1;

		// Each row is {send type, parameter pairs…}. The user-group batch (first + 1) uses the two
		// members inserted above, and the list batch is first + 2.
		String[][] sends = { { SEND + "sendbycolumn", "numcolumnid", "7" },
				{ SEND + "sendbyusergroup", "numusergroupid", "" + group },
				{ SEND + "sendbylist", "mobilelist", "13800000001,13800000002" },
				{ SEND + "sendbyfile", "filebyservice", "0", "mobilefile", numbers, "vc2clientfilename", "nums.txt" },
				{ SEND + "sendbydiy", "filebyservice", "0", "vc2desc", "自定义", "numopid", "1", "mobilefile", diy,
						"vc2clientfilename", "diy.txt" },
				{ UPDATE + "sendtestcur", "numcontentid", "0", "vc2contentJson", json, "mobilelist", "13800000003" },
				{ UPDATE + "sendtestcurdiy", "numcontentid", "0", "vc2contentJson", json, "mobilelist",
						"13800000004|[王五]" } };
		for (String[] s : sends) {
			// Copies everything after the type and appends nummmsid with its id. For example, a
			// row of 3 strings gives 2 copied, plus 2 appended, making 4.
			String[] params = new String[s.length - 1 + 2];
			System.arraycopy(s, 1, params, 0, s.length - 1);
			params[s.length - 1] = "nummmsid";
			params[s.length] = "" + mms;
			assertEquals(s[0], "操作成功", send(s[0], params).get("info").asText());
		}
		runListTask();
		// The user-group batch counts its two members.
		assertEquals(2, (int) db().queryForObject("select numtotal from tl_mms_content where numcontentid = ?", Integer.class, first + 1));
		// The custom-text batch stores each number's own text as its content.
		assertEquals("[[张三], [李四]]", db().queryForList("select vc2content from tl_mms_sendlist where numcontentid = ? order by vc2destmobile",
				String.class, first + 4).toString());

		// the history copy of the last test send goes to the history test; the list batch is edited and sent again
		db().update("update tl_his_mms set numuserid = 900001, datcreatetime = date '2020-01-02' where nummmsid = ?", hisOf(first + 2));
		// lastContent() is the last test send here. A numcontentid of 0 makes a new history test
		// send, while a non-zero one edits the list batch in place.
		assertEquals("操作成功", send(UPDATE + "sendtesthis", "numcontentid", "0", "vc2contentJson",
				mmsJson(hisOf(lastContent()), "群发彩信改"), "mobilelist", "13800000005").get("info").asText());
		assertEquals("操作成功", send(UPDATE + "sendbylist", "numcontentid", "" + (first + 2), "vc2contentJson",
				mmsJson(hisOf(first + 2), "群发彩信改"), "mobilelist", "13800000006").get("info").asText());
		List<Integer> types = db().queryForList("select numsendtype from tl_mms_content where numcontentid >= ? order by numcontentid",
				Integer.class, first);
		// There are eight rows: the seven sends plus the history test send. Editing first + 2 adds
		// no row.
		assertEquals("[1, 2, 3, 4, 5, 3, 8, 3]", types.toString());
		// After the edit, the list batch holds only the new number.
		runListTask();
		assertEquals("[13800000006]", db().queryForList("select vc2destmobile from tl_mms_sendlist where numcontentid = ?",
				String.class, first + 2).toString());
		assertEquals("群发彩信改 900001 2020-01-02", db().queryForObject("select vc2name || ' ' || numuserid || ' ' || to_char(datcreatetime, 'yyyy-mm-dd') from tl_his_mms where nummmsid = ?",
				String.class, hisOf(first + 2)));

		// A file with a malformed number, a file outside the upload folder, and a request without
		// a send type are each refused.
		assertEquals("上传文件中手机号码格式不正确", send(SEND + "sendbyfile", "nummmsid", "" + mms, "filebyservice", "0",
				"mobilefile", file("bad.txt", "12345\n").getPath(), "vc2clientfilename", "bad.txt").get("info").asText());
		assertEquals("文件路径不正确", send(SEND + "sendbyfile", "nummmsid", "" + mms, "filebyservice", "0",
				"mobilefile", file("../outside.txt", "13700000071\n").getPath(), "vc2clientfilename", "x.txt").get("info").asText());
		assertEquals("请选择发送类型", json("/TlMmsContentSev", "nummmsid", "" + mms).get("info").asText());
		// Deleting by a comma-separated list of ids removes both batches.
		assertEquals("操作成功", json("/TlMmsContentSev", "ids", first + "," + (first + 1)).get("info").asText());
		assertEquals(0, (int) db().queryForObject("select count(0) from tl_mms_content where numcontentid in (?, ?)",
				Integer.class, first, first + 1));
	}

	@Test
	public void aNewBatchStartsFromAFreshModel() throws Exception {
		login();
		int mms = newMms("新批次彩信");
		// A test send comes first, so the list batch that follows must not carry over its audit
		// state.
		assertEquals("操作成功", send(UPDATE + "sendtestcur", "numcontentid", "0", "vc2contentJson", mmsJson(mms, "新批次彩信"),
				"mobilelist", "13800000061").get("info").asText());
		int list = sendList(mms, "13800000062");
		// The new list batch has status 0 and no audit ids or dates.
		assertEquals(1, (int) db().queryForObject("select count(0) from tl_mms_content where numcontentid = ? and numstatus = 0 "
				+ "and numcheck1id is null and numcheck2id is null and datcheck1 is null and datcheck2 is null", Integer.class, list));
		// The group has no members, yet the group batch is still accepted.
		int group = newGroup("新批次组");
		assertEquals("操作成功", send(SEND + "sendbyusergroup", "nummmsid", "" + mms, "numusergroupid", "" + group).get("info").asText());
		assertEquals("操作成功", send(SEND + "sendbyfile", "nummmsid", "" + mms, "filebyservice", "0", "mobilefile",
				file("fresh.txt", "13700000061\n").getPath(), "vc2clientfilename", "fresh.txt").get("info").asText());
		// The last batch, sent by file, has no vc2typelist.
		assertEquals(null, db().queryForObject("select vc2typelist from tl_mms_content where numcontentid = ?", String.class, lastContent()));
	}

	@Test
	public void aListBatchPassesBothAuditsAndItsMmsComesBackFromTheResourceCentre() throws Exception {
		login();
		// Of the three numbers, the last is malformed.
		int content = sendList(newMms("端到端彩信"), "13800000011,13800000012,12345");
		int his = hisOf(content);
		// The batch waits in the first-audit queue, found by the MMS name.
		assertEquals(1, page("/TlMmsCheckContentSev", "flag", "selectfirstbykey", "mmsname", "端到端彩信").get("totalCount").asInt());

		runListTask();
		// Only the two valid numbers are send targets.
		assertEquals(2, json("/TlMmsCheckContentSev", "flag", "selectsendobject", "mmscontentid", "" + content).get("totalCount").asInt());
		MockHttpServletResponse xls = export("/TlMmsCheckContentSev", "flag", "selectexport", "successtype", "0", "id", "" + content);
		assertEquals("application/vnd.ms-excel;charset=UTF-8", xls.getContentType());

		// A checkresult of 0 passes the first audit and moves the batch to the second queue.
		assertEquals("操作成功", json("/TlMmsCheckContentSev", "flag", "firstcheck", "numcontentid", "" + content,
				"checkresult", "0", "checkcomments", "一审通过", "nummmsid", "" + his).get("info").asText());
		assertEquals(1, page("/TlMmsCheckContentSev", "flag", "selectsecendbykey", "mmsname", "端到端彩信").get("totalCount").asInt());
		assertEquals("操作成功", json("/TlMmsCheckContentSev", "flag", "secondcheck", "numcontentid", "" + content,
				"checkresult", "0", "checkcomments", "二审通过", "nummmsid", "" + his).get("info").asText());

		JsonNode sent = page("/TlMmsSendQuerySev", "flag", "selectsendbykey", "mmsState", "num_2", "datstart", TODAY,
				"datend", TODAY).get("data");
		JsonNode batch = null;
		// Keeps the last row with this content id. If none matches, batch stays null and the next
		// line throws.
		for (JsonNode row : sent) {
			if (row.get("numcontentid").asInt() == content) {
				batch = row;
			}
		}
		// After both audits the batch has status 99, and its total counts all three numbers, the
		// malformed one too.
		assertEquals(99, batch.get("vc2status").asInt());
		assertEquals(3, batch.get("numtotal").asInt());
		// vc2content holds the resource-centre id, which the history MMS stores as vc2centerid.
		String centre = batch.get("vc2content").asText();
		assertTrue(centre.length() > 0);
		assertEquals(centre, json("/TlMmsSev", "flag", "selecthismms", "nummmsseqid", "" + his).get(0).get("vc2centerid").asText());

		// Loading by src alone rebuilds the frames, with the frame time shown as "5s".
		JsonNode frames = json("/TlMmsSev", "flag", "selecthismms", "nummmsseqid", "", "src", centre).get(0).get("frame");
		assertEquals(2, frames.size());
		assertEquals("5s", frames.get(0).get("numframetime").asText());
		assertEquals("第一帧", frames.get(0).get("vc2word").get("vc2rescdesc1").asText());
		assertTrue(new File(home, "webroot" + frames.get(0).get("vc2image").get("vc2rescurl").asText()).isFile());
		assertEquals("第二帧", frames.get(1).get("vc2word").get("vc2rescdesc1").asText());
	}

	@Test
	public void aRejectedBatchIsListedAndAnUnknownAuditFlagRefused() throws Exception {
		login();
		int content = sendList(newMms("驳回彩信"), "13800000021");
		int his = hisOf(content);
		// A checkresult of 1 rejects the batch. The comment is then listed as its reason among
		// rejected batches.
		assertEquals("操作成功", json("/TlMmsCheckContentSev", "flag", "firstcheck", "numcontentid", "" + content,
				"checkresult", "1", "checkcomments", "图片不清", "nummmsid", "" + his).get("info").asText());
		JsonNode rejected = page("/TlMmsCheckContentSev", "flag", "selectrejectbykey", "mmsname", "驳回彩信").get("data");
		assertEquals(1, rejected.size());
		assertEquals("图片不清", rejected.get(0).get("vc2reason").asText());
		// An unknown flag gets the undefined-operation message.
		assertEquals("flag未定义的操作类型。", json("/TlMmsCheckContentSev", "flag", "nosuchflag").get("info").asText());
	}

	@Test
	public void sentAndReceivedQueriesAnswerTheBatchAndItsNumbers() throws Exception {
		login();
		int content = sendList(newMms("查询彩信"), "13800000031,13800000032");
		runListTask();
		// the gateway answers one number and reports it delivered
		db().update("update tl_mms_sendlist set numresponsestatus = 0, numreportstatus = 0 where numcontentid = ? and vc2destmobile = '13800000031'", content);
		db().update("insert into tl_mms_mo (nummoid, vc2mobile, vc2mmstitle, vc2content, numsvcid, datrecvtime) "
				+ "values (seq_tl_mms_mo.nextval, '13800000031', '回复查询彩信', '收到', 3, sysdate)");

		// Filtering on responsestatus 0 leaves only the number marked as answered.
		JsonNode mt = page("/TlMmsSendQuerySev", "flag", "selectmtbysearchkey", "datstart", TODAY, "datend", TODAY,
				"nummmstype", "3", "numreportstatus", "", "numresponsestatus", "0", "vc2destmobile", "", "vc2mmstitle", "查询彩信");
		assertEquals(1, mt.get("totalCount").asInt());
		assertEquals("13800000031", mt.get("data").get(0).get("vc2destmobile").asText());
		// The received message is found by part of its title.
		assertEquals(1, page("/TlMmsSendQuerySev", "flag", "selectbykey", "datstart", TODAY, "datend", TODAY,
				"vc2mmstitle", "回复查询", "vc2mobile", "", "numsvcid", "").get("totalCount").asInt());
		JsonNode details = page("/TlMmsSendQuerySev", "flag", "selectsenddetails", "mmscontentid", "" + content);
		assertEquals(2, details.get("totalCount").asInt());
		// The two numbers split into one success and one still waiting.
		JsonNode totals = json("/TlMmsSendQuerySev", "flag", "querydetailbycontentid", "mmscontentid", "" + content).get("data").get(0);
		assertEquals(1, totals.get("numsuccess").asInt());
		assertEquals(1, totals.get("numwait").asInt());
		JsonNode waiting = page("/TlMmsSendQuerySev", "flag", "selectsendbykey", "mmsState", "vc2_1", "datstart", TODAY,
				"datend", TODAY, "firstcheckid", "", "secondcheckid", "", "usergroupid", "").get("data");
		assertEquals(content, waiting.get(0).get("numcontentid").asInt());
		assertEquals("application/vnd.ms-excel;charset=UTF-8",
				export("/TlMmsSendQuerySev", "flag", "exportDetails", "contentid", "" + content).getContentType());
	}

	@Test
	public void statisticsCountTheNumbersSentOn() throws Exception {
		login();
		// a test send (passed at once) to two numbers, one delivered, and a user-group batch passed by both checks
		int mms = newMms("统计彩信");
		assertEquals("操作成功", send(UPDATE + "sendtestcur", "numcontentid", "0", "vc2contentJson", mmsJson(mms, "统计彩信"),
				"mobilelist", "13800000041,13300000042").get("info").asText());
		int content = lastContent();
		int group = newGroup("统计组");
		db().update("insert into tl_usergroup_member (numusergroupid, vc2mobile, numlogid) values (?, '13500000041', 0)", group);
		assertEquals("操作成功", send(SEND + "sendbyusergroup", "nummmsid", "" + mms, "numusergroupid", "" + group).get("info").asText());
		int groupBatch = lastContent();
		runListTask();
		for (String check : new String[] { "firstcheck", "secondcheck" }) {
			json("/TlMmsCheckContentSev", "flag", check, "numcontentid", "" + groupBatch, "checkresult", "0",
					"checkcomments", "", "nummmsid", "" + hisOf(groupBatch));
		}
		db().update("update tl_mms_sendlist set numreportstatus = 0 where numcontentid = ? and vc2destmobile = '13800000041'", content);

		String[] range = { "start", "0", "limit", "20", "datcreattimestart", TODAY, "datcreattimeend", TODAY,
				"vc2departname", "", "vc2username", "" };
		// Each grouping sums numall over its rows and must reach at least 2; other rows of the day
		// can only add to the sum.
		for (String flag : new String[] { "countbycustomer", "countbyproduct", "countbydepartment" }) {
			int all = 0;
			for (JsonNode row : json("/MMSStatisticMTQuerySev", concat(range, "flag", flag)).get("data")) {
				all += row.get("numall").asInt();
			}
			assertTrue(flag, all >= 2);
		}
		// Row 0 of the user-group and day queries is checked for the service name and a count of
		// at least 1.
		JsonNode groups = json("/MMSStatisticMTQuerySev", concat(range, "flag", "countbyusergroup")).get("data");
		assertEquals("彩信通道组", groups.get(0).get("vc2svcname").asText());
		assertTrue(groups.get(0).get("numall").asInt() >= 1);
		JsonNode day = json("/MMSStatisticMTQuerySev", "flag", "getservicecodecountbyday", "datstarttime", "", "datendtime", "",
				"vc2svcname", "彩信", "channelType", "1").get("data");
		assertEquals("彩信通道组", day.get(0).get("vc2svcname").asText());
		assertTrue(day.get(0).get("numsuccess").asInt() >= 1);
		// Empty date bounds still give month and year totals.
		for (String flag : new String[] { "getservicecodecountbymonth", "getservicecodecountbyyear" }) {
			assertTrue(flag, json("/MMSStatisticMTQuerySev", "flag", flag, "datstarttime", "", "datendtime", "",
					"vc2svcname", "", "channelType", "1").get("totalCount").asInt() > 0);
		}
		// Each export flag must answer a spreadsheet.
		for (String flag : new String[] { "loadbyusergroup", "loadbycustomer", "loadbyproduct", "loadbydepartment",
				"loadbydepartmentallday" }) {
			assertEquals(flag, "application/vnd.ms-excel;charset=UTF-8",
					export("/MMSStatisticMTQuerySev", concat(range, "flag", flag)).getContentType());
		}
		for (String flag : new String[] { "statisticmtdayexport", "statisticmtmonthexport", "statisticmtyearexport" }) {
			assertEquals(flag, "application/vnd.ms-excel;charset=UTF-8", export("/MMSStatisticMTQuerySev", "flag", flag,
					"datstarttime", "", "datendtime", "", "vc2svcname", "", "channelType", "1").getContentType());
		}
		// A date range with no data gets the no-data message instead of a file.
		assertEquals("未查询到相关数据", json("/MMSStatisticMTQuerySev", "flag", "statisticmtdayexport", "datstarttime",
				"2000-01-01", "datendtime", "2000-01-02", "vc2svcname", "", "channelType", "1").get("info").asText());
	}

	/**
	 * Joins a then b. For example, 12 range strings plus 2 more make 14.
	 */
	private static String[] concat(String[] a, String... b) {
		String[] all = new String[a.length + b.length];
		System.arraycopy(a, 0, all, 0, a.length);
		System.arraycopy(b, 0, all, a.length, b.length);
		return all;
	}

	@Test
	public void theListTaskLoadsTheListFileAndBacksItUp() throws Exception {
		login();
		// The list repeats one number and ends with a malformed one.
		int content = sendList(newMms("任务彩信"), "13800000051,13800000051,1380000005x");
		File list = new File(home, "mms/list");
		// The send leaves one list file in home/mms/list, named after the batch id and "_".
		assertEquals(1, list.list((dir, name) -> name.startsWith(content + "_")).length);
		runListTask();
		// The task consumed that file.
		assertEquals(0, list.list((dir, name) -> name.startsWith(content + "_")).length);
		// The repeated number is stored once with numflag 1, and the malformed one has numflag 0.
		assertEquals("[13800000051:1, 1380000005x:0]", db().queryForList(
				"select vc2destmobile || ':' || numflag from tl_mms_sendlist where numcontentid = ? order by vc2destmobile",
				String.class, content).toString());
		// The batch status is 2 after loading.
		assertEquals(2, (int) db().queryForObject("select numstatus from tl_mms_content where numcontentid = ?", Integer.class, content));
		String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// Today's backup folder holds two files for the batch, and the load-log backup folder
		// holds one.
		assertEquals(2, new File(home, "mms/backup/" + day).list((dir, name) -> name.startsWith(content + "_")).length);
		assertEquals(1, new File(home, "mms/loadlogbak/" + day).list((dir, name) -> name.startsWith(content + "_")).length);
	}

	@Test
	public void theCurrentMmsIsPushedOnlyWhenKeptLongEnough() throws Exception {
		login();
		int id = newMms("上传彩信");
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		// A keep date three days ahead is refused, while one ten days ahead succeeds.
		String soon = day.format(new Date(System.currentTimeMillis() + 3 * 86400000L));
		assertEquals("保存时间不能小于7天！", json("/TlMmsSev", "flag", "mmsresourceup", "nummmsid", "" + id,
				"datcreattimestart", soon).get("info").asText());
		String later = day.format(new Date(System.currentTimeMillis() + 10 * 86400000L));
		assertTrue(json("/TlMmsSev", "flag", "mmsresourceup", "nummmsid", "" + id, "datcreattimestart", later)
				.get("success").asBoolean());
		String centre = json("/TlMmsSev", "flag", "selectmms", "nummmsseqid", "" + id).get(0).get("vc2centerid").asText();
		// The push writes mms.smil under home/rescenter in a folder named by the centre id, and
		// the two frames can be reloaded from it.
		assertTrue(new File(home, "rescenter/" + centre + "/mms.smil").isFile());
		assertEquals(2, json("/TlMmsSev", "flag", "selecthismms", "nummmsseqid", "", "src", centre).get(0).get("frame").size());
	}

	@Test
	public void aDownloadOutsideTheInterfaceFolderIsRefused() throws Exception {
		login();
		// A src that climbs out of the folder with "../" is refused, and nothing is written at
		// home/x.
		assertEquals("资源文件路径无效：../../x", json("/TlMmsSev", "flag", "selecthismms", "nummmsseqid", "", "src",
				"../../x").get("info").asText());
		assertFalse(new File(home, "x").exists());
	}
}
