/*
 * Servlet handler that adds or removes phone numbers on channel blacklists and reads back the logs
 * of those operations. main picks a branch from the "flag" request parameter. The branches either
 * page through or export log details, or turn a typed mobile list, an uploaded file or a file
 * already on the shared server directory into a TlLogBwlist record plus one relation row per
 * channel ID. Every record starts from getModel and is saved before its numlogid is handed to
 * insertLogByGwIds, which writes the per-channel rows.
 */
package com.altaza.business.blf.blackwhitelist;

import com.altaza.business.blf.common.BaseHttpServletByLogin;
import com.altaza.business.ibll.blackwhitelist.ISvcBlackListBLL;
import com.altaza.business.ibll.log.ITlLogBwlistBLL;
import com.altaza.business.model.log.TlLogBwlist;
import com.altaza.common.common.model.Page;
import com.altaza.common.common.util.ConfigHelper;
import com.altaza.common.common.util.FileOperate;
import com.altaza.common.common.util.JsonBuilder;
import com.altaza.common.common.util.NumberFormatUtil;
import com.altaza.common.common.util.StringFormatOracle;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 手机黑名单添加、查询删除接口
 */
public class SvcBlackListSev extends BaseHttpServletByLogin {
    private static final long serialVersionUID = -5298344334953688467L;

    static final Logger logger = LoggerFactory.getLogger(SvcBlackListSev.class);

    /**
     * Both business objects are fetched from the inherited ctx container when each servlet
     * instance is built, so later branches assume these bean names resolve.
     */
    ISvcBlackListBLL blackWhiteListBLL = (ISvcBlackListBLL) ctx.getBean("SvcBlackListBLL");
    ITlLogBwlistBLL tlLogBwlistBLL = (ITlLogBwlistBLL) ctx.getBean("TlLogBwlistBLL");

    /**
     * Read and parsed once per instance; a non-numeric config value makes Integer.parseInt throw
     * while the servlet is being built. getModel copies it into every new log record as the
     * default numsvcid.
     */
    private Integer defaultSrvId = Integer.parseInt(ConfigHelper.getValueByArgs("11", "0", "svrID"));

    /**
     * Base directory that later branches join to file names by plain string concatenation, so it
     * needs a trailing separator for the joined paths to fall inside it. For example, "/share/up"
     * + "42" + "a.txt" yields "/share/up42a.txt", which isInsideDir rejects.
     */
    private String shareBlackListUpDir = ConfigHelper.getValueByArgs("11", "shareblacklist",
            "BlackListUpDir");

    @Override
    public void main() throws Exception {
        // The first branch compares the flag untrimmed, while every later branch trims it first.
        // An unknown flag only writes an error log and sends no output.
        String flag = getInPut("flag", false);
        if (flag.equalsIgnoreCase("selectlog")) {
            try {
                // 分页信息
                Long lngPageSize = Long.parseLong(getInPut("limit", true));
                Long lngPageIndex = Long.parseLong(getInPut("start", true));
                String datCreattimeStart = this.getInPut("datcreattimestart", false);
                String datCreattimeEnd = this.getInPut("datcreattimeend", false);
                String numgwid = this.getInPut("numgwid", true);
                // The channel filter is optional, so null becomes an empty string before the
                // query.
                if (numgwid == null) {
                    numgwid = "";
                }
                String numTypeId = this.getInPut("numtypeid", false);
                Page page = blackWhiteListBLL.QueryBWListLog(lngPageIndex, lngPageSize, datCreattimeStart, datCreattimeEnd, numgwid, numTypeId);
                doOutPut(JsonBuilder.genFromPage(page));
            } catch (Exception ex) {
                logger.error(ex.toString(), ex);
                doOutPut(JsonBuilder.genFailure(flag + " failure "));
            }
        } else if (flag.trim().equalsIgnoreCase("selectdesc")) {
            try {
                // Exports the mobile detail of one log record as an .xls file rather than JSON.
                // Any failure is only logged, so the client gets no response body.
                int id = this.getInPutInt("id", false);
                int successtype = this.getInPutInt("successtype", false);
                logger.debug(id + " : " + successtype);
                // 黑白名单类型
                TlLogBwlist tlLogBwList = (TlLogBwlist) tlLogBwlistBLL.queryByID(TlLogBwlist.class, id);
                // List type 6 and 7 pick the add or exit channel-blacklist label. Any other type
                // leaves the label empty, and the file name then starts with the status part only.
                int listType = tlLogBwList.getNumlisttype();
                String type = "";
                switch (listType) {
                    case 6:
                        type = "添加_通道黑名单";
                        break;
                    case 7:
                        type = "退出_通道黑名单";
                        break;
                    default:
                        break;
                }

                // successtype -1, 0 and 1 pick the total, failed or succeeded label and are also
                // passed to QueryBWListLogDetail. Any other value still queries but gets a generic
                // label.
                switch (successtype) {
                    case -1:
                        type += "总数列表_";
                        break;
                    case 0:
                        type += "失败数列表_";
                        break;
                    case 1:
                        type += "成功数列表_";
                        break;
                    default:
                        type += "列表_";
                        break;
                }

                List list = blackWhiteListBLL.QueryBWListLogDetail(id, successtype);

                String[] headnames = new String[]{"手机号码", "处理状态"};
                String[] headids = new String[]{"VC2MOBILE", "VC2STATE"};
                // The file name is the type label, the status label and today's date as yyyyMMdd,
                // plus ".xls". Each row supplies the VC2MOBILE and VC2STATE columns.
                exportExcel(headnames, headids, list, type + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".xls");
            } catch (Exception ex) {
                logger.error(ex.toString(), ex);
            }
        } else if (flag.trim().equalsIgnoreCase("insertbylist")) {
            try {
                // 手机名单模式
                String mode = "2";
                // Mode "2" marks an add. saveUpoadMobiles catches its own exceptions and returns
                // false, so this branch's catch runs only for failures such as an unparsable
                // blacktype.
                int blackType = this.getInPutInt("blacktype", false);
                String numgwIdStrs = this.getInPut("numgwid", false);
                boolean result = saveUpoadMobiles(blackType, mode, numgwIdStrs);

                // On a false result only the failure JSON is sent. The failure operation log
                // written by the catch below is skipped here.
                if (!result) {
                    doOutPut(JsonBuilder.genFailure("blacklist add failure"));
                } else {
                    // 成功ID 控制台申请名单 增加日志
                    loggerSave("18", true, "");
                    doOutPut(JsonBuilder.genSuccess("blacklist add success"));
                }
            } catch (Exception ex) {
                logger.error(ex.toString(), ex);
                // 失败ID
                loggerSave("18", false, "");
                doOutPut(JsonBuilder.genFailure("blacklist add failure " + ex.toString()));
            }
        } else if (flag.trim().equalsIgnoreCase("deletebylist")) {
            try {
                // 删除名单模式
                String mode = "3";
                // 获取黑白名单类型
                int type = this.getInPutInt("blacktype", false);
                // 获取通道
                String numgwIdStrs = this.getInPut("numgwid", false);

                // Mode "3" marks an exit, using the same typed-list path as the add branch.
                boolean result = saveUpoadMobiles(type, mode, numgwIdStrs);

                if (!result) {
                    doOutPut(JsonBuilder.genFailure("blacklist add failure"));
                } else {
                    // 成功ID 控制台申请名单 增加日志
                    loggerSave("18", true, "");
                    doOutPut(JsonBuilder.genSuccess("blacklist add success"));
                }
            } catch (Exception ex) {
                logger.error(ex.toString(), ex);
                doOutPut(JsonBuilder.genFailure("blacklist  delete failure " + ex.toString()));
            }
        } else if (flag.trim().equalsIgnoreCase("insertbyfile")) {
            try {
                // 手机名单模式
                String mode = "2";
                // 获取黑白名单类型
                int blackType = this.getInPutInt("blacktype", false);
                // 获取通道
                String numgwIdStrs = this.getInPut("numgwid", false);
                // saveUploadFile signals success with an empty string. Any other return value is
                // an error text that is sent to the client unchanged.
                String result = saveUploadFile(blackType, mode, numgwIdStrs);
                if (result.equals("")) {
                    // 成功ID 控制台申请名单 增加日志
                    super.loggerSave("18", true, "");
                    doOutPut(JsonBuilder.genSuccess("blacklist upload success"));
                } else {
                    doOutPut(JsonBuilder.genFailure(result));
                }
            } catch (Exception ex) {
                logger.error(ex.toString(), ex);
                // 失败ID
                super.loggerSave("18", false, "");
                doOutPut(JsonBuilder.genFailure("blacklist upload failure " + ex.toString()));
            }
        } else if (flag.trim().equalsIgnoreCase("deletebyfile")) {
            try {
                // 管理为退出模式
                String mode = "3";
                int blackType = this.getInPutInt("blacktype", false);
                String numgwId = this.getInPut("numgwid", false);
                // Same upload path as insertbyfile but with mode "3". The console operation is
                // logged through loggerDelete instead of loggerSave.
                String result = saveUploadFile(blackType, mode, numgwId);

                if (result.equals("")) {
                    // Only the success path and the exception path write this log. A non-empty
                    // error text returned by saveUploadFile skips it.
                    loggerDelete("18", true, "");
                    doOutPut(JsonBuilder.genSuccess("blacklist exit success"));
                } else {
                    doOutPut(JsonBuilder.genFailure(result));
                }
            } catch (Exception ex) {
                logger.error(ex.toString(), ex);
                loggerDelete("18", false, "");
                doOutPut(JsonBuilder.genFailure("blacklist exit failure " + ex.toString()));
            }
        } else if (flag.trim().equalsIgnoreCase("querygwsuccnumbylogid")) {
            // 根据LOGID 查询通道 黑名单日志
            String logId = this.getInPut("numlogid", false);
            // 分页信息
            Long lngPageSize = Long.parseLong(this.getInPut("limit", true));
            // This branch has no try block, so a bad limit or start value propagates out of main
            // instead of producing a failure JSON.
            Long lngPageIndex = Long.parseLong(this.getInPut("start", true));
            // 根据条件查询
            doOutPut(JsonBuilder.genFromPage(blackWhiteListBLL.QueryBWListLogGw(lngPageIndex, lngPageSize, logId)));
        } else if (flag.trim().equalsIgnoreCase("selectgwdesc")) {
            try {
                int id = this.getInPutInt("id", false);
                int successtype = this.getInPutInt("successtype", false);
                String vc2Str = "";
                logger.debug(id + " : " + successtype);
                // 黑白名单类型
                TlLogBwlist tlLogBwList = (TlLogBwlist) tlLogBwlistBLL.queryByID(TlLogBwlist.class, id);
                int listType = tlLogBwList.getNumlisttype();
                String type = "";
                switch (listType) {
                    case 6:
                        type = "添加_通道黑名单";
                        break;
                    case 7:
                        type = "退出_通道黑名单";
                        break;
                    default:
                        break;
                }

                switch (successtype) {
                    case -1:
                        type += "总数列表_";
                        break;
                    case 0:
                        type += "失败数列表_";
                        // For the channel detail, successtype becomes a filter clause on
                        // VC2STATUS: 0 selects rows not equal to '999' and 1 selects rows equal to
                        // it. Any other value sends an empty filter.
                        vc2Str = "VC2STATUS  <> '999'";
                        break;
                    case 1:
                        type += "成功数列表_";
                        vc2Str = "VC2STATUS = '999'";
                        break;
                    default:
                        type += "列表_";
                        break;
                }
                String numgwid = this.getInPut("numgwid", false);

                // The log's creation day, formatted as yyyy-MM-dd, is passed to the detail query
                // together with the log id and the channel.
                Date createDate = tlLogBwList.getDatcreattime();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                List list = blackWhiteListBLL.QueryBWListLogGwDetail(Integer.valueOf(id).toString(), numgwid, sdf.format(createDate), vc2Str);

                String[] headnames = new String[]{"手机号码", "处理状态"};
                String[] headids = new String[]{"VC2MOBILE", "VC2STATE"};
                exportExcel(headnames, headids, list, type + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".xls");
            } catch (Exception ex) {
                logger.error(ex.toString(), ex);
            }
        } else {
            logger.error(flag + " not exist !!");
        }
    }

    /**
     * 保存前端添加或退出手机
     *
     * @param type    黑白名单类
     * @param mode    模式
     * @param numgwId 通道
     * @throws Exception
     */
    private boolean saveUpoadMobiles(int type, String mode, String numgwId) throws Exception {
        // Writes the typed mobile list to a file under the shared directory and records the
        // operation. Any exception, including a failed save or an unparsable channel ID, is logged
        // and turned into false.
        try {
            // 手机号码组
            String mobileList = this.getInPut("mobilelist", false);
            String fileName = blackWhiteListBLL.SaveFileByMobileList(mobileList, 0, shareBlackListUpDir, type);

            // 保存日志
            TlLogBwlist logBWList = getModel();
            logBWList.setVc2filename(fileName);
            logBWList.setNumlisttype(type);
            logBWList.setVc2remark(this.getInPut("remarklist", false));
            // With "3,5" the array has two entries, so numsvcid becomes -1 and two relation rows
            // are written. With "3" numsvcid becomes 3. An empty string splits to [""], and
            // parseInt("") throws. "," splits to an empty array, which gives -1 and no relation
            // rows.
            String[] numgwIdArr = numgwId.split(",");
            logBWList.setVc2mode(mode);
            if (numgwIdArr.length != 1) {
                logBWList.setNumsvcid(-1);
            } else {
                logBWList.setNumsvcid(Integer.parseInt(numgwIdArr[0]));
            }
            logBWList.setVc2backuppath(fileName);
            logBWList.setDatmodifytime(new Date());
            // The record is saved before getNumlogid is read, so the relation rows written next
            // use this record's id as their key.
            tlLogBwlistBLL.save(logBWList);
            //保存关系信息
            insertLogByGwIds(logBWList.getNumlogid().toString(), numgwIdArr);
            return true;
        } catch (Exception ex) {
            logger.error(ex.toString(), ex);
            return false;
        }
    }

    /**
     * 保存上传文件到指定黑白名单文件夹
     *
     * @param blackType 黑白名单类型ID
     * @param mode      黑白名单（添加、退出）
     * @param numgwIds  通道IDS
     * @throws Exception
     */
    private String saveUploadFile(int blackType, String mode, String numgwIds) throws Exception {
        try {

            // A missing or empty parameter defaults to "0", the browser-upload path. "1" copies a
            // file already on the server, and any other value returns the error text.
            String fileByService = getInPut("filebyservice", true);
            if (fileByService == null || fileByService.equals("")) {
                fileByService = "0";
            }

            // The same split rules as in saveUpoadMobiles decide numsvcid and the relation rows
            // for both upload paths.
            String[] numgwId = numgwIds.split(",");
            // 通过服务器上传
            if (fileByService.equals("1")) {
                //保存服务器文件名称
                String vc2LoadFileName = this.getInPut("vc2loadfilename", false);
                //组合共享文件路径
                String path = shareBlackListUpDir + this.GetUserIdByCurrentUser() + vc2LoadFileName;
                //替换"\"
                path = path.replace("\\:", ":").replaceAll("\\\\", "/").replace("\\", "/");
                if (!isInsideDir(shareBlackListUpDir, path)) {
                    logger.error("文件路径不正确: " + vc2LoadFileName);
                    return "异常";
                }

                //服务器存放文件名称（格式为名单类型_0_发起时间_0_随机数）
                String fileName = StringFormatOracle.format("{0}_{1}_{2}_{3}_{4}.txt",
                        new Object[]{blackType, "0",
                        new SimpleDateFormat("yyyyMMddhhmmss").format(new Date()), 0, NumberFormatUtil.getRandom(4)});
                // 保存日志
                TlLogBwlist logBWList = getModel();
                // The stored file name is list type, "0", a yyyyMMddhhmmss timestamp, 0 and a
                // 4-character random part joined by underscores. In this path no remark or backup
                // path is set.
                logBWList.setVc2filename(fileName);
                logBWList.setNumlisttype(blackType);
                if (numgwId.length != 1) {
                    logBWList.setNumsvcid(-1);
                } else {
                    logBWList.setNumsvcid(Integer.parseInt(numgwId[0]));
                }
                // 文件模式
                logBWList.setVc2mode(mode);
                logBWList.setDatmodifytime(new Date());
                tlLogBwlistBLL.save(logBWList);
                insertLogByGwIds(logBWList.getNumlogid().toString(), numgwId);

                //文件存放地址
                String saveFilePath = shareBlackListUpDir + fileName;
                //替换文件地址
                saveFilePath = saveFilePath.replace("\\:", ":").replaceAll("\\\\", "/").replace("\\", "/");

                // The log and relation rows are already saved before the copy, so a failed copy
                // leaves them in place while the caught exception returns the error text.
                FileOperate fo = new FileOperate();
                fo.copyFile(path, saveFilePath);

                logger.debug(saveFilePath);
                return "";
            } else if (fileByService.equals("0")) {
                String mobileFile = this.getInPutFile("mobilefile");
                File file = new File(mobileFile);
                // A missing upload or an empty file returns the "no mobile numbers" message before
                // any record is written.
                if (mobileFile != null && file.length() != 0) {
                    // The limit is 4 * 1024 * 1024 = 4194304 bytes, and a file of exactly that
                    // size is already rejected.
                    if (file.length() >= 1024 * 1024 * 4) {
                        logger.error("文件大小超过4M");
                        return "文件大小超过4M";
                    }

                    BufferedReader inStream = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                    //判断手机号码
                    String s;
                    // Each line must consist of digits only. The first line that does not returns
                    // the invalid-number message. Empty lines pass, because isNumeric accepts an
                    // empty string.
                    while ((s = inStream.readLine()) != null) {
                        //判断是否为数字
                        if (isNumeric(s)) {
                            continue;
                        } else {
                            return "手机号不正确";
                        }
                    }
                } else {
                    return "手机号码为空";
                }
                // The file is handed to the business layer only after every line has passed the
                // digit check. The returned name is stored as both the file name and the backup
                // path.
                String fileName = blackWhiteListBLL.SaveFileByUploadFile(0, shareBlackListUpDir, blackType, mobileFile);

                // 保存日志
                TlLogBwlist logBWList = getModel();
                logBWList.setVc2filename(fileName);
                logBWList.setNumlisttype(blackType);
                logBWList.setVc2remark(this.getInPut("remark", false));
                logBWList.setVc2mode(mode);
                if (numgwId.length != 1) {
                    logBWList.setNumsvcid(-1);
                } else {
                    logBWList.setNumsvcid(Integer.parseInt(numgwId[0]));
                }
                logBWList.setVc2backuppath(fileName);
                logBWList.setDatmodifytime(new Date());
                tlLogBwlistBLL.save(logBWList);
                //保存关系信息
                insertLogByGwIds(logBWList.getNumlogid().toString(), numgwId);
                return "";
            } else {
                return "异常";
            }
        } catch (Exception ex) {
            logger.error(ex.toString(), ex);
            return "异常";
        }
    }

    /**
     * Both paths are resolved canonically, so ".." segments and links are collapsed before the
     * comparison. Path.startsWith compares whole name components, so base /share/up accepts
     * /share/up/7/a.txt and rejects /share/upload/a.txt and /share/up/../etc. The base directory
     * itself is also rejected.
     */
    private static boolean isInsideDir(String baseDir, String path) throws IOException {
        File base = new File(baseDir).getCanonicalFile();
        File target = new File(path).getCanonicalFile();
        return !target.equals(base) && target.toPath().startsWith(base.toPath());
    }

    /**
     * Builds a fresh log record with both timestamps set to now, the caller's department and user,
     * and defaultSrvId as numsvcid. Callers then override numsvcid from the channel list and add
     * the mode, type and file fields.
     */
    private TlLogBwlist getModel() {
        // 保存日志
        TlLogBwlist logBWList = new TlLogBwlist();
        logBWList.setDatcreattime(new Date());
        logBWList.setDatmodifytime(new Date());
        logBWList.setNumdepartid(this.GetDepartID());
        logBWList.setNumsrc(1);
        logBWList.setNumstate(2);
        logBWList.setNumsvcid(defaultSrvId);
        logBWList.setNumuserid(this.GetUserID());

        return logBWList;
    }

    /**
     * 判断字符串是否为数字
     */
    public static boolean isNumeric(String str) {
        // The * quantifier means an empty string also matches. The pattern is compiled again on
        // every call.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    public void insertLogByGwIds(String logId, String[] gwIds) throws Exception {
        // An empty array writes no relation rows. Otherwise one insertToLogGw call is made per
        // channel ID, with duplicate IDs inserted once each.
        if (gwIds.length > 0) {
            for (String gwId : gwIds) {
                tlLogBwlistBLL.insertToLogGw(logId, gwId);
            }
        }
    }
}
