/*
 * Business-layer contract for querying MMS send history: paged lists of send records, receive
 * records and send traffic, each scoped by customer and user ID with untyped varargs filters.
 */
package com.altaza.business.ibll.mms;

import com.altaza.common.base.IBaseBLL;
import com.altaza.common.common.model.Page;

import java.util.List;

public interface ITlMmsSendQueryBLL extends IBaseBLL {

    /**
     * 彩信发送记录列表
     */
    Page querySendMMSByArgs(Long customerID, Long userID, Object... args) throws Exception;

    /**
     * 彩信发送记录列表
     */
    Page querySendMMSMTByArgs(Long customerID, Long userID, Object... args) throws Exception;

    /**
     * 彩信接收记录列表
     */
    Page queryMMSMOByArgs(Long customerID, Long userID, Object... args) throws Exception;

    /**
     * 彩信发送流量列表
     */
    Page queryMMSDetailsListByArgs(Long customerID, Long userID, Object... args) throws Exception;
    
    /**
     * Unlike the paged lists, this takes a single content ID string and returns an unpaged List.
     */
    List queryDetailByContentID(String content_id) throws Exception;
    
}
