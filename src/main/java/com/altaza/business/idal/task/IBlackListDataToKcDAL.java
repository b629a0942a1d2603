/*
 * Declares a query that returns String-keyed map rows for a Long time window plus varargs, and a
 * no-argument call that returns one String.
 */
package com.altaza.business.idal.task;

import com.altaza.common.base.IBaseDAL;

import java.util.List;
import java.util.Map;

public interface IBlackListDataToKcDAL  extends IBaseDAL{
	List<Map<String,Object>> queryLoadSvcFinishedList(Long startTime, Long endTime, Object... args)throws Exception;
	String getTotalList()throws Exception;
}
