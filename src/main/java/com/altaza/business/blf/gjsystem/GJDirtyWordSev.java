/*
 * Manages global illegal words, with no gateway, through one main method that dispatches on the
 * "flag" parameter to query, insert, update, delete, file import or content check. The steps match
 * the per-gateway servlet, with these differences: insert takes a single word, duplicates are
 * checked by type only, and the audit code is "14". Each branch reads its parameters, calls the
 * dirty-word BLL and writes JSON through doOutPut; the operation-log BLL is used only by insert.
 */
package com.altaza.business.blf.gjsystem;

import com.altaza.business.blf.common.BaseHttpServletByLogin;
import com.altaza.business.ibll.gjsystem.IGJDirtyWordBLL;
import com.altaza.business.ibll.gjsystem.IGJLogOperationBLL;
import com.altaza.business.model.gjsystem.TLDirtyWord;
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
 * 非法词汇
 * 
 */
public class GJDirtyWordSev extends BaseHttpServletByLogin {
	private static final long serialVersionUID = -5861899598956400022L;
	static final Logger logger = LoggerFactory.getLogger(GJDirtyWordSev.class);
	/**
	 * Looked up in field initializers, so ctx must be usable when the servlet is constructed.
	 */
	IGJDirtyWordBLL dirtyWordBLL = (IGJDirtyWordBLL) ctx.getBean("GJDirtyWordBLL");
	IGJLogOperationBLL gjLogOperationBLL = (IGJLogOperationBLL) ctx.getBean("GJLogOperationBLL");
	@Override
	public void main() throws Exception {
		String flagString = getInPut("flag", false);
		if (flagString.equalsIgnoreCase("selectbykey")) {
			try {
				String dirtywordname = getInPut("dirtywordname", true);
				String DatStart = getInPut("datstart", true);
				String DatEnd = getInPut("datend", true);
				// Non-numeric paging values throw into the catch, which only logs, so no JSON is
				// sent.
				Long limit = Long.parseLong(getInPut("limit", true));
				Long start = Long.parseLong(getInPut("start", true));
				Page  page = dirtyWordBLL.queryDirtyWordbyargs(start, limit, dirtywordname, DatStart,DatEnd);
				doOutPut(JsonBuilder.genFromPage(page));
				
			} catch (Exception ex) {
				logger.error(ex.toString(), ex);
			}
		}else if (flagString.trim().equalsIgnoreCase("insert")) {
			try {
				int numdirtytype = getInPutInt("numdirtytype", true);
				String vc2dirtyword = getInPut("vc2dirtyword", true);
				String dateffectend = getInPut("dateffectend", true);
				// The duplicate check compares the exact submitted string against all words of
				// this type.
				List<String> contents = dirtyWordBLL.queryAllContents(numdirtytype);
				if (contents.contains(vc2dirtyword)) {
					doOutPut(JsonBuilder.genFailure(vc2dirtyword+"存在"));
				}else {
					TLDirtyWord dw = new TLDirtyWord();
					dw.setNumflag(1);
					dw.setVc2dirtyword(vc2dirtyword);
					dw.setNumdirtytype(numdirtytype);
					dw.setDatlastmodifytime(new Date());
					dw.setNummodifierid(getTl_user().getNumuserid());
					dw.setDatcreatetime(new Date());
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					if (StringUtils.isNotBlank(dateffectend)) {
						// The end date must be yyyy-MM-dd; a parse error skips the save and
						// records a failed audit entry.
						dw.setDateffectend(sdf.parse(dateffectend));
					}
					dw.setNumcreaterid(getTl_user().getNumuserid());
					Integer id = (Integer)dirtyWordBLL.save(dw);
					logger.debug(id.toString());
					// The success JSON is written before the operation-log row and the audit entry
					// are saved.
					doOutPut(JsonBuilder.genSuccess("添加非法词[ "+vc2dirtyword+" ]成功"));
					TlLogOperation tl=new TlLogOperation();
					tl.setDatopertime(new Date());
					tl.setNumoperid(getTl_user().getNumuserid());
					// The operation-log row uses type 1, the same value as in the per-gateway
					// insert.
					tl.setNumopertypeid(1);
					Integer s =(Integer) gjLogOperationBLL.save(tl);
					logger.info(s.toString());
					loggerSave("14",true,id);
				}
			}catch (Exception ex) {
				loggerSave("14",false,"");
				logger.error(ex.toString(),ex);
				
			}
		}else if (flagString.equalsIgnoreCase("updateall")) {
			try {
				Integer numdirtywordid= Integer.parseInt(getInPut("numdirtywordid", true));
				String vc2dirtyword=getInPut("vc2dirtyword", true);
				Integer numirtytype=Integer.parseInt(getInPut("numdirtytype", true));
				String dateffectend=getInPut("dateffectend", true);
				// The stored entity is loaded and overwritten, so fields not set here keep their
				// stored values.
				TLDirtyWord obj =(TLDirtyWord)dirtyWordBLL.queryByID(TLDirtyWord.class,numdirtywordid);
				obj.setVc2dirtyword(vc2dirtyword);
				obj.setNumdirtytype(numirtytype);
				obj.setNumdirtywordid(numdirtywordid);
				obj.setDatlastmodifytime(new Date());
				SimpleDateFormat  sdf= new SimpleDateFormat("yyyy-MM-dd");
				// A blank end date clears the stored date to null.
				if (StringUtils.isNotBlank(dateffectend)) {
					obj.setDateffectend(sdf.parse(dateffectend));
				}else {
					obj.setDateffectend(null);
				}
				if (dirtyWordBLL.update(obj)) {
					loggerUpdate("14",true,obj.getNumdirtywordid());
					doOutPut(JsonBuilder.genSuccess("修改成功"));
				}else {
					loggerUpdate("14",false,obj.getNumdirtywordid());
					doOutPut(JsonBuilder.genFailure("修改失败"));
				}
			}catch (Exception ex) {
				logger.error(ex.toString(),ex);
				
			}
		}else if (flagString.equalsIgnoreCase("delete")) {
			try {
				String ids = getInPut("ids",false);
				// "4,9" goes to deleteAll as {"4","9"}; a value without a comma goes to
				// deleteByID.
				if (ids.indexOf(",")!=-1) {
					String[] delIDs=ids.split(",");
					dirtyWordBLL.deleteAll(delIDs);
				}else {
					dirtyWordBLL.deleteByID(ids);
				}
				loggerDelete("14",true,ids);
				doOutPut(JsonBuilder.genSuccess("delete success"));
			}catch (Exception ex) {
				loggerDelete("14",false,"");
				logger.error(ex.toString(),ex);
				
			}
		}else if (flagString.equalsIgnoreCase("import")) {
			try {
				Integer numDirtyType = Integer.parseInt(getInPut("numdirtytype", true));
				String filepath = getInPutFile("filepath");
				List<String> dirtyWords = new ArrayList<String>();
				
				//现在导入非法词，判断如果存在则不添加
				String dateffectend=getInPut("dateffectend", true);
				
				File file = new File(filepath); 
				// File.length returns 0 for a missing file, so a missing path is also reported as
				// empty.
				if(file.length()<=0) {
					throw new Exception("文件不能为空");
				}
				//2M
				int fileLength = 1024*1024*2;
				if(file.length()>fileLength) {
					throw new Exception("文件不能大于2M");
				}
				
				// The upload is decoded as GBK.
				BufferedReader reader = FileOperate.getCodeFileBuffReader(filepath,"GBK");
				List<String> contents = dirtyWordBLL.queryAllContents(numDirtyType);
				String content = "";
				// Lines are trimmed; blank lines, words already stored for this type, and repeats
				// within the file are dropped.
				while ((content = reader.readLine()) != null) {
					content = content.trim();
					if (!StringUtils.isBlank(content)) {
						if (!contents.contains(content)) {
							if (!dirtyWords.contains(content)) {
								dirtyWords.add(content);
							}
						}
					}
					// Only unique new words count toward the limit, and the error fires at 1001 of
					// them, before anything is saved.
					if(dirtyWords.size()>1000) {
						throw new Exception("文件不能超过1000行");
					}
				}
				reader.close();
				// Saving happens only after the whole file has been read; no operation-log row or
				// audit entry is written for imported words.
				for(String entry : dirtyWords) {
					TLDirtyWord dw = new TLDirtyWord();
					dw.setNumflag(1);
					dw.setVc2dirtyword(entry);
					dw.setNumdirtytype(numDirtyType);
					dw.setDatlastmodifytime(new Date());
					dw.setNummodifierid(getTl_user().getNumuserid());
					dw.setDatcreatetime(new Date());
					dw.setNumcreaterid(getTl_user().getNumuserid());
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					if (StringUtils.isNotBlank(dateffectend)) {
						dw.setDateffectend(sdf.parse(dateffectend));
					}
					Integer id = (Integer)dirtyWordBLL.save(dw);
					logger.debug(id.toString());
				}
				doOutPut(JsonBuilder.genSuccess("添加非法词文件[ "+filepath+" ]成功"));
			}catch (Exception ex) {
				logger.error(ex.toString(), ex);
				// The exception message is returned, so the empty-file and size errors are shown
				// to the client.
				doOutPut(JsonBuilder.genFailure(ex.getMessage()));
			}
		}else if (flagString.equalsIgnoreCase("check")){
			String content=getInPut("content");
			// A null result means the content contains no stored word; this branch has no try, so
			// exceptions propagate out of main.
			String dirctWord=dirtyWordBLL.queryFromContent(content);
			if(null==dirctWord){
				doOutPut(JsonBuilder.genSuccess());
			}else{
				doOutPut(JsonBuilder.genFailure("包含非法词："+dirctWord));
			}
		}else {
			doOutPut(JsonBuilder.genFailure("flag未定义的操作类型。"));
			logger.error(flagString + " not exist !!");
		}
	}
}
