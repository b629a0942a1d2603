/*
 * Declares one query that returns typed GJOperationType records for a single String argument,
 * JsonArgs, and surfaces errors as a checked Exception.
 */
package com.altaza.business.idal.gjsystem;

import com.altaza.business.model.gjsystem.GJOperationType;
import com.altaza.common.base.IBaseDAL;

import java.util.List;

public interface IGJOperationTypeDAL extends IBaseDAL{

	/**
	 * 根据分组id的字符串，进行查询相关的其它省分组信息
	 * 
	 * @param JsonArgs
	 * @return
	 * @throws Exception
	 */
	public List<GJOperationType> query(String JsonArgs) throws Exception;

}
