/*
 * Business contract for MMS content with a paged check query, getSendVc2Status, and a count over a
 * mobiles string. Six send variants each take a TlMmsContent and a TlUser and return an Integer,
 * and a delete and two lookups are keyed by content id. Every method may throw Exception.
 */
package com.project.business.ibll.mms;

import com.altaza.business.model.mms.TlMmsContent;
import com.altaza.common.base.IBaseBLL;
import com.altaza.common.common.model.Page;
import com.altaza.common.common.model.TlUser;

import java.util.List;

public abstract interface ITlMmsContentBLL
  extends IBaseBLL
{
  /**
   * start and limit bound the returned Page. The meaning and order of the varargs filter values
   * are not fixed by this signature.
   */
  public abstract Page queryMMSCheckByArgs(Long start, Long limit, Object... args)
    throws Exception;
  
  public abstract Integer getSendVc2Status(TlUser user, Integer firstValue, Integer secondValue, boolean flag)
    throws Exception;
  
  /**
   * Returns a primitive int, unlike the Integer results of the send methods, so it can never
   * return null.
   */
  public abstract int queryMobileNumber(String mobiles)
    throws Exception;
  
  public abstract Integer SendColumnMMS(TlMmsContent content, String firstText, Integer number, TlUser user, String secondText, String thirdText)
    throws Exception;
  
  public abstract Integer SendUserGroupMMS(TlMmsContent content, String firstText, String secondText, TlUser user, String thirdText, String fourthText)
    throws Exception;
  
  public abstract Integer SendMobileListMMS(TlMmsContent content, String firstText, String secondText, TlUser user, String thirdText, String fourthText)
    throws Exception;
  
  /**
   * SendFileMMS and SendDiyMMS take primitive int counts, so a null cannot be passed there, unlike
   * the Integer parameters elsewhere.
   */
  public abstract Integer SendFileMMS(TlMmsContent content, String firstText, int number, String secondText, String thirdText, String fourthText, TlUser user, String fifthText, String sixthText)
    throws Exception;
  
  public abstract Integer SendDiyMMS(TlMmsContent content, String firstText, Integer firstNumber, String secondText, int secondNumber, String thirdText, String fourthText, String fifthText, TlUser user, String sixthText, String seventhText)
    throws Exception;
  
  public abstract Integer SendTestMMS(TlMmsContent content, String firstText, String secondText, TlUser user, Integer number, String thirdText)
    throws Exception;
  
  /**
   * Content id is a String here and in queryMMSSendObject but an Integer in
   * queryDetailByContentId, so callers must convert to match each signature.
   */
  public abstract void deleteByContentID(String contentId)
    throws Exception;
  
  /**
   * The List is raw and declares no element type, so callers must cast each element.
   */
  public abstract List queryMMSSendObject(String contentId)
    throws Exception;
  
  public abstract List queryDetailByContentId(Integer contentId, Integer value)
    throws Exception;
}
