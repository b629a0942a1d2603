/*
 * Serves notice requests: main reads the "flag" input and hands off to a listing, create, update,
 * delete or file download handler. Create and update fill a shared TlBulletinInfo from request
 * inputs through getModel, may copy an uploaded attachment into the configured notice directory
 * under a generated name, then pass the record to the bulletin business object and reply with JSON
 * success or failure. Listings are returned as paged JSON. Download streams a file only when its
 * canonical path lies inside the notice directory.
 */
package com.altaza.business.blf.notice;

import com.altaza.business.blf.common.BaseHttpServletByLogin;
import com.altaza.business.ibll.notice.ITlBulletinInfoBLL;
import com.altaza.business.model.notice.TlBulletinInfo;
import com.altaza.common.common.util.ConfigHelper;
import com.altaza.common.common.util.FileOperate;
import com.altaza.common.common.util.JsonBuilder;
import com.altaza.common.common.util.NumberFormatUtil;
import com.altaza.common.common.util.StringFormatOracle;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TlLNoticeSev extends BaseHttpServletByLogin {

	protected static Log _logger = LogFactory.getLog(TlLNoticeSev.class);

	/**
	 * One model object per servlet instance; Delete sets only numseqid, so any other fields keep
	 * values written by earlier calls.
	 */
	TlBulletinInfo tlBullentinInfo = new TlBulletinInfo();

	ITlBulletinInfoBLL iTlBulletinInfoBLL = (ITlBulletinInfoBLL) ctx.getBean("TlbullentinInfoBLL");

	@Override
	public void main() throws Exception {
		String flagString = this.getInPut("flag", false);

		// A flag matching no branch produces no output, and "selectbykey" is served by the same
		// handler as "selectbyall".
		if (flagString.equals("insert")) {
			this.Insert();
		} else if (flagString.equals("update")) {
			this.Update();
		} else if (flagString.equals("delete")) {
			this.Delete();
		} else if (flagString.equals("selectbyall")) {
			selectbyall();
		}  else if(flagString.equals("getnotice"))
		{
			this.queryNotice();
		}
		else if(flagString.equals("download"))
		{
			download();
		}
		else if(flagString.equals("selectbykey"))
		{
			selectbyall();
		}

	}

	public void selectbyall()  throws Exception
	{
		// Long.parseLong throws NumberFormatException when limit or start is absent or not
		// numeric, and main passes it on.
		Long limit = Long.parseLong(this.getInPut("limit",true));
		Long start = Long.parseLong(this.getInPut("start", true));
		String datstart=this.getInPut("datstart", true);
		String datend=this.getInPut("datend", true);
		String numuserid=this.getInPut("numuserid", true);
		String vc2bultitle=this.getInPut("vc2bultitle", true);
		String numseqid=this.getInPut("numseqid", true);

		doOutPut(JsonBuilder.genFromPage(iTlBulletinInfoBLL.queryAllTlbullentinInfo(start, limit,datstart,datend,numuserid,vc2bultitle,numseqid )));
	}

	public void queryNotice()  throws Exception
	 {
		 String datstart=this.getInPut("datstart", true);
		 String datend=this.getInPut("datend", true);
		 String numuserid=this.getInPut("numuserid", true);
		 String vc2bultitle=this.getInPut("vc2bultitle", true);
		 String numseqid=this.getInPut("numseqid", true);
		 // Start 0 and limit 6 are fixed, so this returns at most the first six notices matching
		 // the same filters selectbyall uses.
		 doOutPut(JsonBuilder.genFromPage(iTlBulletinInfoBLL.queryAllTlbullentinInfo(0, 6,datstart,datend,numuserid,vc2bultitle,numseqid)));
	 }

	public void Insert() {
		try {
			this.getModel();


			Integer numuserid = this.GetUserID();
			String vc2LoadFileName = getInPut("filePath", false);

			if (StringUtils.isNotBlank(vc2LoadFileName)) {
				// The suffix keeps the dot, so "report.pdf" gives ".pdf" and a stored name of the
				// form Not_<timestamp>_<userid>_<random>.pdf. A name with no dot makes lastIndexOf
				// return -1, substring throws, and the catch below reports failure.
				String lastName = vc2LoadFileName.substring(vc2LoadFileName.lastIndexOf("."));
				String fileName = StringFormatOracle.format("{0}_{1}_{2}_{3}" + lastName,
						new Object[] {"Not", new SimpleDateFormat("yyyyMMddhhmmss").format(new Date()) , numuserid.toString(), NumberFormatUtil.getRandom(4) });
				// The directory value is joined by plain concatenation, so it needs its own
				// trailing separator.
				String path = ConfigHelper.getValueByArgs("11", "", "noticeFilePathDir") +fileName;

				FileOperate fo = new FileOperate();
				// The destination path replaces the vc2filepath value that getModel read from the
				// request.
				fo.copyFile(this.getInPutFile("vc2filepath"), path);
				tlBullentinInfo.setVc2filepath(path);
			}

			// The current time replaces any datcreatetime that getModel parsed.
			tlBullentinInfo.setDatcreatetime(new Date());
			tlBullentinInfo.setNumuserid(numuserid);
			iTlBulletinInfoBLL.save(tlBullentinInfo);
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception from parsing, copying or saving becomes a JSON failure with the
			// exception text. The return skips the success reply.
			doOutPut(JsonBuilder.genFailure(e.toString()));
			return;
		}

		doOutPut(JsonBuilder.genSuccess());
	}

	public void Update() {
		try {
			this.getModel();
			String vc2LoadFileName = getInPut("filePath", false);

			if (StringUtils.isNotBlank(vc2LoadFileName)) {
				Integer numuserid = this.GetUserID();
				String lastName = vc2LoadFileName.substring(vc2LoadFileName.lastIndexOf("."));
				String fileName = StringFormatOracle.format("{0}_{1}_{2}_{3}" + lastName,
						new Object[] {"Not", new SimpleDateFormat("yyyyMMddhhmmss").format(new Date()) , numuserid.toString(), NumberFormatUtil.getRandom(4) });
				String path = ConfigHelper.getValueByArgs("11", "", "noticeFilePathDir") +fileName;

				FileOperate fo = new FileOperate();
				fo.copyFile(this.getInPutFile("vc2filepath"), path);
				tlBullentinInfo.setVc2filepath(path);
			}

			tlBullentinInfo.setNumuserid(this.GetUserID());
			// numseqid selects the record to change. The creation time is also reset to now on
			// each update.
			tlBullentinInfo.setNumseqid(this.getInPutInt("numseqid", false));
			tlBullentinInfo.setDatcreatetime(new Date());
			iTlBulletinInfoBLL.update(tlBullentinInfo);
		} catch (Exception e) {
			e.printStackTrace();
			doOutPut(JsonBuilder.genFailure(e.toString()));
			return;
		}

		doOutPut(JsonBuilder.genSuccess());
	}

	public void Delete() {
		try {
			tlBullentinInfo.setNumseqid(this.getInPutInt("numseqid", false));
			iTlBulletinInfoBLL.delete(tlBullentinInfo);
		} catch (Exception e) {
			doOutPut(JsonBuilder.genFailure(e.toString()));
			return;
		}
		doOutPut(JsonBuilder.genSuccess());
	}

	public void download() throws Exception {

		String filepath = this.getInPut("filepath", false);

		File f = new File(filepath);

		String fileName = f.getName();
		// Paths outside the notice directory get the same 404 as missing files.
		if (!isInNoticeDir(f) || !f.exists()) {
			_response.sendError(404, "File not found!");
			return;
		} else {
			BufferedInputStream br = new BufferedInputStream(new FileInputStream(f));
			byte[] buf = new byte[1024];
			int len = 0;
			_response.reset(); // 清空缓冲区和响应头
			_response.setContentType("application/x-msdownload");
			// The GBK bytes of the name are re-read as ISO-8859-1, so the header carries the raw
			// GBK bytes.
			_response.setHeader("Content-Disposition", "attachment; filename=" + new String(fileName.getBytes("GBK"), "ISO8859-1"));

			OutputStream out = _response.getOutputStream();
			// read returns -1 at end of file, so the loop copies 1024-byte chunks until then.
			while ((len = br.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			br.close();
			out.close();
		}

	}

	/**
	 * Canonical paths resolve ".." and links, so "dir/../x" fails the check. The added separator
	 * keeps a sibling such as "notice2" from matching the base "notice". A null setting makes the
	 * base the canonical working directory.
	 */
	private boolean isInNoticeDir(File f) throws Exception {
		String dir = ConfigHelper.getValueByArgs("11", "", "noticeFilePathDir");
		String base = new File(dir == null ? "" : dir).getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return f.getCanonicalPath().startsWith(base);
	}

	private void getModel() throws NumberFormatException, Exception {

		tlBullentinInfo.setVc2bultitle(this.getInPut("vc2bultitle", false).trim());
		tlBullentinInfo.setVc2bulletin(this.getInPut("vc2bulletin", false).trim());
		tlBullentinInfo.setVc2filepath(this.getInPut("vc2filepath", true));

		tlBullentinInfo.setDatcreatetime(this.getInputDate("datcreatetime", true));

	}

}
