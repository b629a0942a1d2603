/*
 * Task contract on IBaseBLL: init takes a config file path and start takes no arguments.
 */
package com.altaza.business.ibll.task;

import com.altaza.common.base.IBaseBLL;

public abstract interface IBlackListAutoDelTaskBLL
  extends IBaseBLL
{
  public abstract void init(String configfile)
    throws Exception;
  
  public abstract void start()
    throws Exception;
}
