/*
 * Binds a list of SeyHello replies into addreply_list_item rows and shows at most the first three
 * entries. A row shows the reply content after "我：" only when both its send status and message
 * status equal 1. Any other entry gives an empty row.
 */
package com.norlerio.splus.addressbook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.addressbook.bean.SeyHello;

import java.util.List;

public class AddFriendReplyAdapter extends BaseAdapter {
	private List<SeyHello> list;
	private Context context;
	private LayoutInflater mInflater;

	public AddFriendReplyAdapter(Context context, List<SeyHello> list) {
		this.context = context;
		this.list = list;
		this.mInflater = LayoutInflater.from(context);
	}

	/**
	 * Swaps the list reference without calling notifyDataSetChanged, so the caller must notify the
	 * list view after this.
	 */
	public void setDatas(List<SeyHello> mList) {
		this.list = mList;
	}

	@Override
	public int getCount() {
		// Caps the row count at three: a list of 5 gives 3 rows, and a list of 2 gives 2.
		return list.size() <= 3 ? list.size() : 3;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.addreply_list_item, null);

			holder = new ViewHolder();
			holder.mContent = (TextView) convertView
					.findViewById(R.id.addreply_item_content);
			holder.mName = (TextView) convertView
					.findViewById(R.id.addreply_item_name);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both texts are cleared first because a recycled row still holds the previous entry's
		// text, and rows that fail the status test below must stay blank.
		holder.mName.setText("");
		holder.mContent.setText("");
		if (list.get(position).getSendStatus() == 1
				&& list.get(position).getMessageStatus() == 1) {
			holder.mName.setText("我：");
			holder.mContent.setText(list.get(position).getContent());
		} else if (list.get(position).getMessageStatus() == 1) {
		}

		return convertView;
	}

	public static class ViewHolder {
		TextView mName;
		TextView mContent;
	}
}
