/*
 * Collects app and device details into shared static fields that any caller can read. init fills
 * the model, OS release, package name, app version and label once, then stores a device id that
 * getDeviceId2 reads from the telephony service and passes through StringCodec.
 */
package com.renbelor;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

public class DeviceInfo {

	// Define variables standing for the device information
	public static String sdkVersion = "V1";
	public static String deviceId = null;
	public static String deviceModel = null;
	public static String platform = "ANDROID";
	public static String osVersion = null;
	public static String appName = null;
	public static String packageName = null;
	public static String appVersion = null;
	public static String clientId = "87870";
	public static String token = null;

	public static String getDeviceId2(Context context) {
		if (deviceId == null) {
			try {
				// Any exception here is swallowed and leaves deviceId null, so the next call tries
				// the lookup again.
				deviceId = StringCodec
						.encode(((TelephonyManager) context
								.getSystemService(Context.TELEPHONY_SERVICE))
								.getDeviceId());
			} catch (Exception e) {
			}
		}
		return deviceId;
	}

	// Initial the device information
	public static void init(Context context) {
		// Collect the app and device details only once
		if (appVersion == null) {
			deviceModel = Build.MODEL;
			osVersion = Build.VERSION.RELEASE;
			packageName = context.getApplicationInfo().packageName;
			PackageManager mPackageManager = context.getPackageManager();
			// appVersion doubles as the done flag, so if this lookup throws, appVersion stays null
			// and the whole block repeats on the next init.
			try {
				appVersion = mPackageManager.getPackageInfo(packageName,
						PackageManager.GET_META_DATA).versionName;
				appName = context.getApplicationInfo().loadLabel(mPackageManager).toString();
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		// This check is separate from the app-details block, so a failed id lookup is retried on
		// every init.
		if (deviceId == null) {
			deviceId = getDeviceId2(context);
		}
	}

}
