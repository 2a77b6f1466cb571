/*
 * Formats a millisecond count as HH:mm:ss, starts and stops view animations on an ImageView while
 * ignoring a null view, and checks whether a string has only digits.
 */
package com.norlerio.splus.Utils;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import java.util.Locale;

/**
 * 杂项工具:时间显示、图片动画、数字判断
 */
public class Utils {

	/** 毫秒转为 HH:mm:ss */
	public static String getShowTime(int milliseconds) {
		if (milliseconds < 0) {
			// Negative durations show as 00:00:00.
			milliseconds = 0;
		}
		int totalSeconds = milliseconds / 1000;
		int hours = totalSeconds / 3600;
		int minutes = (totalSeconds % 3600) / 60;
		int seconds = totalSeconds % 60;
		// Hours do not wrap at 24: 90,000,000 ms is 90,000 s and prints as 25:00:00; Locale.US
		// keeps the digits ASCII.
		return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
	}

	/** 在ImageView上播放动画(如缓冲时的旋转) */
	public static void startImageAnim(ImageView imageView, int animRes) {
		if (imageView == null) {
			return;
		}
		Animation animation = AnimationUtils.loadAnimation(imageView.getContext(), animRes);
		imageView.startAnimation(animation);
	}

	/** 停止ImageView上的动画 */
	public static void stopImageAnim(ImageView imageView) {
		if (imageView == null) {
			return;
		}
		imageView.clearAnimation();
	}

	/** 是否为非空的纯数字串 */
	public static boolean isNum(String str) {
		if (str == null || str.length() == 0) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			// Character.isDigit also accepts digits from other scripts, so this is looser than
			// UIUtils.isNumber.
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}
}
