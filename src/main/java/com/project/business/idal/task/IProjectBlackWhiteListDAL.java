/*
 * Every call is keyed by a String log id. The create methods return an int while the delete
 * methods return nothing, and the log update takes state, total count and path all as Strings.
 */
package com.project.business.idal.task;

import com.altaza.common.base.IBaseDAL;

public interface IProjectBlackWhiteListDAL extends IBaseDAL{

	//删除拆分的日志-手机号表
	void deletePartitionByLogId(String logId) throws Exception;
	//创建拆分的日志-手机号表
	int createPartitionByLogId(String logId) throws Exception;

	//删除保存上传临时数据的表
	void deletePartition1ByLogId(String logId) throws Exception;
	//创建保存上传临时数据的表
	int createPartition1ByLogId(String logId) throws Exception;
	

	//更新日志状态,总数,文件路径
	void updateLogStateTotalNumAndPath(String logId, String endBuildState, String totalNum, String path)throws Exception;
	
}
