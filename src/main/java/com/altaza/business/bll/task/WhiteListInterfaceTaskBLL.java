/*
 * Exports the day's whitelist mobile numbers to a text file and records the export in
 * tl_log_bwlist. start first asks the log DAO for a count and returns if it is positive.
 * Otherwise, inside one transaction, it writes every queried number to a .tmp file, copies it to
 * backupDir, deletes the queried rows, saves a log row and finally strips the .tmp suffix. init
 * must run first so saveDir and backupDir are set.
 */
package com.altaza.business.bll.task;

import com.altaza.business.ibll.task.IWhiteListInterfaceTaskBLL;
import com.altaza.business.idal.log.ITlLogBwlistDAL;
import com.altaza.business.idal.task.IWhiteListInterfaceDAL;
import com.altaza.business.model.log.TlLogBwlist;
import com.altaza.common.base.BaseBLL;
import com.altaza.common.common.util.ConfigHelper;
import com.altaza.common.common.util.FileOperate;
import com.altaza.common.common.util.NumberFormatUtil;
import com.altaza.common.common.util.StringFormat;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WhiteListInterfaceTaskBLL extends BaseBLL implements IWhiteListInterfaceTaskBLL {
	static final Logger logger = LoggerFactory.getLogger(WhiteListInterfaceTaskBLL.class);
    private String saveDir;
    private String backupDir;
    
    private IWhiteListInterfaceDAL whiteListInterfaceDAL;
    
    @Override
    public void start() throws Exception{
    	
    	try {
    	 ITlLogBwlistDAL iTlLogBwlistDAL = (ITlLogBwlistDAL)ctx.getBean("TlLogBwlistDAO");
   	  	 iTlLogBwlistDAL.setSession(iSession);
    	//检查今天的数据是否已处理
   	  	List records = iTlLogBwlistDAL.checkRecords();
   	  	// The last value seen across all returned rows and columns wins; an empty result leaves 0,
   	  	// so processing continues.
   	  	int nums = 0;
   	  	for(Object ob :records)
   	  	{
   	  	 Map m = (Map) ob;
           for (Iterator it = m.entrySet().iterator(); it.hasNext();)
           {
               Map.Entry entry = (Map.Entry) it.next();
               nums = Integer.parseInt(entry.getValue().toString());
           }
   	  	}
   	  	if(nums > 0)
   	  	{
   	  		logger.info("今天的白名单接口数据已处理");
   	  		return;
   	  	}

    	// The transaction begins only after the check, so the early return leaves none open.
    	iSession.beginTransaction();
    	
    	 whiteListInterfaceDAL = (IWhiteListInterfaceDAL)ctx.getBean("WhiteListInterfaceDAO",IWhiteListInterfaceDAL.class);
    	 whiteListInterfaceDAL.setSession(iSession);
    	
    	List mobiles = whiteListInterfaceDAL.queryByDate();
    	// An empty result is only logged: an empty file and a log row with state 1 are still
    	// produced.
    	if(mobiles.size() == 0)
    	{
    		logger.error(" no data exist in database");
    	}
    		 // The name follows 0_0_<timestamp>_1_<NumberFormatUtil.getRandom(4)>.txt.
    		 String fileName = StringFormat.format("{0}_{1}_{2}_{3}_{4}.txt",
                     new Object[]{"0",
                     "0",
                     new SimpleDateFormat("yyyyMMddhhmmss").format(new Date()),
                     "1",
                     NumberFormatUtil.getRandom(4)});
    		 // No separator is added between saveDir and the name; backslashes are then turned
    		 // into forward slashes.
    		 String savePath = saveDir + fileName;
    		 savePath = savePath.replaceAll("\\\\", "/"); 
    		 // The file keeps the .tmp suffix until the log row is saved, and a failure before the
    		 // rename leaves it named .tmp.
    		 savePath = savePath + ".tmp";
     
		 logger.info("新插入一条-99的白名单接口上传数据");
		//BufferedWriter类对象
		BufferedWriter outStream = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(savePath)));
 	    for(Object obj:mobiles)
 	    {
 	    	 Map m = (Map) obj;
             for (Iterator it = m.entrySet().iterator(); it.hasNext();)
             {
                 Map.Entry entry = (Map.Entry) it.next();
                 String mobile = entry.getValue().toString();
                 // Every column value of every row is written trimmed, one per line.
                 outStream.write(mobile.trim());
                 outStream.newLine();
                 outStream.flush();
             }
 	    }
 	    outStream.close();
 	    logger.info("白名单接口上传白名单文件保存路径： " + savePath);
 	    //文件備份
 	    xcopy(savePath,backupDir);

    	//刪除數據
 	whiteListInterfaceDAL = (IWhiteListInterfaceDAL)ctx.getBean("WhiteListInterfaceDAO",IWhiteListInterfaceDAL.class);
   	whiteListInterfaceDAL.setSession(iSession);
   	whiteListInterfaceDAL.deleteByDate();

   	// tl_log_bwlist
   		TlLogBwlist bwlist = new TlLogBwlist();
   	    bwlist.setDatcreattime(new Date());
    	bwlist.setDatmodifytime(new Date());
    	bwlist.setNumuserid(-99);
    	bwlist.setNumlisttype(0);
    	bwlist.setNumsrc(1);
    	bwlist.setVc2mode("2");
    	bwlist.setNumdepartid(1);
    	if(mobiles.size() == 0) // 无数据时记为 1
		{
			bwlist.setNumstate(1);
		}else{
			bwlist.setNumstate(0);
		}
    	// replace drops every .tmp occurrence in the path; the backup path also collapses double
    	// slashes while the file name keeps them.
    	bwlist.setVc2backuppath(savePath.replace(".tmp", "").replace("//", "/"));
    	bwlist.setNumsvcid(1); 
    	bwlist.setVc2filename(savePath.replace(".tmp", ""));
    	iTlLogBwlistDAL.save(bwlist);
    	
    	//去掉.tmp后缀
       FileOperate fileOperate = new FileOperate();
       fileOperate.FileRename(savePath,".tmp","");
 
	    iSession.endTransaction(true);
		} catch (Exception ex) {
		// Rolls back the row deletion and the log row; the written file stays on disk.
		iSession.endTransaction(false);
		logger.error(ex.getMessage(), ex);
		}    	
    	
    }
    
	public void initalize() throws Exception {
		whiteListInterfaceDAL = (IWhiteListInterfaceDAL)ctx.getBean("WhiteListInterfaceDAO",IWhiteListInterfaceDAL.class);
		mainDAL = whiteListInterfaceDAL;		
	}

	@Override
	public void init(String configPath) throws Exception {
	
		this.saveDir = ConfigHelper.getValueByArgs(configPath, null, "saveDir");
		this.backupDir = ConfigHelper.getValueByArgs(configPath, null, "backupDir");
	
	}

	/**
	 * Copies savePath into objPath under the same name, which still carries .tmp at the call site;
	 * errors are logged, not rethrown, so the export continues.
	 */
	private void xcopy(String savePath,String objPath) throws Exception
	{
		try
	  	{   
	        String fileName = new File(savePath).getName();
	        FileOperate fo = new FileOperate();
	        fo.copyFile(savePath,objPath+fileName,System.getProperty("file.encoding"));
	 	}
	 	catch(Exception ex)
	 	{
	 		logger.error(ex.toString(), ex);
	 	}
	}


}
