/*
 * Business-layer contract for current MMS messages. It covers paged listing, detail and resource
 * lookups, frame edits, saving, deletion, packing into a SMIL archive and resource file handling.
 * queryDetailsByMMSIDForHisSelect reads the history table for previews, while the other lookups
 * read current data.
 */
package com.altaza.business.ibll.mms;

import com.altaza.common.base.IBaseBLL;
import com.altaza.common.common.model.Page;
import com.altaza.common.common.model.TlUser;

import java.util.List;
import java.util.Map;

public interface ITlMmsBLL extends IBaseBLL {
    /**
     * The listing is scoped to a customer and a user, and the remaining filters travel as untyped
     * varargs.
     */
    Page queryMMSList(Long customerID, Long userID, Object... args) throws Exception;

    /**
     * 彩信预览，根据彩信ID在彩信历史表中查询详细信息
     *
     * @param MMSID
     * @return
     * @throws Exception
     */
    List queryDetailsByMMSIDForHisSelect(String MMSID) throws Exception;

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
    List queryMMSResourceByMMSIdWithCur(String MMSid) throws Exception;

    String updateFrame(String mmsid, String frameid, String content, String name, String path, String size, String type)
            throws Exception;

    /**
     * The boxed Boolean return may be null, so unboxing it directly can throw.
     */
    Boolean saveMMS(String mms_id, String mms_name, TlUser user, String text_id) throws Exception;

    /**
     * 彩信删除
     */
    void delete(String mmsId,String name) throws Exception;

    /**
     * 彩信压缩包制作
     */
    String createSmil(Map<Object, Object> map, String textId) throws Exception;

    /**
     * Resource locations are plain strings here: text IDs for source and target plus a file name,
     * and an area string for getResourcePath.
     */
    void copyResource(String fromText, String toText, String fileName) throws Exception;

    public String getResourcePath(String area) throws Exception;
}
