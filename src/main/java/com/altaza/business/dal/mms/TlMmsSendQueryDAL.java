package com.altaza.business.dal.mms;

import com.altaza.business.idal.mms.ITlMmsSendQueryDAL;
import com.altaza.common.base.BaseDAL;
import com.altaza.common.common.model.Page;
import com.altaza.common.common.model.PageSQL4PartList;
import com.altaza.common.common.model.SimpleSQL;

import java.util.List;

/**
 * Class Name: TlMmsSendQueryDAL
 * 
 */
public class TlMmsSendQueryDAL extends BaseDAL implements ITlMmsSendQueryDAL {
	/* Fields */
	private static final long serialVersionUID = -2671859379977505383L;
	/**
	 * Every paged method passes start and limit to queryPageByArgs unchanged, so null handling and
	 * page bounds are left to BaseDAL. Unlike TlMmsDAL.queryMMSList, there is no string round-trip
	 * here.
	 */
	private PageSQL4PartList querySendMMSMTByArgs;// 查询彩信MT状态
	private PageSQL4PartList queryMMSMOByArgs; // 查询MO
	private PageSQL4PartList querySendMMSByArgs; // 查询彩信群发信息（根据MM信息）
	private PageSQL4PartList queryMMSDetailsListByArgs;// 根据彩信信息表，获取彩信信息列表
	public String mmsLoadErrDetails;// 根据状态报告编号，查询反馈信息
	private SimpleSQL queryDetailByContentID;// 根据内容ID，查询号码列表

	public PageSQL4PartList getQuerySendMMSMTByArgs() {
		return querySendMMSMTByArgs;
	}

	public void setQuerySendMMSMTByArgs(
			PageSQL4PartList querySendMMSMTByArgs) {
		this.querySendMMSMTByArgs = querySendMMSMTByArgs;
	}

	public PageSQL4PartList getQueryMMSMOByArgs() {
		return queryMMSMOByArgs;
	}

	public void setQueryMMSMOByArgs(PageSQL4PartList queryMMSMOByArgs) {
		this.queryMMSMOByArgs = queryMMSMOByArgs;
	}

	public PageSQL4PartList getQuerySendMMSByArgs() {
		return querySendMMSByArgs;
	}

	public void setQuerySendMMSByArgs(PageSQL4PartList querySendMMSByArgs) {
		this.querySendMMSByArgs = querySendMMSByArgs;
	}

	public PageSQL4PartList getQueryMMSDetailsListByArgs() {
		return queryMMSDetailsListByArgs;
	}

	public void setQueryMMSDetailsListByArgs(
			PageSQL4PartList queryMMSDetailsListByArgs) {
		this.queryMMSDetailsListByArgs = queryMMSDetailsListByArgs;
	}

	/**
	 * The setter name makes the bean property loadErrDetails, not mmsLoadErrDetails, so
	 * configuration must use the shorter name.
	 */
	public void setLoadErrDetails(String mmsLoadErrDetails) {
		this.mmsLoadErrDetails = mmsLoadErrDetails;
	}

	public void setQueryDetailByContentID(SimpleSQL queryDetailByContentID) {
		this.queryDetailByContentID = queryDetailByContentID;
	}

	/**
	 * 查询MO
	 * 
	 * @param start
	 *            - 开始
	 * @param limit
	 *            - 分页大小
	 * @param args
	 *            - SQL参数列表
	 * @return Page
	 * @throws Exception
	 *             - 异常
	 */
	@Override
	public Page queryMMSMOByArgs(Long start, Long limit, Object... args)
			throws Exception {
		// The field and the method share the name queryMMSMOByArgs. The field holds the SQL, and
		// the method runs it with the caller's arguments in their given order.
		return super.queryPageByArgs(this.queryMMSMOByArgs, start, limit, args);
	}

	/**
	 * 查询彩信群发信息（根据MM信息）
	 * 
	 * @param start
	 *            - 开始
	 * @param limit
	 *            - 分页大小
	 * @param args
	 *            - SQL参数列表
	 * @return Page
	 * @throws Exception
	 *             - 异常信息
	 */
	@Override
	public Page querySendMMSByArgs(Long start, Long limit, Object... args)
			throws Exception {
		return super.queryPageByArgs(this.querySendMMSByArgs, start, limit,
				args);
	}

	/**
	 * 查询彩信MT状态
	 * 
	 * @param start
	 *            - 开始
	 * @param limit
	 *            - 分页大小
	 * @param args
	 *            - SQL参数列表
	 * @return Page
	 * @throws Exception
	 *             - 异常
	 */
	@Override
	public Page querySendMMSMTByArgs(Long start, Long limit, Object... args)
			throws Exception {
		return super.queryPageByArgs(this.querySendMMSMTByArgs, start, limit,
				args);
	}

	/**
	 * 根据彩信信息表，获取彩信信息列表
	 * 
	 * @param start
	 *            开始
	 * @param limit
	 *            分页大小
	 * @param args
	 *            SQL参数
	 * @return Page
	 * @throws Exception
	 *             异常信息
	 */
	@Override
	public Page queryMMSDetailsListByArgs(Long start, Long limit,
			Object... args) throws Exception {
		return super.queryPageByArgs(this.queryMMSDetailsListByArgs, start,
				limit, args);
	}

	/**
	 * 查询号码列表信息
	 * 
	 * @param numContentID
	 *            内容ID
	 * @return 号码列表
	 * @throws Exception
	 *             异常
	 */
	@Override
	public List queryDetailByContentID(String numContentID) throws Exception {
		// Only the content ID is supplied, so the configured SQL must expect exactly one argument.
		return super.queryListByArgs(this.queryDetailByContentID,
				new Object[] { numContentID });
	}
}
