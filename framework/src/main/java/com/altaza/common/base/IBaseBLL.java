/*
 * Entity save, update, delete and lookup by id that business beans expose; BaseBLL forwards each
 * to its data-access object.
 */
package com.altaza.common.base;

import java.io.Serializable;

/**
 * 业务逻辑层基接口。
 */
public interface IBaseBLL {

	Serializable save(Object entity) throws Exception;

	boolean update(Object entity) throws Exception;

	boolean delete(Object entity) throws Exception;

	Object queryByID(Class<?> type, Serializable id) throws Exception;
}
