/*
 * Loads SMS recipient batches from text files named contentId_userId.txt into the sending
 * pipeline. init reads directories, limits and number patterns from configuration and must run
 * before start. start walks the list directory, moves each file into a dated backup folder through
 * backupFile, then looks up the content record. Group sends (send type 2) are checked against a
 * product limit through filterEc and are either handed to the DAL or marked restricted. Other
 * sends go through operatorData, which deduplicates numbers in a per-batch Kyoto Cabinet tree file
 * and writes a send list and a rejection detail file. operatorData leaves its counters and file
 * paths in fields that start reads afterwards.
 */
package com.altaza.business.bll.task;

import com.altaza.business.ibll.common.ICommonBLL;
import com.altaza.business.ibll.task.ISMSKCOpationTaskBLL;
import com.altaza.business.idal.sms.ITlSmsContentDAL;
import com.altaza.business.model.sms.TlSmsContent;
import com.altaza.common.base.BaseBLL;
import com.altaza.common.common.model.TlUser;
import com.altaza.common.common.util.AppContextHelp;
import com.altaza.common.common.util.ConfigHelper;
import com.altaza.common.common.util.FileOperate;
import com.altaza.common.common.util.MyMatcher;
import com.altaza.common.common.util.StringFormat;
import com.altaza.common.common.util.StringFormatOracle;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kyotocabinet.DB;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SMSKCOpationTaskBLL extends BaseBLL implements
		ISMSKCOpationTaskBLL {
	static final Logger logger = LoggerFactory
			.getLogger(SMSKCOpationTaskBLL.class);
	/**
	 * Field delimiter for send-list and detail lines; any '&' inside a number is replaced by the
	 * full-width '＆' before writing, so the column count stays fixed.
	 */
	private final String SEPARATOR = "&";
	private String backupDir;// 获取备份任务路径
	private String backupErrorDir;// 获取备份异常任务路径
	private String bakFilePath;// 备份文件路径
	private String smsLoadLogFileDir;// sqlloader日志
	private String smsLoadLogBackUpDir;// sqlloader日志备份路径
	private String smsListDir;
	private String logKcDir;
	/**
	 * Upper bound on empty files in the loader log directory; above it backupFile declines a
	 * batch.
	 */
	private int sqlLoaderMaxNum;
	/**
	 * Maximum number of non-group batches handled per start call.
	 */
	private int fileExecuteNum;
	private Pattern mobileRegExp;//号码匹配正则表达式
	private Pattern diyMobileRegExp;// 自定义客户号码表达式
	private String sendListFilePath;// 写入文件文件路径
	private String detailFilePath;// 拒绝信息文件路径
	private String loaderPath;
	/**
	 * Per-batch carrier tallies and failure count, reset at the start of operatorData and read by
	 * start when updating the content status.
	 */
	private int numcmcnt;
	private int numumcnt;
	private int numctcnt;
	private int failCount;
	private ITlSmsContentDAL iTlSmsContentDAL;

	@Override
	public void initalize() {
		// Resolves the content DAL from ctx and also registers it as the base class's mainDAL.
		iTlSmsContentDAL = (ITlSmsContentDAL) ctx.getBean("TlSmsContentDAO");
		mainDAL = iTlSmsContentDAL;

	}

	@Override
	public void init(String id) throws Exception {
		// Every value is looked up under the given id; the two limits go through Integer.parseInt,
		// so a missing or non-numeric entry throws here. Only the first pattern returned by
		// queryMobileRegExp is used.
		smsListDir = ConfigHelper.getValueByArgs(id, null, "smsListDir");
		backupDir = ConfigHelper.getValueByArgs(id, null, "backupDir");
		backupErrorDir = ConfigHelper.getValueByArgs(id, null, "errorDir");
		smsLoadLogFileDir = ConfigHelper.getValueByArgs(id, null,
				"smsLoadLogFileDir");
		smsLoadLogBackUpDir = ConfigHelper.getValueByArgs(id, null,
				"smsLoadLogBackUpDir");
		logKcDir = ConfigHelper.getValueByArgs(id, null, "logKcDir");
		sqlLoaderMaxNum = Integer.parseInt(ConfigHelper.getValueByArgs(id,
				null, "sqlLoaderMaxNum"));
		fileExecuteNum = Integer.parseInt(ConfigHelper.getValueByArgs(id, null,
				"fileExecuteNum"));
		ICommonBLL iCommonBLL = (ICommonBLL) AppContextHelp.getBean("CommonBLL");
		String[] mobileRegExpStrArry = iCommonBLL.queryMobileRegExp();
		mobileRegExp = Pattern.compile(mobileRegExpStrArry[0]);
		// Accepts an 11-digit number (three-digit prefix from the list plus eight digits) followed
		// by '|' and any text.
		diyMobileRegExp = Pattern
				.compile("^(183|134|135|136|137|138|139|147|150|151|152|157|158|159|182|187|188|130|131|132|145|155|156|185|186|133|153|180|189)\\d{8}\\|.*");
		loaderPath = ConfigHelper.getValueByArgs(id, null, "smsLoadFilesDir");
	}

	@Override
	public void start() throws Exception {
		// Processes files in the order listFiles returns them and skips names not ending in .txt.
		// Any exception is logged at debug level and rethrown, which ends the run and leaves later
		// files for the next call.
		long begin = 0;
		try {
			int fileSize = 1;
			File file = new File(smsListDir);
			File[] smsFiles = file.listFiles();
			if (smsFiles.length == 0) {
				return;
			}
			for (File f : smsFiles) {
				// fileSize starts at 1 and grows only for non-group batches, so with
				// fileExecuteNum 2 two such batches are handled and the loop returns on the third;
				// group sends and declined backups do not count.
				if (fileSize > fileExecuteNum) {
					return;
				}
				String path = f.getPath();
				String fileName = f.getName();
				if (!fileName.toLowerCase().endsWith(".txt")) {
					continue;
				}
				// A fresh DAL is fetched for each file and bound to the current session before any
				// query.
				iTlSmsContentDAL = (ITlSmsContentDAL) ctx
						.getBean("TlSmsContentDAO");
				iTlSmsContentDAL.setSession(iSession);
				begin = System.currentTimeMillis();
				SimpleDateFormat t = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
				Date b=new Date();
				/** 获取xcontentid和userid */
				String[] types = fileName.substring(0, fileName.length() - 4).split("_");
				// The name must be contentId_userId.txt: '123_45.txt' gives contentId '123' and
				// userId '45', and a name without '_' throws on types[1].
				String contentId = types[0];
				System.out.println("contentid:"+contentId+",当前开始时间:"+t.format(b));
				String userId = types[1];
				logger.debug("短信批次contentID为" + contentId + "开始入库处理，时间：" + begin);
				/** 备份文件并且转码 */
				bakFilePath = this.backupFile(path, "1");
				// backupFile returns "1" when the loader log check refuses the batch; the source
				// file then stays in smsListDir for a later run.
				if (bakFilePath.equals("1")) {
					continue;
				}
				TlSmsContent smsModel = (TlSmsContent) this.queryByID(
						TlSmsContent.class, Integer.parseInt(contentId));
				if (null != smsModel) {
					int sendType = smsModel.getNumsendtype();
					// 对组短信做判定
					if (2 == sendType) {
						ITlSmsContentDAL iTlSmsContentDAL = (ITlSmsContentDAL) ctx
								.getBean("TlSmsContentDAO");
						iTlSmsContentDAL.setSession(iSession);
						int nums = iTlSmsContentDAL
								.countSMSUseryGroupMembersByGroupIds(smsModel
										.getNumcontentid().toString());
						// The value checked and stored is this count, taken from the groups listed
						// in vc2typelist.
						nums = iTlSmsContentDAL
								.countUseryGroupMembersByGroupIds(smsModel
										.getVc2typelist());
						boolean isPass = this.filterEc(nums, contentId);
						if (isPass) {
							iTlSmsContentDAL.updateTableAndInsertTable(
									contentId, nums + "");
							iTlSmsContentDAL.setOperateComplete(contentId);
						} else {
							smsModel.setVc2reason("发送受限");
							smsModel.setNumstate(3);
							smsModel.setVc2status(1);
							// 去掉签名部分
							TlUser _tlUser = (TlUser) this.queryByID(
									TlUser.class, smsModel.getNumcreaterid());
							int vc2SignatureLength = 0;
							String smsContent = smsModel.getVc2content();
							if (_tlUser.getVc2signature() != null) {
								vc2SignatureLength = _tlUser.getVc2signature()
										.length();
							}
							if (vc2SignatureLength > 0) {
								smsContent = smsModel.getVc2content()
										.substring(
												0,
												smsModel.getVc2content()
														.length()
														- vc2SignatureLength);
							}
							smsModel.setVc2content(smsContent);
							// 更新信息
							iTlSmsContentDAL = (ITlSmsContentDAL) ctx
									.getBean("TlSmsContentDAO");
							iTlSmsContentDAL.setSession(iSession);
							iTlSmsContentDAL.update(smsModel);
						}
					} else {
						fileSize++;
						// One index per batch, such as logKcDir plus '123_1.idx', opened as a tree
						// database with automatic transactions and created if absent.
						String kcFilePath = logKcDir
								+ StringFormatOracle.format("{0}_{1}.idx",
										new Object[] { contentId, sendType });
						DB smsContentDB = new DB();
						smsContentDB.open(kcFilePath
								+ "#type=tree#dfunit=10",
								DB.OWRITER | DB.OCREATE | DB.OAUTOTRAN);
						// 'count' and 'success' are written only after operatorData finishes
						// reading, so when both are present the batch was already processed and
						// the work below is skipped.
						byte[] num = smsContentDB.get("count".getBytes());
						byte[] succ = smsContentDB.get("success".getBytes());
						String count = "";
						if (num != null) {
							count = new String(num);
						}
						String successCount = "";
						if (succ != null) {
							successCount = new String(succ);
						}
						// Backslashes become '/' so lastIndexOf('/') below finds the file name;
						// '/bak/123_45.txt' yields '/bak/123_45_sendlist.txt' and
						// '/bak/123_45_detail.txt'.
						bakFilePath = bakFilePath.replaceAll("\\\\", "/");
						sendListFilePath = bakFilePath.substring(0,
								bakFilePath.length() - 4) + "_sendlist.txt";
						detailFilePath = bakFilePath.substring(0, bakFilePath.length() - 4) + "_detail.txt";

						if (StringUtils.isBlank(count)
								|| StringUtils.isBlank(successCount)) {
							this.operatorData(smsContentDB, contentId, sendType,
									userId);
							// Rereads the totals operatorData just stored; the carrier and failure
							// counts come from the fields it set.
							num = smsContentDB.get("count".getBytes());
							succ = smsContentDB.get("success".getBytes());
							if (StringUtils.isBlank(count)) {
								count = new String(num);
							} else {
								count = "0";
							}
							if (StringUtils.isBlank(successCount)) {
								successCount = new String(succ);
							} else {
								successCount = "0";
							}
							iTlSmsContentDAL.updateSmsContentStatusAndSt(contentId,
									count, successCount, "" + this.failCount, ""
											+ this.numcmcnt, "" + this.numumcnt, ""
											+ this.numctcnt);
							/** 复制文件到导入文件夹 */
							FileOperate fo = new FileOperate();
							fo.copyFile(sendListFilePath,loaderPath+sendListFilePath.substring(sendListFilePath
									.lastIndexOf("/")+1));
							fo.copyFile(detailFilePath, loaderPath+detailFilePath
									.substring(detailFilePath.lastIndexOf("/")+1));
						}
						smsContentDB.close();
					}
					Date b1=new Date();
					System.out.println("contentid:"+contentId+",结束时间:"+t.format(b1));
				}
			}
		} catch (Exception e) {
			logger.debug(this.getClass().getName() + ":" + e.getMessage());
			throw e;
		}
	}

	// 备份文件并且转码
	private String backupFile(String path, String type) throws Exception {
		// Type '0' selects the error directory, '2' the loader log backup directory and anything
		// else backupDir; the copy goes to that directory plus a yyyy-MM-dd folder plus the file
		// name, in the platform default encoding.
		String backPath = backupDir;
		if (type.equals("0")) {
			backPath = backupErrorDir;
		} else if (type.equals("2")) {
			backPath = smsLoadLogBackUpDir;
		}
		File file = new File(path);
		String fileName = file.getName();
		backPath += new SimpleDateFormat("yyyy-MM-dd").format(new Date())
				+ File.separator + fileName;
		FileOperate fo = new FileOperate();
		fo.copyFile(path, backPath, System.getProperty("file.encoding"));
		// For normal batches, counts zero-length files in the loader log directory; more than
		// sqlLoaderMaxNum returns "1" before the delete, so the copy exists but the source stays.
		if (type.equals("1")) {
			int maxNums = 0;
			File logFileDir = new File(smsLoadLogFileDir);
			File[] smsLogFiles = logFileDir.listFiles();
			for (File logFile : smsLogFiles) {
				if (0 == logFile.length()) {
					maxNums++;
				}
			}
			if (maxNums > sqlLoaderMaxNum) {
				return "1";
			}
		}
		// Deleting the source removes it from smsListDir so later runs do not pick it up again.
		file.delete();
		return backPath;
	}

	// 操作数据
	private void operatorData(DB smsContentDB, String contentId, int sendType,
			String userId) throws Exception {
		// Needs bakFilePath, sendListFilePath and detailFilePath already set by start. Each number
		// ends in one of three outcomes: matching neither pattern (detail status '0'), already in
		// smsContentDB (detail status '-2'), or new. A new number is counted by carrier, recorded
		// in the database and written to the send list as number&&userId&contentId; detail lines
		// read number&contentId&&status&.
		BufferedWriter inStream_sendlist = null;
		BufferedWriter inStream_detail = null;
		BufferedReader outStream = null;
		String status = "0";
		try {
			inStream_sendlist = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(this.sendListFilePath), System
							.getProperty("file.encoding")));
			inStream_detail = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(this.detailFilePath), System
							.getProperty("file.encoding")));
			outStream = new BufferedReader(new InputStreamReader(
					new FileInputStream(this.bakFilePath),
					System.getProperty("file.encoding")));
			String mobile = null;
			int count = 0;
			numctcnt = 0;
			numcmcnt = 0;
			numumcnt = 0;
			failCount = 0;
			int successcount = 0;
			SimpleDateFormat t = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
			Date b=new Date();
			System.out.println("kc不写入文件文件读取时间:"+t.format(b));
			while ((mobile = outStream.readLine()) != null) {
				String mobileStatus = "1";
				// Lines failing this length check are neither written nor counted as successes,
				// but they still raise count and failCount.
				if (MyMatcher.IsLenth(0, 4000, mobile)) {
					// A non-blank value means the number was stored by an earlier line of this
					// batch or by an earlier run on the same index.
					status = smsContentDB.get(mobile);
					if (!mobileRegExp.matcher(mobile).matches()
							&& !diyMobileRegExp.matcher(mobile).matches()) {
						// 号码不在已知号码规则内
						mobileStatus = "0";

						mobile = StringFormat.replaceFilter(mobile,
								new Object[] { SEPARATOR, "＆" }); // 替换！！
						inStream_detail.write(mobile + SEPARATOR + contentId
								+ SEPARATOR + SEPARATOR + mobileStatus
								+ SEPARATOR);
						inStream_detail.newLine();
						inStream_detail.flush();
					} else {
						if (StringUtils.isNotBlank(status)) {
							mobileStatus = "-2";
							mobile = StringFormat.replaceFilter(mobile,
									new Object[] { SEPARATOR, "＆" }); // 替换！！
							inStream_detail.write(mobile + SEPARATOR
									+ contentId + SEPARATOR + SEPARATOR
									+ mobileStatus + SEPARATOR);
							inStream_detail.newLine();
							inStream_detail.flush();

						} else {
							String regExSmgp = "^1([35]3|8[09]).*";// 电信Smgp
							String regExCmpp = "^1(3[4-9]|47|5[012789]|8[2378]).*";// 移动Cmpp
							String regExSgip = "^1(3[0-2]|45|5[56]|8[56]).*";// 联通Sgip
							Pattern p1 = Pattern.compile(regExSmgp);
							Pattern p2 = Pattern.compile(regExCmpp);
							Pattern p3 = Pattern.compile(regExSgip);
							Matcher m1 = p1.matcher(mobile);
							Matcher m2 = p2.matcher(mobile);
							Matcher m3 = p3.matcher(mobile);
							// 统计三网数量
							if (m1.find()) {
								numctcnt++;
							} else if (m2.find()) {
								numcmcnt++;
							} else if (m3.find()) {
								numumcnt++;
							}
							// The raw number is stored before the '&' replacement, so later
							// duplicates are found under the same key.
							smsContentDB.set(mobile, "1");
							mobile = StringFormat.replaceFilter(mobile,
									new Object[] { SEPARATOR, "＆" }); // 替换！！
							inStream_sendlist.write(mobile + SEPARATOR
									+ SEPARATOR + userId + SEPARATOR
									+ contentId);
							inStream_sendlist.newLine();
							inStream_sendlist.flush();
							mobileStatus = "1";
							successcount = successcount + 1;
						}
					}
				}
				count = count + 1;
				// Recomputed on every line, so after 10 lines with 7 successes failCount is 3.
				failCount = count - successcount;
			}
			Date b1=new Date();
			System.out.println("读取结束时间:"+t.format(b1));
			// Totals are stored only after the whole file is read; start checks these keys to skip
			// finished batches.
			smsContentDB.set("success", String.valueOf(successcount));
			smsContentDB.set("count", String.valueOf(count));
			outStream.close();
			inStream_sendlist.close();
			inStream_detail.close();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw e;
		}

	}

	/**
	 * 产品限制筛选
	 */
	private boolean filterEc(int succNum, String contentId) throws Exception {
		// Blocks the group send when the product's limit number exceeds the member count: a limit
		// of 500 with 300 members returns false, and a limit of 300 with 500 members returns true.
		boolean isPass = true;
		try {
			int num = iTlSmsContentDAL.numGroupLimitByProductId(contentId);
			if (num > succNum) {
				isPass = false;
			}
		} catch (Exception e) {
			return true;// 异常则放行
		}
		return isPass;
	}

}
