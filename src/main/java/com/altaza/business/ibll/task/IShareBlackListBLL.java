/*
 * Task contract on IBaseBLL with a config-file init and an argument-free start, plus a path-taking
 * transfer method.
 */
package com.altaza.business.ibll.task;

import com.altaza.common.base.IBaseBLL;

public abstract interface IShareBlackListBLL
  extends IBaseBLL
{
  public abstract void init(String configfile)
    throws Exception;
  
  public abstract void start()
    throws Exception;
  
  /**
   * transFtpFiles declares no checked exception, unlike init and start.
   */
  public abstract void transFtpFiles(String path);
}
