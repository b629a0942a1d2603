package com.altaza.common.common.util;

import com.altaza.common.base.BaseHttpServlet;

/**
 * 静态取得 Spring 上下文中的对象 (与 BaseHttpServlet.ctx 为同一上下文)。
 */
public class AppContextHelp {

	/**
	 * Looks up a bean by name in the context held by BaseHttpServlet.ctx, so that context must be
	 * set before the first call.
	 */
	public static Object getBean(String name) {
		return BaseHttpServlet.ctx.getBean(name);
	}
}
