package com.altaza.framework.base;

import com.altaza.common.common.util.ConfigHelper;


/**
 * 功能基类：编号、状态与配置。
 */
public abstract class BaseFunction implements Runnable {

	private int id;

	/**
	 * Volatile so that a stop set from another thread is seen by the running loop.
	 */
	private volatile FunctionStatus status = FunctionStatus.READY;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public FunctionStatus getStatus() {
		return status;
	}

	public void setStatus(FunctionStatus status) {
		this.status = status;
	}

	public abstract void init() throws Exception;

	public abstract void start() throws Exception;

	/** Asks a running function to stop after its current run. */
	public void stop() throws Exception {
		// A running function goes to STOPPING and ends after its current pass; any other state
		// goes straight to STOP.
		setStatus(getStatus() == FunctionStatus.START ? FunctionStatus.STOPPING : FunctionStatus.STOP);
	}

	public void onDispose() {
	}

	/** The command that fetches this function's configuration. */
	public String getReloadCmd() {
		return "config " + id;
	}

	/** Reloads the configuration (the settings are re-read). */
	public void load(String config) {
		// The argument is ignored. All settings are re-read for every function.
		ConfigHelper.reload();
	}
}
