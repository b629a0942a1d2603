/*
 * Hashes the UTF-8 bytes of a text with MD5 into 32 lower-case hex digits.
 */
package com.altaza.common.common.util;

import java.security.MessageDigest;

/**
 * MD5 摘要 (32 位小写十六进制)。
 */
public class MD5Class {

	public static String toMD5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			// The mask makes each signed byte 0–255, and %02x pads it, so 10 gives "0a".
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
