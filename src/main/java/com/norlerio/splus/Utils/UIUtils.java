/*
 * Static helpers for UI work. getContext returns the Application object, so it is null until
 * BaseApplication.onCreate has run. post runs work on the main thread, and showToastSafe uses it
 * so toasts work from any thread. The rest converts between dp and px, reads resources and the
 * screen size, and checks phone number, password, numeric, id and email formats with regular
 * expressions.
 */
package com.norlerio.splus.Utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import com.norlerio.splus.BaseApplication;

import java.util.regex.Pattern;

/**
 * 界面相关的工具类:主线程 Toast、尺寸换算、输入格式校验
 */
public class UIUtils {

	/**
	 * Bound to the main looper, so everything posted here runs on the UI thread.
	 */
	private static Handler mHandler = new Handler(Looper.getMainLooper());

	public static Context getContext() {
		return BaseApplication.getApplication();
	}

	/** 在主线程中运行 */
	public static boolean post(Runnable runnable) {
		// On the main thread the task runs at once and true is returned; from other threads it is
		// queued and the result of Handler.post is returned.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
			return true;
		}
		return mHandler.post(runnable);
	}

	public static boolean postDelayed(Runnable runnable, long delayMillis) {
		// Always queued, even when called on the main thread.
		return mHandler.postDelayed(runnable, delayMillis);
	}

	/** 可在任意线程调用的 Toast */
	public static void showToastSafe(final String str) {
		post(new Runnable() {
			@Override
			public void run() {
				Context context = getContext();
				// A null context or message shows nothing instead of failing.
				if (context != null && str != null) {
					Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/** dip转换px */
	public static int dip2px(int dip) {
		final float scale = getContext().getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds: 5 dip at density 1.5 gives 7.5+0.5=8 px.
		return (int) (dip * scale + 0.5f);
	}

	/** px转换dip */
	public static int px2dip(int px) {
		final float scale = getContext().getResources().getDisplayMetrics().density;
		// 25 px at density 1.5 gives 16.67+0.5=17.17, so 17 dip.
		return (int) (px / scale + 0.5f);
	}

	public static int getColor(int resId) {
		return getContext().getResources().getColor(resId);
	}

	public static Drawable getDrawable(int resId) {
		return getContext().getResources().getDrawable(resId);
	}

	public static int getScreenWidth(Context context) {
		return getDisplayMetrics(context).widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return getDisplayMetrics(context).heightPixels;
	}

	private static DisplayMetrics getDisplayMetrics(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Metrics come from the default display of the window manager.
		wm.getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	/** 大陆手机号:1开头的11位数字 */
	public static boolean isMobileNO(String mobiles) {
		if (mobiles == null) {
			return false;
		}
		// The second digit must be 3-9, so "13800000000" passes and "12000000000" fails.
		return Pattern.matches("^1[3-9]\\d{9}$", mobiles);
	}

	/** 6-16位由字母、数字或下划线组成的密码 */
	public static boolean isRightPassword(String password) {
		if (password == null) {
			return false;
		}
		return Pattern.matches("^[A-Za-z0-9_]{6,16}$", password);
	}

	/** 纯数字 */
	public static boolean isNumber(String str) {
		if (str == null || str.length() == 0) {
			return false;
		}
		// Only ASCII 0-9 count here, unlike Utils.isNum, which accepts any Unicode digit.
		return Pattern.matches("^[0-9]+$", str);
	}

	/** 以字母开头的6-16位字母、数字或下划线 */
	public static boolean isShanId(String str) {
		if (str == null) {
			return false;
		}
		// Same rule as SystemUtils.isUsername: a letter, then 5 to 15 word characters.
		return Pattern.matches("^[A-Za-z][A-Za-z0-9_]{5,15}$", str);
	}

	public static boolean checkEmail(String email) {
		if (email == null) {
			return false;
		}
		return Pattern.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$", email);
	}
}
