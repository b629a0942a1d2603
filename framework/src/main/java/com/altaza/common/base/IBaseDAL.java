/*
 * Entity operations of a data-access object, plus setSession, through which a DBSession is handed
 * in; BaseDAL implements it.
 */
package com.altaza.common.base;

import java.io.Serializable;

/**
 * 数据访问层基接口。
 */
public interface IBaseDAL {

	Serializable save(Object entity) throws Exception;

	boolean update(Object entity) throws Exception;

	boolean delete(Object entity) throws Exception;

	Object queryByID(Class<?> type, Serializable id) throws Exception;

	void setSession(DBSession session);
}
