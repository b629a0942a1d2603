/*
 * Contract for sending a command text to a node and getting back an untyped result.
 */
package com.altaza.framework.base;

/**
 * 向网元节点发送命令并取得结果。
 */
public interface IInvoker {

	Object exeCmd(String command) throws Exception;
}
