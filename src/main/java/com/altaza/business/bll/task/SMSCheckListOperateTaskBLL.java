/*
 * Preprocesses batches of SMS mobile numbers dropped as text files, in two stages per run of
 * start. First, each .txt file named by its content id is backed up, its lines are tagged with
 * that id into a new file, and an external loader command imports them, writing a .log file into
 * smsLoadLogFileDir. Second, each non-empty .log file found there triggers operation, which
 * validates the batch's staged rows in chunks of maxNum until the batch is marked complete. init
 * must run before start to fill the paths, regexes and maxNum. bakFilePath carries the current
 * backup path from start into loadData.
 */
package com.altaza.business.bll.task;

import com.altaza.business.ibll.common.ICommonBLL;
import com.altaza.business.ibll.task.ISMSCheckListOperateTaskBLL;
import com.altaza.business.idal.sms.ITlSmsContentDAL;
import com.altaza.business.model.sms.TlSmsContent;
import com.altaza.common.base.BaseBLL;
import com.altaza.common.common.util.AppContextHelp;
import com.altaza.common.common.util.ConfigHelper;
import com.altaza.common.common.util.FileOperate;
import com.altaza.common.common.util.MyMatcher;
import com.altaza.common.common.util.SqlLoader;
import com.altaza.common.common.util.StringFormat;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * 短信号码批次预处理
 */
public class SMSCheckListOperateTaskBLL extends BaseBLL implements
		ISMSCheckListOperateTaskBLL {

	final static Logger logger = LoggerFactory
			.getLogger(SMSCheckListOperateTaskBLL.class);

	private String backupDir;

	private String backupErrorDir;

	private String commandFile;

	private String comandArg;

	private String crlSMS;

	/**
	 * Backup copy of the .txt file being loaded; start sets it and loadData reads it as both the
	 * source and the base for derived file names.
	 */
	private String bakFilePath;

	private String smsLoadLogFileDir;

	private String smsLoadLogBackUpDir;

	private String smsListDir;

	/**
	 * Largest number of staged rows handed to one operateDataByContentIDAndMaxNum call; parsed in
	 * init, so a missing or non-numeric value makes init throw.
	 */
	private int maxNum;

	/**
	 * Index 0 of queryMobileRegExp, used for batch types other than 8 and 9.
	 */
	private String mobileFormat;

	/**
	 * Index 1 of queryMobileRegExp, used only for batch types 8 and 9.
	 */
	private String diyMobileFormat;

	ITlSmsContentDAL iTlSmsContentDAL;

	/**
	 * 初始化
	 */
	@Override
	public void initalize() {
		iTlSmsContentDAL = (ITlSmsContentDAL) ctx.getBean("TlSmsContentDAO");
		// Registers the DAO as the base class's main DAL so inherited helpers such as queryByID
		// can use it.
		mainDAL = iTlSmsContentDAL;
	}

	@Override
	public void init(String id) throws Exception {
		// Every setting is read by the same task id, so one class can serve several configured
		// directories.
		smsListDir = ConfigHelper.getValueByArgs(id, null, "smsListDir");
		backupDir = ConfigHelper.getValueByArgs(id, null, "backupDir");
		ICommonBLL iCommonBLL = (ICommonBLL) AppContextHelp
				.getBean("CommonBLL");
		String[] mobileRegExp = iCommonBLL.queryMobileRegExp();
		mobileFormat = mobileRegExp[0];
		diyMobileFormat = mobileRegExp[1];
		backupErrorDir = ConfigHelper.getValueByArgs(id, null, "errorDir");
		commandFile = ConfigHelper.getValueByArgs(id, null, "commandFile");
		comandArg = ConfigHelper.getValueByArgs(id, null, "comandArg");
		crlSMS = ConfigHelper.getValueByArgs(id, null, "crlSMS");
		smsLoadLogFileDir = ConfigHelper.getValueByArgs(id, null,
				"smsLoadLogFileDir");
		smsLoadLogBackUpDir = ConfigHelper.getValueByArgs(id, null,
				"smsLoadLogBackUpDir");
		maxNum = Integer.parseInt(ConfigHelper.getValueByArgs(id, null,
				"maxNum"));
	}

	@Override
	public void start() throws Exception {
		try {
			// 遍历短信号码文件目录下的所有文件
			File file = new File(smsListDir);
			// listFiles returns null for a missing directory; the resulting exception lands in the
			// outer catch and ends the whole run.
			File[] smsFiles = file.listFiles();
			for (File f : smsFiles) {
				String path = f.getPath();
				String fileName = f.getName();
				// 过滤非txt文件
				if (fileName.toLowerCase().endsWith(".txt")) {
					iSession.beginTransaction();
					long begin = System.currentTimeMillis();
					// File names are expected as contentId_..., so "123_7.txt" yields content id
					// 123.
					String[] types = fileName.split("_");
					String contentId = types[0];
					logger.debug("短信批次contentID为" + contentId + "开始入库处理" + "，"
							+ "时间：" + begin);
					// 备份文件
					this.bakFilePath = this.backupFile(path, "1");
					// 批次入库处理
					this.startLoadOperator(contentId);
					iSession.endTransaction(true);
					// The source file is deleted only after the transaction commits; a failure
					// leaves it in place.
					f.delete();

				}
			}

			// 短信数据文件批次
			File logFileDir = new File(this.smsLoadLogFileDir);
			File[] smsLogFiles = logFileDir.listFiles();
			for (File logFile : smsLogFiles) {
				String path = logFile.getPath();
				String fileName = logFile.getName();
				// 过滤非log文件及空文件
				if (fileName.toLowerCase().endsWith(".log")
						&& logFile.length() != 0) {
					String[] types = fileName.split("_");
					long begin = System.currentTimeMillis();
					String contentId = types[0];
					// For "123_7.log", contentId is 123 and userId is 7. A name without "_" throws
					// here and stops the run.
					String userId = types[1].replaceAll("(?i)\\.log$", "");
					logger.debug("短信批次contentID为" + contentId + "入库完成，开始处理"
							+ "，" + "时间：" + begin);
					// 对批次进行处理
					operation(contentId, userId, true);
					// Type "2" copies the log into smsLoadLogBackUpDir under a dated folder before
					// the original is deleted.
					this.backupFile(path, "2");
					logFile.delete();
					long end = System.currentTimeMillis();
					logger.debug("短信批次contentID为" + contentId + "处理完成"
							+ "，" + "时间：" + end);
					logger.debug("短信批次contentID为" + contentId + "处理完成"
							+ "，" + "处理总计时间：" + (end - begin));
				}
			}

		} catch (Exception ex) {
			// A single rollback covers whatever transaction is open; any exception stops
			// processing of all remaining files.
			iSession.endTransaction(false);
			logger.error(ex.getMessage(), ex);
		}

	}

	/**
	 * 备份文件
	 * 
	 * @param path
	 *            文件路径
	 * @param type
	 *            备份类型
	 * @return 返回备份文件的路径
	 * @throws Exception
	 */
	private String backupFile(String path, String type) throws Exception {
		String backPath = backupDir;
		if (type.equals("0")) {
			backPath = backupErrorDir;
		} else if (type.equals("2")) {
			backPath = smsLoadLogBackUpDir;
		}
		File file = new File(path);
		String fileName = file.getName();
		// The target is the chosen directory plus today's date folder plus the original name. The
		// file is copied, not moved.
		backPath += new SimpleDateFormat("yyyy-MM-dd").format(new Date())
				+ File.separator + fileName;
		FileOperate fo = new FileOperate();
		fo.copyFile(path, backPath, System.getProperty("file.encoding"));
		return backPath;
	}

	/**
	 * 业务操作，按每次最多maxNum条分批处理批次号码
	 * 
	 * @param contentid
	 * @param userid
	 * @param isFirstOperate
	 * @throws Exception
	 * @return void
	 */
	private void operation(String contentid, String userid, boolean isFirstOperate)
			throws Exception {
		try {
			iTlSmsContentDAL = (ITlSmsContentDAL) ctx.getBean("TlSmsContentDAO");
			iTlSmsContentDAL.setSession(iSession);
			// Each call re-queries the staged row count for the batch. With maxNum 1000, a count
			// of 2500 handles 1000 and recurses. The chain stops once a re-queried count is 1000
			// or less, at which point the rest is handled and the batch marked complete.
			int num = iTlSmsContentDAL.queryTMPNumsByContentID(contentid);
			if (num > 0) {
				if (isFirstOperate) {
					// The duplicate check runs only on the first pass, not on each chunk.
					iTlSmsContentDAL.judgeRepeatMobile(contentid);
				}
				boolean isEnd = false;
				int opationNum = maxNum;
				if (num <= maxNum) {
					opationNum = num;
					isEnd = true;
				}
				String type = iTlSmsContentDAL.queryTypeByContentID(contentid);
				if (type.equals("9") || type.equals("8")) {
					iTlSmsContentDAL.operateDataByContentIDAndMaxNum(contentid,
							opationNum, this.diyMobileFormat,userid);
				} else {
					iTlSmsContentDAL.operateDataByContentIDAndMaxNum(contentid,
							opationNum, this.mobileFormat,userid);
				}
				if (isEnd) {
					iTlSmsContentDAL.setOperateComplete(contentid);
				} else {
					this.operation(contentid, userid, false);
				}
			} else {
				// 设置对应的运行状态为已操作完成
				iTlSmsContentDAL.setOperateComplete(contentid);
			}
		} catch (Exception ex) {
			logger.error("SMSSetOperateOpertateStatusBegin:==== "
					+ ex.getMessage(), ex);
			// The message is rewrapped without the cause, so callers see only the text; the stack
			// trace is in the log above.
			throw new Exception("SMSSetOperateOpertateStatusBegin:===="
					+ ex.getMessage());
		}
	}

	/**
	 * 加载数据
	 * 
	 * @param contentid
	 * @return 号码数量
	 */
	private int loadData(String contentid) throws Exception {
		try {
			// Removes ASCII and full-width spaces from the whole path, including directory parts,
			// so the loader command line is not split. Example: "a/1_2.TXT" becomes
			// "a/1_2_new.txt".
			String newFile = this.bakFilePath.replaceAll("(?i)\\.txt$", "_new.txt").replace(" ", "").replace("　", "");
			BufferedWriter outStream = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(newFile), System
							.getProperty("file.encoding")));
			BufferedReader inStream = new BufferedReader(new InputStreamReader(
					new FileInputStream(this.bakFilePath), System
							.getProperty("file.encoding")));
			String mobile = null;
			int nums = 0;
			while ((mobile = inStream.readLine()) != null) {
				if (MyMatcher.IsLenth(0, 4000, mobile)) {
					// A literal "&" inside a line becomes a full-width "＆", so the "&" appended
					// next is the only separator before the content id.
					mobile = StringFormat.replaceFilter(mobile, "&", "＆");
					outStream.write(mobile + "&" + contentid);
					outStream.newLine();
					outStream.flush();
					nums++;
				}
			}
			inStream.close();
			outStream.close();
			if (nums > 0) {
				// Backslashes are normalized so the last "/" finds the file name on either path
				// style. The log name reuses the backup name, giving the contentId_userId.log form
				// the second loop in start expects.
				String logFile = this.bakFilePath.replaceAll("\\\\", "/");
				logFile = this.smsLoadLogFileDir
						+ logFile.substring(logFile.lastIndexOf("/"));
				logFile = logFile.replaceAll("(?i)\\.txt$", ".log");
				String comandArgTmp = this.comandArg + " log=" + logFile;
				String badFile = logFile.replace(".log", ".bad");
				comandArgTmp += " bad=" + badFile;
				SqlLoader sl = new SqlLoader(this.commandFile, StringFormat
						.format(comandArgTmp, crlSMS, newFile));
				// The loader runs only when at least one line was written; an empty file skips the
				// import but still updates the tables below.
				sl.DataImport();
			}
			TlSmsContent smsModel = (TlSmsContent) this.queryByID(TlSmsContent.class,
					Integer.parseInt(contentid));
			// For send type 2 the count is replaced by the number of members in the groups listed
			// in vc2typelist.
			if (smsModel.getNumsendtype().intValue() == 2) {
				// 统计群组成员数量
				ITlSmsContentDAL iTlSmsContentDAL = (ITlSmsContentDAL) ctx.getBean("TlSmsContentDAO");
				iTlSmsContentDAL.setSession(this.iSession);
				nums = iTlSmsContentDAL.countUseryGroupMembersByGroupIds(smsModel
						.getVc2typelist());
			}
			this.iTlSmsContentDAL = (ITlSmsContentDAL) ctx.getBean("TlSmsContentDAO");
			this.iTlSmsContentDAL.setSession(this.iSession);
			this.iTlSmsContentDAL.updateTableAndInsertTable(contentid, nums + "");
			// Send type 2 batches are marked complete here and return 0; other types only get
			// status 2 set on the loaded model.
			if (smsModel.getNumsendtype().intValue() == 2) {
				nums = 0;
				// 设置对应的运行状态为已操作完成
				this.iTlSmsContentDAL.setOperateComplete(contentid);
			} else {
				smsModel.setNumstatus(2);
			}
			return nums;
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
			throw new Exception("SMSListLoadData======="
					+ ex.getMessage());
		}
	}

	/**
	 * 开始对批次进行入库处理，如果有成功入库的号码，则设置对应的运行状态为正在入库处理，并开始进行号码导入
	 * 
	 * @param contentId
	 * @throws Exception
	 * @return void
	 */
	private void startLoadOperator(String contentId) throws Exception {
		iTlSmsContentDAL = (ITlSmsContentDAL) ctx.getBean("TlSmsContentDAO");
		iTlSmsContentDAL.setSession(iSession);
		// Nothing is loaded when this count is zero, though start still commits the transaction
		// and deletes the file.
		int nums = iTlSmsContentDAL.queryNumsByContentID(contentId);
		if (nums > 0) {
			// 设置对应的运行状态为正在入库处理
			iTlSmsContentDAL.updateStateByContentID(contentId);
			// 号码导入
			this.loadData(contentId);
		}
	}

}
