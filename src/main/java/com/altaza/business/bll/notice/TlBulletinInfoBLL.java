/*
 * Business layer for bulletin records that passes paged and by-id queries straight to a DAL bean
 * looked up from the context; initalize must run first, or both queries hit a null field.
 */
package com.altaza.business.bll.notice;

import com.altaza.business.ibll.notice.ITlBulletinInfoBLL;
import com.altaza.business.idal.notice.ITlBulletinInfoDAL;
import com.altaza.common.base.BaseBLL;
import com.altaza.common.common.model.Page;

import java.util.List;

public class TlBulletinInfoBLL extends BaseBLL implements ITlBulletinInfoBLL {

	ITlBulletinInfoDAL iTlBulletinInfoDAL;

	public void initalize() {
		// The bean name string must match the one registered in the context exactly, or the lookup
		// fails.
		iTlBulletinInfoDAL = (ITlBulletinInfoDAL) ctx.getBean("tlBullentinInfoDao", ITlBulletinInfoDAL.class);
		this.mainDAL = iTlBulletinInfoDAL;

	}

	@Override
	public Page queryAllTlbullentinInfo(long start, long limit, Object... args) throws Exception {
	return iTlBulletinInfoDAL.queryAllTlbullentinInfo(start, limit,args);
	}

	@Override
	public List queryTlbullentinInfoById(String numseqId) throws Exception {
		return iTlBulletinInfoDAL.queryTlbullentinInfoById(numseqId);
	}



}
