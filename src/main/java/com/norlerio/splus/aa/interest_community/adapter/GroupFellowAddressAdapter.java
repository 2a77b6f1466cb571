/*
 * List adapter for a contact list of YouListBean entries, with name, portrait and a letter header.
 * The header shows only where an entry's initial differs from the row above, so the list must
 * already be sorted by initial for each letter to appear once. Rows are reused through a
 * ViewHolder, and the portrait is decoded from a local path on each bind, with a default picture
 * as fallback.
 */
package com.norlerio.splus.aa.interest_community.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.Utils.ImageUtils;
import com.norlerio.splus.tab.fragment.bean.YouListBean;

import java.util.List;

/**
 * 同乡通讯录：按拼音首字母排好序的联系人，首字母变化处显示字母标题
 */
public class GroupFellowAddressAdapter extends BaseAdapter {
	private List<YouListBean> list;
	private Context context;

	public GroupFellowAddressAdapter(Context context, List<YouListBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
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
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.aa_item_fellow_address, null);
			vh.tvLetter = (TextView) convertView.findViewById(R.id.tv_fellow_letter);
			vh.tvName = (TextView) convertView.findViewById(R.id.tv_fellow_name);
			vh.ivPortrait = (ImageView) convertView.findViewById(R.id.iv_fellow_portrait);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		YouListBean bean = list.get(position);
		String initial = bean.getInitial();
		// 首字母与上一行不同时显示字母标题
		if (position == 0 || initial == null || !initial.equals(list.get(position - 1).getInitial())) {
			vh.tvLetter.setVisibility(View.VISIBLE);
			vh.tvLetter.setText(initial);
		} else {
			// Hiding here matters because a recycled row may still show a header from its last
			// use.
			vh.tvLetter.setVisibility(View.GONE);
		}
		vh.tvName.setText(bean.getName());
		// getDiskBitmap returns null for a null, empty or missing path, which leads to the default
		// picture.
		Bitmap bitmap = ImageUtils.getDiskBitmap(bean.getPortrait());
		if (bitmap != null) {
			vh.ivPortrait.setImageBitmap(bitmap);
		} else {
			vh.ivPortrait.setImageResource(R.drawable.pic_user_nor);
		}
		return convertView;
	}

	class ViewHolder {
		TextView tvLetter;
		TextView tvName;
		ImageView ivPortrait;
	}
}
