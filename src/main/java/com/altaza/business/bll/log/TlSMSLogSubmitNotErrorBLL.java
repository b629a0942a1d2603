/*
 * Business wrapper whose three operations go straight to the TlSMSLogSubmitNotErrorDAO bean:
 * deleting white-list log rows, inserting them, and querying user temp additions. initalize looks
 * that bean up and makes it BaseBLL's mainDAL. It must run before the delegates, which would
 * otherwise hit a null field.
 */
package com.altaza.business.bll.log;

import com.altaza.business.ibll.log.ITlSMSLogSubmitNotErrorBLL;
import com.altaza.business.idal.log.ITlSMSLogSubmitNotErrorDAL;
import com.altaza.common.base.BaseBLL;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TlSMSLogSubmitNotErrorBLL extends BaseBLL implements ITlSMSLogSubmitNotErrorBLL
{
	static final Logger logger = LoggerFactory.getLogger(TlSMSLogSubmitNotErrorBLL.class);
	
	ITlSMSLogSubmitNotErrorDAL iTlSMSLogSubmitNotErrorDAL;
	/**
	 * <p>
	 * Title:initalize
	 * </p>
	 * <p>
	 * Description:初始化dao到bll中
	 * </p>
	 */
	public void initalize()
	{
		iTlSMSLogSubmitNotErrorDAL = (ITlSMSLogSubmitNotErrorDAL) ctx.getBean("TlSMSLogSubmitNotErrorDAO");
		this.mainDAL = iTlSMSLogSubmitNotErrorDAL;
	}

	/**
	 * Takes no arguments and returns nothing; a failure reaches the caller only as an exception.
	 */
	@Override
	public void delWhiteListLog() throws Exception
	{
		iTlSMSLogSubmitNotErrorDAL.delWhiteListLog();
	}
	
	@Override
	public List queryUserTempAddWhite() throws Exception
	{
		return iTlSMSLogSubmitNotErrorDAL.queryUserTempAddWhite();
	}

	@Override
	public void insWhiteListLog() throws Exception
	{
		iTlSMSLogSubmitNotErrorDAL.insWhiteListLog();
	}

}
