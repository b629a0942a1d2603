/*
 * Stand-in for the network unit that carries commands to the other network nodes (no node network
 * exists here). Created as the Spring bean "nodeInvoker", it becomes
 * GlobleStaticHandler.networkUnit.invoker and runs each command for this node only.
 */
package com.altaza.framework.util;

import com.altaza.common.common.util.ConfigHelper;
import com.altaza.framework.base.IInvoker;

import java.io.File;

import kyotocabinet.DB;

public class LocalInvoker implements IInvoker {

	public LocalInvoker() {
		GlobleStaticHandler.networkUnit.invoker = this;
	}

	/**
	 * "config &lt;id&gt;" (a function's configuration) answers an empty text;
	 * "&lt;node&gt; &lt;node&gt; checkclientsms &lt;key,key…&gt;;&lt;state&gt;" (setting 11/clientCheckCmd) is the
	 * client SMS check on that node: for this node it is carried out and answers "true"; other nodes
	 * are not reachable (null). Other commands answer null.
	 */
	public Object exeCmd(String command) throws Exception {
		String[] words = command.trim().split("\\s+");
		if (words[0].equals("config")) {
			return "";
		}
		if (words.length == 4 && words[2].equals("checkclientsms")) {
			if (!words[0].equals(String.valueOf(SysConfigHelper.getMainNodeID()))) {
				return null;
			}
			return String.valueOf(checkClientSms(words[3]));
		}
		return null;
	}

	/**
	 * The node keeps the check result of each client SMS in its Kyoto Cabinet file
	 * (&lt;home&gt;/node/clientsmscheck.idx), key VC2MD5 + NUMCLIENTID, value the check state; the node's
	 * sending side releases or drops a held message by it.
	 */
	private static synchronized boolean checkClientSms(String keysAndState) {
		int semicolon = keysAndState.lastIndexOf(';');
		if (semicolon <= 0 || semicolon == keysAndState.length() - 1) {
			return false;
		}
		String state = keysAndState.substring(semicolon + 1);
		DB db = new DB();
		if (!db.open(new File(ConfigHelper.getHome(), "node/clientsmscheck.idx").getPath(),
				DB.OWRITER | DB.OCREATE | DB.OAUTOTRAN)) {
			return false;
		}
		try {
			boolean done = true;
			for (String key : keysAndState.substring(0, semicolon).split(",")) {
				done &= key.length() > 0 && db.set(key, state);
			}
			return done;
		} finally {
			db.close();
		}
	}
}
