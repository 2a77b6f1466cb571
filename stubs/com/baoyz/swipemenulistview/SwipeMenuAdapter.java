// Stand-in for com.baoyz.swipemenulistview.SwipeMenuAdapter (baoyz SwipeMenuListView library, not served).
package com.baoyz.swipemenulistview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/** Wraps the caller's adapter: every row view is put in a SwipeMenuLayout with its menu. */
public class SwipeMenuAdapter implements WrapperListAdapter {

	private ListAdapter mAdapter;
	private SwipeMenuListView mListView;

	public SwipeMenuAdapter(ListAdapter adapter, SwipeMenuListView listView) {
		mAdapter = adapter;
		mListView = listView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SwipeMenuLayout layout;
		if (convertView instanceof SwipeMenuLayout) {
			layout = (SwipeMenuLayout) convertView;
			View content = mAdapter.getView(position, layout.getContentView(), parent);
			// The baoyz library ignores the view returned for a recycled row; this stub swaps it
			// into the layout.
			if (content != layout.getContentView()) {
				layout.setContentView(content);
			}
		} else {
			View content = mAdapter.getView(position, null, parent);
			SwipeMenu menu = new SwipeMenu(mListView.getContext());
			menu.setViewType(mAdapter.getItemViewType(position));
			if (mListView.getMenuCreator() != null) {
				mListView.getMenuCreator().create(menu);
			}
			layout = new SwipeMenuLayout(content, menu, mListView);
		}
		layout.setPosition(position);
		// The library closes a recycled row's menu; this stub keeps it open at the list's open
		// position.
		layout.setOpen(position == mListView.getOpenPosition());
		return layout;
	}

	@Override
	public ListAdapter getWrappedAdapter() {
		return mAdapter;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return mAdapter.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		return mAdapter.isEnabled(position);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		mAdapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		mAdapter.unregisterDataSetObserver(observer);
	}

	@Override
	public int getCount() {
		return mAdapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return mAdapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return mAdapter.getItemId(position);
	}

	@Override
	public boolean hasStableIds() {
		return mAdapter.hasStableIds();
	}

	@Override
	public int getItemViewType(int position) {
		return mAdapter.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return mAdapter.getViewTypeCount();
	}

	@Override
	public boolean isEmpty() {
		return mAdapter.isEmpty();
	}
}
