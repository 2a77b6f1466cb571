// Stand-in for com.baoyz.swipemenulistview.SwipeMenuListView (baoyz SwipeMenuListView library, not served).
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose rows carry a menu (made by the SwipeMenuCreator). A row's menu opens when the
 * row is swiped to the left or long-pressed, and closes on a swipe to the right, on another row
 * opening, or after one of its items is clicked; the click goes to the OnMenuItemClickListener.
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private AdapterView.OnItemLongClickListener mOnItemLongClickListener;
	private int mOpenPosition = -1;
	private int mTouchSlop;
	private float mDownX;
	private float mDownY;
	private boolean mSwiping;
	private SwipeMenuLayout mTouchRow;

	public SwipeMenuListView(Context context) {
		super(context);
		init();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		// Long-pressing a row that has menu items opens its menu, or shuts it if it is the open
		// one. A listener set through setOnItemLongClickListener is asked first and keeps the
		// press by returning true. The baoyz library opens a menu by swiping only.
		super.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (mOnItemLongClickListener != null
						&& mOnItemLongClickListener.onItemLongClick(parent, view, position, id)) {
					return true;
				}
				if (view instanceof SwipeMenuLayout && ((SwipeMenuLayout) view).getMenu().getMenuItems().size() > 0) {
					int row = ((SwipeMenuLayout) view).getPosition();
					setOpenPosition(row == mOpenPosition ? -1 : row);
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mOpenPosition = -1;
		super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter, this));
	}

	@Override
	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
		mOnItemLongClickListener = listener;
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public SwipeMenuCreator getMenuCreator() {
		return mMenuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
		mOnMenuItemClickListener = onMenuItemClickListener;
	}

	int getOpenPosition() {
		return mOpenPosition;
	}

	/** Called by a row when one of its menu items is clicked. */
	void onMenuItemClick(int position, SwipeMenu menu, int index) {
		setOpenPosition(-1);
		if (mOnMenuItemClickListener != null) {
			mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
		}
	}

	private void setOpenPosition(int position) {
		mOpenPosition = position;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof SwipeMenuLayout) {
				SwipeMenuLayout row = (SwipeMenuLayout) child;
				row.setOpen(row.getPosition() == position);
			}
		}
	}

	private SwipeMenuLayout rowAt(float x, float y) {
		int position = pointToPosition((int) x, (int) y);
		if (position == INVALID_POSITION) {
			return null;
		}
		View child = getChildAt(position - getFirstVisiblePosition());
		return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
	}

	/** True once a press has moved sideways far enough to count as a swipe. */
	private boolean isSwipe(MotionEvent ev) {
		float dx = ev.getX() - mDownX;
		float dy = ev.getY() - mDownY;
		return Math.abs(dx) > mTouchSlop && Math.abs(dx) > 2 * Math.abs(dy);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mSwiping = false;
			mTouchRow = rowAt(mDownX, mDownY);
			break;
		case MotionEvent.ACTION_MOVE:
			if (mTouchRow != null && isSwipe(ev)) {
				mSwiping = true;
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (!mSwiping && mTouchRow != null && isSwipe(ev)) {
				mSwiping = true;
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			if (mSwiping) {
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The row never follows the finger in this stub: its menu snaps open or shut when the
			// swipe ends. The library instead drags the row with the finger and animates it into
			// place.
			if (mSwiping) {
				mSwiping = false;
				if (ev.getActionMasked() == MotionEvent.ACTION_UP && mTouchRow != null) {
					if (ev.getX() < mDownX) {
						if (mTouchRow.getMenu().getMenuItems().size() > 0) {
							setOpenPosition(mTouchRow.getPosition());
						}
					} else if (mTouchRow.getPosition() == mOpenPosition) {
						setOpenPosition(-1);
					}
				}
				mTouchRow = null;
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
