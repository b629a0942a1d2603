/*
 * Declares one write, saveOperaLog, which takes a TlLogOperation and returns nothing, so a thrown
 * Exception is the only failure signal it declares.
 */
package com.altaza.business.idal.gjsystem;

import com.altaza.common.base.IBaseDAL;
import com.altaza.common.common.model.TlLogOperation;

public interface IGJOperationSaveDAL extends IBaseDAL {
	/**
	 * 向数据库中，插入一条记录即可
	 * 
	 * @param operation
	 * @throws Exception 
	 */
	public void saveOperaLog(TlLogOperation operation) throws Exception;
}
