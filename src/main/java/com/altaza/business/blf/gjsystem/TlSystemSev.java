/*
 * Servlet action that reports the server's current time. For flag "getsystemtime", main formats
 * the current moment with DATE_FORMAT and writes it through the success JSON builder. Other flags
 * produce no output here.
 */
package com.altaza.business.blf.gjsystem;

import com.altaza.business.blf.common.BaseHttpServletByLogin;
import com.altaza.common.common.util.JsonBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TlSystemSev extends BaseHttpServletByLogin {
	private static final long serialVersionUID = 3723224241756780967L;
	public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	@Override
	public void main() throws Exception {
		String flag = getInPut("flag", false);
		if (flag.equals("getsystemtime")) {
			getSystemTime();
		}
	}

	public void getSystemTime() {
		Date now = new Date();
		String time = dateToString(now, DATE_FORMAT);
		// The fragment has no first or last quote of its own, the same shape that the department
		// insert passes to genSuccess.
		String json = "time\":\"" + time;
		doOutPut(JsonBuilder.genSuccess(null, json));
	}

	public static String dateToString(Date date, String format) {
		// A new formatter is built on each call because SimpleDateFormat is not thread-safe, and
		// concurrent requests share this static method.
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		return dateFormat.format(date);
	}

}
