/*
 * Declares one lookup on top of IBaseDAL that returns typed TLDirtyWordType records chosen by a
 * single String argument; failures surface as a checked Exception.
 */
package com.altaza.business.idal.gjsystem;

import com.altaza.business.model.gjsystem.TLDirtyWordType;
import com.altaza.common.base.IBaseDAL;

import java.util.List;

public interface IGJDirtyWordTypeDAL extends IBaseDAL {
	/**
	 * 根据json格式字符串或篡改id字符串，查询相应的篡改敏感字分组
	 * @param jsonArrayString
	 * @return
	 * @throws Exception
	 */
	public List<TLDirtyWordType> queryAll(String  jsonArrayString) throws Exception;
}
