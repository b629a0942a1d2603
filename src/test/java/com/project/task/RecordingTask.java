/*
 * Static atomic counters, shared by every instance and safe to bump from runner threads, let a
 * test see how often init and start ran.
 */
package com.project.task;

import com.altaza.framework.base.BaseTask;

import java.util.concurrent.atomic.AtomicInteger;

/** A task that counts its init and start calls. */
public class RecordingTask extends BaseTask {

	public static final AtomicInteger INITS = new AtomicInteger();

	public static final AtomicInteger STARTS = new AtomicInteger();

	@Override
	public void init() throws Exception {
		INITS.incrementAndGet();
	}

	@Override
	public void start() throws Exception {
		STARTS.incrementAndGet();
	}
}
