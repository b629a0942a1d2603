/*
 * Passes template and arguments straight to StringFormat.format, so both give the same text.
 */
package com.altaza.common.common.util;

/**
 * 文本模板：{i} 换为第 i 个参数的文本；没有参数时原样返回。
 */
public class StringFormatOracle {

	public static String format(String template, Object... args) {
		return StringFormat.format(template, args);
	}
}
