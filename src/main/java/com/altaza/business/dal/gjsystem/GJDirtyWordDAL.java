/*
 * Provides database access for the general keyword filter table. It mirrors the 国网 keyword DAL in
 * deletion, paging and content listing. Its content scan collects every matching keyword, not just
 * the first.
 */
package com.altaza.business.dal.gjsystem;

import com.altaza.business.idal.gjsystem.IGJDirtyWordDAL;
import com.altaza.business.model.gjsystem.TLDirtyWord;
import com.altaza.common.base.BaseDAL;
import com.altaza.common.common.model.Page;
import com.altaza.common.common.model.PageSQL4PartList;
import com.altaza.common.common.model.SQLType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 关键字过滤信息表
 *
 */
public class GJDirtyWordDAL extends BaseDAL implements IGJDirtyWordDAL {

	private static final long serialVersionUID = 5262226308765895989L;

	final static Logger logger = LoggerFactory.getLogger(GJDirtyWordDAL.class);

	private PageSQL4PartList queryDirtyWordList;

	private String queryAllContents;

	/**
	 * @return the queryDirtyWordList
	 */
	public PageSQL4PartList getQueryDirtyWordList() {
		return queryDirtyWordList;
	}

	/**
	 * @param queryDirtyWordList
	 *            the queryDirtyWordList to set
	 */
	public void setQueryDirtyWordList(PageSQL4PartList queryDirtyWordList) {
		this.queryDirtyWordList = queryDirtyWordList;
	}

	public String getQueryAllContents() {
		return queryAllContents;
	}

	public void setQueryAllContents(String queryAllContents) {
		this.queryAllContents = queryAllContents;
	}

	@Override
	public boolean deleteAll(String[] ids) throws Exception {
		boolean flag = false;

		if (ids.length <= 0)
			return false;
		for (String id : ids) {
			// Only the last deletion's result survives in flag; an empty array returns false.
			flag = deleteByID(id);
		}
		return flag;

	}

	@Override
	public boolean deleteByID(String ID) throws Exception {
		TLDirtyWord del = (TLDirtyWord) queryByID(TLDirtyWord.class, ID);
		return delete(del);
	}

	@Override
	public Page queryDirtyWordbyargs(Long start, Long limit, Object... args) throws Exception {
		return queryPageByArgs(queryDirtyWordList, start, limit, args);
	}

	/*
	 * 查询所有关键字信息
	 */
	@Override
	public List<String> queryAllContents(Integer type) {

		// type is converted to a string before formatting, so a null type throws before any query
		// runs.
		String sql = formatString(queryAllContents, type.toString());

		List<String> contents = new ArrayList<String>();
		try {
			List<?> result = query(sql, SQLType.SQL);
			for (Object obj : result.toArray()) {
				// The row text is stripped to the keyword, e.g. {VC2DIRTYWORD=abc} becomes abc.
				String ct = obj.toString().replace("{", "").replace("}", "").replace("VC2DIRTYWORD=", "");
				contents.add(ct);
			}
		} catch (Exception e) {
			logger.error(e.toString(), e);
			// The method declares no checked exception, so failures are wrapped in an unchecked
			// one after logging.
			throw new RuntimeException(e);
		}
		return contents;
	}

	/**
	 * 查出短信内容中的关键字
	 */
	@Override
	public String queryFromContent(String content) throws Exception {

		List<?> list = query("select vc2dirtyword from TL_DIRTYWORD", SQLType.SQL);

		// Every matching keyword is appended here in result order, joined with 、; a content
		// containing both a and b yields a、b.
		String dirtyWordtemp = "";
		for (Object obj : list) {
			@SuppressWarnings({ "unchecked", "rawtypes" })
			Map<String, String> m = (Map) obj;
			Iterator<?> it = m.entrySet().iterator();

			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();

				String dirtyWord = entry.getValue().toString();

				if (content.indexOf(dirtyWord) != -1) {

					if (StringUtils.isBlank(dirtyWordtemp))
						dirtyWordtemp = dirtyWord;
					else
						dirtyWordtemp = dirtyWordtemp + "、" + dirtyWord;
				}
			}
		}

		// An empty accumulation is turned into null, so callers never receive an empty string for
		// "no match".
		if (!StringUtils.isBlank(dirtyWordtemp))
			return dirtyWordtemp;
		return null;
	}

}
