/*
 * A RoundImageView subclass that adds no behaviour of its own; each of the three constructors
 * passes its arguments straight to the matching superclass constructor.
 */
package com.norlerio.splus.view;

import android.content.Context;
import android.util.AttributeSet;

import com.norlerio.splus.Utils.RoundImageView;

/**
 * 圆形头像
 */
public class CircleImageView extends RoundImageView {

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
