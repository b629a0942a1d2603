/*
 * Prepares, checks and stores outgoing MMS send jobs. Each of the five Send*MMS entry points tags
 * the content record with a send type from 1 to 5 and gets its status from getSendVc2Status.
 * Inside one transaction on the shared iSession, each then updates or copies an MMS history record
 * and copies its id, title and center id onto the content. It then calls sendByFile, which saves
 * the record through saveAndUpdateStatus and writes the recipient list to a file through
 * uploadSendMobileFile. SendTestMMS follows the same path with fixed approval fields, and
 * initalize must run before any method that uses the DAL.
 */
package com.altaza.business.bll.mms;

import com.altaza.business.ibll.mms.ITlHisMmsBLL;
import com.altaza.business.ibll.mms.ITlMmsContentBLL;
import com.altaza.business.idal.mms.ITlMmsContentDAL;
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
	 * Set by initalize and also stored in the inherited mainDAL field; it stays null until
	 * initalize runs.
	 */
	ITlMmsContentDAL iTlMmsContentDAL;
	/**
	 * Read and parsed once, when the instance is built, so a non-numeric config value makes
	 * construction fail with NumberFormatException; both this value and its negation are written
	 * as vc2status codes.
	 */
	private final int mmsStatus = Integer.parseInt(ConfigHelper.getValueByArgs("11", "smsAndMmsStatus", "status"));
	public void initalize() {
		iTlMmsContentDAL = (ITlMmsContentDAL) ctx.getBean("TlMmsContentDAO");
		mainDAL = iTlMmsContentDAL;
	}
    /**
     * 查询待审彩信
     */
	public Page queryMMSCheckByArgs(Long start, Long limit,
			Object... args) throws Exception {
		return iTlMmsContentDAL.queryMMSCheckByArgs(start, limit, args);
	}

	/**
	 * With numContentId 0, which every Send*MMS call passes together with decTarget 0, the result
	 * is -mmsStatus when the user's check level equals decTarget and 1 otherwise, so a user at
	 * level 0 gets -mmsStatus. With an existing id, the owner's level is compared instead; on a
	 * match a stored status of 1 becomes mmsStatus and any other stored status is kept.
	 */
	public Integer getSendVc2Status(TlUser tlUser,Integer decTarget,Integer numContentId,boolean isFile) throws Exception {
		Integer decReturn = 1;
		if(numContentId == 0){
			Integer numLevel = getUserCheckLevel(tlUser);
			// Both Integers are unboxed here, so a null check level throws NullPointerException.
			if(decTarget - numLevel == 0){
				decReturn = -mmsStatus;
			}
		}else{
			
			TlMmsContent tlMmsContent = (TlMmsContent)this.queryByID(TlMmsContent.class, numContentId);
			TlUser _tlUser = (TlUser)this.queryByID(TlUser.class, tlMmsContent.getNumuserid());
			Integer _level = getUserCheckLevel(_tlUser);
			if(decTarget - _level == 0){
				if(tlMmsContent.getVc2status() == 1){
					decReturn = mmsStatus;
				}else{
					decReturn = tlMmsContent.getVc2status();
				}
			}
		}
		return decReturn;
	}
	/**
	 * 取实际用户审核级别
	 * @param tlUser
	 * @return
	 * @throws Exception
	 */
	public Integer getUserCheckLevel(TlUser tlUser) throws Exception{
		// Config value "0" selects the user's own level; any other value selects one system-wide
		// level parsed from config for every user.
		if(ConfigHelper.getValueByArgs("11", "2", "isUserLevelConfig").equals("0")){
			return tlUser.getNumchecklevle();
		}else{
			return Integer.parseInt(ConfigHelper.getValueByArgs("11", "2", "systemLevelConfig"));
		}
	}
	/**
	 * 查询手机号码
	 */
	public int queryMobileNumber(String sMobile) throws Exception {
		int rowNumber = 0;
		// String.split drops trailing empty strings, so "a\nb\n" counts 2, while an empty string
		// still counts 1.
		String array[]=sMobile.split("\n");
		rowNumber = array.length;
		
		return rowNumber;
	}
	/**
	 * A numState of 0 marks both check steps as done by numUserId and sets state 2; any other
	 * value sets state 0. Callers pass the user's check level here, and SendTestMMS passes 0.
	 */
	public Integer saveAndUpdateStatus(TlMmsContent tl,Integer numState,Integer numUserId) throws Exception{
		if(numState == 0){
			tl.setNumcheck1id(numUserId);
			tl.setDatcheck1(new Date());
			tl.setNumcheck2id(numUserId);
			tl.setDatcheck2(new Date());
			tl.setNumstate(2);
		}else{
			tl.setNumstate(0);
		}
		Integer numContentId = null;
		// A content id of 0 means a new record, and save returns the generated id; a null id would
		// throw on unboxing.
		if(tl.getNumcontentid()!=0){
			numContentId = tl.getNumcontentid();
			this.update(tl);
		}else{
			numContentId = (Integer)this.save(tl);
		}
		
		return numContentId;
	}
	/*
	 * 栏目群彩信下发功能
	 */
	public Integer SendColumnMMS(TlMmsContent tlmmscontent,String MMSJson,Integer IntColumnID,TlUser tlUser,String strMMSID,String realPath) throws Exception {
		boolean flag = false;
		try {
			// The history update, the send-list deletion and the content save all run in this one
			// transaction; any exception ends it with false and is rethrown to the caller.
			iSession.beginTransaction();
			tlmmscontent.setNumsendtype(1);
			tlmmscontent.setVc2typelist(IntColumnID.toString());
			// Type 1 stores the single column id as the type list.
			tlmmscontent.setVc2status(getSendVc2Status(tlUser, 0, 0, false));
			ITlHisMmsBLL iTlHisMmsBLL = (ITlHisMmsBLL)AppContextHelp.getBean("TlHisMmsBLL");
			TlMmsHis tlmmshis = new TlMmsHis();
			// An existing content gets its history updated from MMSJson, that record's center id
			// cleared and saved, and its old send-list rows deleted before a new list is written.
			// A new content instead copies the history from strMMSID.
			if(tlmmscontent.getNumcontentid()!=0){
				tlmmshis = iTlHisMmsBLL.updateMMS(tlmmshis, tlmmscontent, MMSJson,tlUser,realPath);
				tlmmshis.setVc2centerid(null);
				this.update(tlmmshis);
				iTlMmsContentDAL.deleteSendListByContentId(tlmmscontent.getNumcontentid());			
			}else{
				tlmmshis = iTlHisMmsBLL.copyMMS(tlmmshis, strMMSID,tlUser,realPath);
			}
			// These fields come from the history record, so the history step has to finish before
			// sendByFile saves the content.
			tlmmscontent.setVc2content(tlmmshis.getVc2centerid());
			tlmmscontent.setNummmsid(tlmmshis.getNummmsid());
			tlmmscontent.setVc2mmstitle(tlmmshis.getVc2name());
			// An empty mobile string still passes the 1000-line check and writes a list file with
			// empty content.
			tlmmscontent.setNumcontentid(this.sendByFile(tlmmscontent, "",this.getUserCheckLevel(tlUser),tlUser.getNumuserid(),0,"",  "", ""));
	
			flag = true;
			iSession.endTransaction(flag);
		}catch(Exception ex){
			flag = false;
			iSession.endTransaction(flag);
			throw ex;
		}
		return tlmmscontent.getNumcontentid();
	}

	/*
	 * 分组彩信下发功能
	 */
	public Integer SendUserGroupMMS(TlMmsContent tlmmscontent,String MMSJson,String strUserGroupIDs,TlUser tlUser,String strMMSID,String realPath) throws Exception {
		boolean flag = false;
		try {
			iSession.beginTransaction();
			// Type 2 keeps the group ids in the type list; sendByFile then writes an empty list
			// file named userGroupList.
			tlmmscontent.setNumsendtype(2);
			tlmmscontent.setVc2typelist(strUserGroupIDs);
			tlmmscontent.setVc2status(getSendVc2Status(tlUser, 0, 0, false));
			ITlHisMmsBLL iTlHisMmsBLL = (ITlHisMmsBLL)AppContextHelp.getBean("TlHisMmsBLL");
			TlMmsHis tlmmshis = new TlMmsHis();
			if(tlmmscontent.getNumcontentid()!=0){
				tlmmshis = iTlHisMmsBLL.updateMMS(tlmmshis, tlmmscontent, MMSJson,tlUser,realPath);
				tlmmshis.setVc2centerid(null);
				this.update(tlmmshis);
				iTlMmsContentDAL.deleteSendListByContentId(tlmmscontent.getNumcontentid());			
			}else{
				tlmmshis = iTlHisMmsBLL.copyMMS(tlmmshis, strMMSID,tlUser,realPath);
			}
			tlmmscontent.setVc2content(tlmmshis.getVc2centerid());
			tlmmscontent.setNummmsid(tlmmshis.getNummmsid());
			tlmmscontent.setVc2mmstitle(tlmmshis.getVc2name());
			tlmmscontent.setNumcontentid(this.sendByFile(tlmmscontent, "",this.getUserCheckLevel(tlUser),tlUser.getNumuserid(),0, "", "", ""));
	
			flag = true;
			iSession.endTransaction(flag);
		}catch(Exception ex){
			flag = false;
			iSession.endTransaction(flag);
			throw ex;
		}
		return tlmmscontent.getNumcontentid();	
	}

	/*
	 * 列表彩信下发功能
	 */
	public Integer SendMobileListMMS(TlMmsContent tlmmscontent,String MMSJson,
			String strMobileList,TlUser tlUser,String strMMSID,String realPath) throws Exception {
		boolean flag = false;
		try {
			iSession.beginTransaction();
			// Type 3 sets no type list; strMobileList goes to sendByFile, where commas become
			// newlines and more than 1000 lines is rejected.
			tlmmscontent.setNumsendtype(3);
			tlmmscontent.setVc2status(getSendVc2Status(tlUser, 0, 0, false));
			ITlHisMmsBLL iTlHisMmsBLL = (ITlHisMmsBLL)AppContextHelp.getBean("TlHisMmsBLL");
			TlMmsHis tlmmshis = new TlMmsHis();
			if(tlmmscontent.getNumcontentid()!=0){
				tlmmshis = iTlHisMmsBLL.updateMMS(tlmmshis, tlmmscontent, MMSJson,tlUser,realPath);
				tlmmshis.setVc2centerid(null);
				this.update(tlmmshis);
				iTlMmsContentDAL.deleteSendListByContentId(tlmmscontent.getNumcontentid());			
			}else{
				tlmmshis = iTlHisMmsBLL.copyMMS(tlmmshis, strMMSID,tlUser,realPath);
			}
			tlmmscontent.setVc2content(tlmmshis.getVc2centerid());
			tlmmscontent.setNummmsid(tlmmshis.getNummmsid());
			tlmmscontent.setVc2mmstitle(tlmmshis.getVc2name());
			tlmmscontent.setNumcontentid(this.sendByFile(tlmmscontent, strMobileList,this.getUserCheckLevel(tlUser),tlUser.getNumuserid(),0, "", "", ""));
	
			flag = true;
			iSession.endTransaction(flag);
		}catch(Exception ex){
			flag = false;
			iSession.endTransaction(flag);
			throw ex;
		}
		return tlmmscontent.getNumcontentid();
	}

	/*
	 * 文件彩信下发功能
	 */
	public Integer SendFileMMS(TlMmsContent tlmmscontent,String MMSJson,int filebyService,String vc2loadfilename,String mobilefile,String vc2clientfilename,TlUser tlUser,String strMMSID,String realPath) throws Exception {
		boolean flag = false;
		try {
			iSession.beginTransaction();
			// Type 4 either copies a file already on the server (filebyService 1) or checks
			// mobilefile line by line for 11-digit numbers.
			tlmmscontent.setNumsendtype(4);
			tlmmscontent.setVc2status(getSendVc2Status(tlUser, 0, 0, true));
			ITlHisMmsBLL iTlHisMmsBLL = (ITlHisMmsBLL)AppContextHelp.getBean("TlHisMmsBLL");
			TlMmsHis tlmmshis = new TlMmsHis();
			if(tlmmscontent.getNumcontentid()!=0){
				tlmmshis = iTlHisMmsBLL.updateMMS(tlmmshis, tlmmscontent, MMSJson,tlUser,realPath);
				tlmmshis.setVc2centerid(null);
				this.update(tlmmshis);
				iTlMmsContentDAL.deleteSendListByContentId(tlmmscontent.getNumcontentid());			
			}else{
				tlmmshis = iTlHisMmsBLL.copyMMS(tlmmshis, strMMSID,tlUser,realPath);
			}
			tlmmscontent.setVc2content(tlmmshis.getVc2centerid());
			tlmmscontent.setNummmsid(tlmmshis.getNummmsid());
			tlmmscontent.setVc2mmstitle(tlmmshis.getVc2name());
			tlmmscontent.setNumcontentid(this.sendByFile(tlmmscontent, "",this.getUserCheckLevel(tlUser),tlUser.getNumuserid(),filebyService, vc2loadfilename,  mobilefile, vc2clientfilename));
	
			flag = true;
			iSession.endTransaction(flag);
		}catch(Exception ex){
			flag = false;
			iSession.endTransaction(flag);
			throw ex;
		}
		return tlmmscontent.getNumcontentid();
	}

	/*
	 * 客户自定义彩信下发功能
	 */
	public Integer SendDiyMMS(TlMmsContent tlmmscontent,String MMSJson,Integer IntOpID, String strDesc,int filebyService,String vc2loadfilename,
			String mobilefile,String vc2clientfilename,TlUser tlUser,String strMMSID,String realPath) throws Exception {
		boolean flag = false;
		try {
			iSession.beginTransaction();
			// Type 5 keeps the description and op id in the reserve fields; each file line must
			// match isDivNumric.
			tlmmscontent.setNumsendtype(5);
			tlmmscontent.setVc2reserve(strDesc);
			tlmmscontent.setNumreserve(IntOpID);
			tlmmscontent.setVc2status(getSendVc2Status(tlUser, 0, 0, true));
			ITlHisMmsBLL iTlHisMmsBLL = (ITlHisMmsBLL)AppContextHelp.getBean("TlHisMmsBLL");
			TlMmsHis tlmmshis = new TlMmsHis();
			if(tlmmscontent.getNumcontentid()!=0){
				tlmmshis = iTlHisMmsBLL.updateMMS(tlmmshis, tlmmscontent, MMSJson,tlUser,realPath);
				tlmmshis.setVc2centerid(null);
				this.update(tlmmshis);
				iTlMmsContentDAL.deleteSendListByContentId(tlmmscontent.getNumcontentid());			
			}else{
				tlmmshis = iTlHisMmsBLL.copyMMS(tlmmshis, strMMSID,tlUser,realPath);
			}
			tlmmscontent.setVc2content(tlmmshis.getVc2centerid());
			tlmmscontent.setNummmsid(tlmmshis.getNummmsid());
			tlmmscontent.setVc2mmstitle(tlmmshis.getVc2name());
			tlmmscontent.setNumcontentid(this.sendByFile(tlmmscontent, "",this.getUserCheckLevel(tlUser),tlUser.getNumuserid(),filebyService, vc2loadfilename,  mobilefile, vc2clientfilename));
	
			flag = true;
			iSession.endTransaction(flag);
		}catch(Exception ex){
			flag = false;
			iSession.endTransaction(flag);
			throw ex;
		}
		return tlmmscontent.getNumcontentid();
	}
	
    public static boolean isNumeric(String str){
    	 // matches() must cover the whole string, so "12345678901" passes but "12345678901 " or a
    	 // 12-digit string fails; the pattern is compiled again on every call.
    	 Pattern pattern = Pattern.compile("^[0-9]{11}"); 
    	 return pattern.matcher(str).matches();
    }
    public static boolean isDivNumric(String str){
   	 // Needs 11 digits, a pipe and bracketed text that ends the line, so "12345678901|[x]" passes.
   	 Pattern pattern = Pattern.compile("^[0-9]{11}\\|\\[.*\\]$"); 
   	 return pattern.matcher(str).matches();
   }
	/**
	 * 发送消息
	 */
	public Integer sendByFile(TlMmsContent tl, String sMobile,
			Integer numCheck, Integer numUserId, int filebyService,String vc2loadfilename,String mobilefile,String vc2clientfilename) throws Exception {
		Integer numContentId = 0;
		// In this branch the record is saved before the path is checked, and a bad path throws
		// into the caller's transaction handler.
		if(filebyService == 1){
			numContentId = this.saveAndUpdateStatus(tl, numCheck, numUserId);
			// The user id is appended without a separator, so the configured tempDir has to end
			// with one.
			String userDir = ConfigHelper.getValueByArgs("11", "3", "tempDir")+ numUserId;
			String baseFile = userDir + File.separator
			+ vc2loadfilename;
			// Rejects names such as "../other.txt" that resolve outside the user's own directory.
			if(!isInsideDir(new File(userDir), new File(baseFile))){
				throw new Exception("文件路径不正确");
			}
			uploadSendMobileFile(numContentId, numUserId, baseFile,vc2loadfilename, 2,"");
		}else{
			int sendType = tl.getNumsendtype();
			if (sendType == 4 || sendType == 5)// 上传文件
			{

				File file = new File(mobilefile);
				// File.length returns 0 for a missing file, so a missing file is also reported as
				// empty.
				if(file.length() <= 0){
					throw new Exception("文件不能为空");
				}
				// 4 MiB, that is 4,194,304 bytes.
				int fileLength = 1024 * 1024 * 4;

				if(file.length() > fileLength ){
					throw new Exception("文件大于4M");
				}
				// Lines are decoded with the platform default charset and closed by hand on each
				// rejection and after the loop.
				BufferedReader inStream = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
				String s = "";
				while ((s = inStream.readLine()) != null) {
					if(s.length() > 4000){
						 inStream.close();
						 throw new Exception("上传文件中每行数据长度不能超过4000");
					}
					boolean validate = false;
					if( sendType == 4){
						validate = !this.isNumeric(s);
					}else if( sendType == 5){
						validate = !this.isDivNumric(s);
					}
					if(validate){
						inStream.close();
						throw new Exception("上传文件中手机号码格式不正确");
					}
	
				}
				inStream.close();
				// The record is saved only after every line of the file has passed.
				numContentId = this.saveAndUpdateStatus(tl, numCheck, numUserId);
				uploadSendMobileFile(numContentId, numUserId, mobilefile,vc2clientfilename, 1,"");
			} else if (sendType == 1 || sendType == 3 || sendType == 8) {// 栏目及列表
				// Types 1 and 3 accept comma-separated numbers by turning each comma into a
				// newline; type 8 lists are used as given.
				if ( sendType != 8 &&sMobile.indexOf(",")>-1){
					sMobile = sMobile.replace(",", "\n");
				}
				int rowNumber = this.queryMobileNumber(sMobile);
				// 1000 lines are allowed, and 1001 are rejected before anything is saved.
				if (rowNumber>1000){
					throw new Exception("手机号码不能大于1000行");
				}else{
					numContentId = this.saveAndUpdateStatus(tl, numCheck, numUserId);
					uploadSendMobileFile(numContentId, numUserId, "mobileList",
						"mobileList", 0,sMobile);	
				}
	
			} else if (sendType == 2) {
					// Any send type not handled in this chain leaves numContentId at 0 and saves
					// nothing.
					numContentId = this.saveAndUpdateStatus(tl, numCheck, numUserId);
					uploadSendMobileFile(numContentId, numUserId, "mobileList",
							"userGroupList", 0,"");
				
			}
		}		
		
		return numContentId;
	}
	private static boolean isInsideDir(File dir, File file) throws IOException {
		// Canonical paths resolve ".." and symbolic links; the added trailing separator stops
		// "/tmp/12" from matching a file under "/tmp/123".
		String dirPath = dir.getCanonicalPath();
		if (!dirPath.endsWith(File.separator)) {
			dirPath = dirPath + File.separator;
		}
		return file.getCanonicalPath().startsWith(dirPath);
	}
	/**
	 * 上传发送手机号文件
	 * @param numContentId
	 * @param numUserId
	 * @param baseFile
	 * @param fileName
	 * @throws Exception
	 */
	public void uploadSendMobileFile(Integer numContentId, Integer numUserId,
			String baseFile, String fileName, Integer sendType,String sMobile)
			throws Exception {
		// The name is contentId_userId_sendType_timestamp_random_fileName; "hh" is a 12-hour
		// clock, so only the 4-digit random part separates jobs whose times are twelve hours
		// apart.
		String newFileName = StringFormat.format("{0}_{1}_{2}_{3}_{4}_{5}",
				new Object[]{numContentId, numUserId, sendType, DateFormat
						.dateFormat(new Date(), "yyyyMMddhhmmss"),
				NumberFormatUtil.getRandom(4), fileName});
		FileOperate fo = new FileOperate();
		String filePath = ConfigHelper.getValueByArgs("11", "1", "mMSListUpDir")
				+ newFileName.replace(".txt", "") + ".txt.tmp";
		// Code 0 writes the sMobile text itself; codes 1 and 2 copy baseFile using the JVM's
		// file.encoding.
		if(sendType==0){
			fo.newFile(filePath, sMobile);
		}else{
			fo.copyFile(baseFile, filePath,System.getProperty("file.encoding"));
		}
		// Stripping ".tmp" only after the write or copy means the final .txt file name appears
		// only once its content is complete.
		fo.FileRename(filePath, ".tmp", "");
	}
	/**
	 * 发送彩信在线测试
	 */
	public Integer SendTestMMS(TlMmsContent tlmmscontent,String strMMSJson,String strMobileList,TlUser tlUser,Integer intType,String realPath) throws Exception {
		ObjectMapper mapper = new ObjectMapper();
		Map<Object, Object> map = new HashMap<Object, Object>();
		String strMMSID = "";
		
		boolean flag = false;
		try {
			// The JSON must hold nummmsid and vc2name; if either is missing, the toString call
			// throws before the transaction begins.
			map = mapper.readValue(strMMSJson, Map.class);
			strMMSID = map.get("nummmsid").toString();
			String strTitle = map.get("vc2name").toString();
			
			iSession.beginTransaction();
			// A test send is stored as already approved: status -mmsStatus, both checks by the
			// sender, state 2, and an end time 86,400,000 ms (one day) after now.
			tlmmscontent.setVc2status(-mmsStatus);
			tlmmscontent.setDatsend(new Date());
			Date date = new Date();
			date.setTime(date.getTime()+24*60*60*1000);
			tlmmscontent.setDatendtime(date);
			tlmmscontent.setNumpriority(3);
			tlmmscontent.setDatcheck1(new Date());
			tlmmscontent.setDatcheck2(new Date());
			tlmmscontent.setNumcheck1id(tlUser.getNumuserid());
			tlmmscontent.setNumcheck2id(tlUser.getNumuserid());
			tlmmscontent.setNumchecktype(0);
			tlmmscontent.setVc2reason("审核通过");
			tlmmscontent.setNumstate(2);
			ITlHisMmsBLL iTlHisMmsBLL = (ITlHisMmsBLL)AppContextHelp.getBean("TlHisMmsBLL");
			TlMmsHis tlmmshis = new TlMmsHis();
			// intType 1 copies the history from the MMS id; any other value takes the id and title
			// from the JSON and updates the history from it.
			if(intType==1){
				tlmmshis = iTlHisMmsBLL.copyMMS(tlmmshis, strMMSID,tlUser,realPath);
				
				tlmmscontent.setNummmsid(tlmmshis.getNummmsid());
				tlmmscontent.setVc2mmstitle(tlmmshis.getVc2name());
			}else{
				tlmmscontent.setNummmsid(Integer.parseInt(strMMSID));
				tlmmscontent.setVc2mmstitle(strTitle);
				tlmmshis = iTlHisMmsBLL.updateMMS(tlmmshis, tlmmscontent, strMMSJson,tlUser,realPath);
				tlmmshis.setVc2centerid(null);
				this.update(tlmmshis);
			}
			tlmmscontent.setVc2content(tlmmshis.getVc2centerid());
			
			// numCheck 0 makes saveAndUpdateStatus again mark the content as checked with state 2;
			// the list handling follows whatever numsendtype the caller set.
			tlmmscontent.setNumcontentid(this.sendByFile(tlmmscontent, strMobileList,0,tlUser.getNumuserid(),0,"",  "", ""));
	
			flag = true;
			iSession.endTransaction(flag);
		}catch(Exception ex){
			flag = false;
			iSession.endTransaction(flag);
			throw ex;
		}
		return tlmmscontent.getNumcontentid();
	}
	public void deleteByContentID(String contentid) throws Exception{
		iTlMmsContentDAL.deleteByContentID(contentid);
	}
	public List queryMMSSendObject(String numContentId) throws Exception{
		return iTlMmsContentDAL.queryMMSSendObject(numContentId);
	}
	/**
	 * Both arguments go unchanged to the DAL, which decides what successType filters.
	 */
	public List queryDetailByContentId(Integer contentId, Integer successType) throws Exception{
		return iTlMmsContentDAL.queryDetailByContentId(contentId, successType);
	}
}
