/*
 * Creates and edits MMS send jobs: each Send method stamps a send type on the content record and
 * builds or copies its MMS history record through the TlHisMmsBLL bean. It then hands off to
 * sendByFile, which checks the recipients, saves the content and writes a recipient list file. The
 * Send methods run inside iSession transactions and rethrow any failure after ending the
 * transaction with false. Approval state comes from a check level that getUserCheckLevel reads
 * either from the user or from one system-wide setting. initalize must run first, because every
 * DAL-backed call goes through the field it sets.
 */
package com.project.business.bll.mms;

import com.altaza.business.ibll.mms.ITlHisMmsBLL;
import com.altaza.business.model.mms.TlMmsContent;
import com.altaza.business.model.mms.TlMmsHis;
import com.altaza.common.base.BaseBLL;
import com.altaza.common.common.model.Page;
import com.altaza.common.common.model.TlUser;
import com.altaza.common.common.util.AppContextHelp;
import com.altaza.common.common.util.ConfigHelper;
import com.altaza.common.common.util.DateFormat;
import com.altaza.common.common.util.FileOperate;
import com.altaza.common.common.util.NumberFormatUtil;
import com.altaza.common.common.util.StringFormat;
import com.project.business.ibll.mms.ITlMmsContentBLL;
import com.project.business.idal.mms.ITlMmsContentDAL;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.codehaus.jackson.map.ObjectMapper;

public class TlMmsContentBLL extends BaseBLL implements ITlMmsContentBLL {

	/**
	 * Null until initalize runs; the paged query, send-list deletion and the three lookup methods
	 * at the end all go through it.
	 */
	ITlMmsContentDAL iTlMmsContentDAL;
	
	public void initalize() {
		// The bean is also stored as mainDAL, so the inherited queryByID, save and update used
		// below work on the same DAL.
		iTlMmsContentDAL = (ITlMmsContentDAL) ctx.getBean("YXT2TlMmsContentDAO");
		this.mainDAL = iTlMmsContentDAL;
	}

	@Override
	public Page queryMMSCheckByArgs(Long start, Long limit, Object... args) throws Exception {
		return iTlMmsContentDAL.queryMMSCheckByArgs(start, limit, args);
	}
	
	/**
	 * Returns 1 unless a level matches. With content id 0, a user whose check level equals
	 * decTarget gets -99; the Send methods pass 0, so only users at level 0 get -99. Otherwise the
	 * stored content's owner is loaded, and if the owner's level equals decTarget the stored
	 * status is returned, with 1 turned into 99.
	 */
	public Integer getSendVc2Status(TlUser tlUser, Integer decTarget, Integer numContentId, boolean isFile) throws Exception
	{
		Integer decReturn = 1;
		if (numContentId == 0)
		{
			Integer numLevel = getUserCheckLevel(tlUser);
			if ((decTarget - numLevel) == 0)
			{
				decReturn = -99;
			}
		}
		else
		{
			TlMmsContent tlMmsContent = (TlMmsContent) this.queryByID(TlMmsContent.class, numContentId);
			TlUser _tlUser = (TlUser) this.queryByID(TlUser.class, tlMmsContent.getNumuserid());
			Integer _level = getUserCheckLevel(_tlUser);
			if ((decTarget - _level) == 0)
			{
				if (tlMmsContent.getVc2status() == 1)
				{
					decReturn = 99;
				}
				else
				{
					decReturn = tlMmsContent.getVc2status();
				}
			}
		}
		
		return decReturn;
	}
	
	public Integer getUserCheckLevel(TlUser tlUser) throws Exception
	{
		// When isUserLevelConfig is "0" each user's own level applies; any other value makes
		// systemLevelConfig apply to everyone, and a non-numeric setting throws
		// NumberFormatException.
		if (ConfigHelper.getValueByArgs("11", "2", "isUserLevelConfig").equals("0"))
		{
			return tlUser.getNumchecklevle();
		}
		else
		{
			return Integer.parseInt(ConfigHelper.getValueByArgs("11", "2", "systemLevelConfig"));
		}
	}
	
	@Override
	public int queryMobileNumber(String sMobile) throws Exception {
		int rowNumber = 0;
		// String.split drops trailing empty strings, so "a\nb\n" counts 2, while an empty string
		// still counts 1.
		String mobiles[] = sMobile.split("\n");
		rowNumber = mobiles.length;
		return rowNumber;
	}
	
	public Integer saveAndUpdateStatus(TlMmsContent tl, Integer numState, Integer numUserId) throws Exception {
	
		// A state of 0 means no review is needed: both check slots get this user and the current
		// time, and state becomes 2. Any other value resets state to 0 (pending). Callers pass the
		// check level here.
		if (numState == 0) {
			tl.setNumcheck1id(numUserId);
			tl.setDatcheck1(new Date());
			tl.setNumcheck2id(numUserId);
			tl.setDatcheck2(new Date());
			tl.setNumstate(2);// 内容已审核
		} else {
			tl.setNumstate(0);// 内容待审核
		}

		Integer numContentId = null;
		// A nonzero id updates the existing row and keeps its id; 0 inserts and takes the id
		// returned by save.
		if (tl.getNumcontentid() != 0) {
			numContentId = tl.getNumcontentid();
			this.update(tl);
		} else {
			numContentId = (Integer) this.save(tl);
		}
		return numContentId;
	}

	public Integer SendColumnMMS(TlMmsContent tlmmscontent, String MMSJson, Integer IntColumnID,
			TlUser tlUser, String strMMSID, String realPath) throws Exception 
	{
		boolean flag = false;
		try {
			// Every step below, including the list file written by sendByFile, sits between begin
			// and end, and the catch ends the transaction with false before rethrowing.
			this.iSession.beginTransaction();
			tlmmscontent.setNumsendtype(1);
			tlmmscontent.setVc2typelist(IntColumnID.toString());
			tlmmscontent.setVc2status(getSendVc2Status(tlUser, 0, 0, false));
			
			ITlHisMmsBLL iTlHisMmsBLL = (ITlHisMmsBLL) AppContextHelp.getBean("TlHisMmsBLL");
			TlMmsHis tlmmshis = new TlMmsHis();
			
			// Editing existing content rebuilds the history record from MMSJson, clears its center
			// id and deletes the old send list so that only the new list remains. New content
			// copies the stored MMS named by strMMSID instead.
			if (tlmmscontent.getNumcontentid() != 0)
			{
				tlmmshis = iTlHisMmsBLL.updateMMS(tlmmshis, tlmmscontent, MMSJson, tlUser, realPath);
				tlmmshis.setVc2centerid(null);
				this.update(tlmmshis);
				
				iTlMmsContentDAL.deleteSendListByContentId(tlmmscontent.getNumcontentid());
			}
			else
			{
				tlmmshis = iTlHisMmsBLL.copyMMS(tlmmshis, strMMSID, tlUser, realPath);
			}
			
			// In the edit branch the center id was just set to null, so vc2content becomes null
			// there.
			tlmmscontent.setVc2content(tlmmshis.getVc2centerid());
			tlmmscontent.setNummmsid(tlmmshis.getNummmsid());
			tlmmscontent.setVc2mmstitle(tlmmshis.getVc2name());			
			// Column sends carry no numbers: the empty string counts as one row and produces an
			// empty list file.
			tlmmscontent.setNumcontentid(this.sendByFile(tlmmscontent, "", this.getUserCheckLevel(tlUser), tlUser.getNumuserid(), 0, "", "", ""));
			flag = true;
			this.iSession.endTransaction(flag);
		} catch (Exception ex) {
			flag=false;
			this.iSession.endTransaction(flag);
			throw ex;
		}
		return tlmmscontent.getNumcontentid();
	}

	public Integer SendUserGroupMMS(TlMmsContent tlmmscontent, String MMSJson, String strUserGroupIDs,
			TlUser tlUser, String strMMSID, String realPath) throws Exception 
	{
		boolean flag = false;
		try {
			this.iSession.beginTransaction();
			tlmmscontent.setNumsendtype(2);
			// The group ids stored here are the only recipient data, because sendByFile writes an
			// empty userGroupList file for type 2.
			tlmmscontent.setVc2typelist(strUserGroupIDs);
			tlmmscontent.setVc2status(getSendVc2Status(tlUser, 0, 0, false));
			
			ITlHisMmsBLL iTlHisMmsBLL = (ITlHisMmsBLL) AppContextHelp.getBean("TlHisMmsBLL");
			TlMmsHis tlmmshis = new TlMmsHis();
			
			if (tlmmscontent.getNumcontentid() != 0)
			{
				tlmmshis = iTlHisMmsBLL.updateMMS(tlmmshis, tlmmscontent, MMSJson, tlUser, realPath);
				tlmmshis.setVc2centerid(null);
				this.update(tlmmshis);
				
				iTlMmsContentDAL.deleteSendListByContentId(tlmmscontent.getNumcontentid());
			}
			else
			{
				tlmmshis = iTlHisMmsBLL.copyMMS(tlmmshis, strMMSID, tlUser, realPath);
			}
			
			tlmmscontent.setVc2content(tlmmshis.getVc2centerid());
			tlmmscontent.setNummmsid(tlmmshis.getNummmsid());
			tlmmscontent.setVc2mmstitle(tlmmshis.getVc2name());			
			tlmmscontent.setNumcontentid(this.sendByFile(tlmmscontent, "", this.getUserCheckLevel(tlUser), tlUser.getNumuserid(), 0, "", "", ""));
			
			flag = true;
			this.iSession.endTransaction(flag);
		} catch (Exception ex) {
			flag=false;
			this.iSession.endTransaction(flag);
			throw ex;
		}
		return tlmmscontent.getNumcontentid();
	}

	public Integer SendMobileListMMS(TlMmsContent tlmmscontent, String MMSJson, String strMobileList, TlUser tlUser,
			String strMMSID, String realPath) throws Exception
	{
		boolean flag = false;
		try {
			this.iSession.beginTransaction();
			tlmmscontent.setNumsendtype(3);
			tlmmscontent.setVc2status(getSendVc2Status(tlUser, 0, 0, false));
			
			ITlHisMmsBLL iTlHisMmsBLL = (ITlHisMmsBLL) AppContextHelp.getBean("TlHisMmsBLL");
			TlMmsHis tlmmshis = new TlMmsHis();
			
			if (tlmmscontent.getNumcontentid() != 0)
			{
				tlmmshis = iTlHisMmsBLL.updateMMS(tlmmshis, tlmmscontent, MMSJson, tlUser, realPath);
				tlmmshis.setVc2centerid(null);
				this.update(tlmmshis);
				
				iTlMmsContentDAL.deleteSendListByContentId(tlmmscontent.getNumcontentid());
			}
			else
			{
				tlmmshis = iTlHisMmsBLL.copyMMS(tlmmshis, strMMSID, tlUser, realPath);
			}
			
			tlmmscontent.setVc2content(tlmmshis.getVc2centerid());
			tlmmscontent.setNummmsid(tlmmshis.getNummmsid());
			tlmmscontent.setVc2mmstitle(tlmmshis.getVc2name());			
			// The mobile list may use commas or newlines. sendByFile turns commas into newlines
			// and rejects more than 1000 lines.
			tlmmscontent.setNumcontentid(this.sendByFile(tlmmscontent, strMobileList, this.getUserCheckLevel(tlUser), tlUser.getNumuserid(), 0, "", "", ""));

			flag = true;
			this.iSession.endTransaction(flag);
		} catch (Exception ex) {
			flag=false;
			this.iSession.endTransaction(flag);
			throw ex;
		}
		return tlmmscontent.getNumcontentid();
	}

	public Integer SendFileMMS(TlMmsContent tlmmscontent, String MMSJson, int filebyService, String vc2loadfilename,
			String mobilefile, String vc2clientfilename, TlUser tlUser, String strMMSID, String realPath)
			throws Exception 
	{
		boolean flag = false;
		try {
			this.iSession.beginTransaction();
			tlmmscontent.setNumsendtype(4);
			// filebyService 1 means the number file is already in the user's server temp folder
			// under vc2loadfilename. Otherwise mobilefile is a local path that is checked line by
			// line.
			tlmmscontent.setVc2status(getSendVc2Status(tlUser, 0, 0, true));
			
			ITlHisMmsBLL iTlHisMmsBLL = (ITlHisMmsBLL) AppContextHelp.getBean("TlHisMmsBLL");
			TlMmsHis tlmmshis = new TlMmsHis();
			if (tlmmscontent.getNumcontentid() != 0)
			{
				tlmmshis = iTlHisMmsBLL.updateMMS(tlmmshis, tlmmscontent, MMSJson, tlUser, realPath);
				tlmmshis.setVc2centerid(null);
				this.update(tlmmshis);
				
				iTlMmsContentDAL.deleteSendListByContentId(tlmmscontent.getNumcontentid());
			}
			else
			{
				tlmmshis = iTlHisMmsBLL.copyMMS(tlmmshis, strMMSID, tlUser, realPath);
			}
			
			tlmmscontent.setVc2content(tlmmshis.getVc2centerid());
			tlmmscontent.setNummmsid(tlmmshis.getNummmsid());
			tlmmscontent.setVc2mmstitle(tlmmshis.getVc2name());
			tlmmscontent.setNumcontentid(this.sendByFile(tlmmscontent, "", this.getUserCheckLevel(tlUser), tlUser.getNumuserid(), filebyService, vc2loadfilename, mobilefile, vc2clientfilename));			

			flag = true;
			this.iSession.endTransaction(flag);
		} catch (Exception ex) {
			flag=false;
			this.iSession.endTransaction(flag);
			throw ex;
		}
		return tlmmscontent.getNumcontentid();
	}

	public Integer SendDiyMMS(TlMmsContent tlmmscontent, String MMSJson, Integer IntOpID, String strDesc,
			int filebyService, String vc2loadfilename, String mobilefile, String vc2clientfilename, TlUser tlUser,
			String strMMSID, String realPath) throws Exception
	{
		boolean flag = false;
		try 
		{
			this.iSession.beginTransaction();
			
			tlmmscontent.setNumsendtype(5);
			// The description and operation id are kept in the reserve fields. Type 5 files must
			// use the number|[fields] line format.
			tlmmscontent.setVc2reserve(strDesc);
			tlmmscontent.setNumreserve(IntOpID);
			tlmmscontent.setVc2status(getSendVc2Status(tlUser, 0, 0, true));
			
			ITlHisMmsBLL iTlHisMmsBLL = (ITlHisMmsBLL) AppContextHelp.getBean("TlHisMmsBLL");
			TlMmsHis tlmmshis = new TlMmsHis();
			if (tlmmscontent.getNumcontentid() != 0)
			{
				tlmmshis = iTlHisMmsBLL.updateMMS(tlmmshis, tlmmscontent, MMSJson, tlUser, realPath);
				tlmmshis.setVc2centerid(null);
				this.update(tlmmshis);
				
				iTlMmsContentDAL.deleteSendListByContentId(tlmmscontent.getNumcontentid());
			}
			else
			{
				tlmmshis = iTlHisMmsBLL.copyMMS(tlmmshis, strMMSID, tlUser, realPath);
			}
			
			tlmmscontent.setVc2content(tlmmshis.getVc2centerid());
			tlmmscontent.setNummmsid(tlmmshis.getNummmsid());
			tlmmscontent.setVc2mmstitle(tlmmshis.getVc2name());			
			tlmmscontent.setNumcontentid(this.sendByFile(tlmmscontent, "", this.getUserCheckLevel(tlUser), tlUser.getNumuserid(), filebyService, vc2loadfilename, mobilefile, vc2clientfilename));

			flag = true;
			this.iSession.endTransaction(flag);
		} catch (Exception ex) {
			flag=false;
			this.iSession.endTransaction(flag);
			throw ex;
		}
		return tlmmscontent.getNumcontentid();
	}
	
	public static boolean isNumeric(String str) {
		// matches() needs the whole string to fit, so exactly 11 digits pass: "13800000000" is
		// true, while a trailing space or a twelfth digit is false.
		Pattern pattern = Pattern.compile("^[0-9]{11}");
		return pattern.matcher(str).matches();
	}

	public static boolean isDivNumric(String str) {
		// Needs 11 digits, a pipe, then bracketed text up to the end, e.g. "13800000000|[a|b]".
		Pattern pattern = Pattern.compile("^[0-9]{11}\\|\\[.*\\]$");
		return pattern.matcher(str).matches();
	}
	
	//上传彩信发送号码文件或者提交彩信使用
	public Integer sendByFile(TlMmsContent tl, String sMobile, Integer numCheck, Integer numUserId, int filebyService, String vc2loadfilename, String mobilefile, String vc2clientfilename) throws Exception 
	{
		// Stays 0 and nothing is saved when the send type fits none of the branches, e.g. 6 or 7.
		Integer numContentId = 0;
		if (filebyService == 1)
		{	
			numContentId = this.saveAndUpdateStatus(tl, numCheck, numUserId);
			// tempDir is joined straight to the user id, so any separator must be part of the
			// configured value.
			String userDir = ConfigHelper.getValueByArgs("11", "3", "tempDir") + numUserId;
			String baseFile = userDir + File.separator + vc2loadfilename;
			// The content was already saved above, so a rejected name reaches the caller's catch
			// after the save.
			if (!isInsideFolder(new File(userDir), new File(baseFile)))
			{
				throw new Exception("文件名不正确");
			}
			// Upload type 2 copies the server-side file into the list directory.
			this.uploadSendMobileFile(numContentId, numUserId, baseFile, vc2loadfilename, 2, "");
		}
		else
		{
			int sendType = tl.getNumsendtype();
			if (sendType == 4 || sendType == 5) // 上传号码文件，正确为11位手机号码|可选字段[可选字段一|可选字段二|……]
			{
				File file = new File(mobilefile);
				// File.length returns 0 for a missing file, so a wrong path is reported as an
				// empty file.
				if (file.length() <= 0)
				{
					throw new Exception("文件不能为空");
				}
				
				// 4194304 bytes is 4 × 1024 × 1024.
				int fileLength = 4194304; // 上传文件大小上限为4194304
				
				if (file.length() > fileLength) {
					throw new Exception("文件大于4M");
				}
				
				// Reads with the platform default charset. Each line must pass, so a blank line in
				// the middle fails both patterns.
				BufferedReader inStream = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
				String s = "";
				while ((s = inStream.readLine()) != null) {
					if (s.length() > 4000) {
						// There is no try/finally, so the reader is closed by hand before each
						// throw.
						inStream.close();
						throw new Exception("上传文件中每行数据长度不能超过4000");
					}
					boolean validate = false;
					if (sendType == 4) {
						validate = !isNumeric(s);
					} else if (sendType == 5) {
						validate = !isDivNumric(s);
					}
					if (validate) {
						inStream.close();
						throw new Exception("上传文件中手机号码格式不正确");
					}
				}
				inStream.close();
				// Saving happens only after the whole file has passed, and upload type 1 copies
				// the client-side file.
				numContentId = this.saveAndUpdateStatus(tl, numCheck, numUserId);
				this.uploadSendMobileFile(numContentId, numUserId, mobilefile, vc2clientfilename, 1, "");
			}
			else if (sendType == 1 || sendType == 3 || sendType == 8) // 栏目||群发||测试
			{
				if (sendType != 8)
				{
					// Commas become newlines so "a,b" counts as 2 rows. Type 8 lists are counted
					// as given.
					if(sMobile.indexOf(",")>-1)
					{
						sMobile = sMobile.replace(",", "\n");
					}
				}
				
				int rowNumber = this.queryMobileNumber(sMobile);
				// 1000 lines pass, while 1001 throw before anything is saved.
				if (rowNumber > 1000)
				{
					throw new Exception("手机号码不能大于1000行");
				}
				numContentId = this.saveAndUpdateStatus(tl, numCheck, numUserId);
				// Upload type 0 writes sMobile as the file body, and baseFile is not read.
				this.uploadSendMobileFile(numContentId, numUserId, "mobileList", "mobileList", 0, sMobile);
			}
			else if (sendType == 2) // 发送给用户组
			{
				numContentId = this.saveAndUpdateStatus(tl, numCheck, numUserId);
				this.uploadSendMobileFile(numContentId, numUserId, "mobileList", "userGroupList", 0, "");
			}
		}
		
		return numContentId;
	}
	
	private static boolean isInsideFolder(File folder, File file) throws IOException {
		// Canonical paths resolve ".." and links before the comparison. The added trailing
		// separator stops folder /tmp/5 from accepting /tmp/50/a.txt.
		String base = folder.getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}
	
	public void uploadSendMobileFile(Integer numContentId, Integer numUserId, String baseFile, String fileName, Integer sendType, String sMobile) throws Exception {
		// The name joins content id, user id, upload type, timestamp, a 4-digit random part and
		// fileName with underscores, e.g. 7_3_0_<time>_<rand>_mobileList.
		String newFileName = StringFormat.format("{0}_{1}_{2}_{3}_{4}_{5}", new Object[]{numContentId, numUserId, sendType, DateFormat.dateFormat(new Date(), "yyyyMMddhhmmss"), NumberFormatUtil.getRandom(4), fileName});
		FileOperate fo = new FileOperate();
		// Every ".txt" in the name is removed before ".txt.tmp" is added, so "list.txt" ends as
		// "..._list.txt.tmp" and not "...txt.txt.tmp".
		String filePath = ConfigHelper.getValueByArgs("11", "1", "mMSListUpDir") + newFileName.replace(".txt", "") + ".txt.tmp";
		if (sendType == 0) {
			fo.newFile(filePath, sMobile);
		} else {
			// The copy uses the JVM file.encoding property as its encoding.
			fo.copyFile(baseFile, filePath, System.getProperty("file.encoding"));
		}
		// FileRename is given ".tmp" and "" once the body is fully written.
		fo.FileRename(filePath, ".tmp", "");
	}
	
	/**
	 * Test sends are pre-approved: status -99, state 2, both checks by the sender, reason text
	 * set, priority 3 and an end time one day after now. The send type is not set here and comes
	 * from the caller's content.
	 */
	public Integer SendTestMMS(TlMmsContent tlmmscontent, String strMMSJson, String strMobileList, TlUser tlUser, Integer intType, String realPath) throws Exception 
	{
		boolean flag = false;
		ObjectMapper mapper = new ObjectMapper();
		Map map = new HashMap();

		String strMMSID = "";
		try {
			map = mapper.readValue(strMMSJson, Map.class);
			// A missing nummmsid or vc2name key makes toString throw before the transaction
			// begins, and that exception also goes to the catch.
			strMMSID = map.get("nummmsid").toString();
			String strTitle = map.get("vc2name").toString();
			
			this.iSession.beginTransaction();
			tlmmscontent.setVc2status(-99);
			tlmmscontent.setDatsend(new Date());
			Date date = new Date();
			// 24 × 60 × 60 × 1000 = 86,400,000 ms fits in an int, so this adds one day.
			date.setTime(date.getTime() + 24 * 60 * 60 * 1000);
			tlmmscontent.setDatendtime(date);
			tlmmscontent.setNumpriority(3);
			tlmmscontent.setDatcheck1(new Date());
			tlmmscontent.setDatcheck2(new Date());
			tlmmscontent.setNumcheck1id(tlUser.getNumuserid());
			tlmmscontent.setNumcheck2id(tlUser.getNumuserid());
			tlmmscontent.setNumchecktype(0);
			tlmmscontent.setVc2reason("审核通过");
			tlmmscontent.setNumstate(2);
			
			ITlHisMmsBLL iTlHisMmsBLL = (ITlHisMmsBLL) AppContextHelp.getBean("TlHisMmsBLL");
			TlMmsHis tlmmshis = new TlMmsHis();
			// Type 1 copies the stored MMS. Any other value takes the id and title from the JSON
			// and rebuilds the history record, which clears its center id.
			if (intType == 1) {
				tlmmshis = iTlHisMmsBLL.copyMMS(tlmmshis, strMMSID, tlUser, realPath);
				
				tlmmscontent.setNummmsid(tlmmshis.getNummmsid());
				tlmmscontent.setVc2mmstitle(tlmmshis.getVc2name());	
			} 
			else 
			{
				tlmmscontent.setNummmsid(Integer.parseInt(strMMSID));
				tlmmscontent.setVc2mmstitle(strTitle);
				
				tlmmshis = iTlHisMmsBLL.updateMMS(tlmmshis, tlmmscontent, strMMSJson, tlUser, realPath);
				tlmmshis.setVc2centerid(null);
				this.update(tlmmshis);
			}
			
			tlmmscontent.setVc2content(tlmmshis.getVc2centerid());
			// A check level of 0 makes saveAndUpdateStatus keep the content approved.
			tlmmscontent.setNumcontentid(this.sendByFile(tlmmscontent, strMobileList, 0, tlUser.getNumuserid(), 0, "", "", ""));
			flag = true;
			this.iSession.endTransaction(flag);
		} catch (Exception ex) {
			flag=false;
			this.iSession.endTransaction(flag);
			throw ex;
		}
		return tlmmscontent.getNumcontentid();
	}
    
    public void deleteByContentID(String contentid) throws Exception {
    	// Deletion goes straight to the DAL, outside any transaction opened in this class.
    	iTlMmsContentDAL.deleteByContentID(contentid);
	}
	
	public List queryMMSSendObject(String numContentId) throws Exception {
		// The id is passed to the DAL as a string, unlike queryDetailByContentId.
		return iTlMmsContentDAL.queryMMSSendObject(numContentId);
	}
	
	public List queryDetailByContentId(Integer contentId, Integer successType) throws Exception {
		// successType is passed to the DAL unchanged.
		return iTlMmsContentDAL.queryDetailByContentId(contentId, successType);
	}
}
