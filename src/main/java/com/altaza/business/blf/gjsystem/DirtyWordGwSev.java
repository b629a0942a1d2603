/*
 * Handles HTTP requests for illegal-word records tied to gateways. main reads the "flag" parameter
 * and dispatches to query, insert, update, delete, file import or content check, and each of these
 * writes a JSON result through doOutPut. All data work goes through two beans looked up from ctx
 * when the servlet instance is built: the per-gateway word BLL and the operation-log BLL. Insert
 * and import skip words already stored for the same type and gateway, and import also drops
 * repeats within the uploaded file.
 */
package com.altaza.business.blf.gjsystem;

import com.altaza.business.blf.common.BaseHttpServletByLogin;
import com.altaza.business.ibll.gjsystem.IDirtyWordGwBLL;
import com.altaza.business.ibll.gjsystem.IGJLogOperationBLL;
import com.altaza.business.model.gjsystem.TlDirtyWordGw;
import com.altaza.common.common.model.Page;
import com.altaza.common.common.model.TlLogOperation;
import com.altaza.common.common.util.FileOperate;
import com.altaza.common.common.util.JsonBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 非法词分通道服务控制层
 */
public class DirtyWordGwSev extends BaseHttpServletByLogin {
	private static final long serialVersionUID = -5861899598956400022L;
	static final Logger logger = LoggerFactory.getLogger(DirtyWordGwSev.class);
	/**
	 * These beans are fetched in field initializers, so ctx must already be usable when this
	 * servlet is constructed.
	 */
	IDirtyWordGwBLL svcdirtyWordBLL = (IDirtyWordGwBLL) ctx.getBean("DirtyWordGwBLL");
	IGJLogOperationBLL gjLogOperationBLL = (IGJLogOperationBLL) ctx.getBean("GJLogOperationBLL");
	
	@Override
	public void main() throws Exception {
		String flagString = getInPut("flag", false);
		// Flags match case-insensitively; only the "insert" branch trims surrounding spaces first.
		if (flagString.equalsIgnoreCase("selectbykey")) {
			queryPage();
		}else if (flagString.trim().equalsIgnoreCase("insert")) {
			insertDirtyWord();
		}else if (flagString.equalsIgnoreCase("updateall")) {
			updateDirtyWord();
		}else if (flagString.equalsIgnoreCase("delete")) {
			deleteDirtyWord();
		}else if (flagString.equalsIgnoreCase("import")) {
			importDirtyWord();
		}else if (flagString.equalsIgnoreCase("check")){ 
			checkDirtyWord();
		}else {
			// An unknown flag gets a failure JSON and an error log entry.
			doOutPut(JsonBuilder.genFailure("flag未定义的操作类型。"));
			logger.error(flagString + " not exist !!");
		}
	}
	/**
	 * 非法词分通道查询 
	 */
	@SuppressWarnings("unchecked")
	private void queryPage() {
		try {
			String dirtywordname = getInPut("dirtywordname", true);
			String numgwId = getInPut("dtnumgwid", true);
			
			// limit and start must be numeric; a bad value throws into the catch below, which only
			// logs, so no JSON is written for that request.
			Long limit = Long.parseLong(getInPut("limit", true));
			Long start = Long.parseLong(getInPut("start", true));
			String DatStart = getInPut("datstart", true);
			String DatEnd = getInPut("datend", true);
			// start and limit are passed in that order, and the result page is serialized by
			// genFromPage.
			Page page = svcdirtyWordBLL.queryDirtyWordGwList(start, limit,dirtywordname, numgwId, DatStart, DatEnd);
			doOutPut(JsonBuilder.genFromPage(page));
			
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
		}
	}
	/**
	 * 添加非法词分通道
	 */
	private void insertDirtyWord() throws Exception {
		try {
			int numdirtytype = getInPutInt("numdirtytype", false);
			String vc2dirtyword = getInPut("vc2dirtyword", false);
			// numgwid may list several gateways separated by commas; for "3,,5" the blank piece is
			// skipped and gateways 3 and 5 are processed.
			String numgwIds = getInPut("numgwid", false);
			String dateffectend = getInPut("dateffectend", true);
			StringBuilder failMsg = new StringBuilder();
			for (String numgwIdStr:numgwIds.split(",")) {
				if (StringUtils.isNotBlank(numgwIdStr)) {
					int numgwid = Integer.parseInt(numgwIdStr);
					// Existing words are fetched per gateway, so a word already on gateway 3 but
					// not on 5 adds one note to failMsg and saves one new record.
					List<String> svccontents = svcdirtyWordBLL.queryAllContents(numdirtytype,numgwid);
					if (svccontents.contains(vc2dirtyword)) {
						failMsg.append(vc2dirtyword+"已经在当前通道下存在 ");
					}else {
						TlDirtyWordGw dw = new TlDirtyWordGw();
						// The end date must be yyyy-MM-dd; a parse error jumps to the catch, and
						// records saved for earlier gateways stay saved.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						if (StringUtils.isNotBlank(dateffectend)) {
							dw.setDateffectend(sdf.parse(dateffectend));
						}
						dw.setNumgwid(numgwid);
						dw.setNumflag(1);
						dw.setVc2dirtyword(vc2dirtyword);
						dw.setNumdirtytype(numdirtytype);
						dw.setDatlastmodifytime(new Date());
						dw.setNummodifierid(getTl_user().getNumuserid());
						dw.setDatcreatetime(new Date());
						dw.setNumcreaterid(getTl_user().getNumuserid());
						Integer id = (Integer)svcdirtyWordBLL.save(dw);
						logger.debug(id.toString());

						// Each saved record also gets an operation-log row with type 1, in
						// addition to the loggerSave audit entry.
						TlLogOperation tl=new TlLogOperation();
						tl.setDatopertime(new Date());
						tl.setNumoperid(getTl_user().getNumuserid());
						tl.setNumopertypeid(1);
						Integer s =(Integer) gjLogOperationBLL.save(tl);
						logger.info(s.toString());
						loggerSave("17",true,id);
					}
				}
			}
			// Any duplicate makes the whole reply a failure, even when other gateways were saved
			// in the same call.
			if (failMsg.length() > 0) {
				doOutPut(JsonBuilder.genFailure(failMsg.toString().trim()));
			} else {
				doOutPut(JsonBuilder.genSuccess("添加非法词[ "+vc2dirtyword+" ]成功"));
			}
		}catch (Exception ex) {
			// On exception the audit entry is recorded as failed with an empty id, and no JSON is
			// written.
			loggerSave("17",false,"");
			logger.error(ex.getMessage(),ex);
			
		}
	}
	/**
	 * 非法词分通道修改
	 */
	private void updateDirtyWord() {
		try {
			Integer numdirtywordid= Integer.parseInt(getInPut("numdirtywordid", true));
			String vc2dirtyword=getInPut("vc2dirtyword", true);
			String dateffectend=getInPut("dateffectend", true);
			Integer numirtytype=Integer.parseInt(getInPut("numdirtytype", true));
			// The stored entity is loaded and then overwritten field by field, so fields not set
			// here keep their stored values.
			TlDirtyWordGw obj =(TlDirtyWordGw)svcdirtyWordBLL.queryByID(TlDirtyWordGw.class,numdirtywordid);
			obj.setNumgwid(getInPutInt("numgwid", false));
			obj.setVc2dirtyword(vc2dirtyword);
			obj.setNumdirtytype(numirtytype);
			obj.setNumdirtywordid(numdirtywordid);
			obj.setDatlastmodifytime(new Date());
			SimpleDateFormat  sdf= new SimpleDateFormat("yyyy-MM-dd");
			// A blank end date clears the stored date to null, whereas insert simply leaves it
			// unset.
			if (StringUtils.isNotBlank(dateffectend)) {
				obj.setDateffectend(sdf.parse(dateffectend));
			}else {
				obj.setDateffectend(null);
			}
			if (svcdirtyWordBLL.update(obj)) {
				loggerUpdate("17",true,obj.getNumdirtywordid());
				doOutPut(JsonBuilder.genSuccess("修改成功"));
			}else {
				loggerUpdate("17",false,obj.getNumdirtywordid());
				doOutPut(JsonBuilder.genFailure("修改失败"));
			}
		}catch (Exception ex) {
			logger.error(ex.getMessage(),ex);
			
		}
	}
	/**
	 * 非法词分通道删除
	 */
	private void deleteDirtyWord() throws Exception {
		try {
			String ids = getInPut("ids",false);
			// A comma means a list: "1,2" goes to deleteAll as {"1","2"}, while "7" goes to
			// deleteByID("7").
			if (ids.indexOf(",")!=-1) {
				String[] delIDs=ids.split(",");
				svcdirtyWordBLL.deleteAll(delIDs);
			}else {
				svcdirtyWordBLL.deleteByID(ids);
			}
			loggerDelete("17",true,ids);
			doOutPut(JsonBuilder.genSuccess("delete success"));
		}catch (Exception ex) {
			loggerDelete("17",false,"");
			logger.error(ex.getMessage(),ex);
			
		}
		
	}
	/**
	 *批量导入
	 */
	private void importDirtyWord() {
		try {
			
			Integer numDirtyType = Integer.parseInt(getInPut("numdirtytype", true));
			String filepath = getInPutFile("filepath");
			int numgwid = getInPutInt("numgwid", false);
			List<String> dirtyWords = new ArrayList<String>();
			
			//现在导入非法词，判断如果存在则不添加
			String dateffectend=getInPut("dateffectend", true);
			
			File file = new File(filepath); 
			// File.length returns 0 for a missing file, so a missing path is reported the same way
			// as an empty file.
			if(file.length()<=0) {
				throw new Exception("文件不能为空");
			}
			//2M
			int fileLength = 1024*1024*2;
			if(file.length()>fileLength) {
				throw new Exception("文件不能大于2M");
			}
			
			// The upload is read as GBK text.
			BufferedReader reader = FileOperate.getCodeFileBuffReader(filepath,"GBK");
			List<String> contents = svcdirtyWordBLL.queryAllContents(numDirtyType,numgwid);
			String content = "";
			// Each line is trimmed; blank lines, words already stored for this type and gateway,
			// and repeats within the file are all skipped.
			while ((content = reader.readLine()) != null) {
				content = content.trim();
				if (!StringUtils.isBlank(content)) {
					if (!contents.contains(content)) {
						if (!dirtyWords.contains(content)) {
							dirtyWords.add(content);
						}
					}
				}
				// Only new unique words are counted, so the error fires when the 1001st is
				// collected; nothing has been saved yet at that point.
				if(dirtyWords.size()>1000) {
					throw new Exception("文件不能超过1000行");
				}
			}
			reader.close();
			// Records are saved only after the whole file passes the checks; import writes no
			// operation-log row and no audit entry.
			for(String entry : dirtyWords) {
				TlDirtyWordGw dw = new TlDirtyWordGw();
				dw.setNumgwid(numgwid);
				dw.setNumflag(1);
				dw.setVc2dirtyword(entry);
				dw.setNumdirtytype(numDirtyType);
				dw.setDatlastmodifytime(new Date());
				dw.setNummodifierid(getTl_user().getNumuserid());
				dw.setDatcreatetime(new Date());
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				if (StringUtils.isNotBlank(dateffectend)) {
					dw.setDateffectend(sdf.parse(dateffectend));
				}
				dw.setNumcreaterid(getTl_user().getNumuserid());
				Integer id = (Integer)svcdirtyWordBLL.save(dw);
				logger.debug(id.toString());
			}
			doOutPut(JsonBuilder.genSuccess("添加非法词文件[ "+filepath+" ]成功"));
		}catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
			// Unlike the other handlers, this catch returns the exception message to the client,
			// so the size and empty-file errors reach the caller.
			doOutPut(JsonBuilder.genFailure(ex.getMessage()));
		}
	}
	
	/**
	 * 检测并返回提示文字
	 * @throws Exception
	 */
	private void checkDirtyWord() throws Exception{
		String content=getInPut("content");
		// A null result means no illegal word was found; otherwise the found word is named in the
		// failure. Exceptions here are not caught and propagate out of main.
		String dirctWord=svcdirtyWordBLL.queryFromContent(content);
		if(null==dirctWord){
			doOutPut(JsonBuilder.genSuccess());
		}else{
			doOutPut(JsonBuilder.genFailure("包含非法词："+dirctWord));
		}
	}
}
