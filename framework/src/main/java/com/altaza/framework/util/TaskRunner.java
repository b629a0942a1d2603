/*
 * Keeps one single-thread daemon executor per configured task and chains its runs. Each run, when
 * done, computes the next time from its rule and schedules itself again, so runs of one task never
 * overlap. The TASKS list is shared state guarded by the synchronized static methods. RUNNING
 * marks which task the current thread is executing, so restart can spare it.
 */
package com.altaza.framework.util;

import com.altaza.common.base.DBSession;
import com.altaza.common.common.util.ConfigHelper;
import com.altaza.framework.base.BaseTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.support.CronExpression;

/**
 * 任务调度：按设置中的任务表 (function 的 task 与 rule 属性) 创建每个任务，赋予其编号，在自己的线程中
 * 按规则运行：@{cycle(n)} 每 n 秒，@{time(yyyy-MM-dd HH:mm:ss)} 在该时刻一次，@{sch(cron)} 按 cron
 * 表达式 (秒 分 时 日 月 周)。任务第一次运行时执行 init()，之后每次执行 start()。
 */
public class TaskRunner {

	private static final Logger logger = LoggerFactory.getLogger(TaskRunner.class);

	/**
	 * The greedy (.*) takes everything up to the last ")}", so a value that contains parentheses
	 * still parses as one value.
	 */
	private static final Pattern RULE = Pattern.compile("@\\{(cycle|time|sch)\\((.*)\\)\\}");

	private static final List<Scheduled> TASKS = new ArrayList<Scheduled>();

	/**
	 * Set only on a task's own thread during a run; restart reads it to find the calling task.
	 */
	private static final ThreadLocal<Scheduled> RUNNING = new ThreadLocal<Scheduled>();

	private static class Scheduled {
		BaseTask task;
		String rule;
		ScheduledThreadPoolExecutor executor;
	}

	/**
	 * The next run of a rule: at start (last == null) or after a run that ended at last; null when none.
	 */
	public static Date nextRun(String rule, Date last, Date now) {
		Matcher m = RULE.matcher(rule == null ? "" : rule.trim());
		if (!m.matches()) {
			throw new IllegalArgumentException("task rule not understood: " + rule);
		}
		String type = m.group(1);
		String value = m.group(2).trim();
		try {
			if (type.equals("cycle")) {
				// The first cycle run is immediate, and later runs count n seconds from the end of
				// the previous run: cycle(60) ending at 10:00:05 next runs at 10:01:05.
				return last == null ? now : new Date(last.getTime() + Long.parseLong(value) * 1000);
			} else if (type.equals("time")) {
				Date at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(value);
				// A time rule fires once, and only if its moment is not already past at start;
				// every later call returns null and ends the chain.
				return last == null && !at.before(now) ? at : null;
			} else {
				// The cron rule ignores last and finds the next match after now in the system
				// zone; a null means the expression has no future match.
				java.time.LocalDateTime next = CronExpression.parse(value)
						.next(java.time.LocalDateTime.ofInstant(now.toInstant(), java.time.ZoneId.systemDefault()));
				return next == null ? null : Date.from(next.atZone(java.time.ZoneId.systemDefault()).toInstant());
			}
		} catch (java.text.ParseException e) {
			throw new IllegalArgumentException("task rule not understood: " + rule, e);
		}
	}

	/** Starts every task of the settings. */
	public static synchronized void startAll() {
		for (Map<String, String> attributes : ConfigHelper.getTasks()) {
			try {
				start(attributes);
			} catch (Exception e) {
				logger.error("task " + attributes.get("id") + " cannot be started: " + e.getMessage(), e);
			}
		}
	}

	private static void start(Map<String, String> attributes) throws Exception {
		final Scheduled s = new Scheduled();
		// The task class needs a public no-argument constructor and must extend BaseTask;
		// otherwise this throws and startAll logs the failure.
		s.task = (BaseTask) Class.forName(attributes.get("task")).newInstance();
		s.task.setId(Integer.parseInt(attributes.get("id")));
		s.rule = attributes.get("rule");
		s.task.setTaskSchRule(s.rule);
		// Called only to validate the rule: a bad one throws here, before the executor and the
		// TASKS entry exist.
		nextRun(s.rule, null, new Date());
		final String name = "task-" + attributes.get("id") + "-" + s.task.getClass().getSimpleName();
		s.executor = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, name);
				// Daemon threads do not keep the JVM alive by themselves.
				t.setDaemon(true);
				return t;
			}
		});
		// After shutdown, a run still waiting in the queue is dropped instead of firing.
		s.executor.setExecuteExistingDelayedTasksAfterShutdownPolicy(false);
		TASKS.add(s);
		logger.info("task " + attributes.get("id") + " " + attributes.get("task") + " scheduled " + s.rule);
		schedule(s, null);
	}

	private static void schedule(final Scheduled s, Date last) {
		Date now = new Date();
		Date next = nextRun(s.rule, last, now);
		// The chain ends when the rule has no next time or the executor is shut down, so a stop
		// takes effect after the current run.
		if (next == null || s.executor.isShutdown()) {
			return;
		}
		s.executor.schedule(new Runnable() {
			public void run() {
				RUNNING.set(s);
				s.task.putTask();
				s.task.run();
				DBSession.closeThread();
				RUNNING.remove();
				// Rescheduling from inside the run, with its end time as last, keeps at most one
				// pending run per task.
				schedule(s, new Date());
			}
		}, Math.max(0, next.getTime() - now.getTime()), TimeUnit.MILLISECONDS);
	}

	/** Stops the tasks; waits for running ones to finish their run. */
	public static synchronized void stopAll() {
		stop(null);
	}

	/**
	 * Works in two passes: every task is asked to stop and its executor shut down, then each
	 * executor gets up to 60 seconds, so tasks wind down side by side. The keep entry stays
	 * untouched and listed.
	 */
	private static void stop(Scheduled keep) {
		List<Scheduled> stopped = new ArrayList<Scheduled>();
		for (Scheduled s : TASKS) {
			if (s == keep) {
				continue;
			}
			try {
				s.task.stop();
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
			s.executor.shutdown();
			stopped.add(s);
		}
		for (Scheduled s : stopped) {
			try {
				s.executor.awaitTermination(60, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		// Every stopped entry is dropped, including one whose run outlasted the wait.
		TASKS.removeAll(stopped);
	}

	/** Re-reads the settings and starts the business tasks anew; the calling task keeps running. */
	public static synchronized void restart() {
		// Spares the task whose thread calls restart, so a task can trigger restart from its own
		// run without waiting on its own executor.
		stop(RUNNING.get());
		ConfigHelper.reload();
		for (Map<String, String> attributes : ConfigHelper.getTasks()) {
			boolean kept = false;
			for (Scheduled s : TASKS) {
				// A configured id that matches a kept task is not started again, so the calling
				// task is not duplicated.
				kept |= String.valueOf(s.task.getId()).equals(attributes.get("id"));
			}
			if (!kept) {
				try {
					start(attributes);
				} catch (Exception e) {
					logger.error("task " + attributes.get("id") + " cannot be started: " + e.getMessage(), e);
				}
			}
		}
	}
}
