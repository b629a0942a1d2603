/*
 * Declares data-access operations that mostly take a content or other id as a String, with a few
 * taking an Integer id instead. Every method may throw Exception, and implementations also take on
 * IBaseDAL's contract. Results are void, int counts, Lists of rows, one String, or a Page for the
 * paged query.
 */
package com.project.business.idal.mms;

import com.altaza.common.base.IBaseDAL;
import com.altaza.common.common.model.Page;

import java.util.List;

public interface ITlMmsContentDAL extends IBaseDAL {
	/**
	 * Takes a page index and a records-per-page count, followed by free-form query arguments, and
	 * returns one Page.
	 */
	public Page queryMMSCheckByArgs(Long pageIndex, Long recordPerPage,
			Object... args) throws Exception;

	public void deleteByContentID(String contentId) throws Exception;

	/**
	 * Unlike most methods here, takes the id as an Integer.
	 */
	public int deleteSendListByContentId(Integer tmpContentId) throws Exception;

	public List queryMMSSendObject(String tmpcontentid) throws Exception;

	/**
	 * Needs both an Integer id and an Integer maximum.
	 */
	public List queryDetailByContentId(Integer tmpContentId, Integer tmpMaxNum)
			throws Exception;

	public int queryNumsByContentID(String tmpContentID) throws Exception;

	public void updateStateByContentID(String tmpContentId) throws Exception;

	public void updateTableAndInsertTable(String tmpMobile,
			String CurContentID) throws Exception;

	public void updateContentAndSTTotalNum(String tmpContentIMg,
			Integer tmpNum) throws Exception;

	public void operateDataByContentID(String tmpCurContentID, String userID)
			throws Exception;

	public void operateDataByContentIDAndMaxNum(String tmpCurContentID,
			int tmpMaxNum, String tmpState, String userID) throws Exception;

	public void insert2SendMobileTable(String tmpImgId, String tmpMobile)
			throws Exception;

	public int querySucessNums(String tmpImgId) throws Exception;

	/**
	 * The two sums come first and the id comes last.
	 */
	public void updateSuccessFailureNums(int tmpSuccessSum,
			int tmpFailureSum, String tmpImgId) throws Exception;

	public int queryFailureNums(String tmpImgId) throws Exception;

	public void insert2Log(String tmpImgId) throws Exception;

	public void deleteDataByContentID(String tmpImgId) throws Exception;

	public void setOperateComplete(String tmpImgId) throws Exception;

	public int queryTMPNumsByContentID(String tmpContentID) throws Exception;

	public String queryTypeByContentID(String tmpCurContentID) throws Exception;

	public List<?> queryContentStDataByContentID(String tmpCurContentID)
			throws Exception;

	/**
	 * Takes no argument, unlike the other queries.
	 */
	public List<?> queryTMPContentID() throws Exception;

	public void judgeRepeatMobile(String tmpImgId) throws Exception;

}
