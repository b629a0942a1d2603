/*
 * Declares a raw-List query and two void calls without parameters, named delWhiteListLog and
 * insWhiteListLog, all able to throw Exception.
 */
package com.altaza.business.ibll.log;

import com.altaza.common.base.IBaseBLL;

import java.util.List;

@SuppressWarnings("rawtypes")
public interface ITlSMSLogSubmitNotErrorBLL extends IBaseBLL {

	public List queryUserTempAddWhite() throws Exception;

	public void delWhiteListLog() throws Exception;

	public void insWhiteListLog() throws Exception;

}
