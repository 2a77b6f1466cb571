/*
 * Two checks: whether another app's activity is on top of the first running task, and whether a
 * string has the username format.
 */
package com.norlerio.splus.Utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 系统相关工具类
 */
public class SystemUtils {

	/** 当前应用是否已退到后台(栈顶任务不是本应用) */
	public static boolean isApplicationBroughtToBackground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null) {
			return false;
		}
		// Only the first task returned is inspected.
		List<RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks != null && !tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			// A null top activity, or one from this package, counts as foreground.
			if (topActivity != null && !topActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	/** 以字母开头的6-16位字母、数字或下划线 */
	public static boolean isUsername(String username) {
		if (username == null) {
			return false;
		}
		// A letter plus 5 to 15 word characters makes 6 to 16 in total: "a12345" passes, "1abcde"
		// and "abc" fail.
		return Pattern.matches("^[A-Za-z][A-Za-z0-9_]{5,15}$", username);
	}
}
