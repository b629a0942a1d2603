/*
 * Declares three query pairs. Each pair has a Page form, paged by primitive long pageIndex and
 * pageSize, and a raw List form. All filters are passed as trailing Object varargs.
 */
package com.altaza.business.idal.blackwhitelist;

import com.altaza.common.base.IBaseDAL;
import com.altaza.common.common.model.Page;

import java.util.List;

public interface IBlackQueryListDAL extends IBaseDAL {

	/**
	 * Args may be empty. A lone null argument is taken as the array itself, so Args is null, while
	 * (Object) null gives a one-element array.
	 */
	public Page queryBlackPageByArgs(long pageIndex, long pageSize, Object... Args) throws Exception;

	public List queryBlackListByArgs(Object... Args) throws Exception;

	public Page queryGwBlackPageByArgs(long pageIndex, long pageSize, Object... Args) throws Exception;

	public List queryGwBlackListByArgs(Object... Args) throws Exception;

	public Page queryBlackLogPageByArgs(long pageIndex, long pageSize, Object... Args) throws Exception;

	public List queryBlackLogListByArgs(Object... Args) throws Exception;

}
