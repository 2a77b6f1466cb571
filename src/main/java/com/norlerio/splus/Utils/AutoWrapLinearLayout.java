/*
 * Adds only the two standard view constructors to FlowLayout, so this class lays out children
 * exactly as FlowLayout does.
 */
package com.norlerio.splus.Utils;

import android.content.Context;
import android.util.AttributeSet;

import com.norlerio.splus.view.FlowLayout;

/**
 * 自动换行的标签容器(与FlowLayout同一排列方式)
 */
public class AutoWrapLinearLayout extends FlowLayout {

	public AutoWrapLinearLayout(Context context) {
		super(context);
	}

	public AutoWrapLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
