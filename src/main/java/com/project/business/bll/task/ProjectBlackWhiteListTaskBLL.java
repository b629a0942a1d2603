/*
 * Imports uploaded .txt files into the database in batches. start scans the upload directory,
 * copies each non-empty .txt file into a dated backup folder, and matches the file's path to a
 * batch row in the log table. Only batches in state 0 are loaded: the batch's table partition is
 * dropped and recreated, the backup is rewritten into a delimited _new.txt file, the batch row
 * gets its line count and new state, and the SqlLoader command runs on the rewritten file. init
 * must run before start, because it fills every directory, command and threshold field from
 * configuration.
 */
package com.project.business.bll.task;

import com.altaza.business.ibll.task.IBlackWhiteListTaskBLL;
import com.altaza.business.idal.log.ITlLogBwlistDAL;
import com.altaza.common.base.BaseBLL;
import com.altaza.common.common.util.ConfigHelper;
import com.altaza.common.common.util.DateFormat;
import com.altaza.common.common.util.FileOperate;
import com.altaza.common.common.util.LogBackUtil;
import com.altaza.common.common.util.SqlLoader;
import com.altaza.common.common.util.StringFormat;
import com.altaza.common.common.util.StringFormatOracle;
import com.project.business.idal.task.IProjectBlackWhiteListDAL;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

public class ProjectBlackWhiteListTaskBLL extends BaseBLL implements
		IBlackWhiteListTaskBLL {
	// 全局日志
	final static Logger logger = LoggerFactory.getLogger(ProjectBlackWhiteListTaskBLL.class);

	private String backupDir;
	private String commandFile;
	private String comandArg;
	private String controlWhite;
	private String errorDir;
	private String uploadDir;
	private String loadLogFileDir;
	/**
	 * Upper bound on empty loader log files; once more than this many exist, start stops
	 * processing.
	 */
	private int sqlLoaderMaxNum;
	private String badFileDir;

	/**
	 * Batch states in the log table: 0 waits for loading, 2 means rows were handed to the loader,
	 * and 1 means the file had no data lines.
	 */
	private final int processState = 2;
	private final int completeState = 1;
	private final int unsettledState = 0;

	private ITlLogBwlistDAL iTlLogBwlistDAL;

	/**
	 * 初始化
	 */
	public void initalize() throws Exception {
		// The log DAL also becomes mainDAL, so BaseBLL operations act on the batch log table.
		this.iTlLogBwlistDAL = ((ITlLogBwlistDAL) ctx.getBean("TlLogBwlistDAO"));

		this.mainDAL = iTlLogBwlistDAL;

	}

	/**
	 * 带参数初始化
	 */
	@Override
	public void init(String id) throws Exception {
		try {
			this.backupDir = ConfigHelper.getValueByArgs(id, null, "backUpDir");
			this.commandFile = ConfigHelper.getValueByArgs(id, null, "commandFile");
			this.comandArg = ConfigHelper.getValueByArgs(id, null, "comandArg");
			// The control template read from key crlBLTemp is later substituted into the loader
			// arguments.
			this.controlWhite = ConfigHelper.getValueByArgs(id, null, "crlBLTemp");
			this.errorDir = ConfigHelper.getValueByArgs(id, null, "errorDir");
			this.uploadDir = ConfigHelper.getValueByArgs(id, null, "uploadDir");
			this.loadLogFileDir = ConfigHelper.getValueByArgs(id, null, "loadLogFileDir");
			// A non-numeric value makes Integer.parseInt throw, which aborts init.
			this.sqlLoaderMaxNum = Integer.parseInt(ConfigHelper.getValueByArgs(id, null, "sqlLoaderMaxNum"));
			this.badFileDir = ConfigHelper.getValueByArgs(id, null, "badFileDir");
		} catch (Exception ex) {
			throw ex;
		}
	}

	@Override
	public void start() throws Exception {
		String path = "";
		String backupFilePath = "";
		String numLogId = "";
		String status = "";
		try {
			FileOperate fo = new FileOperate();
			File[] files;
			files = fo.getFileList(this.uploadDir);
			for (File file : files) {

				// Only names ending in .txt get this far, so getFilePath always finds a dot in the
				// name.
				if (file.getName().toLowerCase().endsWith(".txt")) {
					// 过滤文器文件夹
					if (file.getName().length() == 0) {
						continue;
					}
					
					printMsgInfo("BW入库服务：扫描到文件："+file.getName(), false);
					// getFilePath returns null for empty files and "" for .svn names; hasText
					// rejects both, so such files are neither backed up nor deleted.
					path = getFilePath(file);

					// Reset for each file so the closing log line never reports the previous
					// file's batch.
					numLogId = "";
					status = "";
					if (StringUtils.hasText(path)) {
					
						// 备份文件
						backupFilePath = backupFile(path, "1", file.getName());

						// 查询批次号
						List<?> resLog = iTlLogBwlistDAL.queryNumLogIDByPath(path);
						// A file with no matching batch stays in the upload folder and is tried
						// again on the next run, although its backup copy already exists.
						if (CollectionUtils.isEmpty(resLog)) {
							String warningMsg = "BW入库服务: 文件：" + file.getName() + " 未查询到对应批次。" + "路径：" + path;
							printMsgInfo(warningMsg, false);
							continue;
						}

						// If several batches share the path, only the first row is used.
						numLogId = ((Map<?, ?>) resLog.get(0)).get("LOGID").toString();
						status = ((Map<?, ?>) resLog.get(0)).get("STATE").toString();

						printMsgInfo("BW入库服务：查询到批次：" + numLogId, false);
					
						// 只处理未处理状态的批次
						if (this.unsettledState == Integer.parseInt(status)) {
					
							if (StringUtils.hasText(numLogId)) {

								// 判断mmsLog目录log文件内容为0的个数，如果超过阈值，将不在执行sqlldr命令
								if (sqlLoaderMaxNum()) {
									// Returns from start, not just from this file, so the
									// remaining files wait for a later run.
									return;
								}

								// The partition is rebuilt first so that reloading a batch starts
								// from an empty partition. On any failure the upload file is kept
								// and the loop moves on.
								try {
									// 表分区清空重建
									tablePartitionProc(numLogId);

									// 导入数据
									insert2DB(numLogId, backupFilePath);
								} catch (Exception ex) {
									printMsgInfo("BW入库服务：入库出错!" + numLogId, true);
									continue;
								}

							} else {
								// 备份错误
								backupFile(file.getPath(), "0", file.getName());
							}

							// path has already passed hasText here, so the processed upload file
							// is deleted; files whose batch is in another state are left in place.
							if (!"".equals(path)) {
								fo.delFile(file.getPath());
							}
						}
					}

					printMsgInfo("BW入库结束:logId：" + numLogId, true);

				}
			}
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * Counts zero-length files in the loader log directory. With a threshold of 5, six empty logs
	 * return true and five return false.
	 */
	private boolean sqlLoaderMaxNum() throws Exception {
		// 判断MMS log目录文件内容为零的个数
		int maxNums = 0;
		File logFileDir = new File(this.loadLogFileDir);
		File[] mmsLogFiles = logFileDir.listFiles();
		for (File logFile : mmsLogFiles) {
			if (0 == logFile.length()) {
				maxNums++;
			}
		}
		if (maxNums > this.sqlLoaderMaxNum) {
			return true;
		} else {
			return false;
		}
	}

	private boolean tablePartitionProc(String logId) throws Exception {

		// A DAO bean is bound to this task's session before the partition calls.
		IProjectBlackWhiteListDAL projectBlackWhiteListDao = ((IProjectBlackWhiteListDAL) this
				.ctx.getBean("projectBlackWhiteListDao"));
		projectBlackWhiteListDao.setSession(this.iSession);

		// 删除表分区
		printMsgInfo("BW入库服务：删除表分区：" + logId, false);
		// Drop comes before create, so the batch always starts with an empty partition.
		projectBlackWhiteListDao.deletePartitionByLogId(logId);

		// 创建表分区
		printMsgInfo("BW入库服务：创建表分区：" + logId, false);
		projectBlackWhiteListDao.createPartitionByLogId(logId);

		printMsgInfo("BW入库开始:logId：" + logId, true);

		return true;
	}

	private String getFilePath(File file) throws Exception {
		String strFileName = file.getName();
		// The suffix is taken from the last dot, so "a.b.txt" gives ".txt".
		String strSuffix = strFileName
				.substring(strFileName.lastIndexOf("."));
		if (".svn".equals(strSuffix.trim())) {
			//svn文件夹下面有文件
			return "";
		}
		if (!".txt".equals(strSuffix.trim())) {
			return null;
		}
		// The path is normalised to forward slashes, and the batch lookup by path uses this form.
		String path = StringFormatOracle.format(file.getPath(),
				new Object[0]);
		path = path.replaceAll("\\\\", "/");
		//判断文件大小, 过滤大小为零的文件
	    if(new File(path).length() == 0){
	    	return null;
	    }
		return path;
	}

	/*
	 * 数据入库
	 */
	private void insert2DB(String numLogId, String backupFilePath) throws Exception {
		try {

			printMsgInfo("BW入库服务：生成入库文件：" + numLogId, false);
			
			// The rewritten file sits beside the backup copy, so list.txt becomes list_new.txt.
			String newFile = backupFilePath.replace(".txt", "_new.txt");
			File tempFile = new File(backupFilePath);
			// The name is split on underscores. For "abcW_2_x.txt", type is "W" (the last
			// character of the first part) and mode is "2"; a name without an underscore makes
			// fileNamePart[1] throw.
			String[] fileNamePart = tempFile.getName().split("_");
			String type = fileNamePart[0].substring(fileNamePart[0].length() - 1);
			String mode = fileNamePart[1];
			BufferedWriter outStream = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(newFile)));
			BufferedReader inStream = new BufferedReader(new InputStreamReader(new FileInputStream(backupFilePath)));
			String content = "";
			int nums = 0;
			while ((content = inStream.readLine()) != null) {
				// Blank lines are skipped and not counted.
				if (content.equals(""))
					continue;
				nums = nums + 1;
				// Each line keeps at most its first 11 characters, so "ABCDEFGHIJKLM" becomes
				// "ABCDEFGHIJK", and is then prefixed as type||mode|logId|content.
				if(content.length() > 11) {
					content = content.substring(0,11);
				}
				outStream.write(type + "||" + mode + "|" + numLogId + "|" + content);
				outStream.newLine();
				outStream.flush();

			}
			inStream.close();
			outStream.close();

			printMsgInfo("BW入库服务：调用sqlloader开始："+numLogId, false);
			// nums decides both the state that is written and whether the loader runs.
			exeDataImportAndUpdateState(numLogId, nums, backupFilePath, newFile);
			printMsgInfo("BW入库服务：调用sqlloader结束", false);

		} catch (Exception e) {
			printMsgInfo("BW入库服务：logId：" + numLogId + "出错", true);
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * 进行数据导入并更新日志表数据
	 * 
	 * @param numLogId
	 * @param nums
	 * @param backupFilePath
	 * @throws Exception 
	 */
	private void exeDataImportAndUpdateState(String numLogId, Integer nums, String backupFilePath,
			String newFile) throws Exception {
		
		IProjectBlackWhiteListDAL projectBlackWhiteListDao = ((IProjectBlackWhiteListDAL) this.ctx
				.getBean("projectBlackWhiteListDao"));
		projectBlackWhiteListDao.setSession(this.iSession);

		// 统一\\或\为/
		backupFilePath = backupFilePath.replace("\\\\", "/").replace("\\", "/");

		// State becomes 2 when there are data lines and 1 for a file of blank lines only, and the
		// count and normalised backup path are stored with it.
		projectBlackWhiteListDao.updateLogStateTotalNumAndPath(numLogId,
				nums > 0 ? String.valueOf(processState) : String.valueOf(completeState), String.valueOf(nums),
				backupFilePath);

		if (nums > 0) {
			execSqlldrDataImport(backupFilePath, newFile);
		}

	}

	/**
	 * 执行sql导入数据
	 * 
	 * @param backupFilePath
	 */
	private void execSqlldrDataImport(String backupFilePath, String newFile) throws Exception {
		// 处理log
		String logFile = backupFilePath.replaceAll("\\\\", "/");
		// The substring keeps the leading slash, so backup "/bk/day/list.txt" gives loadLogFileDir
		// + "/list.log"; the bad file is derived the same way.
		logFile = this.loadLogFileDir + logFile.substring(logFile.lastIndexOf("/"));
		logFile = logFile.replace(".txt", ".log");

		// 处理bad
		String badFile = backupFilePath.replaceAll("\\\\", "/");
		badFile = this.badFileDir + badFile.substring(badFile.lastIndexOf("/"));
		badFile = badFile.replace(".txt", ".bad");

		File file = new File(badFile);
		// Only the bad-file directory is created here; the log directory must already exist for
		// sqlLoaderMaxNum to list it.
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}

		// log= and bad= are appended to the configured arguments before StringFormat fills in the
		// control template and the rewritten data file.
		String comandArgTmp = this.comandArg + " log=" + logFile;
		comandArgTmp = comandArgTmp + " bad=" + badFile;

		SqlLoader sl = new SqlLoader(this.commandFile, StringFormat.format(comandArgTmp, new Object[] {
				this.controlWhite, newFile }));
		sl.DataImport();
	}

	/**
	 * 日志输出
	 */
	private void printMsgInfo(String info, boolean isNeedPrintTime) {

		// A timestamp is appended only when asked, as on batch start, end and error lines.
		if (isNeedPrintTime) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			info = info + " 时间:" + sdf.format(new Date());
		}
		LogBackUtil.writeTaskInfoLog(ProjectBlackWhiteListTaskBLL.class, info);
	}

	
	/**
	 * 备份文件
	 * 
	 * @return String
	 */
	private String backupFile(String filePath, String type, String fileName) {
		FileOperate fo = new FileOperate();
		String _tempFilePath = this.backupDir;
		// Type "0" selects the error folder, and any other value selects the backup folder.
		if (type.equals("0")) {
			_tempFilePath = this.errorDir;
		} // 出错目录
		// The dated folder is appended directly to the configured directory string, so backupDir
		// "/bk/" yields "/bk/<yyyy-MM-dd>/name.txt".
		_tempFilePath = _tempFilePath + DateFormat.dateFormat(new Date(), "yyyy-MM-dd") + File.separator + fileName;

		// 统一\为/
		_tempFilePath = _tempFilePath.replace("\\", "/").replace("\\\\", "/");

		// The file is copied with the JVM default encoding, and the returned path is the copy that
		// insert2DB later reads.
		fo.copyFile(filePath, _tempFilePath, System.getProperty("file.encoding"));
		return _tempFilePath;
	}
	
}
