/*
 * Declares one query that returns typed GJOperationType entries for a userTypeId passed as a
 * String; unlike most interfaces here, it declares no checked exception.
 */
package com.altaza.business.ibll.gjsystem;

import com.altaza.business.model.gjsystem.GJOperationType;
import com.altaza.common.base.IBaseBLL;

import java.util.List;

public interface IGJOperationTypeBLL extends IBaseBLL {

	/**
	 * 根据用户类型ID查询操作类型
	 * @param userTypeId
	 * @return
	 */
	public List<GJOperationType> query(String userTypeId);
}
