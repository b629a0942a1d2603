/*
 * Data-access contract behind the MMS statistics business layer. findStat takes only varargs and
 * returns rows as maps. The other methods take corp ID, user ID and varargs filters, and return
 * raw lists.
 */
package com.altaza.business.idal.mms;

import com.altaza.common.base.IBaseDAL;

import java.util.HashMap;
import java.util.List;

public interface IMMSMtStaticDAL extends IBaseDAL{
    /**
     * The filters arrive only by position, so the business layer must pack its named parameters in
     * the order the implementation reads them.
     */
    List<HashMap<String, Object>> findStat(Object... args) throws Exception;
    List countByUsergroup(Long corpId,Long userId,Object... args) throws Exception;
    List countByCustomer(Long corpId,Long userId,Object... args) throws Exception;
    List countByProduct(Long corpId,Long userId,Object... args) throws Exception;
    List countByDepartment(Long corpId,Long userId,Object... args) throws Exception;
    List loadByDepartmentAllDayReader(Long corpId,Long userId,Object... args) throws Exception;

}
