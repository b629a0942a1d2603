/*
 * Keeps one Tx per thread in CURRENT. beginTransaction opens it and counts depth, endTransaction
 * counts down and finishes it at zero, and execute either reuses its session or opens a
 * short-lived one. The session factory is static but set through the instance setter, so it must
 * be injected before any call opens a session. closeThread rolls back and discards a Tx the thread
 * left open.
 */
package com.altaza.common.base;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 数据库会话：每个线程一个 Hibernate 会话与事务。
 * <p>
 * beginTransaction/endTransaction 可以嵌套 (BLL 调用另一 BLL)，最外层结束时提交或回滚；
 * 任一层以 false 结束则整个事务回滚。没有打开事务时，每次 DAL 操作在自己的短事务中执行。
 */
public class DBSession {

	private static final Logger logger = LoggerFactory.getLogger(DBSession.class);

	private static SessionFactory sessionFactory;

	private static final ThreadLocal<Tx> CURRENT = new ThreadLocal<Tx>();

	/**
	 * depth counts unmatched begin calls; rollbackOnly, once set at any level, stays set until the
	 * outermost end.
	 */
	private static class Tx {
		Session session;
		Transaction transaction;
		int depth;
		boolean rollbackOnly;
	}

	/** 一次数据库操作。 */
	public interface Work<T> {
		T run(Session session) throws Exception;
	}

	public void setSessionFactory(SessionFactory factory) {
		sessionFactory = factory;
	}

	public static SessionFactory getSessionFactory() {
		return sessionFactory;
	}

	public void beginTransaction() {
		Tx tx = CURRENT.get();
		if (tx == null) {
			tx = new Tx();
			tx.session = sessionFactory.openSession();
			tx.transaction = tx.session.beginTransaction();
			CURRENT.set(tx);
		}
		tx.depth++;
	}

	public void endTransaction(boolean commit) {
		Tx tx = CURRENT.get();
		// An end without a begin on this thread is ignored.
		if (tx == null) {
			return;
		}
		if (!commit) {
			tx.rollbackOnly = true;
		}
		if (--tx.depth > 0) {
			return;
		}
		// Removed before commit, so the thread holds no Tx even when commit throws.
		CURRENT.remove();
		try {
			if (tx.rollbackOnly) {
				tx.transaction.rollback();
			} else {
				tx.transaction.commit();
			}
		} catch (RuntimeException e) {
			if (tx.transaction.isActive()) {
				tx.transaction.rollback();
			}
			throw e;
		} finally {
			tx.session.close();
		}
	}

	/** Runs the work in the thread's open transaction, or in a transaction of its own. */
	public static <T> T execute(Work<T> work) throws Exception {
		Tx tx = CURRENT.get();
		if (tx != null) {
			// Exceptions from the work are not caught here; the owner of the transaction decides
			// through its endTransaction argument.
			return work.run(tx.session);
		}
		Session session = sessionFactory.openSession();
		Transaction transaction = session.beginTransaction();
		try {
			T result = work.run(session);
			transaction.commit();
			return result;
		} catch (Exception e) {
			// Rolls back only while still active, e.g. when the work threw before commit.
			if (transaction.isActive()) {
				transaction.rollback();
			}
			throw e;
		} finally {
			session.close();
		}
	}

	/** Ends whatever the thread left open (end of a request or of a task run). */
	public static void closeThread() {
		Tx tx = CURRENT.get();
		if (tx == null) {
			return;
		}
		CURRENT.remove();
		logger.warn("transaction left open, rolled back");
		try {
			if (tx.transaction.isActive()) {
				tx.transaction.rollback();
			}
		} finally {
			tx.session.close();
		}
	}
}
