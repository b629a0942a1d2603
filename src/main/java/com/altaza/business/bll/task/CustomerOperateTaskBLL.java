/*
 * Processes one batch of pending user-group rows per call to start, inside a single transaction on
 * iSession that is committed at the end or rolled back and rethrown on error. setFlag tags up to
 * maxNum pending rows with a random rand from getRandom(8), and each later step selects its rows
 * by that tag. The steps run in this order: format check against mobileFormat, member add and
 * delete, log detail, export to a file plus a list record, success-count and state updates, and
 * finally deletion of the tagged rows. init must run before start to fill maxNum, mobileFormat,
 * numSvcid and bwListDir.
 */
package com.altaza.business.bll.task;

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

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.util.StringUtils;

public class CustomerOperateTaskBLL extends BaseBLL implements ICustomerOperateTaskBLL {
	private int maxNum;
	private String bwListDir;
	private String mobileFormat;
	/**
	 * Kept as text and parsed only in exportUpFile, so a missing or non-numeric value fails there
	 * and rolls back the whole batch.
	 */
	private String numSvcid;
	private ITlLogColumnDAL iTlLogColumnDAL;
	
	public void initalize() throws Exception { 
		iTlLogColumnDAL=(ITlLogColumnDAL) ctx.getBean("TlLogColumnDAO");
		mainDAL=iTlLogColumnDAL;
	}

	/**
	 * maxNum becomes 10000 when its setting is absent or not an integer, and only the first
	 * expression from queryMobileRegExp is kept as mobileFormat.
	 */
	public void init(String id) throws Exception {
		try{
			this.maxNum=Integer.parseInt(ConfigHelper.getValueByArgs(id, null, "maxNum"));
		}catch(Exception ex){
			this.maxNum=10000;
		}
		ICommonBLL iCommonBLL=(ICommonBLL) AppContextHelp.getBean("CommonBLL");
		String[] mobileRegExp=iCommonBLL.queryMobileRegExp();
		this.mobileFormat=mobileRegExp[0];
		this.numSvcid=ConfigHelper.getValueByArgs(id, null, "numSvcid");
		this.bwListDir = ConfigHelper.getValueByArgs(id, null, "bwListDir");
	}
	
	/* 
	 * 功能:用户组自定义-录入任务
	 */
	public void start() throws Exception {
		try{
			//生成随机数rand
			String rand=NumberFormatUtil.getRandom(8);
			
			// The transaction opens after rand is drawn; if setFlag tags nothing, no step runs and
			// the empty transaction is still committed.
			iSession.beginTransaction();
			//设置标识,最多maxNum条设为一组
			if(this.setFlag(rand)){
				//对数据进行处理,看是否符合规范
				this.dataOperate(rand);
				//将数据加入到黑白名单表中
				this.loadDataToList(rand);
				//将数据记录到日志详细表中
				this.loadDataToLog(rand);
				//将已处理完毕的号码导出成文件
				this.exportUpFile(rand);
				//更新日志表成功量,并检查客户组状态
				this.updateLog(rand);
				//该组数据处理完毕后删除
				this.deleteData(rand);
			}
			this.iSession.endTransaction(true);
		}catch(Exception ex){
			// A failure in any step rolls back every change of the batch, including the tagging,
			// before the exception is rethrown.
			this.iSession.endTransaction(false);
			throw ex;
		}
	}
	
	/*
	 * 功能:设置处理标识
	 */
	private boolean setFlag(String rand) throws Exception{
		// Tags min(pending count, maxNum) rows; for example, 25000 pending with maxNum 10000 tags
		// 10000 and leaves 15000 for later runs. Returns false only when nothing with state 0 is
		// pending.
		boolean flag=false;
		// Each step fetches the DAO again and binds it to iSession, so its statements run in the
		// transaction opened by start.
		iTlLogColumnDAL=(ITlLogColumnDAL) ctx.getBean("TlLogColumnDAO");
		iTlLogColumnDAL.setSession(iSession);
		int num=iTlLogColumnDAL.queryUserGroupTempNumsByState(0);
		if(num>0){
			if(num<maxNum){
				iTlLogColumnDAL.updateUserGroupTempFlag(rand,num);
			}
			else{
				iTlLogColumnDAL.updateUserGroupTempFlag(rand,maxNum);
			}
			flag=true;
		}
		return flag;
	}

	/**功能:对数据进行处理,看是否符合规范
	 */
	private void dataOperate(String rand) throws Exception{
		iTlLogColumnDAL=(ITlLogColumnDAL) ctx.getBean("TlLogColumnDAO");
		iTlLogColumnDAL.setSession(iSession);
		iTlLogColumnDAL.updateUserGroupTempDataOperate(rand,mobileFormat);
	}
	
	/**
	 * 将数据加入到黑白名单表中
	 * @throws Exception 
	 */	
	public void loadDataToList(String rand) throws Exception{
		iTlLogColumnDAL=(ITlLogColumnDAL) ctx.getBean("TlLogColumnDAO");
		iTlLogColumnDAL.setSession(iSession);
		//加入成员
		iTlLogColumnDAL.updateUserGroupAddMember(rand);
		//删除成员
		iTlLogColumnDAL.updateUserGroupDelMember(rand);
	}
	
	/**
	 * 将数据记录到日志详细表中
	 * @throws Exception 
	 */	
	public void loadDataToLog(String rand) throws Exception{
		iTlLogColumnDAL=(ITlLogColumnDAL) ctx.getBean("TlLogColumnDAO");
		iTlLogColumnDAL.setSession(iSession);
		iTlLogColumnDAL.updateUserGroupLogDetail(rand);
	}

	/**
	 * 将已处理完毕的号码导出成文件
	 * @throws Exception 
	 */	
	public void exportUpFile(String rand) throws Exception{
		iTlLogColumnDAL=(ITlLogColumnDAL) ctx.getBean("TlLogColumnDAO");
		iTlLogColumnDAL.setSession(iSession);
		
		// An empty result skips the export entirely: no file is written and no list record is
		// saved.
		List list=iTlLogColumnDAL.queryUserGroupTempAddWhite(rand);
		if(list.size()>0){
			//取得用户ID及部门ID
			int userId = 0;
			int departId = 0;
			Map<String, Object> userIdAndDepId = iTlLogColumnDAL.queryUserIdAndDepartIdByLogId(rand);
			if (userIdAndDepId != null) {
				if (StringUtils.hasText(userIdAndDepId.get("NUMUSERID")
						.toString())) {
					userId = Integer.parseInt(userIdAndDepId.get("NUMUSERID")
							.toString());
				}
				if (StringUtils.hasText(userIdAndDepId.get("NUMDEPARTID")
						.toString())) {
					departId = Integer.parseInt(userIdAndDepId.get(
							"NUMDEPARTID").toString());
				}
			}
			
			//创建文件
			String newFileName=StringFormat.format("{0}_{1}_{2}_{3}_{4}.txt.tmp", new Object[]{0,0,DateFormat.dateFormat(new Date(), "yyyyMMddhhmmss"),1,NumberFormatUtil.getRandom(4)});
			String newPath=this.bwListDir + newFileName;
			newPath=newPath.replaceAll("\\\\", "/");
			//插入白名单信息入库
			TlLogBwlist tllogbwlist = new TlLogBwlist();
			tllogbwlist.setNumuserid(userId);
			tllogbwlist.setDatcreattime(new Date());
			tllogbwlist.setDatmodifytime(new Date());
			tllogbwlist.setNumlisttype(0);
			tllogbwlist.setNumsrc(2);
			tllogbwlist.setNumsvcid(Integer.parseInt(numSvcid));
			// The record stores the final name without .tmp while the file is still written under
			// the .tmp name; the rename below brings them into line.
			tllogbwlist.setVc2filename(newPath.replace(".tmp", ""));
			
			tllogbwlist.setVc2backuppath(newPath.replace(".tmp", ""));
			tllogbwlist.setVc2mode("2");
			tllogbwlist.setNumdepartid(departId);
			tllogbwlist.setNumstate(0);
			ITlLogBwlistDAL iTlLogBwlistDAL=(ITlLogBwlistDAL) ctx.getBean("TlLogBwlistDAO");
			iTlLogBwlistDAL.setSession(iSession);
			iTlLogBwlistDAL.save(tllogbwlist);

			BufferedWriter outStream =  new BufferedWriter(new OutputStreamWriter(new FileOutputStream(newPath)));
			// Each value of each returned row is written trimmed on its own line, so a row with
			// several columns yields several lines.
			for(Object s:list){
				Map _map = (Map)s;
				Iterator _it=_map.entrySet().iterator();
				while(_it.hasNext()){
					Map.Entry entry=(Map.Entry)_it.next();
					outStream.write(entry.getValue().toString().trim());  
					outStream.newLine();
					outStream.flush();	
				}
			}
			outStream.close();
			
			//去除".tmp"
			FileOperate fileOperate = new FileOperate();
			// Renaming after close means the file appears under its final name only once every
			// line is written.
			fileOperate.FileRename(newPath, ".tmp", "");
			
		}
		
	}

	
	/**
	 * 更新日志表成功量,并检查客户组状态
	 * @throws Exception 
	 */	
	public void updateLog(String rand) throws Exception{
		iTlLogColumnDAL=(ITlLogColumnDAL) ctx.getBean("TlLogColumnDAO");
		iTlLogColumnDAL.setSession(iSession);
		
		//统计成功数据
		List list=iTlLogColumnDAL.queryUserGroupSuccessNums(rand);
		
		//更新成功数
		for(int i = 0; i < list.size(); i++){
			Map _map = (Map)list.get(i);
			Integer numLogId=Integer.parseInt(_map.get("numlogid".toUpperCase()).toString());
			Integer numSuccess=Integer.parseInt(_map.get("successnums".toUpperCase()).toString());
			
			iTlLogColumnDAL.updateUserGroupSuccessNums(numSuccess,numLogId);
		}
		
		//检查是否该客户组已经全部处理完毕,若处理完毕,修改状态
		List overLogIdlist=iTlLogColumnDAL.queryUserGroupTempLogOperate(rand);
		for(int i = 0; i < overLogIdlist.size(); i++){
			Map _map = (Map)overLogIdlist.get(i);
			Iterator _it=_map.entrySet().iterator();
			Integer numLogId=0;
			// Only the first column of each row is read as the log id; an empty row leaves it 0.
			if(_it.hasNext()){
				Map.Entry entry=(Map.Entry)_it.next();
				numLogId=Integer.parseInt(entry.getValue().toString());
			}
			
			List unOperateList=iTlLogColumnDAL.queryUserGroupTempLogOtherNums(rand,numLogId);
			// The count query must return at least one row, because get(0) throws on an empty
			// list. A count of 0 triggers updateUserGroupTempState for that log.
			Map _otherLog = (Map)unOperateList.get(0);
			Iterator _otherIt=_otherLog.entrySet().iterator();
			int nums=0;
			if(_otherIt.hasNext()){
				Map.Entry entry=(Map.Entry)_otherIt.next();
				nums=Integer.parseInt(entry.getValue().toString());
			}
			if(nums==0){
				iTlLogColumnDAL.updateUserGroupTempState(numLogId.toString());
			}
		}
	}
	
	/**
	 * 该组数据处理完毕后删除
	 * @throws Exception 
	 */	
	public void deleteData(String rand) throws Exception{
		iTlLogColumnDAL=(ITlLogColumnDAL) ctx.getBean("TlLogColumnDAO");
		iTlLogColumnDAL.setSession(iSession);
		// Runs last because every earlier step selects its rows by rand.
		iTlLogColumnDAL.updateUserGroupTempDel(rand);
	}
}
