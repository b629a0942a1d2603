/*
 * Runs a fixed set of externally supplied SQL statements through the inherited BaseDAL helpers and
 * hands back row lists, pages, single values or update counts. Each statement is a SimpleSQL or
 * PageSQL held in a field, filled in through a setter or, for the public fields, by direct
 * assignment. Every query or update method picks one field, packs its arguments in the order that
 * statement's placeholders expect, and delegates to queryListByArgs, queryPageByArgs or
 * executeUpdateByArgs. Many statements come in a plain form and a parallel GJ or GUOJIN form with
 * mirror-image methods. One method temporarily rewrites its shared statement text under a lock.
 */
package com.altaza.business.dal.log;

import com.altaza.business.idal.log.ITlLogColumnDAL;
import com.altaza.common.base.BaseDAL;
import com.altaza.common.common.model.Page;
import com.altaza.common.common.model.PageSQL;
import com.altaza.common.common.model.SimpleSQL;

import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.util.CollectionUtils;

public class TlLogColumnDAL extends BaseDAL implements ITlLogColumnDAL {
	private static final long serialVersionUID = 7856039136328343218L;
	protected static final Log logger = LogFactory.getLog(BaseDAL.class);

	/**
	 * Statement holders are read at call time, so assigning a new SimpleSQL here or through its
	 * setter changes what the matching method runs on its next call without any other step.
	 */
	public SimpleSQL queryByNameSS;

	public SimpleSQL queryUserGroupOperateStateSQL;

	public SimpleSQL updateUserGroupOperateStateSQL;

	public SimpleSQL queryUserGroupTempNumsByStateSQL;

	public SimpleSQL updateUserGroupTempFlagSQL;

	public SimpleSQL queryUserGroupTempAddWhiteSQL;

	public SimpleSQL updateUserGroupTempFlagMaxSQL;

	public SimpleSQL updateUserGroupTempDataOperateSQL;

	public SimpleSQL updateUserGroupAddMemberSQL;

	public SimpleSQL updateUserGroupDelMemberSQL;

	public SimpleSQL updateUserGroupLogDetailSQL;

	public SimpleSQL queryUserGroupSuccessNumsSQL;

	public SimpleSQL updateUserGroupSuccessNumsSQL;

	public SimpleSQL updateUserGroupTempDelSQL;

	public SimpleSQL updateUserGroupTempStateSQL;

	public SimpleSQL queryUserGroupTempLogOtherNumsSQL;

	public SimpleSQL queryUserGroupTempLogOperateSQL;

	public SimpleSQL updateSS;

	/**
	 * These holders are private, so they can only be wired through the setter methods below; the
	 * query and update methods read them directly rather than through the getters.
	 */
	private SimpleSQL queryUserGroupTempNumsByStateGUOJINSQL;

	private SimpleSQL updateUserGroupTempFlagMaxGJSQL;

	private SimpleSQL updateUserGroupTempFlagGJSQL;

	private SimpleSQL updateUserGroupTempDataOperateGJSQL;

	private SimpleSQL updateUserGroupAddMemberGJSQL;

	private SimpleSQL updateUserGroupDelMemberGJSQL;

	private SimpleSQL updateUserGroupLogDetailGJSQL;

	private SimpleSQL queryUserGroupTempAddWhiteGJSQL;

	private SimpleSQL queryUserGroupSuccessNumsGJSQL;

	private SimpleSQL updateUserGroupSuccessNumsGJSQL;

	private SimpleSQL updateUserGroupTempDelGJSQL;

	private SimpleSQL queryUserGroupTempLogOperateGJSQL;

	private SimpleSQL queryUserGroupTempLogOtherNumsGJSQL;

	private SimpleSQL updateUserGroupTempStateGJSQL;

	private SimpleSQL getUserIdAndDepartIdByLog;

	private SimpleSQL queryLoadLogSQL;

	private SimpleSQL queryNumsFromTEMPByLogIdSQL;

	private SimpleSQL judgeRepeatMobileSQL;

	public SimpleSQL getJudgeRepeatMobileSQL() {
		return judgeRepeatMobileSQL;
	}

	public void setJudgeRepeatMobileSQL(SimpleSQL judgeRepeatMobileSQL) {
		this.judgeRepeatMobileSQL = judgeRepeatMobileSQL;
	}

	public SimpleSQL getQueryNumsFromTEMPByLogIdSQL() {
		return queryNumsFromTEMPByLogIdSQL;
	}

	public void setQueryNumsFromTEMPByLogIdSQL(SimpleSQL queryNumsFromTEMPByLogIdSQL) {
		this.queryNumsFromTEMPByLogIdSQL = queryNumsFromTEMPByLogIdSQL;
	}

	public SimpleSQL getQueryLoadLogSQL() {
		return queryLoadLogSQL;
	}

	public void setQueryLoadLogSQL(SimpleSQL queryLoadLogSQL) {
		this.queryLoadLogSQL = queryLoadLogSQL;
	}

	public void setQueryUserGroupTempAddWhiteSQL(SimpleSQL queryUserGroupTempAddWhiteSQL) {
		this.queryUserGroupTempAddWhiteSQL = queryUserGroupTempAddWhiteSQL;
	}

	public SimpleSQL getUpdateUserGroupTempFlagSQL() {
		return updateUserGroupTempFlagSQL;
	}

	public void setUpdateUserGroupTempFlagSQL(SimpleSQL updateUserGroupTempFlagSQL) {
		this.updateUserGroupTempFlagSQL = updateUserGroupTempFlagSQL;
	}

	public void setUpdateUserGroupSuccessNumsSQL(SimpleSQL updateUserGroupSuccessNumsSQL) {
		this.updateUserGroupSuccessNumsSQL = updateUserGroupSuccessNumsSQL;
	}

	public void setQueryUserGroupTempLogOperateSQL(SimpleSQL queryUserGroupTempLogOperateSQL) {
		this.queryUserGroupTempLogOperateSQL = queryUserGroupTempLogOperateSQL;
	}

	public void setQueryUserGroupTempLogOtherNumsSQL(SimpleSQL queryUserGroupTempLogOtherNumsSQL) {
		this.queryUserGroupTempLogOtherNumsSQL = queryUserGroupTempLogOtherNumsSQL;
	}

	public void setUpdateUserGroupTempStateSQL(SimpleSQL updateUserGroupTempStateSQL) {
		this.updateUserGroupTempStateSQL = updateUserGroupTempStateSQL;
	}

	public void setUpdateUserGroupTempDelSQL(SimpleSQL updateUserGroupTempDelSQL) {
		this.updateUserGroupTempDelSQL = updateUserGroupTempDelSQL;
	}

	public void setQueryUserGroupSuccessNumsSQL(SimpleSQL queryUserGroupSuccessNumsSQL) {
		this.queryUserGroupSuccessNumsSQL = queryUserGroupSuccessNumsSQL;
	}

	public void setUpdateUserGroupLogDetailSQL(SimpleSQL updateUserGroupLogDetailSQL) {
		this.updateUserGroupLogDetailSQL = updateUserGroupLogDetailSQL;
	}

	public void setUpdateUserGroupDelMemberSQL(SimpleSQL updateUserGroupDelMemberSQL) {
		this.updateUserGroupDelMemberSQL = updateUserGroupDelMemberSQL;
	}

	public void setUpdateUserGroupAddMemberSQL(SimpleSQL updateUserGroupAddMemberSQL) {
		this.updateUserGroupAddMemberSQL = updateUserGroupAddMemberSQL;
	}

	public void setUpdateUserGroupTempDataOperateSQL(SimpleSQL updateUserGroupTempDataOperateSQL) {
		this.updateUserGroupTempDataOperateSQL = updateUserGroupTempDataOperateSQL;
	}

	public void setUpdateUserGroupTempFlagMaxSQL(SimpleSQL updateUserGroupTempFlagMaxSQL) {
		this.updateUserGroupTempFlagMaxSQL = updateUserGroupTempFlagMaxSQL;
	}

	public void setQueryUserGroupTempNumsByStateSQL(SimpleSQL queryUserGroupTempNumsByStateSQL) {
		this.queryUserGroupTempNumsByStateSQL = queryUserGroupTempNumsByStateSQL;
	}

	public void setUpdateUserGroupOperateStateSQL(SimpleSQL updateUserGroupOperateStateSQL) {
		this.updateUserGroupOperateStateSQL = updateUserGroupOperateStateSQL;
	}

	public void setQueryUserGroupOperateStateSQL(SimpleSQL queryUserGroupOperateStateSQL) {
		this.queryUserGroupOperateStateSQL = queryUserGroupOperateStateSQL;
	}

	public void setQueryByNameSS(SimpleSQL queryByNameSS) {
		this.queryByNameSS = queryByNameSS;
	}

	public String queryByArgsString;

	public void setQueryByArgsString(String queryByArgsString) {
		this.queryByArgsString = queryByArgsString;
	}

	/**
	 * Paging statement used only by queryByTime; the start and limit values travel separately from
	 * the bind arguments.
	 */
	public PageSQL queryByArgsPS;

	public void setQueryByArgsPS(PageSQL queryByArgsPS) {
		this.queryByArgsPS = queryByArgsPS;
	}

	public SimpleSQL getUpdateUserGroupTempStateGJSQL() {
		return updateUserGroupTempStateGJSQL;
	}

	public void setUpdateUserGroupTempStateGJSQL(SimpleSQL updateUserGroupTempStateGJSQL) {
		this.updateUserGroupTempStateGJSQL = updateUserGroupTempStateGJSQL;
	}

	public SimpleSQL getQueryUserGroupTempLogOtherNumsGJSQL() {
		return queryUserGroupTempLogOtherNumsGJSQL;
	}

	public void setQueryUserGroupTempLogOtherNumsGJSQL(SimpleSQL queryUserGroupTempLogOtherNumsGJSQL) {
		this.queryUserGroupTempLogOtherNumsGJSQL = queryUserGroupTempLogOtherNumsGJSQL;
	}

	public SimpleSQL getQueryUserGroupTempLogOperateGJSQL() {
		return queryUserGroupTempLogOperateGJSQL;
	}

	public void setQueryUserGroupTempLogOperateGJSQL(SimpleSQL queryUserGroupTempLogOperateGJSQL) {
		this.queryUserGroupTempLogOperateGJSQL = queryUserGroupTempLogOperateGJSQL;
	}

	public SimpleSQL getUpdateUserGroupTempDelGJSQL() {
		return updateUserGroupTempDelGJSQL;
	}

	public void setUpdateUserGroupTempDelGJSQL(SimpleSQL updateUserGroupTempDelGJSQL) {
		this.updateUserGroupTempDelGJSQL = updateUserGroupTempDelGJSQL;
	}

	public SimpleSQL getUpdateUserGroupSuccessNumsGJSQL() {
		return updateUserGroupSuccessNumsGJSQL;
	}

	public void setUpdateUserGroupSuccessNumsGJSQL(SimpleSQL updateUserGroupSuccessNumsGJSQL) {
		this.updateUserGroupSuccessNumsGJSQL = updateUserGroupSuccessNumsGJSQL;
	}

	public SimpleSQL getQueryUserGroupSuccessNumsGJSQL() {
		return queryUserGroupSuccessNumsGJSQL;
	}

	public void setQueryUserGroupSuccessNumsGJSQL(SimpleSQL queryUserGroupSuccessNumsGJSQL) {
		this.queryUserGroupSuccessNumsGJSQL = queryUserGroupSuccessNumsGJSQL;
	}

	public SimpleSQL getQueryUserGroupTempAddWhiteGJSQL() {
		return queryUserGroupTempAddWhiteGJSQL;
	}

	public void setQueryUserGroupTempAddWhiteGJSQL(SimpleSQL queryUserGroupTempAddWhiteGJSQL) {
		this.queryUserGroupTempAddWhiteGJSQL = queryUserGroupTempAddWhiteGJSQL;
	}

	public SimpleSQL getUpdateUserGroupLogDetailGJSQL() {
		return updateUserGroupLogDetailGJSQL;
	}

	public void setUpdateUserGroupLogDetailGJSQL(SimpleSQL updateUserGroupLogDetailGJSQL) {
		this.updateUserGroupLogDetailGJSQL = updateUserGroupLogDetailGJSQL;
	}

	public SimpleSQL getUpdateUserGroupDelMemberGJSQL() {
		return updateUserGroupDelMemberGJSQL;
	}

	public void setUpdateUserGroupDelMemberGJSQL(SimpleSQL updateUserGroupDelMemberGJSQL) {
		this.updateUserGroupDelMemberGJSQL = updateUserGroupDelMemberGJSQL;
	}

	public SimpleSQL getUpdateUserGroupAddMemberGJSQL() {
		return updateUserGroupAddMemberGJSQL;
	}

	public void setUpdateUserGroupAddMemberGJSQL(SimpleSQL updateUserGroupAddMemberGJSQL) {
		this.updateUserGroupAddMemberGJSQL = updateUserGroupAddMemberGJSQL;
	}

	public SimpleSQL getUpdateUserGroupTempDataOperateGJSQL() {
		return updateUserGroupTempDataOperateGJSQL;
	}

	public void setUpdateUserGroupTempDataOperateGJSQL(SimpleSQL updateUserGroupTempDataOperateGJSQL) {
		this.updateUserGroupTempDataOperateGJSQL = updateUserGroupTempDataOperateGJSQL;
	}

	public SimpleSQL getUpdateUserGroupTempFlagGJSQL() {
		return updateUserGroupTempFlagGJSQL;
	}

	public void setUpdateUserGroupTempFlagGJSQL(SimpleSQL updateUserGroupTempFlagGJSQL) {
		this.updateUserGroupTempFlagGJSQL = updateUserGroupTempFlagGJSQL;
	}

	public SimpleSQL getUpdateUserGroupTempFlagMaxGJSQL() {
		return updateUserGroupTempFlagMaxGJSQL;
	}

	public void setUpdateUserGroupTempFlagMaxGJSQL(SimpleSQL updateUserGroupTempFlagMaxGJSQL) {
		this.updateUserGroupTempFlagMaxGJSQL = updateUserGroupTempFlagMaxGJSQL;
	}

	public SimpleSQL getQueryUserGroupTempNumsByStateGUOJINSQL() {
		return queryUserGroupTempNumsByStateGUOJINSQL;
	}

	public void setQueryUserGroupTempNumsByStateGUOJINSQL(SimpleSQL queryUserGroupTempNumsByStateGUOJINSQL) {
		this.queryUserGroupTempNumsByStateGUOJINSQL = queryUserGroupTempNumsByStateGUOJINSQL;
	}

	public void setUpdateSS(SimpleSQL updateSS) {
		this.updateSS = updateSS;
	}

    /**
     * Runs queryByNameSS with the caller's varargs forwarded unchanged as bind values and returns
     * the raw row list from queryListByArgs.
     */
    public List queryByName(Object... args) throws Exception {
        List list = super.queryListByArgs(queryByNameSS, args);
        return list;
    }

    /**
     * Forwards start and limit untouched to queryPageByArgs together with queryByArgsPS, so paging
     * behaviour is whatever BaseDAL does with those two values; args fill the statement's
     * placeholders.
     */
    public Page queryByTime(Long start, Long limit, Object... args) throws Exception {
        Page _page = super.queryPageByArgs(queryByArgsPS, start, limit, args);
        return _page;
    }

	/**
	 * Despite the name, always runs updateSS with the given arguments and returns the affected-row
	 * count reported by executeUpdateByArgs.
	 */
	public int executeUpdateByName(Object... args) throws Exception {
		int _count = super.executeUpdateByArgs(updateSS, args);
		return _count;
	}

	/**
	 * Yields the NUMLOGID column of the first returned row as text, or an empty string when the
	 * query returns no rows; any further rows are ignored.
	 */
	public String queryUserGroupOperateState(Object... args) throws Exception {
		String logId = "";
		List list = super.queryListByArgs(queryUserGroupOperateStateSQL, args);
		if (list.size() > 0) {
			Map _map = (Map) list.get(0);
			// The row map is keyed by the column label NUMLOGID, so the statement must return a
			// column with exactly that label, and toString lets a numeric or text column both
			// work.
			return _map.get("NUMLOGID").toString();
		}
		return logId;
	}

	/**
	 * Bind order is state first, then log id, the reverse of the parameter list; it must match the
	 * placeholder order in updateUserGroupOperateStateSQL.
	 */
	public int updateUserGroupOperateState(String numLogId, String numState) throws Exception {
		return super.executeUpdateByArgs(updateUserGroupOperateStateSQL, new Object[] { numState, numLogId });
	}

	/**
	 * Counts rows through a single-row count query, returning 0 when the query yields no rows.
	 */
	public int queryUserGroupTempNumsByState(Integer numState) throws Exception {
		int i = 0;
		List list = queryListByArgs(queryUserGroupTempNumsByStateSQL, new Object[] { numState });
		if (list.size() > 0) {
			Map _map = (Map) list.get(0);
			// The count is read from the key "COUNT(0)", so the statement must select that
			// expression without an alias; a row {"COUNT(0)": 42} gives 42, whether the driver
			// returns it as Long, BigDecimal or another number, since it goes through toString and
			// parseInt.
			i = Integer.parseInt(_map.get("COUNT(0)").toString());
		}
		return i;
	}

	/**
	 * Same logic as queryUserGroupTempNumsByState, but runs the GUOJIN statement; it also expects
	 * the "COUNT(0)" key.
	 */
	public int queryUserGroupTempNumsByStateGJ(Integer numState) throws Exception {
		int i = 0;
		List list = queryListByArgs(queryUserGroupTempNumsByStateGUOJINSQL, new Object[] { numState });
		if (list.size() > 0) {
			Map _map = (Map) list.get(0);
			i = Integer.parseInt(_map.get("COUNT(0)").toString());
		}
		return i;
	}

	/**
	 * Chooses between two statements by nums: for nums = 100 it runs updateUserGroupTempFlagMaxSQL
	 * with (rand, 100), while for 0 or a negative value it runs updateUserGroupTempFlagSQL with
	 * rand alone. nums must not be null, because it is unboxed for the comparison.
	 */
	public int updateUserGroupTempFlag(String rand, Integer nums) throws Exception {
		if (nums > 0) {
			return super.executeUpdateByArgs(updateUserGroupTempFlagMaxSQL, new Object[] { rand, nums });

		} else {
			return super.executeUpdateByArgs(updateUserGroupTempFlagSQL, new Object[] { rand });
		}
	}

	/**
	 * Mirror of updateUserGroupTempFlag that picks between the two GJ statements with the same
	 * nums > 0 rule and the same argument lists.
	 */
	public int updateUserGroupTempFlagGJ(String rand, Integer nums) throws Exception {
		if (nums > 0) {
			return super.executeUpdateByArgs(updateUserGroupTempFlagMaxGJSQL, new Object[] { rand, nums });
		} else {
			return super.executeUpdateByArgs(updateUserGroupTempFlagGJSQL, new Object[] { rand });
		}
	}

	/**
	 * Binds rand first and the mobile format second; the plain and GJ versions share this order.
	 */
	public int updateUserGroupTempDataOperate(String rand, String _mobileFormat) throws Exception {
		return super.executeUpdateByArgs(updateUserGroupTempDataOperateSQL, new Object[] { rand, _mobileFormat });
	}

	public int updateUserGroupTempDataOperateGJ(String rand, String _mobileFormat) throws Exception {
		return super.executeUpdateByArgs(updateUserGroupTempDataOperateGJSQL, new Object[] { rand, _mobileFormat });
	}

	/**
	 * Each of the following single-argument updates binds only rand and returns the affected-row
	 * count.
	 */
	public int updateUserGroupAddMember(String rand) throws Exception {
		return super.executeUpdateByArgs(updateUserGroupAddMemberSQL, new Object[] { rand });
	}

	public int updateUserGroupAddMemberGJ(String rand) throws Exception {
		return super.executeUpdateByArgs(updateUserGroupAddMemberGJSQL, new Object[] { rand });
	}

	public int updateUserGroupDelMember(String rand) throws Exception {
		return super.executeUpdateByArgs(updateUserGroupDelMemberSQL, new Object[] { rand });
	}

	public int updateUserGroupLogDetail(String rand) throws Exception {
		return super.executeUpdateByArgs(updateUserGroupLogDetailSQL, new Object[] { rand });
	}

	/**
	 * Returns every row the success-count statement yields for rand, without unpacking it; callers
	 * read the columns themselves.
	 */
	public List queryUserGroupSuccessNums(String rand) throws Exception {
		return super.queryListByArgs(queryUserGroupSuccessNumsSQL, new Object[] { rand });
	}

	public List queryUserGroupSuccessNumsGJ(String rand) throws Exception {
		return super.queryListByArgs(queryUserGroupSuccessNumsGJSQL, new Object[] { rand });
	}

	public int updateUserGroupTempDel(String rand) throws Exception {
		return super.executeUpdateByArgs(updateUserGroupTempDelSQL, new Object[] { rand });
	}

	public int updateUserGroupTempState(String rand) throws Exception {
		return super.executeUpdateByArgs(updateUserGroupTempStateSQL, new Object[] { rand });
	}

	/**
	 * Binds numLogId before rand, the reverse of the parameter order, to match the statement's
	 * placeholders; the GJ twin below uses the same order.
	 */
	public List queryUserGroupTempLogOtherNums(String rand, Integer numLogId) throws Exception {
		return super.queryListByArgs(queryUserGroupTempLogOtherNumsSQL, new Object[] { numLogId, rand });
	}

	public List queryUserGroupTempLogOperate(String rand) throws Exception {
		return super.queryListByArgs(queryUserGroupTempLogOperateSQL, new Object[] { rand });
	}

	/**
	 * Bind order is success count then log id, the same as the parameter order.
	 */
	public int updateUserGroupSuccessNums(Integer numSuccess, Integer numLogId) throws Exception {
		return super.executeUpdateByArgs(updateUserGroupSuccessNumsSQL, new Object[] { numSuccess, numLogId });
	}

	/**
	 * Unlike the other white-list query, this plain version binds the log id as an ordinary
	 * parameter and does not touch the statement text.
	 */
	public List queryUserGroupTempAddWhite(String logId) throws Exception {
		return super.queryListByArgs(queryUserGroupTempAddWhiteSQL, new Object[] { logId });
	}

	/**
	 * Unlike their plain counterparts, this and updateUserGroupLogDetailGJ discard the
	 * affected-row count, so callers cannot tell how many rows changed.
	 */
	public void updateUserGroupDelMemberGJ(String rand) throws Exception {
		super.executeUpdateByArgs(updateUserGroupDelMemberGJSQL, new Object[] { rand });
	}

	public void updateUserGroupLogDetailGJ(String rand) throws Exception {
		super.executeUpdateByArgs(updateUserGroupLogDetailGJSQL, new Object[] { rand });
	}

	/**
	 * Locks the shared SimpleSQL so that concurrent callers of this method cannot see each other's
	 * rewritten text. Each call builds its own statement text from rand, runs it, and restores the
	 * template afterwards.
	 */
	public List queryUserGroupTempAddWhiteGJ(String rand) throws Exception {
		synchronized (queryUserGroupTempAddWhiteGJSQL) {
			// Keeps the template text so it can be put back; without this, the first call would
			// overwrite the template for good and later calls would format an already formatted
			// string.
			String originalSQL = queryUserGroupTempAddWhiteGJSQL.theSQL;
			try {
				// rand is applied twice: once into the statement text through formatString, and
				// again as a bind value in the next call, so the template may use it in both
				// roles.
				queryUserGroupTempAddWhiteGJSQL.theSQL = formatString(originalSQL, new Object[] { rand });
				return super.queryListByArgs(queryUserGroupTempAddWhiteGJSQL, new Object[] { rand });
			} finally {
				// Runs in finally so the template is restored even when formatting or the query
				// throws, before the lock is released.
				queryUserGroupTempAddWhiteGJSQL.theSQL = originalSQL;
			}
		}
	}

	/**
	 * Like the other GJ void updates, it runs the statement but returns nothing.
	 */
	public void updateUserGroupSuccessNumsGJ(Integer numSuccess, Integer numLogId) throws Exception {
		super.executeUpdateByArgs(updateUserGroupSuccessNumsGJSQL, new Object[] { numSuccess, numLogId });
	}

	public int updateUserGroupTempDelGJ(String rand) throws Exception {
		return super.executeUpdateByArgs(updateUserGroupTempDelGJSQL, new Object[] { rand });
	}

	public List queryUserGroupTempLogOperateGJ(String rand) throws Exception {
		return super.queryListByArgs(queryUserGroupTempLogOperateGJSQL, new Object[] { rand });
	}

	public List queryUserGroupTempLogOtherNumsGJ(String rand, Integer numLogId) throws Exception {
		return super.queryListByArgs(queryUserGroupTempLogOtherNumsGJSQL, new Object[] { numLogId, rand });
	}

	/**
	 * Binds its single argument, numid, to the GJ state update and returns the affected-row count.
	 */
	public int updateUserGroupTempStateGJ(String numid) throws Exception {
		return super.executeUpdateByArgs(updateUserGroupTempStateGJSQL, new Object[] { numid });
	}

	public SimpleSQL getGetUserIdAndDepartIdByLog() {
		return getUserIdAndDepartIdByLog;
	}

	public void setGetUserIdAndDepartIdByLog(SimpleSQL getUserIdAndDepartIdByLog) {
		this.getUserIdAndDepartIdByLog = getUserIdAndDepartIdByLog;
	}

	/**
	 * Returns only the first row of the lookup as a column-to-value map; further rows are ignored.
	 */
	public Map<String, Object> queryUserIdAndDepartIdByLogId(String logId) throws Exception {
		List<Map<String, Object>> list = super.queryListByArgs(this.getUserIdAndDepartIdByLog, new Object[] { logId });
		// Spring's CollectionUtils.isEmpty treats both a null and an empty list as empty, so
		// either case gives null here and callers must check for it.
		if (CollectionUtils.isEmpty(list)) {
			return null;
		} else {
			return list.get(0);
		}
	}

	/**
	 * Passes an empty argument array, so queryLoadLogSQL must have no placeholders; all matching
	 * rows are returned.
	 */
	public List<Map<String, Object>> queryLoadLog() throws Exception {
		return super.queryListByArgs(queryLoadLogSQL, new Object[0]);
	}
	/**
	 * Same single-row "COUNT(0)" pattern as queryUserGroupTempNumsByState, keyed by log id; it
	 * returns 0 when no row comes back.
	 */
	public int queryNumsFromTEMPByLogId(String logId) throws Exception {
		int i = 0;
		List list = queryListByArgs(queryNumsFromTEMPByLogIdSQL, new Object[] { logId });
		if (list.size() > 0) {
			Map _map = (Map) list.get(0);
			i = Integer.parseInt(_map.get("COUNT(0)").toString());
		}
		return i;
	}

	/**
	 * Runs the statement for the given log id and discards the update count, so the method has
	 * only side effects and signals failure solely by throwing.
	 */
	public void judgeRepeatMobile(String logId) throws Exception {
		super.executeUpdateByArgs(judgeRepeatMobileSQL, new Object[] { logId });
	}
}
