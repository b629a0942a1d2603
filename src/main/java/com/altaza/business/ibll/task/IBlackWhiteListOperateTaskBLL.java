/*
 * Task contract on IBaseBLL pairing a config-file init with an argument-free start.
 */
package com.altaza.business.ibll.task;

import com.altaza.common.base.IBaseBLL;

public abstract interface IBlackWhiteListOperateTaskBLL
  extends IBaseBLL
{
  public abstract void init(String configfile)
    throws Exception;
  
  public abstract void start()
    throws Exception;
}
