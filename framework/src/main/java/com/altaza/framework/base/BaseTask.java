/*
 * Runs one unit of work on whichever thread calls run(), driving it through the status values
 * inherited from BaseFunction. run() records the thread and start time and calls init() only while
 * isInit is false. It then picks a loop by taskType: HOST keeps calling start() until the status
 * leaves INIT, READY, START and PAUSE; STATIC calls it once; any other type calls it while
 * putTask() has queued requests or the task is paused. finish() then moves START to READY or
 * STOPPING to STOP, and the finally block runs onDispose() and renames the thread to a pool name.
 */
package com.altaza.framework.base;

import com.altaza.framework.base.BaseFunction;
import com.altaza.framework.base.FunctionStatus;
import com.altaza.framework.base.FunctionType;
import com.altaza.framework.base.IInvoker;
import com.altaza.framework.base.ITask;
import com.altaza.framework.base.TaskType;
import com.altaza.framework.util.GlobleStaticHandler;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseTask extends BaseFunction implements ITask {
	static final Logger logger = LoggerFactory.getLogger(BaseTask.class);

	protected  FunctionType functionType = FunctionType.TASK;

	private String taskSchRule;

	public String getTaskSchRule() {
		return taskSchRule;
	}

	public void setTaskSchRule(String taskSchRule) {
		this.taskSchRule = taskSchRule;
	}

	private TaskType taskType = TaskType.NORMAL;

	public TaskType getTaskType() {
		return taskType;
	}

	public void setTaskType(TaskType taskType) {
		this.taskType = taskType;
	}

	/**
	 * Counts start() calls that returned normally; it starts at 1, not 0.
	 */
	private int exeSize = 1;

	public  int getExeSize() {
		return exeSize;
	}

	/**
	 * Pending run requests; starting at 1 lets the first run() of a NORMAL task enter its loop
	 * once without any putTask() call.
	 */
	private int queueSize = 1;

	/**
	 * A call made while start() is running lifts queueSize from the loop's reset value 0 to 1, so
	 * the NORMAL loop runs start() one more time.
	 */
	public void putTask() {
		try {
			queueSize++;
		} catch (RuntimeException e) {
			queueSize = 1;
		}
	}

	private void putExecuted() {
		try {
			this.exeSize++;
		} catch (RuntimeException e) {
			this.exeSize = 0;
		}
	}

	public int getQueueSize() {
		return queueSize;
	}

	private Thread currThread;

	public Thread getCurrThread() {
		return currThread;
	}

	private void setCurrThread(Thread currThread) {
		this.currThread = currThread;
	}

	public Calendar lastRunTime = Calendar.getInstance();

	public Calendar getLastRunTime() {
		return lastRunTime;
	}

	public void setLastRunTime(Calendar lastRunTime) {
		this.lastRunTime = lastRunTime;
	}

	public Calendar lastOverTime = Calendar.getInstance();

	public Calendar getLastOverTime() {
		return lastOverTime;
	}

	private void setLastOverTime(Calendar lastOverTime) {
		this.lastOverTime = lastOverTime;
	}

	private IInvoker invoker;

	public IInvoker getInvoker() {
		return invoker;
	}

	public void setInvoker(IInvoker invoker) {
		this.invoker = invoker;
	}

	private boolean isInit = false;

	public boolean isInit() {
		return isInit;
	}

	public void setInit(boolean isInit) {
		this.isInit = isInit;
	}

	private boolean isAutoRun = false;

	public boolean isAutoRun() {
		return isAutoRun;
	}

	public void setAutoRun(boolean isAutoRun) {
		this.isAutoRun = isAutoRun;
	}

	private String autoMultThread = "1";

	public void setAutoMultThread(String autoMultThread) {
		this.autoMultThread = autoMultThread;
	}

	/**
	 * Only the exact string "1" gives true; since the default is "1", this is true until a
	 * different value is set.
	 */
	public boolean isAutoMultThread() {
		if ("1".equals(this.autoMultThread)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Any other status, such as PAUSE or STOP, is left unchanged.
	 */
	public void finish() throws Exception {
		if (this.getStatus() == FunctionStatus.START) {
			this.setStatus(FunctionStatus.READY);
		} else if (this.getStatus() == FunctionStatus.STOPPING) {
			this.setStatus(FunctionStatus.STOP);
		}
	}

	/**
	 * Clearing the flag makes the next run() call init() again before start().
	 */
	public void stop() throws Exception {
		this.isInit = false;
		super.stop();
	}

	public void run() {
		try {

			// The name carries the task id, the thread id and the class for log tracing; the
			// finally block renames the thread to a pool name.
			Thread.currentThread().setName("framework_" + this.getId() + "_" + Thread.currentThread().getId() + "_" + this.getClass().getSimpleName());
			this.setLastRunTime(Calendar.getInstance());
			this.setCurrThread(Thread.currentThread());
			this.setStatus(FunctionStatus.INIT);
			// Runs on the first run() and again after stop() or setInit(false); reLoad() sets the
			// flag, so a reloaded task skips init().
			if (!this.isInit) {
				this.init();
				this.isInit = true;
			}
			this.setStatus(FunctionStatus.START);
			if (this.taskType == TaskType.HOST) {
				while (true) {
					// STOPPING is checked first on each pass, so a stop request takes effect once
					// the current start() returns.
					if (getStatus() == FunctionStatus.STOPPING) {
						finish();
						return;
					} else if (((getStatus() == FunctionStatus.INIT) | (getStatus() == FunctionStatus.READY) | (getStatus() ==
							FunctionStatus.START))) {
							start();
							putExecuted();
					} else if (getStatus()== FunctionStatus.PAUSE) {
						// While paused, the thread polls every 100 ms without calling start().
						Thread.sleep(100);
					} else {
						// Any other status, such as STOP, leaves the loop without calling
						// finish().
						return;
					}
					queueSize = 0;
				}
			} else if (this.taskType == TaskType.STATIC) {
				start();
				return;
			} else {
				// Staying in the loop while paused keeps the thread parked even with an empty
				// queue.
				while (((queueSize > 0) | (getStatus() == FunctionStatus.PAUSE))) {
					if (getStatus() == FunctionStatus.STOPPING) {
						finish();
						return;
					} else if (((getStatus() == FunctionStatus.INIT) | (getStatus() == FunctionStatus.READY) | (getStatus() ==
							FunctionStatus.START))) {
						this.setLastRunTime(Calendar.getInstance());
						// Resetting before start() means requests that arrive during start()
						// trigger another pass; several requests collapse into one pass because
						// only queueSize > 0 is tested.
						queueSize = 0;
						start();
						putExecuted();
						this.setLastOverTime(Calendar.getInstance());
					} else {
						Thread.sleep(100);
					}
				}
			}
			finish();
		} catch (Exception e) {
			// Any exception from init() or start() stops the task and drops queued requests; it is
			// logged, not rethrown.
			setStatus(FunctionStatus.STOP);
			queueSize = 0;
			logger.error(e.getMessage(), e);
		} finally {
			onDispose();
			Thread.currentThread().setName("framework_pool_" + String.valueOf(Thread.currentThread().getId()));
		}

	}

	/*****************************************
	 * TaskHelper
	 *****************************************/
	protected void setTimeExpr(Calendar calendar) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd " +
				"HH:mm:ss");
		// Builds a rule of the form @{time(yyyy-MM-dd HH:mm:ss)} from the calendar's instant.
		setTaskSchRule("@{time(" + simpleDateFormat.format(calendar.getTime()) + ")}");
	}

	protected void setCycleExpr(int second) {
		// For example, setCycleExpr(30) stores "@{cycle(30)}".
		setTaskSchRule("@{cycle(" + second + ")}");
	}

	protected void setSchExpr(String schRule) {
		setTaskSchRule("@{sch(" + schRule + ")}");
	}

	public void reLoad() throws Exception {
		// String.valueOf turns a null command result into the text "null" before load() parses it;
		// setting isInit afterwards makes the next run() skip init().
		this.load(String.valueOf(GlobleStaticHandler.networkUnit.invoker.exeCmd(this.getReloadCmd())));
		this.isInit = true;
	}
}
