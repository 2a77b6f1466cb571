/*
 * Hashes the UTF-8 bytes of a string with MD5 and writes each of the 16 digest bytes as two
 * lowercase hex digits; any exception, including a null input, yields null.
 */
package com.norlerio.splus.Utils;

import java.security.MessageDigest;

/**
 * MD5签名
 */
public class CreateSignByMD5 {

	/** 返回32位小写十六进制MD5 */
	public static String MD5(String s) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Printing each nibble separately keeps leading zeros, so byte 0x0A becomes "0a".
				sb.append(Character.forDigit((b >> 4) & 0xf, 16));
				sb.append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
