/*
 * Business layer for client SMS queries and checks, delegating to the "TlClientSmsQueryDAO" bean.
 * initalize sets that bean as both the local field and the base class's mainDAL. Query methods
 * return the DAL's Page or List as is. clientSmsCheck turns a completed update into true.
 */
package com.altaza.business.bll.sms;

import com.altaza.business.ibll.sms.ITlClientSmsQueryBLL;
import com.altaza.business.idal.sms.ITlClientSmsQueryDAL;
import com.altaza.common.base.BaseBLL;
import com.altaza.common.common.model.Page;

import java.util.List;

public class TlClientSmsQueryBLL extends BaseBLL implements
		ITlClientSmsQueryBLL {

	ITlClientSmsQueryDAL iTlClientSmsQueryDAL;


	public TlClientSmsQueryBLL(){
		super();
	}
	@Override
	public void initalize() {
		// The bean is fetched by name only and cast, so a wrongly typed bean fails with
		// ClassCastException here.
		iTlClientSmsQueryDAL = (ITlClientSmsQueryDAL)ctx.getBean("TlClientSmsQueryDAO");
		this.mainDAL = this.iTlClientSmsQueryDAL;
	}
	@Override
	public Page queryClientSmsByArgs(Long start, Long limit, Object... args)
			throws Exception {

		return iTlClientSmsQueryDAL.queryClientSmsByArgs(start, limit, args);
	}
	@Override
	public Page queryClientSmsByArgs1(Long start, Long limit, Object... args)
			throws Exception {

		return iTlClientSmsQueryDAL.queryClientSmsByArgs1(start, limit, args);
	}
	@Override
	public List queryclientSmsCheckById(String numcontentid) throws Exception {

		return iTlClientSmsQueryDAL.queryclientSmsCheckById(numcontentid);
	}

	@Override
	public List queryclientTimeOutById(String numcontentid, String numhour) throws Exception {

		return iTlClientSmsQueryDAL.queryclientTimeOutById(numcontentid,numhour);
	}

	@Override
	public boolean clientSmsCheck(String numcontentid, String numcheckstate, String datchecktime, String vc2reason, String numcheckid) throws Exception {
	    
        // A completed update returns true. A failing update rethrows its exception, so no caller
        // ever receives false.
        boolean flag = false;
        
        try{
            iTlClientSmsQueryDAL.updateclientSmsCheck(numcontentid, numcheckstate, datchecktime, vc2reason, numcheckid);
            flag = true;
        }
        catch (Exception e) {
            flag = false;
            throw e;
        }
        
        return flag;

	}

}
