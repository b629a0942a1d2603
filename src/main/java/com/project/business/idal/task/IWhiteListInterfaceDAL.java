/*
 * Declares the same two operations as the task interface of this name in the altaza package: a
 * no-argument delete that reports a boolean and a no-argument list query.
 */
package com.project.business.idal.task;

import com.altaza.common.base.IBaseDAL;

import java.util.List;

public interface IWhiteListInterfaceDAL extends IBaseDAL {
	boolean deleteByDate()throws Exception;
	
	List queryByDate()throws Exception;
}
