package com.altaza.business.idal.gjsystem;

import com.altaza.common.base.IBaseDAL;
import com.altaza.common.common.model.Page;

/**
 * Query side of the operation log.
 */
public interface IGJLogOperationDAL extends IBaseDAL {
	/**
	 * 操作日志模块 的查询，传递过来的参数可以是空的，
	 * 进行判断
	 * 根据user查询，对应的日志
	 * @param userName
	 * @param operType
	 * @return
	 */
	public Page query(String userName,Integer pageIndex,Integer pageSize,String startTime,String endTime,String operType,String content);
}
