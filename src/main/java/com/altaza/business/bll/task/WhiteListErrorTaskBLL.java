/*
 * Rebuilds white-list files from phone numbers whose messages failed to send and registers each
 * file as a new list log record. start acts only when the DAO's error query returns a count of 0,
 * and then, in one transaction, it calls smsError, mmsError or both according to
 * failedRetransmissionType. Each of those writes the numbers from its query into a .tmp file under
 * ftperrorDir. It then saves a pending record through createWhiteLog and renames the file to drop
 * .tmp. An empty query instead saves a record with state 1 and no file.
 */
package com.altaza.business.bll.task;

import com.altaza.business.ibll.task.IWhiteListErrorTaskBLL;
import com.altaza.business.idal.log.ITlLogBwlistDAL;
import com.altaza.business.idal.log.ITlSMSLogSubmitDAL;
import com.altaza.business.model.log.TlLogBwlist;
import com.altaza.common.base.BaseBLL;
import com.altaza.common.common.util.ConfigHelper;
import com.altaza.common.common.util.DateFormat;
import com.altaza.common.common.util.FileOperate;
import com.altaza.common.common.util.NumberFormatUtil;
import com.altaza.common.common.util.StringFormat;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

/** 
*将发送失败的号码重新生成白名单文件并新建黑白名单记录
*/
public class WhiteListErrorTaskBLL extends BaseBLL implements IWhiteListErrorTaskBLL{
    
    /**
     * The file name is appended directly, so this directory needs a trailing separator.
     */
    private String ftperrorDir;
    private String failedRetransmissionType;    
    private ITlSMSLogSubmitDAL iTlSMSLogSubmitDAL;    
    final static Logger logger = LoggerFactory.getLogger(WhiteListErrorTaskBLL.class);

    public void initalize() throws Exception {
        iTlSMSLogSubmitDAL = (ITlSMSLogSubmitDAL) ctx.getBean("TlSMSLogSubmitDAO"); 
        // Installs the SMS submit DAO as the inherited mainDAL.
        mainDAL = iTlSMSLogSubmitDAL;
    }
    
    @Override
    public void init(String id) throws Exception {        
        // Unlike in the other tasks, a failing config lookup here propagates to the caller.
        ftperrorDir = ConfigHelper.getValueByArgs(id, null, "ftperrorDir");
        failedRetransmissionType = ConfigHelper.getValueByArgs(id, null, "failedRetransmissionType");
    }

    @Override
    public void start() throws Exception {
        try {
            ITlLogBwlistDAL iTlLogBwlistDAL = (ITlLogBwlistDAL) ctx.getBean("TlLogBwlistDAO");
            iTlLogBwlistDAL.setSession(iSession);
            List<Map<String,Object>> records = iTlLogBwlistDAL.queryErrorWhiteListRecords();
            String count = "";
            // With no rows, count stays "" and the task only logs; any count other than "0" also
            // skips the resend.
            if (!CollectionUtils.isEmpty(records)) {
                count = records.get(0).get("CNT").toString(); 
            }
            // CNT为0时才重发失败记录
            if ("0".equals(count)) {
                iSession.beginTransaction();
                //重发错误类型 1:短信重发  2:彩信重发  3:短信和彩信都重发
                if("1".equals(failedRetransmissionType)){
                    smsError();
                }else if("2".equals(failedRetransmissionType)){
                    mmsError();
                }else if("3".equals(failedRetransmissionType)){
                    smsError();
                    mmsError();
                }
                iSession.endTransaction(true);
            } else {
                logger.info("今天的DB0140的记录已处理!");
            }
        } catch (Exception ex) {
            iSession.endTransaction(false);
            logger.error(ex.getMessage(), ex);
            // The error is rolled back, logged and rethrown, so the caller sees it.
            throw ex;
        }
    }
    
    private void smsError() throws Exception {
        iTlSMSLogSubmitDAL = (ITlSMSLogSubmitDAL) ctx.getBean("TlSMSLogSubmitDAO");
        iTlSMSLogSubmitDAL.setSession(iSession);
        //查询需要重新加白的短信用户手机号
        List<Map<String,Object>> smsList = iTlSMSLogSubmitDAL.queryUserTempAddWhite();
        //判断是否存在记录
        if (!CollectionUtils.isEmpty(smsList)) {
            // The name follows 0_0_<yyyyMMddhhmmss>_1_<getRandom(4)>.txt. The content is written
            // under a .tmp suffix, so the final name appears only after the rename below.
            String newFileName = StringFormat.format("{0}_{1}_{2}_{3}_{4}.txt", 0 ,0, DateFormat.dateFormat(new Date(),"yyyyMMddhhmmss"), 1, NumberFormatUtil.getRandom(4));
            String newPath = ftperrorDir + newFileName;
            newPath = newPath.replace("\\\\", "/");
            newPath = newPath + ".tmp";
            BufferedWriter outStream = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(newPath),System.getProperty("file.encoding")));
            for (int i = 0; i < smsList.size(); i++) {
                Map<String,Object> m = smsList.get(i);
                // Each row's VC2DESTMOBILE value is trimmed and written on its own line.
                String phone = m.get("vc2destmobile".toUpperCase()).toString();
                outStream.write(phone.trim());
                outStream.newLine();//加换行符
                outStream.flush();
            }
            outStream.close();
            //新建TL_LOG_BWLIST记录
            createWhiteLog(0, newPath.replace(".tmp", ""));
            //写入完成后去掉.tmp后缀
            FileOperate fileOperate = new FileOperate();
            fileOperate.FileRename(newPath, ".tmp", "");
        } else {
            //新建TL_LOG_BWLIST记录
            createWhiteLog(1, null);
        }
    } 
    
    /**
     * Same steps as smsError but for the MMS query. Both use the same name pattern, so two files
     * made in the same second differ only in the random part.
     */
    private void mmsError() throws Exception {
        iTlSMSLogSubmitDAL = (ITlSMSLogSubmitDAL) ctx.getBean("TlSMSLogSubmitDAO");
        iTlSMSLogSubmitDAL.setSession(iSession);
        //查询需要重新加白的彩信用户手机号
        List<Map<String,Object>> mmsList = iTlSMSLogSubmitDAL.queryUserTempMmsAddWhite();
        //判断是否存在记录，无记录向TL_LOG_BWLIST插入一条state为1的记录
        if (CollectionUtils.isEmpty(mmsList)) {
            //新建TL_LOG_BWLIST记录
            createWhiteLog(1, null);
        } else {
            String newFileName = StringFormat.format("{0}_{1}_{2}_{3}_{4}.txt", 0, 0, DateFormat.dateFormat(new Date(),"yyyyMMddhhmmss"), 1, NumberFormatUtil.getRandom(4));
            String newPath = ftperrorDir + newFileName;
            newPath = newPath.replace("\\\\", "/");
            newPath = newPath + ".tmp";
            BufferedWriter outStream = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(newPath),System.getProperty("file.encoding")));
            for (int i = 0; i < mmsList.size(); i++) {
                Map<String,Object> m = mmsList.get(i);
                String phone = m.get("vc2destmobile".toUpperCase()).toString();
                outStream.write(phone.trim());
                outStream.newLine();//加换行符
                outStream.flush();
            }
            outStream.close();
            //新建TL_LOG_BWLIST记录
            createWhiteLog(0, newPath.replace(".tmp", ""));
            //写入完成后去掉.tmp后缀
            FileOperate fileOperate = new FileOperate();
            fileOperate.FileRename(newPath, ".tmp", ""); 
        }
    }
    
    /**
     * Saves a new record with fixed user, list type, source, mode, department and service values.
     * The state comes from the caller, and filePath, which may be null, is stored as both file
     * name and backup path.
     */
    private void createWhiteLog(Integer processStatus, String filePath) throws Exception {
        ITlLogBwlistDAL iTlLogBwlistDAL = (ITlLogBwlistDAL) ctx.getBean("TlLogBwlistDAO");
        iTlLogBwlistDAL.setSession(iSession);
        TlLogBwlist bwlist = new TlLogBwlist();
        bwlist.setDatcreattime(new Date());
        bwlist.setDatmodifytime(new Date());
        bwlist.setNumuserid(-98);
        bwlist.setNumlisttype(0);
        bwlist.setNumsrc(1);
        bwlist.setVc2mode("2");
        bwlist.setNumdepartid(1);
        bwlist.setNumstate(processStatus);//0等待处理,1文件无效,2文件被处理成功
        bwlist.setVc2backuppath(filePath);
        bwlist.setVc2filename(filePath);
        bwlist.setNumsvcid(1);
        iTlLogBwlistDAL.save(bwlist); 
    }   
}
