/*
 * Stores any Serializable object in private SharedPreferences by turning it into Java-serialized
 * bytes and then into a Base64 string, and reads it back the same way. Failures on either side are
 * printed and swallowed: a failed save writes nothing, and a failed read returns null, the same as
 * a missing key.
 */
package com.norlerio.splus.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 以序列化方式把对象存入SharedPreferences
 */
public class PreferencesUtil {

	private static final String PREFERENCE_NAME = "splus_preferences";

	public static void setPreferences(Context context, String key, Serializable object) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			// Every object reachable from object must be Serializable, or this throws and the key
			// is left as it was.
			oos.writeObject(object);
			oos.close();
			// Base64 turns the bytes into a string, since preferences only hold strings.
			String value = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
			// commit writes synchronously on the calling thread.
			sp.edit().putString(key, value).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 读取对象,不存在时返回null */
	public static Object getPreferences(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		String value = sp.getString(key, null);
		if (value == null) {
			return null;
		}
		try {
			byte[] bytes = Base64.decode(value, Base64.DEFAULT);
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
			// The caller must cast the result; a stored class that no longer matches fails here
			// and gives null.
			Object object = ois.readObject();
			ois.close();
			return object;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
