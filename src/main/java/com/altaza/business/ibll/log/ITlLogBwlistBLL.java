/*
 * Declares many operations, most of them keyed by a String desc argument. Queries return raw Lists
 * or int counts, and updates return affected counts or nothing. Per-mobile calls take a single
 * mobile String each. Only queryNumLogIDByPath and updateTEMPStateByMaxNum omit throws Exception.
 */
package com.altaza.business.ibll.log;

import com.altaza.common.base.IBaseBLL;
import com.altaza.common.common.model.Page;

import java.util.List;

/**
 * The suppression covers the many raw List results, whose element types callers must know from the
 * implementation.
 */
@SuppressWarnings({ "rawtypes" })
public interface ITlLogBwlistBLL extends IBaseBLL {

	public List queryByName(Object... name) throws Exception;

	// Paging uses boxed Long values, followed by untyped varargs filters.
	public Page queryByTime(Long pageNo, Long pageSize, Object... objects) throws Exception;

	public int executeUpdateByName(Object... name) throws Exception;

	// Declares no checked exception, unlike most of its neighbours, so implementations must handle
	// failures internally or throw unchecked ones.
	public List queryNumLogIDByPath(Object... args);

	public int queryNumsFromTEMP(String desc) throws Exception;

	// maxnum is passed as a String, not a number, and no checked exception is declared.
	public int updateTEMPStateByMaxNum(String desc, String maxnum);

	public int updateTEMPState(String desc) throws Exception;

	// source and sumNum are also Strings, so numeric values must be converted to text by the
	// caller.
	public int updateTEMPStateByArgs(String desc, String source, String sumNum) throws Exception;

	public List queryDistinctMethod() throws Exception;

	public List queryUNION(String splitMethod) throws Exception;

	public List queryMobile(String column, String desc) throws Exception;

	public int queryTmpByLogID(String desc) throws Exception;

	public void updateLogBWList1(String desc, String resultRemark) throws Exception;

	public void updateLogBWList2(String desc) throws Exception;

	public void deleteTmpByLogID(String desc) throws Exception;

	// Takes four plain Strings, including one named json, whose expected format is set by the
	// implementation.
	public void splitOperators(String column, String operator, String desc, String json) throws Exception;

	public void illegalFilter(String temp, String isfrom) throws Exception;

	// Each add, exit and force variant from here on takes one mobile String and returns nothing,
	// so success shows only as the absence of an exception.
	public void addWhiteList(String mobile) throws Exception;

	public void forceAddWhiteList(String mobile) throws Exception;

	public void exitWhiteList(String mobile) throws Exception;

	public void forceExitWhiteList(String mobile) throws Exception;

	public void addBlackList(String mobile) throws Exception;

	public void exitBlachList(String mobile) throws Exception;

	public void mmsAddBlackList(String mobile) throws Exception;

	public void mmsExitBlackList(String mobile) throws Exception;

	public void backUpDetailLog(String desc) throws Exception;

	public List successWhiteListQuery(String desc) throws Exception;

	public List otherWhiteListQuery(String desc) throws Exception;

	public List exitFromWhiteList(String desc) throws Exception;

	public List newMobileAdd2WhiteList(String desc) throws Exception;

	public List checkRecords() throws Exception;

	// The time argument is a String, and the int result comes from the implementation.
	public int deleteByDate(String time) throws Exception;

	public void insertToLogGw(String mobile, String size) throws Exception;

	// gwState and backState are ints, while mobile and size stay Strings, as in insertToLogGw.
	public void updateBWLogGwSendNum(String mobile, String size, int gwState, int backState) throws Exception;

}
