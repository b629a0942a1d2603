/*
 * Declares three paged log searches over a Long time window with varargs filters; the user-group
 * search also narrows by a String business type and an Integer business subtype.
 */
package com.project.business.idal.usergroup;

import com.altaza.common.base.IBaseDAL;
import com.altaza.common.common.model.Page;

public interface ITlUserGroupOperatorLogDAL extends IBaseDAL
{
   Page queryUserGroupLogByArgs(Long startTime,Long endTime,String busiType,Integer busiSubType,Object...params)throws Exception;
   Page queryWhiteLogByArgs(Long startTime,Long endTime,Object...params)throws Exception;
   Page queryBlackLogByArgs(Long startTime,Long endTime,Object...params)throws Exception;

}
