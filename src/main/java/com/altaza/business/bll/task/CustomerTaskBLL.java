/*
 * Imports number files found in customerDir, one file per transaction on iSession. The file name
 * is split on underscores, and an in-progress log record is looked up by the file's normalised
 * path and group id. On a match, the file is copied to a dated backup folder and every line gets
 * the record's ids appended in a new file. That file is loaded with SqlLoader, and the record's
 * state and totals are updated. Unmatched files are copied to a dated error folder instead; any
 * exception rolls back the current file's work, is rethrown and ends the run.
 */
package com.altaza.business.bll.task;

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

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStreamWriter;
import java.util.Date;

public class CustomerTaskBLL extends BaseBLL implements ICustomerTaskBLL {
	private String customerDir;
	private String backUpDir;
	private String errorDir;
	private String commandFile;
	private String comandArg;
	private String customerLoadLogFileDir;
	private String crlGMTemp;
	
	private ITlLogColumnDAL iTlLogColumnDAL;
	
	public void initalize() throws Exception { 
		iTlLogColumnDAL=(ITlLogColumnDAL) ctx.getBean("TlLogColumnDAO");
		mainDAL=iTlLogColumnDAL;
	}

	public void init(String id) throws Exception {
		this.customerDir=ConfigHelper.getValueByArgs(id, null, "customerDir");
		this.backUpDir=ConfigHelper.getValueByArgs(id, null, "backUpDir");
		this.errorDir=ConfigHelper.getValueByArgs(id, null, "errorDir");
		this.commandFile=ConfigHelper.getValueByArgs(id, null, "commandFile");
		this.comandArg=ConfigHelper.getValueByArgs(id, null, "comandArg");
		this.crlGMTemp=ConfigHelper.getValueByArgs(id, null, "crlGMTemp");
		this.customerLoadLogFileDir=ConfigHelper.getValueByArgs(id, null, "customerLoadLogFileDir");
	}
	
	public void start() throws Exception {
		try{
			FileOperate fo=new FileOperate();
			File[] files=fo.getFileList(this.customerDir);
			iSession.beginTransaction();
			for(File f:files){
				String sourceFileName = f.getName();
				// Names are split on underscores; files of type 2 need at least four parts, or
				// indexing parts 1 and 3 throws, rolls back this file and ends the run.
				String[] fileNamePart = sourceFileName.split("_");
				String Type = fileNamePart[0];
				String userGroupID = "";
				String mode = "";
				//检查是否是用户组录入
				if(!Type.equals("2")){
					// Files of any other type are copied to the error folder but still go through
					// the lookup below with an empty group id and mode.
					this.fileBackUp(f.getPath(), "0",f.getName());
				}
				else{
					mode=fileNamePart[1];
					userGroupID=fileNamePart[3];
				}
				
				//查找匹配的日志记录,是否为处理中数据
				iTlLogColumnDAL=(ITlLogColumnDAL) ctx.getBean("TlLogColumnDAO");
				iTlLogColumnDAL.setSession(iSession);
				String path=StringFormatOracle.format(f.getPath(), new Object[0]);
				path=path.replaceAll("\\\\", "/");
				// An empty string means no log matched; the result must not be null, as equals is
				// called on it.
				String logId=iTlLogColumnDAL.queryUserGroupOperateState(path,userGroupID);
				//存在于日志表中代表录入中，则将数据装载到数据库中
				if(!logId.equals("")){
					//取得日志记录并备份文件
					TlLogColumn tllogcolumn=(TlLogColumn)iTlLogColumnDAL.queryByID(TlLogColumn.class, Integer.parseInt(logId));
					// The copy in the dated backup folder, not the source, is what loadData reads.
					String filePath=this.fileBackUp(f.getPath(), "1",f.getName());
					//导入源数据
					this.loadData(filePath,tllogcolumn,mode);
				}
				else{
					//不是正在操作中的数据，备份 到Error目录下
					this.fileBackUp(f.getPath(), "0",f.getName());
				}
				// Each file's rows are committed before its source is deleted, so a later file
				// that fails rolls back only its own rows and keeps its source for the next run.
				this.iSession.endTransaction(true);
				// A fresh transaction is opened before the delete, so the next file or the final
				// commit has one to work in.
				iSession.beginTransaction();
				f.delete();
			}	
			this.iSession.endTransaction(true);	
		}catch(Exception ex){
			this.iSession.endTransaction(false);	
			throw ex;
		}
	}
	
	/**
	 * 导入数据
	 * @throws Exception 
	 */	
	private void loadData(String filePath,TlLogColumn tllogcolumn,String mode) throws Exception{
		FileOperate fo=new FileOperate();
		//新文件
		String newFile=filePath.replace(".txt", "_new.txt");
		FileReader fr=fo.getFileReader(filePath);
		BufferedWriter outStream =  new BufferedWriter(new OutputStreamWriter(new FileOutputStream(newFile)));
		//读取
		BufferedReader br = new BufferedReader(fr);
		String record=null;
		int nums=0;
		while((record=br.readLine())!=null){
			if(!record.equals("")){
				nums++;
				outStream.write(record+"|"+tllogcolumn.getNumdataid()+"|"+tllogcolumn.getNumuserid()+"|"+tllogcolumn.getNumlogid()+"|"+mode+"|||");  
				outStream.newLine();
				outStream.flush();
			}
		}
		outStream.close();
		br.close();
		// With no data lines the loader is not run and the state becomes 1; otherwise it runs and
		// the state becomes 2.
		if(nums>0){
			//sqlloader导入数据库
			String logFile=filePath.replaceAll("\\\\", "/");
			// The substring keeps the leading slash, so /bak/a.txt gives customerLoadLogFileDir
			// plus /a.log, with /a.bad beside it.
			logFile=this.customerLoadLogFileDir+logFile.substring(logFile.lastIndexOf("/"));
			logFile=logFile.replace(".txt", ".log");
			String badFile=logFile.replace(".log", ".bad");
			String comandArgTmp=this.comandArg+" log="+logFile;
			comandArgTmp=comandArgTmp+" bad="+badFile;
			// comandArg, extended with log= and bad=, is formatted with crlGMTemp and the new file
			// as arguments 0 and 1.
			SqlLoader sl =new SqlLoader(this.commandFile, StringFormat.format(comandArgTmp, new Object[]{crlGMTemp,newFile}));
			sl.DataImport();
			tllogcolumn.setNumstate(2);
		}
		else{
			tllogcolumn.setNumstate(1);
		}
		// Whichever branch ran, the success count is reset to 0 and the total set to the number of
		// lines written.
		tllogcolumn.setNumsuccessnum(0);
		tllogcolumn.setNumtotalnum(nums);
		ITlLogColumnDAL iTlLogColumnDAL=(ITlLogColumnDAL) ctx.getBean("TlLogColumnDAO");
		iTlLogColumnDAL.setSession(iSession);
		iTlLogColumnDAL.update(tllogcolumn);
	}
	
	/**
	 * 备份源文件
	 * @throws Exception 
	 */	
	private String fileBackUp(String path,String type,String fileName) throws Exception{
		FileOperate fo=new FileOperate();
		String backupDir=this.backUpDir;
		// Type 0 selects the error folder and any other value the backup folder. The setting must
		// end with a separator, because a yyyy-MM-dd subfolder and the file name are appended
		// directly.
		if(type.equals("0")){
			backupDir=this.errorDir;
		}
		backupDir+=DateFormat.dateFormat(new Date(), "yyyy-MM-dd")+File.separator+fileName;
		// Copies using the JVM's file.encoding and returns the destination path.
		fo.copyFile(path, backupDir,System.getProperty("file.encoding"));
		return backupDir;
	}
}
