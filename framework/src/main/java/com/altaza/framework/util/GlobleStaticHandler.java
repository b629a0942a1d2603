/*
 * Holds one process-wide NetworkUnit in a public, mutable static field.
 */
package com.altaza.framework.util;

/**
 * 全局静态对象。
 */
public class GlobleStaticHandler {

	public static NetworkUnit networkUnit = new NetworkUnit();
}
