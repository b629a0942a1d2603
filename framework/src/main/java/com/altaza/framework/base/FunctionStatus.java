package com.altaza.framework.base;

/**
 * 功能 (任务) 的状态。
 */
public enum FunctionStatus {
	/**
	 * Reordering these constants changes their ordinal() and compareTo results.
	 */
	INIT, READY, START, PAUSE, STOPPING, STOP
}
