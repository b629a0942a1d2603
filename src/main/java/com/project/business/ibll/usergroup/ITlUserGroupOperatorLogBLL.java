/*
 * Paged log queries on IBaseBLL for user groups, the white list and the black list, each taking
 * Long start and limit plus varargs filters.
 */
package com.project.business.ibll.usergroup;

import com.altaza.common.base.IBaseBLL;
import com.altaza.common.common.model.Page;

public abstract interface ITlUserGroupOperatorLogBLL
  extends IBaseBLL
{
  /**
   * The String and Integer come before the varargs, so they are fixed positional arguments and not
   * part of the filter list.
   */
  public abstract Page queryUserGroupLogByArgs(Long start, Long limit, String text, Integer number, Object... args)
    throws Exception;
  
  public abstract Page queryWhiteLogByArgs(Long start, Long limit, Object... args)
    throws Exception;
  
  public abstract Page queryBlackLogByArgs(Long start, Long limit, Object... args)
    throws Exception;
}
