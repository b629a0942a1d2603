/*
 * Moves whitelist files from four local upload directories to four FTP servers, one per
 * configuration group. init loads a server, port, credentials and four directory paths for each
 * group into a numbered set of fields, and start must run after it. For each group whose upload
 * directory is non-empty, start hands that group's settings to dealFtpFile. dealFtpFile copies
 * each non-empty file into dated daily and backup folders, then has UploadDayFile push the daily
 * folder's contents over FTP. A source file is removed only when that upload batch reports a newly
 * uploaded file.
 */
package com.altaza.business.bll.task;

import com.altaza.business.ibll.task.IWhiteListFTPBLL;
import com.altaza.common.base.BaseBLL;
import com.altaza.common.common.util.ConfigHelper;
import com.altaza.common.common.util.FileOperate;
import com.altaza.common.common.util.FtpClient;
import com.altaza.common.common.util.UploadStatus;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * 白名单模块 FTP上传文件
 * 
 */
public class WhiteListFTPBLL extends BaseBLL implements IWhiteListFTPBLL{
	
	static final Logger logger = LoggerFactory.getLogger(WhiteListFTPBLL.class);
	/**
	 * Fields without a suffix hold the masmms group; suffixes 1, 2 and 3 hold massms, ecmms and
	 * ecsms, as read by init.
	 */
	private String server;
	private String port;
	private String username;
	private String password;
	private String backUpDir;
	private String rootdir;
	private String dayDir;
	private String ftpDir;
	//massms
	private String server1;
	private String port1;
	private String username1;
	private String password1;
	private String backUpDir1;
	private String rootdir1;
	private String dayDir1;
	private String ftpDir1;
	//ecmms
	private String server2;
	private String port2;
	private String username2;
	private String password2;
	private String backUpDir2;
	private String rootdir2;
	private String dayDir2;
	private String ftpDir2;
	//ecsms
	private String server3;
	private String port3;
	private String username3;
	private String password3;
	private String backUpDir3;
	private String rootdir3;
	private String dayDir3;
	private String ftpDir3;
	
	/**
	 * Count of FTP IOExceptions shared by all four groups across calls; it limits logging to every
	 * hundredth failure and resets once it reaches 10000.
	 */
	private int numFtpError;

	/**
	 * Each getValueByArgs call reads one key from the named group of the file at configPath; all
	 * four groups use the same eight keys.
	 */
	@Override
	public void init(String configPath) throws Exception{
		String groupId = "masmms";
		this.server = ConfigHelper.getValueByArgs(configPath, groupId, "server");
		this.port = ConfigHelper.getValueByArgs(configPath, groupId, "port");
		this.username = ConfigHelper.getValueByArgs(configPath, groupId, "username");
		this.password = ConfigHelper.getValueByArgs(configPath, groupId, "password");
		this.backUpDir = ConfigHelper.getValueByArgs(configPath, groupId, "backUpDir");
		this.rootdir = ConfigHelper.getValueByArgs(configPath, groupId, "rootdir");
		this.dayDir = ConfigHelper.getValueByArgs(configPath, groupId, "dayDir");
		this.ftpDir = ConfigHelper.getValueByArgs(configPath, groupId, "ftpDir");
		
		groupId = "massms";
		this.server1 = ConfigHelper.getValueByArgs(configPath, groupId, "server");
		this.port1 = ConfigHelper.getValueByArgs(configPath, groupId, "port");
		this.username1 = ConfigHelper.getValueByArgs(configPath, groupId, "username");
		this.password1 = ConfigHelper.getValueByArgs(configPath, groupId, "password");
		this.backUpDir1 = ConfigHelper.getValueByArgs(configPath, groupId, "backUpDir");
		this.rootdir1 = ConfigHelper.getValueByArgs(configPath, groupId, "rootdir");
		this.dayDir1 = ConfigHelper.getValueByArgs(configPath, groupId, "dayDir");
		this.ftpDir1 = ConfigHelper.getValueByArgs(configPath, groupId, "ftpDir");
		
		groupId = "ecmms";
		this.server2 = ConfigHelper.getValueByArgs(configPath, groupId, "server");
		this.port2 = ConfigHelper.getValueByArgs(configPath, groupId, "port");
		this.username2 = ConfigHelper.getValueByArgs(configPath, groupId, "username");
		this.password2 = ConfigHelper.getValueByArgs(configPath, groupId, "password");
		this.backUpDir2 = ConfigHelper.getValueByArgs(configPath, groupId, "backUpDir");
		this.rootdir2 = ConfigHelper.getValueByArgs(configPath, groupId, "rootdir");
		this.dayDir2 = ConfigHelper.getValueByArgs(configPath, groupId, "dayDir");
		this.ftpDir2 = ConfigHelper.getValueByArgs(configPath, groupId, "ftpDir");
		
		groupId = "ecsms";
		this.server3 = ConfigHelper.getValueByArgs(configPath, groupId, "server");
		this.port3 = ConfigHelper.getValueByArgs(configPath, groupId, "port");
		this.username3 = ConfigHelper.getValueByArgs(configPath, groupId, "username");
		this.password3 = ConfigHelper.getValueByArgs(configPath, groupId, "password");
		this.backUpDir3 = ConfigHelper.getValueByArgs(configPath, groupId, "backUpDir");
		this.rootdir3 = ConfigHelper.getValueByArgs(configPath, groupId, "rootdir");
		this.dayDir3 = ConfigHelper.getValueByArgs(configPath, groupId, "dayDir");
		this.ftpDir3 = ConfigHelper.getValueByArgs(configPath, groupId, "ftpDir");
		this.numFtpError = 0;
	}
    
	
    /*
     * 遍历各上传目录下的文件：空文件直接删除，
     * 其余文件复制到当天目录和备份目录后上传，上传成功则删除原文件。
     * */
    @Override
    public void start() throws Exception{
        // Groups run in fixed order; an exception that escapes, such as a non-numeric port
        // reaching UploadDayFile, is logged here and the remaining groups are skipped this run.
        try{
			FileOperate fileOperate = new FileOperate();
			if(fileOperate.getFileList(ftpDir).length > 0)
			{
				dealFtpFile(ftpDir,dayDir,backUpDir,username,password,port,server,rootdir);
			}
			if(fileOperate.getFileList(ftpDir1).length > 0)
			{
				dealFtpFile(ftpDir1,dayDir1,backUpDir1,username1,password1,port1,server1,rootdir1);
			}
			if(fileOperate.getFileList(ftpDir2).length > 0)
			{
				dealFtpFile(ftpDir2,dayDir2,backUpDir2,username2,password2,port2,server2,rootdir2);
			}
			if(fileOperate.getFileList(ftpDir3).length > 0)
			{
				dealFtpFile(ftpDir3,dayDir3,backUpDir3,username3,password3,port3,server3,rootdir3);
			}
         }         
         catch(Exception ex)
         {
        	 logger.error(ex.getMessage(), ex);
         }

     }
     
     /**
      * The boolean from UploadDayFile covers the whole daily folder, not just the file copied in
      * this iteration, and it alone decides whether the original is deleted.
      */
     private void dealFtpFile(String uploadDir,String everyDayDir,String backupPath,String uName,String uPwd,String uPort,String uServer,String uRootdir) throws Exception
     {
     	FileOperate fo=new FileOperate();           
 		File fl = new File(uploadDir);
 		File[] files = fl.listFiles();
 		// Year, month and day as eight digits, naming today's subfolder under both the daily and
 		// backup directories.
 		String datestr = (new SimpleDateFormat("yyyyMMdd")).format(new Date());
 		for(File flist:files)
 		{ 
 			String name = flist.getName();
 			// Zero-length files are discarded without being copied or uploaded.
 			if (flist.length() == 0) 
 			{
 				flist.delete(); 
 			}			            
 			else
 			{
 				// No separator is inserted between everyDayDir and the date; copying uses the
 				// platform default encoding.
 				fo.copyFile(flist.getPath(), everyDayDir + datestr + File.separator + name, System.getProperty("file.encoding"));
 				fo.copyFile(flist.getPath(), backupPath + datestr + File.separator + name, System.getProperty("file.encoding"));
 				// Called once per file; UploadDayFile empties the folder it reads, so each call
 				// sends whatever has reached that folder since the previous call.
 				if(UploadDayFile(everyDayDir,datestr,uName,uPwd,uPort,uServer,uRootdir))
 				{
 					flist.delete();
 				}
 			}			           	
 		}
     }

     /// <summary>
     /// 文件转发操作
     /// </summary>
     private boolean UploadDayFile(String pEveryDayDir,String pDateStr,String uName,String uPwd,String uPort,String uServer,String uRootdir)
     {
    	 // Opens a new connection for every non-empty file in pEveryDayDir/pDateStr and uploads it
    	 // to uRootdir plus its name. Returns true if any upload in the batch reported
    	 // UPLOAD_NEW_FILE_SUCCESS; a missing folder gives false.
    	 FtpClient client = null;
    	 boolean uploadtype=false;
    	 File[] worklists = new File(pEveryDayDir + File.separator + pDateStr).listFiles();
    	 if (worklists != null)
    	 {
    		 for (File worklist : worklists)
    		 {
    			 //文件为空
    			 if (worklist.length() == 0)
    			 {
    				 worklist.delete();
    			 }
    			 else
    			 {
    				 client = new FtpClient();
    				 try
    				 {
	    				  // Integer.parseInt throws NumberFormatException for a non-numeric port,
	    				  // which the IOException handler below does not catch.
	    				  client.connect(uServer, Integer.parseInt(uPort), uName, uPwd);//连接到FTP服务器
	    				  String filename = worklist.getName();
	    				  UploadStatus result = client.upload(worklist.getPath(), uRootdir + filename);
	    				  client.disconnect();
	    				  logger.info("UploadStatus: " + result);
	    				  if (result == UploadStatus.UPLOAD_NEW_FILE_SUCCESS)
	    				  {
	    					  uploadtype = true;
	    				  }
    				 } catch (IOException e) 
    				 {
    					 // The 100th and 200th errors are logged, the 150th is not; at 10000 the
    					 // counter drops to 0 and that error is still logged.
    					 numFtpError++;
    					 if(numFtpError%100==0){
    						 if(numFtpError>=10000)
    							 numFtpError = 0;
    						 logger.error("连接FTP出错：" + e.getMessage(), e);
    					 }
    				 }
    				 // The daily copy is deleted whether the upload succeeded or failed; the dated
    				 // backup copy made by dealFtpFile stays.
    				 worklist.delete();
    			 }
    		 }
    	 }
    	 return uploadtype;
     }
	
}
