package com.renbelor;

import java.io.UnsupportedEncodingException;

/**
 * Hex text of a string's UTF-8 bytes, used to carry device identifiers as plain ASCII.
 */
public class StringCodec {
	private static final char[] HEX = "0123456789abcdef".toCharArray();

	public static String encode(String s) {
		if (s == null)
			return null;
		byte[] b;
		try {
			b = s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			b = s.getBytes();
		}
		char[] out = new char[b.length * 2];
		for (int i = 0; i < b.length; i++) {
			out[i * 2] = HEX[(b[i] >> 4) & 0xf];
			out[i * 2 + 1] = HEX[b[i] & 0xf];
		}
		return new String(out);
	}
}
