// Stand-in for the Baidu map SDK initialiser (com.baidu.mapapi.SDKInitializer): nothing to load, keeps the context.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	private static Context context;

	public static void initialize(Context ctx) {
		context = ctx;
	}

	public static Context getContext() {
		return context;
	}
}
