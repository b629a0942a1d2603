package com.altaza.common.common.util;

import kyotocabinet.DB;

/**
 * Kyoto Cabinet 键值库上的手机号码：键为号码的 11 个字节，值为一个状态字节。
 */
public class KCUtil {

	public static final int BUFFER_LENGTH = 11;

	public static String genMobile(byte[] key) {
		// Decodes the key bytes in the platform charset.
		return new String(key);
	}

	/** The state byte stored for the mobile; 1 when it is not recorded yet. */
	public static byte get(String mobile, DB db) {
		// Key bytes use the platform charset. An absent or empty value reads as 1.
		byte[] value = db.get(mobile.getBytes());
		return value == null || value.length == 0 ? 1 : value[0];
	}

	public static void set(String mobile, DB db, byte value) {
		db.set(mobile.getBytes(), new byte[] { value });
	}
}
