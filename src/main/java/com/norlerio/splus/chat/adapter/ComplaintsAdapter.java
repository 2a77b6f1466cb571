/*
 * Shows complaint reasons, one row per Complaints bean, in rows that are reused as the list
 * scrolls. Each row takes one of two forms chosen by the bean's value: a text form or a checkbox
 * form. The adapter only displays state and sets no listeners, so changing a selection means
 * updating the bean and refreshing the list.
 */
package com.norlerio.splus.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.chat.bean.Complaints;

import java.util.List;

/**
 * 投诉原因列表：原因名称和勾选框；补充说明一行(值99)显示已填写的内容，没有勾选框
 */
public class ComplaintsAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<Complaints> list;

	public ComplaintsAdapter(Context context, List<Complaints> list) {
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.complaints_item, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.tv_complaints_name);
			holder.content = (TextView) convertView.findViewById(R.id.tv_complaints_content);
			holder.check = (CheckBox) convertView.findViewById(R.id.cb_complaints_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Complaints complaints = list.get(position);
		holder.name.setText(complaints.getName());
		// Both branches set the visibility of both views, since a recycled row may last have shown
		// the other form; for example, a note row reused for an ordinary reason would otherwise
		// keep its checkbox hidden.
		if (complaints.getValue() == 99) {
			holder.check.setVisibility(View.GONE);
			holder.content.setVisibility(View.VISIBLE);
			holder.content.setText(complaints.getContent() == null ? "" : complaints.getContent());
		} else {
			holder.check.setVisibility(View.VISIBLE);
			// The tick is read from the bean on every bind, so a recycled row never carries over
			// the previous row's tick.
			holder.check.setChecked(complaints.isCheck());
			holder.content.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView name;
		TextView content;
		CheckBox check;
	}
}
