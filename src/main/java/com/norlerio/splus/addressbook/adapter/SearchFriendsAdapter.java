/*
 * Binds phone entries from a search into searchfriends_list_item rows, each showing the name and
 * an action label picked by status. A null status gives a blue "邀请" label, "已添加" a gray one, and
 * "添加" a green one with the add icon shown. Rows are reused through a ViewHolder kept in each
 * view's tag.
 */
package com.norlerio.splus.addressbook.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.addressbook.bean.PhoneNumber;

import java.util.List;

public class SearchFriendsAdapter extends BaseAdapter {
	private List<PhoneNumber> list;
	private Context context;
	private LayoutInflater mInflater;
	
	public SearchFriendsAdapter(Context context, List<PhoneNumber> list) {
		this.context = context;
		this.list = list;
		this.mInflater = LayoutInflater.from(context);
	}

	/**
	 * Only replaces the list reference, so call notifyDataSetChanged afterwards to refresh the
	 * rows.
	 */
	public void setDatas(List<PhoneNumber> mList) {
		this.list = mList;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.searchfriends_list_item, null);

			holder = new ViewHolder();
			holder.mName = (TextView) convertView.findViewById(R.id.tv_add_friends_phone_name);
			holder.mAdd = (TextView) convertView.findViewById(R.id.tv_add_friend_phone_add);
			holder.mAdd_image = (ImageView) convertView.findViewById(R.id.add_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mName.setText(list.get(position).getName());
		// The null test must stay first because the branches below call equals on the status.
		if (list.get(position).getStatus() == null) {
			holder.mAdd.setTextColor(Color.BLUE);
			holder.mAdd_image.setVisibility(View.GONE);
			holder.mAdd.setText("邀请");
		}else if(list.get(position).getStatus().equals("已添加")){
			holder.mAdd.setTextColor(Color.GRAY);
			holder.mAdd_image.setVisibility(View.GONE);
			holder.mAdd.setText("已添加");
		}else if (list.get(position).getStatus().equals("添加")) {
			 holder.mAdd.setTextColor(Color.GREEN);
			 holder.mAdd_image.setVisibility(View.VISIBLE);
			 holder.mAdd.setText("添加");
		}
		
		
		return convertView;
	}

	public static class ViewHolder {
		ImageView mAdd_image;
		TextView mName;//电话名称
		TextView mAdd;
	}
}
