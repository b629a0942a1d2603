/*
 * Declares statistics queries on top of IBaseDAL. findStat takes only varargs and returns rows as
 * String-keyed maps; the count and load queries take a Long begin and end time plus varargs
 * filters.
 */
package com.altaza.business.idal.sms;

import com.altaza.common.base.IBaseDAL;

import java.util.HashMap;
import java.util.List;

public interface IMtStaticDAL extends IBaseDAL {
	List<HashMap<String, Object>> findStat(Object... obs) throws Exception;
	List countByUsergroup(Long beginTime,Long endTime,Object... obs)throws Exception;
	 List countByProduct(Long beginTime,Long endTime,Object... obs)throws Exception;
	 List countByDepartment(Long beginTime,Long endTime,Object... obs)throws Exception;
	 List loadByDepartmentAllDayReader(Long beginTime,Long endTime,Object... obs)throws Exception;
	 List countByCustomer(Long beginTime,Long endTime,Object... obs)throws Exception;
}
