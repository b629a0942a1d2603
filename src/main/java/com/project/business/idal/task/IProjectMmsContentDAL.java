package com.project.business.idal.task;

import com.altaza.common.base.IBaseDAL;

/**
 * ProjectMmsContentDAL formats the content ID into a configured statement for each method, and the
 * two int methods return whatever executeUpdate returns.
 */
public interface IProjectMmsContentDAL extends IBaseDAL {
	
	/**
	 * Deletes the temp partitions of the content where they exist.
	 * 
	 * @param contentId
	 * @throws Exception
	 */
	public void deletePartitionByContentId(String contentId) throws Exception;

	/**
	 * Operates the data of the content for the user.
	 * 
	 * @param tmpCurContentID
	 * @param userID
	 * @param isExpend whether the DIY variant is used
	 * @throws Exception
	 */
	public void operateDataByContentID(String tmpCurContentID,
			String userID, boolean isExpend) throws Exception;

	/**
	 * Updates the state by content id.
	 * 
	 * @param contentid
	 * @throws Exception
	 */
	public int updateStateByContentId(String contentid) throws Exception;

	/**
	 * Creates a partition for the content id.
	 * 
	 * @param contentId
	 * @throws Exception
	 */
	public int createPartitionByContentId(String contentId) throws Exception;
}
