/*
 * List adapter that shows each string from a LinkedList of search history in its own row, in list
 * order. A null list counts as empty, and rows reuse their text view through a holder stored in
 * the tag.
 */
package com.norlerio.splus.tab.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlerio.app87870.R;

import java.util.LinkedList;

/**
 * 搜索历史: 每行一个关键字, 顺序与列表相同(行号即列表下标).
 */
public class SearchHistoryAdapter extends BaseAdapter {
	private Context mContext;
	private LinkedList<String> historyList;

	public SearchHistoryAdapter(Context context, LinkedList<String> historyList) {
		mContext = context;
		this.historyList = historyList;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows; getItem and getView rely on this, since they do not check
		// for null themselves.
		return historyList == null ? 0 : historyList.size();
	}

	@Override
	public Object getItem(int position) {
		// get on a LinkedList walks from the nearer end of the list, so each lookup costs time
		// proportional to its distance from that end.
		return historyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflating against parent without attaching applies the list's layout parameters to
			// the row.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_search_history, parent, false);
			viewHolder.tv_history = (TextView) convertView
					.findViewById(R.id.tv_history);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_history.setText(historyList.get(position));
		return convertView;
	}

	/**
	 * A non-static inner class, so each holder keeps a reference to its adapter.
	 */
	class ViewHolder {
		TextView tv_history;
	}
}
