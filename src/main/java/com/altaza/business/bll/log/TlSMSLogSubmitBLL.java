/*
 * Forwards queryUserTempAddWhite to the TlSMSLogSubmitDAO bean fetched in initalize, which also
 * registers it as BaseBLL's mainDAL; initalize must run first, as the field starts null.
 */
package com.altaza.business.bll.log;

import com.altaza.business.ibll.log.ITlSMSLogSubmitBLL;
import com.altaza.business.idal.log.ITlSMSLogSubmitDAL;
import com.altaza.common.base.BaseBLL;

import java.util.List;

public class TlSMSLogSubmitBLL extends BaseBLL implements ITlSMSLogSubmitBLL{
	
	private ITlSMSLogSubmitDAL iTlSMSLogSubmitDAL;

	public void initalize() {
		iTlSMSLogSubmitDAL = (ITlSMSLogSubmitDAL) ctx.getBean("TlSMSLogSubmitDAO");
		this.mainDAL = iTlSMSLogSubmitDAL;
		
	}

	@Override
	public List queryUserTempAddWhite() throws Exception {
		return iTlSMSLogSubmitDAL.queryUserTempAddWhite();
	}

}
