package com.altaza.business.idal.mms;

import com.altaza.common.base.IBaseDAL;
import com.altaza.common.common.model.Page;

import java.util.List;

/**
 * Data access for the MMS history table.
 */
public interface ITlHisMmsDAL extends IBaseDAL {
    /**
     * 根据彩信ID查询详细信息
     * 
     * @param MMSID
     * @return
     * @throws Exception
     */
    List queryDetailsByMMSID(String MMSID) throws Exception;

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
    public void deleteByHisMMSID(String id) throws Exception;

    /**
     * 根据彩信ID查询彩信资源信息
     * 
     * @param MMSid
     * @return
     * @throws Exception
     */
    List queryMMSResourceByMMSIdWithHis(String MMSid) throws Exception;

}
