/*
 * Loads customer files into the database. start first counts empty .log files in the load-log
 * directory and stops if they exceed the configured limit. Otherwise each .txt file in the
 * customer directory is handled in its own transaction. A file whose type part is not 2, or that
 * has no matching operation log, is copied to the error folder. A matched file is copied to the
 * backup folder and rewritten with the log id on each line. It is then handed to an external
 * loader whose log goes to the load-log directory. The log record receives the backup path, counts
 * and state, and the source file is deleted.
 */
package com.project.business.bll.task;

import com.altaza.business.ibll.task.ICustomerTaskBLL;
import com.altaza.business.idal.log.ITlLogColumnDAL;
import com.altaza.business.model.log.TlLogColumn;
import com.altaza.common.base.BaseBLL;
import com.altaza.common.common.util.ConfigHelper;
import com.altaza.common.common.util.DateFormat;
import com.altaza.common.common.util.FileOperate;
import com.altaza.common.common.util.SqlLoader;
import com.altaza.common.common.util.StringFormat;
import com.altaza.common.common.util.StringFormatOracle;
import com.project.business.idal.log.ITlLogColumnDao;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStreamWriter;
import java.util.Date;

public class ProjectCustomerTaskBLL extends BaseBLL implements ICustomerTaskBLL {
	
	// 客户操作目录
	private String customerDir;

	// 备份目录
	private String backUpDir;

	// 错误文件的备份目录
	private String errorDir;

	// 载入客户文件的命令文件路径
	private String commandFile;

	// 载入客户文件的参数
	private String comandArg;

	private String customerLoadLogFileDir;

	private String crlGMTemp;
	
	private String loadDataMaxNumber;
	
	private ITlLogColumnDAL iTlLogColumnDAL; 
	

	@Override
	public void initalize() throws Exception {
		
		iTlLogColumnDAL = (ITlLogColumnDAL) ctx.getBean("TlLogColumnDAO");
		this.mainDAL = this.iTlLogColumnDAL;
	}
	@Override
	public void init(String id) throws Exception {
		customerDir = ConfigHelper
				.getValueByArgs(id, null, "customerDir");
		backUpDir = ConfigHelper.getValueByArgs(id, null, "backUpDir");
		errorDir = ConfigHelper.getValueByArgs(id, null, "errorDir");
		commandFile = ConfigHelper.getValueByArgs(id, null, "commandFile");
		comandArg = ConfigHelper.getValueByArgs(id, null, "comandArg");
		crlGMTemp = ConfigHelper.getValueByArgs(id, null, "crlGMTemp");
		this.customerLoadLogFileDir = ConfigHelper.getValueByArgs(id,null, "customerLoadLogFileDir");
		this.loadDataMaxNumber = ConfigHelper.getValueByArgs(id,null, "loadDataMaxEmptyFileNumber");
	}

	@Override
	public void start() throws Exception {
			// Loading is skipped entirely while too many empty loader logs are waiting.
			if(judgeLoadEmptyFileMaxNumber()){
				return;
			}
			customerLoadData();
	}
	//客户文件入库
	private void customerLoadData() throws Exception {
		FileOperate fo = new FileOperate();
		File[] files = fo.getFileList(customerDir);
		
		
			for (File f : files) {
				try {
					if (f.getName().toLowerCase().endsWith(".txt")
							&& (f.getName().length() != 0)) {
						iSession.beginTransaction();
						String sourceFileName = f.getName();
						// Part 0 is the type. For type 2, part 1 is the mode and part 3 the user
						// group id, so 2_0_x_17_y.txt gives mode "0" and group "17".
						String[] fileNamePart = sourceFileName.split("_");
						String Type = fileNamePart[0];
						String userGroupID = "";
						String mode = "";
						// Non-type-2 files are copied to the error folder but not skipped. The
						// lookup below still runs with an empty group id and mode.
						if(!Type.equals("2")){
							fileBackUp(f.getPath(),"0",f.getName());
						}else{
							mode = fileNamePart[1];
							userGroupID = fileNamePart[3];
						}
						iTlLogColumnDAL = (ITlLogColumnDAL) ctx.getBean("TlLogColumnDAO");
							iTlLogColumnDAL.setSession(iSession);
						String path = StringFormatOracle.format(f.getPath());
						// The path is formatted and its backslashes turned into forward slashes
						// before being used to look up the operation log.
						path = path.replaceAll("\\\\", "/");
						String logId = this.iTlLogColumnDAL.queryUserGroupOperateState(path,userGroupID);
						//获取该记录
						if(!logId.equals("")){
							 TlLogColumn tllogcolumn = (TlLogColumn) this.iTlLogColumnDAL.queryByID(TlLogColumn.class, Integer.parseInt(logId));
				
						//文件备份
							String filePath = fileBackUp(f.getPath(),"1",f.getName());
		
						
						//更新上传日志数据内容
							tllogcolumn.setVc2backuppath(filePath.replaceAll("\\\\", "/"));
						
						//保存上传的文件数据内容
						loadData(filePath,tllogcolumn,mode);
						
						}else{
							fileBackUp(f.getPath(),"0",f.getName());
						}
						
						f.delete();
						iSession.endTransaction(true);
					}
				} catch (Exception ex) {
					// Any exception rolls back this file's transaction and ends the whole loop.
					// The source file is then not deleted, and later files wait for the next run.
					iSession.endTransaction(false);
					throw ex;
				}
			}
	

	}
	
	

	/**
	 * Counts zero-length .log files and returns true as soon as the count exceeds the limit. With
	 * limit 3, the fourth empty log stops loading. Non-empty logs and other files are ignored.
	 */
	private boolean judgeLoadEmptyFileMaxNumber(){
			File logFileDir = new File(this.customerLoadLogFileDir);
			File[] customerLogFiles = logFileDir.listFiles();
			
				int emptyFileNumber = 0;
				for(File f:customerLogFiles){
					if(f.getName().endsWith(".log")){
						if(f.length() == 0){
							emptyFileNumber++;
						}
						if(emptyFileNumber>Integer.parseInt(this.loadDataMaxNumber)){
							return true;
						}
					}
					
				}
			return false;		
	}

	/**
	 * Adds partitions keyed by the log id to both temp tables. loadData calls this before running
	 * the loader.
	 */
	private void addPartitionForTempTable(String logId) throws Exception{
		ITlLogColumnDao iTlLogColumnDao = (ITlLogColumnDao) ctx.getBean("TlLogUserGroupDAO");
		iTlLogColumnDao.setSession(iSession);
		iTlLogColumnDao.addPartitionForTempTable(logId);
		iTlLogColumnDao.addPartitionForTemp1Table(logId);
	}
	//保存上传的文件数据内容
	private void loadData(String filePath,TlLogColumn tllogcolumn,String mode)throws Exception {
		FileOperate fo = new FileOperate();
		// The rewritten file sits next to the backup copy, with .txt replaced by _new.txt, so
		// a.txt becomes a_new.txt.
		String newFile = filePath.replace(".txt", "_new.txt");
		//读取
		FileReader fr = fo.getFileReader(filePath);
		//创建
		BufferedWriter outStream = new BufferedWriter(
		new OutputStreamWriter(new FileOutputStream(newFile)));
		// 读取文本内容
		BufferedReader br = new BufferedReader(fr);
		String record = null;
		int nums=0;
		while ((record = br.readLine()) != null) {
			if (!record.equals("")) {
				nums++;
				// Each non-blank line becomes record|logId|| ; blank lines are dropped and not
				// counted.
				outStream.write(record +"|"+ tllogcolumn.getNumlogid()+"||");
				outStream.newLine();
				outStream.flush();
				
			}
		}
		br.close();
			outStream.close();
			// With at least one record, partitions are added, the loader log and bad-file names
			// are derived, and the loader runs, giving state 2. An empty file skips loading and
			// gets state 1.
			if(nums>0){
				addPartitionForTempTable(tllogcolumn.getNumlogid().toString());
				//获取load生成的日志文件，包括路径
				String logFile = filePath.replaceAll("\\\\", "/");
				// The substring keeps the leading slash, so .../backup/day/a.txt gives
				// <customerLoadLogFileDir>/a.log, and the bad file becomes a.bad.
				logFile = this.customerLoadLogFileDir+logFile.substring(logFile.lastIndexOf("/"));
				logFile = logFile.replace(".txt", ".log");
				//获取load生成的错误日志文件，包括路径
				String badFile = logFile.replace(".log", ".bad");
				// 命令行追加日志文件参数
				String comandArgTmp = this.comandArg + " log="
						+ logFile;
				// 命令行追加错误文件参数
				comandArgTmp += " bad=" + badFile;
				//入库
				SqlLoader sl = new SqlLoader(this.commandFile,StringFormat.format(comandArgTmp, this.crlGMTemp,newFile));
				sl.DataImport();
				tllogcolumn.setNumstate(2);			
			}else{
				tllogcolumn.setNumstate(1);
			}
			// The success count is reset to 0 and the total set to the non-blank line count before
			// the record is updated.
			tllogcolumn.setNumsuccessnum(0);
			tllogcolumn.setNumtotalnum(nums);
			ITlLogColumnDAL iTlLogColumnDAL = (ITlLogColumnDAL) ctx.getBean("TlLogColumnDAO");
			iTlLogColumnDAL.setSession(iSession);
			iTlLogColumnDAL.update(tllogcolumn);
		
	}
	
	//客户文件备份(1-有正确数据，未上传,0-错误文件夹)
	private String fileBackUp(String path,String type,String fileName)  throws Exception{
	
			FileOperate fo = new FileOperate();
			String backupDir = backUpDir;
			// Type "0" selects the error folder and any other type the normal backup folder. The
			// copy lands in a subfolder named for today's date, and its path is returned.
			if (type.equals("0")) {
				backupDir = errorDir;
			}
			backupDir = backupDir +DateFormat.dateFormat(new Date(), "yyyy-MM-dd") + File.separator + fileName;
			fo.copyFile(path, backupDir, System.getProperty(
					"file.encoding"));
			return backupDir;
		
	}


}
