/*
 * A row whose own scroll offset slides its content left to expose the holder area, between 0 and
 * 80dp. SilderListView feeds it touches: moves that are mostly horizontal drag the offset, and on
 * release it snaps fully open or shut. mLastX and mLastY keep the previous event's position, so
 * the row must receive the whole gesture from ACTION_DOWN on.
 */
package com.norlerio.splus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norlerio.app87870.R;

/**
 * 可左滑露出"删除"区(R.id.holder)的列表行。内容由setContentView放入。
 */
public class SliderView extends LinearLayout {

	private LinearLayout mViewContent;
	private ViewGroup mHolder;
	private int mHolderWidth;
	private int mLastX = 0;
	private int mLastY = 0;
	private int currentPosition;

	public SliderView(Context context) {
		super(context);
		initView();
	}

	public SliderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		setOrientation(LinearLayout.HORIZONTAL);
		View.inflate(getContext(), R.layout.slide_view_merge, this);
		mViewContent = (LinearLayout) findViewById(R.id.view_content);
		mHolder = (ViewGroup) findViewById(R.id.holder);
		// The maximum slide is fixed at 80dp, not taken from the holder's measured width.
		mHolderWidth = (int) (80 * getResources().getDisplayMetrics().density);
	}

	public void setContentView(View view) {
		mViewContent.removeAllViews();
		mViewContent.addView(view, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setCurrentPosition(int position) {
		currentPosition = position;
	}

	public int getCurrentPosition() {
		return currentPosition;
	}

	/** 收起删除区 */
	public void shrink() {
		if (getScrollX() != 0) {
			scrollTo(0, 0);
		}
	}

	/** 由SilderListView转交的触摸事件;返回true表示在横向滑动 */
	public boolean onRequireTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		int scrollX = getScrollX();
		boolean horizontal = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE: {
			int deltaX = x - mLastX;
			int deltaY = y - mLastY;
			// A move counts as horizontal only when its x change is at least twice its y change;
			// e.g. deltaX 10 with deltaY 6 is treated as vertical and leaves the row still.
			if (Math.abs(deltaX) < Math.abs(deltaY) * 2) {
				break;
			}
			horizontal = true;
			// A finger moving left (negative deltaX) increases the offset, clamped to
			// 0..mHolderWidth.
			int newScrollX = scrollX - deltaX;
			if (newScrollX < 0) {
				newScrollX = 0;
			} else if (newScrollX > mHolderWidth) {
				newScrollX = mHolderWidth;
			}
			scrollTo(newScrollX, 0);
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			// Reports horizontal on release only when the row was left part way, so a tap on a
			// fully open or closed row still reaches the list.
			horizontal = scrollX != 0 && scrollX != mHolderWidth;
			// Snaps open past half; e.g. at density 2 the holder is 160 px, so an offset of 81
			// opens and 80 closes.
			int newScrollX = scrollX > mHolderWidth * 0.5 ? mHolderWidth : 0;
			scrollTo(newScrollX, 0);
			break;
		}
		default:
			break;
		}
		// Stores this event's position for the next move's delta.
		mLastX = x;
		mLastY = y;
		return horizontal;
	}
}
