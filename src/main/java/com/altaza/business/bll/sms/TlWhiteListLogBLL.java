/*
 * Wraps the TlWhiteListLogDAO bean, which initalize fetches with the typed getBean call so a bean
 * of the wrong type fails there. find returns paged white-list log results by forwarding start,
 * limit and filters.
 */
package com.altaza.business.bll.sms;

import com.altaza.business.ibll.sms.ITlWhiteListLogBLL;
import com.altaza.business.idal.sms.ITlWhiteListLogDAL;
import com.altaza.common.base.BaseBLL;
import com.altaza.common.common.model.Page;

public class TlWhiteListLogBLL extends BaseBLL implements ITlWhiteListLogBLL{

	
	private ITlWhiteListLogDAL iTlWhiteListLogDAL;
	
	@Override
	public void initalize() {
		iTlWhiteListLogDAL = (ITlWhiteListLogDAL) ctx
				.getBean("TlWhiteListLogDAO", ITlWhiteListLogDAL.class);
		this.mainDAL = this.iTlWhiteListLogDAL;
	}

	@Override
	public Page find(Integer start, Integer limit, Object... args)
			throws Exception {
		return iTlWhiteListLogDAL.find(start, limit, args);
	}	
}
