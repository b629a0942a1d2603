/*
 * Handles the SMS content screens: main reads the flag parameter and dispatches to one handler for
 * submitting, saving, deleting, listing, reviewing, test sending, template upkeep or exporting
 * recipient details. The handlers share the instance fields tlsmscontent and tlsmstemplate, which
 * main replaces with fresh objects per request; getModel and getModelByTest fill tlsmscontent from
 * the posted fields before the business beans store or send it. Each handler ends with doOutPut
 * writing a JSON success or failure, and a thrown exception, such as a forbidden word or a past
 * schedule time, reaches the base class as a failure reply. The bean fields are looked up when the
 * servlet is created, so the shared contexts must already be set.
 */
package com.altaza.business.blf.sms;

import com.altaza.business.blf.common.BaseHttpServletByLogin;
import com.altaza.business.blf.gjsystem.GJDirtyWordSev;
import com.altaza.business.ibll.gjsystem.IGJDirtyWordBLL;
import com.altaza.business.ibll.sms.ITlSmsContentBLL;
import com.altaza.business.ibll.sms.ITlSmsTemplateBLL;
import com.altaza.business.model.sms.TlSmsContent;
import com.altaza.business.model.sms.TlSmsTemplate;
import com.altaza.common.common.util.JsonBuilder;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TlSmsContentSev extends BaseHttpServletByLogin{

	
	 protected static Log _logger = LogFactory.getLog(TlSmsContentSev.class);
	 /**
	  * Looked up once per servlet instance from the shared context and reused for every request.
	  */
	 ITlSmsContentBLL iTlSmsContentBLL=(ITlSmsContentBLL) ctx.getBean("TlSmsContentBLL");
     ITlSmsTemplateBLL iTlSmsTemplateBLL=(ITlSmsTemplateBLL) ctx.getBean("TlSmsTemplateBLL");
     TlSmsContent tlsmscontent = new TlSmsContent();
     TlSmsTemplate tlsmstemplate=new TlSmsTemplate();
     /**
      * Used by getModel and getModelByTest; a non-null result from queryFromContent is the
      * forbidden word, which goes into the exception message.
      */
     IGJDirtyWordBLL dirtyWordBLL=(IGJDirtyWordBLL)GJDirtyWordSev.ctx.getBean("GJDirtyWordBLL");
	@Override
	public void main() throws Exception {
		// A request without flag makes the equals calls below throw NullPointerException, reported
		// as a failure; an unrecognised flag matches no branch and writes no reply.
		String flagString = getInPut("flag", false);
		// Fresh objects per request, since the servlet instance and these fields outlive a single
		// request.
		tlsmscontent = new TlSmsContent();
		tlsmstemplate = new TlSmsTemplate();
       if(flagString.equals("submit"))
       {
    	   smsSubmit();
       }
       else if(flagString.equals("save")){
    	   smsSave();
       }
       else if(flagString.equals("delete")){
    	   smsDelete();
       }
       else if(flagString.equals("selectbykey")){
    	   querySMSContentByArgs();
       }
       else if(flagString.equals("firstcheck")){
    	   // The four review flags map to codes 1 and 2 for first and second level approval, and
    	   // -1 and -2 for the matching rejections.
    	   smsCheck(1);
       }else if(flagString.equals("rejectcheckbyfirst")){
    	   smsCheck(-1);
       }
       else if(flagString.equals("secondcheck")){
    	   smsCheck(2);
       }else if(flagString.equals("rejectcheck")){
    	   smsCheck(-2);
       }else if(flagString.equals("sendtest")){
    	   sendTest();
       }else if(flagString.equals("inserttemplate")){
    	   smsTemplateOp(1);
       }
       else if(flagString.equals("updatetemplate")){
    	   smsTemplateOp(2);
       }
       else if(flagString.equals("deletetemplate")){
    	   smsTemplateOp(3);
       }
       else if(flagString.equals("selecttemplate")){
    	   querySmsTemplateByName();
       }
       else if(flagString.equals("sendtestdiy")){
    	   sendDiyTest();
       }
       else if(flagString.equals("selectexport")){
    	   export();
       }

	}
	
	public void sendDiyTest()throws Exception
	{
		getModelByTest();
		// Same as sendTest except the send type becomes 8 and the mobiles are passed exactly as
		// posted.
		tlsmscontent.setNumsendtype(8);
		String sMobile = getInPut("vc2mobile", false);
		// A test send passes check level 0 and no file arguments, while smsSubmit asks the BLL for
		// the user's level.
		if(iTlSmsContentBLL.sendSms(tlsmscontent, 0, GetUserID(), sMobile,0,"","","")){
      	  doOutPut(JsonBuilder.genSuccess("操作成功"));
        }
        else{
      	  doOutPut(JsonBuilder.genFailure("操作失败"));
        }
	}

	public void querySmsTemplateByName()throws Exception
	{
		// Long.parseLong on an absent limit or start throws NumberFormatException.
		Long limit=Long.parseLong(getInPut("limit",false));
		Long start=Long.parseLong(getInPut("start",false));
		String vc2Content=getInPut("content",false);
		doOutPut(JsonBuilder.genFromPage(iTlSmsTemplateBLL.querySmsTemplateByName(start, limit, vc2Content)));
	}
	
	public void smsTemplateOp(int flag)throws Exception{
		// 1 inserts without an id, 2 updates the posted numtemplateid, 3 deletes by id alone; any
		// other value still writes success without touching the store.
		if(flag==1)
		{
			getSmsTempLateModel(false);
			iTlSmsTemplateBLL.save(tlsmstemplate);
		}
		else if(flag==2)
		{
			getSmsTempLateModel(true);
			iTlSmsTemplateBLL.update(tlsmstemplate);
		}
		else if(flag==3)
		{
			tlsmstemplate.setNumtemplateid(getInPutInt("numtemplateid",false));
			iTlSmsTemplateBLL.delete(tlsmstemplate);
		}
		 doOutPut(JsonBuilder.genSuccess("操作成功"));
	}
	
	
	public void sendTest()throws Exception{
		getModelByTest();
		// Commas become CRLF, so a posted a,b reaches sendSms as two lines.
		String sMobile = getInPut("vc2mobile", false).replace(",", "\r\n");
		if(iTlSmsContentBLL.sendSms(tlsmscontent, 0, GetUserID(), sMobile,0,"","","")){
        	  doOutPut(JsonBuilder.genSuccess("操作成功"));
          }
          else{
        	  doOutPut(JsonBuilder.genFailure("操作失败"));
          }
	}
	
	public void smsCheck(Integer checkType)throws Exception {
		Integer numContentId = getInPutInt("numcontentid", false);
		String vc2Reason = getInPut("vc2reason", false);
		if(iTlSmsContentBLL.smsCheck(numContentId, vc2Reason, GetUser(),checkType)){
	        	  doOutPut(JsonBuilder.genSuccess("操作成功"));
	          }
	          else{
	        	  doOutPut(JsonBuilder.genFailure("操作失败"));
	          }
	}
	
	public void smsSubmit()throws Exception{
		// An absent numcontentid gives null and the equals call throws NullPointerException; an
		// empty value builds new content and any other value reloads the stored item.
		String numContentId = getInPut("numcontentid", true);
		if (numContentId.equals("")) {
			getModel(false);
		} else {
			getModel(true);
		}
		String sMobile="";
		Integer filebyService = 0;
		String vc2loadfilename = "";
		String mobileFile = "";
		String vc2ClientFileName = "";
		// Types 4, 6 and 7 take recipients from mobilelist, types 5 and 9 from a file, and any
		// other type, such as 2 for a user group, sends with an empty recipient string.
		if(tlsmscontent.getNumsendtype()==4||tlsmscontent.getNumsendtype()==6||tlsmscontent.getNumsendtype()==7)
		{
	       sMobile = getInPut("mobilelist", true);
		}
		else if(tlsmscontent.getNumsendtype()==5||tlsmscontent.getNumsendtype()==9)
		{
			filebyService= getInPutInt("filebyservice", true);
			if(filebyService==null)
			{
				filebyService=0;
			}
			vc2loadfilename=getInPut("vc2loadfilename", true);
			// getInPutFile throws IOException for a path outside the upload folder, so nothing is
			// sent for such a path.
			mobileFile=getInPutFile("mobilefile");
			vc2ClientFileName=getInPut("vc2clientfilename", true);
		}
		
		// Unlike the test sends, the real send passes the check level the BLL reports for the
		// current user.
		if(iTlSmsContentBLL.sendSms(tlsmscontent, iTlSmsContentBLL.getUserCheckLevel(GetUser()), GetUserID(), sMobile,filebyService,vc2loadfilename,mobileFile,vc2ClientFileName)){
        	  doOutPut(JsonBuilder.genSuccess("操作成功"));
        	    // Logged after the reply is written, so the reply stands even if logging throws.
        	    logger("13"," 发送","发送 "+sMobile+" "+"success");
          }
        else{
      	  doOutPut(JsonBuilder.genFailure("操作失败"));
      	    logger("13"," 发送","发送 "+sMobile+" "+"failed");
        }
		
	}
	
	public void smsSave()throws Exception{
		String numContentId = getInPut("numcontentid", true);
		if (numContentId.equals("")) {
			getModel(false);
		} else {
			getModel(true);
		}
		// These replace the state and status getModel chose, so a saved item is always stored with
		// state 4 and status 1 whatever its send type.
		tlsmscontent.setNumcreaterid(GetUserID());
		tlsmscontent.setNumstate(4);
		tlsmscontent.setVc2status(1);
		if (numContentId.equals("")) {
			iTlSmsContentBLL.save(tlsmscontent);
			doOutPut(JsonBuilder.genSuccess("操作成功"));
			 // For a new item the id passed to the log is the empty string that was posted.
			 super.loggerSave("13", true, new Object[]{numContentId});
		} else {
			iTlSmsContentBLL.update(tlsmscontent);
			doOutPut(JsonBuilder.genSuccess("操作成功"));
			 super.loggerSave("13", false, new Object[]{numContentId});
		}
	}
	

	public void smsDelete()throws Exception {
		// ids is parsed as one integer, so a list such as 3,5 throws NumberFormatException before
		// anything is deleted.
		tlsmscontent.setNumcontentid(getInPutInt("ids", false));
		iTlSmsContentBLL.delete(tlsmscontent);
		 super.loggerDelete("13", true, new Object[]{tlsmscontent.getNumcontentid()});
		doOutPut(JsonBuilder.genSuccess("操作成功"));

	}
	
	public void querySMSContentByArgs()throws Exception {
	    String state = getInPut("state", false);
        String numDepartid = "";
        String orderName = "";
        // States 0, 1 and 2 use GetDepartIdsByCurrentUserWithAll and every other state
        // GetDepartIdsByCurrentUser; an absent state throws NullPointerException here.
        if(!state.equals("0") && !state.equals("1") && !state.equals("2"))
            numDepartid = GetDepartIdsByCurrentUser();
        else
            numDepartid = GetDepartIdsByCurrentUserWithAll();
        // orderName is a condition-and-ORDER BY fragment handed to the query: state 1 sorts by
        // first check time, others by send time, newest first.
        if(state.equals("1"))
            orderName = " 1=1 order by DATCHECK1 desc ";
        else
            orderName = " 1=1 order by datsend desc ";
        String numCreateUserId = GetUserIdByCurrentUser();
        String sendType=getInPut("numsendtype", false);
        Integer limit = getInPutInt("limit", false);
        Integer start = getInPutInt("start", false);
        doOutPut(JsonBuilder.genFromPage(
                iTlSmsContentBLL.FuzzyQuerySMSContentByName(Long.parseLong(start.toString()), Long.parseLong(limit.toString()),state,sendType,numDepartid,numCreateUserId,orderName)));

		
	}
	
	
	   public void getModel(boolean flag) throws Exception {     
		   if(flag)
		   {
			   // The id is set only to feed queryByID; the next line replaces tlsmscontent with
			   // the loaded object, so anything set before it would be lost.
			   tlsmscontent.setNumcontentid(getInPutInt("numcontentid", false));
			   tlsmscontent = (TlSmsContent) iTlSmsContentBLL.queryByID(TlSmsContent.class, tlsmscontent.getNumcontentid());
			   tlsmscontent.setVc2status(iTlSmsContentBLL.getSendVc2Status(GetUser(), 0, tlsmscontent.getNumcontentid(), false));
			   // Resubmitted content starts at state 1 and status 1, which each recognised send
			   // type below replaces with state 2 and status 0.
			   tlsmscontent.setNumstate(1);
			   tlsmscontent.setNumcheck(GetUser().getNumcheckstate());

			   tlsmscontent.setNumstatus(1);
			   
			   tlsmscontent.setNumpriority(getInPutInt("numpriority", false));
			   String numSendType=getInPut("numsendtype", false);
               if(numSendType.equals("sendbyusergroup"))
               {
            	   tlsmscontent.setNumsendtype(2);
                   tlsmscontent.setNumstate(2);
      			   tlsmscontent.setNumprodid(getInPutInt("numproductid", false));
      			   tlsmscontent.setVc2typelist(getInPut("numusergroupid", false));
      			   tlsmscontent.setVc2status(iTlSmsContentBLL.getSendVc2Status(GetUser(), 0, 0, true));
      			   tlsmscontent.setNumstatus(0);
               }
               else if(numSendType.equals("sendbylist"))
               {
            	   tlsmscontent.setNumsendtype(4);
                   tlsmscontent.setNumstate(2);
            	   tlsmscontent.setNumstatus(0);
            	   tlsmscontent.setVc2status(iTlSmsContentBLL.getSendVc2Status(GetUser(), 0, 0, true));
               }
               else if(numSendType.equals("sendbyfile"))
               {
            	   tlsmscontent.setNumsendtype(5);
                   tlsmscontent.setNumstate(2);
            	   tlsmscontent.setNumstatus(0);
            	   tlsmscontent.setVc2status(iTlSmsContentBLL.getSendVc2Status(GetUser(), 0, 0, true));
               }
               else if(numSendType.equals("sendbyfilediy"))
               {
            	   tlsmscontent.setNumsendtype(9);
                   tlsmscontent.setNumstate(2);
            	   tlsmscontent.setNumstatus(0);
            	   tlsmscontent.setVc2status(iTlSmsContentBLL.getSendVc2Status(GetUser(), 0, 0, true));
            	   
            	   if((getInPut("numreftime", true)!=null && !getInPut("numreftime", true).equals("")))
            	   {
            		   // This runs before the forbidden-word and schedule checks at the end, so
            		   // the reference time is already updated when one of those checks throws.
            		   iTlSmsContentBLL.updateRefTime(getInPutInt("numreftime", false));
            	   }
               }
               else if(numSendType.equals("sendbyenterprisedirectory"))
               {
            	   tlsmscontent.setNumsendtype(6);
                   tlsmscontent.setNumstate(2);
                   tlsmscontent.setNumstatus(0);
               	   tlsmscontent.setVc2status(iTlSmsContentBLL.getSendVc2Status(GetUser(), 0, 0, true));
               }
               else if(numSendType.equals("sendbyeuserdirectory"))
               {
            	   tlsmscontent.setNumsendtype(7);
                   tlsmscontent.setNumstate(2);
                   tlsmscontent.setNumstatus(0);
               	   tlsmscontent.setVc2status(iTlSmsContentBLL.getSendVc2Status(GetUser(), 0, 0, true));
               }
		   }
		   else{
			   // New content first gets the status from getSendVc2Status with false; each
			   // recognised send type below asks again with true.
			   tlsmscontent.setVc2status(iTlSmsContentBLL.getSendVc2Status(GetUser(), 0, 0, false));
			   tlsmscontent.setNumpriority(getInPutInt("numpriority", false));
			   tlsmscontent.setNumcheck(GetUser().getNumcheckstate());
			   tlsmscontent.setVc2reason("");
			   tlsmscontent.setNumsource(2);
			   tlsmscontent.setNumcreaterid(GetUserID());
			   tlsmscontent.setNumdepartid(GetDepartID());
			   tlsmscontent.setDatcreate(new Date());
			   tlsmscontent.setNumstatus(0);
			   String numSendType=getInPut("numsendtype", false);
               if(numSendType.equals("sendbyusergroup"))
               {
            	   tlsmscontent.setNumsendtype(2);                  
				   // New content of types 2, 4, 5 and 9 starts in state -10, while the directory
				   // types 6 and 7 start in state 2.
				   tlsmscontent.setNumstate(-10);
				   tlsmscontent.setNumstatus(0);
      			   tlsmscontent.setNumprodid(getInPutInt("numproductid", false));
      			   tlsmscontent.setVc2typelist(getInPut("numusergroupid", false));
      			   tlsmscontent.setVc2status(iTlSmsContentBLL.getSendVc2Status(GetUser(), 0, 0, true));
               }
               else if(numSendType.equals("sendbylist"))
               {
            	   tlsmscontent.setNumsendtype(4);                   
            	   tlsmscontent.setNumstate(-10);
            	   tlsmscontent.setNumstatus(0);
            	   tlsmscontent.setVc2status(iTlSmsContentBLL.getSendVc2Status(GetUser(), 0, 0, true));
               }
               else if(numSendType.equals("sendbyfile"))
               {
            	   tlsmscontent.setNumsendtype(5);                   
            	   tlsmscontent.setNumstate(-10);
            	   tlsmscontent.setNumstatus(0);
            	   tlsmscontent.setVc2status(iTlSmsContentBLL.getSendVc2Status(GetUser(), 0, 0, true));
               }
               else if(numSendType.equals("sendbyfilediy"))
               {
            	   tlsmscontent.setNumsendtype(9);                   
            	   tlsmscontent.setNumstate(-10);
            	   tlsmscontent.setNumstatus(0);
            	   tlsmscontent.setVc2status(iTlSmsContentBLL.getSendVc2Status(GetUser(), 0, 0, true));
            	   
            	   if((getInPut("numreftime", true)!=null && !getInPut("numreftime", true).equals("")))
            	   {
            		   iTlSmsContentBLL.updateRefTime(getInPutInt("numreftime", false));
            	   }

               }
               else if(numSendType.equals("sendbyenterprisedirectory"))
               {
            	   tlsmscontent.setNumsendtype(6);
                   tlsmscontent.setNumstate(2);
                   tlsmscontent.setNumstatus(0);
               	   tlsmscontent.setVc2status(iTlSmsContentBLL.getSendVc2Status(GetUser(), 0, 0, true));
               }
               else if(numSendType.equals("sendbyeuserdirectory"))
               {
            	   tlsmscontent.setNumsendtype(7);
                   tlsmscontent.setNumstate(2);
                   tlsmscontent.setNumstatus(0);
               	   tlsmscontent.setVc2status(iTlSmsContentBLL.getSendVc2Status(GetUser(), 0, 0, true));
               }
		   }
		   // The signature is appended to the text, so the forbidden-word check sees both
		   // together.
		   tlsmscontent.setVc2content(getInPut("vc2content", false)+getInPut("vc2signature", false));
		   String dirtyWrod=dirtyWordBLL.queryFromContent(tlsmscontent.getVc2content());
		   if(dirtyWrod!=null)
		   {
			   throw new Exception("内容中包含非法词汇:"+dirtyWrod);

		   }
		   tlsmscontent.setNummessageformat(getInPutInt("nummessageformat", false));
		   tlsmscontent.setNumsendmethod(getInPutInt("numsendmethod", false));
		   if(tlsmscontent.getNumsendmethod()==2)
		   {
			   //定时发送：发送时间不能早于当前时间
				Date nowDate=new Date();
				Date getDate=getInputDate("datsend", false);
				int num=nowDate.compareTo(getDate);
				// compareTo is positive when now is later than the posted time, so any schedule in
				// the past is refused; an absent datsend is null and compareTo throws.
				if(num>0){
					throw new Exception("定时发送时间不能早于当前时间");
				}
		   }
		   // Send method 1 sends now; any other method, 2 included, takes the posted datsend.
		   tlsmscontent.setDatsend(tlsmscontent.getNumsendmethod()==1?new Date():getInputDate("datsend", false));
		   tlsmscontent.setVc2longcode(GetUser().getVc2extendcode());
		   // Set last, so it overrides the numprodid set in the user group branch with the same
		   // posted value.
		   tlsmscontent.setNumprodid(getInPutInt("numproductid", false));
	    }
	   
	   public void getModelByTest()throws Exception {
		   // Test sends use fixed values: status -99, priority 3, check 2, type 4 and state 2,
		   // with the current user recorded as both checkers at the current time.
		   tlsmscontent.setVc2status(-99);
		   tlsmscontent.setNumpriority(3);
		   tlsmscontent.setNumcheck(2);
		   tlsmscontent.setVc2reason("");
		   tlsmscontent.setNumsource(2);
		   tlsmscontent.setNumcreaterid(GetUserID());
		   tlsmscontent.setNumdepartid(GetDepartID());
		   tlsmscontent.setNumprivacystate(0);
		   tlsmscontent.setNumstatus(0);
		   tlsmscontent.setNumsendtype(4);
           tlsmscontent.setNumstate(2);
           tlsmscontent.setNumcheck1id(GetUserID());
    	   tlsmscontent.setNumcheck2id(GetUserID());
    	   
    	   tlsmscontent.setDatcheck1(new Date());
    	   tlsmscontent.setDatcheck2(new Date());
    	   tlsmscontent.setDatcreate(new Date());
    	   tlsmscontent.setNumprodid(getInPutInt("numproductid", false));
    	   tlsmscontent.setVc2content(getInPut("vc2content", false)+getInPut("vc2signature", false));
    	   String dirtyWrod=dirtyWordBLL.queryFromContent(tlsmscontent.getVc2content());
    	   if(dirtyWrod!=null)
    	   {
			   throw new Exception("内容中包含非法词汇:"+dirtyWrod);

		   }
    	   tlsmscontent.setNummessageformat(getInPutInt("nummessageformat", false));
    	   tlsmscontent.setNumsendmethod(1);
    	   // Send method was just set to 1, so the send time is always the current time.
    	   tlsmscontent.setDatsend(tlsmscontent.getNumsendmethod()==1?new Date():getInputDate("datsend", false));
    	   tlsmscontent.setVc2longcode(GetUser().getVc2extendcode());
       }
	   
	   public void getSmsTempLateModel(boolean flag)throws Exception {
		   if(flag)
		   {
			  // Only updates carry an id; the reference count starts at 0, and the creation time
			  // and owner are reset on every insert or update.
			  tlsmstemplate.setNumtemplateid(getInPutInt("numtemplateid", false));
		   }
		   tlsmstemplate.setVc2content(getInPut("vc2content", false));
		   tlsmstemplate.setDatcreatetime(new Date());
		   tlsmstemplate.setNumreftime(0);
		   tlsmstemplate.setNumuserid(GetUserID());
	   }
	   
	   public void export() throws Exception
		{
		   String[] titles={"手机号码","是否合法"};
			String[] fields={"VC2MOBILE","NUMFLAG"};
			String fileName="短信审核-手机号码信息.xls";
			Integer contentId=getInPutInt("id", false);
			Integer successType=getInPutInt("successtype", false);
			List ms= iTlSmsContentBLL.queryDetailByContentId(contentId, successType);
			for(Object s:ms)
			{
				Map _map=(Map)s;
				// A row whose NUMFLAG is null throws NullPointerException here.
				String strStatus=_map.get("NUMFLAG").toString().trim();
				// Each row is rewritten in place before export: 1 becomes valid number, -2
				// duplicate within the list, anything else invalid format.
				if(strStatus.equals("1"))
				{
					_map.put("NUMFLAG", "合法号码");
				}
				else if(strStatus.equals("-2"))
				{
					_map.put("NUMFLAG", "自身重复");
				}
				else{
					_map.put("NUMFLAG", "格式非法");
				}
			}
			exportExcel(titles,fields,ms,fileName);
		}
	  


}
