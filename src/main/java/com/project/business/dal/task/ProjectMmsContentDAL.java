/*
 * Runs content-level maintenance statements whose SQL text is supplied through setters, not
 * written in the class. Each method fills its template with the content id (plus the user id for
 * the data operation) via formatString and runs it through executeUpdate inherited from BaseDAL.
 * The partition deletion first runs a select template with queryListByArgs and deletes only when
 * that select returns rows. Every method reads its template from a field set by a setter, so the
 * matching setter must be called before the method is used.
 */
package com.project.business.dal.task;

import com.altaza.common.base.BaseDAL;
import com.altaza.common.common.model.SQLType;
import com.altaza.common.common.model.SimpleSQL;
import com.project.business.idal.task.IProjectMmsContentDAL;

import java.util.List;

public class ProjectMmsContentDAL extends BaseDAL implements IProjectMmsContentDAL {
	
	/**
	 * The select templates are SimpleSQL objects run with bound arguments, while the String
	 * templates are filled by formatString before execution.
	 */
	private SimpleSQL selectContentTempPartitionSQL;
	private SimpleSQL selectContentTemp1PartitionSQL;
	private String deleteContentTempPartitionSQL;
	private String deleteContentTemp1PartitionSQL;
	private String operateDataByContentIdSQL;
	private String operateDiyDataByContentIdSQL;
	private String updateStateByContentIdSQL;
	private String createPartitionByContentIdSQL;

	public void setSelectContentTempPartitionSQL(
			SimpleSQL selectContentTempPartitionSQL) {
		this.selectContentTempPartitionSQL = selectContentTempPartitionSQL;
	}

	public void setSelectContentTemp1PartitionSQL(
			SimpleSQL selectContentTemp1PartitionSQL) {
		this.selectContentTemp1PartitionSQL = selectContentTemp1PartitionSQL;
	}

	public void setDeleteContentTempPartitionSQL(String deleteContentTempPartitionSQL) {
		this.deleteContentTempPartitionSQL = deleteContentTempPartitionSQL;
	}

	public void setDeleteContentTemp1PartitionSQL(
			String deleteContentTemp1PartitionSQL) {
		this.deleteContentTemp1PartitionSQL = deleteContentTemp1PartitionSQL;
	}

	public void setOperateDataByContentIdSQL(String operateDataByContentIdSQL) {
		this.operateDataByContentIdSQL = operateDataByContentIdSQL;
	}

	public void setOperateDiyDataByContentIdSQL(String operateDiyDataByContentIdSQL) {
		this.operateDiyDataByContentIdSQL = operateDiyDataByContentIdSQL;
	}

	public void setUpdateStateByContentIdSQL(String updateStateByContentIdSQL) {
		this.updateStateByContentIdSQL = updateStateByContentIdSQL;
	}
	
	public void setCreatePartitionByContentIdSQL(
			String createPartitionByContentIdSQL) {
		this.createPartitionByContentIdSQL = createPartitionByContentIdSQL;
	}

	/**
	 * Runs the DIY or the regular statement for the content and user.
	 *
	 */
	@Override
	public void operateDataByContentID(String contentID, String userID, boolean isDiy) throws Exception {
		String operatorSql = "";
		// A true isDiy picks the DIY template. Both templates get contentID then userID, so their
		// placeholders must follow that order.
		if (true == isDiy) {
			operatorSql = formatString(operateDiyDataByContentIdSQL, new Object[] { contentID, userID });
		} else {
			operatorSql = formatString(operateDataByContentIdSQL, new Object[] { contentID, userID });
		}
		// The statement's result is discarded, since this method returns nothing.
		executeUpdate(operatorSql, SQLType.SQL);
	}

	/**
	 * Deletes the content's temp partitions where they exist.
	 *
	 */
	@Override
	public void deletePartitionByContentId(String contentId) throws Exception {
		String sql;
		// A non-empty result marks the first temp partition as present, and only then does the
		// delete run with the same content id.
		List list = queryListByArgs(selectContentTempPartitionSQL, new Object[] { contentId });
		if (list.size() > 0) {
			sql = formatString(deleteContentTempPartitionSQL,new Object[] { contentId });
			executeUpdate(sql, SQLType.SQL);
		}
		
		// This check runs whether or not the first delete ran, so either, both or neither
		// partition may be deleted. The sql variable is simply reused.
		List list1 = queryListByArgs(selectContentTemp1PartitionSQL, new Object[] { contentId });
		if (list1.size() > 0) {
			sql = formatString(deleteContentTemp1PartitionSQL,new Object[] { contentId });
			executeUpdate(sql, SQLType.SQL);
		}
	}

	@Override
	public int updateStateByContentId(String contentid) throws Exception {
		String sql = formatString(updateStateByContentIdSQL,
				new Object[] { contentid });
		// Returns executeUpdate's result unchanged to the caller.
		return executeUpdate(sql, SQLType.SQL);
	}

	@Override
	public int createPartitionByContentId(String contentId) throws Exception {
		// Only the content id fills the template, and the result of executeUpdate is returned as
		// is.
		String sql = formatString(createPartitionByContentIdSQL, new Object[] { contentId });
		return executeUpdate(sql, SQLType.SQL);
	}

}
