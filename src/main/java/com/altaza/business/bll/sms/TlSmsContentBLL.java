/*
 * Handles SMS content for sending and approval. sendSms opens a transaction and clears any earlier
 * send list. It then calls sendByFile, which checks the recipient source, saves or updates the
 * content through saveAndUpdateStatus, and writes the recipient list as a file in the configured
 * upload directory via uploadSendMobileFile. smsCheck moves a saved message through approval,
 * using getSendVc2Status and getUserCheckLevel to compare the reviewer's level with the creator's,
 * and on rejection strips the creator's signature from the text. The remaining methods pass
 * queries and updates straight to the DAO bean looked up in initalize, which must run before any
 * of them.
 */
package com.altaza.business.bll.sms;

import com.altaza.business.ibll.sms.ITlSmsContentBLL;
import com.altaza.business.idal.sms.ITlSmsContentDAL;
import com.altaza.business.model.sms.TlSmsContent;
import com.altaza.common.base.BaseBLL;
import com.altaza.common.common.model.Page;
import com.altaza.common.common.model.TlUser;
import com.altaza.common.common.util.ConfigHelper;
import com.altaza.common.common.util.DateFormat;
import com.altaza.common.common.util.FileOperate;
import com.altaza.common.common.util.NumberFormatUtil;
import com.altaza.common.common.util.StringFormat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public class TlSmsContentBLL extends BaseBLL implements
		ITlSmsContentBLL {

	/**
	 * DAO fetched from ctx in initalize; it stays null until then.
	 */
	ITlSmsContentDAL iTlSmsContentDAL;
	/**
	 * Read from configuration once per instance, so a non-numeric entry makes construction fail
	 * with NumberFormatException. Approval stores this value, or its negation for new content, as
	 * vc2status.
	 */
	private final int smsStatus = Integer.parseInt(ConfigHelper.getValueByArgs("11", "smsAndMmsStatus", "status"));

	@Override
	public void initalize() {
		// The same bean is also stored as the inherited mainDAL, so both references point at one
		// object.
		iTlSmsContentDAL = (ITlSmsContentDAL) ctx
				.getBean("TlSmsContentDAO");
		this.mainDAL = this.iTlSmsContentDAL;
	}

	/**
	 * 判断发送参数
	 *
	 * @param tlUser       创建者
	 * @param decTarget    传入状态
	 * @param numContentId 短信Id
	 * @param isFile       是否文件
	 * @return 得到的状态值
	 * @throws Exception
	 */
	@Override
	public Integer getSendVc2Status(TlUser tlUser, Integer decTarget, Integer numContentId, boolean isFile)
			throws Exception {
		// Result stays 1 whenever decTarget differs from the relevant check level. For new content
		// (id 0), a match gives -smsStatus whether or not isFile is set. For saved content, a
		// match gives smsStatus if its status is still 1, else its current status. Example:
		// smsStatus 5, stored status 1, creator level 2 and decTarget 2 give 5, while decTarget 1
		// gives 1. numContentId must not be null, because comparing it with 0 unboxes it.
		Integer decReturn = 1;
		if (numContentId == 0) {
			Integer numLevel = getUserCheckLevel(tlUser);
			// 创建者的审核级别与传入的状态值相等
			if (decTarget - numLevel == 0) {
				if (isFile) {
					decReturn = -smsStatus;
				} else {
					decReturn = -smsStatus;
				}
			}
		} else {
			// 取得短信对象
			TlSmsContent tlSmsContent = (TlSmsContent) queryByID(TlSmsContent.class, numContentId);
			// 根据创建者id得到创建者信息
			TlUser _tlUser = (TlUser) queryByID(TlUser.class,
					tlSmsContent.getNumcreaterid());
			// 得到创建者的审批级别
			Integer _level = getUserCheckLevel(_tlUser);
			// 当前传入的值与创建者的级别相等
			if (decTarget - _level == 0) {
				// 短信状态为1
				if (tlSmsContent.getVc2status() == 1) {
					decReturn = smsStatus;
				} else {
					decReturn = tlSmsContent.getVc2status();
				}
			}
		}
		return decReturn;
	}

	/**
	 * 得到用户的审核级别
	 */
	@Override
	public Integer getUserCheckLevel(TlUser tlUser) throws Exception {
		// A config value of "0" means the user's own check level. Anything else means one
		// system-wide level parsed from configuration, and then tlUser is never read.
		if (ConfigHelper.getValueByArgs("11", "2", "isUserLevelConfig")
				.equals("0")) {
			return tlUser.getNumchecklevle();
		} else {
			return Integer.parseInt(ConfigHelper.getValueByArgs("11",
					"2", "systemLevelConfig"));
		}
	}

	@Override
	public int updateRefTime(Integer numTemplateId) throws Exception {
		return this.iTlSmsContentDAL.updateRefTime(numTemplateId);
	}

	// 模糊查询短信内容
	@Override
	public Page FuzzyQuerySMSContentByName(Long start, Long limit,
			Object... args) throws Exception {
		return this.iTlSmsContentDAL.FuzzyQuerySMSContentByName(start,
				limit, args);
	}

	/**
	 * 计算手机号码数量
	 *
	 * @param sMobile 以换行分隔的号码
	 * @return 行数
	 * @throws Exception
	 */
	@Override
	public int queryMobileNumber(String sMobile) throws Exception {
		// Counts the pieces from splitting on newline. split drops trailing empty strings, so
		// "a\nb\n" gives 2, while an empty string still gives 1. sMobile must not be null.
		int rowNumber = 0;
		String[] mobiles = sMobile.split("\n");
		for (String s : mobiles) {
			rowNumber++;
		}
		return rowNumber;
	}

	@Override
	public boolean sendSms(TlSmsContent tlSmsContent, int numCheck,
			int numCheckUserId, String sMobile, int filebyService,
			String vc2loadfilename, String mobilefile, String vc2clientfilename) throws Exception {
		boolean flag = false;
		try {
			// Clearing the old send list and writing the new one share this transaction. Any
			// exception ends it with false and is rethrown, so failures reach callers as
			// exceptions rather than as a false return.
			this.iSession.beginTransaction();

            if (tlSmsContent.getNumcontentid() != null) {
                iTlSmsContentDAL.deleteSendListByContentId(tlSmsContent.getNumcontentid());
            }
			sendByFile(tlSmsContent, sMobile, numCheck, numCheckUserId,
					filebyService, vc2loadfilename, mobilefile, vc2clientfilename);
			flag = true;
			this.iSession.endTransaction(flag);
			return flag;
		} catch (Exception ex) {
			flag = false;
			this.iSession.endTransaction(flag);
			throw ex;
		}
	}

	/**
	 * 验证手机号码只能是11位数字
	 *
	 * @param str 待验证的号码
	 * @return true:是数字 false:不是数字
	 */
	public static boolean isNumeric(String str) {
		// matches() must cover the whole string, so this accepts exactly eleven ASCII digits:
		// "12345678901" passes, while a twelfth digit or a trailing space fails.
		Pattern pattern = Pattern.compile("^[0-9]{11}");
		return pattern.matcher(str).matches();
	}

	/**
	 * 验证文件中号码（每条数据 手机号+ | +[xxxxxx]）对应情况，验证号码是否11位数字，符号| 是否正确
	 *
	 * @param str 待验证
	 * @return true:格式正确 false:格式不正确
	 */
	public static boolean isDivNumric(String str) {
		// Accepts eleven digits, a pipe, then anything wrapped in square brackets, e.g.
		// "12345678901|[abc]"; "12345678901|abc" fails.
		Pattern pattern = Pattern.compile("^[0-9]{11}\\|\\[.*\\]$");
		return pattern.matcher(str).matches();
	}

	public void sendByFile(TlSmsContent tl, String sMobile, Integer numCheck,
			Integer numUserId, int filebyService, String vc2loadfilename,
			String mobilefile, String vc2clientfilename) throws Exception {
		// 上传文件发送
		if (filebyService == 1) {
			// The user id is appended to the configured temp directory with no separator. The path
			// check runs before saving, so a file name that resolves outside that folder is
			// rejected before any content row is written.
			String userDir = ConfigHelper.getValueByArgs("11",
					"3", "tempDir")
					+ numUserId;
			String baseFile = userDir + File.separator + vc2loadfilename;
			checkInsideFolder(userDir, baseFile);
			Integer numContentId = saveAndUpdateStatus(tl, numCheck, numUserId);
			uploadSendMobileFile(numContentId, numUserId, baseFile, vc2loadfilename, 2, "");
		}
		// 文本框中的号码或群组号码
		else {
			// Recipient source follows numsendtype: 5 and 9 are validated package files, 4, 6, 7
			// and 8 are typed number lists, and 2 is a group send with empty list text. Any other
			// value saves nothing and writes no file.
			int sendType = tl.getNumsendtype();
			// 短信包
			if (sendType == 5 || sendType == 9) {
				// 获取短信包文件名
				File file = new File(mobilefile);
				// A missing file also has length 0 and is rejected here. The cap is 4 * 1024 *
				// 1024 = 4194304 bytes.
				if (file.length() <= 0) {
					throw new Exception("\u6587\u4ef6\u4e0d\u80fd\u4e3a\u7a7a");
				} else {
					int s = 4 * 1024 * 1024;
					if (file.length() > s) {
						throw new Exception("\u6587\u4ef6\u4e0d\u80fd\u5927\u4e8e4M");
					} else {
						// 逐行判断短信包每行的手机号码是否正确
						BufferedReader inStream = new BufferedReader(
								new InputStreamReader(new FileInputStream(file)));
						String s2;
						// Every line is checked before anything is saved. A line over 4000
						// characters, or one failing isNumeric for type 5 or isDivNumric for type
						// 9, closes the reader and throws; an empty line fails both format checks.
						while ((s2 = inStream.readLine()) != null) {
							if (s2.length() > 4000) {
								inStream.close();
								throw new Exception("\u4e0a\u4f20\u6587\u4ef6\u4e2d\u6bcf\u884c\u6570\u636e\u957f\u5ea6\u4e0d\u80fd\u8d85\u8fc74000");
							} else {
								boolean validate = false;
								if (sendType == 5)
									validate = !isNumeric(s2);
								else if (sendType == 9)
									validate = !isDivNumric(s2);
								if (validate) {
									inStream.close();
									throw new Exception("\u4e0a\u4f20\u6587\u4ef6\u4e2d\u624b\u673a\u53f7\u7801\u683c\u5f0f\u4e0d\u6b63\u786e");
								}
							}
						}
						inStream.close();
						Integer numContentId = saveAndUpdateStatus(tl,
								numCheck, numUserId);
						uploadSendMobileFile(numContentId, numUserId,
								mobilefile, "file", 1, "");
					}
				}
				// 手机号码
			} else if (sendType == 4 || sendType == 6 || sendType == 7
					|| sendType == 8) {
				// Commas become line breaks except for type 8, whose text is counted as given. For
				// example, "a,b,c" as type 4 counts as 3 lines, and more than 1000 lines is
				// rejected.
				if (sendType != 8) {
					if ((sMobile.indexOf(",") > -1))
						sMobile = sMobile.replace(",", "\n");
				}
				int rowNumber = queryMobileNumber(sMobile);
				if (rowNumber > 1000) {
					throw new Exception("\u624b\u673a\u53f7\u7801\u4e0d\u80fd\u5927\u4e8e1000\u884c");
				} else {
					Integer numContentId = saveAndUpdateStatus(tl, numCheck,
							numUserId);
					uploadSendMobileFile(numContentId, numUserId, "mobileList",
							"mobileList", 0, sMobile);
				}
			} else if (sendType == 2) {
				Integer numContentId = saveAndUpdateStatus(tl, numCheck,
						numUserId);
				// Group sends pass empty list text, so the written file holds no numbers and
				// carries the name userGroupList.
				uploadSendMobileFile(numContentId, numUserId, "mobileList",
						"userGroupList", 0, "");
			}
		}

	}

	/**
	 * 1. 上传短信发送号码文件
	 *
	 * @param numContentId 短信内容ID
	 * @param baseFile     号码文件路径
	 * @param fileName     号码文件名称。文件上传时用原文件名
	 * @param sendType     发送类型 1: 文件, 0: 群组、帐户或单个号码, 2: service
	 * @param numUserId    用户ID
	 * @param sMobile      号码
	 * @throws Exception
	 */
	public void uploadSendMobileFile(Integer numContentId, Integer numUserId,
			String baseFile, String fileName, Integer sendType, String sMobile)
			throws Exception {
		// The name joins content id, user id, sendType, a timestamp, getRandom(4) and the given
		// name with underscores. For example, content 12, user 3, type 0 and name mobileList give
		// 12_3_0_<time>_<rand>_mobileList.
		String newFileName = StringFormat.format("{0}_{1}_{2}_{3}_{4}_{5}",
				new Object[]{numContentId, numUserId, sendType,
				DateFormat.dateFormat(new Date(), "yyyyMMddhhmmss"),
				NumberFormatUtil.getRandom(4), fileName});
		FileOperate fo = new FileOperate();

		// upDir is joined with no separator added, so it must end with one; otherwise the path
		// lands beside the folder and checkInsideFolder rejects it. An empty upDir is checked as
		// the working directory ".".
		String upDir = com.altaza.common.common.util.ConfigHelper
				.getValueByArgs("11", "1", "sMSListUpDir");
		String filePath = upDir
				+ newFileName.replace(".txt", "") + ".txt.tmp";
		checkInsideFolder(upDir.length() == 0 ? "." : upDir, filePath);
		// Type 0 writes the given text as the file's content; types 1 and 2 copy baseFile using
		// the JVM's file.encoding. Writing to .tmp and then renaming lets the .txt name appear
		// only after the content is complete.
		if (sendType == 0) {
			fo.newFile(filePath, sMobile);
		} else {
			fo.copyFile(baseFile, filePath, System.getProperty("file.encoding"));
		}
		fo.FileRename(filePath, ".tmp", "");
	}

	/**
	 * 确认文件路径位于指定目录之内
	 */
	private static void checkInsideFolder(String folder, String path) throws Exception {
		// Both paths are canonicalised, so ".." and links are resolved before comparing. The
		// separator appended to base stops a sibling such as /data/ab matching folder /data/a, and
		// also rejects a target equal to the folder itself.
		String base = new File(folder).getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		if (!target.startsWith(base)) {
			throw new Exception("Invalid file name");
		}
	}

	/**
	 * 保存或更新短信，并设置短信终审状态
	 *
	 * @param tl       要保存 或 更新的TlSmsContent bean
	 * @param numCheck CheckBox.checked 时值为0; 如果没选上，值为1.
	 * @param numUserId 审核用户ID
	 * @throws Exception
	 */
	public Integer saveAndUpdateStatus(TlSmsContent tl, Integer numCheck, Integer numUserId) throws Exception {
		// An existing id means update and keep that id; otherwise the id generated by save is cast
		// to Integer. setCheckStatus then updates the same bean again, so a save is always
		// followed by an update.
		Integer numContentId = null;
		if (tl.getNumcontentid() != null) {
			numContentId = tl.getNumcontentid();
			update(tl);
		} else {
			numContentId = (Integer) save(tl);
		}
		setCheckStatus(tl, numCheck, numUserId);
		return numContentId;
	}

	/**
	 * 设置终审状态结果
	 *
	 * @param tl       要保存的TlSmsContent bean
	 * @param numCheck 为0时直接通过终审
	 * @param numUserId 审核用户ID
	 * @throws Exception
	 */
	public void setCheckStatus(TlSmsContent tl, Integer numCheck, Integer numUserId) throws Exception {
		// checked 为True
		if (numCheck == 0) {
			// When ticked, the given user fills both review slots and the message goes straight to
			// state 2. Otherwise it is set to state 0, which smsCheck accepts only with checkFlag
			// 1.
			tl.setNumcheck1id(numUserId);
			tl.setDatcheck1(new Date());

			tl.setNumcheck2id(numUserId);
			tl.setDatcheck2(new Date());
			tl.setNumstate(2);// 2终审
		} else {
			tl.setNumstate(0);
		}
		update(tl);
	}


	@Override
	public boolean smsCheck(Integer numContentId, String vc2Reason,
							TlUser tlUser, Integer checkFlag
	) throws Exception {
		// checkFlag > 0 approves at that level, < 0 rejects, and 0 only re-saves the loaded bean.
		// An approval passes only when the stored state equals checkFlag - 1, so level 1 needs
		// state 0 and level 2 needs state 1. Example: smsStatus 5, creator level 1, stored status
		// 1 and checkFlag 1 give vc2Status 5 and state 2. With creator level 2, vc2Status is 1 and
		// the state becomes 1, unless 1 equals smsStatus.
		TlSmsContent tl = (TlSmsContent) queryByID(TlSmsContent.class, numContentId);
		boolean flag = false;
		try {
			if (checkFlag > 0) {
				Integer vc2Status = getSendVc2Status(tlUser, checkFlag,
						tl.getNumcontentid(), false);
				if (tl.getNumstate() != checkFlag - 1) {
					throw new Exception("\u6b64\u4fe1\u606f\u5df2\u7ecf\u88ab\u5904\u7406");
				}
				if (checkFlag - 1 == 0) {
					tl.setNumcheck1id(tlUser.getNumuserid());
					tl.setDatcheck1(new Date());
				}
				tl.setNumcheck2id(tlUser.getNumuserid());
				tl.setDatcheck2(new Date());
				tl.setVc2status(vc2Status);
				// State 2 is set when the status equals smsStatus or is -99; otherwise the state
				// records the level just approved.
				if ((vc2Status - smsStatus) == 0
						|| (vc2Status + 99) == 0) {
					tl.setNumstate(2);
				} else {
					tl.setNumstate(checkFlag);
				}
			} else if (checkFlag < 0) {
				// Rejection sets state 3, resets the status to 1 and removes the creator's
				// signature length from the end of the text.
				tl.setVc2reason(vc2Reason);
				tl.setNumstate(3);
				tl.setVc2status(1);

				TlUser _tlUser = (TlUser) queryByID(TlUser.class, tl.getNumcreaterid());
				tl.setVc2content(removeSignature(tl.getVc2content(),
						_tlUser.getVc2signature()));
			}
			// The result of update is overwritten, so the method returns true whenever no
			// exception is thrown.
			flag = update(tl);
			flag = true;
			return flag;
		} catch (Exception ex) {
			flag = false;
			throw ex;
		}
	}


	/**
	 * 截掉短信内容中的签名
	 *
	 * @throws Exception
	 */
	public String removeSignature(String vc2Content, String vc2Signature) throws Exception {
		// Drops as many trailing characters as the signature has, without checking that they match
		// it: "Hello[Co]" with "[Co]" gives "Hello". A null or empty signature leaves the text
		// unchanged, and a signature longer than the text throws StringIndexOutOfBoundsException.
		String smsContent;
		int vc2SignatureLength = 0;
		smsContent = vc2Content;
		if (vc2Signature != null) {
			vc2SignatureLength = vc2Signature.length();
		}
		if (vc2SignatureLength > 0) {
			smsContent = vc2Content.substring(0, vc2Content.length()
					- vc2SignatureLength);
		}
		return smsContent;
	}


	/**
	 * Methods from here to the end forward their arguments to the DAO unchanged, adding no checks
	 * or transaction of their own.
	 */
	@Override
	public void deleteDataByContentID(String contentID) throws Exception {
		iTlSmsContentDAL.deleteDataByContentID(contentID);
	}

	@Override
	public void insert2Log(String contentID) throws Exception {
		iTlSmsContentDAL.insert2Log(contentID);
	}

	@Override
	public void insert2SendMobileTable(String contentID, String userID)
			throws Exception {
		iTlSmsContentDAL.insert2SendMobileTable(contentID, userID);
	}

	@Override
	public void operateDataByContentID(String contentID, String mobileFormat)
			throws Exception {
		iTlSmsContentDAL.operateDataByContentID(contentID, mobileFormat);
	}

	@Override
	public void operateDataByContentIDAndMaxNum(String contentID, int maxNum,
												String mobileFormat, String userid) throws Exception {
		iTlSmsContentDAL.operateDataByContentIDAndMaxNum(contentID, maxNum,
				mobileFormat, userid);
	}

	@Override
	public int queryFailureNums(String contentID) throws Exception {
		return iTlSmsContentDAL.queryFailureNums(contentID);
	}

	@Override
	public int queryNumsByContentID(String contentId) throws Exception {
		return iTlSmsContentDAL.queryNumsByContentID(contentId);
	}

	@Override
	public int querySucessNums(String contentID) throws Exception {
		return iTlSmsContentDAL.querySucessNums(contentID);
	}

	@Override
	public int queryTMPNumsByContentID(String contentid) throws Exception {
		return iTlSmsContentDAL.queryTMPNumsByContentID(contentid);
	}

	@Override
	public String queryTypeByContentID(String contentid) throws Exception {
		return iTlSmsContentDAL.queryTypeByContentID(contentid);
	}

	@Override
	public void setOperateComplete(String contentID) throws Exception {
		iTlSmsContentDAL.setOperateComplete(contentID);
	}

	@Override
	public void updateStateByContentID(String contentid) throws Exception {
		iTlSmsContentDAL.updateStateByContentID(contentid);
	}

	@Override
	public void updateSuccessFailureNums(int numsuccess, int numfailed,
										 String contentID) throws Exception {
		iTlSmsContentDAL.updateSuccessFailureNums(numsuccess, numfailed,
				contentID);
	}


	@Override
	public void updateTableAndInsertTable(String contentid, String numtotal)
			throws Exception {
		iTlSmsContentDAL.updateTableAndInsertTable(contentid, numtotal);
	}

    @Override
    public List queryDetailByContentId(Integer contentId, Integer successType) throws Exception {
        return iTlSmsContentDAL.queryDetailByContentId(contentId, successType);
    }

}
