/*
 * Provides database access for the 国网 keyword table. Spring-style setters inject the SQL
 * definitions into the three query fields, and each query method runs one of them through BaseDAL.
 * Deletion loads each record by ID before deleting it. queryFromContent instead scans the whole
 * table with fixed SQL to find a keyword inside a message.
 */
package com.altaza.business.dal.gjsystem;

import com.altaza.business.idal.gjsystem.IDirtyWordGwDAL;
import com.altaza.business.model.gjsystem.TlDirtyWordGw;
import com.altaza.common.base.BaseDAL;
import com.altaza.common.common.model.Page;
import com.altaza.common.common.model.PageSQL4PartList;
import com.altaza.common.common.model.SQLType;
import com.altaza.common.common.model.SimpleSQL;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 国网关键字信息表
 *
 */
public class DirtyWordGwDAL extends BaseDAL implements IDirtyWordGwDAL {

	private static final long serialVersionUID = 5262226308765895989L;

	final static Logger logger = LoggerFactory.getLogger(DirtyWordGwDAL.class);

	/**
	 * These three SQL definitions must be set through their setters before the matching query
	 * method is called; each is used as given.
	 */
	private PageSQL4PartList queryDirtyWordGwList;// 查看所有国网关键字信息

	private String queryAllContents;// 查询所有国网关键字信息

	private SimpleSQL queryDirtyWordGwByProdIdSQL; // 查看通道等于运营商的所有国网关键字信息

	public PageSQL4PartList getQueryDirtyWordGwList() {
		return queryDirtyWordGwList;
	}

	public void setQueryDirtyWordGwList(PageSQL4PartList queryDirtyWordGwList) {
		this.queryDirtyWordGwList = queryDirtyWordGwList;
	}

	public String getQueryAllContents() {
		return queryAllContents;
	}

	public void setQueryAllContents(String queryAllContents) {
		this.queryAllContents = queryAllContents;
	}

	public void setQueryDirtyWordGwByProdIdSQL(SimpleSQL queryDirtyWordGwByProdId) {
		queryDirtyWordGwByProdIdSQL = queryDirtyWordGwByProdId;
	}

	@Override
	public boolean deleteAll(String[] ids) throws Exception {

		// The flag is overwritten on each pass, so the method returns only the result of the last
		// deletion. A null array throws, and an empty array returns false.
		boolean flag = false;

		if (ids.length <= 0)
			return false;
		for (String id : ids) {
			flag = deleteByID(id);
		}
		return flag;
	}

	@Override
	public boolean deleteByID(String ID) throws Exception {

		// The entity is loaded first so that BaseDAL's delete receives an object rather than a
		// bare ID.
		TlDirtyWordGw del = (TlDirtyWordGw) queryByID(TlDirtyWordGw.class, ID);
		return delete(del);
	}

	@Override
	public Page queryDirtyWordGwList(Long start, Long limit, Object... args) throws Exception {

		return queryPageByArgs(queryDirtyWordGwList, start, limit, args);
	}

	/*
	 * 查询所有关键字信息
	 */
	@Override
	public List<String> queryAllContents(Integer type, Integer numgwid) throws Exception {

		// Both type and numgwid are formatted into the template in that order.
		String sql = formatString(queryAllContents, type, numgwid);
		List<String> contents = new ArrayList<String>();
		try {
			List<?> result = query(sql, SQLType.SQL);
			for (Object obj : result.toArray()) {

				// Each row's text form is stripped to the bare keyword; for example, a row
				// printing as {VC2DIRTYWORD=abc} becomes abc.
				String ct = obj.toString().replace("{", "").replace("}", "").replace("VC2DIRTYWORD=", "");
				contents.add(ct);
			}
		} catch (Exception e) {
			logger.error(e.toString(), e);
			// The exception is rethrown after logging, so callers still see the original failure.
			throw e;
		}
		return contents;
	}

	@Override
	public String queryFromContent(String content) throws Exception {

		// The whole table is read on every call, with no filter.
		List<?> list = query("select vc2dirtyword from TL_DIRTYWORD_GW", SQLType.SQL);

		for (Object obj : list) {
			@SuppressWarnings({ "rawtypes", "unchecked" })
			Map<String, String> m = (Map) obj;
			Iterator<?> it = m.entrySet().iterator();

			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();

				String dirtyWord = entry.getValue().toString();
				// Matching is by plain substring, and the first hit in result order is returned.
				// The method returns null when no keyword occurs, and a null content throws.
				if (content.indexOf(dirtyWord) != -1) {
					return dirtyWord;
				}
			}
		}
		return null;
	}

	/**
	 * 查看通道等于运营商的所有国网关键字信息
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public List queryDirtyWordGwByProdId(int prodId) throws Exception {

		// prodId is the only argument bound to the injected SQL.
		List list =  queryListByArgs(queryDirtyWordGwByProdIdSQL, prodId);
		return list;
	}

}
