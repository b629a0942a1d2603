/*
 * Stand-in for the network unit that carries commands to the other network nodes (no node network
 * exists here). Created as the Spring bean "nodeInvoker", it becomes
 * GlobleStaticHandler.networkUnit.invoker and runs each command for this node only.
 */
package com.altaza.framework.util;

import com.altaza.framework.base.IInvoker;

public class LocalInvoker implements IInvoker {

	public LocalInvoker() {
		GlobleStaticHandler.networkUnit.invoker = this;
	}

	/** "config &lt;id&gt;" (a function's configuration) answers an empty text; other commands null. */
	public Object exeCmd(String command) throws Exception {
		String[] words = command.trim().split("\\s+");
		if (words[0].equals("config")) {
			return "";
		}
		return null;
	}
}
