/*
 * List adapter over ContactTag objects that shows each tag's name and its member count in
 * parentheses. A null list is treated as empty for the row count, and rows reuse their views
 * through a ViewHolder stored in the tag.
 */
package com.norlerio.splus.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.addressbook.ContactTag;

import java.util.List;

/**
 * 所有标签列表：每行显示标签名和成员人数
 */
public class ContactTagAdapter extends BaseAdapter {
	private Context context;
	private List<ContactTag> list;

	public ContactTagAdapter(Context context, List<ContactTag> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getItem and getView are never asked for a position;
		// getItem itself does no null check.
		return list == null ? 0 : list.size();
	}

	@Override
	public ContactTag getItem(int position) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.setting_contact_tag_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.tv_contact_tag_item_name);
			holder.count = (TextView) convertView.findViewById(R.id.tv_contact_tag_item_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ContactTag tag = list.get(position);
		String[] members = tag.getArrayMemberUid();
		holder.name.setText(tag.getTagName());
		// The count is the length of the member uid array. For example, three uids give "(3)", and
		// a null array gives "(0)" instead of failing.
		holder.count.setText("(" + (members == null ? 0 : members.length) + ")");
		return convertView;
	}

	static class ViewHolder {
		TextView name;
		TextView count;
	}
}
