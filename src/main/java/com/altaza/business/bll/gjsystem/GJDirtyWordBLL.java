/*
 * Business layer for dirty-word records that passes each call to a data bean. initalize fetches
 * that bean, must run before any other method, and also sets the inherited mainDAL. Deletion by a
 * list of ids removes records one at a time, loading each by its numeric id before handing it to
 * delete. Page queries, all-contents-by-type queries and lookups by content go straight to the
 * data layer.
 */
package com.altaza.business.bll.gjsystem;

import com.altaza.business.ibll.gjsystem.IGJDirtyWordBLL;
import com.altaza.business.idal.gjsystem.IGJDirtyWordDAL;
import com.altaza.business.model.gjsystem.TLDirtyWord;
import com.altaza.common.base.BaseBLL;
import com.altaza.common.common.model.Page;

import java.io.Serializable;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GJDirtyWordBLL extends BaseBLL implements IGJDirtyWordBLL {
	
	static final Logger logger = LoggerFactory.getLogger(GJDirtyWordBLL.class);

	IGJDirtyWordDAL tlDirtyWordDAL;

	public void initalize() {
		tlDirtyWordDAL = (IGJDirtyWordDAL) ctx.getBean("GJDirtyWordDAO");
		mainDAL = tlDirtyWordDAL;
	}

	public Serializable save(TLDirtyWord dirtyWord) throws Exception {
		return tlDirtyWordDAL.save(dirtyWord);
	}

	@Override
	public void deleteAll(String[] ids) throws Exception {

		// An empty array only logs and returns, while a null array throws NullPointerException. An
		// exception on one id stops the loop, and the earlier ids stay deleted.
		if (ids.length <= 0) {
			logger.error(ids + " is null ");
			return;
		}
		for (String id : ids) {
			deleteByID(id);
		}
	}

	@Override
	public void deleteByID(String dirtyWordID) throws Exception {
		
		// A non-numeric id throws NumberFormatException before any data call is made.
		tlDirtyWordDAL.delete(queryByID(Integer.parseInt(dirtyWordID)));
	}

	public Object queryByID(Integer dirtyWordID) throws Exception {

		return tlDirtyWordDAL.queryByID(TLDirtyWord.class, dirtyWordID);
	}

	public boolean update(TLDirtyWord dirtyWord) throws Exception{

		return tlDirtyWordDAL.update(dirtyWord);
	}
	
	@Override
	public Page queryDirtyWordbyargs(Long start, Long limit, Object... args) throws Exception { 
		
		return tlDirtyWordDAL.queryDirtyWordbyargs(start,limit, args);
	}

	@Override
	public List<String> queryAllContents(Integer type) {

		return tlDirtyWordDAL.queryAllContents(type);
	}

	@Override
	public String queryFromContent(String content) throws Exception {

		return tlDirtyWordDAL.queryFromContent(content);
	}

}
