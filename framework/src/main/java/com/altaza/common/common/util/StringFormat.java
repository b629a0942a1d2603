/*
 * Fills {n} placeholders of a template with argument text, joining array arguments with commas,
 * and separately applies literal find-and-replace pairs. A template without arguments comes back
 * unchanged.
 */
package com.altaza.common.common.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文本模板：{i} 换为第 i 个参数的文本 (数组参数为其元素以逗号连接)。
 */
public class StringFormat {

	private static final Pattern PLACEHOLDER = Pattern.compile("\\{(\\d+)\\}");

	public static String format(String template, Object... args) {
		if (template == null || args == null || args.length == 0) {
			return template;
		}
		Matcher m = PLACEHOLDER.matcher(template);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			// A digit run too long for an int makes parseInt throw NumberFormatException.
			int i = Integer.parseInt(m.group(1));
			// quoteReplacement keeps $ and \ in argument text literal. An index past the arguments
			// leaves the placeholder as it is: format("{0}-{2}", "a") gives "a-{2}".
			m.appendReplacement(sb, Matcher.quoteReplacement(i < args.length ? text(args[i]) : m.group()));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	private static String text(Object arg) {
		if (arg instanceof Object[]) {
			StringBuilder sb = new StringBuilder();
			for (Object o : (Object[]) arg) {
				sb.append(sb.length() == 0 ? "" : ",").append(o);
			}
			return sb.toString();
		}
		return String.valueOf(arg);
	}

	/** Replaces pairs[0] by pairs[1], pairs[2] by pairs[3], … */
	public static String replaceFilter(String text, Object... pairs) {
		if (text == null) {
			return null;
		}
		// An odd last element has no partner and is skipped; pairs apply in order, so a later pair
		// also sees the text produced by earlier ones.
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			text = text.replace(String.valueOf(pairs[i]), String.valueOf(pairs[i + 1]));
		}
		return text;
	}
}
