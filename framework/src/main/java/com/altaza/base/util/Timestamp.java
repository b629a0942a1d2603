/*
 * Converts epoch milliseconds to int seconds; 1999 ms gives 1.
 */
package com.altaza.base.util;

/**
 * 资源中心的时间戳：自 1970-01-01 起的秒数。
 */
public class Timestamp {

	public static int toLxtTime(long epochMillis) {
		return (int) (epochMillis / 1000);
	}
}
