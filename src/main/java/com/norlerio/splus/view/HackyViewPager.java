/*
 * A ViewPager whose intercept step catches IllegalArgumentException and
 * ArrayIndexOutOfBoundsException from the superclass, printing the stack trace and returning false
 * so that event is not intercepted and stays with the child.
 */
package com.norlerio.splus.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 与可缩放图片(PhotoView)配合使用的ViewPager:多点触控时ViewPager可能抛出IllegalArgumentException,这里吞掉
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return false;
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
			return false;
		}
	}
}
