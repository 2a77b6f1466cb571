/*
 * A ListView that routes each touch gesture to the SliderView row pressed on ACTION_DOWN. At most
 * one row is tracked in mFocusedItemView; pressing a different row or empty space first shrinks
 * the previous one. While that row reports a horizontal slide, the list gets a cancel instead of
 * the event.
 */
package com.norlerio.splus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 行可左滑删除的ListView:把触摸事件交给手指下的SliderView行
 */
public class SilderListView extends ListView {

	private SliderView mFocusedItemView;

	public SilderListView(Context context) {
		super(context);
	}

	public SilderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SilderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			int position = pointToPosition(x, y);
			SliderView touched = null;
			if (position != INVALID_POSITION) {
				// pointToPosition gives an adapter position; subtracting the first visible
				// position gives the child index.
				View child = getChildAt(position - getFirstVisiblePosition());
				if (child instanceof SliderView) {
					touched = (SliderView) child;
				}
			}
			// 按到另一行时,先收起已展开的行
			if (mFocusedItemView != null && mFocusedItemView != touched) {
				mFocusedItemView.shrink();
			}
			mFocusedItemView = touched;
		}
		if (mFocusedItemView != null) {
			if (mFocusedItemView.onRequireTouchEvent(event)) {
				// 横向滑动时不让ListView滚动或触发点击
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
		}
		return super.onTouchEvent(event);
	}
}
