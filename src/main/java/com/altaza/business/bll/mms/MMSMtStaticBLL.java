/*
 * Forwards MMS statistics queries to the "MMSMtStaticDAO" bean with no logic of its own. initalize
 * must run first, since it sets both the typed DAL and the inherited mainDAL.
 */
package com.altaza.business.bll.mms;

import com.altaza.business.ibll.mms.IMMSMtStaticBLL;
import com.altaza.business.idal.mms.IMMSMtStaticDAL;
import com.altaza.common.base.BaseBLL;

import java.util.HashMap;
import java.util.List;

public class MMSMtStaticBLL extends BaseBLL implements IMMSMtStaticBLL {
	private IMMSMtStaticDAL immsMtStaticDAL;

	@Override
	public void initalize() {
		this.immsMtStaticDAL = (IMMSMtStaticDAL) ctx.getBean("MMSMtStaticDAO",
				IMMSMtStaticDAL.class);
		// Setting mainDAL makes BaseBLL's generic operations use the same DAL.
		this.mainDAL = this.immsMtStaticDAL;

	}

	@Override
	public List<HashMap<String, Object>> findStat(String datstarttime,
			String datendtime, String vc2svcname, Integer channelType)
			throws Exception {
		return this.immsMtStaticDAL.findStat(datstarttime, datendtime,
				vc2svcname, channelType);
	}

	@Override
	public List countByUsergroup(Long start, Long limit, Object... args)
			throws Exception {

		// The varargs filters are forwarded as one array, in the same order.
		return this.immsMtStaticDAL.countByUsergroup(start, limit, args);
	}

	@Override
	public List loadByUserGroupReader(Long start, Long limit, Object... args)
			throws Exception {
		// This delegates to countByUsergroup, so both methods return the same results for the same
		// arguments.
		return this.immsMtStaticDAL.countByUsergroup(start, limit, args);
	}

	@Override
	public List countByCustomer(Long start, Long limit, Object... args)
			throws Exception {
		return this.immsMtStaticDAL.countByCustomer(start, limit, args);
	}

	@Override
	public List countByCustomerReader(Long start, Long limit, Object... args)
			throws Exception {
		// This delegates to countByCustomer, so it returns the same results as countByCustomer.
		return this.immsMtStaticDAL.countByCustomer(start, limit, args);
	}

	@Override
	public List countByProduct(Long start, Long limit, Object... args)
			throws Exception {
		return this.immsMtStaticDAL.countByProduct(start, limit, args);
	}

	@Override
	public List countByDepartment(Long start, Long limit, Object... args)
			throws Exception {
		return this.immsMtStaticDAL.countByDepartment(start, limit, args);
	}

	@Override
	public List loadByDepartmentAllDayReader(Long start, Long limit,
			Object... args) throws Exception {
		return this.immsMtStaticDAL
				.loadByDepartmentAllDayReader(start, limit, args);
	}

}
