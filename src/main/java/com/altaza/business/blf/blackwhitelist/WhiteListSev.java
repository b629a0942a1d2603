/*
 * Servlet handling whitelist requests after login, chosen by the "flag" parameter: it pages the
 * list-change log, exports one log entry's detail rows as an Excel file, and accepts numbers to
 * add to or remove from the whitelist, either typed as a list or sent as a file. The list and file
 * paths hand the numbers to the black/white-list BLL, which writes a file under the configured
 * upload directory. Each of them then saves a TlLogBwlist row built by getModel. List type 0 adds
 * and 1 removes, matching the labels used by the detail export.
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
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 白名单
 * 
 * 
 */
public class WhiteListSev extends BaseHttpServletByLogin {

	private static final long serialVersionUID = 735607673875749574L;

	static final Logger logger = LoggerFactory.getLogger(WhiteListSev.class);

	/**
	 * Parsed once when the class loads; a configured value that is not an integer makes
	 * Integer.parseInt throw, so the class fails to initialise.
	 */
	private static final Integer defaultSrvId = Integer.parseInt(ConfigHelper
			.getValueByArgs("11", "0", "svrID"));

	private static final String bwListUpDir = ConfigHelper.getValueByArgs("11",
			"bwlist", "BWListUpDir");

	/**
	 * Both BLL beans are looked up from the inherited context when each servlet instance is built.
	 */
	IBlackWhiteListBLL blackWhiteListBLL = (IBlackWhiteListBLL) ctx
			.getBean("BlackWhiteListBLL");

	ITlLogBwlistBLL tlLogBwlistBLL = (ITlLogBwlistBLL) ctx
			.getBean("TlLogBwlistBLL");

	@Override
	public void main() throws Exception {
		String flagString = getInPut("flag", false);
		// Each branch writes its own response; an unknown flag is only logged and nothing is
		// written out.
		if (flagString.equals("selectlog")) {
			try {
				// 获取参数
				int start = getInPutInt("start", false);
				int limit = getInPutInt("limit", false);
				String numTypeId = getInPut("numtypeid", false);
				String datCreattimeStart = getInPut("datcreattimestart", false);
				String datCreattimeEnd = getInPut("datcreattimeend", false);
				String numSvcId = getInPut("numsvcid", true);
				// A blank or absent service id falls back to the configured default, and a null
				// user name becomes an empty string, so the query always gets non-null filters.
				if (numSvcId == null || numSvcId.equals("")) {
					numSvcId = defaultSrvId.toString();
				}
				String vc2UserName = getInPut("vc2username", true);
				if (vc2UserName == null) {
					vc2UserName = "";
				}
				Page page = blackWhiteListBLL.QueryBWListLog(datCreattimeStart,
						datCreattimeEnd, numSvcId, numTypeId, vc2UserName,
						start, limit);
				doOutPut(JsonBuilder.genFromPage(page));
			} catch (Exception ex) {
				logger.error(ex.toString(), ex);
				doOutPut(JsonBuilder.genFailure(flagString + " failure "));
			}
		} else if (flagString.equals("selectdesc")) {
			// This branch has no catch, so a failed lookup or export escapes from main to the
			// caller.
			int id = getInPutInt("id", false);
			int successtype = getInPutInt("successtype", false);
			logger.debug(id + " : " + successtype);
			TlLogBwlist tlLogBwList = (TlLogBwlist) tlLogBwlistBLL
					.queryByID(TlLogBwlist.class, id);
			int listType = tlLogBwList.getNumlisttype();
			String type = "";
			// Maps the stored list type to the first part of the file name; a value outside 0–5
			// leaves it empty.
			switch (listType) {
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
			default:
				break;
			}
			// Adds which rows are exported: -1 gives the total list, 0 the failures, 1 the
			// successes, and anything else a generic list.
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
			// The file name is the label followed by the yyyyMMdd date, e.g. list type 0 with
			// successtype 1 gives "添加_系统白名单成功数列表_" plus the date and ".xls".
			exportExcel(new String[] { "手机号码", "处理状态" }, new String[] {
					"VC2MOBILE", "VC2STATE" }, list, type
					+ new SimpleDateFormat("yyyyMMdd").format(new Date())
					+ ".xls");
		} else if (flagString.equals("insertbylist")) {
			try {
				// Mode "1" marks numbers entered as a list, and list type 0 is a whitelist add;
				// the file branches use mode "2".
				String mode = "1";
				int whiteListAddNumSvcId = 0;
				boolean result = saveMobiles(whiteListAddNumSvcId, mode);
				// saveMobiles catches its own errors and returns false, so this catch only sees
				// exceptions thrown after it, e.g. by loggerSave or doOutPut.
				if (result) {
					loggerSave("9", true, "");
					doOutPut(JsonBuilder.genSuccess("whitelist add success"));
				} else {
					doOutPut(JsonBuilder.genFailure("whitelist add failure "));
				}
			} catch (Exception ex) {
				logger.error(ex.getMessage(), ex);
				loggerSave("9", false, "");
				doOutPut(JsonBuilder.genFailure("whitelist add failure "
						+ ex.toString()));
			}
		} else if (flagString.equals("deletebylist")) {
			try {
				String mode = "1";
				int whiteListAddNumSvcId = 1;
				boolean result = saveMobiles(whiteListAddNumSvcId, mode);
				if (result) {
					loggerDelete("9", true, "");
					doOutPut(JsonBuilder
							.genSuccess("whitelist exit success"));
				} else {
					doOutPut(JsonBuilder.genFailure("whitelist  exit failure "));
				}
			} catch (Exception ex) {
				logger.error(ex.getMessage(), ex);
				loggerDelete("9", false, "");
				doOutPut(JsonBuilder.genFailure("whitelist  exit failure"
						+ ex.toString()));
			}
		} else if (flagString.equals("insertbyfile")) {
			try {
				int type = 0;
				String mode = "2";
				String result = saveUploadFile(type, mode);
				// An empty string from saveUploadFile means success; any other value is an error
				// text passed straight to the client.
				if (result.equals("")) {
					loggerSave("9", true, "");
					doOutPut(JsonBuilder.genSuccess("whitelist upload success"));
				} else {
					doOutPut(JsonBuilder.genFailure(result));
				}
			} catch (Exception ex) {
				logger.error(ex.getMessage(), ex);
				loggerSave("9", false, "");
				doOutPut(JsonBuilder.genFailure("whitelist upload failure "
						+ ex.toString()));
			}
		} else if (flagString.equals("deletebyfile")) {
			try {
				int type = 1;
				String mode = "2";
				String result = saveUploadFile(type, mode);
				if (result.equals("")) {
					loggerDelete("9", true, "");
					doOutPut(JsonBuilder
							.genSuccess("whitelist exit success "));
				} else {
					doOutPut(JsonBuilder.genFailure(result));
				}
			} catch (Exception ex) {
				logger.error(ex.getMessage(), ex);
				loggerDelete("9", false, "");
				doOutPut(JsonBuilder.genFailure("whitelist exit failure "
						+ ex.toString()));
			}
		} else {
			logger.error(flagString + " not exist !!");
		}
	}

	/**
	 * 保存上传文件
	 * 
	 * @param type
	 * @param mode
	 * @return
	 * @throws Exception
	 */
	private String saveUploadFile(int type, String mode) throws Exception {
		try {
			// "1" means the file already sits on the server under the user's upload folder, and
			// "0" (also the default) means it arrives with this request; any other value returns
			// the generic error.
			String fileByService = getInPut("filebyservice", true);
			if (fileByService == null || fileByService.equals("")) {
				fileByService = "0";
			}
			if (fileByService.equals("1")) {
				// 获取参数
				String vc2LoadFileName = getInPut("vc2loadfilename", false);
				// Any ".." segment, split on either slash kind, is rejected so the path cannot
				// climb out of the user's folder under bwListUpDir.
				for (String part : vc2LoadFileName.split("[\\\\/]")) {
					if (part.equals("..")) {
						return "异常";
					}
				}
				String path = bwListUpDir + GetUserIdByCurrentUser()
						+ vc2LoadFileName;
				// Unescapes "\:" to ":" and turns every backslash into "/".
				path = path.replace("\\:", ":").replaceAll("\\\\", "/");

				// The name has the form type_0_timestamp_serviceId_random, e.g.
				// 0_0_<yyyyMMddhhmmss>_<svrID>_<4 random>.txt for an add.
				String fileName = StringFormatOracle.format(
						"{0}_{1}_{2}_{3}_{4}.txt", new Object[] { type, "0",
						new SimpleDateFormat("yyyyMMddhhmmss").format(new Date()),
						defaultSrvId.toString(),
						NumberFormatUtil.getRandom(4) });
				// 保存数据库对应
				TlLogBwlist logBWList = getModel();
				logBWList.setVc2filename(fileName);
				logBWList.setNumlisttype(type);
				logBWList.setVc2mode("2");
				logBWList.setDatmodifytime(new Date());
				// The log row is saved before the copy, so a failed copy still leaves the row, and
				// the outer catch turns the exception into the generic error.
				tlLogBwlistBLL.save(logBWList);

				String saveFilePath = bwListUpDir + fileName;
				saveFilePath = saveFilePath.replace("\\:", ":")
						.replaceAll("\\\\", "/");
				FileOperate fo = new FileOperate();
				fo.copyFile(path, saveFilePath);

				return "";
			} else if (fileByService.equals("0")) {
				String mobileFile = getInPutFile("mobilefile");
				File file = new File(mobileFile);
				if (mobileFile == null || file.length() == 0) {
					return "手机号码为空";
				} else {
					// 4194304 bytes is 4 × 1024 × 1024, so files of 4 MiB or more are refused
					// before reading.
					if (file.length() >= 4194304) {
						logger.error("文件大小超过4M");
						return "文件大小超过4M";
					}
					BufferedReader inStream = new BufferedReader(
							new InputStreamReader(new FileInputStream(file)));
					try {
						String line;
						// Every line must hold only digits; the first bad line ends the check, and
						// the finally block still closes the reader.
						while ((line = inStream.readLine()) != null) {
							if (!isNumeric(line)) {
								return "手机号不正确";
							}
						}
					} finally {
						inStream.close();
					}
					// Only after all lines pass is the upload handed to the BLL, and the name it
					// returns is used as both the file name and the backup path.
					String saveFileName = blackWhiteListBLL
							.SaveFileByUploadFile(defaultSrvId, bwListUpDir,
									type, mobileFile);
					// 保存数据库对应
					TlLogBwlist logBWList = getModel();
					logBWList.setVc2filename(saveFileName);
					logBWList.setNumlisttype(type);
					logBWList.setVc2mode(mode);
					logBWList.setVc2backuppath(saveFileName);
					logBWList.setDatmodifytime(new Date());
					tlLogBwlistBLL.save(logBWList);
					return "";
				}
			} else {
				return "异常";
			}

		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
			return "异常";
		}
	}

	/**
	 * 保存輸入的手機號
	 * 
	 * @param whiteListAddNumSvcId
	 * @param mode
	 * @return
	 * @throws Exception
	 */
	private boolean saveMobiles(int whiteListAddNumSvcId, String mode)
			throws Exception {
		try {
			// 获取参数
			String mobileList = getInPut("mobilelist", false);
			// The BLL turns the entered list into a file under bwListUpDir and returns its name,
			// which the log row stores as both file name and backup path.
			String fileName = blackWhiteListBLL.SaveFileByMobileList(
					mobileList, defaultSrvId, bwListUpDir,
					whiteListAddNumSvcId);
			// 保存数据库对应
			TlLogBwlist logBWList = getModel();
			logBWList.setVc2filename(fileName);
			logBWList.setNumlisttype(whiteListAddNumSvcId);
			logBWList.setVc2mode(mode);
			logBWList.setVc2backuppath(fileName);
			logBWList.setDatmodifytime(new Date());
			tlLogBwlistBLL.save(logBWList);
			return true;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return false;
		}
	}

	/**
	 * Fills the fields shared by every log row: timestamps, current department and user, source 1,
	 * state 0 and the default service id. Callers then set the file name, list type, mode and
	 * modify time.
	 */
	private TlLogBwlist getModel() {
		TlLogBwlist tlLogBWList = new TlLogBwlist();
		tlLogBWList.setDatcreattime(new Date());
		tlLogBWList.setDatmodifytime(new Date());
		tlLogBWList.setNumdepartid(GetDepartID());
		tlLogBWList.setNumsrc(1);
		tlLogBWList.setNumstate(0);
		tlLogBWList.setNumsvcid(defaultSrvId);
		tlLogBWList.setNumuserid(GetUserID());
		return tlLogBWList;
	}

	/**
	 * Uses "[0-9]*", so an empty string, such as a blank line, passes, "12345" passes and "12-45"
	 * fails; the pattern is compiled again on each call.
	 */
	public static boolean isNumeric(String text) {
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(text).matches();
	}
}
