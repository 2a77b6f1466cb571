// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): a plain local analytics
// service that logs what the app reports; nothing is sent anywhere.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

	private static final String TAG = "MobclickAgent";
	private static boolean debugMode;
	private static boolean activityDurationTrack = true;
	private static EScenarioType scenarioType = EScenarioType.E_UM_NORMAL;

	public enum EScenarioType {
		E_UM_NORMAL, E_UM_GAME
	}

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void openActivityDurationTrack(boolean open) {
		activityDurationTrack = open;
	}

	public static void setScenarioType(Context context, EScenarioType type) {
		scenarioType = type;
	}

	public static void onResume(Context context) {
		if (activityDurationTrack)
			log("onResume " + name(context));
	}

	public static void onPause(Context context) {
		if (activityDurationTrack)
			log("onPause " + name(context));
	}

	public static void onPageStart(String page) {
		log("onPageStart " + page);
	}

	public static void onPageEnd(String page) {
		log("onPageEnd " + page);
	}

	public static void onEvent(Context context, String eventId) {
		log("onEvent " + eventId + " (" + scenarioType + ")");
	}

	public static void onKillProcess(Context context) {
		log("onKillProcess " + name(context));
	}

	private static String name(Context context) {
		return context == null ? "null" : context.getClass().getSimpleName();
	}

	/**
	 * Only debug mode gives any output here, unlike Umeng, which records sessions and events
	 * whether or not debug mode is on.
	 */
	private static void log(String msg) {
		if (debugMode)
			Log.d(TAG, msg);
	}
}
