/*
 * Creates and drops two per-log partitions, a "temp" one and a "temp1" one, and updates a log's
 * state, total and path, using SQL injected through setters. Each create or delete first runs the
 * matching select with logId as a bound argument: creates are skipped when rows already exist, and
 * deletes are skipped when none do. The create, delete and update text is produced by substituting
 * arguments into a String template with formatString, then executed through executeUpdate.
 */
package com.project.business.dal.task;

import com.altaza.common.base.BaseDAL;
import com.altaza.common.common.model.SQLType;
import com.altaza.common.common.model.SimpleSQL;
import com.project.business.idal.task.IProjectBlackWhiteListDAL;

import java.util.List;

public class ProjectBlackWhiteListDAL extends BaseDAL implements IProjectBlackWhiteListDAL {

	public void  setUpdateLogStateTotalNumAndPathSQL(String updateLogStateTotalNumAndPathSQL){
		this.updateLogStateTotalNumAndPathSQL = updateLogStateTotalNumAndPathSQL;
	}
    public void setSelectBwListTempPartitionSQL(SimpleSQL selectBwListTempPartitionSQL) {
        this.selectBwListTempPartitionSQL = selectBwListTempPartitionSQL;
    }
    public void setSelectBwListTemp1PartitionSQL(SimpleSQL selectBwListTemp1PartitionSQL) {
        this.selectBwListTemp1PartitionSQL = selectBwListTemp1PartitionSQL;
    }
    public void setDeleteBwListTempPartitionSQL(String deleteBwListTempPartitionSQL) {
        this.deleteBwListTempPartitionSQL = deleteBwListTempPartitionSQL;
    }
    public void setDeleteBwListTemp1PartitionSQL(String deleteBwListTemp1PartitionSQL) {
        this.deleteBwListTemp1PartitionSQL = deleteBwListTemp1PartitionSQL;
    }
    public void setCreatePartitionByLogIdSQL(String createPartitionByLogIdSQL) {
        this.createPartitionByLogIdSQL = createPartitionByLogIdSQL;
    }
    public void setCreatePartition1ByLogIdSQL(String createPartition1ByLogIdSQL) {
        this.createPartition1ByLogIdSQL = createPartition1ByLogIdSQL;
    }

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.project.business.idal.task.IProjectBlackWhiteListDAL#deletePartitionByLogId(java.lang.String)
	 */
    public void deletePartitionByLogId(String logId) throws Exception {
    	// An empty result means the partition is absent; nothing is executed and no error is
    	// raised.
    	List list = queryListByArgs(this.selectBwListTempPartitionSQL, new Object[] { logId });
    	if (list.size() > 0){
    		String sql = formatString(this.deleteBwListTempPartitionSQL, new Object[] { logId });
    		executeUpdate(sql,SQLType.SQL);
    	}    	
    }

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.project.business.idal.task.IProjectBlackWhiteListDAL#deletePartition1ByLogId(java.lang.String)
	 */
    public void deletePartition1ByLogId(String logId) throws Exception {
    	List list1 = queryListByArgs(this.selectBwListTemp1PartitionSQL, new Object[] { logId });
    	if(list1.size() > 0){
    		String sql = formatString(this.deleteBwListTemp1PartitionSQL, new Object[] { logId });
    		executeUpdate(sql,SQLType.SQL);
    	}
    }
    
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.project.business.idal.task.IProjectBlackWhiteListDAL#createPartitionByLogId(java.lang.String)
	 */
    public int createPartitionByLogId(String logId) throws Exception {
    	List list = queryListByArgs(this.selectBwListTempPartitionSQL, new Object[] { logId });
    	// Returns 1 without running the create when the select finds rows; otherwise returns
    	// whatever executeUpdate reports.
    	if(list.size() > 0){
    		return 1;
    	}
    	String sql = formatString(this.createPartitionByLogIdSQL, new Object[] { logId });
    	int result = executeUpdate(sql,SQLType.SQL);
    	return result;
    }

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.project.business.idal.task.IProjectBlackWhiteListDAL#createPartition1ByLogId(java.lang.String)
	 */
    public int createPartition1ByLogId(String logId) throws Exception {
    	// Mirrors createPartitionByLogId but uses the temp1 select and create templates.
    	List list1 = queryListByArgs(this.selectBwListTemp1PartitionSQL, new Object[] { logId });
    	if(list1.size() > 0){
    		return 1;
    	}
    	String sql = formatString(this.createPartition1ByLogIdSQL, new Object[] { logId });
    	int result1 = executeUpdate(sql,SQLType.SQL);
    	return result1;
    }

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.project.business.idal.task.IProjectBlackWhiteListDAL#updateLogStateTotalNumAndPath(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public void updateLogStateTotalNumAndPath(String logId, String state , String totalnum , String path)
			throws Exception {
		// Placeholders are {0} logId, {1} state, {2} totalnum and {3} path, all substituted as
		// text.
		String Sql = formatString(this.updateLogStateTotalNumAndPathSQL, new Object[] { logId , state , totalnum , path});
		executeUpdate(Sql,SQLType.SQL);
	}

    /**
     * The SimpleSQL selects are run with bound arguments through queryListByArgs; the String
     * templates below are filled by formatString.
     */
    private SimpleSQL selectBwListTempPartitionSQL;
    private SimpleSQL selectBwListTemp1PartitionSQL;
    private String deleteBwListTempPartitionSQL;
    private String deleteBwListTemp1PartitionSQL;
    private String createPartitionByLogIdSQL;
    private String createPartition1ByLogIdSQL;
    private String updateLogStateTotalNumAndPathSQL;

}
