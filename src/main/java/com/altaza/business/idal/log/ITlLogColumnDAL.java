package com.altaza.business.idal.log;

import com.altaza.common.base.IBaseDAL;
import com.altaza.common.common.model.Page;

import java.util.List;
import java.util.Map;

/**
 * Data layer for user group load logs and the temporary staging table that members pass through
 * before they reach the main member table; each GJ method mirrors its plain counterpart on a
 * separate set of tables.
 */
public interface ITlLogColumnDAL extends IBaseDAL {
	/**
	 * 根据参数查询
	 * @param args
	 * @return
	 * @throws Exception
	 */
	public List queryByName(Object...args) throws Exception;
	/**
	 * 根据操作时间查询
	 * @param startTime
	 * @param endTime
	 * @param args
	 * @return
	 * @throws Exception
	 */
	public Page queryByTime(Long startTime,Long endTime,Object...args) throws Exception;
	/**
	 * 根据参数更新日志视图
	 * @param args
	 * @return
	 * @throws Exception
	 */
	public int executeUpdateByName(Object...args) throws Exception;
	/**
	 * 查询操作类型
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public String queryUserGroupOperateState(Object ...data) throws Exception;
	/**
	 * 更新加载日志状态
	 * @param logId
	 * @param state
	 * @return
	 * @throws Exception
	 */
	public int updateUserGroupOperateState(String logId,String state) throws Exception;
	/**
	 * 按状态统计临时表数量
	 * @param state
	 * @return
	 * @throws Exception
	 */
	public int queryUserGroupTempNumsByState(Integer state) throws Exception;
	/**
	 * 更新加载标识为可用
	 * @param logId
	 * @param oldFlag
	 * @return
	 * @throws Exception
	 */
	public int updateUserGroupTempFlag(String logId,Integer oldFlag) throws Exception;
	/**
	 * 更新临时表操作类型为具体的操作
	 * @param logId
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public int updateUserGroupTempDataOperate(String logId,String data) throws Exception;
	/**
	 * 临时表中的用户添加到原始表中
	 * @return
	 * @throws Exception
	 */
	public int updateUserGroupAddMember(String logId) throws Exception;
	/**
	 * 从正式表中删除临时表中的数据(临时表中的del=0)
	 * @return
	 * @throws Exception
	 */
	public int updateUserGroupDelMember(String logId) throws Exception;
	/**
	 * 从正式表中删除临时表中的数据(临时表中的del=0)(为了更新tl_log_usergroup中掉线用户)
	 * @return
	 * @throws Exception
	 */
	public int updateUserGroupLogDetail(String logId) throws Exception;
	/**
	 * 统计加载成功的用户数目
	 * @return
	 * @throws Exception
	 */
	public List queryUserGroupSuccessNums(String logId) throws Exception;
	/**
	 * 更新加载日志的成功用户列
	 * @param nums
	 * @param logId
	 * @return
	 * @throws Exception
	 */
	public int updateUserGroupSuccessNums(Integer nums,Integer logId) throws Exception;
	
	/**
	 * 清理临时表中了del 为0的数据(因为此类型数据已添加进原始表，需要从临时表中删除)
	 * @param logId
	 * @return
	 * @throws Exception
	 */
	public int updateUserGroupTempDel(String logId) throws Exception;
	
	/**
	 * 更新临时表中的用户状态为正常
	 * @param logId
	 * @return
	 * @throws Exception
	 */
	public int updateUserGroupTempState(String logId) throws Exception;
	
	/**
	 * 查询临时表中的总条数等
	 * @param logId
	 * @param flag
	 * @return
	 * @throws Exception
	 */
	public List queryUserGroupTempLogOtherNums(String logId,Integer flag) throws Exception;
	
	/**
	 * 根据logId到临时表中查询添加或删除等类型
	 * @param logId
	 * @return
	 * @throws Exception
	 */
	public List queryUserGroupTempLogOperate(String logId) throws Exception;
	
	/**
	 * Lists the entries of a load that are to be added as whitelist members.
	 */
	public List queryUserGroupTempAddWhite(String logId) throws Exception;
	/**
	 * 按状态统计临时表数量
	 * @param state
	 * @return
	 * @throws Exception
	 */
	public int queryUserGroupTempNumsByStateGJ(Integer state) throws Exception;
	/**
	 * 更新加载标识为可用
	 * @param logId
	 * @param oldFlag
	 * @return
	 * @throws Exception
	 */
	public int updateUserGroupTempFlagGJ(String logId,Integer oldFlag) throws Exception;
	/**
	 * 更新临时表操作类型为具体的操作
	 * @param logId
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public int updateUserGroupTempDataOperateGJ(String logId,String data) throws Exception;
	/**
	 * 临时表中的用户添加到原始表中
	 * @return
	 * @throws Exception
	 */
	public int updateUserGroupAddMemberGJ(String logId) throws Exception;
	/**
	 * 从正式表中删除临时表中的数据(临时表中的del=0)
	 * @throws Exception
	 */
	public void updateUserGroupDelMemberGJ(String logId) throws Exception;
	
	/**
	 * 更新加载日志状态
	 * @param logId
	 * @throws Exception
	 */
	public void updateUserGroupLogDetailGJ(String logId) throws Exception;
	
	/**
	 * GJ counterpart of the whitelist query for a load.
	 */
	public List queryUserGroupTempAddWhiteGJ(String logId) throws Exception;
	
	/**
	 * GJ counterpart of the success count query; callers read the count from the returned list.
	 */
	public List queryUserGroupSuccessNumsGJ(String logId) throws Exception;
	
	/**
	 * Takes userId where the plain variant takes logId, so the row it updates is keyed
	 * differently.
	 */
	public void updateUserGroupSuccessNumsGJ(Integer nums,Integer userId) throws Exception;
	
	/**
	 * Clears staging rows already merged into the main table for this load; run only after the add
	 * step, or the rows are lost before they are copied.
	 */
	public int updateUserGroupTempDelGJ(String logId) throws Exception;
	/**
	 * 根据logId到临时表中查询添加或删除等类型
	 * @param logId
	 * @return
	 * @throws Exception
	 */
	public List queryUserGroupTempLogOperateGJ(String logId) throws Exception;
	/**
	 * 查询临时表中的总条数等
	 * @param logId
	 * @param flag
	 * @return
	 * @throws Exception
	 */
	public List queryUserGroupTempLogOtherNumsGJ(String logId,Integer flag) throws Exception;
	
	/**
	 * Resets the member state in the GJ staging rows of a load to normal.
	 */
	public int updateUserGroupTempStateGJ(String logId) throws Exception;
	
	/**
	 * Returns the operator and department that started a load, keyed by column name.
	 */
	public Map<String, Object> queryUserIdAndDepartIdByLogId(String logId) throws Exception;
	
	/**
	 * Each map in the list is one load log row, keyed by column name.
	 */
	public List<Map<String, Object>> queryLoadLog() throws Exception;
	
	/**
	 * Total staging rows for one load; this becomes the total count of the log.
	 */
	public int queryNumsFromTEMPByLogId(String logId) throws Exception;//统计总数
	
	/**
	 * Checks the staging rows of a load for repeated mobile numbers; it has no return value, so
	 * its result shows only in the data.
	 */
	public void judgeRepeatMobile(String logId)throws Exception;
}
