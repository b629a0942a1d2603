/*
 * Pushes local black-list .txt files to one or more FTP servers listed in configuration. start
 * scans the local folder, deletes files that are neither non-empty .txt nor .tmp, and hands each
 * remaining .txt file to ftpUpload. For every configured target, ftpUpload first calls
 * deleteExitTmp. That call removes a leftover remote .tmp file and reports whether a copy already
 * sits in the remote backupfiles folder, and only when none does is the file uploaded. The local
 * file is copied to a dated backup folder once per target and is deleted only when no target
 * failed.
 */
package com.altaza.business.bll.task;

import com.altaza.business.ibll.task.IShareBlackListFTPBLL;
import com.altaza.common.base.BaseBLL;
import com.altaza.common.common.util.ConfigHelper;
import com.altaza.common.common.util.FileOperate;
import com.altaza.common.common.util.FtpClient;
import com.altaza.common.common.util.UploadStatus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShareBlackListFTPBLL extends BaseBLL implements IShareBlackListFTPBLL {

    final static Logger logger = LoggerFactory.getLogger(ShareBlackListFTPBLL.class);
    /**
     * Kept so that ftpUpload can read the per-target settings under the same id.
     */
    private String id;
    //ftp本地路径，备份路径，错误路径
    private String localFtpPath, errorDir, backPathDir;

    @Override
    public void init(String id) throws Exception {
        this.id = id;
        try {
            localFtpPath = ConfigHelper.getValueByArgs(id, null, "blackListFtpDir");
            backPathDir = ConfigHelper.getValueByArgs(id, null, "backPathDir");
            errorDir = ConfigHelper.getValueByArgs(id, null, "errorDir");
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
        }
    }

    @Override
    public void start() throws Exception {
        try {
            //黑名单文件路径
            File ftpLogFileDir = new File(localFtpPath);
            File[] bwftpLogFiles = ftpLogFileDir.listFiles();
            for (File ftpLogFile : bwftpLogFiles) {
                String fileName = ftpLogFile.getName();
                // A non-empty .txt file goes on to upload and a .tmp file is left alone. Every
                // other file is deleted, including an empty .txt.
                if (!(fileName.toLowerCase().endsWith(".txt") && ftpLogFile.length() != 0)) {
                    if (!fileName.toLowerCase().endsWith(".tmp")) {
                        ftpLogFile.delete();
                    }
                    continue;
                }

                try {
                    String localPath = ftpLogFile.getPath().replace("\\\\", "/").replace("\\", "/");
                    ftpUpload(localPath, fileName, ftpLogFile);
                } catch (Exception ex) {
                    // The rethrow reaches the outer catch, which logs the error and stops the
                    // scan, so later files wait for the next run.
                    throw ex;
                }
            }
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * ftpCountDir holds comma-separated target numbers. With "1,2" the loop reads hostnameDir1,
     * ftpPortDir1 and the other keys ending in 1, then the same keys ending in 2.
     */
    private void ftpUpload(String local, String remoteFileName, File ftpLogFile) throws Exception {
        //共享黑名单ftp文件
        String ftpCount = ConfigHelper.getValueByArgs(id, null, "ftpCountDir");
        FtpClient ftpClient = new FtpClient();
        UploadStatus us = null;
        String[] count = ftpCount.split(",");
        String name = ftpLogFile.getName().substring(0, ftpLogFile.getName().lastIndexOf("."));
        String[] fileNamePart = name.split("_");
        // The log id used in messages is the third underscore part of the name without its
        // extension, or the whole name when there are fewer parts: "a_b_17_c.txt" gives "17".
        String logId = fileNamePart.length > 2 ? fileNamePart[2] : name;
        // begin is taken once, so each logged time is the total since the first target started.
        long begin = System.currentTimeMillis();
        boolean checkError = true;
        for (String num : count) {
            try {
                Integer i = Integer.parseInt(num);
                //Hostname
                String hostname = ConfigHelper.getValueByArgs(id, null, "hostnameDir" + i);
                //FTP端口
                Integer port = Integer.parseInt(ConfigHelper.getValueByArgs(id, null, "ftpPortDir" + i));
                //FTP用户名
                String username = ConfigHelper.getValueByArgs(id, null, "ftpUsernameDir" + i);
                //FTP密码
                String password = ConfigHelper.getValueByArgs(id, null, "ftpPasswordDir" + i);
                //FTP路径
                String ftpFiles = ConfigHelper.getValueByArgs(id, null, "ShareBlackFtpFileUrl" + i);
                String ftpPath = ftpFiles + remoteFileName;
                //步骤1：ftp判断是否有.tmp文件存在
                boolean check = deleteExitTmp(hostname, port, username, password, ftpPath + ".tmp", remoteFileName);
                // When deleteExitTmp finds a backup copy at this target, the upload is skipped for
                // it.
                if (check) {
                    //连接Ftp
                    ftpClient.connect(hostname, port, username, password);
                    //上传
                    us = ftpClient.upload(local, ftpPath);
                }
                long end = System.currentTimeMillis();
                if (us != null) {
                    // Only the listed failure statuses clear checkError; any other non-null status
                    // is logged as a success.
                    if (us.toString().equals("UPLOAD_FROM_BREAK_FAILED") || us.toString().equals("UPLOAD_NEW_FILE_FAILED")
                            || us.toString().equals("UPLOAD_FROM_BREAK_FAILED")) {
                        logger.debug("共享黑名单FTP上传logId为" + logId + "处理异常" + us.toString() + "，处理总计时间：" + (end - begin));
                        checkError = false;
                    } else {
                        logger.debug("共享黑名单FTP上传logId为" + logId + "处理成功，处理总计时间：" + (end - begin));
                    }
                }
                // The backup is made after each target, and the local file is deleted only after
                // all targets have been tried.
                backupFile(ftpLogFile.getPath(), "1");
            } catch (Exception e) {
                // A failure at one target, such as a non-numeric port or a connection error, keeps
                // the local file, but the remaining targets are still tried.
                checkError = false;
                logger.debug(e.getMessage());
            }
        }
        //上传未出错则删除本地文件
        if (checkError) {
            ftpLogFile.delete();
        }
    }

    /**
     * Type "0" would choose errorDir, but this class only passes "1". The copy goes to
     * <dir><yyyy-MM-dd>/<name from getFiedName> in the default file encoding.
     */
    private String backupFile(String filePath, String type) throws Exception {
        FileOperate fo = new FileOperate();
        String dir = backPathDir;
        if ("0".equals(type)) {
            dir = errorDir;
        }
        SimpleDateFormat dateFm = new SimpleDateFormat("yyyy-MM-dd");
        String backPath = dir + dateFm.format(new Date()) + File.separator + fo.getFiedName(filePath);
        backPath = backPath.replace("\\\\", "/").replace("\\", "/");
        fo.copyFile(filePath, backPath, System.getProperty("file.encoding"));
        return backPath;
    }

    /**
     * 查询ftp对应的目录接口.tmp文件是否存在
     *
     * @param hostname       主机IP
     * @param port           ftp端口
     * @param username       ftp用户名
     * @param password       ftp密码
     * @param remotePath     ftp执行路径
     * @param remoteFileName 远程ftp文件名
     * @return check
     */
    private boolean deleteExitTmp(String hostname, int port, String username, String password, String remotePath, String remoteFileName) {
        // Returns true (upload) unless a file named remoteFileName is found in backupfiles; a
        // failed connect or login, or any exception, leaves it true. Each path is listed as given
        // and then under /home/<username>, and a match needs exactly one entry. For remotePath
        // "/in/a.txt.tmp" and remoteFileName "a.txt", the backup checked is
        // "/in/backupfiles/a.txt".
        boolean check = true;
        FTPClient client = new FTPClient();
        try {
            client.connect(hostname, port);
            client.setControlEncoding("GBK");
            //如果username 是以非root用户登陆ftp，ftp文件上传路径需要以/home/username+进行拼接，中文乱码问题使用iso-8859-1进行编码设置
            String title = "/home/" + username;
            if (FTPReply.isPositiveCompletion(client.getReplyCode())) {
                if (client.login(username, password)) {
                    client.enterLocalPassiveMode();
                    client.setControlEncoding("GBK");
                    FTPFile[] files = client.listFiles(new String(remotePath.getBytes("GBK"), "iso-8859-1"));
                    if (files.length == 1) {
                        client.deleteFile(remotePath);
                    } else {
                        String path = title + remotePath;
                        files = client.listFiles(new String(path.getBytes("GBK"), "iso-8859-1"));
                        if (files.length == 1) {
                            client.deleteFile(remotePath);
                        }
                    }
                    String backPath = remotePath.substring(0, remotePath.lastIndexOf("/") + 1);
                    backPath = backPath + "backupfiles/" + remoteFileName;
                    //查看是否存在备份文件
                    files = client.listFiles(new String(backPath.getBytes("GBK"), "iso-8859-1"));
                    if (files.length == 1) {
                        check = false;
                    } else {
                        backPath = title + backPath;
                        files = client.listFiles(new String(backPath.getBytes("GBK"), "iso-8859-1"));
                        if (files.length == 1) {
                            check = false;
                        }
                    }
                }
            }
            if (client.isConnected()) {
                client.disconnect();
            }
        } catch (Exception e) {
            logger.debug(e.getMessage());
        }
        return check;
    }
}
