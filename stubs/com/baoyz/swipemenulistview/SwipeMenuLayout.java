// Stand-in for com.baoyz.swipemenulistview.SwipeMenuLayout (baoyz SwipeMenuListView library, not served).
package com.baoyz.swipemenulistview;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/** One row: the adapter's own view, followed by the menu buttons, which show only while the row is open. */
public class SwipeMenuLayout extends LinearLayout {

	private View mContentView;
	private LinearLayout mMenuView;
	private SwipeMenu mMenu;
	private int mPosition;

	public SwipeMenuLayout(View contentView, final SwipeMenu menu, final SwipeMenuListView listView) {
		super(listView.getContext());
		mMenu = menu;
		setOrientation(HORIZONTAL);
		setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		setContentView(contentView);
		mMenuView = new LinearLayout(getContext());
		mMenuView.setOrientation(HORIZONTAL);
		List<SwipeMenuItem> items = menu.getMenuItems();
		for (int i = 0; i < items.size(); i++) {
			final int index = i;
			SwipeMenuItem item = items.get(i);
			TextView tv = new TextView(getContext());
			tv.setGravity(Gravity.CENTER);
			tv.setText(item.getTitle());
			if (item.getTitleColor() != 0) {
				tv.setTextColor(item.getTitleColor());
			}
			if (item.getTitleSize() > 0) {
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
			}
			if (item.getBackground() != null) {
				tv.setBackgroundDrawable(item.getBackground());
			}
			if (item.getIcon() != null) {
				tv.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
			}
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listView.onMenuItemClick(mPosition, mMenu, index);
				}
			});
			mMenuView.addView(tv, new LinearLayout.LayoutParams(
					item.getWidth() > 0 ? item.getWidth() : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		mMenuView.setVisibility(GONE);
		addView(mMenuView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public View getContentView() {
		return mContentView;
	}

	/** Puts the adapter's view in front of the menu (replacing the previous one). */
	public void setContentView(View contentView) {
		if (mContentView != null) {
			removeView(mContentView);
		}
		mContentView = contentView;
		ViewGroup.LayoutParams lp = contentView.getLayoutParams();
		int height = lp != null ? lp.height : LayoutParams.WRAP_CONTENT;
		addView(contentView, 0, new LinearLayout.LayoutParams(0, height, 1f));
	}

	public SwipeMenu getMenu() {
		return mMenu;
	}

	public int getPosition() {
		return mPosition;
	}

	public void setPosition(int position) {
		mPosition = position;
	}

	/**
	 * Here the menu only appears or disappears. In the library, the row's content slides aside to
	 * reveal the menu as the user swipes.
	 */
	public void setOpen(boolean open) {
		mMenuView.setVisibility(open && mMenuView.getChildCount() > 0 ? VISIBLE : GONE);
	}
}
