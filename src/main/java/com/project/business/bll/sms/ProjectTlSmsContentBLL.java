/*
 * Business-layer bean for SMS content that looks up its data-access bean during initalize and
 * forwards detail lookups by content id and an error integer to it unchanged.
 */
package com.project.business.bll.sms;

import com.altaza.common.base.BaseBLL;
import com.project.business.ibll.sms.IProjectTlSmsContentBLL;
import com.project.business.idal.sms.IProjectTlSmsContentDAL;

import java.util.List;

public class ProjectTlSmsContentBLL extends BaseBLL implements IProjectTlSmsContentBLL {
	private IProjectTlSmsContentDAL iProjectTlSmsContentDAL;
	
	@Override
	public void initalize() throws Exception {
		super.initalize();
		// initalize must run before queryDetailByContentId, because the DAL field stays null until
		// this lookup.
		this.iProjectTlSmsContentDAL = (IProjectTlSmsContentDAL) ctx.getBean("projectTlSmsContentDao");
		this.mainDAL  = iProjectTlSmsContentDAL;
	}

	@Override
	public List queryDetailByContentId(Integer contentId,Integer errInt) throws Exception {
		List list = this.iProjectTlSmsContentDAL.queryDetailByContentId(contentId,errInt);
		return list;
	}

}
