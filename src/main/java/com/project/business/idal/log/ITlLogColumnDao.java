/*
 * Each call takes its table names as Strings, so the same methods serve any pair of temp tables.
 * The two update methods take both the temp table and the temp1 table and return an int.
 */
package com.project.business.idal.log;

import com.altaza.common.base.IBaseDAL;

public interface ITlLogColumnDao extends IBaseDAL{
	//保存操作日志临时表按欲处理的表名，如tl_9g_wbs_other_nationjshw_md_log_temp
	void addPartitionForTempTable(String tableName) throws Exception;
	
	//保存操日志临时1表按欲处理的表名，如tl_9g_wbs_other_nationjshw_md_log_temp1
	void addPartitionForTemp1Table(String tableName) throws Exception;

	//黑/白名单操作更新用户组商户临时表的操作类型字段的值为“增加”
	int updateUserGroupTempDataAddOperate(String temp_table, String temp_table1) throws Exception;

	//黑/白名单操作更新用户组商户临时表的操作类型字段的值为“删除”
	int updateUserGroupTempDataDelOperate(String temp_table, String temp_table1) throws Exception;
	
}
