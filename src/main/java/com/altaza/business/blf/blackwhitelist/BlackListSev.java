/*
 * Serves black/white list requests by dispatching on the flag parameter: it pages through
 * list-operation logs, exports one log's per-number detail as an Excel file, or adds and removes
 * blacklist numbers from a posted list, an uploaded file or a file already on the server. Each add
 * or remove branch passes the numbers to the business layer or copies a file into the configured
 * upload directory, and saves a TlLogBwlist row built by getModel. That row's mode is "2" for adds
 * and "3" for removes. The service id and upload directory are read from configuration once per
 * instance and shared by all branches.
 */
package com.altaza.business.blf.blackwhitelist;

import com.altaza.business.blf.common.BaseHttpServletByLogin;
import com.altaza.business.ibll.blackwhitelist.IBlackWhiteListBLL;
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
 * WEB层处理类
 *
 */
public class BlackListSev extends BaseHttpServletByLogin {
	private static final long serialVersionUID = -5298344334953688467L;
	static final Logger logger = LoggerFactory.getLogger(BlackListSev.class);

	/**
	 * Both business beans are looked up by name from the base class's ctx when the servlet
	 * instance is constructed.
	 */
	IBlackWhiteListBLL blackWhiteListBLL = (IBlackWhiteListBLL) ctx
			.getBean("BlackWhiteListBLL");

	ITlLogBwlistBLL tlLogBwlistBLL = (ITlLogBwlistBLL) ctx
			.getBean("TlLogBwlistBLL");

	/**
	 * Parsed when the instance is constructed, so a non-integer config value makes construction
	 * fail. It is the fallback service id for log queries and is stamped on every saved log row.
	 */
	private Integer defaultSrvId = Integer.parseInt(ConfigHelper
			.getValueByArgs("11", "0", "svrID"));

	/**
	 * 黑白名单上传磁盘路径(要以File.separator结尾)
	 **/
	private String bwListUpDir = ConfigHelper.getValueByArgs("11", "bwlist",
	 "BWListUpDir");

	/**
	 * 主函数
	 *
	 * @throws Exception
	 */
	@Override
	public void main() throws Exception {

		String flagString = getInPut("flag", false);

		// This is the only branch that compares the flag without trimming it, so surrounding
		// spaces make "selectlog" fall through to the final else.
		if (flagString.equalsIgnoreCase("selectlog")) {
			try {
				// A missing or non-numeric start or limit throws here, and the catch answers with
				// "selectlog failure".
				Integer limit = Integer.parseInt(getInPut("limit", true));
				Integer start = Integer.parseInt(getInPut("start", true));

				String datCreattimeStart = getInPut("datcreattimestart", false);
				String datCreattimeEnd = getInPut("datcreattimeend", false);

				String numSvcId = getInPut("numsvcid", true);
				// An empty service id falls back to defaultSrvId, and a null user name becomes "",
				// so the query always receives non-null values for both.
				if (numSvcId == null || numSvcId.equals("")) {
					numSvcId = defaultSrvId.toString();
				}

				String vc2UserName = getInPut("vc2username", true);
				if (vc2UserName == null) {
					vc2UserName = "";
				}

				String numTypeId = getInPut("numtypeid", false);

				Page page = blackWhiteListBLL.QueryBWListLog(datCreattimeStart,
						datCreattimeEnd, numSvcId, numTypeId, vc2UserName,
						start, limit);
				doOutPut(JsonBuilder.genFromPage(page));

			} catch (Exception ex) {
				logger.error(ex.toString(), ex);
				doOutPut(JsonBuilder.genFailure(flagString + " failure "));
			}
		} else if (flagString.trim().equalsIgnoreCase("selectdesc")) {
			try {

				int id = getInPutInt("id", false);
				int successtype = getInPutInt("successtype", false);

				logger.debug(id + " : " + successtype);

				TlLogBwlist tlLogBwList = (TlLogBwlist) tlLogBwlistBLL
						.queryByID(TlLogBwlist.class, id);

				// The Excel file name is built from the list type and successtype. For example,
				// list type 2 with successtype 0 gives "添加_系统黑名单失败数列表_" followed by today's
				// yyyyMMdd and ".xls".
				int lisType = tlLogBwList.getNumlisttype();

				String type = "";

				switch (lisType) {
				case 0:
					type = "添加_系统白名单";
					break;

				case 1:
					type = "退出_系统白名单";
					break;
				case 2:
					type = "添加_系统黑名单";
					break;

				case 3:
					type = "退出_系统黑名单";
					break;

				case 4:
					type = "增加_彩信黑名单";
					break;
				case 5:
					type = "退出_彩信黑名单";
					break;

				// An unknown list type leaves the prefix empty, so the name starts with the
				// success part.
				default:
					break;
				}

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
				// Any successtype other than -1, 0 or 1 gets the generic "列表_" part.
				default:
					type += "列表_";
					break;
				}

				List list = blackWhiteListBLL.QueryBWListLogDetail(id,
						successtype);

				// Each row's VC2MOBILE and VC2STATE values fill the two header columns in order.
				exportExcel(new String[] { "手机号码", "处理状态" }, new String[] {
						"VC2MOBILE", "VC2STATE" }, list, type
						+ new SimpleDateFormat("yyyyMMdd").format(new Date())
						+ ".xls");

			} catch (Exception ex) {
				// Failures in this branch are only logged and no response is written.
				logger.error(ex.toString(), ex);
			}
		} else if (flagString.trim().equalsIgnoreCase("insertbylist")) {// 数据库添加黑名单
			try {
				String mode = "2";
				int blackType = getInPutInt("blacktype", false);
				// saveUpoadMobiles catches its own errors and returns false, so this catch sees
				// only parameter, audit-log and output errors.
				boolean result = saveUpoadMobiles(blackType, mode);
				if (result) {
					loggerSave("8", true, "");
					doOutPut(JsonBuilder.genSuccess("blacklist add success"));
				} else {
					doOutPut(JsonBuilder.genFailure("blacklist add failure"));
				}
			} catch (Exception ex) {
				logger.error(ex.toString(), ex);
				loggerSave("8", false, "");
				doOutPut(JsonBuilder.genFailure("blacklist add failure "
						+ ex.toString()));
			}
		} else if (flagString.trim().equalsIgnoreCase("deletebylist")) {// 数据库删除黑名单
			try {
				int type = getInPutInt("blacktype", false);
				String mode = "3";
				boolean result = saveUpoadMobiles(type, mode);
				if (result) {

					doOutPut(JsonBuilder.genSuccess("blacklist delete success"));
				} else {

					doOutPut(JsonBuilder
							.genFailure("blacklist  delete failure "));
				}
			} catch (Exception ex) {
				logger.error(ex.toString(), ex);
				doOutPut(JsonBuilder.genFailure("blacklist  delete failure "
						+ ex.toString()));
			}
		} else if (flagString.trim().equalsIgnoreCase("insertbyfile")) {// 文件插入黑名单
			try {
				int blackType = getInPutInt("blacktype", false);
				String mode = "2";
				String result = saveUploadFile(blackType, mode);
				// An empty string means success. Any other string is a message sent to the client
				// as the failure text.
				if (result.equals("")) {
					super.loggerSave("8", true, "");
					doOutPut(JsonBuilder.genSuccess("blacklist upload success"));
				} else {
					doOutPut(JsonBuilder.genFailure(result));
				}
			} catch (Exception ex) {
				logger.error(ex.toString(), ex);
				super.loggerSave("8", false, "");
				doOutPut(JsonBuilder.genFailure("blacklist upload failure "
						+ ex.toString()));
			}
		} else if (flagString.trim().equalsIgnoreCase("deletebyfile")) {// 文件删除黑名单
			try {
				int blackType = getInPutInt("blacktype", false);
				String mode = "3";
				String result = saveUploadFile(blackType, mode);
				if (result.equals("")) {
					// Removal by file audits through loggerDelete, while the add branches use
					// loggerSave.
					loggerDelete("8", true, "");
					doOutPut(JsonBuilder.genSuccess("blacklist exit success"));
				} else {
					doOutPut(JsonBuilder.genFailure(result));
				}
			} catch (Exception ex) {
				logger.error(ex.toString(), ex);
				loggerDelete("8", false, "");
				doOutPut(JsonBuilder.genFailure("blacklist exit failure "
						+ ex.toString()));
			}
		} else {
			logger.error(flagString + " not exist !!");

		}
	}

	/**
	 * 批量添加黑名单
	 *
	 * @param type
	 *            名单类型
	 * @param mode
	 *            模式
	 * @return
	 * @throws Exception
	 */
	private boolean saveUpoadMobiles(int type, String mode) throws Exception {

		// Any exception yields false, so the caller reports a failure without the exception text.
		try {
			String mobileList = getInPut("mobilelist", false);
			String fileName = blackWhiteListBLL.SaveFileByMobileList(
					mobileList, defaultSrvId, bwListUpDir, type);
			// The returned file name is stored as both the file name and the backup path.
			TlLogBwlist logBWList = getModel();
			logBWList.setVc2filename(fileName);
			logBWList.setNumlisttype(type);
			logBWList.setVc2mode(mode);
			logBWList.setVc2backuppath(fileName);
			logBWList.setDatmodifytime(new Date());
			tlLogBwlistBLL.save(logBWList);
			return true;
		} catch (Exception ex) {
			logger.error(ex.toString(), ex);
			return false;
		}

	}

	/**
	 * 文件添加黑名单
	 *
	 * @return (失败原因为空，表示记录成功;反之记录失败)
	 * @throws Exception
	 */
	private String saveUploadFile(int blackType, String mode) throws Exception {
		try {
			// "1" selects a file already on the server under the upload directory. An absent or
			// empty value becomes "0", which reads a multipart upload. Any other value returns
			// "异常".
			String fileByService = getInPut("filebyservice", true);
			if (fileByService == null || fileByService.equals("")) {
				fileByService = "0";
			}
			if (fileByService.equals("1")) {
				String vc2LoadFileName = getInPut("vc2loadfilename", false);
				// No separator is inserted, so the user id and the given name are joined directly
				// to the upload directory.
				String path = bwListUpDir + GetUserIdByCurrentUser()
						+ vc2LoadFileName;
				// Turns "\:" into ":" and every backslash into "/". For example, "D\:\bw\5a.txt"
				// becomes "D:/bw/5a.txt".
				path = path.replace("\\:", ":").replaceAll("\\\\", "/");
				// Rejects names such as "../x" whose canonical path leaves the upload directory.
				if (!isInsideDir(bwListUpDir, path)) {
					logger.error("文件路径不正确: " + vc2LoadFileName);
					return "文件路径不正确";
				}
				String fileName = StringFormatOracle.format(
						"{0}_{1}_{2}_{3}_{4}.txt", new Object[] { blackType, "0",
						new SimpleDateFormat("yyyyMMddhhmmss")
								.format(new Date()), defaultSrvId.toString(),
						NumberFormatUtil.getRandom(4) });

				// The log row is saved before the copy. If the copy throws, the row stays saved
				// and "异常" is returned.
				TlLogBwlist logBWList = getModel();
				logBWList.setVc2filename(fileName);
				logBWList.setNumlisttype(blackType);
				logBWList.setVc2mode(mode);
				logBWList.setDatmodifytime(new Date());
				tlLogBwlistBLL.save(logBWList);
				String saveFilePath = bwListUpDir + fileName;
				saveFilePath = saveFilePath.replace("\\:", ":")
						.replaceAll("\\\\", "/");
				FileOperate fo = new FileOperate();
				fo.copyFile(path, saveFilePath);
				logger.debug(saveFilePath);
				return "";
			} else if (fileByService.equals("0")) {
				// The multipart branch needs a non-empty upload under the size limit whose every
				// line is digits only.
				String mobileFile = getInPutFile("mobilefile"); // 上传手机号码文件路径

				File file = new File(mobileFile);// 上传的文件

				if (mobileFile == null || file.length() == 0) {
					return "手机号码为空";
				}
				// The limit is 4 * 1024 * 1024 = 4194304 bytes, and a file of exactly that size is
				// already rejected.
				if (file.length() >= 1024 * 1024 * 4) {
					logger.error("文件大小超过4M");
					return "文件大小超过4M";
				}

				BufferedReader inStream = new BufferedReader(
						new InputStreamReader(new FileInputStream(file)));
				try {
					String str;
					// The first line that is not all digits ends the method with "手机号不正确". The
					// finally block still closes the reader on that early return.
					while ((str = inStream.readLine()) != null) {

						if (isNumeric(str) == false) {
							return "手机号不正确";
						}
					}
				} finally {
					inStream.close();
				}
				// The number file is handed to the business layer only after every line has passed
				// validation.
				String fileName = blackWhiteListBLL.SaveFileByUploadFile(
						defaultSrvId, bwListUpDir, blackType, mobileFile);
				TlLogBwlist logBWList = getModel();
				logBWList.setVc2filename(fileName);
				logBWList.setNumlisttype(blackType);
				logBWList.setVc2mode(mode);
				logBWList.setVc2backuppath(fileName);
				logBWList.setDatmodifytime(new Date());
				tlLogBwlistBLL.save(logBWList);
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
	 * 判断文件路径是否位于指定目录之下
	 */
	private static boolean isInsideDir(String baseDir, String path)
			throws IOException {
		// A null or empty base directory is treated as the current working directory.
		String base = new File(baseDir == null || baseDir.isEmpty() ? "."
				: baseDir).getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		// The trailing separator stops a sibling such as "/data/bw2/x" from passing for base
		// "/data/bw".
		String prefix = base.endsWith(File.separator) ? base : base
				+ File.separator;
		return target.startsWith(prefix);
	}

	/**
	 * 获取黑白名单对象
	 *
	 * @return
	 */
	private TlLogBwlist getModel() {
		// Fills the fields shared by every log row: current times, department, user, service id,
		// source 1 and state 0. Callers then add the file name, list type and mode.
		TlLogBwlist logBWList = new TlLogBwlist();
		logBWList.setDatcreattime(new Date());
		logBWList.setDatmodifytime(new Date());
		logBWList.setNumdepartid(GetDepartID());
		logBWList.setNumsrc(1);
		logBWList.setNumstate(0);
		logBWList.setNumsvcid(defaultSrvId);
		logBWList.setNumuserid(GetUserID());
		return logBWList;
	}

	/**
	 * 判断输入数据是否为数字
	 *
	 * @param str
	 *            被判断的字符串
	 * @return 字符串中的所有字符都是数字时返回true
	 */
	public static boolean isNumeric(String str) {
		// matches() requires the whole string to fit. "138" and "" return true, while "138a"
		// returns false.
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();// 完全吻合
	}

}
