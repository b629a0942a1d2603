/*
 * Serves logged-in requests for client SMS records. main reads the "flag" input and sends it
 * either to a paged query, whose result is written as a JSON page, or to updateClientSms, which
 * handles single and batch review. A review first marks the records that the business layer
 * reports as timed out with state -2 and the reason 超时, and drops those ids from the requested
 * list. It then groups the keys of the remaining rows by node and asks each node through
 * getRemoteKC before recording the new check state. getNodeIdList supplies the comma-joined node
 * ids that both queries pass as the node scope.
 */
package com.altaza.business.blf.sms;

import com.altaza.business.blf.common.BaseHttpServletByLogin;
import com.altaza.business.ibll.sms.ITlClientSmsQueryBLL;
import com.altaza.common.common.model.NodeConfig;
import com.altaza.common.common.util.ConfigHelper;
import com.altaza.common.common.util.JsonBuilder;
import com.altaza.common.common.util.StringFormatOracle;
import com.altaza.framework.base.IInvoker;
import com.altaza.framework.util.GlobleStaticHandler;
import com.altaza.framework.util.SysConfigHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 客户短信查询模块
 * 
 * */
public class ClientSmsQuerySev extends BaseHttpServletByLogin {
	
	protected static Log _logger = LogFactory.getLog(ClientSmsQuerySev.class);

	/**
	 * Business-layer bean looked up by name from the inherited ctx when the servlet instance is
	 * created; every query and update in this class goes through it.
	 */
	ITlClientSmsQueryBLL iTlClientSmsQueryBLL = (ITlClientSmsQueryBLL) ctx
			.getBean("TlClientSmsQueryBLL");

	@Override
	public void main() throws Exception {
		// The flag checks are separate ifs rather than else-if, but the values are distinct, so at
		// most one handler runs and an unmatched flag writes nothing. The four review flags share
		// updateClientSms; the state it writes comes from the numcheckstate input, not from the
		// flag.
		String flagString = getInPut("flag", false);
		if(flagString.equals("selectbykey")){
			queryClientSmsByArgs();
		}
		
		if(flagString.equals("selectbykey1")){
			queryClientSmsByArgs1();
		}
		
		if(flagString.equals("clientsmscheck")){
			updateClientSms();
		}
		if(flagString.equals("clientsmsreject")){
			updateClientSms();
		}
		if(flagString.equals("clientsmscheckbatch")){
			updateClientSms();
			
		}if(flagString.equals("clientsmscheckreject")){
			updateClientSms();
			
		}
		
	}
	//客户短信查询
		public void queryClientSmsByArgs1() throws Exception {
			String startDate = getInPut("datstart", true);
			String endDate = getInPut("datend", true);
			String numclientid = getInPut("numclientid", true);//用户名称
			String vc2departname = getInPut("vc2departname", true);//部门名称
			String numnodeid = getInPut("numnodeid",true);//节点
			// start and limit are turned into longs through toString and Long.parseLong, giving
			// the row offset and page size the business layer takes.
			Integer limit = getInPutInt("limit", false);
			Integer start = getInPutInt("start", false);
			// The node scope is every configured node id, e.g. "1,2,3".
			String curuserNodeid = getNodeIdList();
			doOutPut(JsonBuilder.genFromPage(this.iTlClientSmsQueryBLL
								.queryClientSmsByArgs1( Long.parseLong(start.toString()),Long.parseLong(limit.toString()),
										startDate, endDate, numclientid, vc2departname,numnodeid,curuserNodeid))); 
               
		}
	
	//客户短信查询
	public void queryClientSmsByArgs() throws Exception {
		String startDate = getInPut("datstart", true);
		String endDate = getInPut("datend", true);
		String strContent = getInPut("vc2Content", true);
		String numclientid = getInPut("numclientid", true);//用户名称
		String vc2departname = getInPut("vc2departname", true);//部门
		String numnodeid = getInPut("numnodeid",true);//节点
		Integer limit = getInPutInt("limit", false);
		Integer start = getInPutInt("start", false);
		String curuserNodeid = Short.toString(SysConfigHelper.getMainNodeID());
		curuserNodeid = getNodeIdList();
		doOutPut(JsonBuilder.genFromPage(this.iTlClientSmsQueryBLL
							.queryClientSmsByArgs( Long.parseLong(start.toString()),Long.parseLong(limit.toString()),
									startDate, endDate, strContent, numclientid, vc2departname,numnodeid,curuserNodeid)));        
	}
	
	/**
	 * 远程短信校验
	 * @param key
	 * @param nodeid
	 * @param numcheckstate
	 * @return
	 * @throws Exception
	 */
	
	public boolean getRemoteKC(String key,String nodeid,String numcheckstate) throws Exception {
		boolean flag = false;
		try {			
			// The command is the key list and the check state joined by a semicolon, e.g. keys
			// "a1001,b1002" with state "1" give "a1001,b1002;1".
			String commad = key +";"+numcheckstate;
			
			IInvoker invoker = GlobleStaticHandler.networkUnit.invoker;
			String strCmd = ConfigHelper.getValueByArgs("11", "clientCheckCmd", "alertclientCheckCmd");
			// The template from config group "11" gets the node id first; node "23" gets the fixed
			// "03" as its second argument, while every other node repeats its own id.
			if(nodeid.equals("23")){
				strCmd = new StringFormatOracle().format(strCmd,new Object[]{nodeid,"03",commad});
			}else{	
			strCmd = new StringFormatOracle().format(strCmd,new Object[]{nodeid,nodeid,commad});
			}
			Object object = invoker.exeCmd(strCmd);
			if(null != object){
				// Boolean.valueOf(String) is true only for "true" in any case, so any other reply
				// counts as a failed check, as does a null reply.
				flag = Boolean.valueOf(object.toString());
			}else{
				flag=false;
			}
		
		} catch (Exception ex) {
			// The exception propagates, so the catch in updateClientSms writes the failure
			// response.
			flag = false;
			throw ex;
		}		
		return flag;
	}
	
	public void updateClientSms() throws Exception {
		try {
			Date date = new Date();
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");	 	
			String numcontentid = getInPut("numcontentid", true);
			String datchecktime = df.format(date);
			String numcheckstate = getInPut("numcheckstate", true);
			String vc2reason = getInPut("vc2reason", false);
			String numcheckid = GetUser().getNumuserid().toString();
			// The timeout threshold comes from config group "11". It is passed with the requested
			// ids, and the returned rows carry the timed-out ids under NUMCONTENTID.
			String numhour=ConfigHelper.getValueByArgs("11", "clientSmsTimeOut", "TimeOut");//获取超时的
			ArrayList timeoutList= (ArrayList) iTlClientSmsQueryBLL.queryclientTimeOutById(numcontentid,numhour);//获取超时的清单
			
			if (timeoutList.size()>0){//批量审核，如果含有短信内容超时的，
				// The timed-out ids are joined without a trailing comma (ids 5 and 7 give "5,7")
				// and marked -2 in one call before the rest are handled. The return value of that
				// call is not checked.
				String numcontentids = "";
				for(int i=0;i<timeoutList.size();i++){
					Map m = (Map)timeoutList.get(i);
					if(i==timeoutList.size()-1){
						numcontentids = numcontentids+m.get("NUMCONTENTID").toString();
					}else{
						numcontentids = numcontentids+m.get("NUMCONTENTID").toString()+",";
					}				 
				}
				//批量置成超时-2
			iTlClientSmsQueryBLL.clientSmsCheck(numcontentids, "-2", df.format(date), "超时", numcheckid);
			
			}
			String contentids ="";
			ArrayList<String> contentList = new ArrayList<String>();//全选了批量的容器 
			// A batch such as "3,5,7" becomes three entries; a single id is kept whole.
			if(numcontentid.contains(",")){//切割并且放入容器
				String[] arraycontent = numcontentid.split(",");
				for(int i=0;i<arraycontent.length;i++){
					contentList.add(arraycontent[i]);
				}
			}else{
				contentList.add(numcontentid);//只有一个
			}
			
			for(int k=0;k<timeoutList.size();k++){//从容器中清除超时的ID
				Map m =  (Map)timeoutList.get(k);
				if(contentList.contains(m.get("NUMCONTENTID").toString())){
					// remove(Object) drops only the first equal string, so an id requested twice
					// keeps one copy.
					contentList.remove(m.get("NUMCONTENTID").toString());
				}
			}
			
			for(int j=0;j<contentList.size();j++){
				contentids = contentids +contentList.get(j).toString()+",";
			}
			// The join leaves a trailing comma, which is cut here. If every requested id timed
			// out, contentids stays empty.
			if(contentids.length()>0){//最终的
				contentids =contentids.substring(0,contentids.length()-1);
			}
			// With nothing left to review, the response is a success with the text 短信超时, even
			// though the timed-out rows were already marked.
			if(contentids.length()>0){				
				// LinkedHashMap keeps nodes in the order they first appear in curList, which is
				// also the order in which they are asked.
				Map<String,String> nodeKeys = new LinkedHashMap<String,String>();//每个节点自己的key值
				List curList = iTlClientSmsQueryBLL
						.queryclientSmsCheckById(contentids);//以id为集合查出相关数据
				if(curList.size()>0){
					for(Object obj :curList){
						Map m = (Map)obj;
						String nodeid = m.get("NUMNODEID").toString();
						// Each key is the MD5 value followed by the client id. The keys of a node's
						// rows are joined with commas and go to that node only.
						String key = m.get("VC2MD5").toString()+m.get("NUMCLIENTID").toString();//重新生成key值
						nodeKeys.put(nodeid, nodeKeys.containsKey(nodeid) ? nodeKeys.get(nodeid)+","+key : key);
					}				
				}
				if(nodeKeys.size()>0){
					// Every node checks its own keys; once a node fails, the rest are not asked.
					boolean checkflag = true;
					for(Map.Entry<String,String> e : nodeKeys.entrySet()){
						checkflag = checkflag && getRemoteKC(e.getValue(),e.getKey(),numcheckstate);
					}
					// When the remote check of any node fails, a failure response is written.
					if(checkflag){//审核通过
						// Only when every node approves is the state written for all remaining
						// ids, with the current time, the reason and the current user's id as
						// checker.
						boolean flag =iTlClientSmsQueryBLL.clientSmsCheck(contentids, numcheckstate, datchecktime,
								vc2reason, numcheckid);
						if(flag ){
							doOutPut(JsonBuilder.genSuccess("操作成功"));
						}else{
							doOutPut(JsonBuilder.genFailure("操作失败"));
						}						
					}else{
						doOutPut(JsonBuilder.genFailure("操作失败"));
					}
				}else{
					// No rows were found for the remaining ids, so nothing is checked remotely and
					// a failure is written.
					doOutPut(JsonBuilder.genFailure("操作失败"));
				}			
			}else{
				doOutPut(JsonBuilder.genSuccess("短信超时"));
			}	
		} catch (Exception ex) {
			// Any exception writes a failure response and is then rethrown to the caller.
			doOutPut(JsonBuilder.genFailure("操作失败"));
			throw ex;
		}
	}	
	
	/**
	 * Joins the ids of SysConfigHelper.getNodeList with commas, e.g. nodes 1 and 2 give "1,2". An
	 * empty list gives "".
	 */
	public String getNodeIdList()throws Exception{//获取节点列表
		String nodeIdList = "";
		List<NodeConfig> nodeList = SysConfigHelper.getNodeList();
		if( nodeList.size() > 0 ){
			for( NodeConfig config : nodeList ){
				nodeIdList += Short.toString(config.getId())+",";
			}
			if( nodeIdList.length() > 0 ){
				nodeIdList= nodeIdList.substring(0, nodeIdList.length()-1);
			}
		}
		return nodeIdList;
	}
	
	
}
