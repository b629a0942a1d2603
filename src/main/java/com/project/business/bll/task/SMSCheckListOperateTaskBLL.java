/*
 * Loads phone-number batch files into the database and then finishes each batch once its load log
 * shows up. start runs importMobileNumber and then operatorMobileNumber. The import pass backs up
 * each .txt file in smsListDir. Group-send batches are only counted. Other batches are rewritten
 * as "number&contentId" lines and loaded through the external SqlLoader command, which writes a
 * contentId_userId.log into smsLoadLogFileDir. The second pass takes each non-empty log, runs
 * operation, backs the log up and deletes it. init must run first. The shared field bakFilePath
 * carries the backup path from importMobileNumber to loadData.
 */
package com.project.business.bll.task;

import com.altaza.business.ibll.task.ISMSCheckListOperateTaskBLL;
import com.altaza.business.idal.sms.ITlSmsContentDAL;
import com.altaza.business.model.sms.TlSmsContent;
import com.altaza.common.base.BaseBLL;
import com.altaza.common.common.model.TlUser;
import com.altaza.common.common.util.ConfigHelper;
import com.altaza.common.common.util.FileOperate;
import com.altaza.common.common.util.LogBackUtil;
import com.altaza.common.common.util.MyMatcher;
import com.altaza.common.common.util.SqlLoader;
import com.altaza.common.common.util.StringFormat;
import com.project.business.idal.task.IProjectSmsContentDAL;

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

public class SMSCheckListOperateTaskBLL extends BaseBLL implements ISMSCheckListOperateTaskBLL
{
	final static Logger logger = LoggerFactory.getLogger(SMSCheckListOperateTaskBLL.class);
	/** 备份文件目录 */
	private String backupDir;
	private String backupErrorDir;
	private String commandFile;
	/**
	 * Argument template for commandFile; loadData appends log= and bad= to it, then formats it
	 * with crlSMS and the rewritten data file.
	 */
	private String comandArg;
	private String crlSMS;
	/**
	 * Backup copy of the file being imported; set by backupFile in importMobileNumber and read by
	 * loadData, so loadData must run after that assignment.
	 */
	private String bakFilePath;

	/** log文件路径 */
	private String smsLoadLogFileDir;
	private String smsLoadLogBackUpDir;

	private String smsListDir;

	/**
	 * Limit on zero-length files in smsLoadLogFileDir; above it, importMobileNumber stops loading.
	 */
	private int sqlLoaderMaxNum;

	ITlSmsContentDAL iTlSmsContentDAL;

	@Override
	public void initalize()
	{
		iTlSmsContentDAL = (ITlSmsContentDAL) this.ctx.getBean("TlSmsContentDAO");
		// Registers the DAO as the inherited mainDAL; the DAO is fetched again from the context
		// and bound to iSession before most later uses.
		mainDAL = iTlSmsContentDAL;
	}

	/** 初始化 */
	@Override
	public void init(String id) throws Exception
	{
		this.smsListDir = ConfigHelper.getValueByArgs(id, null, "smsListDir");
		this.backupDir = ConfigHelper.getValueByArgs(id, null, "backupDir");
		this.backupErrorDir = ConfigHelper.getValueByArgs(id, null, "errorDir");
		this.commandFile = ConfigHelper.getValueByArgs(id, null, "commandFile");
		this.comandArg = ConfigHelper.getValueByArgs(id, null, "comandArg");
		this.crlSMS = ConfigHelper.getValueByArgs(id, null, "crlSMS");

		// log文件路径
		this.smsLoadLogFileDir = ConfigHelper.getValueByArgs(id, null, "smsLoadLogFileDir");
		this.smsLoadLogBackUpDir = ConfigHelper.getValueByArgs(id, null, "smsLoadLogBackUpDir");

		// parseInt throws if the value is missing or not numeric, so init fails.
		this.sqlLoaderMaxNum = Integer.parseInt(ConfigHelper.getValueByArgs(id, null, "sqlLoaderMaxNum"));
	}

	/** 执行操作 */
	@Override
	public void start() throws Exception
	{
		// Runs the import first, so logs written by loads in this run can be finished by the
		// second pass of the same run.
		this.importMobileNumber();
		this.operatorMobileNumber();
	}

	/**
	 * <p>
	 * 导入号码
	 * </p>
	 * @throws Exception
	 */
	private void importMobileNumber() throws Exception
	{
		try
		{
			File file = new File(this.smsListDir);
			String contentId;
			File[] smsFiles = file.listFiles();
			for (File f : smsFiles)
			{
				String path = f.getPath();
				String fileName = f.getName();
				if (fileName.toLowerCase().endsWith(".txt"))
				{
					iTlSmsContentDAL = (ITlSmsContentDAL) this.ctx.getBean("TlSmsContentDAO");
					iTlSmsContentDAL.setSession(iSession);
					long begin = System.currentTimeMillis();
					// The batch id is the text before the first underscore: "123_45.txt" gives
					// "123"; a non-numeric prefix makes parseInt below throw and ends the whole
					// run.
					String[] types = fileName.split("_");
					contentId = types[0];
					logger.debug("短信批次contentID为" + contentId + "开始入库处理，时间：" + begin);
					// Backup happens before the batch lookup, so a file with no matching batch is
					// copied but stays in the directory and is copied again on each run.
					bakFilePath = this.backupFile(path, "1");
					TlSmsContent smsModel = (TlSmsContent) queryByID(TlSmsContent.class, Integer.parseInt(contentId));
					if (null != smsModel)
					{
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						System.out.println("短信入库开始...conteotnidId：" + contentId + " 时间:" + sdf.format(new Date()));
						this.printMsgInfo("短信批次contentID为" + contentId + "开始入库处理，时间：" + begin, true);
						// Send type 2 takes its recipient count from the groups in vc2typelist; no
						// file is loaded.
						if (smsModel.getNumsendtype().intValue() == 2)
						{
							ITlSmsContentDAL iTlSmsContentDAL2 = (ITlSmsContentDAL) this.ctx.getBean("TlSmsContentDAO");
							iTlSmsContentDAL2.setSession(iSession);
							int nums = iTlSmsContentDAL2.countSMSUseryGroupMembersByGroupIds(smsModel.getNumcontentid().toString());
							nums = iTlSmsContentDAL2.countUseryGroupMembersByGroupIds(smsModel.getVc2typelist());
							boolean isPass = this.filterEc(nums, contentId);
							if (isPass)
							{
								iTlSmsContentDAL2.updateTableAndInsertTable(contentId, nums + "");
								this.printMsgInfo("客户组发送,更新发送总数插入统计信息，批次：" + contentId + "成员数：" + nums, true);
								iTlSmsContentDAL2.setOperateComplete(contentId);
							}
							else
							{
								// On failing the limit check the batch is marked restricted (state
								// 3, status 1), and as many characters as the creator's signature
								// has are cut from the end of the content. With a 12-character
								// content and a 5-character signature, the first 7 remain.
								smsModel.setVc2reason("发送受限");
								smsModel.setNumstate(3);
								smsModel.setVc2status(1);
								TlUser _tlUser = (TlUser) this.queryByID(TlUser.class, smsModel.getNumcreaterid());
								int vc2SignatureLength = 0;
								String smsContent = smsModel.getVc2content();
								if (_tlUser.getVc2signature() != null)
								{
									vc2SignatureLength = _tlUser.getVc2signature().length();
								}
								if (vc2SignatureLength > 0)
								{
									smsContent = smsModel.getVc2content().substring(0, smsModel.getVc2content().length() - vc2SignatureLength);
								}
								smsModel.setVc2content(smsContent);
								iTlSmsContentDAL2 = (ITlSmsContentDAL) this.ctx.getBean("TlSmsContentDAO");
								iTlSmsContentDAL2.setSession(iSession);
								iTlSmsContentDAL2.update(smsModel);
							}
						}
						else
						{
							// 取未处理的文件是否超过最大的限制
							int maxNums = 0;
							File logFileDir = new File(this.smsLoadLogFileDir);
							File[] smsLogFiles = logFileDir.listFiles();
							for (File logFile : smsLogFiles)
							{
								// Zero-length files in the log directory are counted as loads
								// still running; operatorMobileNumber skips the same files.
								if (0 == logFile.length())
								{
									maxNums++;
								}
							}
							if (maxNums > this.sqlLoaderMaxNum)
							{
								// Returning leaves this file and all later files untouched until
								// the next run, though this file was already backed up.
								return;
							}
							// SqlLoader助手调入
							this.startLoadOperator(contentId);
						}
						// The source file is deleted only after its batch was handled, so an
						// exception keeps it for a retry.
						f.delete();
						this.printMsgInfo("短信入库结束...conteotnidId：" + contentId, true);
						System.out.println("短信入库结束...conteotnidId：" + contentId + " 时间:" + sdf.format(new Date()));
					}
				}
			}
		}
		catch (Exception ex)
		{
			logger.debug(this.getClass().getName() + ":" + ex.getMessage());
			throw ex;
		}
	}

	/**
	 * 开始调用数据库导入
	 * @param contentId
	 * @throws Exception
	 */
	private void startLoadOperator(String contentId) throws Exception
	{
		IProjectSmsContentDAL projectSmsContentDAL = (IProjectSmsContentDAL) this.ctx.getBean("projectSmsContentDAL");
		projectSmsContentDAL.setSession(iSession);
		// Only batches with a positive count get their partition rebuilt and loaded; otherwise
		// nothing is loaded, yet the caller still deletes the file.
		int nums = iTlSmsContentDAL.queryNumsByContentID(contentId);
		if (nums > 0)
		{
			// 创建分区
			this.printMsgInfo("删除对应的表分区(自动提交事务)" + contentId, true);
			// Dropping and recreating the partition means a reloaded batch starts from an empty
			// partition.
			projectSmsContentDAL.deletePartitionByContentId(contentId);
			this.printMsgInfo("动态创建分区(自动提交事务)" + contentId, true);
			projectSmsContentDAL.createPartitionByContentId(contentId);
			try
			{
				this.printMsgInfo("开始入库" + contentId, true);
				this.loadData(contentId);
				this.printMsgInfo("入库完成" + contentId, true);
			}
			catch (Exception e)
			{
				logger.error(e.getMessage(), e);
				throw e;
			}
		}
	}

	/**
	 * 使用SQLLoad导入数据
	 * @param contentId
	 * @throws Exception
	 */
	private int loadData(String contentId) throws Exception
	{
		try
		{
			// Maps the backup path to its rewritten file: "...\123_45.TXT" becomes
			// "...\123_45_new.txt", and half-width and full-width spaces are stripped from the
			// whole path.
			String newFile = bakFilePath.replaceAll("(?i)\\.txt$", "_new.txt").replace(" ", "").replace("　", "");
			// 重新生成文本放到新文件里
			BufferedWriter outStream = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(newFile), System.getProperty("file.encoding")));
			BufferedReader inStream = new BufferedReader(new InputStreamReader(new FileInputStream(bakFilePath), System.getProperty("file.encoding")));
			String mobile = null;
			int nums = 0;
			while ((mobile = inStream.readLine()) != null)
			{
				// Lines are kept only if MyMatcher.IsLenth accepts them for the bounds 0 and 4000.
				// Any "&" becomes full-width "＆", because "&" separates the number from contentId:
				// "12345" becomes "12345&123".
				if (MyMatcher.IsLenth(0, 4000, mobile))
				{
					mobile = StringFormat.replaceFilter(mobile, new Object[]{"&", "＆"});
					outStream.write(mobile + "&" + contentId);
					outStream.newLine();
					outStream.flush();
					nums++;
				}
			}
			inStream.close();
			outStream.close();
			// The external loader runs only if at least one line was written, but the totals below
			// are updated even when nums is 0.
			if (nums > 0)
			{
				// 调用sqlldr操作
				String logFile = bakFilePath.replaceAll("\\\\", "/");
				logFile = this.smsLoadLogFileDir + logFile.substring(logFile.lastIndexOf("/"));
				logFile = logFile.replaceAll("(?i)\\.txt$", ".log");
				String comandArgTmp = this.comandArg + " log=" + logFile;
				String badFile = logFile.replace(".log", ".bad");
				comandArgTmp = comandArgTmp + " bad=" + badFile;
				SqlLoader sl = new SqlLoader(this.commandFile, StringFormat.format(comandArgTmp, new Object[]{this.crlSMS, newFile}));
				sl.DataImport();
			}
			iTlSmsContentDAL = (ITlSmsContentDAL) this.ctx.getBean("TlSmsContentDAO");
			iTlSmsContentDAL.setSession(iSession);
			// The recorded total is the count of lines written to the new file, not the number of
			// rows the loader accepted.
			iTlSmsContentDAL.updateTableAndInsertTable(contentId, nums + "");
			this.printMsgInfo("//更新发送总数创建并插入统计信息 ,contentid:" + contentId + "nums: " + nums, true);
			return nums;
		}
		catch (Exception ex)
		{
			logger.error(ex.getMessage(), ex);
			throw ex;
		}
	}

	/**
	 * <p>
	 * 处理已入库完成的日志文件对应的批次
	 * </p>
	 * @throws Exception
	 */
	public void operatorMobileNumber() throws Exception
	{
		try
		{
			File logFileDir = new File(this.smsLoadLogFileDir);
			String contentId;
			File[] smsLogFiles = logFileDir.listFiles();
			for (File logFile : smsLogFiles)
			{
				String path = logFile.getPath();
				String fileName = logFile.getName();
				// Empty logs are skipped until the loader has written them.
				if (!fileName.toLowerCase().endsWith(".log") || logFile.length() == 0)
				{
					continue;
				}
				String[] types = fileName.split("_");
				long begin = System.currentTimeMillis();
				contentId = types[0];
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				System.out.println("短信处理开始...conteotnidId：" + contentId + " 时间:" + sdf.format(new Date()));
				// "123_45.log" gives contentId "123" and userId "45"; a name without "_" makes
				// types[1] throw, which is rethrown and stops the loop.
				String userId = types[1].replaceAll("(?i)\\.log$", "");
				this.printMsgInfo("短信批次contentID为" + contentId + "入库完成，开始处理，时间：" + begin, true);
				logger.debug("短信批次contentID为" + contentId + "入库完成，开始处理，时间：" + begin);
				this.operation(contentId, userId);
				// The log is backed up and then deleted only after operation succeeds, so each log
				// is handled once; a failure leaves it for the next run.
				this.backupFile(path, "2");
				logFile.delete();
				long end = System.currentTimeMillis();
				this.printMsgInfo("短信批次contentID为" + contentId + "处理完成，时间：" + end, true);
				logger.debug("短信批次contentID为" + contentId + "处理完成，时间：" + end);
				logger.debug("短信批次contentID为" + contentId + "处理完成，处理总计时间：" + (end - begin));
				System.out.println("短信处理结束...conteotnidId：" + contentId + " 时间:" + sdf.format(new Date()));
			}
		}
		catch (Exception ex)
		{
			logger.error(ex.getMessage(), ex);
			throw ex;
		}
	}

	/**
	 * 备份文件
	 * @param path 源路径
	 * @param type (0表示错误目录备份文件，2表示入库日志备份目录，其他表示备份原始文件目录)
	 * @return
	 */
	private String backupFile(String path, String type) throws Exception
	{
		// Type "0" selects the error directory and "2" the log backup directory; "1", used by the
		// import, falls back to backupDir.
		String backPath = this.backupDir;
		if (type.equals("0"))
		{
			backPath = this.backupErrorDir;
		}
		else if (type.equals("2"))
		{
			backPath = this.smsLoadLogBackUpDir;
		}
		File file = new File(path);
		String fileName = file.getName();
		// The directory and the date folder are joined without a separator, so configured
		// directories need a trailing separator; files land in a yyyy-MM-dd subfolder.
		backPath = backPath + (new SimpleDateFormat("yyyy-MM-dd")).format(new Date()) + File.separator + fileName;
		FileOperate fo = new FileOperate();
		fo.copyFile(path, backPath, System.getProperty("file.encoding"));
		return backPath;
	}

	/**
	 * <p>
	 * 处理发送
	 * </p>
	 * @param contentid
	 * @param userid
	 * @throws Exception
	 */
	private void operation(String contentid, String userid) throws Exception
	{
		try
		{
			iTlSmsContentDAL = (ITlSmsContentDAL) this.ctx.getBean("TlSmsContentDAO");
			iTlSmsContentDAL.setSession(iSession);
			IProjectSmsContentDAL projectSmsContentDAL = (IProjectSmsContentDAL) this.ctx.getBean("projectSmsContentDAL");
			projectSmsContentDAL.setSession(iSession);
			// 取临时表的记录号
			int num = iTlSmsContentDAL.queryTMPNumsByContentID(contentid);
			this.printMsgInfo("查询temp表未处理数据,num:" + num, true);
			if (num > 0)
			{
				String type = iTlSmsContentDAL.queryTypeByContentID(contentid);
				// Batch types "8" and "9" pass true to the data operation; all others pass false.
				if (type.equals("9") || type.equals("8"))
				{
					projectSmsContentDAL.operateDataByContentId(contentid, userid, true);
				}
				else
				{
					projectSmsContentDAL.operateDataByContentId(contentid, userid, false);
				}
				// 检查是否过后台
				this.checkPass(contentid);
				// 批量处理完成
				iTlSmsContentDAL.setOperateComplete(contentid);
			}
			else
			{
				// 检查是否过后台
				this.checkPass(contentid);
				// 批量处理完成
				iTlSmsContentDAL.setOperateComplete(contentid);
			}
		}
		catch (Exception ex)
		{
			logger.error("SMSSetOperateOpertateStatusBegin:==== " + ex.getMessage(), ex);
			throw ex;
		}
	}

	/**
	 * 打印日志信息
	 * @param info
	 * @param isNeedPrintTime
	 */
	private void printMsgInfo(String info, boolean isNeedPrintTime)
	{
		if (isNeedPrintTime)
		{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			info = info + " 时间:" + sdf.format(new Date());
		}
		LogBackUtil.writeTaskInfoLog(SMSCheckListOperateTaskBLL.class, info);
	}

	/**检查是否已经过后台
	 * @param contentId
	 * @throws Exception
	 */
	private void checkPass(String contentId) throws Exception
	{
		// The count of successful numbers is checked against the batch's group limit; a failure
		// rewrites the batch as restricted, as in the import path.
		int nums = iTlSmsContentDAL.numSuccNumberByProductId(contentId);
		boolean isPass = this.filterEc(nums, contentId);
		// 未通过时将批次置为发送受限，并去掉内容末尾的签名
		if (!isPass)
		{
			TlSmsContent smsModel = (TlSmsContent) queryByID(TlSmsContent.class, Integer.parseInt(contentId));
			smsModel.setVc2reason("发送受限");
			smsModel.setNumstate(3);
			smsModel.setVc2status(1);
			TlUser _tlUser = (TlUser) this.queryByID(TlUser.class, smsModel.getNumcreaterid());
			int vc2SignatureLength = 0;
			String smsContent = smsModel.getVc2content();
			if (_tlUser.getVc2signature() != null)
			{
				vc2SignatureLength = _tlUser.getVc2signature().length();
			}
			if (vc2SignatureLength > 0)
			{
				smsContent = smsModel.getVc2content().substring(0, smsModel.getVc2content().length() - vc2SignatureLength);
			}
			smsModel.setVc2content(smsContent);
			iTlSmsContentDAL = (ITlSmsContentDAL) this.ctx.getBean("TlSmsContentDAO");
			iTlSmsContentDAL.setSession(iSession);
			iTlSmsContentDAL.update(smsModel);
		}
	}

	/**
	 * 成功号码数小于群组限制数时不通过，查询出错时视为通过
	 * @param succNum
	 * @param contentId
	 * @return
	 * @throws Exception
	 */
	private boolean filterEc(int succNum, String contentId) throws Exception
	{
		boolean isPass = true;
		try
		{
			// A limit larger than the count fails: limit 100 with 80 successes fails, and 100 with
			// 100 passes. Any exception from the limit query counts as a pass.
			int num = iTlSmsContentDAL.numGroupLimitByProductId(contentId);
			if (num > succNum)
			{
				isPass = false;
			}
			return isPass;
		}
		catch (Exception e)
		{
			return true;
		}
	}

}
