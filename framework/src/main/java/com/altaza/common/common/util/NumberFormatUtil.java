package com.altaza.common.common.util;

import java.util.Random;

/**
 * 数字工具。
 */
public class NumberFormatUtil {

	private static final Random RANDOM = new Random();

	/** A string of the given number of random decimal digits. */
	public static String getRandom(int digits) {
		// Leading zeros may occur, as in "0427". A count of zero or less gives "".
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < digits; i++) {
			sb.append(RANDOM.nextInt(10));
		}
		return sb.toString();
	}
}
