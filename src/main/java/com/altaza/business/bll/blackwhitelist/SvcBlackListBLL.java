/*
 * Service-level black-list operations that delegate queries to the SvcBlackListDAO bean and save
 * number lists as files in an upload directory. initalize must be called before anything else; it
 * fetches that DAO and registers it as mainDAL for inherited BaseBLL behaviour. Log queries come
 * in two levels. QueryBWListLog pages the submission log, QueryBWListLogGw pages gateway log
 * entries for one logId, and QueryBWListLogGwDetail fetches details by free-form arguments. File
 * saving writes under a temporary .tmp name, then asks FileRename to swap suffixes and returns its
 * result, or null after logging a failure.
 */
package com.altaza.business.bll.blackwhitelist;

import com.altaza.business.ibll.blackwhitelist.ISvcBlackListBLL;
import com.altaza.business.idal.blackwhitelist.ISvcBlackListDAL;
import com.altaza.common.base.BaseBLL;
import com.altaza.common.common.model.Page;
import com.altaza.common.common.util.FileOperate;
import com.altaza.common.common.util.NumberFormatUtil;
import com.altaza.common.common.util.StringFormatOracle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SvcBlackListBLL extends BaseBLL implements ISvcBlackListBLL
{
	static final Logger logger = LoggerFactory.getLogger(SvcBlackListBLL.class);

	/**
	 * Null until initalize runs, so every query method throws a NullPointerException if called
	 * earlier.
	 */
	ISvcBlackListDAL svcBlackListDAL;

	// 后缀名
	String strTotalSuffix = ".tmp";
	String strNewSuffix = "";

	public SvcBlackListBLL() {
	}

	public void initalize() {
		svcBlackListDAL = (ISvcBlackListDAL) ctx.getBean("SvcBlackListDAO");
		super.mainDAL = svcBlackListDAL;
	}

	/*
	 * @see BaseBLL#DelList()
	 */
	public String DelList() {
		return "";
	}

	/*
	 * @see BaseBLL#SaveListFile()
	 */
	public String SaveListFile() {
		return "";
	}

	/**
	 * 通过业务和网关关系获得SVRID
	 */
	public Integer GetSvrIDByGetWayID(Integer getwayid) {
		return svcBlackListDAL.GetSvrIDByGetWayID(getwayid);
	}

	/**
	 * 查询黑白名单日志列表
	 *
	 * @return
	 * @throws Exception
	 */
	public Page QueryBWListLog(long start, long limit, String datCreattimeStart, String datCreattimeEnd, String numgwid, String numTypeId) throws Exception {
		// Unlike the BlackWhiteListBLL version, the paging arguments come first and the filter is
		// a gateway id rather than a service id and user name.
		return svcBlackListDAL.QueryBWListLog(start, limit, datCreattimeStart, datCreattimeEnd, numgwid, numTypeId);
	}

	/**
	 * 查询黑白名单某次提交审批的明细
	 *
	 * @return
	 * @throws Exception
	 */
	public List QueryBWListLogDetail(int id, int type) throws Exception {
		return svcBlackListDAL.QueryBWListLogDetail(id, type);
	}

	/**
	 * 保存提交审批的黑白名单号码列表为文本文件
	 * @param mobileList 号码列表
	 * @param numsvcid 业务编号
	 * @param bwListUpDir 上传路径
	 * @param typeId 上传类型
	 * @return 保存后的文件路径
	 */
	public String SaveFileByMobileList(String mobileList, Integer numsvcid, String bwListUpDir, int typeId) {
		String savefilePath;
		try {
			// hh gives a 12-hour hour, so a file saved at 14:05:09 and one saved at 02:05:09 share
			// the same time digits.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmss");
			// The name joins typeId, a fixed 0, the timestamp, numsvcid and getRandom(4) with
			// underscores and ends in .txt.tmp. A null numsvcid throws here and the method returns
			// null.
			String fileName = StringFormatOracle.format("{0}_{1}_{2}_{3}_{4}.txt" + strTotalSuffix, new Object[]{String.valueOf(typeId), "0", sdf.format(new Date()),
					numsvcid.toString(), NumberFormatUtil.getRandom(4)});
			savefilePath = bwListUpDir + fileName;
			// The name is appended directly, so bwListUpDir needs a trailing separator. Escaped
			// colons are then unescaped and backslashes become slashes, so C:\\data\\ becomes
			// C:/data/.
			savefilePath = savefilePath.replace("\\:", ":").replace("\\\\", "/").replace("\\", "/");
			FileOperate fo = new FileOperate();
			fo.newFile(savefilePath, mobileList);
			return fo.FileRename(savefilePath, strTotalSuffix, strNewSuffix);
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
			return null;
		}
	}

	/**
	 * 保存用户上传文件为黑白名单文本文件
	 * @param uploudfilepath 文件上传路径
	 * @param numsvcid 业务编号
	 * @param bwListUpDir 上传路径
	 * @param typeId 上传类型
	 * @return 保存后的文件路径
	 */
	public String SaveFileByUploadFile(Integer numsvcid, String bwListUpDir, int typeId, String uploudfilepath) {
		String savefilePath;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmss");
			String fileName = StringFormatOracle.format("{0}_{1}_{2}_{3}_{4}.txt" + strTotalSuffix, new Object[]{String.valueOf(typeId), "0", sdf.format(new Date()),
					numsvcid.toString(), NumberFormatUtil.getRandom(4)});
			savefilePath = bwListUpDir + fileName;
			savefilePath = savefilePath.replace("\\:", ":").replace("\\\\", "/").replace("\\", "/");
			FileOperate fo = new FileOperate();
			// Copies the uploaded file using the JVM default file.encoding, then renames it
			// exactly as SaveFileByMobileList does.
			fo.copyFile(uploudfilepath, savefilePath, System.getProperty("file.encoding"));
			return fo.FileRename(savefilePath, strTotalSuffix, strNewSuffix);
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
			return null;
		}
	}

	/**
	 * 保存用户上传文件为用户选择删除的黑白名单文本文件
	 * @param uploudfilepath 用户选择的删除文件上传路径
	 * @param uploadTempPath 服务器中文件上传临时路径
	 * @return 保存后的文件路径
	 */
	public String SaveUploadDelFile(String uploudfilepath, String uploadTempPath) {
		return "";
	}


	public String SaveFileByUploadFile(String fileTempUserPath, Integer numsvcid, String bwListUpDir, int typeId,
									   String uploudfilepath, String savefilepath) {
		return null;
	}
	/**
	 * 保存用户上传文件为校验文本文件
	 * @param uploudfilepath 文件上传路径
	 * @param uploadTempPath 服务器中文件上传临时路径
	 * @return 保存后的文件路径
	 */
	public String SaveUploadFile(String uploudfilepath, String uploadTempPath) {
		return "";
	}

	/**
	 * 查询是否已经存在白名单中
	 */
	public List countWhiteByBusi(Object... args) throws Exception {
		return svcBlackListDAL.countWhiteByBusi(args);
	}

	/**
	 * 查询网关日志列表
	 *
	 * @return
	 * @throws Exception
	 */
	public Page QueryBWListLogGw(long start, long limit, String logId) throws Exception {
		// logId is passed as a string straight to the DAO along with start and limit.
		return svcBlackListDAL.QueryBWListLogGw(start, limit, logId);
	}

	/**
	 * 查询网关日志详情
	 *
	 * @return
	 * @throws Exception
	 */
	public List QueryBWListLogGwDetail(Object... args) throws Exception {
		return svcBlackListDAL.QueryBWListLogGwDetail(args);
	}
}
