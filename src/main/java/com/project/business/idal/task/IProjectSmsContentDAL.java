/*
 * Contract for the bulk-SMS review database steps keyed by content id: data operation, partition
 * creation and removal, and state update.
 */
package com.project.business.idal.task;

import com.altaza.common.base.IBaseDAL;

/**
 * 短信群发审核IDAL
 */
public interface IProjectSmsContentDAL extends IBaseDAL {

    void operateDataByContentId(String contentId, String userId, boolean isDiy) throws Exception ;
    void deletePartitionByContentId(String contentId) throws Exception;
    int updateStateByContentId(String contentid) throws Exception;
	int createPartitionByContentId(String contentId) throws Exception;
}
