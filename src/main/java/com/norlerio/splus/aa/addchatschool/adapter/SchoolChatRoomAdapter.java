/*
 * Renders a ranked list of Community entries, one row per community in list order, with the rank
 * taken from the row position. Each bind recolors the rank, sets the name and member count, and
 * toggles a "full" badge and a "hot" badge from the community's member counts. Every visual state
 * is set in both branches, so recycled rows never carry over state from another community.
 */
package com.norlerio.splus.aa.addchatschool.adapter;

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
import com.norlerio.splus.chat.community.Community;

import java.util.ArrayList;

public class SchoolChatRoomAdapter extends BaseAdapter {

	private ArrayList<Community> list;
	private Context context;

	public SchoolChatRoomAdapter(ArrayList<Community> list, Context context) {
		super();
		this.list = list;
		this.context = context;
	}
	
	/**
	 * Only swaps the reference; the list widget shows the new data once it is told to refresh.
	 */
	public void setList(ArrayList<Community> list)
	{
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflates the row once and caches its child views in a ViewHolder tag; rebinding a
		// recycled row reuses them.
		if(convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.aa_schoolchatroom_listview_item, null);
			viewHolder.schoolName = (TextView) convertView.findViewById(R.id.text_school_names);
			viewHolder.numNow = (TextView) convertView.findViewById(R.id.tv_now_num);
			viewHolder.image_hot = (ImageView) convertView.findViewById(R.id.image_hot);
			viewHolder.image_full = (ImageView) convertView.findViewById(R.id.image_full);
			viewHolder.image_zaixian = (ImageView) convertView.findViewById(R.id.whether_hot);
			viewHolder.rankNum = (TextView) convertView.findViewById(R.id.text_school_chatroom_rank);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Rank colors: the first row is red, the second and third use color_member_background, and
		// all later rows use group_info_textcolorsx.
		if(position == 0) {
			viewHolder.rankNum.setTextColor(Color.RED);
		} else if(position == 1 || position == 2) {
			viewHolder.rankNum.setTextColor(context.getResources().getColor(R.color.color_member_background));
		} else {
			viewHolder.rankNum.setTextColor(context.getResources().getColor(R.color.group_info_textcolorsx));
		}
		// Rank is one-based, so position 0 shows "1" and position 9 shows "10".
		viewHolder.rankNum.setText((position+1) + "");
		viewHolder.schoolName.setText(list.get(position).getCommunityName());
		viewHolder.numNow.setText(list.get(position).getMemeberCount() + "");
		// The full badge appears only when the member count is exactly 2000; a count of 1999 hides
		// it.
		if(list.get(position).getMemeberCount() == 2000) {
			viewHolder.image_full.setVisibility(View.VISIBLE);
		} else {
			viewHolder.image_full.setVisibility(View.GONE);
		}
		// The hot state uses the sum of male and female members, not the total from
		// getMemeberCount.
		int man = list.get(position).getMaleMembers();
		int woman = list.get(position).getFemailMembers();
		// More than 999 counts as hot, so 600 men plus 400 women (1000) shows the hot badge,
		// toprank_hot background and highlighted count, while 500 plus 499 (999) does not.
		if((man+woman) > 999) {
			viewHolder.image_hot.setVisibility(View.VISIBLE);
			viewHolder.image_zaixian.setBackground(context.getResources().getDrawable(R.drawable.toprank_hot));
			viewHolder.numNow.setTextColor(context.getResources().getColor(R.color.color_member_background));
		} else {
			viewHolder.image_hot.setVisibility(View.GONE);
			viewHolder.image_zaixian.setBackground(context.getResources().getDrawable(R.drawable.toprank_normal));
			viewHolder.numNow.setTextColor(context.getResources().getColor(R.color.group_info_textcolorsx));
		}
		return convertView;
	}

	class ViewHolder {
		TextView schoolName;
		TextView numNow;
		ImageView image_hot;
		ImageView image_full;
		ImageView image_zaixian;
		ImageView image_qiansan;
		ImageView image_title;
		TextView rankNum;
	}
}
