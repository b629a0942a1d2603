/*
 * Runs injected SQL keyed by a log id, adding partitions for two temp tables and updating
 * user-group temp data for add or delete operations. The four statements arrive through setters
 * before use. The partition statements are SimpleSQL objects with the log id bound as a parameter.
 * The update statements are plain strings: formatString places logId and usergroupId into the
 * text, and the result runs as raw SQL, returning the affected row count.
 */
package com.project.business.dal.log;

import com.altaza.common.base.BaseDAL;
import com.altaza.common.common.model.SQLType;
import com.altaza.common.common.model.SimpleSQL;
import com.project.business.idal.log.ITlLogColumnDao;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 添加分区字段
 * 适合 tl_log
 */
public class TlLogColumnDao extends BaseDAL implements ITlLogColumnDao {

	private static final long serialVersionUID = 7856039136328343218L;

	// 属性日志
	protected static final Log logger = LogFactory.getLog(BaseDAL.class);
	/**
	 * Partition statement for the first temp table; its single argument is the log id.
	 */
	private SimpleSQL addPartitionForTempTalbleByLogIdSQL;
	private SimpleSQL addPartitionForTemp1TalbleByLogIdSQL;
	/**
	 * Text template with two slots, filled in order with logId and then usergroupId.
	 */
	private String updateUserGroupTempDataAddOperateSQL;
	private String updateUserGroupTempDataDelOperateSQL;

	public void setAddPartitionForTemp1TalbleByLogIdSQL(SimpleSQL addPartitionForTemp1TalbleByLogIdSQL) {
		this.addPartitionForTemp1TalbleByLogIdSQL = addPartitionForTemp1TalbleByLogIdSQL;
	}

	public void setAddPartitionForTempTalbleByLogIdSQL(SimpleSQL addPartitionForTempTalbleByLogIdSQL) {
		this.addPartitionForTempTalbleByLogIdSQL = addPartitionForTempTalbleByLogIdSQL;
	}

	public void setUpdateUserGroupTempDataAddOperateSQL(String updateUserGroupTempDataAddOperateSQL) {
		this.updateUserGroupTempDataAddOperateSQL = updateUserGroupTempDataAddOperateSQL;
	}

	public void setUpdateUserGroupTempDataDelOperateSQL(String updateUserGroupTempDataDelOperateSQL) {
		this.updateUserGroupTempDataDelOperateSQL = updateUserGroupTempDataDelOperateSQL;
	}

	/**
	 * The log id is the only bind argument, so the configured statement must hold exactly one
	 * placeholder.
	 */
	public void addPartitionForTempTable(String logId) throws Exception {
		executeUpdateByArgs(addPartitionForTempTalbleByLogIdSQL, new Object[]{logId});
	}

	public void addPartitionForTemp1Table(String logId) throws Exception {
		executeUpdateByArgs(addPartitionForTemp1TalbleByLogIdSQL, new Object[]{logId});
	}

	/**
	 * The values are substituted into the SQL text rather than bound, so the template alone
	 * decides quoting and placement; the returned int is the number of rows the update changed.
	 */
	public int updateUserGroupTempDataAddOperate(String logId, String usergroupId) throws Exception {
		String sql = formatString(updateUserGroupTempDataAddOperateSQL,
				new Object[]{logId, usergroupId});
		// SQLType.SQL tells the base class to run the string as literal SQL.
		return executeUpdate(sql, SQLType.SQL);
	}

	/**
	 * Same shape as the add update, using the delete template and the same argument order.
	 */
	public int updateUserGroupTempDataDelOperate(String logId, String usergroupId) throws Exception {
		String sql = formatString(updateUserGroupTempDataDelOperateSQL,
				new Object[]{logId, usergroupId});
		return executeUpdate(sql, SQLType.SQL);
	}

}
