/*
 * Task contract on IBaseBLL with a config-file init and an argument-free start.
 */
package com.altaza.business.ibll.task;

import com.altaza.common.base.IBaseBLL;

public abstract interface IBlackWhiteListTaskBLL
  extends IBaseBLL
{
  public abstract void init(String configfile)
    throws Exception;
  
  public abstract void start()
    throws Exception;
}
