/*
 * Handles MMS requests by branching on the request parameter "flag". With no flag, it saves an MMS
 * from its JSON after checking the title and description for banned words, or it deletes the given
 * ids. The select flags first call queryMMS to load the paging and filter fields, then return a
 * page from queryMMSList. Other flags read a current or history MMS, push an MMS to the MMS
 * server, update a frame or return the server config. Any exception becomes a failure JSON
 * carrying its message.
 */
package com.altaza.business.blf.mms;

import com.altaza.business.blf.common.BaseHttpServletByLogin;
import com.altaza.business.blf.common.MMSServerHelper;
import com.altaza.business.blf.gjsystem.GJDirtyWordSev;
import com.altaza.business.ibll.gjsystem.IGJDirtyWordBLL;
import com.altaza.business.ibll.mms.ITlHisMmsBLL;
import com.altaza.business.ibll.mms.ITlMmsBLL;
import com.altaza.business.model.mms.TlMms;
import com.altaza.common.common.util.JsonBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.codehaus.jackson.map.ObjectMapper;

public class TlMmsSev extends BaseHttpServletByLogin {
	protected static Log _logger = LogFactory.getLog(TlMmsSev.class);
	/**
	 * Both MMS BLL beans come from the inherited ctx when the servlet object is built; the
	 * banned-word bean comes from GJDirtyWordSev.ctx.
	 */
	ITlMmsBLL iTlMmsBLL = (ITlMmsBLL) ctx.getBean("TlMmsBLL");
	ITlHisMmsBLL iTlHisMmsBLL = (ITlHisMmsBLL) ctx.getBean("TlHisMmsBLL");
	IGJDirtyWordBLL dirtyWordBLL = (IGJDirtyWordBLL) GJDirtyWordSev.ctx
			.getBean("GJDirtyWordBLL");
	TlMms tlmms = new TlMms();
	/**
	 * These fields are shared state between queryMMS and the select branches, so queryMMS must run
	 * before they are read.
	 */
	String startDate;
	String endDate;
	String mmsName;
	String numCreatorId;
	Long limit;
	Long start;

	@SuppressWarnings({ "unchecked" })
	public void main() throws Exception {
		try {

			// A null flag means save or delete; which one is chosen by whether "mmsjson" is
			// present.
			String flagString = getInPut("flag", true);
			if (flagString == null) {// save or delete
				String mmsJson = getInPut("mmsjson", true);
				if (mmsJson != null) {// save
					String dirtyWrod = null;
					ObjectMapper mapper = new ObjectMapper();

					Map param = new HashMap();
					// The map is used only for the banned-word checks; saveMMS receives the raw
					// JSON string unchanged.
					param = (Map) mapper.readValue(mmsJson, Map.class);
					// A missing "vc2name" key makes toString throw, and the outer catch turns that
					// into a failure response.
					String vc2name = param.get("vc2name").toString();
					// queryFromContent returns the matched banned word, or null when the text is
					// clean.
					dirtyWrod = dirtyWordBLL.queryFromContent(vc2name);
					if (dirtyWrod != null) {
						throw new Exception("标题中包含非法词汇:" + dirtyWrod);
					}
					String vc2desc = param.get("vc2desc").toString();
					dirtyWrod = dirtyWordBLL.queryFromContent(vc2desc);
					if (dirtyWrod != null) {
						throw new Exception("名称中包含非法词汇:" + dirtyWrod);
					}
					String mmsid = getInPut("mmsid", true);
					iTlMmsBLL.saveMMS(mmsid, mmsJson, GetUser(), getRealPath());
					doOutPut(JsonBuilder.genSuccess(""));
				} else {// delete
					String strIDs = getInPut("ids", true);
					// When neither "mmsjson" nor "ids" is sent, no doOutPut call is made.
					if (strIDs != null) {
						iTlMmsBLL.delete(strIDs, getRealPath());
						doOutPut(JsonBuilder.genSuccess(""));
						return;
					}
				}

			}

			else if (flagString.equals("selectself")) {
				queryMMS();
				// Empty department ids and MMS type leave only the current user's id, set by
				// queryMMS, as the creator filter.
				doOutPut(JsonBuilder.genFromPage(iTlMmsBLL.queryMMSList(start,
						limit, mmsName, startDate, endDate, numCreatorId, "",
						"")));
			}

			else if (flagString.equals("selectall")) {
				queryMMS();
				// This overrides the creator id set by queryMMS with the requested one, unless the
				// user's numtype is 2, in which case their own id is used.
				numCreatorId = getInPut("numcreater", false);
				if (GetUser().getNumtype() == 2) {
					numCreatorId = GetUserIdByCurrentUser();
				}
				doOutPut(JsonBuilder.genFromPage(iTlMmsBLL.queryMMSList(start,
						limit, mmsName, startDate, endDate, numCreatorId,
						GetDepartIdsByCurrentUser(), "")));
			} else if (flagString.equals("selectByMMSType")) {

				queryMMS();
				String strMMSType = getInPut("numMMSType", false);
				doOutPut(JsonBuilder
						.genFromPage(iTlMmsBLL.queryMMSList(start, limit,
								mmsName, startDate, endDate, numCreatorId, "",
								strMMSType)));
			} else if (flagString.equals("selectmms")) {
				String mmsid = getInPut("nummmsseqid", false);
				doOutPut(iTlMmsBLL.queryDetailsByMMSID(mmsid));
			}

			else if (flagString.equals("selecthismms")) {
				String mmsid = getInPut("nummmsseqid", false);
				// An empty id means the MMS is read from the server by the "src" parameter instead
				// of from the history store.
				if ("".equals(mmsid)) {
					MMSServerHelper helper = new MMSServerHelper();
					List list = helper.getInterfaceMMSJson(getInPut("src",
							false), getRealPath());
					doOutPut(JsonBuilder.genFromListNoSplice(list));
				} else {
					doOutPut(iTlHisMmsBLL.queryDetailsByMMSID(mmsid));
				}
			}

			else if (flagString.equals("mmsresourceup")) {
				setMMSUp();
			} else if (flagString.equals("mmshisoption")) {
				updateHisMMSFrame();
			} else if (flagString.equals("mmscuroption")) {
				updateMMSFrame();
			}

			else if (flagString.equals("mmsconfiginfo")) {
				doOutPut(new MMSServerHelper().getMMSConfigInfo());
			}
		} catch (Exception ex) {
			// The banned-word exceptions end here too, so their text reaches the client as the
			// failure message.
			doOutPut(JsonBuilder.genFailure(ex.getMessage()));
		}
	}

	public void queryMMS() throws Exception {
		// Long.parseLong throws on missing or non-numeric paging input; the caller's catch reports
		// it.
		limit = Long.parseLong(getInPut("limit", false));
		start = Long.parseLong(getInPut("start", false));
		startDate = getInPut("datcreattimestart", true);
		endDate = getInPut("datcreattimeend", true);
		mmsName = getInPut("mmsname", false);
		// The creator filter defaults to the logged-in user's id.
		numCreatorId = GetUserID().toString();
	}

	private void setMMSUp() throws Exception {
		Integer nummmsid = 0;
		Integer keepDay = 0;
		try {
			nummmsid = getInPutInt("nummmsid", false);
			SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd");
			Date date = d.parse(getInPut("datcreattimestart"));
			// Formatting and reparsing today drops the time of day, so both dates sit at midnight
			// and the difference divides into whole days.
			Date now = d.parse(d.format(new Date()));
			// whole days between today and the requested date
			Long longkeepDay = (date.getTime() - now.getTime()) / 86400000;
			keepDay = longkeepDay.intValue();
			// Example: a date 10 days ahead gives 864000000 / 86400000 = 10 and passes; a date 5
			// days ahead gives 5 and throws.
			if (keepDay < 6) {
				throw new Exception("保存时间不能小于7天！");

			}
			MMSServerHelper helper = new MMSServerHelper();
			String vc2CentetID = helper.pushMMSCur(nummmsid.toString(),
					keepDay, getRealPath());
			// The record's center id is stored only when the push returns a non-empty id.
			if (!"".equals(vc2CentetID)) {
				TlMms tlMms = (TlMms) this.iTlMmsBLL.queryByID(TlMms.class,
						nummmsid);
				tlMms.setVc2centerid(vc2CentetID);
				this.iTlMmsBLL.update(tlMms);
			}
			doOutPut(JsonBuilder.genSuccess(""));

		} catch (Exception ex) {
			// Rethrowing sends the error up to main's catch, which writes the failure JSON.
			throw ex;
		}
	}

	private void updateMMSFrame() throws Exception {
		String vc2image, vc2music, vc2word, mmsid, numframeorder, datframetime;
		vc2image = getInPut("vc2imagetf", true);
		vc2music = getInPut("vc2musictf", true);
		vc2word = getInPut("vc2word", true);
		mmsid = getInPut("mmsid", true);
		numframeorder = getInPut("numframeorder", true);
		datframetime = getInPut("datframetime", true);
		// Only the frame text is checked for banned words; image and music inputs are passed on as
		// they are.
		String dirtyWrod = dirtyWordBLL.queryFromContent(vc2word);
		if (dirtyWrod != null) {
			throw new Exception("帧文字中包含非法词汇:" + dirtyWrod);
		}

		// Whatever updateFrame returns is written straight to the response.
		doOutPut(iTlMmsBLL.updateFrame(mmsid, vc2image, vc2music, vc2word,
				numframeorder, datframetime, getRealPath()));
	}

	private void updateHisMMSFrame() throws Exception {
		String vc2image, vc2music, vc2word, mmsid, numframeorder, datframetime;
		vc2image = getInPut("vc2imagetf", true);
		vc2music = getInPut("vc2musictf", true);
		vc2word = getInPut("vc2word", false);
		mmsid = getInPut("mmsid", true);
		numframeorder = getInPut("numframeorder", false);
		datframetime = getInPut("datframetime", false);
		String dirtyWrod = dirtyWordBLL.queryFromContent(vc2word);
		if (dirtyWrod != null) {
			throw new Exception("帧文字中包含非法词汇:" + dirtyWrod);
		}
		// This is the same flow as updateMMSFrame, but it writes to the history MMS store.
		doOutPut(iTlHisMmsBLL.updateFrame(mmsid, vc2image, vc2music, vc2word,
				numframeorder, datframetime, getRealPath()));
	}

}
