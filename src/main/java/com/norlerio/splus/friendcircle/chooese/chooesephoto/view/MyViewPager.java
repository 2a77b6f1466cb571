/*
 * A ViewPager that catches the IllegalArgumentException the base class can throw during
 * multi-touch zoom. Both touch paths return false on that exception, so the event counts as not
 * consumed instead of crashing the page.
 */
package com.norlerio.splus.friendcircle.chooese.chooesephoto.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 大图浏览用的ViewPager: 图片缩放时的多点触控会让ViewPager抛出IllegalArgumentException,这里吞掉它
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			// For interception, false means the pager does not take the gesture, so the child
			// view, such as a zoomable image, keeps receiving it.
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return false;
		}
	}
}
