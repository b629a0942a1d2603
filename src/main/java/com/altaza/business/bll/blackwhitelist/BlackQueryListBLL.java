/*
 * Service layer for black-list queries that passes each call straight to the blackQueryListDAO
 * bean. initalize must run before any query, since it looks up that bean; until then every method
 * fails with a NullPointerException. Three pairs of methods cover the general, Gw and log queries,
 * each with a paged form taking start and limit and a list form used for export.
 */
package com.altaza.business.bll.blackwhitelist;

import com.altaza.business.ibll.blackwhitelist.IBlackQueryListBLL;
import com.altaza.business.idal.blackwhitelist.IBlackQueryListDAL;
import com.altaza.common.base.BaseBLL;
import com.altaza.common.common.model.Page;

import java.util.List;

public class BlackQueryListBLL extends BaseBLL implements IBlackQueryListBLL
{

	private IBlackQueryListDAL blackQueryListDAO;

	/**
	 * Also assigns mainDAL, so inherited BaseBLL operations act on the same DAO.
	 */
	@Override
	public void initalize() throws Exception {
		blackQueryListDAO = (IBlackQueryListDAL) ctx.getBean("blackQueryListDAO");
		this.mainDAL = this.blackQueryListDAO;
	}

	/**
	 * 分页查找数据
	 *
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public Page queryBlackPageByArgs(long start, long limit, Object... params) throws Exception {
		// start and limit are handed to the DAO unchanged, so whether they mean an offset or a
		// page is defined there.
		Page page = blackQueryListDAO.queryBlackPageByArgs(start, limit, params);
		return page;

	}

	/**
	 * 黑白名单Excle数据导出查询
	 *
	 * @param params
	 * @throws Exception
	 */
	public List queryBlackListByArgs(Object... params) throws Exception {
		List list = blackQueryListDAO.queryBlackListByArgs(params);
		return list;
	}

	/**
	 * 分页查找数据
	 *
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public Page queryGwBlackPageByArgs(long start, long limit, Object... params) throws Exception {
		Page page = blackQueryListDAO.queryGwBlackPageByArgs(start, limit, params);
		return page;

	}

	/**
	 * 黑白名单Excle数据导出查询
	 *
	 * @param params
	 * @throws Exception
	 */
	public List queryGwBlackListByArgs(Object... params) throws Exception {
		List list = blackQueryListDAO.queryGwBlackListByArgs(params);
		return list;
	}

	/**
	 * 分页查找数据
	 *
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public Page queryBlackLogPageByArgs(long start, long limit, Object... params) throws Exception {
		Page page = blackQueryListDAO.queryBlackLogPageByArgs(start, limit, params);
		return page;

	}

	/**
	 * 黑白名单Excle数据导出查询
	 *
	 * @param params
	 * @throws Exception
	 */
	public List queryBlackLogListByArgs(Object... params) throws Exception {
		List list = blackQueryListDAO.queryBlackLogListByArgs(params);
		return list;
	}
}
