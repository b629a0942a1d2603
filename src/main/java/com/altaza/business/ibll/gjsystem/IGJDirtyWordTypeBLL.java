/*
 * Declares one query that returns typed TLDirtyWordType entries for a parentId passed as a String;
 * the query may throw Exception.
 */
package com.altaza.business.ibll.gjsystem;

import com.altaza.business.model.gjsystem.TLDirtyWordType;
import com.altaza.common.base.IBaseBLL;

import java.util.List;

public interface IGJDirtyWordTypeBLL extends IBaseBLL {

	/**
	 * 根据机构ID搜索敏感词类型
	 * @param parentId
	 * @return
	 */
	public List<TLDirtyWordType> queryAll(String parentId) throws Exception;
}
