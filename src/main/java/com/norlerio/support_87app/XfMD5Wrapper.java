/*
 * Computes MD5 digests as 32-character lower-case hex text through one shared, lazily created
 * instance.
 */
package com.norlerio.support_87app;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 in lower-case hex, used to sign the service requests. Both methods return null on failure.
 */
public class XfMD5Wrapper {
	static private XfMD5Wrapper _instance = null;

	static public synchronized XfMD5Wrapper getInstance()
	{
		if(_instance==null)
			_instance = new XfMD5Wrapper();
		return _instance;
	}

	public String md5String(String s)
	{
		if(s==null)
			return null;
		try {
			return md5BytesArray(s.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	public String md5BytesArray(byte[] bytes)
	{
		if(bytes==null)
			return null;
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(bytes);
			StringBuilder sb = new StringBuilder(d.length*2);
			for (int i = 0; i < d.length; i++) {
				// Masking with 0xf drops sign extension: byte 0xA5 (-91) shifted right by 4 is -6,
				// and -6 & 0xf is 10, giving 'a'.
				sb.append(Character.forDigit((d[i]>>4)&0xf, 16));
				sb.append(Character.forDigit(d[i]&0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}
}
