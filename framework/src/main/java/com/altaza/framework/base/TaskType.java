package com.altaza.framework.base;

/**
 * 任务类型：NORMAL 有排队时运行，HOST 一直循环到停止，STATIC 只运行一次。
 */
public enum TaskType {
	/**
	 * Reordering these constants changes their ordinal() and compareTo results.
	 */
	NORMAL, HOST, STATIC
}
