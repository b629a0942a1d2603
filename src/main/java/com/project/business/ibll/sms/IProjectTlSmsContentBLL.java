/*
 * Lookup contract on IBaseBLL returning a raw List for an Integer content id plus an Integer
 * value.
 */
package com.project.business.ibll.sms;

import com.altaza.common.base.IBaseBLL;

import java.util.List;

public abstract interface IProjectTlSmsContentBLL
  extends IBaseBLL
{
  public abstract List queryDetailByContentId(Integer contentId, Integer value)
    throws Exception;
}
