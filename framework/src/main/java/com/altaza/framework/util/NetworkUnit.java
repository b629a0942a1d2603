/*
 * Holds the invoker for node commands; the field stays null until something assigns it.
 */
package com.altaza.framework.util;

import com.altaza.framework.base.IInvoker;

/**
 * 本网元：向网元节点发送命令的调用者。
 */
public class NetworkUnit {

	public IInvoker invoker;
}
