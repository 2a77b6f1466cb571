/*
 * Converts dp to pixels using the display metrics; the cast truncates, so 1.9 px becomes 1.
 */
package com.norlerio.splus.Utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * 尺寸换算
 */
public class MetricUtil {

	/** dp转换为px */
	public static int getDip(Context context, float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}
}
