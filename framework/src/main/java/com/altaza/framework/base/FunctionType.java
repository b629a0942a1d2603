/*
 * Kinds of function; TASK is the only value.
 */
package com.altaza.framework.base;

/**
 * 功能类型。
 */
public enum FunctionType {
	TASK
}
