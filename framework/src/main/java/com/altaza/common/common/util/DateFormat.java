/*
 * Formats dates with a SimpleDateFormat pattern: a given date, the current moment, or the current
 * time moved to the first day of its month or year, in the default time zone.
 */
package com.altaza.common.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期格式化。
 */
public class DateFormat {

	/**
	 * A new formatter is built on each call, so no formatter is shared between threads; a
	 * malformed pattern makes the constructor throw IllegalArgumentException.
	 */
	public static String dateFormat(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	public static String getCurrent(String pattern) {
		return dateFormat(new Date(), pattern);
	}

	public static String getFirstDayOfMonth(String pattern) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		return dateFormat(c.getTime(), pattern);
	}

	/** January 1st of this year, yyyy-MM-dd. */
	public static String getCurrentYearFirst() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_YEAR, 1);
		return dateFormat(c.getTime(), "yyyy-MM-dd");
	}
}
