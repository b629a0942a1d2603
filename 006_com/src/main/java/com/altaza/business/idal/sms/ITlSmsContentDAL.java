/*
 * Declares the data-access calls for SMS content records on top of IBaseDAL. It covers a paged
 * fuzzy search within a time window, counts and state updates keyed by a content ID, and a series
 * of bulk steps over temporary and send-list tables. Every method declares a checked Exception, so
 * callers must handle failures or pass them on.
 */
package com.altaza.business.idal.sms;

import com.altaza.common.base.IBaseDAL;
import com.altaza.common.common.model.Page;

import java.util.List;

public interface ITlSmsContentDAL extends IBaseDAL
{
    int updateRefTime(Integer contentID)throws Exception;
    /**
     * The time window comes as two Long bounds and any further filters go in the varargs array;
     * the result is a Page, not a plain list.
     */
    Page FuzzyQuerySMSContentByName(Long startTime, Long endTime,Object... params)throws Exception;
    int deleteSendListByContentId(Integer contentId)throws Exception;
    int queryNumsByContentID(String value)throws Exception;
    
    
    void   updateStateByContentID(String contentId)throws Exception;
    void   updateTableAndInsertTable(String createTemp, String insertTemp)throws Exception;
    void   updateContentAndSTTotalNum(String createTemp, Integer updateTemp)throws Exception;
    /**
     * Several methods here take positional arguments named one, two, three and four, so callers
     * must pass them in the exact order the implementation expects.
     */
    void   operateDataByContentID(String one, String two)throws Exception;
    void   operateDataByContentIDAndMaxNum(String one, int two, String three, String four)throws Exception;
    void   insert2SendMobileTable(String one, String two)throws Exception;
    int    querySucessNums(String one)throws Exception;
    void   updateSuccessFailureNums(int one, int two, String three)throws Exception;
    int   queryFailureNums(String one)throws Exception;
    void   insert2Log(String one)throws Exception;
    void   deleteDataByContentID(String one)throws Exception;
    void   setOperateComplete(String one)throws Exception;
    
    
    int    queryTMPNumsByContentID(String value)throws Exception;
    String queryTypeByContentID(String value)throws Exception;
    List   queryDetailByContentId(Integer id, Integer iSendMainID)throws Exception;
    List   queryTMPContentID()throws Exception;
    List<?>  queryContentStDataByContentID(String one)throws Exception;
    void   judgeRepeatMobile(String one)throws Exception;
}
