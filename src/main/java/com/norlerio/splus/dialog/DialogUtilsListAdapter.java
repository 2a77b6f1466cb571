/*
 * Binds a list of strings to dialog rows that each hold one TextView. The public constructor uses
 * the default row layout, while subclasses pass their own layout and text id through the protected
 * one. getView inflates that layout only when it has no view to reuse, then finds the text view
 * and sets the string.
 */
package com.norlerio.splus.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlerio.app87870.R;

import java.util.List;

/**
 * 列表对话框的文字行
 */
public class DialogUtilsListAdapter extends BaseAdapter {
	private Context context;
	private List<String> list;
	/**
	 * Both are fixed at construction. rowText must name a TextView inside rowLayout, or the lookup
	 * and cast in getView fail.
	 */
	private final int rowLayout, rowText;

	public DialogUtilsListAdapter(Context context, List<String> list) {
		this(context, list, R.layout.dialog_utils_list_item, R.id.tv_dialog_utils_list_item);
	}

	/** The same rows in another row layout: rowText is the TextView in rowLayout. */
	protected DialogUtilsListAdapter(Context context, List<String> list, int rowLayout, int rowText) {
		this.context = context;
		this.list = list;
		this.rowLayout = rowLayout;
		this.rowText = rowText;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(rowLayout, parent, false);
		}
		// The lookup runs on every bind instead of being cached in a tag, so reused rows need no
		// holder setup.
		TextView text = (TextView) convertView.findViewById(rowText);
		text.setText(list.get(position));
		return convertView;
	}
}
