/*
 * Declares one argument-free List query and two argument-free void operations, delWhiteListLog and
 * insWhiteListLog, all of which declare a checked Exception.
 */
package com.altaza.business.idal.log;

import com.altaza.common.base.IBaseDAL;

import java.util.List;

public interface ITlSMSLogSubmitNotErrorDAL extends IBaseDAL {

	public List queryUserTempAddWhite() throws Exception;

	public void delWhiteListLog() throws Exception;

	public void insWhiteListLog() throws Exception;

}
