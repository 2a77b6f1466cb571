/*
 * A GridView that registers itself as its own scroll listener and combines touch direction with
 * scroll position to show or hide an ad and signal top state. onTouchEvent writes the swipe
 * direction into the shared ConstantUtil.mSlideState. The scroll callbacks read that value
 * together with the previous first visible item. When the grid is back at the top and
 * ConstantUtil.isAdShowing is false, it calls onAdHideShow(SHOWAD) and onMyTop(12). When the user
 * swipes up with the first visible item at index 4 or more, it calls onAdHideShow(HIDEAD) and
 * onMyTop(11). It also forwards scroll events to a header detector tied to a pull-to-refresh
 * layout. Both listeners must be set before scrolling, because they are called without null
 * checks.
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
import android.widget.GridView;

import com.norlerio.splus.Utils.ConstantUtil;
import com.norlerio.splus.listeners.MyShowTopListener;
import com.norlerio.splus.listeners.OnAdHideListener;
import com.norlerio.support_87app.xfListViewHeadDetector;
import com.norlerio.support_87app.xfPull2RefreshLinearLayout;

public class MyScrollGridView extends GridView implements OnScrollListener {
	/**
	 * Codes passed to OnAdHideListener.onAdHideShow.
	 */
	public static final int HIDEAD = 10;
	public static final int SHOWAD = 11;
	xfListViewHeadDetector _xf_ListView_Head_Detector = new xfListViewHeadDetector();
	/**
	 * First visible position from the previous onScroll, or -1 before any scroll, so the ad checks
	 * cannot match until a scroll has happened.
	 */
	private int mFirstVisibleItem = -1;

	private MyShowTopListener mListener;

	public void setOnMyShowTopListener(MyShowTopListener onShowTopListener2) {
		mListener = onShowTopListener2;
	}

	private OnAdHideListener onAdHideListener;
	/**
	 * Last state given to onScrollStateChanged, or -1 before the first change; onScroll acts only
	 * when it equals 2.
	 */
	private int mScrollFlag = -1;

	/**
	 * x1/y1 hold the ACTION_DOWN point and x/y hold the latest touch point; only the y values
	 * decide the direction.
	 */
	float x1 = 0;
	float y1 = 0;
	float x = 0;
	float y = 0;

	public MyScrollGridView(Context context) {
		super(context);
		// AbsListView keeps a single scroll listener, so a later setOnScrollListener call from
		// outside would replace this view and stop the ad logic.
		super.setOnScrollListener(this);
	}

	public MyScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	public MyScrollGridView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		super.setOnScrollListener(this);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public MyScrollGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		super.setOnScrollListener(this);
	}

	public void setOnAdHideListener(OnAdHideListener onAdHideListener) {
		this.onAdHideListener = onAdHideListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		x = ev.getX();
		y = ev.getY();
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			Log.e("YUHAHA","ACTION_DOWN");
			x1 = x;
			y1 = y;
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
				// Compares the current y with the y at touch-down. For example, y1 = 500 and y =
				// 420 gives 80 > 0, so the swipe is up (2). A y of 500 or more gives down (1), so
				// an unmoved finger counts as down.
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

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 2 is AbsListView's SCROLL_STATE_FLING value, so the ad check runs on every frame of a
		// fling after the finger lifts.
		switch (mScrollFlag) {
		case 2:
			// 手指松开惯性滑动
			System.out.print("手指松开惯性滑动==");
			if (ConstantUtil.mSlideState == 1) {
				if (mFirstVisibleItem == 0 && !ConstantUtil.isAdShowing) {
					System.out.println("-----显示广告");
					onAdHideListener.onAdHideShow(SHOWAD);
					mListener.onMyTop(12);
				}
			} else if (ConstantUtil.mSlideState == 2) {
				// 上滑
				if(mFirstVisibleItem >= 4){
					onAdHideListener.onAdHideShow(HIDEAD);
					mListener.onMyTop(11);
				}
			}
			
			break;
		default:
			break;
		}
		// Saved only after the checks, so each check sees the position from the frame before.
		this.mFirstVisibleItem = firstVisibleItem;
		_xf_ListView_Head_Detector.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only the idle state triggers the ad check; touch-scroll and fling just update
		// mScrollFlag.
		this.mScrollFlag = scrollState;
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			if (ConstantUtil.mSlideState == 1) {
				if (mFirstVisibleItem == 0 && !ConstantUtil.isAdShowing) {
					System.out.println("-----显示广告");
					onAdHideListener.onAdHideShow(SHOWAD);
					mListener.onMyTop(12);
				}
			} else if (ConstantUtil.mSlideState == 2) {
				// 上滑
				if(mFirstVisibleItem >= 4){
					onAdHideListener.onAdHideShow(HIDEAD);
					mListener.onMyTop(11);
				}
			}
			// The header detector receives only idle state changes; touch-scroll and fling states
			// do not reach it.
			_xf_ListView_Head_Detector.onScrollStateChanged(view, scrollState);
			break;
		}
	}
	

	public void setPull2RefreshLinearLayout(xfPull2RefreshLinearLayout _Pull2RefreshLinearLayout) {
		_xf_ListView_Head_Detector.setPull2RefreshLinearLayout(_Pull2RefreshLinearLayout);
	}

}
