/*
 * Passes each right query and deletion straight to the right DAL, which initalize fetches from the
 * context and also stores as mainDAL. No other logic runs here.
 */
package com.altaza.business.bll.purview;

import com.altaza.business.ibll.purview.ITlRightBLL;
import com.altaza.business.idal.purview.ITlRightDAL;
import com.altaza.common.base.BaseBLL;
import com.altaza.common.common.model.Page;

import java.util.List;

public class TlRightBLL extends BaseBLL implements ITlRightBLL {
	ITlRightDAL itlrightDAL;

	public void initalize() {
		itlrightDAL = (ITlRightDAL)ctx.getBean("TlRightDAO");
		mainDAL = itlrightDAL;
	}
	@Override
	public List getRightListByRoleIds(String RoleIds,String columnlist) throws Exception {
		
		return  itlrightDAL.getRightListByRoleIds(RoleIds,columnlist);
	}
	@Override
	public Page getRightListByName(String rightname, Integer start,
			Integer limit) throws Exception {
		// start and limit go through unchanged, so paging behaviour is the DAL's. The result comes
		// back as a Page.
		return itlrightDAL.getRightListByName(rightname, start, limit);
	}
	@Override
	public List QueryRight2ParentListByColumns(String columnlist)
			throws Exception {
		return itlrightDAL.QueryRight2ParentListByColumns(columnlist);
	}
	@Override
	public boolean DeleteRightIds(String ids) throws Exception {
		return itlrightDAL.DeleteRightIds(ids);
	}
	@Override
	public boolean GetCountRightIdByPermission(String ids) throws Exception {
		// Returns the DAL's boolean unchanged. ids is a single string, as in the delete methods
		// around it.
		return itlrightDAL.GetCountRightIdByPermission(ids);
	}
	@Override
	public int updateDeleteRightIds(String ids) throws Exception {
		return itlrightDAL.updateDeleteRightIds(ids);
	}


}
