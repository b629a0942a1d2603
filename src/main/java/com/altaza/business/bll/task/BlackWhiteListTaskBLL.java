/*
 * Loads uploaded black/white-list text files into the database. start walks the upload directory
 * and uses getFilePath to screen each file. It then finds the log record for the file's path. For
 * a record that is still pending, it copies the file to a dated backup folder, deletes the
 * record's old control-table rows, marks the record done through updateLog, and passes the lines
 * to insert2DB for a SqlLoader bulk import. Each screened file runs in its own transaction, and
 * the settings read by init must be in place before start runs.
 */
package com.altaza.business.bll.task;

import com.altaza.business.ibll.task.IBlackWhiteListTaskBLL;
import com.altaza.business.idal.log.ITlLogBwlistDAL;
import com.altaza.business.model.log.TlLogBwlist;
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
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

public class BlackWhiteListTaskBLL extends BaseBLL implements IBlackWhiteListTaskBLL {

    final static Logger logger = LoggerFactory.getLogger(BlackWhiteListTaskBLL.class);
    //备份文件夹
    private String backupDir;

    /**
     * Settings read by init. backupDir and errorDir have a date appended directly, so they need a
     * trailing separator; commandFile and comandArg drive the SqlLoader call, and controlWhite
     * comes from the crlBLTemp key.
     */
    private String commandFile;
    private String comandArg;
    private String controlWhite;
    private String errorDir;
    private String uploadDir;
    private String loadLogFileDir;

    private ITlLogBwlistDAL iTlLogBwlistDAL;

    /**
     * Besides keeping the log DAO, this installs it as the inherited mainDAL.
     */
    public void initalize() throws Exception {
        iTlLogBwlistDAL = (ITlLogBwlistDAL) ctx.getBean("TlLogBwlistDAO");
        mainDAL = iTlLogBwlistDAL;
    }

    @Override
    public void init(String id) throws Exception {
        // A failing lookup is only logged, so the fields it would set keep their previous values
        // (null on first use).
        try {
            backupDir = ConfigHelper.getValueByArgs(id, null, "backUpDir");
            commandFile = ConfigHelper.getValueByArgs(id, null, "commandFile");
            comandArg = ConfigHelper.getValueByArgs(id, null, "comandArg");
            controlWhite = ConfigHelper.getValueByArgs(id, null, "crlBLTemp");
            errorDir = ConfigHelper.getValueByArgs(id, null, "errorDir");
            uploadDir = ConfigHelper.getValueByArgs(id, null, "uploadDir");
            loadLogFileDir = ConfigHelper.getValueByArgs(id, null, "loadLogFileDir");
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
        }
    }

    @Override
    public void start() throws Exception {
        try {
            // The DAO is fetched again and bound to the current session on every run, so its
            // queries join the transactions opened below.
            iTlLogBwlistDAL = (ITlLogBwlistDAL) ctx.getBean("TlLogBwlistDAO");
            iTlLogBwlistDAL.setSession(iSession);
            FileOperate fo = new FileOperate();
            //获得文件夹的所有文件
            File[] files = fo.getFileList(uploadDir);
            // What happens to a file depends on getFilePath. An .svn file ("") is skipped and left
            // in place. A file that is not .txt, or is empty (null), is not processed but is still
            // deleted. Any other file is processed and then deleted, even when its record is in a
            // state other than 0.
            for (File file : files) {
                //获得文件多全路径
                String path = getFilePath(file);
                if (StringUtils.hasText(path)) {
                    iSession.beginTransaction();
                    //根据文件路径查询黑白名单记录的log_id和状态
                    List resLog = iTlLogBwlistDAL.queryNumLogIDByPath(path);
                    String logId = "";
                    String logStatus = "";
                    // An unknown path leaves logId empty, so the file is copied into the error
                    // directory before it is deleted below.
                    if (!CollectionUtils.isEmpty(resLog)) {
                        logId = ((Map) resLog.get(0)).get("LOGID").toString();
                        logStatus = ((Map) resLog.get(0)).get("STATE").toString();
                    }
                    //如果状态位待处理
                    if ("0".equals(logStatus) || "".equals(logId)) {
                        //更新黑白名单记录表中的状态，删除控制表中的数据
                        if (!"".equals(logId)) {
                            //备份文件
                            String backupFilePath = backupFile(path, "1", file.getName());
                            iTlLogBwlistDAL.deleteWhiteTempByLogId(logId);
                            // updateLog sets state 2 before insert2DB runs, so insert2DB can
                            // override it with 1 when the file holds only blank lines.
                            updateLog(logId, backupFilePath);
                            //数据入库（控制库)
                            insert2DB(logId, backupFilePath);
                        } else {
                            //黑白名单记录错误
                            backupFile(file.getPath(), "0", file.getName());
                        }
                    }
                    iSession.endTransaction(true);
                }
                if (!"".equals(path)) {
                    //删除上传目录下的文件
                    fo.delFile(file.getPath());
                }
            }
        } catch (Exception ex) {
            // A failure rolls back the current file and ends the whole run, so the remaining files
            // stay in the upload directory for the next start.
            iSession.endTransaction(false);
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * For example, "list.svn" gives "", "data.csv" or "readme" gives null, and a non-empty "a.txt"
     * gives its path with forward slashes.
     */
    private String getFilePath(File file) throws Exception {
        String strFileName = file.getName();
        // A name with no dot has an empty suffix and is treated like any other non-.txt file.
        String strSuffix = strFileName.lastIndexOf(".") < 0 ? "" : strFileName.substring(strFileName.lastIndexOf("."));
        if (".svn".equals(strSuffix.trim())) {
            return "";
        } else if (!".txt".equals(strSuffix.trim())) {
            return null;
        }
        String path = StringFormatOracle.format(file.getPath());
        path = path.replaceAll("\\\\", "/");
        if (new File(path).length() == 0) {
            return null;
        }
        return path;
    }

    /**
     * logId must be numeric for parseInt; the backup path is stored with every backslash turned
     * into "/".
     */
    private void updateLog(String logId, String backupFilePath) throws Exception {
        TlLogBwlist tlLogBWList = (TlLogBwlist) queryByID(TlLogBwlist.class, Integer.parseInt(logId));
        //设置文件状态所有行均入库为成功
        tlLogBWList.setNumstate(2);
        //作为备份文件存入表中
        backupFilePath = backupFilePath.replace("\\\\", "/").replace("\\", "/");
        tlLogBWList.setVc2backuppath(backupFilePath);
        update(tlLogBWList);
    }

    /**
     * The file name must contain an underscore. type is the last character before the first
     * underscore, and mode is the next part. For "w1_2_x.txt" with log id 7, the line "13800" is
     * written to w1_2_x_new.txt as "1||2|7|13800", and blank lines are neither written nor
     * counted.
     */
    private void insert2DB(String numLogId, String backupFilePath) throws Exception {
        String newFile = backupFilePath.replace(".txt", "_new.txt");
        logger.info(backupFilePath);
        File tempFile = new File(backupFilePath);
        String[] fileNamePart = tempFile.getName().split("_");
        String type = fileNamePart[0].substring(fileNamePart[0].length() - 1);
        String mode = fileNamePart[1];

        BufferedWriter outStream = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(newFile)));
        BufferedReader inStream = new BufferedReader(new InputStreamReader(new FileInputStream(backupFilePath)));
        String content = "";
        int nums = 0;
        while ((content = inStream.readLine()) != null) {
            if (!content.equals("")) {
                nums = nums + 1;
                outStream.write(type + "||" + mode + "|" + numLogId + "|" + content);
                outStream.newLine();
                outStream.flush();
            }
        }
        inStream.close();
        outStream.close();
        TlLogBwlist tlLogBWList = (TlLogBwlist) queryByID(TlLogBwlist.class, Integer.parseInt(numLogId));
        // The loader's log and bad files take the backup's name under loadLogFileDir, and the
        // substring keeps the leading slash: "/b/w1_2_x.txt" gives loadLogFileDir + "/w1_2_x.log"
        // and ".bad". The argument string is then formatted with controlWhite and the new data
        // file.
        if (nums > 0) {
            String logFile = backupFilePath.replaceAll("\\\\", "/");
            logFile = loadLogFileDir + logFile.substring(logFile.lastIndexOf("/"));
            logFile = logFile.replace(".txt", ".log");
            String badFile = logFile.replace(".log", ".bad");
            String comandArgTmp;
            comandArgTmp = comandArg + " log=" + logFile;
            comandArgTmp = comandArgTmp + " bad=" + badFile;
            SqlLoader sl = new SqlLoader(commandFile, StringFormat.format(comandArgTmp, controlWhite, newFile));
            //添加日志文件，错误文件参数，并执行sqlload批量导入
            sl.DataImport();
        } else {
            //设置文件状态为失败
            tlLogBWList.setNumstate(1);
        }

        //设置文件中非空行数
        tlLogBWList.setNumtotalnum(nums);
        update(tlLogBWList);
    }

    /**
     * Type "0" selects errorDir and any other type selects backupDir. The copy goes to
     * <dir><yyyy-MM-dd>/<fileName> in the JVM default file encoding, and that path is returned.
     */
    private String backupFile(String filePath, String type, String fileName) {
        FileOperate fo = new FileOperate();
        String _tempFilePath = backupDir;
        if (type.equals("0")) {
            _tempFilePath = errorDir;
        }
        _tempFilePath = _tempFilePath + DateFormat.dateFormat(new Date(), "yyyy-MM-dd") + File.separator + fileName;
        _tempFilePath = _tempFilePath.replace("\\", "/").replace("\\\\", "/");
        fo.copyFile(filePath, _tempFilePath, System.getProperty("file.encoding"));
        return _tempFilePath;
    }
}
