/*
 * Declares one method that receives a fully built TlLogOperation and may throw Exception, so
 * callers fill in the record before the call.
 */
package com.altaza.business.ibll.gjsystem;

import com.altaza.common.base.IBaseBLL;
import com.altaza.common.common.model.TlLogOperation;

public interface IGJOperationSaveBLL extends IBaseBLL {
			
			/**
			 * 保存操作日志
			 * @param tllogOperation
			 * @throws Exception
			 */
			public void saveOperaLog(TlLogOperation tllogOperation)throws Exception;
	
}
