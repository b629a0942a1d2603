/*
 * SMS query contract on IBaseBLL with five paged searches, each taking Long start and limit plus
 * varargs filters. It also returns a raw List of error details keyed by an Integer content id.
 */
package com.project.business.ibll.sms;

import com.altaza.common.base.IBaseBLL;
import com.altaza.common.common.model.Page;

import java.util.List;

public abstract interface ITlSmsSendQueryBLL
  extends IBaseBLL
{
  public abstract Page querySendSMSByArgs(Long start, Long limit, Object... args)
    throws Exception;
  
  /**
   * This is the only paged query here with fixed String arguments placed ahead of start and limit.
   * Filters still follow as varargs.
   */
  public abstract Page querySendSMSMTByArgs(String firstText, String secondText, Long start, Long limit, Object... args)
    throws Exception;
  
  public abstract Page querySMSMOByArgs(Long start, Long limit, Object... args)
    throws Exception;
  
  public abstract Page querySendDetail(Long start, Long limit, Object... args)
    throws Exception;
  
  /**
   * Returns a raw List, not a Page, so the result is not paged.
   */
  public abstract List loadErrDetailsByContentId(Integer contentId)
    throws Exception;
  
  public abstract Page querySMSSendTaskByArgs(Long start, Long limit, Object... args)
    throws Exception;
}
