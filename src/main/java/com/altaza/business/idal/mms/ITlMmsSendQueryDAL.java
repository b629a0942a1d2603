/*
 * Data-access contract matching ITlMmsSendQueryBLL method for method: four paged queries scoped by
 * customer and user ID with varargs filters, plus an unpaged detail lookup by content ID.
 */
package com.altaza.business.idal.mms;

import com.altaza.common.base.IBaseDAL;
import com.altaza.common.common.model.Page;

import java.util.List;

public interface ITlMmsSendQueryDAL extends IBaseDAL {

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
     * 根据彩信群发ID查询群发详情
     */
    List queryDetailByContentID(String content_id) throws Exception;
}
