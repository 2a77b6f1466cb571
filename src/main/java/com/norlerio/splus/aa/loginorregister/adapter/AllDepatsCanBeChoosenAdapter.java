/*
 * Turns a list of DepartmentInfo into ListView rows, each showing only the department name in the
 * aa_item_choosen_name row layout. The adapter keeps the caller's list reference, so the caller's
 * edits show up after notifyDataSetChanged. getCount reports 0 for a null list, so the list view
 * never asks for a row in that case.
 */
package com.norlerio.splus.aa.loginorregister.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.chat.campus.DepartmentInfo;

import java.util.ArrayList;

/**
 * 可选择的院系列表
 */
public class AllDepatsCanBeChoosenAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<DepartmentInfo> list;

	public AllDepatsCanBeChoosenAdapter(Context context, ArrayList<DepartmentInfo> list) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return list != null ? list.size() : 0;
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when there is no recycled view, and its TextView is cached in a
		// ViewHolder tag, so a reused row skips findViewById.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.aa_item_choosen_name, null);
			holder = new ViewHolder();
			holder.mName = (TextView) convertView.findViewById(R.id.tv_choosen_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mName.setText(list.get(position).getDepartmentName());
		return convertView;
	}

	public static class ViewHolder {
		TextView mName;
	}
}
