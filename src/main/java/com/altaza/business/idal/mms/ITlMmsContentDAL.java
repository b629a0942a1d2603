package com.altaza.business.idal.mms;

import com.altaza.common.base.IBaseDAL;
import com.altaza.common.common.model.Page;

import java.util.List;

/**
 * Data access for MMS send tasks, their temporary number tables and logs.
 */
public interface ITlMmsContentDAL extends IBaseDAL {
    /**
     * 彩信审核列表
     * 
     * @param customerID
     * @param userID
     * @param args
     * @return
     * @throws Exception
     */
    Page queryMMSCheckByArgs(Long customerID, Long userID, Object... args) throws Exception;

    /**
     * 彩信群发记录删除
     * 
     * @param id
     * @throws Exception
     */
    void deleteByContentID(String id) throws Exception;

    /**
     * 根据彩信任务ID删除发送明细
     *
     * @param mms_content_id
     * @throws Exception
     */
    public int deleteSendListByContentId(Integer mms_content_id) throws Exception;

    /**
     * 根据彩信群发ID查询群发对象
     * 
     * @param id
     * @return
     * @throws Exception
     */
    List queryMMSSendObject(String id) throws Exception;

    /**
     * 根据彩信群发ID查询彩信发送记录数
     * 
     * @param pageFlag
     * @param corpCode
     * @throws Exception
     */
    List queryDetailByContentId(Integer pageFlag, Integer corpCode) throws Exception;

    /**
     * 根据彩信任务ID查询该任务的总发送数
     * 
     * @param contentId
     * @return
     */
    int queryNumsByContentID(String contentId) throws Exception;

    /**
     * 根据彩信任务ID修改彩信任务内容，为状态为排队处理中
     * 
     * @param contentId
     */
    void updateStateByContentID(String contentId) throws Exception;

    /**
     * 更新表并插入另一个表
     * 
     * @param tableName
     * @param contentId
     */
    void updateTableAndInsertTable(String tableName, String contentId) throws Exception;

    /**
     * 根据彩信任务ID更新彩信任务的总发送数
     * 
     * @param content_id
     * @param nums
     */
    void updateContentAndSTTotalNum(String content_id, Integer nums) throws Exception;

    /**
     * 根据彩信任务ID进行数据的处理操作
     * 
     * @param contentId
     * @param tableFlag
     */
    void operateDataByContentID(String contentId, String tableFlag) throws Exception;

    /**
     * 根据彩信任务ID及指定发送数进行数据的处理操作
     * 
     * @param contentId
     * @param maxNum
     * @param tableName
     * @param idFlag
     */
    void operateDataByContentIDAndMaxNum(String contentId, int maxNum, String tableName, String idFlag) throws Exception;

    /**
     * 根据彩信任务ID将一些号码插入指定表
     * 
     * @param contentId
     * @param mobileTableName
     */
    void insert2SendMobileTable(String contentId, String mobileTableName) throws Exception;

    /**
     * 根据彩信任务ID查询成功发送数
     * 
     * @param contentId
     * @return
     */
    int querySucessNums(String contentId) throws Exception;

    /**
     * 根据彩信任务ID修改该任务的总成功数和总失败数
     * 
     * @param submitSuccess
     * @param submitFailure
     * @param contentId
     */
    void updateSuccessFailureNums(int submitSuccess, int submitFailure, String contentId) throws Exception;

    /**
     * 根据彩信任务ID查询失败发送数
     * 
     * @param contentId
     * @return
     */
    int queryFailureNums(String contentId) throws Exception;

    /**
     * 根据彩信任务ID将一些号码插入日志表
     * 
     * @param contentId
     */
    void insert2Log(String contentId) throws Exception;

    /**
     * 根据彩信任务ID将TMP表对应的号码数据删除
     * 
     * @param contentId
     */
    void deleteDataByContentID(String contentId) throws Exception;

    /**
     * 修改彩信任务的状态为操作完成
     * 
     * @param contentId
     */
    void setOperateComplete(String contentId) throws Exception;

    /**
     * 根据彩信任务ID查询TMP表对应的发送数目
     * 
     * @param contentId
     * @return
     */
    int queryTMPNumsByContentID(String contentId) throws Exception;

    /**
     * 根据彩信任务ID查询发送类型
     * 
     * @param contentId
     * @return
     * @throws Exception
     */
    String queryTypeByContentID(String contentId) throws Exception;

    /**
     * 根据彩信任务ID查询彩信任务Mobile，Content，ID
     * 
     * @param contentId
     * @return
     * @throws Exception
     */
    List<?> queryContentStDataByContentID(String contentId) throws Exception;

    /**
     * 查询TMP表的CONTENT_ID
     * 
     * @return
     * @throws Exception
     */
    List<?> queryTMPContentID() throws Exception;

    /**
     * 重复号码处理
     * 
     * @param contentID
     * @throws Exception
     */
    void judgeRepeatMobile(String contentID) throws Exception;
}
