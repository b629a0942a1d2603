/*
 * Declares three argument-free queries, each returning a raw List and declaring a checked
 * Exception.
 */
package com.altaza.business.idal.log;

import com.altaza.common.base.IBaseDAL;

import java.util.List;

public interface ITlSMSLogSubmitDAL extends IBaseDAL {

	public List queryUserTempAddWhite() throws Exception;

	public List queryErrorDataCount() throws Exception;
	
	public List queryUserTempMmsAddWhite() throws Exception;

}
