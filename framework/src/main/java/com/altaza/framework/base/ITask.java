package com.altaza.framework.base;

/**
 * 任务：init() 在第一次 start() 之前运行一次，start() 每次按计划运行。
 */
public interface ITask {

	void init() throws Exception;

	/**
	 * Both methods may throw; the caller decides what a failure means.
	 */
	void start() throws Exception;
}
