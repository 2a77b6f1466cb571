/*
 * The ListView version of the same ad logic: touch events store the swipe direction in
 * ConstantUtil.mSlideState, and the scroll callbacks act on it. In the list, hiding on an upward
 * swipe starts once the first visible item reaches index 2. Showing happens at index 0 on a
 * downward swipe when no ad is already showing. Each decision runs on fling frames in onScroll and
 * again when scrolling goes idle. The idle state and every onScroll call are also forwarded to a
 * header detector tied to a pull-to-refresh layout. Both listeners must be set before any scroll
 * triggers the logic, because they are called without null checks.
 */
package com.norlerio.splus.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

import com.norlerio.splus.Utils.ConstantUtil;
import com.norlerio.splus.listeners.MyShowTopListener;
import com.norlerio.splus.listeners.OnAdHideListener;
import com.norlerio.support_87app.xfListViewHeadDetector;
import com.norlerio.support_87app.xfPull2RefreshLinearLayout;

public class MyScrollListView extends ListView implements OnScrollListener {

	/**
	 * Never read or written by any method here.
	 */
	private int position;
	xfListViewHeadDetector _xf_ListView_Head_Detector = new xfListViewHeadDetector();

	public static final int HIDEAD = 10;
	public static final int SHOWAD = 11;
	/**
	 * Previous frame's first visible position; it stays -1 until onScroll runs, so the index 0 and
	 * index 2 tests fail before then.
	 */
	private int mFirstVisibleItem = -1;
	/**
	 * Copy of the latest scroll state, checked by onScroll to detect a fling.
	 */
	private int mScrollFlag = -1;

	private MyShowTopListener mListener;

	public void setOnMyShowTopListener(MyShowTopListener onShowTopListener2) {
		mListener = onShowTopListener2;
	}

	private OnAdHideListener onAdHideListener;

	/**
	 * The touch-down y (y1) and the latest y are compared to classify the swipe; the x values are
	 * stored but never compared.
	 */
	float x1 = 0;
	float y1 = 0;
	float x = 0;
	float y = 0;

	public MyScrollListView(Context context) {
		super(context);
		// Each constructor registers the view as its own listener through super; another call to
		// setOnScrollListener would displace it.
		super.setOnScrollListener(this);
	}

	public void setOnAdHideListener(OnAdHideListener onAdHideListener) {
		this.onAdHideListener = onAdHideListener;
	}

	public MyScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	public MyScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setOnScrollListener(this);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public MyScrollListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		super.setOnScrollListener(this);
	}
	
	

	public void setPull2RefreshLinearLayout(xfPull2RefreshLinearLayout _Pull2RefreshLinearLayout) {
		_xf_ListView_Head_Detector.setPull2RefreshLinearLayout(_Pull2RefreshLinearLayout);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 当不滚动时SCROLL_STATE_IDLE：空闲状态 没有滚动
		// 当滚动时SCROLL_STATE_TOUCH_SCROLL：滚动状态 触摸后滚动
		// SCROLL_STATE_FLING：触摸后松开惯性滚动
		this.mScrollFlag = scrollState;
		// Only the idle state runs the show or hide check and reaches the header detector; the
		// other two states only log.
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			Log.d("", "----SCROLL_STATE_IDLE");
			if (ConstantUtil.mSlideState == 1) {
				if (mFirstVisibleItem == 0 && !ConstantUtil.isAdShowing) {
					System.out.println("-----显示广告");
					onAdHideListener.onAdHideShow(SHOWAD);
					mListener.onMyTop(12);
				}
			} else if (ConstantUtil.mSlideState == 2) {
				Log.d("", "=-======上滑===="+this.mFirstVisibleItem);
				// 上滑
				if(this.mFirstVisibleItem >= 2){
					onAdHideListener.onAdHideShow(HIDEAD);
					mListener.onMyTop(11);
				}
			}
			_xf_ListView_Head_Detector.onScrollStateChanged(view, scrollState);
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			Log.d("", "----SCROLL_STATE_TOUCH_SCROLL");
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			Log.d("", "----SCROLL_STATE_FLING");

			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 2 equals SCROLL_STATE_FLING, so the same check runs on each fling frame, using the
		// position from the previous frame.
		switch (mScrollFlag) {
		case 2:
			// 手指松开惯性滑动
			System.out.println("手指松开惯性滑动==");
			if (ConstantUtil.mSlideState == 1) {
				if (mFirstVisibleItem == 0 && !ConstantUtil.isAdShowing) {
					System.out.println("-----显示广告");
					onAdHideListener.onAdHideShow(SHOWAD);
					mListener.onMyTop(12);
				}
			} else if (ConstantUtil.mSlideState == 2) {
				// 上滑
				if(mFirstVisibleItem >= 2){
					onAdHideListener.onAdHideShow(HIDEAD);
					mListener.onMyTop(11);
				}
			}
			
			break;
		default:
			break;
		}
		// Updated after the check; the next frame or the idle callback compares against this
		// value.
		mFirstVisibleItem = firstVisibleItem;
		_xf_ListView_Head_Detector.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}

	 @Override
	public boolean onTouchEvent(MotionEvent ev) {
		x = ev.getX();
		y = ev.getY();
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			x1 = x;
			y1 = y;
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
				// y1 - y > 0 means the finger moved up the screen (state 2). Any other result is
				// down (1): for example, y1 = 300 with y = 300 or y = 350 both give 1.
				if ((y1 - y) > 0) {
					// 上滑
					ConstantUtil.mSlideState = 2;
				} else if ((y - y1) >= 0) {
					// 下滑
					ConstantUtil.mSlideState = 1;
				}
			break;
		}
		return super.onTouchEvent(ev);
	}

}
