/*
 * Answers connectivity questions about the active network reported by ConnectivityManager; every
 * check returns false when there is no manager or no active network.
 */
package com.norlerio.splus.friendcircle.chooese.chooesephoto.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetWorkUtils {

	private static NetworkInfo getActiveInfo(Context context) {
		// Gets the system service through the application context.
		ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return null;
		}
		return manager.getActiveNetworkInfo();
	}

	/**
	 * 是否有可用的网络连接
	 */
	public static boolean isConnected(Context context) {
		NetworkInfo info = getActiveInfo(context);
		return info != null && info.isConnected();
	}

	/**
	 * 当前是否连着wifi
	 */
	public static boolean isWifiConnected(Context context) {
		NetworkInfo info = getActiveInfo(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * 网络是否可用(任何类型)
	 */
	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = getActiveInfo(context);
		// Unlike isConnected, this needs only isAvailable, so it can return true while the
		// connection is still being set up.
		return info != null && info.isAvailable();
	}
}
