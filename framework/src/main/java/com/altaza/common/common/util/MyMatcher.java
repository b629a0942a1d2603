package com.altaza.common.common.util;

/**
 * 文本校验。
 */
public class MyMatcher {

	/** True when the text length lies in [min, max]. */
	public static boolean IsLenth(int min, int max, String text) {
		// A null text counts as length 0, so it passes whenever min is 0 or less.
		int length = text == null ? 0 : text.length();
		return length >= min && length <= max;
	}
}
