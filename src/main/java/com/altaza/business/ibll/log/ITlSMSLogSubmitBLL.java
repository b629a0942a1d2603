/*
 * Declares one query returning a raw List, which may throw Exception.
 */
package com.altaza.business.ibll.log;

import com.altaza.common.base.IBaseBLL;

import java.util.List;

@SuppressWarnings("rawtypes")
public interface ITlSMSLogSubmitBLL extends IBaseBLL {

	public List queryUserTempAddWhite() throws Exception;
}
