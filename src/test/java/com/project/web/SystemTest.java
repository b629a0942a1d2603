/*
 * Drives the global dirty-word, gateway dirty-word, dirty-word type and notice services through
 * the shared request helpers, and asserts on the JSON or raw response each one returns. Every test
 * logs in first, then creates its own words, files and notices. Two tests read the operation log
 * before and after their changes, so only the rows they add are counted. Upload files are written
 * under the home upload folder, and paths that step out of it check that the services refuse them.
 */
package com.project.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

/** Dirty words (global and per gateway), dirty-word types, operation log rows and notices. */
public class SystemTest extends WebTestBase {

	/**
	 * Formatted once per test instance and used as both start and end of the date filters, so
	 * queries only see rows created today.
	 */
	private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	@Before
	public void logIn() throws Exception {
		login();
	}

	/**
	 * Writes the bytes into home/upload/name, creating the folder if needed and overwriting any
	 * earlier file. A name starting with "../" lands beside upload instead of inside it, which is
	 * how the tests build paths outside the folder.
	 */
	private File file(String name, byte[] content) throws Exception {
		File f = new File(new File(home, "upload"), name);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), content);
		return f;
	}

	/**
	 * Collects the vc2dirtyword of each row in the page's data array, in the order the service
	 * returned them.
	 */
	private List<String> words(JsonNode page) {
		List<String> words = new ArrayList<String>();
		for (JsonNode row : page.get("data")) {
			words.add(row.get("vc2dirtyword").asText());
		}
		return words;
	}

	/**
	 * Reads today's operation-log rows for one operation type id. The tests compare totalCount, so
	 * the limit of 100 only caps the rows returned, not the count.
	 */
	private JsonNode log(String type) throws Exception {
		return json("/GJLogOperationSev", "flag", "selectbykey", "start", "0", "limit", "100", "datstart", today,
				"datend", today, "numopertypeid", type);
	}

	/**
	 * Searches the rows one by one and throws an AssertionError, so a missing word fails the test
	 * instead of yielding a default id.
	 */
	private int id(JsonNode page, String word) {
		for (JsonNode row : page.get("data")) {
			if (row.get("vc2dirtyword").asText().equals(word)) {
				return row.get("numdirtywordid").asInt();
			}
		}
		throw new AssertionError(word + " not listed");
	}

	@Test
	public void dirtyWordTypesAreListed() throws Exception {
		JsonNode types = json("/GJDirtyWordTypeSev", "flag", "selectall", "columnlist", "numdirtytype,vc2name");
		assertEquals(3, types.get("totalCount").asInt());
		assertEquals("不文明用词", types.get("data").get(0).get("vc2name").asText());
	}

	@Test
	public void globalDirtyWordsAreAddedChangedDeletedAndLogged() throws Exception {
		// Taken before any change so the final check can count only this test's rows: two inserts,
		// one update and one delete add four, and the refused duplicate insert is expected to add
		// none.
		int logged = log("14").get("totalCount").asInt();
		assertTrue(json("/GJDirtyWordSev", "flag", "insert", "numdirtytype", "1", "vc2dirtyword", "全局甲词",
				"dateffectend", "2030-12-31").get("success").asBoolean());
		assertTrue(json("/GJDirtyWordSev", "flag", "insert", "numdirtytype", "1", "vc2dirtyword", "全局乙词",
				"dateffectend", "").get("success").asBoolean());
		// A second insert of the same word is refused, and the info text is that word followed by
		// a fixed suffix.
		JsonNode again = json("/GJDirtyWordSev", "flag", "insert", "numdirtytype", "1", "vc2dirtyword", "全局甲词",
				"dateffectend", "");
		assertEquals("全局甲词存在", again.get("info").asText());

		// The name fragment matches both words. Row 1 holds the first insert, so the list is
		// expected newest first, and its end date comes back with a time part.
		JsonNode page = json("/GJDirtyWordSev", "flag", "selectbykey", "start", "0", "limit", "10", "dirtywordname",
				"全局", "datstart", today, "datend", today);
		assertEquals(2, page.get("totalCount").asInt());
		assertEquals("2030-12-31 00:00:00", page.get("data").get(1).get("dateffectend").asText());
		int first = id(page, "全局甲词");
		int second = id(page, "全局乙词");

		// One updateall call changes the word, the type and the end date together. The next query
		// finds the row by its new name, joined with type 3's name.
		assertEquals("修改成功", json("/GJDirtyWordSev", "flag", "updateall", "numdirtywordid", "" + second,
				"vc2dirtyword", "全局丙词", "numdirtytype", "3", "dateffectend", "").get("info").asText());
		page = json("/GJDirtyWordSev", "flag", "selectbykey", "start", "0", "limit", "10", "dirtywordname", "全局丙");
		assertEquals("充电", page.get("data").get(0).get("vc2name").asText());

		// Both ids go in one comma-separated list, and the log detail below must repeat that exact
		// list.
		assertTrue(json("/GJDirtyWordSev", "flag", "delete", "ids", first + "," + second).get("success").asBoolean());
		assertEquals(0, json("/GJDirtyWordSev", "flag", "selectbykey", "start", "0", "limit", "10", "dirtywordname",
				"全局").get("totalCount").asInt());

		JsonNode rows = log("14");
		assertEquals(logged + 4, rows.get("totalCount").asInt());
		// Row 0 is the newest log entry, which here is the delete.
		assertEquals("删除", rows.get("data").get(0).get("vc2bopername").asText());
		assertEquals("删除 " + first + "," + second + " 成功", rows.get("data").get(0).get("vc2operdetail").asText());
		assertEquals("非法词", rows.get("data").get(0).get("vc2opername").asText());
	}

	@Test
	public void globalImportReadsGbkAndKeepsTheLimits() throws Exception {
		// The content mixes CRLF and LF endings, a blank line, a padded word and a repeat, and it
		// is imported twice. Exactly two words must remain, so lines are trimmed, blanks are
		// skipped, and repeats within the file and across imports are not stored again.
		File ok = file("global-words.txt", "导入甲\r\n  导入乙 \n\n导入甲\n".getBytes("GBK"));
		assertTrue(json("/GJDirtyWordSev", "flag", "import", "numdirtytype", "2", "filepath", ok.getPath(),
				"dateffectend", "").get("success").asBoolean());
		assertTrue(json("/GJDirtyWordSev", "flag", "import", "numdirtytype", "2", "filepath", ok.getPath(),
				"dateffectend", "").get("success").asBoolean());
		List<String> words = words(json("/GJDirtyWordSev", "flag", "selectbykey", "start", "0", "limit", "10",
				"dirtywordname", "导入"));
		assertEquals(2, words.size());
		assertTrue(words.contains("导入甲") && words.contains("导入乙"));

		// A zero-byte file is refused with its own message, before any line is read.
		File empty = file("global-empty.txt", new byte[0]);
		assertEquals("文件不能为空", json("/GJDirtyWordSev", "flag", "import", "numdirtytype", "2", "filepath",
				empty.getPath()).get("info").asText());
		// The "../" name puts this file beside the upload folder, and the import refuses that
		// path.
		assertEquals("文件路径不正确", json("/GJDirtyWordSev", "flag", "import", "numdirtytype", "2", "filepath",
				file("../global-outside.txt", "导入丙".getBytes("GBK")).getPath()).get("info").asText());
		// The loop runs for i = 0 through 1000, which writes 1001 lines, one over the limit. The
		// later count of 0 shows that no line of a refused file is stored.
		StringBuilder many = new StringBuilder();
		for (int i = 0; i <= 1000; i++) {
			many.append("多词").append(i).append('\n');
		}
		File big = file("global-many.txt", many.toString().getBytes("GBK"));
		assertEquals("文件不能超过1000行", json("/GJDirtyWordSev", "flag", "import", "numdirtytype", "2", "filepath",
				big.getPath()).get("info").asText());
		assertEquals(0, json("/GJDirtyWordSev", "flag", "selectbykey", "start", "0", "limit", "10", "dirtywordname",
				"多词").get("totalCount").asInt());
	}

	@Test
	public void checkFindsAWordInsideLongerContentAndPassesCleanContent() throws Exception {
		// The check matches the stored word as a substring, so content with text on both sides
		// fails and names the word it found.
		json("/GJDirtyWordSev", "flag", "insert", "numdirtytype", "1", "vc2dirtyword", "查验词", "dateffectend", "");
		JsonNode found = json("/GJDirtyWordSev", "flag", "check", "content", "前面的文字查验词后面的文字");
		assertFalse(found.get("success").asBoolean());
		assertEquals("包含非法词：查验词", found.get("info").asText());
		assertTrue(json("/GJDirtyWordSev", "flag", "check", "content", "完全正常的短信").get("success").asBoolean());

		// The gateway service keeps its own word list and its own check, with the same message
		// format.
		json("/DirtyWordGwSev", "flag", "insert", "numdirtytype", "1", "vc2dirtyword", "通道查验", "numgwid", "41");
		assertEquals("包含非法词：通道查验", json("/DirtyWordGwSev", "flag", "check", "content", "开头通道查验结尾")
				.get("info").asText());
		assertTrue(json("/DirtyWordGwSev", "flag", "check", "content", "完全正常的短信").get("success").asBoolean());
	}

	@Test
	public void gatewayDirtyWordsPerGatewayAreAddedChangedImportedDeletedAndLogged() throws Exception {
		int logged = log("17").get("totalCount").asInt();
		// call returns the raw response text, so this pins the exact JSON, including field order.
		// The gateway list "31,32," ends in a comma.
		String answer = call("/DirtyWordGwSev", "flag", "insert", "numdirtytype", "1", "vc2dirtyword", "网关词",
				"numgwid", "31,32,", "dateffectend", "2030-01-01");
		assertEquals("{\"success\":true,\"info\":\"添加非法词[ 网关词 ]成功\"}", answer);
		answer = call("/DirtyWordGwSev", "flag", "insert", "numdirtytype", "1", "vc2dirtyword", "网关词",
				"numgwid", "32,33");
		// The second insert shares gateway 32 with the first, and the service refuses it.
		assertEquals("{\"success\":false,\"info\":\"网关词已经在当前通道下存在\"}", answer);

		JsonNode page = json("/DirtyWordGwSev", "flag", "selectbykey", "start", "0", "limit", "10", "dirtywordname",
				"网关词", "datstart", today, "datend", today);
		assertEquals(3, page.get("totalCount").asInt());
		// Exactly one row sits on gateway 31, and its id is used for the update.
		JsonNode gw31 = json("/DirtyWordGwSev", "flag", "selectbykey", "start", "0", "limit", "10", "dtnumgwid", "31");
		assertEquals(1, gw31.get("totalCount").asInt());
		int id = gw31.get("data").get(0).get("numdirtywordid").asInt();

		// The update moves the row to gateway 34 with a new word and type. Gateway 34 then shows
		// it, and gateway 31 is left empty.
		assertEquals("修改成功", json("/DirtyWordGwSev", "flag", "updateall", "numdirtywordid", "" + id,
				"vc2dirtyword", "网关新词", "numdirtytype", "2", "numgwid", "34", "dateffectend", "").get("info")
				.asText());
		JsonNode gw34 = json("/DirtyWordGwSev", "flag", "selectbykey", "start", "0", "limit", "10", "dtnumgwid", "34");
		assertEquals("网关新词", gw34.get("data").get(0).get("vc2dirtyword").asText());
		assertEquals(0, json("/DirtyWordGwSev", "flag", "selectbykey", "start", "0", "limit", "10", "dtnumgwid", "31")
				.get("totalCount").asInt());

		// The file repeats the word already on gateway 34. Three rows afterwards means it was not
		// stored a second time.
		File words = file("gw-words.txt", "网关导入一\n网关新词\n网关导入二\n".getBytes("GBK"));
		assertTrue(json("/DirtyWordGwSev", "flag", "import", "numdirtytype", "2", "filepath", words.getPath(),
				"numgwid", "34").get("success").asBoolean());
		gw34 = json("/DirtyWordGwSev", "flag", "selectbykey", "start", "0", "limit", "10", "dtnumgwid", "34");
		assertEquals(3, gw34.get("totalCount").asInt());
		File empty = file("gw-empty.txt", new byte[0]);
		assertEquals("文件不能为空", json("/DirtyWordGwSev", "flag", "import", "numdirtytype", "2", "filepath",
				empty.getPath(), "numgwid", "34").get("info").asText());
		assertEquals("文件路径不正确", json("/DirtyWordGwSev", "flag", "import", "numdirtytype", "2", "filepath",
				file("../gw-outside.txt", "网关导入三".getBytes("GBK")).getPath(), "numgwid", "34").get("info").asText());

		// Builds a comma-joined id list with no leading comma from the page read after the import.
		// The refused imports that follow add no rows, so the list covers everything on gateway
		// 34.
		StringBuilder ids = new StringBuilder();
		for (JsonNode row : gw34.get("data")) {
			ids.append(ids.length() == 0 ? "" : ",").append(row.get("numdirtywordid").asInt());
		}
		assertTrue(json("/DirtyWordGwSev", "flag", "delete", "ids", ids.toString()).get("success").asBoolean());
		assertEquals(0, json("/DirtyWordGwSev", "flag", "selectbykey", "start", "0", "limit", "10", "dtnumgwid", "34")
				.get("totalCount").asInt());

		// Row 0 is expected to be the delete, logged under the gateway word operation name.
		JsonNode rows = log("17");
		assertEquals(logged + 5, rows.get("totalCount").asInt());
		assertEquals("通道非法词", rows.get("data").get(0).get("vc2opername").asText());
		assertEquals("删除 " + ids + " 成功", rows.get("data").get(0).get("vc2operdetail").asText());
	}

	@Test
	public void unknownFlagIsRefused() throws Exception {
		// Both services answer any unlisted flag with the same info text.
		assertEquals("flag未定义的操作类型。", json("/GJDirtyWordSev", "flag", "nosuch").get("info").asText());
		assertEquals("flag未定义的操作类型。", json("/DirtyWordGwSev", "flag", "nosuch").get("info").asText());
	}

	@Test
	public void noticesWithAndWithoutAttachment() throws Exception {
		// The insert passes the file's path as vc2filepath and its name as filePath. The title's
		// trailing space is gone when it is read back below.
		File attachment = file("notice-source.txt", "notice attachment".getBytes("UTF-8"));
		assertTrue(json("/TlLNoticeSev", "flag", "insert", "vc2bultitle", "系统公告甲 ", "vc2bulletin", "内容甲",
				"vc2filepath", attachment.getPath(), "filePath", "notice-source.txt").get("success").asBoolean());
		assertTrue(json("/TlLNoticeSev", "flag", "insert", "vc2bultitle", "系统公告乙", "vc2bulletin", "内容乙")
				.get("success").asBoolean());
		// An attachment path outside the upload folder makes the whole insert fail, so only two
		// notices match later.
		assertFalse(json("/TlLNoticeSev", "flag", "insert", "vc2bultitle", "系统公告丙", "vc2bulletin", "内容丙", "vc2filepath",
				file("../notice-outside.txt", new byte[1]).getPath(), "filePath", "x.txt").get("success").asBoolean());

		JsonNode page = json("/TlLNoticeSev", "flag", "selectbyall", "start", "0", "limit", "10", "vc2bultitle",
				"系统公告", "datstart", today, "datend", today);
		assertEquals(2, page.get("totalCount").asInt());
		// Row 1 is the first notice, since the list is newest first.
		JsonNode first = page.get("data").get(1);
		assertEquals("系统公告甲", first.get("vc2bultitle").asText());
		// The stored path points to a copy in home/notice. Its name is Not_, fourteen digits,
		// _900000_, four digits and the original extension.
		File copy = new File(first.get("vc2filepath").asText());
		assertEquals(new File(home, "notice").getCanonicalPath(), copy.getParentFile().getCanonicalPath());
		assertTrue(copy.getName().matches("Not_\\d{14}_900000_\\d{4}\\.txt"));
		// A notice without an attachment stores an empty path.
		assertEquals("", page.get("data").get(0).get("vc2filepath").asText());
		String firstId = first.get("numseqid").asText();
		String secondId = page.get("data").get(0).get("numseqid").asText();
		assertEquals(1, json("/TlLNoticeSev", "flag", "selectbykey", "start", "0", "limit", "10", "numseqid",
				firstId).get("totalCount").asInt());
		// Notices from other tests may exist, so only a lower bound is checked.
		assertTrue(json("/TlLNoticeSev", "flag", "getnotice").get("totalCount").asInt() >= 2);

		// Downloading the copy returns the bytes first written to the upload file.
		MockHttpServletResponse download = send("/TlLNoticeSev",
				request("flag", "download", "filepath", copy.getPath()));
		assertEquals("application/x-msdownload", download.getContentType());
		assertArrayEquals("notice attachment".getBytes("UTF-8"), download.getContentAsByteArray());

		// The copy's extension comes from the filePath name (.doc), not from the source file,
		// which ends in .txt.
		assertTrue(json("/TlLNoticeSev", "flag", "update", "numseqid", secondId, "vc2bultitle", "系统公告乙改",
				"vc2bulletin", "内容乙改", "vc2filepath", attachment.getPath(), "filePath", "b.doc")
				.get("success").asBoolean());
		JsonNode second = json("/TlLNoticeSev", "flag", "selectbykey", "start", "0", "limit", "10", "numseqid",
				secondId).get("data").get(0);
		assertEquals("系统公告乙改", second.get("vc2bultitle").asText());
		assertTrue(second.get("vc2filepath").asText().endsWith(".doc"));

		assertTrue(json("/TlLNoticeSev", "flag", "delete", "numseqid", firstId).get("success").asBoolean());
		assertEquals(1, json("/TlLNoticeSev", "flag", "selectbyall", "start", "0", "limit", "10", "vc2bultitle",
				"系统公告").get("totalCount").asInt());
	}

	@Test
	public void downloadOutsideTheNoticeFolderIsRefused() throws Exception {
		File outside = file("outside.txt", "secret".getBytes("UTF-8"));
		// This file exists but lies in the upload folder, so the download is answered with 404.
		assertEquals(404, send("/TlLNoticeSev", request("flag", "download", "filepath", outside.getPath())).getStatus());
		// The path starts inside the notice folder but climbs out with "..". The 404 shows that
		// the resolved location is checked, not the leading text of the path.
		String escape = new File(home, "notice").getPath() + "/../upload/outside.txt";
		assertEquals(404, send("/TlLNoticeSev", request("flag", "download", "filepath", escape)).getStatus());
	}
}
