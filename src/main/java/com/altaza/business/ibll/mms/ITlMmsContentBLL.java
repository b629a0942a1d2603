/*
 * Business-layer contract for MMS send jobs. It covers the review list, setting review state,
 * counting target numbers and deleting jobs, plus queries of send targets and per-job record
 * counts. Six send methods each start from a TlMmsContent and a checkStatus string, take the
 * acting TlUser and a mark_text, and return an Integer. They differ in how recipients arrive: a
 * column ID, group IDs, an address choice, an uploaded file, a template with parameters, or a test
 * number list.
 */
package com.altaza.business.ibll.mms;

import com.altaza.business.model.mms.TlMmsContent;
import com.altaza.common.base.IBaseBLL;
import com.altaza.common.common.model.Page;
import com.altaza.common.common.model.TlUser;

import java.util.List;

/**
 * The file and template variants also take an int filename, a temp path, a rename string, a
 * readline string and a fileKey, so the caller must supply the uploaded file's details. Only the
 * template variant takes a customer ID and a parameter string. Only the test variant takes a
 * ctype.
 */
public interface ITlMmsContentBLL extends IBaseBLL {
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
     * 设置审核中状态
     */
    public Integer getSendVc2Status(TlUser user,Integer mmscontent_id,Integer state,boolean flag) throws Exception;

    /**
     * 查询号码数
     */
    public int queryMobileNumber(String id) throws Exception;

    /**
     * 栏目彩信无差别发送
     */
    public Integer SendColumnMMS(TlMmsContent mmsContent, String checkStatus, Integer column_id, TlUser user,
            String mark_text, String start_time) throws Exception;

    /**
     * 分组彩信无差别发送
     */
    public Integer SendUserGroupMMS(TlMmsContent mmsContent, String checkStatus, String group_ids, TlUser user,
            String mark_text, String start_time) throws Exception;

    /**
     * 定向彩信无差别发送
     */
    public Integer SendMobileListMMS(TlMmsContent mmsContent, String checkStatus, String addChoice, TlUser user,
            String mark_text, String start_time) throws Exception;

    /**
     * 彩信差别群发-文本群发
     */
    public Integer SendFileMMS(TlMmsContent mmsContent, String checkStatus, int filename, String temppath,
            String re_name, String mark_text, TlUser user, String readline, String fileKey) throws Exception;

    /**
     * 彩信差别群发-模板群发
     */
    public Integer SendDiyMMS(TlMmsContent mmsContent, String checkStatus, Integer customerID, String parameter,
            int filename, String temppath, String re_name, String mark_text, TlUser user, String readline, String fileKey)
            throws Exception;

    /**
     * 彩信群发-测试彩信
     * 
     * @param mmsContent
     * @param checkStatus
     * @param sendMobileNumbers
     * @param user
     * @param ctype
     * @param mark_text
     */
    public Integer SendTestMMS(TlMmsContent mmsContent, String checkStatus, String sendMobileNumbers, TlUser user, Integer ctype, String mark_text)
            throws Exception;

    /**
     * 删除彩信群发
     */
    public void deleteByContentID(String id) throws Exception;

    /**
     * 根据彩信群发ID查询群发对象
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
}
