/*
 * Processes pending black- and white-list upload logs through ITlLogBwlistDAL. start first updates
 * the state of pending temporary rows, then gives each log returned by queryUNION its own
 * transaction. Within it the list action runs, an .upload file is written and copied to four
 * configured directories, backUpDetailLog and deleteTmpByLogID run, and the log's final state is
 * set before the commit. Each helper takes the DAO from the context again and binds it to the
 * shared iSession before use. init must run first, as it loads maxNum, the mobile-number patterns
 * and the directories from configuration and the common BLL.
 */
package com.altaza.business.bll.task;

import com.altaza.business.ibll.common.ICommonBLL;
import com.altaza.business.ibll.task.IBlackWhiteListOperateTaskBLL;
import com.altaza.business.idal.log.ITlLogBwlistDAL;
import com.altaza.common.base.BaseBLL;
import com.altaza.common.common.util.AppContextHelp;
import com.altaza.common.common.util.ConfigHelper;
import com.altaza.common.common.util.FileOperate;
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

public class BlackWhiteListOperateTaskBLL extends BaseBLL implements
    IBlackWhiteListOperateTaskBLL {

    final static Logger logger = LoggerFactory.getLogger(BlackWhiteListOperateTaskBLL.class);

    private String id;
    private int maxNum;
    private String isLoadFileLog;
    private String ctArea;
    private String cuArea;
    private String cmArea;
    private String mobileFormat;
    private String emailDir;
    // 上一批次复制文件名所用的时间（整秒，毫秒数）
    private static long lastFileTime;

    private ITlLogBwlistDAL iTlLogBwlistDAL;

    public void initalize() throws Exception {
        this.iTlLogBwlistDAL = ((ITlLogBwlistDAL) this.ctx.getBean("TlLogBwlistDAO"));
        this.mainDAL = this.iTlLogBwlistDAL;
    }

    @Override
    public void init(String id) throws Exception {
        try {

            this.id = id;
            // An exception in init ends it early and is only logged, so fields set after the
            // failing step keep their defaults.
            this.maxNum = Integer.parseInt(ConfigHelper.getValueByArgs(id, null, "maxNum"));
            ICommonBLL iCommonBLL = (ICommonBLL) AppContextHelp.getBean("CommonBLL");
            // The returned array is read by index: 0 is the mobile number format, and 2, 3 and 4
            // are the cm, cu and ct area values passed to splitOperators.
            String[] mobileRegExp = iCommonBLL.queryMobileRegExp();
            this.mobileFormat = mobileRegExp[0];
            this.emailDir = ConfigHelper.getValueByArgs(id, null, "emailDir");
            this.isLoadFileLog = ConfigHelper.getValueByArgs(id, null, "isLoadFileLog");
            this.cmArea = mobileRegExp[2];
            this.cuArea = mobileRegExp[3];
            this.ctArea = mobileRegExp[4];
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
        }
    }

    @Override
    public void start() throws Exception {
        try {
            this.iTlLogBwlistDAL = ((ITlLogBwlistDAL) this.ctx.getBean("TlLogBwlistDAO"));
            this.iTlLogBwlistDAL.setSession(this.iSession);
            // num is the pending count. With none pending, the state update is skipped, but
            // queryUNION still runs.
            int num = this.iTlLogBwlistDAL.queryNumsFromTEMP("");
            if (num > 0) {
                this.iSession.beginTransaction();
                // Below maxNum everything pending is updated, and at or above it maxNum is passed
                // as a cap. Example: maxNum 5000 with 7000 pending calls updateTEMPStateByMaxNum
                // with "5000", while 300 pending calls updateTEMPState.
                if (num < this.maxNum) {
                    this.iTlLogBwlistDAL.updateTEMPState("");
                } else {
                    this.iTlLogBwlistDAL.updateTEMPStateByMaxNum("", String.valueOf(this.maxNum));
                }
                this.iSession.endTransaction(true);
            }
            // Each row is one log, and its columns are looked up in upper case. A missing column
            // throws NullPointerException, which ends the loop.
            List<?> list = this.iTlLogBwlistDAL.queryUNION("");
            for (int i = 0; i < list.size(); i++) {
                // Each log gets its own transaction, so logs committed earlier in the loop stay
                // committed when a later one fails.
                this.iSession.beginTransaction();
                Map m = (Map) list.get(i);
                String logId = m.get("logid".toUpperCase()).toString();
                String vc2backupPath = m.get("vc2backuppath".toUpperCase()).toString();
                String uploadtype = m.get("uploadtype".toUpperCase()).toString();
                String uploadmode = m.get("uploadmode".toUpperCase()).toString();

                // The helpers log their own errors and continue, except dataOperation and
                // exportLoadData, which rethrow and abort the loop.
                dataOperation(logId, uploadtype, uploadmode);
                // 文件生成
                exportUpFile(logId, vc2backupPath, uploadtype, uploadmode);
                // 上传日志明细并删除明细
                loadDataToLog(logId);
                // The .suceess and .log result files are written only when isLoadFileLog is "1".
                if (this.isLoadFileLog.equals("1")) {
                    exportLoadData(logId, vc2backupPath);
                }
                // deleteData runs before uploadLog, so the count uploadLog reads is of the rows
                // left after deletion.
                deleteData(logId);
                // 上传日志
                uploadLog(logId);
                iSession.endTransaction(true);
            }
        } catch (Exception ex) {
            // Only the log in progress is rolled back. The error is logged but not rethrown, so
            // start returns normally and the remaining logs wait for the next run.
            this.iSession.endTransaction(false);
            logger.error(ex.getMessage(), ex);
        }
    }

    private void exportUpFile(String logID, String vc2bakpath, String uploadtype, String uploadmode)
        throws Exception {
        try {
            // String.replace swaps every ".txt" in the path, so /bak/a.txt becomes /bak/a.upload.
            // The parent directory and an empty file are created before anything is written.
            String uploadfile = vc2bakpath.replace(".txt", ".upload");
            File uf = new File(uploadfile);
            if (!uf.getParentFile().exists()) {
                uf.getParentFile().mkdirs();
            }
            if (!uf.exists())
                uf.createNewFile();
            this.iTlLogBwlistDAL = ((ITlLogBwlistDAL) this.ctx.getBean("TlLogBwlistDAO"));
            this.iTlLogBwlistDAL.setSession(this.iSession);
            // uploadtype 0 writes the rows from newMobileAdd2WhiteList, and 1 writes those from
            // exitFromWhiteList. Every column value of every row goes on its own trimmed line
            // ending in CRLF.
            if (uploadtype.equals("0")) {
                List mobiles = this.iTlLogBwlistDAL.newMobileAdd2WhiteList(logID);
                BufferedWriter outStream =
                    new BufferedWriter(new OutputStreamWriter(new FileOutputStream(uploadfile)));
                for (Object obj : mobiles) {
                    Map m = (Map) obj;
                    Iterator it = m.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry entry = (Map.Entry) it.next();
                        outStream.write(entry.getValue().toString().trim());
                        outStream.write("\r\n");
                        outStream.flush();
                    }
                }
                outStream.close();
                // Only the add case copies the original backup file to emailDir under its own
                // name.
                String fileName = new File(vc2bakpath).getName();
                emailBackUp(vc2bakpath, fileName);
            } else if (uploadtype.equals("1")) {
                List<?> mobiles = this.iTlLogBwlistDAL.exitFromWhiteList(logID);
                BufferedWriter outStream =
                    new BufferedWriter(new OutputStreamWriter(new FileOutputStream(uploadfile)));
                for (Object obj : mobiles) {
                    Map m = (Map) obj;
                    Iterator it = m.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry entry = (Map.Entry) it.next();
                        outStream.write(entry.getValue().toString().trim());
                        outStream.write("\r\n");
                        outStream.flush();
                    }
                }
                outStream.close();
            } else {
                // Any other upload type stops here, leaving just the empty .upload file and making
                // no copies.
                return;
            }

            FileOperate fo = new FileOperate();
            // All four copies share one upload file and one time stamp to the second. A batch
            // copied in the same second as the one before takes the next second, so its copies
            // do not overwrite the earlier ones.
            lastFileTime = Math.max(System.currentTimeMillis() / 1000 * 1000, lastFileTime + 1000);
            // Example: at 12:00:00.400 the rounded time is 12:00:00.000, and if the previous batch
            // already used that second, the max gives 12:00:01.000. lastFileTime is static, so
            // instances share it.
            Date fileTime = new Date(lastFileTime);
            String smsmasdir = ConfigHelper.getValueByArgs(this.id, "SMSMAS", "dir");
            String smsmasecid = ConfigHelper.getValueByArgs(this.id, "SMSMAS", "ecid");
            String fileName =
                StringFormat.format("{0}_{1}.txt", new Object[] {
                    smsmasecid,
                    new SimpleDateFormat("yyyyMMddHHmmss").format(fileTime) });
            // A doubled backslash is replaced first and becomes one slash, then each single one.
            // The directory must end with a separator, because the file name is appended directly.
            smsmasdir = smsmasdir.replace("\\\\", "/").replace("\\", "/");
            fo.copyFile(uploadfile, smsmasdir + fileName, System.getProperty("file.encoding"));

            String mmsmasdir = ConfigHelper.getValueByArgs(this.id, "MMSMAS", "dir");
            String mmsmasecid = ConfigHelper.getValueByArgs(this.id, "MMSMAS", "ecid");
            fileName =
                StringFormat.format("{0}_{1}.txt", new Object[] {
                    mmsmasecid,
                    new SimpleDateFormat("yyyyMMddHHmmss").format(fileTime) });
            mmsmasdir = mmsmasdir.replace("\\\\", "/").replace("\\", "/");
            fo.copyFile(uploadfile, mmsmasdir + fileName, System.getProperty("file.encoding"));

            String smsecdir = ConfigHelper.getValueByArgs(this.id, "SMSEC", "dir");
            String smsserviceCode = ConfigHelper.getValueByArgs(this.id, "SMSEC", "serviceCode");
            String smsbizCode = ConfigHelper.getValueByArgs(this.id, "SMSEC", "bizCode");
            // The EC file names carry type 1 for uploadtype 0 and type 3 for uploadtype 1, since
            // every other type has already returned.
            String type = uploadtype.equals("0") ? "1" : "3";
            fileName =
                StringFormat.format("{0}_{1}_{2}_{3}.txt", new Object[] {
                    smsserviceCode,
                    smsbizCode,
                    type,
                    new SimpleDateFormat("yyyyMMddHHmmss").format(fileTime) });
            smsecdir = smsecdir.replace("\\\\", "/").replace("\\", "/");
            fo.copyFile(uploadfile, smsecdir + fileName, System.getProperty("file.encoding"));

            String mmsecdir = ConfigHelper.getValueByArgs(this.id, "MMSEC", "dir");
            String mmsserviceCode = ConfigHelper.getValueByArgs(this.id, "MMSEC", "serviceCode");
            String mmsbizCode = ConfigHelper.getValueByArgs(this.id, "MMSEC", "bizCode");
            fileName =
                StringFormat.format("{0}_{1}_{2}_{3}.txt", new Object[] {
                    mmsserviceCode,
                    mmsbizCode,
                    type,
                    new SimpleDateFormat("yyyyMMddHHmmss").format(fileTime) });
            mmsecdir = mmsecdir.replace("\\\\", "/").replace("\\", "/");
            fo.copyFile(uploadfile, mmsecdir + fileName, System.getProperty("file.encoding"));
        } catch (Exception ex) {
            // Any failure, including a failed copy, is only logged, so the log still goes on to be
            // processed and committed.
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * Operator splitting and illegal-number filtering run for every log. Then uploadtype 0 to 5
     * selects the list action, and other values get only the filtering. A non-numeric uploadtype
     * throws, and that error is logged and rethrown.
     */
    private void dataOperation(String logID, String uploadtype, String uploadmode) throws Exception {
        try {
            this.iTlLogBwlistDAL = ((ITlLogBwlistDAL) this.ctx.getBean("TlLogBwlistDAO"));
            this.iTlLogBwlistDAL.setSession(this.iSession);
            this.iTlLogBwlistDAL.splitOperators(this.cmArea, this.cuArea, this.ctArea, logID);
            this.iTlLogBwlistDAL.illegalFilter(this.mobileFormat, logID);
            switch (Integer.parseInt(uploadtype)) {
                case 0:
                    // uploadmode "1" picks the force variant for white-list add and exit, and any
                    // other value picks the regular call. The black-list cases ignore uploadmode.
                    if (uploadmode.equals("1"))
                        this.iTlLogBwlistDAL.forceAddWhiteList(logID);
                    else {
                        this.iTlLogBwlistDAL.addWhiteList(logID);
                    }
                    break;
                case 1:
                    if (uploadmode.equals("1"))
                        this.iTlLogBwlistDAL.forceExitWhiteList(logID);
                    else {
                        this.iTlLogBwlistDAL.exitWhiteList(logID);
                    }
                    break;
                case 2:
                    this.iTlLogBwlistDAL.addBlackList(logID);
                    break;
                case 3:
                    this.iTlLogBwlistDAL.exitBlachList(logID);
                    break;
                case 4:
                    this.iTlLogBwlistDAL.mmsAddBlackList(logID);
                    break;
                case 5:
                    this.iTlLogBwlistDAL.mmsExitBlackList(logID);
                    break;
            }
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
            throw ex;
        }
    }

    private void loadDataToLog(String _logID) throws Exception {
        try {
            this.iTlLogBwlistDAL = ((ITlLogBwlistDAL) this.ctx.getBean("TlLogBwlistDAO"));
            this.iTlLogBwlistDAL.setSession(this.iSession);
            // A failure here is only logged, so deleteData still runs for this log.
            this.iTlLogBwlistDAL.backUpDetailLog(_logID);
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
        }
    }

    private void exportLoadData(String _logID, String vc2bakpath) throws Exception {
        try {
            this.iTlLogBwlistDAL = ((ITlLogBwlistDAL) this.ctx.getBean("TlLogBwlistDAO"));
            this.iTlLogBwlistDAL.setSession(this.iSession);
            List mobiles = this.iTlLogBwlistDAL.successWhiteListQuery(_logID);
            // Each column value of the successWhiteListQuery rows goes to a .suceess file beside
            // the backup file, one trimmed value per line with the platform line separator.
            // String.valueOf writes a null value as "null".
            String successPath = vc2bakpath.replace(".txt", ".suceess");
            BufferedWriter outStream =
                new BufferedWriter(new OutputStreamWriter(new FileOutputStream(successPath)));
            for (Object o : mobiles) {
                Map m = (Map) o;
                Iterator it = m.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    outStream.write(String.valueOf(entry.getValue()).trim());
                    outStream.newLine();
                    outStream.flush();
                }
            }
            outStream.close();
            // The .log file holds one VC2MOBILE|RESULTFLAG line per row from otherWhiteListQuery.
            List otherMobiles = this.iTlLogBwlistDAL.otherWhiteListQuery(_logID);
            String logPath = vc2bakpath.replace(".txt", ".log");
            BufferedWriter os =
                new BufferedWriter(new OutputStreamWriter(new FileOutputStream(logPath)));
            for (Object o : otherMobiles) {
                Map m = (Map) o;
                String vc2mobile = m.get("vc2mobile".toUpperCase()).toString();
                String resultFlag = m.get("resultFlag".toUpperCase()).toString();
                os.write(vc2mobile.trim() + "|" + resultFlag.trim());
                os.newLine();
                os.flush();
            }
            os.close();
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
            // Like dataOperation, this helper rethrows. Its failure rolls back the whole log's
            // transaction in start.
            throw new Exception(":ExportLoadData===" + ex.getMessage());
        }
    }

    private void deleteData(String logID) throws Exception {
        try {
            this.iTlLogBwlistDAL = ((ITlLogBwlistDAL) this.ctx.getBean("TlLogBwlistDAO"));
            this.iTlLogBwlistDAL.setSession(this.iSession);
            this.iTlLogBwlistDAL.deleteTmpByLogID(logID);
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
        }
    }

    private void uploadLog(String logID) throws Exception {
        try {
            this.iTlLogBwlistDAL = ((ITlLogBwlistDAL) this.ctx.getBean("TlLogBwlistDAO"));
            this.iTlLogBwlistDAL.setSession(this.iSession);
            // logs counts the temporary rows still held for this log: none sets the state to "1",
            // and any left sets it to "2".
            int logs = this.iTlLogBwlistDAL.queryTmpByLogID(logID);
            if (logs == 0)
                this.iTlLogBwlistDAL.updateLogBWList1(logID, "1");
            else
                this.iTlLogBwlistDAL.updateLogBWList1(logID, "2");
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
        }
    }

    private void emailBackUp(String filePath, String fileName) {
        try {
            FileOperate fo = new FileOperate();
            String email = this.emailDir + fileName;
            // Single backslashes are replaced first here, so a doubled one becomes two slashes,
            // not one as in exportUpFile. emailDir must end with a separator.
            email = email.replace("\\", "/").replace("\\\\", "/");
            fo.copyFile(filePath, email, System.getProperty("file.encoding"));
        } catch (Exception ex) {
            // A failed copy is only logged and does not stop exportUpFile.
            logger.error(ex.getMessage(), ex);
        }
    }
}
