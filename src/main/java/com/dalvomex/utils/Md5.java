/*
 * Hashes a string with MessageDigest's MD5 and returns the 16-byte digest as 32 lower-case hex
 * characters.
 */
package com.dalvomex.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5 {

	private Md5() {
	}

	/**
	 * Lower-case hex MD5 of the UTF-8 bytes.
	 */
	public static String encode(String value) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff keeps negative bytes from sign-extending, so byte -1 becomes
				// 255 and prints "ff", not a longer hex run.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
