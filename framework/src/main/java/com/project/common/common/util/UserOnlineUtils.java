/*
 * Maps user names to their sessions in a concurrent map, so logins and logouts from different
 * request threads need no extra locking.
 */
package com.project.common.common.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpSession;

/**
 * 在线用户登记：登录时记下用户与其会话，退出时除去。
 */
public class UserOnlineUtils {

	private static final Map<String, HttpSession> ONLINE = new ConcurrentHashMap<String, HttpSession>();

	public static void addOnlineUser(String name, HttpSession session) {
		// A second login under the same name replaces the stored session.
		ONLINE.put(name, session);
	}

	public static void exitOnlineUser(String name) {
		// ConcurrentHashMap rejects null keys, so a null name is skipped rather than passed to
		// remove.
		if (name != null) {
			ONLINE.remove(name);
		}
	}
}
