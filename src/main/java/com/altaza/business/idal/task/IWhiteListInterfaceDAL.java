/*
 * Declares a no-argument delete that reports its outcome as a boolean, and a no-argument list
 * query.
 */
package com.altaza.business.idal.task;

import com.altaza.common.base.IBaseDAL;

import java.util.List;

public interface IWhiteListInterfaceDAL extends IBaseDAL {
	boolean deleteByDate()throws Exception;
	
	
	List queryByDate()throws Exception;
}
