/*
 * Holds a single short id, set once by the constructor.
 */
package com.altaza.common.common.model;

/**
 * 网元节点配置。
 */
public class NodeConfig {

	private short id;

	public NodeConfig(short id) {
		this.id = id;
	}

	public short getId() {
		return id;
	}
}
