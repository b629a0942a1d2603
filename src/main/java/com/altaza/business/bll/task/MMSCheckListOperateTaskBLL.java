/*
 * Loads MMS recipient list files into the database and then processes the loaded rows for each
 * content batch. In the first pass of start, each .txt file in the list directory is copied to a
 * dated backup folder. startLoadOperator and loadData then rewrite that copy as "line&contentId"
 * records and hand it to an external bulk loader, whose log and bad files go to the load-log
 * directory. In the second pass, each non-empty .log file there yields a content id and user id
 * from its name, and operation validates the staged rows in chunks of maxNum. init must run first;
 * bakFilePath is shared state, set in start and read by loadData.
 */
package com.altaza.business.bll.task;

import com.altaza.business.dal.task.MMSCheckListOperateTaskDAL;
import com.altaza.business.ibll.common.ICommonBLL;
import com.altaza.business.ibll.task.IMMSCheckListOperateTaskBLL;
import com.altaza.business.idal.mms.ITlMmsContentDAL;
import com.altaza.business.model.mms.TlMmsContent;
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
 * <p>
 * Title: 名单处理程序BLL
 * </p>
 */

public class MMSCheckListOperateTaskBLL extends BaseBLL implements IMMSCheckListOperateTaskBLL {

	/**
	 * 日志记录
	 */
	final static Logger logger = LoggerFactory.getLogger(MMSCheckListOperateTaskBLL.class);

	// 名单备份目录
	private String backupDir;
	// 错误备份目录
	private String backupErrorDir;
	// 批命令文件
	private String commandFile;
	// 导入命令argument
    private String comandArg;
    // 彩信导入控制参数
    private String crlMMS;
    // 备份原始名单
    private String bakFilePath;
    // 导入日志目录
    private String mmsLoadLogFileDir;
    // 导入日志备份目录
    private String mmsLoadLogBackUpDir;
    
    // 名单文件目录
    private String mmsListDir;

	// 最大处理条数
	private int maxNum;
	// 彩信号码格式
	private String mobileFormat;
	// 彩信手机号码格式--自定义号码
	private String diyMobileFormat;
	
	/**
	 * DAL shared by the methods; initalize fetches it once, but the task methods fetch it again
	 * from ctx and bind it to iSession before each use.
	 */
	ITlMmsContentDAL iTlMmsContentDAL;

	public void initalize() {
		iTlMmsContentDAL = (ITlMmsContentDAL) ctx
				.getBean("TlMmsContentDAO");
		this.mainDAL = iTlMmsContentDAL;
	}

	@Override
	public void init(String id) throws Exception {
		this.mmsListDir = ConfigHelper.getValueByArgs(id,null, "mmsListDir"); 
		this.backupDir = ConfigHelper.getValueByArgs(id,null, "backupDir"); 
		ICommonBLL iCommonBLL = (ICommonBLL) AppContextHelp.getBean("CommonBLL");
		String[] mobileRegExp = iCommonBLL.queryMobileRegExp();
		this.mobileFormat = mobileRegExp[0]; // 通用号码格式
		this.diyMobileFormat = mobileRegExp[1];// 自定义号码格式
		this.backupErrorDir = ConfigHelper.getValueByArgs(id,null, "errorDir");
		this.commandFile = ConfigHelper.getValueByArgs(id,null, "commandFile");
		this.comandArg = ConfigHelper.getValueByArgs(id,null, "comandArg");
		this.crlMMS = ConfigHelper.getValueByArgs(id,null, "crlMMS");
		this.mmsLoadLogFileDir = ConfigHelper.getValueByArgs(id,null, "mmsLoadLogFileDir");
		this.mmsLoadLogBackUpDir = ConfigHelper.getValueByArgs(id,null, "mmsLoadLogBackUpDir");
		this.maxNum = Integer.parseInt(ConfigHelper.getValueByArgs(id, null, "maxNum"));		
	}

	@Override
	public void start() throws Exception {
		try {		
			//文件读取方式
			File file = new File(this.mmsListDir);
			// listFiles returns null when the path is not a readable directory; the loop then
			// throws NullPointerException, which is logged and rethrown below.
			File mmsFiles[] = file.listFiles();
			for (File f : mmsFiles) {
				String path = f.getPath();
				String fileName = f.getName();
				if (fileName.toLowerCase().endsWith(".txt")) {
					// 开始事务
					iSession.beginTransaction();			
					// The content id is the text before the first underscore, so "123_a.txt" gives
					// "123", while "123.txt" gives "123.txt".
					String[] types = fileName.split("_");
					String contentId = types[0];
					long begin = System.currentTimeMillis();
					logger.debug("彩信批次contentID为" + contentId + "开始入库处理，时间：" + begin);					
					// The backup path must be set before loading, because loadData reads this copy
					// and derives its output, log and bad file names from it.
					bakFilePath = backupFile(path, "1");
					// 入库
					startLoadOperator(contentId);
					iSession.endTransaction(true);
					// The list file is deleted only after loading and endTransaction return; if
					// either throws, the file stays and the loop stops at that file.
					f.delete();
				}
			}		
			// 日志处理
			File logFile = new File(this.mmsLoadLogFileDir);
			File mmsLogFiles[] = logFile.listFiles(); 
			for (File f : mmsLogFiles) {
				String path = f.getPath();
				String fileName = f.getName();
				// 只处理非空的日志文件
				if (fileName.toLowerCase().endsWith(".log")&&f.length()!=0) {
					long begin = System.currentTimeMillis();
					// The load-log name repeats the list file name, so the second segment is read
					// as the user id; a name without an underscore throws
					// ArrayIndexOutOfBoundsException.
					String[] types = fileName.split("_");
					String contentId = types[0];
					String userId = types[1];
					logger.debug("短信批次contentID为" + contentId +"入库完成，开始处理，时间："+begin);
					// Passing true makes operation run the duplicate-number check once, before the
					// first chunk.
					operation(contentId, userId,true);
					// 备份
					backupFile(path, "2");
					f.delete();
					long end = System.currentTimeMillis();	
					logger.debug("彩信批次contentID为" + contentId + "处理完成，时间：" + end);
					logger.debug("彩信批次contentID为" + contentId + "处理完成，处理总计时间："+ (end - begin));
				}
			}			
		} catch (Exception ex) {
			logger.error(ex.toString(), ex);					
			throw ex;
		} 
	}
	
	
	/**
	 * @description: 按类型将文件复制到对应的按日期划分的备份目录
	 * @param path
	 * @param type
	 * @return 备份文件路径
	 * @throws Exception
	 */
	private String backupFile(String path, String type) throws Exception {
		// Type "0" picks the error directory, "2" the load-log backup directory, and any other
		// value, including "1", the list backup directory. The directory string is joined directly
		// with the date folder, so it must end with a separator: "/bak/" gives "/bak/" plus
		// today's yyyy-MM-dd, a separator and the file name.
		String backPath = backupDir;
		if (type.equals("0")) {
			backPath = backupErrorDir;
		}else if(type.equals("2")){
			backPath = mmsLoadLogBackUpDir;
		}
		File file = new File(path);
		String fileName = file.getName();
		backPath += new SimpleDateFormat("yyyy-MM-dd").format(new Date())
		+ File.separator + fileName;
		FileOperate fo = new FileOperate();
		fo.copyFile(path, backPath, System.getProperty("file.encoding"));
		return backPath;
	}

	/*
	 * 开始导入
	 */
	private void startLoadOperator(String contentId) throws Exception {	
		// Nothing is loaded when the batch has no rows, yet start still deletes the list file.
		iTlMmsContentDAL = (ITlMmsContentDAL) ctx
				.getBean("TlMmsContentDAO");
		iTlMmsContentDAL.setSession(iSession);
		int nums = iTlMmsContentDAL.queryNumsByContentID(contentId);
		if (nums > 0) {
			// 更新批次状态
			iTlMmsContentDAL.updateStateByContentID(contentId);			
			// 入库
			loadData(contentId);			
		}
	}


	/**
	 * @Description: 批量导入数据
	 * @throws Exception
	 */
	private int loadData(String contentid)
			throws Exception {
		try {			
			// Both ASCII and full-width spaces are removed from the whole path, directories
			// included: "/bk/d/1_a b.txt" becomes "/bk/d/1_ab_new.txt".
			String newFile = bakFilePath.replace(".txt", "_new.txt").replace(" ","").replace("　","");			
			// 打开文件
			BufferedWriter outStream = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(newFile), System.getProperty("file.encoding")));					
			BufferedReader inStream = new BufferedReader(new InputStreamReader(
					new FileInputStream(bakFilePath), System.getProperty("file.encoding")));
			String mobile;
			int nums = 0;
			while ((mobile = inStream.readLine()) != null) {
				if (MyMatcher.IsLenth(0, 4000, mobile)) {
					// '&' separates the number from the content id in each written record, so any
					// '&' inside the line is replaced by its full-width form first.
					mobile = StringFormat.replaceFilter(mobile, "&","＆"); // 非法字符替换
					outStream.write(mobile + "&" + contentid);
					outStream.newLine();
					outStream.flush();
					nums++;
				}
			}
			inStream.close();
			outStream.close();		
			// The bulk loader runs only when at least one line passed the MyMatcher.IsLenth check.
			if(nums>0){
				// Backslashes are turned into '/' so the last separator can be found; the
				// substring keeps that '/', so "C:\bk\d\12_7.txt" gives mmsLoadLogFileDir +
				// "/12_7.log". The second loop of start later parses this name.
				String logFile = bakFilePath.replaceAll("\\\\", "/");
				logFile = mmsLoadLogFileDir + logFile.substring(logFile.lastIndexOf("/"));
				logFile = logFile.replace(".txt", ".log");				
				String badFile = logFile.replace(".log", ".bad");				
				//在comandArg后加log和bad文件路径
				String comandArgTmp = comandArg + " log=" + logFile;
				comandArgTmp = comandArgTmp + " bad="+ badFile;
				// The argument string, extended with log= and bad=, is formatted with crlMMS and
				// newFile before SqlLoader runs it.
				SqlLoader sl = new SqlLoader(commandFile,StringFormat.format(comandArgTmp, crlMMS,newFile));
				sl.DataImport();
			}
			TlMmsContent mmsModel = (TlMmsContent) this.queryByID(TlMmsContent.class,Integer.parseInt(contentid));
			// For send type 2 the count written back is the member total of the groups in
			// vc2typelist, not the number of lines loaded.
			if(mmsModel.getNumsendtype().intValue()==2){
				// 发送方式为2时，数量取群组成员总数
				MMSCheckListOperateTaskDAL iMMSCheckListOperateTask = (MMSCheckListOperateTaskDAL)ctx.getBean("MMSCheckListOperateTaskDAO");
				iMMSCheckListOperateTask.setSession(iSession);
				nums = iMMSCheckListOperateTask.countUseryGroupMembersByGroupIds(mmsModel.getVc2typelist())	;				
			}
			iTlMmsContentDAL = (ITlMmsContentDAL) ctx
					.getBean("TlMmsContentDAO");
			iTlMmsContentDAL.setSession(iSession);			
			iTlMmsContentDAL.updateTableAndInsertTable(contentid,nums+"");
			// Send type 2 is marked complete at once and returns 0; other types only get numstatus
			// 2 set on the loaded model.
			if(mmsModel.getNumsendtype().intValue()==2){
				nums = 0;
				iTlMmsContentDAL.setOperateComplete(contentid);
			}else{
				mmsModel.setNumstatus(2);
			}			
			return nums;
		} catch (Exception ex) {
			logger.error(ex.toString(), ex);	
			// Only the message is kept in the rethrown exception; the full stack trace is in the
			// log.
			throw new Exception("MMSListLoadData======="+ ex.getMessage());
		}

	}

	/**
	 * Works through staged rows in chunks by recursion. With 2500 rows and maxNum 1000, the calls
	 * handle 1000, 1000 and then 500, and the last call marks the batch complete. This ends only
	 * if each operateDataByContentIDAndMaxNum call lowers the count that queryTMPNumsByContentID
	 * returns.
	 */
	private void operation(String contentid, String userid,
			boolean isFirstOperate) throws Exception {
		try {
			iTlMmsContentDAL = (ITlMmsContentDAL) ctx
					.getBean("TlMmsContentDAO");
			iTlMmsContentDAL.setSession(iSession);
			int num = iTlMmsContentDAL.queryTMPNumsByContentID(contentid);
			if (num > 0) {
				if (isFirstOperate){
					iTlMmsContentDAL.judgeRepeatMobile(contentid);
				}
				boolean isEnd = false;
				int opationNum = maxNum;
				// 如果本次能处理完
				if (num <= maxNum) {
					opationNum = num;
					isEnd = true;
				}
				String type = iTlMmsContentDAL.queryTypeByContentID(contentid);
				// 号码验证
				if (type.equals("5") || type.equals("8")) {
					iTlMmsContentDAL.operateDataByContentIDAndMaxNum(contentid,
							opationNum, this.diyMobileFormat, userid);
				} else {
					iTlMmsContentDAL.operateDataByContentIDAndMaxNum(contentid,
							opationNum, this.mobileFormat, userid);
				}
				// 如果处理完了，则将处理状态改为已完成
				if (isEnd) {
					iTlMmsContentDAL.setOperateComplete(contentid);
					return;
				}
				operation(contentid, userid, false);
			} else {				
				iTlMmsContentDAL.setOperateComplete(contentid);
			}
		} catch (Exception ex) {
			logger.error("MMSSetOperateOpertateStatusBegin:==== "
					+ ex.getMessage());
			throw new Exception("MMSSetOperateOpertateStatusBegin:===="
					+ ex.getMessage());
		}
	}

}
