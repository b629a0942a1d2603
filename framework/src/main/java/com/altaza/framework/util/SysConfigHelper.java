/*
 * Reads this node's id from setting 11 / numnodeid and offers it as the only entry of the node
 * list.
 */
package com.altaza.framework.util;

import com.altaza.common.common.model.NodeConfig;
import com.altaza.common.common.util.ConfigHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 网元节点配置：本节点为设置 11 / numnodeid。
 */
public class SysConfigHelper {

	public static short getMainNodeID() {
		// A missing or non-numeric value, or one outside the short range, makes parseShort throw
		// NumberFormatException.
		return Short.parseShort(ConfigHelper.getValueByArgs("11", "", "numnodeid"));
	}

	/** The configured nodes: this node. */
	public static List<NodeConfig> getNodeList() {
		List<NodeConfig> nodes = new ArrayList<NodeConfig>();
		nodes.add(new NodeConfig(getMainNodeID()));
		return nodes;
	}
}
