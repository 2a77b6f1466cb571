/*
 * Writes debug and error logs under one tag only while isDebug is true; a null message is logged
 * as "null".
 */
package com.norlerio.splus.Utils;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtils {

	public static final String TAG = "splus";
	public static boolean isDebug = true;

	public static void d(String msg) {
		if (isDebug) {
			Log.d(TAG, String.valueOf(msg));
		}
	}

	public static void e(String msg) {
		if (isDebug) {
			Log.e(TAG, String.valueOf(msg));
		}
	}
}
