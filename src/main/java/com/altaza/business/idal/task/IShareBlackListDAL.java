/*
 * Declares two queries that return rows as String-keyed maps: one takes no arguments, the other is
 * filtered by a black-list log id passed as a String.
 */
package com.altaza.business.idal.task;

import com.altaza.common.base.IBaseDAL;

import java.util.List;
import java.util.Map;

public interface IShareBlackListDAL extends IBaseDAL {
	List<Map<String,Object>> queryLoadSvcFinishedLog()throws Exception;
	List<Map<String,Object>> queryBlackListGwIdsByLogIdSQL(String blackLogId)throws Exception;
}
