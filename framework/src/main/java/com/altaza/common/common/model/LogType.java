/*
 * Two log kinds: informational entries and entries recording an exception.
 */
package com.altaza.common.common.model;

/**
 * 日志类型。
 */
public enum LogType {
	INFO, EXCEPTION
}
