/*
 * Declares client SMS queries: two paged searches over a Long time window with varargs filters, an
 * update keyed by id that takes four positional Strings, and two list lookups by id.
 */
package com.altaza.business.idal.sms;

import com.altaza.common.base.IBaseDAL;
import com.altaza.common.common.model.Page;

import java.util.List;

public interface ITlClientSmsQueryDAL extends IBaseDAL
{
    Page queryClientSmsByArgs(Long startTime,Long endTime,Object...params)throws Exception;
    Page queryClientSmsByArgs1(Long startTime,Long endTime,Object...params)throws Exception;
    void updateclientSmsCheck(String id,String one, String two, String three, String four)throws Exception;
    List queryclientSmsCheckById(String Id)throws Exception;
    List queryclientTimeOutById(String Id,String userID)throws Exception;
}
