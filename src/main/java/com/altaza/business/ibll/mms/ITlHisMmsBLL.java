/*
 * Business-layer contract for MMS messages held as TlMmsHis history records. It covers detail and
 * resource lookups by message ID, replacing one frame's content and file, and copying or updating
 * a history message for a given user.
 */
package com.altaza.business.ibll.mms;

import com.altaza.business.model.mms.TlMmsContent;
import com.altaza.business.model.mms.TlMmsHis;
import com.altaza.common.base.IBaseBLL;
import com.altaza.common.common.model.TlUser;

import java.util.List;

public interface ITlHisMmsBLL extends IBaseBLL {
    /**
     * 根据彩信ID查询详细信息
     * 
     * @param MMSID
     * @return
     * @throws Exception
     */
    String queryDetailsByMMSID(String MMSID) throws Exception;

    /**
     * 根据彩信ID查询彩信资源信息
     * 
     * @param MMSid
     * @return
     * @throws Exception
     */
    List queryMMSResourceByMMSIdWithHis(String MMSid) throws Exception;

    /**
     * Every frame attribute, size included, is passed as a String, and the outcome comes back as a
     * String.
     */
    String updateFrame(String mmsid, String frameid, String content, String name, String path, String size, String type)
            throws Exception;

    /**
     * Both copyMMS and updateMMS take the acting TlUser and a data_id string, and return a
     * TlMmsHis.
     */
    TlMmsHis copyMMS(TlMmsHis model, String newName, TlUser user, String data_id) throws Exception;

    TlMmsHis updateMMS(TlMmsHis model, TlMmsContent content, String relateid, TlUser user, String data_id) throws Exception;

}
