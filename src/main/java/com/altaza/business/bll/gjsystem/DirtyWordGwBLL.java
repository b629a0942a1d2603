/*
 * Manages gateway dirty-word records and checks text against the words set up for a product.
 * initalize must run first, to get the data bean and set mainDAL. Most methods delegate directly
 * to the data layer. deleteAll removes ids one at a time through deleteByID, which loads each
 * record before deleting it. queryDirtyWordGwByProdId scans every value of every row returned for
 * a product and collects the words found in the content.
 */
package com.altaza.business.bll.gjsystem;

import com.altaza.business.ibll.gjsystem.IDirtyWordGwBLL;
import com.altaza.business.idal.gjsystem.IDirtyWordGwDAL;
import com.altaza.business.model.gjsystem.TlDirtyWordGw;
import com.altaza.common.base.BaseBLL;
import com.altaza.common.common.model.Page;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DirtyWordGwBLL extends BaseBLL implements IDirtyWordGwBLL {
	
	static final Logger logger = LoggerFactory.getLogger(DirtyWordGwBLL.class);

	IDirtyWordGwDAL tlDirtyWordDAL;

	public void initalize() {
		tlDirtyWordDAL = (IDirtyWordGwDAL) ctx.getBean("DirtyWordGwDAO");
		mainDAL = tlDirtyWordDAL;
	}

	public Serializable save(TlDirtyWordGw dirtyWord) throws Exception {
		return tlDirtyWordDAL.save(dirtyWord);
	}

	@Override
	public void deleteAll(String[] ids) throws Exception {

		// An empty array only logs and returns. A null array throws NullPointerException when its
		// length is read.
		if (ids.length <= 0) {
			logger.error(ids + " is null ");
			return;
		}
		// Ids are deleted one by one, so an exception on one id stops the loop after the earlier
		// ids have already been passed to delete.
		for (String id : ids) {
			deleteByID(id);
		}
	}

	@Override
	public void deleteByID(String dirtyWordID) throws Exception {
		
		// A non-numeric id throws NumberFormatException. Whatever queryByID returns for the id is
		// passed to delete.
		tlDirtyWordDAL.delete(queryByID(Integer.parseInt(dirtyWordID)));
	}

	public Object queryByID(Integer dirtyWordID) throws Exception {

		return tlDirtyWordDAL.queryByID(TlDirtyWordGw.class, dirtyWordID);
	}

	public boolean update(TlDirtyWordGw dirtyWord) throws Exception{

		return tlDirtyWordDAL.update(dirtyWord);
	}
	
	@Override
	public Page queryDirtyWordGwList(Long start, Long limit, Object... args) throws Exception { 
		
		return tlDirtyWordDAL.queryDirtyWordGwList(start,limit, args);
	}

	@Override
	public List<String> queryAllContents(Integer type,Integer numgwid) throws Exception {

		return tlDirtyWordDAL.queryAllContents(type,numgwid);
	}

	@Override
	public String queryFromContent(String content) throws Exception {

		return tlDirtyWordDAL.queryFromContent(content);
	}

	/**
	 * 查询内容中包含的脏字，多个以“、”分隔，没有则返回null
	 */
	@Override
	public String queryDirtyWordGwByProdId(int prodId,String content) throws Exception{
		String dirtyWordtemp = "";
		List list = tlDirtyWordDAL.queryDirtyWordGwByProdId(prodId);
		for ( Object obj : list) {
			// 遍历一条记录
			Map m = (Map)obj;
			// Every column value in the row is treated as a word, not just one named column, so
			// extra columns in the row add their values too.
			Iterator it = m.entrySet().iterator();
			while(it.hasNext()){
				Map.Entry entry = (Map.Entry)it.next();
				String dirtyWord = entry.getValue().toString();
				if(content.indexOf(dirtyWord)!=-1){
					if(StringUtils.isBlank(dirtyWordtemp)){
						dirtyWordtemp = dirtyWord;
					}else{
						// Once the list holds two or more words, a word is added only if it does
						// not appear next to a "、" separator. For example, with "ab、cd" the word
						// "cd" is skipped, because "、cd" is already present.
						if( dirtyWordtemp.indexOf("、")!=-1){
							if((dirtyWordtemp.indexOf("、"+dirtyWord)==-1 && dirtyWordtemp.indexOf(dirtyWord+"、")==-1
									&& dirtyWordtemp.indexOf("、"+dirtyWord+"、")==-1)){
								dirtyWordtemp += "、" + dirtyWord; 
							}
						}else{
							// When the list holds a single word, the next word is added only if it
							// differs from it: "ab" then "ab" stays "ab", while "ab" then "cd"
							// gives "ab、cd".
							if(!(dirtyWordtemp.indexOf(dirtyWord)!=-1 && dirtyWordtemp.equals(dirtyWord))){
								dirtyWordtemp += "、" + dirtyWord;
							}
						}
						
					}
				}
			}
		}
		if(StringUtils.isBlank(dirtyWordtemp)){
			return null;
		}
		return dirtyWordtemp;
	}

}
