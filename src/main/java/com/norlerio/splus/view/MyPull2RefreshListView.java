/*
 * Watches scroll state and position to tell a MyShowTopListener whether the list is scrolled well
 * past its top or not. onScrollStateChanged keeps a flag that is true only while the user drags or
 * the list flings. onScroll tracks the largest number of rows seen on screen at once and reports
 * only while that flag is set. The listener must be set before the user scrolls, because it is
 * called without a null check.
 */
package com.norlerio.splus.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.norlerio.splus.listeners.MyShowTopListener;
import com.norlerio.support_87app.xfPull2RefreshListView;

@SuppressLint("NewApi")
public class MyPull2RefreshListView extends xfPull2RefreshListView{

	/**
	 * True during touch scrolling and flinging, false once idle; it gates every callback from
	 * onScroll.
	 */
	private boolean scrollFlag = false;// 标记是否滑动
	private MyShowTopListener mListener;

	/**
	 * Largest visibleItemCount seen so far; it only grows, so it works as one screenful of rows.
	 */
	private int maxVisibleCount;

	public void setOnMyShowTopListener(MyShowTopListener onShowTopListener) {
		this.mListener = onShowTopListener;
	}

	public MyPull2RefreshListView(Context context) {
		super(context);
	}

	public MyPull2RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyPull2RefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public MyPull2RefreshListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Runs the parent's scroll-state handling before updating the flag.
		super.onScrollStateChanged(view, scrollState);
		switch (scrollState) {
		// 当不滚动时
		case OnScrollListener.SCROLL_STATE_IDLE:
			scrollFlag = false;
			break;
		// 当滚动时
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			scrollFlag = true;
			break;
		// 手指抬起,但是屏幕还在滚动状态
		case OnScrollListener.SCROLL_STATE_FLING:
			scrollFlag = true;
			break;
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The parent's onScroll runs first, so its handling happens on every frame, even when this
		// class reports nothing.
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

		if (visibleItemCount > maxVisibleCount) {
			maxVisibleCount = visibleItemCount;
		}
		if (scrollFlag) {
			// Reports 11 once the first visible row lies more than a screenful below the top;
			// otherwise reports 12. For example, with maxVisibleCount 8, firstVisibleItem 9 gives
			// 8 >= 8, so 11; firstVisibleItem 5 gives 12. It reports on every scroll frame while
			// the flag is set, not only when the result changes.
			if ((firstVisibleItem - 1) >= maxVisibleCount) {
				mListener.onMyTop(11);
			} else {
				mListener.onMyTop(12);
			}
		}
	}
}
