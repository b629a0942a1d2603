package com.altaza.business.idal.mms;

import com.altaza.common.base.IBaseDAL;
import com.altaza.common.common.model.Page;

import java.util.List;

/**
 * Data access for current MMS drafts.
 */
public interface ITlMmsDAL extends IBaseDAL {
    /**
     * 彩信列表查询
     * 
     * @param customerID
     * @param userID
     * @param args
     * @return
     * @throws Exception
     */
    Page queryMMSList(Long customerID, Long userID, Object... args) throws Exception;

    /**
     * 彩信删除
     * 
     * @param id
     * @throws Exception
     */
    public void deleteByMMSID(String id) throws Exception;

    /**
     * 彩信删除
     */
    void delete(String mmsId) throws Exception;

    /**
     * 根据彩信ID查询详细信息
     * 
     * @param MMSID
     * @return
     * @throws Exception
     */
    public List queryDetailsByMMSID(String MMSID) throws Exception;

    /**
     * 根据彩信ID查询彩信资源信息
     * 
     * @param MMSid
     * @return
     * @throws Exception
     */
    List queryMMSResourceByMMSIdWithCur(String MMSid) throws Exception;

}
