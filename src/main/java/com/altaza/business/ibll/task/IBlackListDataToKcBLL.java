/*
 * Task contract on IBaseBLL. init takes a config file path and main takes one string. start, merge
 * and getTxt take no arguments, and every method may throw Exception.
 */
package com.altaza.business.ibll.task;

import com.altaza.common.base.IBaseBLL;

public abstract interface IBlackListDataToKcBLL
  extends IBaseBLL
{
  public abstract void init(String configfile)
    throws Exception;
  
  /**
   * main here is an abstract instance method, not a static program entry point, so it must be
   * called on an implementing object.
   */
  public abstract void main(String arg)
    throws Exception;
  
  public abstract void start()
    throws Exception;
  
  public abstract void merge()
    throws Exception;
  
  public abstract void getTxt()
    throws Exception;
}
