/*
 * Processes uploaded shared-blacklist number files. Each non-empty .txt in the upload directory
 * that matches a finished batch row is backed up and read into a per-gateway Kyoto Cabinet log
 * database. Its numbers are then merged into the master blacklist database, bulk-loaded through
 * SqlLoader and exported as an FTP file. readMobile must run before operateMobile; they set or
 * rely on the loaderFilePath and detailLoaderFilePath fields that importLogdata and
 * exportDataFtpFile read afterwards. Counters stored in the log database (saveCount, succCount,
 * saveSucc) let a rerun skip work already done. The master database maps each number key to packed
 * two-byte gateway ids, and a per-batch gateway database collects changed numbers for the export.
 */
package com.altaza.business.bll.task;

import com.altaza.business.ibll.common.ICommonBLL;
import com.altaza.business.ibll.task.IShareBlackListBLL;
import com.altaza.business.idal.log.ITlLogBwlistDAL;
import com.altaza.business.idal.task.IShareBlackListDAL;
import com.altaza.business.model.log.TlLogBwlist;
import com.altaza.common.base.BaseBLL;
import com.altaza.common.common.util.AppContextHelp;
import com.altaza.common.common.util.ConfigHelper;
import com.altaza.common.common.util.FileOperate;
import com.altaza.common.common.util.KCUtil;
import com.altaza.common.common.util.LogBackUtil;
import com.altaza.common.common.util.SqlLoader;
import com.altaza.common.common.util.StringFormat;
import com.altaza.common.common.util.StringFormatOracle;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import kyotocabinet.Cursor;
import kyotocabinet.DB;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 共享黑名单业务处理
 * @ClassName: ShareBlackListBLL
 */
public class ShareBlackListBLL extends BaseBLL implements IShareBlackListBLL {
	static final Logger logger = LoggerFactory.getLogger(ShareBlackListBLL.class);
	
	private String id;
	private String comandArg;
	private String commandFile;
	private String controlBlack;
	private String controlBlackDetailLog;
	private String blackListKcPath;
	private String uploadDir;
	private String backUpDir;
	private String loadLogFileDir;
	private String errorDir;
	private String logKcDir;
	private String blackListFtpDir;
	private Pattern mobileRegExp;
	
	/**
	 * Shared between methods: readMobile or start sets these paths for the gateway being handled,
	 * and operateMobile, importLogdata and exportDataFtpFile read them afterwards, so they refer
	 * to the gateway last handled.
	 */
	private String detailLoaderFilePath;
	private String loaderFilePath;
	private String localFtpFileUrl;
	private String logGwKcDir;
	
	private IShareBlackListDAL shareBlackListDao;
	
	/**
	 * Looks up the DAO bean and also stores it as the inherited mainDAL; start calls queryByID and
	 * update on this object.
	 */
	public void initalize() throws Exception{
		 shareBlackListDao = (IShareBlackListDAL)ctx.getBean("shareBlackListDao");
		 mainDAL = shareBlackListDao;
	 }
	
	@Override
	public void init(String id) throws Exception{
		try {
			this.id = id;
			comandArg = ConfigHelper.getValueByArgs(id, null, "comandArg");
			commandFile = ConfigHelper.getValueByArgs(id, null, "commandFile");
			controlBlack = ConfigHelper.getValueByArgs(id, null, "crlBlackList");
			controlBlackDetailLog = ConfigHelper.getValueByArgs(id, null, "crlBlackDetailLog");
			blackListKcPath = ConfigHelper.getValueByArgs(id, null, "blackListKcPath");
			uploadDir = ConfigHelper.getValueByArgs(id, null, "uploadDir");
			backUpDir = ConfigHelper.getValueByArgs(id, null, "backUpDir");
			loadLogFileDir = ConfigHelper.getValueByArgs(id, null, "loadLogFileDir");
			errorDir = ConfigHelper.getValueByArgs(id, null, "errorDir");
			logKcDir = ConfigHelper.getValueByArgs(id, null, "logKcDir");
			blackListFtpDir = ConfigHelper.getValueByArgs(id, null, "blackListFtpDir");
			logGwKcDir = ConfigHelper.getValueByArgs(id, null, "logGwKcDir");
			ICommonBLL iCommonBLL = (ICommonBLL)AppContextHelp.getBean("CommonBLL");
			String[] mobileRegExps = iCommonBLL.queryMobileRegExp();
			mobileRegExp = Pattern.compile(mobileRegExps[0]);
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
		}
	}
	
	
	@Override
	public void start() throws Exception{
		try {
			File logFileDir = new File(uploadDir);
			File[] bwListLogFiles = logFileDir.listFiles();
			List<Map<String, Object>> loadLogList = new ArrayList<Map<String, Object>>();
			
			// An empty upload directory or no finished batch rows ends the run without touching
			// any file.
			if (bwListLogFiles.length <= 0)
				return;
			
			loadLogList = shareBlackListDao.queryLoadSvcFinishedLog();
			if (loadLogList.size() == 0)
				return;
			
			for (File logFile : bwListLogFiles) {
				String fileName = logFile.getName();
				// Keeps only non-empty .txt files and .tmp files; anything else, including an
				// empty .txt, is deleted from the upload directory.
				if (!(fileName.toLowerCase().endsWith(".txt") && logFile.length() != 0)
						&& !(fileName.toLowerCase().endsWith(".tmp"))){
					LogBackUtil.writeTaskInfoLog(ShareBlackListBLL.class,"删除不必要文件" + logFile);
					logFile.delete();
					continue;
				}
				
				// The name is split on underscores: part 0 is the upload type and part 3 the
				// gateway id, read only for a file that matches a batch.
				String[] fileNamePart = fileName.split("_");
				
				String uploadtype = fileNamePart[0];
				ITlLogBwlistDAL ITlLogBwlistDao = (ITlLogBwlistDAL) ctx.getBean("TlLogBwlistDAO");
				for (Map<String, Object> logInfos : loadLogList) {
					// A batch matches the file when its stored backup path contains the file name;
					// a file matching several rows is processed once per row.
					String loadFileBackPath = logInfos.get("vc2backuppath".toUpperCase()).toString();
					if (!loadFileBackPath.contains(fileName))
						continue;
					String logId = logInfos.get("NUMLOGID").toString();
					String gwIdStr = fileNamePart[3];
					
					// One gateway database per batch, with 0 in the gateway slot, gathers changes
					// from all its gateways for the FTP export; e.g. type 6 and log 42 give
					// 6_0_42.idx.
					String kcGwFilePath = logGwKcDir + StringFormatOracle.format("{0}_{1}_{2}.idx", new Object[] { uploadtype, 0, logId });
					String totalnum = (String)logInfos.get("NUMTOTALNUM");
					List<Map<String, Object>> gwList = shareBlackListDao.queryBlackListGwIdsByLogIdSQL(logId);
					// With no gateway rows for the batch, the gateway id from the file name is
					// used, unless it is "0".
					if(gwList.size() == 0 && !"0".equals(gwIdStr)){
						Map<String,Object> gatewayId = new HashMap<String, Object>();
						gatewayId.put("NUMGWID", Integer.parseInt(gwIdStr));
						gwList.add(gatewayId);
					}
					LogBackUtil.writeTaskInfoLog(ShareBlackListBLL.class,"共享黑名单处理循环次数：" + gwList.size());
					
					boolean isDelete = false;
					// Three outcomes: gateways to process; no gateways and no total count, where
					// checkBWStatus decides whether the file goes; otherwise the file is copied to
					// the error folder and removed.
					if (gwList.size() > 0) {
							
							long begin = System.currentTimeMillis();
						    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							int sendNum = 0;
							for (Map<String, Object> result : gwList) {
								
								String gatewId =  result.get("NUMGWID").toString();
								LogBackUtil.writeTaskInfoLog(ShareBlackListBLL.class,"共享黑名单处理网关编号"+gatewId + " 时间:"+ sdf.format(new Date()));
								short gwId =  Short.parseShort(gatewId);
								
								String kcFilePath = logKcDir + StringFormatOracle.format("{0}_{1}_{2}.idx", new Object[] { uploadtype, gatewId, logId });
			
								File kcFile = new File(kcFilePath);
								
								DB blackListLogDb = new DB();
								blackListLogDb.open(kcFilePath + "#type=tree#dfunit=10", DB.OWRITER | DB.OCREATE | DB.OAUTOTRAN);
								
								LogBackUtil.writeTaskInfoLog(ShareBlackListBLL.class,"共享黑名单处理开始...logId："+logId +" 时间:"+ sdf.format(new Date()));
								
								// Each gateway pass copies the upload into today's backup folder
								// and records that path on the batch row, so readers of the row
								// see the backup, not the upload.
								String backUpPath = backupFile(logFile.getPath(),"1");
								// update path
								TlLogBwlist tlLogBWList = (TlLogBwlist) queryByID(TlLogBwlist.class, Integer.parseInt(logId));
								tlLogBWList.setVc2backuppath(backUpPath);
								update(tlLogBWList);
								
								// saveCount is written at the end of readMobile and saveSucc at
								// the end of operateMobile, so on a rerun their presence marks
								// which step already finished.
								byte[] num = blackListLogDb.get("saveCount".getBytes());
								byte[] succ = blackListLogDb.get("saveSucc".getBytes());
								String sendLogNum = "";
								if(num!=null){
									sendLogNum = new String(num);
								}
								String succLogNum = "";
								if(succ!=null){
									succLogNum =  new String(succ);
								}
								//未记录处理总数时重新读取号码文件，否则沿用已记录的总数
								if(StringUtils.isBlank(sendLogNum)){
									// The database is closed before the folder is emptied because
									// deleteKcLogFile removes every entry in logKcDir, this file
									// included; it is then reopened empty for readMobile.
									blackListLogDb.close();
									//清理日志目录KC数据库文件
									deleteKcLogFile(true);
									blackListLogDb.open(kcFilePath + "#type=tree#dfunit=10", DB.OWRITER | DB.OCREATE | DB.OAUTOTRAN);
									sendNum = readMobile(blackListLogDb,backUpPath, logId,uploadtype,gwId);
								}else{
									// On resume the loader paths are rebuilt with the same pattern
									// readMobile uses, so later steps find the files already
									// written.
									detailLoaderFilePath = backUpPath.replaceAll(".txt","_"+gwId+"_detail_new.txt");
									loaderFilePath = backUpPath.replaceAll(".txt","_"+gwId+"_new.txt");
									sendNum = Integer.parseInt(sendLogNum);
								}
								LogBackUtil.writeTaskInfoLog(ShareBlackListBLL.class,"共享黑名单处理网关编号" + gwId + "临时文件成功数"+ sendNum +" 时间:"+ sdf.format(new Date()));
								
								DB blackListDb = new DB();
								blackListDb.open(blackListKcPath, DB.OWRITER | DB.OCREATE | DB.OAUTOTRAN);
								
								DB blackListGwDb = new DB();
								blackListGwDb.open(kcGwFilePath + "#type=tree#dfunit=10", DB.OWRITER | DB.OCREATE | DB.OAUTOTRAN);
								
								try {
									int succNum = 0;
									// A blank saveSucc means the merge did not finish;
									// operateMobile itself continues from succCount and the keys
									// still left.
									if(StringUtils.isBlank(succLogNum)){
										succNum = operateMobile(blackListLogDb, blackListDb,backUpPath, logId, gwId, uploadtype, blackListGwDb);
									}else{
										succNum = Integer.parseInt(succLogNum);
									}
									LogBackUtil.writeTaskInfoLog(ShareBlackListBLL.class,"共享黑名单处理网关编号"+ gwId + "正式成功数"+succNum +" 时间:"+ sdf.format(new Date()));
									// The log and gateway databases are closed before the loader
									// runs; the master database stays open until the batch row is
									// updated.
									blackListLogDb.close();
									blackListGwDb.close();
									//正式文件入库
									importLogdata(succNum,uploadtype);
									
									long end = System.currentTimeMillis();
									LogBackUtil.writeTaskInfoLog(ShareBlackListBLL.class,"共享黑名单处理gwId为" + gwId + "处理完成，处理总计时间：" + (end - begin));
									
									ITlLogBwlistDao.setSession(iSession);
									ITlLogBwlistDao.updateBWLogGwSendNum(logId,gatewId, sendNum , succNum);
									// The per-gateway log database is deleted only after success,
									// so a failed pass keeps its counters for the next run.
									kcFile.delete();
									blackListDb.close();
									
									//成功则删除日志文件
									isDelete = true;
									
								} catch (Exception ex) {
									// On failure all three databases are closed and the error
									// rethrown, which ends processing of every remaining file and
									// batch.
									blackListLogDb.close();
									blackListDb.close();
									blackListGwDb.close();
									throw ex;
								}
							}
								
								long end = System.currentTimeMillis();
								LogBackUtil.writeTaskInfoLog(ShareBlackListBLL.class,"共享黑名单处理logId为" + logId + "处理完成，处理总计时间：" + (end - begin));
								
								ITlLogBwlistDao.setSession(iSession);
								// Runs once after all gateways of the batch, then exports the
								// shared gateway database.
								ITlLogBwlistDao.updateBWLogSendNum(logId);
								// 导出FTP文件
								exportDataFtpFile(kcGwFilePath);
						}else if (StringUtils.isBlank(totalnum)) {
								ITlLogBwlistDao.setSession(iSession);
								isDelete = ITlLogBwlistDao.checkBWStatus(logId);
								ITlLogBwlistDao.updateBWLogSendNum(logId);
								// 导出文件名取自本次上传文件，而非上一批次的装载文件
								loaderFilePath = fileName.replaceAll(".txt","_"+gwIdStr+"_new.txt");
								exportDataFtpFile(kcGwFilePath);
						}else{
							// A batch with no gateways but a total count: the file is copied to
							// the error folder and then removed.
							backupFile(logFile.getPath(),"0");
							isDelete = true;
						}
						
						// The upload is removed only after success or when checkBWStatus allows
						// it; otherwise it stays for the next run.
						if (isDelete) {
							LogBackUtil.writeTaskInfoLog(ShareBlackListBLL.class,"/删除日志文件" + fileName);
							logFile.delete();
						}
						
					}
				}
			}catch (Exception ex) {
				logger.error(ex.getMessage(), ex);
				throw ex;
		}
	}
	
	/*
	 * 清理日志文件KC数据库文件 isDeleteAll 是否全部删除
	 * */
	private void deleteKcLogFile(boolean isDeleteAll){
		// With true, removes each entry listed directly in logKcDir; with false nothing happens.
		if(isDeleteAll){
			File kcLogDir = new File(logKcDir);
			if(kcLogDir.exists()){
				for(File f : kcLogDir.listFiles()){
					f.delete();
				}
			}
		}
	}
	
	/*成功备份成功备份文件夹，失败备份失败备份文件夹
	 * type 0 失败备份，1 成功备份
	 * */
	private String backupFile(String filePath,String type) throws Exception{
		FileOperate fo = new FileOperate();
		// Type "0" selects errorDir and any other value backUpDir; the copy goes into a subfolder
		// named with the current yyyy-MM-dd date.
		String dir = backUpDir;
		if("0".equals(type)){
			dir = errorDir;
		}
		String backPath = dir + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + File.separator + fo.getFiedName(filePath);
		// Backslashes become forward slashes because later code takes file names after the last
		// '/'.
		backPath = backPath.replace("\\\\", "/").replace("\\", "/");
		fo.copyFile(filePath,backPath,System.getProperty("file.encoding"));
		return backPath;
	}
	
	/*
	 *读取号码文件写入KC数据库及明细临时文件
	 * */
	private int readMobile(DB blackListLogDb, String backUpPath, String logId,String type,short gwId) throws Exception
	{
		BufferedReader inStream = new BufferedReader(new InputStreamReader(new FileInputStream(backUpPath)));
		
		// Example: backup a_5.txt for gateway 12 gives a_5_12_detail_new.txt and a_5_12_new.txt.
		// Existing copies are deleted so a reread starts them fresh; operateMobile later opens
		// both in append mode.
		detailLoaderFilePath = backUpPath.replaceAll(".txt","_"+gwId+"_detail_new.txt");
		loaderFilePath = backUpPath.replaceAll(".txt","_"+gwId+"_new.txt");
		File detailLoaderFile = new File(detailLoaderFilePath);
		File loaderFile = new File(loaderFilePath);
		if(detailLoaderFile.exists()){
			detailLoaderFile.delete();
		}
		if(loaderFile.exists()){
			loaderFile.delete();
		}
		BufferedWriter detailLoaderOutStream = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(detailLoaderFilePath)));

		String content = "";
		int sendNum = 0;
		while ((content = inStream.readLine()) != null) {
			// Blank lines are skipped and not counted; every other line, valid or not, adds one to
			// sendNum.
			if (content.equals("")){
				continue;
			}
			// Lines failing a full match of mobileRegExp go to the detail file with state 0 and
			// never reach the database.
			if (!mobileRegExp.matcher(content).matches()){
				//不合法手机号
				writeDetailLoaderFile(detailLoaderOutStream, logId, content, "0",gwId);
			}else{
				//合法手机号
				byte existsSize = KCUtil.get(content, blackListLogDb);
				// When KCUtil.get reports 1 for the number it is stored with value -1; any other
				// result writes a detail row with state 1 instead.
				if(existsSize == 1){
					KCUtil.set(content, blackListLogDb, (byte)-1);
				}else{
					writeDetailLoaderFile(detailLoaderOutStream, logId, content, "1", gwId);
				}
			}
			sendNum++;
		}
		inStream.close();
		detailLoaderOutStream.close();
		
		//记录总共处理条数
		blackListLogDb.set("saveCount".getBytes(), String.valueOf(sendNum).getBytes());
		
		return sendNum;
	}
	
	/**
	 * Walks the log database from its last key to its first, applying each number to the master
	 * database for gwId: type 6 adds the gateway, type 7 removes it. Each handled key is removed
	 * and succCount updated in the same step, so an interrupted run resumes with only unhandled
	 * keys and the running count.
	 */
	private int operateMobile(DB blackListLogDb, DB blackListDb, String mobileFilePath,String logId,short gwId,String type,DB blackListGwDb) throws Exception{
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		int succNum = 0;
		BufferedWriter detailLoaderOutStream = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(detailLoaderFilePath, true)));
		BufferedWriter loaderOutStream = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(loaderFilePath, true)));
		Cursor cursor = blackListLogDb.cursor();
		
		byte[] total = blackListLogDb.get("succCount".getBytes());
		if(total!=null){
			String succs =new String(total);
			if(StringUtils.isNotBlank(succs)){
				succNum = Integer.parseInt(succs);
			}
		}
		
		boolean next = cursor.jump_back();
		LogBackUtil.writeTaskInfoLog(ShareBlackListBLL.class,"处理开始:" + sdf.format(new Date()));
		while (next) {
			byte[] key = cursor.get_key(false);
			// Only keys of KCUtil.BUFFER_LENGTH bytes are treated as numbers; other keys are
			// stepped over and left in place.
			if(key.length != KCUtil.BUFFER_LENGTH){
				next = cursor.step_back();
				continue;
			}
			byte[] gatewayArray = blackListDb.get(key);
    		boolean gwExists = false;
			ByteBuffer bf = ByteBuffer.allocate(2);
			String gatewayStr ="";
			
			if(gatewayArray != null){
				Object[] obj = findGateWay(logId, gwId, type, key, gatewayArray, detailLoaderOutStream);
				gwExists = (Boolean) obj[0];
				bf = (ByteBuffer) obj[1];
				gatewayStr = (String) obj[2];
			}
			// Reads as (number known and gateway present) or type not 6, so the else branch is
			// only type 6 with the number new or the gateway absent.
			if(gatewayArray != null && false != gwExists || !"6".equals(type)){
				if(true == gwExists && "6".equals(type)){
					//添加时号码已在当前网关中
					gatewayStr = "N";
				}else if(true == gwExists && "7".equals(type)){
					//删除
					succNum++;
					//如果删除最后剩一个，key将被置空
					if(0 == bf.array().length){
						// An empty remainder means gwId was the number's only gateway: the key
						// leaves the master database and the gateway database gets the one-byte
						// value "0", which the export writes as gateway 0.
						blackListDb.remove(key);
						blackListGwDb.set(key, "0".getBytes());
					}else{
						blackListDb.set(key, bf.array());
						blackListGwDb.set(key, bf.array());
					}
					
					writeDetailLoaderFile(detailLoaderOutStream, logId, KCUtil.genMobile(key), "999",gwId);
					writeLoaderFile(loaderOutStream, logId, gwId, type, KCUtil.genMobile(key));
				}else if(false == gwExists && "7".equals(type)){
					// 删除时号码不在当前网关中，明细状态为4
					writeDetailLoaderFile(detailLoaderOutStream, logId, KCUtil.genMobile(key), "4",gwId);
					gatewayStr = "N";
				}
			}else{
				//添加当前网关
				String gwStr = String.valueOf(gwId);
				short addGwId = gwId;
				// Ids of one or two digits get a prefix: 5 becomes 2405 and 12 becomes 2412;
				// longer ids are kept.
				if(gwStr.length()<=2){
	        		gwStr = gwStr.length()==2?"24"+gwStr:"240"+gwStr;
	        		addGwId  = Short.valueOf(gwStr);
				}
				
				gatewayStr += addGwId + ",";
				succNum++;
				// bf is either a fresh two-byte buffer or findGateWay's copy with two spare bytes;
				// e.g. existing [2405] plus gateway 12 stores the four bytes of 2405 and 2412.
				bf.putShort(addGwId);
				blackListDb.set(key, bf.array());
				if(KCUtil.genMobile(key).length()!=11){
					LogBackUtil.writeTaskInfoLog(ShareBlackListBLL.class,"共享黑名单处理出现问题"+KCUtil.genMobile(key));
				}
				writeDetailLoaderFile(detailLoaderOutStream, logId, KCUtil.genMobile(key), "999",addGwId);
				writeLoaderFile(loaderOutStream, logId, addGwId, type, KCUtil.genMobile(key));
				blackListGwDb.set(key, bf.array());
    		}
			blackListLogDb.set("succCount".getBytes(), String.valueOf(succNum).getBytes());
			blackListLogDb.remove(key);
			next = cursor.step_back();
		}
		blackListGwDb.close();
		System.out.println("处理结束:" + sdf.format(new Date()));
		detailLoaderOutStream.close();
		loaderOutStream.close();
		// Recorded only after the whole walk, so start reuses this count on a rerun instead of
		// merging again.
		blackListLogDb.set("saveSucc".getBytes(), String.valueOf(succNum).getBytes());
		return succNum;
	}
	
	private void importLogdata(int succNum,String uploadtype){
		// The loader file is loaded only when something succeeded; the detail file is always
		// loaded, since it also holds rejected lines.
		if(succNum > 0){
			// Log and bad names reuse the data file name: x_new.txt gives x_new.log and x_new.bad
			// under loadLogFileDir.
			String loaderLogFilePath = loadLogFileDir +  loaderFilePath.substring(loaderFilePath.lastIndexOf("/") + 1);
			loaderLogFilePath = loaderLogFilePath.replace(".txt",".log");
			String badFile = loaderLogFilePath.replace(".log",".bad");
			
			String comandArgTmp = this.comandArg + " log=" + loaderLogFilePath;
			comandArgTmp = comandArgTmp + " bad=" + badFile;
			// comandArg is formatted with the control file and the data file as its two arguments.
			SqlLoader blackListSl = new SqlLoader(this.commandFile,
					StringFormat.format(comandArgTmp, new Object[] { this.controlBlack, loaderFilePath }));
			blackListSl.DataImport();
		}
		String detailLoaderLogFilePath = loadLogFileDir + detailLoaderFilePath.substring(detailLoaderFilePath.lastIndexOf("/") + 1);
		detailLoaderLogFilePath = detailLoaderLogFilePath.replace(".txt",".log");
		String detailBadFile = detailLoaderLogFilePath.replace(".log",".bad");
		
		String detailComandArgTmp = this.comandArg + " log=" + detailLoaderLogFilePath;
		detailComandArgTmp = detailComandArgTmp + " bad=" + detailBadFile;
		SqlLoader detailLogSl = new SqlLoader(this.commandFile,
				StringFormat.format(detailComandArgTmp, new Object[] { this.controlBlackDetailLog, detailLoaderFilePath }));
		detailLogSl.DataImport();
	}
	
	private void writeLoaderFile(BufferedWriter writer,String logId,short gwId,String type, String mobile) throws IOException{
		// Type 6 rows get operation 1 and every other type -3; numbers not 11 characters long are
		// dropped.
		if("6".equals(type)){
			type = "1";
		}else{
			type = "-3";
		}
		if(mobile.length()!=11){
			return;
		}
		writer.write("|" + gwId + "|" + logId + "|" + mobile + "|" +type);
		writer.newLine();
		writer.flush();
	}
	
	private void writeDetailLoaderFile(BufferedWriter writer,String logId,String mobile,String state,short gwId) throws IOException{
		writer.write("|" + logId + "|" + mobile + "|" + state+"|"+gwId);
		writer.newLine();
		writer.flush();
	}
	
	private  void writeFtpFile(BufferedWriter writer,String mobile,String gatewayStr) throws IOException{
		if("N".equals(gatewayStr)){
			//不处于队列中不在FTP下发范围内
			return ;
		}
		if(StringUtils.isBlank(gatewayStr)){
			gatewayStr = "0";
		}else{
			// The trailing comma is cut, so "2405,2412," becomes "2405,2412"; a blank list becomes
			// "0".
			gatewayStr = gatewayStr.substring(0,gatewayStr.lastIndexOf(","));
		}
		if(mobile.length()!=11){
			return;
		}
		writer.write(mobile + "\t" + gatewayStr);
		writer.newLine();
		writer.flush();
	}
	
	/**
	 * Scans the packed gateway ids of one number and returns {found, buffer, id list}. The buffer
	 * is the wrapped original, or for type 7 with gwId found the remaining ids, or for type 6 with
	 * gwId absent a copy with two spare bytes for the new id.
	 */
	private Object[]  findGateWay(String logId,short gwId,String type,byte[] key, byte[] gatewayArray,
			BufferedWriter detailLoaderOutStream) throws Exception{
		
		Object[] obj = new Object[3];
		String gatewayStr ="";
		boolean gwExists = false;
		ByteBuffer bf = ByteBuffer.wrap(gatewayArray);
		obj[1] = bf;
		int length = gatewayArray.length;
		ByteBuffer exitBf = ByteBuffer.allocate(length);
		
		for(int i = 0; i < gatewayArray.length/2; i++){
			// 获取网关Id
			short gatewayId = bf.getShort();
			String gatewayValue = String.valueOf(gatewayId);
			// Both the stored id and gwId are prefixed the same way before comparing, so 12 and
			// 2412 count as one gateway; the id list keeps the unprefixed value.
			if(gatewayValue.length()<=2){
				gatewayId = gatewayValue.length()==2?Short.parseShort("24"+gatewayValue):Short.parseShort("240"+gatewayValue);
			}
			short curGwId = gwId;
			if(String.valueOf(gwId).length()<=2){
				curGwId = String.valueOf(gwId).length()==2?Short.parseShort("24"+gwId):Short.parseShort("240"+gwId);
			}
			if(!gatewayValue.equals("0")){
				gatewayStr += gatewayValue + ",";
			}
    		if(curGwId == gatewayId){ 
    			gwExists = true;
    			if("6".equals(type)){
    				// 在当前网关重复，明细状态为2
    				writeDetailLoaderFile(detailLoaderOutStream, logId, KCUtil.genMobile(key), "2",gwId);
    			}else{
    				// The matched id is cut from the list and the result shrinks by two bytes
    				// while keeping ids already copied; e.g. [2405, 2412] removing 12 leaves a
    				// two-byte buffer holding 2405.
    				gatewayStr =  gatewayStr.substring(0, gatewayStr.lastIndexOf(String.valueOf(gatewayId)));
    				length = length-2;
    				exitBf = (ByteBuffer) ByteBuffer.allocate(length).put((ByteBuffer) exitBf.flip());
    			}
    		}else{
    			// A number with a single gateway copies nothing, so removing that gateway leaves
    			// an empty buffer.
    			if("7".equals(type) && 2 != gatewayArray.length  && gatewayId != 0){
    				exitBf.putShort(gatewayId);
    			}
    		}
		}
		if("7".equals(type) && true == gwExists){
			obj[1] = exitBf;
		}else if("6".equals(type) && false == gwExists){
			ByteBuffer addBf = ByteBuffer.allocate(gatewayArray.length + 2);
			addBf.put(gatewayArray);
			obj[1] = addBf;
		}
		obj[0] = gwExists;
		obj[2] = gatewayStr;
		return obj;
	}
	
	
	/**
	 * Writes each number in the batch gateway database, last key first, as number, tab and
	 * comma-joined gateway ids into a .tmp file in blackListFtpDir named after loaderFilePath. It
	 * then renames it to .txt, hands it to transFtpFiles and deletes the gateway database. A path
	 * with no '/' yields index 0, so a bare name as set in start is used whole.
	 */
	private void exportDataFtpFile(String kcGwFilePath) throws Exception {
		DB blackListGwDb = new DB();
		blackListGwDb.open(kcGwFilePath + "#type=tree#dfunit=10", DB.OWRITER | DB.OCREATE | DB.OAUTOTRAN);
		String ftpFilePath = blackListFtpDir
				+ loaderFilePath.substring(loaderFilePath.lastIndexOf("/") + 1);
	    localFtpFileUrl = ftpFilePath + ".tmp";
	    
	    
	    try {
	    	
	    	// Opened in append mode, so lines add to any .tmp of the same name already present.
	    	BufferedWriter FtpOutStream = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(localFtpFileUrl, true)));
			Cursor cursor = blackListGwDb.cursor();
			boolean next = cursor.jump_back();
			
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			LogBackUtil.writeTaskInfoLog(ShareBlackListBLL.class,"Ftp处理开始:" + sdf.format(new Date()));
			while (next) {
				byte[] key = cursor.get_key(false);
				byte[] gateway = blackListGwDb.get(key);
				ByteBuffer gateways = ByteBuffer.wrap(gateway);
				String gwStrs ="";
				// A value shorter than two bytes, such as the "0" marker, yields no ids and is
				// written as gateway 0.
				for(int i = 0; i < gateway.length/2; i++){
					gwStrs += gateways.getShort() +",";
				}
				writeFtpFile(FtpOutStream,KCUtil.genMobile(key), gwStrs);
				next = cursor.step_back();
			}
			LogBackUtil.writeTaskInfoLog(ShareBlackListBLL.class,"Ftp处理结束:" + sdf.format(new Date()));
			FtpOutStream.close();
		} catch (Exception ex) {
			blackListGwDb.close();
			throw ex;
		}
		blackListGwDb.close();
		
		FileOperate fl = new FileOperate();
		//修改后缀名为.txt
		fl.FileRename(localFtpFileUrl, ".txt.tmp", ".txt");
		String path =  localFtpFileUrl.replace(".txt.tmp", ".txt");
		
		transFtpFiles(path);
		
		File kcGwFile = new File(kcGwFilePath);
		kcGwFile.delete();
	}
	
	@Override
	public  void transFtpFiles(String path){
		
		String fileCount = ConfigHelper.getValueByArgs(id, null, "fileCount");
		File f = new File(path);
		
		String motePath = ConfigHelper.getValueByArgs(id, null, "ftpFileDir");
		
		SimpleDateFormat sdf=new SimpleDateFormat();
		
		String [] count = fileCount.split(",");
		
		FileOperate fl = new FileOperate();
		String name = f.getName().substring(0, f.getName().lastIndexOf("."));
		for (String countNum : count) {
			
			String filePath = motePath + countNum;
			
			File ftpFileDir = new File(filePath);
			if(!ftpFileDir.exists()){
				ftpFileDir.mkdirs();
			}
			File[] ftpFiles = ftpFileDir.listFiles();
			if(ftpFiles.length>0){
				
				for (File ftpFile : ftpFiles) {
					String fileName = ftpFile.getName();
					// Clears everything in the target folder that is not a non-empty .txt, such as
					// a .tmp left by an interrupted copy.
					if (!(fileName.toLowerCase().endsWith(".txt") && ftpFile.length() != 0)){
						ftpFile.delete();
					}
				}
			}
			
			filePath = filePath + File.separator + name + ".txt";
			
			File lastFile = new File(filePath);
			// An existing file of the same name is left alone; otherwise the copy is written as
			// .tmp and renamed, so a reader only sees a complete .txt.
			if(!lastFile.exists()){
				filePath = filePath + ".tmp";
				fl.copyFile(path,filePath);
				LogBackUtil.writeTaskInfoLog(ShareBlackListBLL.class,"Ftp文件拷贝结束:" + sdf.format(new Date()));
				
				fl.FileRename(filePath, ".txt.tmp", ".txt");
			}
		}
		//删除本地FTP文件
		fl.delFile(path);
	}
}
