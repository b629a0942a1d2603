/*
 * Applies customer-group member operations after a bulk load. start scans the load-log directory
 * for non-empty .log files and matches each one to a load record whose backup path contains the
 * file's base name. For a match, operation updates group membership from the temp table for that
 * log id. exportUpFile writes the returned numbers to a new list file registered in the list log,
 * and then the temp rows are cleared and marked. Every non-empty .log file, matched or not, is
 * copied to a dated backup folder and deleted. init must run before start so the directories and
 * service id are set.
 */
package com.project.business.bll.task;

import com.altaza.business.ibll.common.ICommonBLL;
import com.altaza.business.ibll.task.ICustomerOperateTaskBLL;
import com.altaza.business.idal.log.ITlLogBwlistDAL;
import com.altaza.business.idal.log.ITlLogColumnDAL;
import com.altaza.business.model.log.TlLogBwlist;
import com.altaza.common.base.BaseBLL;
import com.altaza.common.common.util.AppContextHelp;
import com.altaza.common.common.util.ConfigHelper;
import com.altaza.common.common.util.DateFormat;
import com.altaza.common.common.util.FileOperate;
import com.altaza.common.common.util.NumberFormatUtil;
import com.altaza.common.common.util.StringFormat;
import com.project.business.idal.log.ITlLogColumnDao;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

public class ProjectCustomerOperateTaskBLL extends BaseBLL implements ICustomerOperateTaskBLL {
	
	//服务器文件根路径
		private String bwListDir;
		//手机号码格式
		private String mobileFormat;
		
		
		private String numSvcid;
		
		
		private ITlLogColumnDAL iTlLogColumnDAL;
		
		
		private String customerLoadLogFileDir;
		
		private String customerLoadLogBackUpDir;
		
		static final Logger logger = LoggerFactory
				.getLogger(ProjectCustomerOperateTaskBLL.class);
		
		@Override
		public void initalize() throws Exception {	
			
			iTlLogColumnDAL = (ITlLogColumnDAL) ctx.getBean("TlLogColumnDAO");
			// Binds the log DAL as this BLL's main DAL. operation and exportUpFile fetch it again
			// and attach the current session.
			this.mainDAL = this.iTlLogColumnDAL;
		}
		
		@Override
		public void init(String id) throws Exception {
			//读取手机号码格式
			ICommonBLL iCommonBLL = (ICommonBLL) AppContextHelp.getBean("CommonBLL");
			String[] mobileRegExp = iCommonBLL.queryMobileRegExp();
			// Only the first expression returned by queryMobileRegExp is kept.
			mobileFormat = mobileRegExp[0];
			//BOSS接入号
			numSvcid = ConfigHelper.getValueByArgs(id, null, "numSvcid");
			//读取定义的文件目录
			bwListDir = ConfigHelper.getValueByArgs(id,null, "bwListDir");
			customerLoadLogFileDir = ConfigHelper.getValueByArgs(id,null, "customerLoadLogFileDir");
			customerLoadLogBackUpDir = ConfigHelper.getValueByArgs(id,null, "customerLoadLogBackUpDir");
		}

		
		
		@Override
		public void start() throws Exception {
			try {
				File logFileDir = new File(this.customerLoadLogFileDir);
				
				File[] customerLogFiles = logFileDir.listFiles();
				List<Map<String,Object>> loadLogList = new ArrayList<Map<String, Object>>();
				// The load-log query runs only when the directory holds files. With no files or no
				// load records, start returns early and nothing is backed up or deleted.
				if((customerLogFiles.length>0)){
					 loadLogList = iTlLogColumnDAL.queryLoadLog();
				}
				if(loadLogList.size() == 0){
					return;
				}
				for(File logFile:customerLogFiles){
					String fileName = logFile.getName();
					if(fileName.toLowerCase().endsWith(".log")&&(logFile.length() != 0)){
						// Names are split on underscores: part 1 is the mode and part 3 the user
						// group id. For example, x_0_y_17_z.log gives mode "0" and group "17". A
						// name with fewer than four parts throws here.
						String[] fileNamePart = fileName.split("_");
						String mode = fileNamePart[1];
						String userGroupId = fileNamePart[3];
						for(Map<String,Object> logInfos :loadLogList){
							// Column keys are read in upper case, as VC2BACKUPPATH and NUMLOGID.
							String loadFileBackPath = logInfos.get("vc2backuppath".toUpperCase()).toString();
							
							// Only the first record whose backup path contains the file name
							// without .log is processed, then the loop stops. If none matches, no
							// operation runs, but the file is still backed up and deleted below.
							if(loadFileBackPath.contains(fileName.replace(".log",""))){
								long begin =System.currentTimeMillis();
								String logId = logInfos.get("numlogid".toUpperCase()).toString();
								operation(logId,mode,true,userGroupId);
								long end =System.currentTimeMillis();
								logger.debug("客户组成员操作（添加或退出）logId为"+logId+"处理完成，处理总计时间："+(end - begin));
								break;
							}
						}
							
						
						
						// Backup comes before delete, so the log survives in the dated folder.
						this.backupFile(logFile);
						logFile.delete();
					}

				}
			} catch (Exception ex) { 
				throw ex;
			}
		}
		
		/**
		 * Copies the file to customerLoadLogBackUpDir followed by a folder named for today's date.
		 * The directory value is concatenated directly, so it needs a trailing separator.
		 */
		private void backupFile(File file) throws Exception{
			//生成要备份到的路径
			String backPath = this.customerLoadLogBackUpDir+new SimpleDateFormat("yyyy-MM-dd").format(new Date())+File.separator+file.getName();
			//文件操作实例化
			FileOperate fo = new FileOperate();
			//复制到指定路径
			fo.copyFile(file.getPath(), backPath, System.getProperty("file.encoding"));	
		}
		
		//[[客户组成员]]操作(num_mode为1|2代表退出[[客户组]],为0表示添加[[客户组]])
		private void operation(String logId,String mode,boolean isFirstOperate,String userGroupId) throws Exception { 
			iTlLogColumnDAL = (ITlLogColumnDAL) ctx.getBean("TlLogColumnDAO");
			iTlLogColumnDAL.setSession(iSession);
			//判断临时表是否有记录
			int num = iTlLogColumnDAL.queryNumsFromTEMPByLogId(logId);
			//向主表添加记录
			ITlLogColumnDao tlLogColumnDao = (ITlLogColumnDao) ctx.getBean("TlLogUserGroupDAO");
			tlLogColumnDao.setSession(iSession);
			
			// A positive temp-table count means rows exist for this log. Mode "0" adds members and
			// any other mode removes them. Numbers are then exported and the temp rows deleted
			// before the state update. With no rows, only the state is updated.
			if (num > 0) {
				//添加记录
				if("0".equals(mode)){
					tlLogColumnDao.updateUserGroupTempDataAddOperate(logId,userGroupId);
				}else {
					tlLogColumnDao.updateUserGroupTempDataDelOperate(logId,userGroupId);
				}
		
				//导出被删除的号码
				exportUpFile(logId);
				//[[客户组成员]]删除成功后，删除临时表中的记录
				iTlLogColumnDAL.updateUserGroupTempDel(logId);
				iTlLogColumnDAL.updateUserGroupTempState(logId);
			}else{
				iTlLogColumnDAL.updateUserGroupTempState(logId);
			}
	
		}
		
		//[[客户组成员]]：导出被删除的号码
		private void exportUpFile(String logId)  throws Exception {
			iTlLogColumnDAL = (ITlLogColumnDAL) ctx.getBean("TlLogColumnDAO");
			iTlLogColumnDAL.setSession(iSession);
			
			List list = iTlLogColumnDAL.queryUserGroupTempAddWhite(logId);
			// Nothing is exported or registered when the query returns no rows.
			if(list.size()>0){
				// User and department ids stay 0 when the lookup returns null or a blank value.
				int userId = 0;
				int departId = 0;
				Map<String,Object> userIdAndDepId = iTlLogColumnDAL.queryUserIdAndDepartIdByLogId(logId);
				//判断Map不为null
				if(userIdAndDepId!=null){
					if(StringUtils.hasText(userIdAndDepId.get("NUMUSERID").toString())){
						userId = Integer.parseInt(userIdAndDepId.get("NUMUSERID").toString());
					}
					if(StringUtils.hasText(userIdAndDepId.get("NUMDEPARTID").toString())){
						departId = Integer.parseInt(userIdAndDepId.get("NUMDEPARTID").toString());
					}
				}
				// The pattern yields 0_0_<timestamp>_1_<getRandom(4) value>.txt.tmp in bwListDir.
				String newFileName = StringFormat.format("{0}_{1}_{2}_{3}_{4}.txt.tmp", 0,0,
						DateFormat.dateFormat(new Date(), "yyyyMMddhhmmss"),1,
						NumberFormatUtil.getRandom(4));
				String newPath = this.bwListDir + newFileName;
				//服务器路径格式化,保存到数据库的格式为：c:/1/abc.txt
				newPath = newPath.replaceAll("\\\\", "/");
							
				//声明名单日志实体TlLogBwlist
				
				TlLogBwlist tllogbwlist= new TlLogBwlist();
				//保存用户ID
				tllogbwlist.setNumuserid(userId);
				//保存系统创建时间
				tllogbwlist.setDatcreattime(new Date());
				//保存系统更新时间
				tllogbwlist.setDatmodifytime(new Date());
				//保存名单类型
				tllogbwlist.setNumlisttype(0);
				//保存来源
				tllogbwlist.setNumsrc(2);
				//保存boss业务编号
				tllogbwlist.setNumsvcid(Integer.parseInt(numSvcid));
				//保存文件路径
				tllogbwlist.setVc2filename(newPath.replace(".tmp", ""));
				//保存备份文件路径
				tllogbwlist.setVc2backuppath(newPath.replace(".tmp", ""));
				//保存模式
				tllogbwlist.setVc2mode("2");
				//保存departId
				tllogbwlist.setNumdepartid(departId);
				tllogbwlist.setNumstate(0);
				//更新BW_LIST
				ITlLogBwlistDAL iTlLogBwlistDAL = (ITlLogBwlistDAL) ctx.getBean("TlLogBwlistDAO");
				iTlLogBwlistDAL.setSession(iSession);
				// The record is saved before the file is written. Its file name and backup path
				// both point at the final name without .tmp.
				iTlLogBwlistDAL.save(tllogbwlist);
				//顺序写入新文件
				BufferedWriter outStream = new BufferedWriter(
						new OutputStreamWriter(new FileOutputStream(newPath)));
				
		
				// Every value of each row map becomes one trimmed line, and the writer is flushed
				// after each line.
				for(Object move:list){
					Map map = (Map) move;
					for(Iterator iterator = map.entrySet().iterator();iterator.hasNext();){
					
						Map.Entry entry = (Map.Entry) iterator.next();
						outStream.write(entry.getValue().toString().trim());
						outStream.newLine();
						outStream.flush();
					}
				}
				outStream.close();	
				// 将新文件名改为正式的文件名
				FileOperate fileOperate = new FileOperate();
				// Renaming strips .tmp, so the file appears under its registered name only after
				// all lines are written.
				fileOperate.FileRename(newPath, ".tmp", "");
			}
		}
}
