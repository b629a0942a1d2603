/*
 * Runs an external loader command with its arguments as a child process, logs each line of its
 * merged output, then waits and logs the exit code. Failures are logged, not thrown, so the call
 * alone does not tell the caller whether the load succeeded.
 */
package com.altaza.common.common.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 运行 SQL*Loader：命令与参数 (control=… data=… log=… bad=…) 作为外部进程执行，等待其结束。
 */
public class SqlLoader {

	private static final Logger logger = LoggerFactory.getLogger(SqlLoader.class);

	private final String command;

	private final String arguments;

	public SqlLoader(String command, String arguments) {
		this.command = command;
		this.arguments = arguments;
	}

	public void DataImport() {
		List<String> words = new ArrayList<String>();
		// Command and arguments are split on whitespace with no quoting, so a path containing
		// spaces becomes two words.
		words.addAll(Arrays.asList(command.trim().split("\\s+")));
		words.addAll(Arrays.asList(arguments.trim().split("\\s+")));
		try {
			Process process = new ProcessBuilder(words).redirectErrorStream(true).start();
			// Output is drained before waitFor, so a child that writes a lot does not stall on a
			// full pipe.
			try (BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
				String line;
				while ((line = out.readLine()) != null) {
					logger.info(line);
				}
			}
			int code = process.waitFor();
			logger.info("loader ended with " + code + ": " + arguments);
		} catch (InterruptedException e) {
			// Restores the interrupt flag for the caller.
			Thread.currentThread().interrupt();
			logger.error("loader interrupted: " + words, e);
		} catch (Exception e) {
			logger.error("loader failed: " + words + ": " + e.getMessage(), e);
		}
	}
}
