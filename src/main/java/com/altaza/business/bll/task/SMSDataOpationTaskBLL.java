/*
 * Imports staged SMS send-list and detail text files for each message record, then sweeps the
 * loader's log directory. init reads every path and limit from the named configuration block and
 * must run before start; initalize wires the content DAL. start walks the staging directory,
 * derives the paired send-list and detail paths into shared fields, and calls loaderData only for
 * records whose status is 3. loaderData reads a success count from a per-message Kyoto Cabinet
 * index and moves both files to a dated backup. It then runs the configured loader commands, marks
 * the message send-restricted, or copies the files to an error folder; operationLogFile later
 * marks a message complete once three non-empty logs for it turn up in a row.
 */
package com.altaza.business.bll.task;

import com.altaza.business.ibll.task.ISMSDataOpationTaskBLL;
import com.altaza.business.idal.sms.ITlSmsContentDAL;
import com.altaza.business.model.sms.TlSmsContent;
import com.altaza.common.base.BaseBLL;
import com.altaza.common.common.model.TlUser;
import com.altaza.common.common.util.ConfigHelper;
import com.altaza.common.common.util.FileOperate;
import com.altaza.common.common.util.SqlLoader;
import com.altaza.common.common.util.StringFormat;
import com.altaza.common.common.util.StringFormatOracle;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import kyotocabinet.DB;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/***************************************
 * 描述:短信数据操作任务BLL
 ***************************************/
public class SMSDataOpationTaskBLL extends BaseBLL implements
		ISMSDataOpationTaskBLL {
	final static Logger logger = LoggerFactory
			.getLogger(SMSDataOpationTaskBLL.class);

	/** 数据文件备份目录 */
	private String loaderDir;

	/** 备份失败文件目录 */
	private String backupErrorDir;

	/** 命令文件 */
	private String commandFile;

	/** 命令主要参数 */
	private String comandArg;

	/** crlSMS控制文件 */
	private String crlSMS;

	/** crlDetal明细控制文件 */
	private String crlDetal;

	/** crlDetal_Succ控制文件 */
	private String crlDetal_Succ;

	/** 获取sql loader日志路径 */
	private String smsLoadLogFileDir;

	/** sql loader日志备份目录 */
	private String smsLoadLogBackUpDir;

	/** 可疑日志目录 */
	private String logKcDir;

	/** 空log文件个数上限 */
	private int sqlLoaderMaxNum;

	/** sendList路径 */
	private String sendListFilePath;

	/** detail路径 */
	private String detailFilePath;

	/** 短信内容DAL接口 */
	private ITlSmsContentDAL iTlSmsContentDAL;

	/** 待加载数据文件目录 */
	private String loaderPath;

	/**
	 * 初使化接口
	 */
	@Override
	public void initalize() {
		// 初使化DAO
		this.iTlSmsContentDAL = (ITlSmsContentDAL) this.ctx
				.getBean("TlSmsContentDAO");
		// 主要DAL接口，主要对_DAL对象赋值
		this.mainDAL = this.iTlSmsContentDAL;
	}

	/**
	 * 配置参数
	 * 
	 * @param controlName
	 * @throws Exception
	 */
	@Override
	public void init(String controlName) throws Exception {
		// Each value is looked up by key in the block named by controlName; backupFile and
		// loaderData append file names or date folders straight onto loaderDir,
		// smsLoadLogBackUpDir, backupErrorDir and logKcDir, so these need a trailing separator.
		this.loaderDir = ConfigHelper.getValueByArgs(controlName, null,
				"loaderDir");
		this.backupErrorDir = ConfigHelper.getValueByArgs(controlName, null,
				"errorDir");
		this.commandFile = ConfigHelper.getValueByArgs(controlName, null,
				"commandFile");
		this.comandArg = ConfigHelper
				.getValueByArgs(controlName, null, "comandArg");
		this.crlSMS = ConfigHelper.getValueByArgs(controlName, null, "crlSMS");
		this.crlDetal = ConfigHelper
				.getValueByArgs(controlName, null, "crlDetal");
		this.crlDetal_Succ = ConfigHelper.getValueByArgs(controlName, null,
				"crlDetal_Succ");
		this.smsLoadLogFileDir = ConfigHelper.getValueByArgs(controlName, null,
				"smsLoadLogFileDir");
		this.smsLoadLogBackUpDir = ConfigHelper.getValueByArgs(controlName,
				null, "smsLoadLogBackUpDir");
		this.logKcDir = ConfigHelper.getValueByArgs(controlName, null, "logKcDir");
		// Parsed at once, so a missing or non-numeric sqlLoaderMaxNum makes init throw before
		// smsLoadFilesDir is read.
		this.sqlLoaderMaxNum = Integer.parseInt(ConfigHelper.getValueByArgs(controlName, null, "sqlLoaderMaxNum"));
		// Staging directory that start scans, distinct from loaderDir, which receives the backups.
		this.loaderPath = ConfigHelper.getValueByArgs(controlName, null, "smsLoadFilesDir");
	}

	/**
	 * 执行任务操作
	 * 
	 * @throws Exception
	 */
	@Override
	public void start() throws Exception {
		File file = new File(loaderPath);// 待加载数据文件目录
		File[] smsLogFiles = file.listFiles();
		for (File logFile : smsLogFiles) {
			String logFileName = logFile.getName();
			if (logFileName.toLowerCase().endsWith(".txt")) {
				// The first underscore token must parse as an integer record ID, or parseInt
				// throws and ends the whole run.
				String[] types = logFileName.split("_");
				String contentId = types[0];
				TlSmsContent smsModel = (TlSmsContent) this.queryByID(TlSmsContent.class,
						Integer.parseInt(contentId));
				// Both paths go into fields because loaderData reads them instead of taking
				// parameters. Example: for 12_detail.txt, indexOf("sendlist") is -1, so the
				// send-list path becomes .../12_sendlist.txt while the detail path is the file
				// itself.
				sendListFilePath = logFileName.indexOf("sendlist") > 0 ? logFile
						.getPath() : logFile.getPath().replace(
						"_detail.txt", "_sendlist.txt");
				detailFilePath = logFileName.indexOf("detail") > 0 ? logFile
						.getPath() : logFile.getPath().replace(
						"_sendlist.txt", "_detail.txt");
				// Only status 3 records are loaded; loaderData saves status 1 after a successful
				// load, so when the loop reaches the other file of the pair and re-reads the
				// record, it no longer sees status 3.
				if (3 == smsModel.getNumstatus()) {
					this.loaderData(contentId, smsModel);
				}
				// Deletion runs whether or not loading happened; loaderData has normally already
				// moved both files to the backup folder.
				FileOperate fileOperate = new FileOperate();
				fileOperate.delFile(sendListFilePath);
				fileOperate.delFile(detailFilePath);
			}

		}
		// The log sweep runs once after all staged files, so it sees logs written by this run's
		// loader calls.
		this.operationLogFile();
	}

	/**
	 * 处理log文件,记录加载日志信息
	 * 
	 * @throws Exception
	 */
	private void operationLogFile() throws Exception {
		try {
			File logFile = new File(smsLoadLogFileDir);
			File[] sendListfiles = logFile.listFiles();
            Map <String,String> fileMap = new HashMap<String,String>();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            Date now = new Date();
			if (sendListfiles.length > 0) {
				for (File logfile : sendListfiles) {
					String logfilenames[] = logfile.getName().split("_");
					
					// Only names whose last underscore token ends in .log are counted, so the .bad
					// files written beside them are skipped.
					if (logfilenames[logfilenames.length - 1].endsWith(".log")) {
						System.out.println("log处理开始时间:" + dateFormat.format(now));
						//按contentid统计连续出现的非空log文件个数，出现空log文件时计数器置为0，第三个非空log文件出现时视为失败
						String logpath1 = "";
						String logpath2 = "";
						String contentid = logfilenames[0];
						// fileMap keeps three keys per content ID: <id>count as a string counter,
						// plus <id>path1 and <id>path2 for the first two non-empty logs. Example
						// for ID 12 with logs sized 40, 0, 35, 50, 60: the count goes 1, 0, 1, 2,
						// and the fifth file triggers completion.
						String count = fileMap.get(contentid + "count");
						if(StringUtils.isBlank(count) || count.equals("0")){
							if(logfile.length() == 0){
								//将计数器置为0
								fileMap.put(contentid + "count", "0");
							}else{
							    //第一次出现相同的文件名，先将文件路径保存到fileMap，并将计数器置为1
							    fileMap.put(contentid + "path1", logfile.getPath());
							    fileMap.put(contentid + "count", "1");
							}
						}else{
							String lengthcount = fileMap.get(contentid + "count");
							if(lengthcount.equals("1")){
								if(logfile.length() == 0){
									fileMap.put(contentid + "count", "0");
								}else{
									//第二次出现相同的文件名，将计数器置为2，并将文件路径保存到fileMap
									fileMap.put(contentid + "path2", logfile.getPath());
									fileMap.put(contentid + "count", "2");
								}
							}else if(lengthcount.equals("2")){
								if(logfile.length() == 0){
									fileMap.put(contentid + "count", "0");
								}else{
									//第三次出现相同文件名 首先判断其长度是否为0，如果为0，将计数器置为0，否则，执行失败的操作
									iTlSmsContentDAL.setOperateComplete(contentid);
									logpath1 = fileMap.get(contentid + "path1");
									logpath2 = fileMap.get(contentid + "path2");
									//将log文件备份
									this.backupFile(logpath2, "2");
									this.backupFile(logpath1, "2");
									this.backupFile(logfile.getPath(), "2");
									logfile.delete();
									File logf = new File(logpath1);
									logf.delete();
									File logf1 = new File(logpath2);
									logf1.delete();
									Date endTime = new Date();
									System.out.println("contentid:" + contentid + "," + "log处理结束时间:" + dateFormat.format(endTime));
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// The exception is logged at debug level and rethrown, so start's caller sees the
			// failure.
			logger.debug(this.getClass().getName() + ":" + e.getMessage());
			throw e;
		}

	}

	/**
	 * 备份指定文件到按当前日期命名的目录下
	 * 
	 * @param path
	 * @param type
	 *            0：备份到loaderDir底下
	 *            1：备份到loaderDir底下，空log文件个数超过上限时保留原文件
	 *            2：备份到smsLoadLogBackUpDir底下
	 * 
	 * @throws Exception
	 */
	private String backupFile(String path, String type) throws Exception {
		// Any type other than "2", including "1", backs up under loaderDir.
		String backPath = "";
		backPath = this.loaderDir;
		if (type.equals("0")) {
			backPath = this.loaderDir;
		} else if (type.equals("2")) {
			backPath = this.smsLoadLogBackUpDir;
		}
		File file = new File(path);
		String fileName = file.getName();
		// No separator is inserted before the date folder; for example, loaderDir /data/bak/ and
		// source /in/12_sendlist.txt give /data/bak/<yyyy-MM-dd>/12_sendlist.txt.
		backPath = backPath
				+ new SimpleDateFormat("yyyy-MM-dd").format(new Date())
				+ File.separator + fileName;
		FileOperate fileOperate = new FileOperate();
		// The copy uses the JVM's default file encoding.
		fileOperate.copyFile(path, backPath, System
				.getProperty("file.encoding"));
		if (type.equals("1")) {
			//统计smsLoadLogFileDir目录下空文件个数，超过上限则不删除原文件并返回"1"
			int maxNums = 0;
			File logFileDir = new File(smsLoadLogFileDir);// sql loader log文件目录
			File[] smsLogFiles = logFileDir.listFiles();
			for(File logFile : smsLogFiles){
				if(0L == logFile.length()){
					maxNums++;
				}
			}
			// Here the original stays in place, and the caller gets "1" instead of a path.
			if (maxNums > sqlLoaderMaxNum) {
				return "1";
			}
		}
		// In every other outcome the source is removed, so the backup acts as a move, and callers
		// use the returned path as the file's new location.
		file.delete();
		return backPath;
	}

	/**
	 * 加载数据到正式表中
	 * 
	 * @param contentId
	 * @param smsModel
	 * @throws Exception
	 */
	private void loaderData(String contentId, TlSmsContent smsModel)
			throws Exception {
		// The index name joins the content ID and send type, e.g. ID 12 with send type 2 gives
		// <logKcDir>12_2.idx; the text after # passes tuning options to the Kyoto Cabinet tree
		// database.
		DB smsContentDB = new DB();
		String kcFilePath = logKcDir
				+ StringFormatOracle.format("{0}_{1}.idx", new Object[] {
						contentId, smsModel.getNumsendtype() });
		smsContentDB.open(
				kcFilePath + "#type=tree#dfunit=10",
				22);
		// 主要判断成功数量是否超过当前配置的价格集里的成功数量
		byte[] succ = smsContentDB.get("success".getBytes());
		FileOperate fileOperate = new FileOperate();
		String successCount = "";

		// A missing success key leaves successCount empty, which sends the run to the error branch
		// below.
		if (succ != null) {
			successCount = new String(succ);
		}

		/**
		 * 为了记录每个contentid加载不同文件的加载时间
		 * dateFormat:将传入的时间格式化
		 * now:当前的时间
		 */
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
		Date now = new Date();
		System.out.println("contentid:" + contentId + ",loadsendlist时间:" + dateFormat.format(now));

		// 备份文件
		String sendListBack = this.backupFile(sendListFilePath, "0");
		String detailBack = this.backupFile(detailFilePath, "0");

		File sendFile = new File(sendListBack);
		File detailFile = new File(detailBack);

		// Only a non-empty count other than "0" goes on to loading; a count that is not a plain
		// integer makes parseInt throw.
		if (!"0".equals(successCount)
				&& StringUtils.isNotBlank(successCount)) {
			boolean isPass = this.filterEc(Integer.parseInt(successCount),
					contentId);

			if (isPass) {
				// 加载数据
				try {
					// 加载SendList文件数据
					if (sendFile.exists()) {
						// The record is marked complete before the loader commands run, not after.
						this.iTlSmsContentDAL.setOperateComplete(contentId);
						String sendListLogFile = sendListBack.replaceAll("\\\\",
								"/");
						// The log is named after the backup file but placed in smsLoadLogFileDir;
						// backup .../12_sendlist.txt gives <smsLoadLogFileDir>/12_sendlist.log and
						// bad file 12_sendlist.bad. operationLogFile later groups these .log names
						// by their leading content ID.
						sendListLogFile = smsLoadLogFileDir
								+ sendListLogFile.substring(sendListLogFile
										.lastIndexOf("/"));
						sendListLogFile = sendListLogFile.replace(".txt",
								".log");
						// StringFormat.format fills the comandArg template with the control file
						// and then the data file.
						String comandArgTmp = comandArg + " log="
								+ sendListLogFile;
						String sendListBadFile = sendListLogFile.replace(
								".log", ".bad");
						comandArgTmp = comandArgTmp + " bad=" + sendListBadFile;
						SqlLoader sendListSL = new SqlLoader(
								this.commandFile,
								StringFormat.format(comandArgTmp, new Object[] {
										this.crlSMS, sendListBack }));

						// 加载Detail_Succ数据
						String detailLogSuccFile = sendListBack.replaceAll("\\\\",
								"/");
						detailLogSuccFile = smsLoadLogFileDir
								+ detailLogSuccFile.substring(detailLogSuccFile
										.lastIndexOf("/"));
						// The detail-success load reads the send-list data with its own control
						// file; its log becomes 12_sendlist_succ.log and, since .log is replaced
						// by _succ.bad, its bad file is 12_sendlist_succ_succ.bad.
						detailLogSuccFile = detailLogSuccFile.replace(".txt",
								"_succ.log");
						String detailSuccComandArgTmp = comandArg + " log="
								+ detailLogSuccFile;
						String badFile = detailLogSuccFile.replace(".log",
								"_succ.bad");
						detailSuccComandArgTmp = detailSuccComandArgTmp
								+ " bad=" + badFile;
						SqlLoader detailSuccSL = new SqlLoader(
								this.commandFile,
								StringFormat.format(detailSuccComandArgTmp, new Object[] {
										this.crlDetal_Succ, sendListBack }));
						Date endTime = new Date();
						System.out.println("contentid:" + contentId + "," + "loadsendlist结束时间:" + dateFormat.format(endTime));
						// Both loader commands are only built above; the imports run here, send
						// list first.
						sendListSL.DataImport();
						detailSuccSL.DataImport();
					}

					if (detailFile.exists()) {
						String detailLogFile = detailBack.replaceAll("\\\\", "/");
						detailLogFile = smsLoadLogFileDir
								+ detailLogFile.substring(detailLogFile
										.lastIndexOf("/"));
						detailLogFile = detailLogFile.replace(".txt", ".log");
						String comandArgTmp = comandArg + " log="
								+ detailLogFile;
						String detailLogBadFile = detailLogFile.replace(".log",
								".bad");
						comandArgTmp = comandArgTmp + " bad=" + detailLogBadFile;
						SqlLoader detailSL = new
							SqlLoader(this.commandFile, StringFormat.format(comandArgTmp, 
								new Object[]{this.crlDetal, detailBack}));
						detailSL.DataImport();
					}
					// Status 1 is saved only if no exception escapes; a FileNotFoundException from
					// the imports instead deletes the staging paths and leaves the status as it
					// was.
					smsModel.setNumstatus(1);
					this.update(smsModel);
				} catch (FileNotFoundException e) {
					fileOperate.delFile(sendListFilePath);
					fileOperate.delFile(detailFilePath);
				}
			} else {// 发送受限
				// When filterEc reports the limit reached, the message is closed with this reason
				// and no data is loaded.
				smsModel.setVc2reason("发送受限");
				smsModel.setNumstate(3);// 操作完成
				smsModel.setVc2status(1);
				TlUser tlUser = (TlUser) this.queryByID(TlUser.class, smsModel.getNumcreaterid());
				int vc2SignatureLength = 0;
				String smsContent = smsModel.getVc2content();
				if (tlUser.getVc2signature() != null) {
					vc2SignatureLength = tlUser.getVc2signature().length();
				}
				// The last N characters are cut off, N being the creator's signature length; e.g.
				// 30 characters of content with a 5-character signature keep the first 25.
				if (vc2SignatureLength > 0) {
					smsContent = smsModel.getVc2content().substring(0,
							smsModel.getVc2content().length()
									- vc2SignatureLength);
				}
				smsModel.setVc2content(smsContent);
				// The DAL is fetched again from the context and given the current session before
				// the update.
				this.iTlSmsContentDAL = (ITlSmsContentDAL) this.ctx
						.getBean("TlSmsContentDAO");
				this.iTlSmsContentDAL.setSession(iSession);
				this.iTlSmsContentDAL.update(smsModel);
			}
			Date detailEndTime = new Date();
			System.out.println("contentid:" + contentId + ",loaddetail结束时间:" + dateFormat.format(detailEndTime));

			// 删除当前短信的可疑索引文件
			smsContentDB.close();
			// The index is closed first and then its file is removed; the error branch ends the
			// same way.
			new File(kcFilePath).delete();
		} else {
			// Reached when the success count is blank or "0"; the already moved backups are
			// copied, not moved, into backupErrorDir under today's date folder.
			String detailErrorPath = detailFilePath.replaceAll("\\\\", "/");
			detailErrorPath = this.backupErrorDir
					+ new SimpleDateFormat("yyyy-MM-dd").format(new Date())
					+ File.separator + detailFile.getName();
			// The error copies keep the original names under backupErrorDir/<date>/; they are
			// taken from the backups made above.
			fileOperate.copyFile(detailBack, detailErrorPath);

			String sendListErrorPath = this.sendListFilePath.replaceAll("\\\\",
					"/");
			sendListErrorPath = this.backupErrorDir
					+ new SimpleDateFormat("yyyy-MM-dd").format(new Date())
					+ File.separator + sendFile.getName();
			fileOperate.copyFile(sendListBack, sendListErrorPath);

			smsContentDB.close();
			new File(kcFilePath).delete();
		}

	}

	/**
	 * 发送条数受限配置检查
	 * 
	 * @param succNum
	 *            成功数量
	 * @param contentId
	 *            短信ID
	 * @return true:条数未超过，不受限制;false:已达成功条数，发送受限
	 * @throws Exception
	 */
	private boolean filterEc(int succNum, String contentId) throws Exception {
		try {
			boolean isPass = true;
			// Example: a limit of 500 with 300 successes returns false and restricts the send,
			// while 500 with 600 successes passes.
			int num = this.iTlSmsContentDAL.numGroupLimitByProductId(contentId);
			if (num > succNum) {
				isPass = false;
			}
			return isPass;
		} catch (Exception e) {
			// Any failure while reading the limit counts as a pass, so loading goes ahead.
			return true;
		}
	}

}
