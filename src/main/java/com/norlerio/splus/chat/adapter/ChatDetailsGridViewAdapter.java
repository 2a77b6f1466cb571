/*
 * Builds grid cells from two parallel arrays: names sets the cell count and each cell's label and
 * item, and images supplies the icon resource id at the same index. A cell with no matching icon,
 * because images is null or shorter than names, has its drawable cleared. Cells are cached with a
 * ViewHolder so recycled cells skip findViewById.
 */
package com.norlerio.splus.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlerio.app87870.R;

/**
 * 聊天界面底部"更多"功能表格：每格一个图标和名称
 */
public class ChatDetailsGridViewAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private String[] names;
	private int[] images;

	public ChatDetailsGridViewAdapter(Context context, String[] names, int[] images) {
		this.mInflater = LayoutInflater.from(context);
		this.names = names;
		this.images = images;
	}

	@Override
	public int getCount() {
		return names == null ? 0 : names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Passing the parent with attachToRoot false lets the item's layout params be resolved
			// against the GridView without adding the view, which the GridView does itself.
			convertView = mInflater.inflate(R.layout.chatdetails_gridview_item, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.iv_chatdetails_gridview_image);
			holder.name = (TextView) convertView.findViewById(R.id.tv_chatdetails_gridview_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(names[position]);
		// For example, with five names and four images the fifth cell gets its drawable cleared,
		// so a recycled cell does not keep an icon from an earlier position.
		if (images != null && position < images.length) {
			holder.image.setImageResource(images[position]);
		} else {
			holder.image.setImageDrawable(null);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView image;
		TextView name;
	}
}
