/*
 * Business-layer contract for MMS send statistics. findStat returns rows as maps and takes a
 * user-ID string, content type, grouping key and page flag. The other methods take a corp ID, a
 * user ID and free filters, and return raw lists by user group, customer, product or department.
 */
package com.altaza.business.ibll.mms;

import com.altaza.common.base.IBaseBLL;

import java.util.HashMap;
import java.util.List;

public interface IMMSMtStaticBLL extends IBaseBLL {
    List<HashMap<String, Object>> findStat(String userIds,String contentType,String groupBy,Integer pageFlag) throws Exception;
    /**
     * The varargs filters are untyped, so caller and implementation must agree on their order and
     * count.
     */
    List countByUsergroup(Long corpId,Long userId,Object... args) throws Exception;
    List loadByUserGroupReader(Long corpId,Long userId,Object... args) throws Exception;
    List countByCustomer(Long corpId,Long userId,Object... args) throws Exception;
    List countByCustomerReader(Long corpId,Long userId,Object... args) throws Exception;
    List countByProduct(Long corpId,Long userId,Object... args) throws Exception;
    List countByDepartment(Long corpId,Long userId,Object... args) throws Exception;
    List loadByDepartmentAllDayReader(Long corpId,Long userId,Object... args) throws Exception;
}
