/*
 * Declares three kinds of query. Each comes in two forms: a paged form that takes long pageNo and
 * pageSize and returns a Page, and an unpaged form that returns a raw List. Filters in both forms
 * are untyped varargs, so the number, order and types of the arguments are set by the
 * implementation, not by the compiler.
 */
package com.altaza.business.ibll.blackwhitelist;

import com.altaza.common.base.IBaseBLL;
import com.altaza.common.common.model.Page;

import java.util.List;

/**
 * The suppression covers the untyped Page and List results of all six queries.
 */
@SuppressWarnings({ "rawtypes" })
public interface IBlackQueryListBLL extends IBaseBLL {

	// 分页条件查询黑名单信息
	Page queryBlackPageByArgs(long pageNo, long pageSize, Object... args) throws Exception;

	// 条件查询黑名单信息
	List queryBlackListByArgs(Object... args) throws Exception;

	// 分页条件查询网关级黑名单信息
	Page queryGwBlackPageByArgs(long pageNo, long pageSize, Object... args) throws Exception;

	// 条件查询网关级黑名单信息
	List queryGwBlackListByArgs(Object... args) throws Exception;

	// 分页条件查询黑名单日志信息
	Page queryBlackLogPageByArgs(long pageNo, long pageSize, Object... args) throws Exception;

	// 条件查询黑名单日志信息
	List queryBlackLogListByArgs(Object... args) throws Exception;

}
