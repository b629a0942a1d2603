/*
 * Loads mobile-number list files into the database for MMS batches, then processes the log files
 * the external bulk loader leaves behind. start runs two passes in order. importMobileNumber scans
 * mmsListDir for .txt files and backs each one up. For a customer-group batch it records the
 * member count; otherwise it recreates the batch's partition and sends a rewritten copy of the
 * file to the loader. operatorMobileNumber then scans mmsLoadLogFileDir for non-empty .log files,
 * processes each batch and archives the log. The bakFilePath field links backupFile to loadData
 * within a single import iteration.
 */
package com.project.business.bll.task;

import com.altaza.business.dal.task.MMSCheckListOperateTaskDAL;
import com.altaza.business.ibll.task.IMMSCheckListOperateTaskBLL;
import com.altaza.business.idal.mms.ITlMmsContentDAL;
import com.altaza.business.model.mms.TlMmsContent;
import com.altaza.common.base.BaseBLL;
import com.altaza.common.common.util.ConfigHelper;
import com.altaza.common.common.util.FileOperate;
import com.altaza.common.common.util.LogBackUtil;
import com.altaza.common.common.util.MyMatcher;
import com.altaza.common.common.util.SqlLoader;
import com.altaza.common.common.util.StringFormat;
import com.project.business.idal.task.IProjectMmsContentDAL;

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

public class MMSCheckListOperateTaskBLL extends BaseBLL implements
		IMMSCheckListOperateTaskBLL {

	static final Logger logger = LoggerFactory.getLogger(MMSCheckListOperateTaskBLL.class);
	private String backupDir;
	private String backupErrorDir;
	private String commandFile;
	private String comandArg;
	private String crlMMS;
	/**
	 * Set by each backupFile call and read by loadData as both the source data file and the base
	 * for the derived file names, so loadData must follow the backup of the same file.
	 */
	private String bakFilePath;
	/**
	 * Directory that receives the loader's .log and .bad files; its empty entries also throttle
	 * the import pass.
	 */
	private String mmsLoadLogFileDir;
	private String mmsLoadLogBackUpDir;
	private String mmsListDir;
	/**
	 * Import stops once the log directory holds more empty files than this.
	 */
	private int sqlLoaderMaxNum;
	
	ITlMmsContentDAL iTlMmsContentDAL;
	
	/**
	 * Binds the content DAL bean and also stores it in the inherited mainDAL field.
	 */
	public void initalize(){
		iTlMmsContentDAL = (ITlMmsContentDAL)ctx.getBean("TlMmsContentDAO");
		super.mainDAL = iTlMmsContentDAL;
	}

	/**
	 * Reads every setting under the given id; parseInt throws if sqlLoaderMaxNum is missing or not
	 * numeric.
	 */
	@Override
	public void init(String id) throws Exception {
		mmsListDir= ConfigHelper.getValueByArgs(id, null, "mmsListDir");
		backupDir= ConfigHelper.getValueByArgs(id, null, "backupDir");
		backupErrorDir= ConfigHelper.getValueByArgs(id, null, "errorDir");
		commandFile = ConfigHelper.getValueByArgs(id, null, "commandFile");
		comandArg = ConfigHelper.getValueByArgs(id, null, "comandArg");
		crlMMS = ConfigHelper.getValueByArgs(id, null, "crlMMS");
		mmsLoadLogFileDir=ConfigHelper.getValueByArgs(id, null, "mmsLoadLogFileDir");
		mmsLoadLogBackUpDir=ConfigHelper.getValueByArgs(id, null, "mmsLoadLogBackUpDir");
		sqlLoaderMaxNum=Integer.parseInt(ConfigHelper.getValueByArgs(id, null, "sqlLoaderMaxNum"));
	}

	/**
	 * Import runs before log processing; an exception from the import pass propagates and skips
	 * log processing for this call.
	 */
	@Override
	public void start() throws Exception {
		importMobileNumber();
		operatorMobileNumber();
		
	}
	
	/**
	 * 导入手机号码
	 * @throws Exception
	 */
	private void importMobileNumber() throws Exception {
		try{
			File file=new File(mmsListDir);
			// listFiles returns null when mmsListDir is not an existing directory, and the loop
			// then throws.
			File[] mmsFiles=file.listFiles();
			for(File f : mmsFiles){
				String path=f.getPath();
				String fileName=f.getName();
				if(fileName.toLowerCase().endsWith(".txt")){
					iTlMmsContentDAL = (ITlMmsContentDAL)ctx.getBean("TlMmsContentDAO");
					iTlMmsContentDAL.setSession(iSession);
					// The contentId is the text before the first underscore, so "12_3.txt" gives
					// "12"; a non-numeric prefix makes parseInt throw and ends the whole pass.
					String[] types= fileName.split("_");
					String contentId = types[0];
					long begin = System.currentTimeMillis();
					logger.debug("彩信批次contentID为" + contentId +"开始入库处理，时间：" + begin);
					// Type "1" copies the file into backupDir, and the copy becomes the loader
					// input.
					bakFilePath=backupFile(path,"1");

					TlMmsContent mmsModel= (TlMmsContent)queryByID(TlMmsContent.class,Integer.parseInt(contentId));
					// When no batch record exists the file is not deleted, so it is picked up
					// again on the next scan.
					if(null!=mmsModel){
						SimpleDateFormat sdf   =   new   SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						printMsgInfo("彩信入库开始...conteotnidId：" + contentId,true);
						System.out.println("彩信入库开始...conteotnidId：" + contentId + " 时间:" + sdf.format(new Date()));
						// Send type 2 batches skip the loader: the group member count becomes the
						// send total and the batch is marked complete at once.
						if(mmsModel.getNumsendtype().intValue()==2){
							//客户组类型发彩信
							MMSCheckListOperateTaskDAL iMMSCheckListOperateTask = (MMSCheckListOperateTaskDAL)ctx.getBean("MMSCheckListOperateTaskDAO");
							iMMSCheckListOperateTask.setSession(iSession);
							int nums = iMMSCheckListOperateTask.countUseryGroupMembersByGroupIds(mmsModel.getVc2typelist());
							
							//计算客户组发送总数
							iTlMmsContentDAL.updateTableAndInsertTable(contentId, nums+"");
							//复用状态值,直接设置为处理完成
							iTlMmsContentDAL.setOperateComplete(contentId);
							printMsgInfo("客户组不需要对数据处理，直接设置成完成。contentId:" + contentId,true);
						}else{
							// Counts zero-length files in the log directory. With sqlLoaderMaxNum
							// 3, four empty files end the pass here, and this file and the rest
							// stay in place for a later run.
							int maxNums=0;
							File logFileDir=new File(mmsLoadLogFileDir);
							File[] mmsLogFiles=logFileDir.listFiles();
							for(File logFile : mmsLogFiles){
								if(0==logFile.length()){
									maxNums++;
								}
							}
							if(maxNums>sqlLoaderMaxNum){
								return;
							}
							startLoadOperator(contentId);
						}
						// The list file is deleted only after its batch has been handled without
						// an exception.
						f.delete();
						System.out.println("彩信入库结束...conteotnidId：" + contentId + " 时间:" + sdf.format(new Date()));
						printMsgInfo("彩信入库结束...conteotnidId：" + contentId,true);

					}
				}

			}
		}catch(Exception ex){
			logger.error(ex.toString(),ex);
			throw ex;
		}
	}
	
	/**
	 * 转移文件
	 * @param path
	 * @return
	 * @throws Exception
	 */
	private String backupFile(String path,String type) throws Exception{
		// Type "0" selects the error directory, "2" the log backup directory, and any other value
		// backupDir. The target is plain concatenation, so backupDir "/bak/" and "12_3.txt" give
		// "/bak/<yyyy-MM-dd>/12_3.txt".
		String backPath = backupDir;
		if(type.equals("0")){
			backPath = backupErrorDir;
		}else if(type.equals("2")){
			backPath=mmsLoadLogBackUpDir;
		}
		File file=new File(path);
		String fileName=file.getName();
		backPath += new SimpleDateFormat("yyyy-MM-dd").format(new Date())+ File.separator + fileName;
		FileOperate fo = new FileOperate();
		fo.copyFile(path, backPath, System.getProperty("file.encoding"));
		return backPath;
	}
	
	/**
	 * The partition is dropped, recreated and loaded only when queryNumsByContentID is positive;
	 * otherwise nothing is loaded, but the caller still deletes the list file.
	 */
	private void startLoadOperator(String contentId) throws Exception{
		IProjectMmsContentDAL projectMmsContentDAL=(IProjectMmsContentDAL)ctx.getBean("projectMmsContentDAL");
		projectMmsContentDAL.setSession(iSession);
		iTlMmsContentDAL = (ITlMmsContentDAL)ctx.getBean("TlMmsContentDAO");
		iTlMmsContentDAL.setSession(iSession);
		int nums = iTlMmsContentDAL.queryNumsByContentID(contentId);
		if(nums>0){
            printMsgInfo("删除对应的表分区。contentId:" + contentId,true);
			projectMmsContentDAL.deletePartitionByContentId(contentId);
            
            printMsgInfo("动态创建分区。contentId:" + contentId,true);
			projectMmsContentDAL.createPartitionByContentId(contentId);
			try{
				loadData(contentId);
			}catch(Exception e){
				logger.error(e.getMessage(),e);
				throw e;
			}
		}
	}
	
	/**
	 * 入库操作
	 * @param contentid
	 * @throws Exception
	 */
	private int loadData(String contentid) throws Exception {
		try {
			// Replaces a trailing .txt, in any case, with _new.txt and strips ASCII and full-width
			// spaces from the whole path, so "/bak/d/12_3.TXT" becomes "/bak/d/12_3_new.txt".
			String newFile = bakFilePath.replaceAll("(?i)\\.txt$", "_new.txt").replace(" ", "").replace("　", "");
			BufferedWriter outStream = new BufferedWriter(
					new OutputStreamWriter(new FileOutputStream(newFile), System.getProperty("file.encoding")));
			BufferedReader inStream = new BufferedReader(new InputStreamReader(
					new FileInputStream(bakFilePath), System.getProperty("file.encoding")));
			int nums = 0;
			String mobile;
			while ((mobile = inStream.readLine()) != null) {
				if(MyMatcher.IsLenth(0, 4000, mobile)){
					mobile = StringFormat.replaceFilter(mobile, new Object[]{"&","＆"});
					// Each output line is the input line, then "&", then the contentId.
					outStream.write(mobile + "&" + contentid);
					outStream.newLine();
					outStream.flush();
					nums++;
				 }
			}
			inStream.close();
			outStream.close();
			if(nums>0){
				// Backslashes become slashes so lastIndexOf finds the last separator. The kept
				// name still starts with "/", so "D:\bak\d\12_3.txt" yields mmsLoadLogFileDir +
				// "/12_3.log", and the bad file uses the same name ending in .bad.
				String logFile = bakFilePath.replaceAll("\\\\", "/");
				logFile = mmsLoadLogFileDir + logFile.substring(logFile.lastIndexOf("/"));
				logFile = logFile.replaceAll("(?i)\\.txt$", ".log");
				String badFile = logFile.replace(".log", ".bad");
				String comandArgTmp = comandArg + " log=" + logFile;
				comandArgTmp = comandArgTmp + " bad=" + badFile;
				// comandArg, extended with the log and bad paths, is formatted with the
				// control-file setting and the rewritten data file.
				SqlLoader sl = new SqlLoader(commandFile,
						StringFormat.format(comandArgTmp, 
								new Object[]{
								crlMMS, 
								newFile}
						)
					);
				sl.DataImport();
			}
			iTlMmsContentDAL = (ITlMmsContentDAL)ctx.getBean("TlMmsContentDAO");
			iTlMmsContentDAL.setSession(iSession);
			// The send total is stored even when no line was written and the loader never ran.
			iTlMmsContentDAL.updateTableAndInsertTable(contentid, nums+"");
			printMsgInfo("更新发送总数创建并插入统计信息。contentId:" + contentid + " num:" +  nums,true);
			return nums;
		} catch (Exception ex) {
			logger.error(ex.toString(), ex);
			throw ex;
		}
	}
	
	/**
	 * 处理入库完成的日志文件
	 * @throws Exception
	 */
	private void operatorMobileNumber() throws Exception{
		try{
			File logFileDir=new File(mmsLoadLogFileDir);
			File[] mmsLogFiles=logFileDir.listFiles();
			for(File logFile : mmsLogFiles){
				String path=logFile.getPath();
				String fileName=logFile.getName();
				// Only non-empty .log files are processed; empty ones stay and count against the
				// import throttle.
				if(fileName.toLowerCase().endsWith(".log")&&logFile.length()!=0){
					long begin = System.currentTimeMillis();
					// "12_3.log" gives contentId "12" and userId "3". A name without an underscore
					// throws, and with more underscores only the second part becomes the userId.
					String[] types= fileName.split("_");
					String contentId = types[0];
					String userId = types[1].replaceAll("(?i)\\.log$", "");
					logger.debug("彩信批次contentID为" + contentId +"入库完成，开始处理，时间：" + begin);	
					SimpleDateFormat sdf   =   new   SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
					printMsgInfo("彩信批次contentID为" + contentId +"入库完成，开始处理",true);
					System.out.println("彩信处理开始...conteotnidId：" + contentId + " 时间:" + sdf.format(new Date()));
					operation(contentId,userId);
					// The log is archived with type "2" and then deleted, so the next scan does
					// not process it again.
					backupFile(path,"2");
					logFile.delete();
					long end = System.currentTimeMillis();
					printMsgInfo("彩信批次contentID为" + contentId +"处理完成",true);
					logger.debug("彩信批次contentID为" + contentId +"处理完成，时间：" + end);
					logger.debug("彩信批次contentID为" + contentId +"处理完成，处理总计时间：" + (end - begin));
					System.out.println("彩信处理结束...conteotnidId：" + contentId + " 时间:" + sdf.format(new Date()));
				}
			}
		}catch(Exception ex){
			logger.error(ex.toString(),ex);
			throw ex;
		}
	}
	
	/**
	 * 处理手机号码
	 * @param contentid
	 * @param userid
	 * @throws Exception
	 */
	private void operation(String contentid,String userid)throws Exception{
		try {
			iTlMmsContentDAL = (ITlMmsContentDAL)ctx.getBean("TlMmsContentDAO");
			iTlMmsContentDAL.setSession(iSession);
			IProjectMmsContentDAL projectMmsContentDAL=(IProjectMmsContentDAL)ctx.getBean("projectMmsContentDAL");
			projectMmsContentDAL.setSession(iSession);
			//未处理完的
			int num = iTlMmsContentDAL.queryTMPNumsByContentID(contentid);
            printMsgInfo("查询批次有没有未处理的数据：num:" + num,true);

			if(num > 0) {
				String type=iTlMmsContentDAL.queryTypeByContentID(contentid);
				// Batch types "5" and "8" pass true to operateDataByContentID; every other type
				// passes false.
				if(type.equals("5")||type.equals("8")){
					projectMmsContentDAL.operateDataByContentID(contentid, userid,true);
				}else{
					projectMmsContentDAL.operateDataByContentID(contentid, userid,false);
				}
				
				iTlMmsContentDAL.setOperateComplete(contentid);
			}else{
				iTlMmsContentDAL.setOperateComplete(contentid);
			}
		} catch (Exception ex) {
			// Only the message is logged here, not the stack trace, before the exception is
			// rethrown.
			logger.error("MMSSetOperateOpertateStatusBegin:==== "
					+ ex.getMessage());
			throw ex;
		}
	}
	
	/**
	 * Appends the current time when the flag is set; every caller passes true.
	 */
	private void printMsgInfo(String info,boolean isNeedPrintTime){
		if(isNeedPrintTime){
			SimpleDateFormat sdf   =   new   SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			info += " 时间:" + sdf.format(new Date());
		}
		LogBackUtil.writeTaskInfoLog(MMSCheckListOperateTaskBLL.class,info);
	}
}
