/*
 * Logs a message at info level under the logger named for the given class.
 */
package com.altaza.common.common.util;

import org.slf4j.LoggerFactory;

/**
 * 任务日志。
 */
public class LogBackUtil {

	public static void writeTaskInfoLog(Class<?> owner, String message) {
		LoggerFactory.getLogger(owner).info(message);
	}
}
