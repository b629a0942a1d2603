/*
 * Checks three parts of the task layer against expected outcomes. TaskRunner.nextRun takes a rule
 * string, the last run (null if none) and the current time, and gives the next run time or null.
 * startAll and stopAll drive the configured tasks, whose calls are counted through RecordingTask.
 * SqlLoader imports a pipe-separated data file into the operation log table and writes a log file
 * and a reject file, using the home folder and data source that WebTestBase sets up.
 */
package com.project.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.altaza.common.base.BaseHttpServlet;
import com.altaza.common.common.util.ConfigHelper;
import com.altaza.common.common.util.SqlLoader;
import com.altaza.common.common.util.StringFormat;
import com.altaza.framework.util.TaskRunner;
import com.altaza.task.business.BusinessTask;
import com.project.web.WebTestBase;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

public class TaskRunnerTest extends WebTestBase {

	/**
	 * Parses local wall-clock text so expected values can be written the same way as in the rules.
	 */
	private static Date at(String text) throws Exception {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text);
	}

	@Test
	public void rulesGiveTheNextRun() throws Exception {
		Date now = at("2026-03-01 10:00:00");
		// A cycle rule with no earlier run fires at once; after a run at now it adds 30 seconds.
		assertEquals(now, TaskRunner.nextRun("@{cycle(30)}", null, now));
		assertEquals(at("2026-03-01 10:00:30"), TaskRunner.nextRun("@{cycle(30)}", now, now));
		assertEquals(at("2026-03-01 12:00:00"), TaskRunner.nextRun("@{time(2026-03-01 12:00:00)}", null, now));
		// A time rule fires once: it gives null after any run, and null when its moment has
		// already passed.
		assertNull(TaskRunner.nextRun("@{time(2026-03-01 12:00:00)}", now, now));
		assertNull(TaskRunner.nextRun("@{time(2026-02-01 12:00:00)}", null, now));
		// At 10:00 today's 02:30:00 is already gone, so the six-field schedule gives 02:30 on the
		// next day.
		assertEquals(at("2026-03-02 02:30:00"), TaskRunner.nextRun("@{sch(0 30 2 * * *)}", null, now));
		try {
			TaskRunner.nextRun("every minute", null, now);
			throw new AssertionError("an unknown rule must be refused");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void runnerStartsTheTasksAndBusinessTaskStartsThemAnew() throws Exception {
		RecordingTask.INITS.set(0);
		RecordingTask.STARTS.set(0);
		TaskRunner.startAll();
		try {
			// Within 2.5 seconds the runner should init the task once and start it at least twice.
			Thread.sleep(2500);
			assertEquals(1, RecordingTask.INITS.get());
			assertTrue(RecordingTask.STARTS.get() >= 2);
			// Starting BusinessTask is expected to init the configured tasks again, which brings
			// INITS to exactly 2.
			new BusinessTask().start();
			Thread.sleep(500);
			assertEquals(2, RecordingTask.INITS.get());
		} finally {
			TaskRunner.stopAll();
		}
	}

	@Test
	public void loaderLoadsTheDataFileAndWritesItsLog() throws Exception {
		String id = null;
		// Keeps the last configured task that has a commandFile; the argument key is read as
		// spelled, comandArg.
		for (Map<String, String> task : ConfigHelper.getTasks()) {
			if (ConfigHelper.getValueByArgs(task.get("id"), null, "commandFile") != null) {
				id = task.get("id");
			}
		}
		String command = ConfigHelper.getValueByArgs(id, null, "commandFile");
		String arg = ConfigHelper.getValueByArgs(id, null, "comandArg");
		File data = new File(home, "oplog.txt");
		// The third row has a non-numeric id, so it is expected in the reject file and not in the
		// table.
		Files.write(data.toPath(), "7001|13|loaded one\n7002|13|loaded two\nbad|13|not a number\n".getBytes());
		String log = new File(home, "oplog.log").getPath();
		String bad = new File(home, "oplog.bad").getPath();
		new SqlLoader(command, StringFormat.format(arg + " log=" + log + " bad=" + bad,
				"classpath:loader/oplog-test.ctl", data.getPath())).DataImport();

		JdbcTemplate db = new JdbcTemplate((javax.sql.DataSource) BaseHttpServlet.ctx.getBean("dataSource"));
		assertEquals(Integer.valueOf(2), db.queryForObject(
				"select count(0) from tl_log_operation where numlogid in (7001, 7002) and vc2operip = 'loader'", Integer.class));
		String text = new String(Files.readAllBytes(new File(log).toPath()), "UTF-8");
		assertTrue(text, text.contains("2 Rows successfully loaded."));
		assertTrue(text, text.contains("1 Rows not loaded"));
		assertEquals("bad|13|not a number", new String(Files.readAllBytes(new File(bad).toPath())).trim());
	}
}
