/*
 * Declares paged queries over sent SMS, MO messages, send details and send tasks, each bounded by
 * a Long start and end time with further filters passed as varargs.
 */
package com.altaza.business.idal.sms;

import com.altaza.common.base.IBaseDAL;
import com.altaza.common.common.model.Page;

import java.util.List;

public interface ITlSmsSendQueryDAL extends IBaseDAL
{
    Page querySendSMSByArgs(Long startTime,Long endTime,Object...params)throws Exception;
    /**
     * Unlike the other queries, it also takes two String arguments, senddetail_subtable and
     * session_subtable, ahead of the time window.
     */
    Page querySendSMSMTByArgs(String senddetail_subtable,String session_subtable, Long startTime,Long endTime,Object...params)throws Exception;
    Page querySMSMOByArgs(Long startTime,Long endTime,Object...params)throws Exception;
    Page querySendDetail(Long startTime,Long endTime,Object...params)throws Exception;
    List loadErrDetailsByContentId(Integer contentId)throws Exception;
    Page querySMSSendTaskByArgs(Long startTime, Long endTime, Object... parameter) throws Exception;
}
