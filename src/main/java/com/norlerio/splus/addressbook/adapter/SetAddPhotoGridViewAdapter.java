/*
 * Binds each Contact to a single ImageView cell that shows its portrait from
 * ImageUtils.getDiskBitmap, or pic_user_nor when no bitmap comes back. getItem returns the Contact
 * typed, so a click handler can map a tapped cell back to its contact without a cast.
 */
package com.norlerio.splus.addressbook.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norlerio.app87870.R;
import com.norlerio.splus.Utils.ImageUtils;
import com.norlerio.splus.addressbook.bean.Contact;

import java.util.List;

/**
 * 已选联系人的头像横条：一格一个联系人，位置即调用方 list 中的下标。
 * 保存的是调用方的 list 本身，调用方改动后 notifyDataSetChanged 即可。
 */
public class SetAddPhotoGridViewAdapter extends BaseAdapter {
	private Context context;
	private List<Contact> list;

	public SetAddPhotoGridViewAdapter(Context context, List<Contact> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Contact getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.set_add_photo_item, null);
		}
		// There is no holder, so the view is looked up on each bind. Both branches set an image,
		// so a recycled cell never keeps another contact's portrait.
		image = (ImageView) convertView.findViewById(R.id.iv_set_add_photo_item);
		Bitmap bitmap = ImageUtils.getDiskBitmap(list.get(position).getPortrait());
		if (bitmap != null) {
			image.setImageBitmap(bitmap);
		} else {
			image.setImageResource(R.drawable.pic_user_nor);
		}
		return convertView;
	}
}
