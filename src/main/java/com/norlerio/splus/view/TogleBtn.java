/*
 * Same switch as SlipButton with nothing added; both constructors only call the parent's.
 */
package com.norlerio.splus.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 显示/隐藏密码的切换按钮(开关同SlipButton)
 */
public class TogleBtn extends SlipButton {

	public TogleBtn(Context context) {
		super(context);
	}

	public TogleBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
