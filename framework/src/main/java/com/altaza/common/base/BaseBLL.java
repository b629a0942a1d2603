/*
 * Base business bean that forwards save, update, delete and lookup by id to the data-access object
 * in mainDAL. Spring calls setApplicationContext and then afterPropertiesSet, which runs initalize
 * once, so a subclass can read ctx there and must set mainDAL before any forwarding method is
 * used.
 */
package com.altaza.common.base;

import java.io.Serializable;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 业务逻辑层基类：Spring 创建后设置 ctx 并调用一次 initalize()，子类在其中取得 DAL 并设置 mainDAL。
 */
public class BaseBLL implements IBaseBLL, ApplicationContextAware, InitializingBean {

	protected ApplicationContext ctx;

	/**
	 * A DBSession of this bean's own; its instance methods share the thread's transaction with
	 * every other DBSession through a thread-local.
	 */
	protected DBSession iSession = new DBSession();

	protected IBaseDAL mainDAL;

	public void initalize() throws Exception {
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) {
		this.ctx = applicationContext;
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		initalize();
	}

	public Serializable save(Object entity) throws Exception {
		return mainDAL.save(entity);
	}

	public boolean update(Object entity) throws Exception {
		return mainDAL.update(entity);
	}

	public boolean delete(Object entity) throws Exception {
		return mainDAL.delete(entity);
	}

	public Object queryByID(Class<?> type, Serializable id) throws Exception {
		return mainDAL.queryByID(type, id);
	}
}
