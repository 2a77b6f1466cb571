/*
 * Grid adapter over an array of drawable resource ids; getView draws each image and shows a check
 * mark only on the cell whose index equals the stored selection. Rows are recycled through a
 * ViewHolder kept in the view tag.
 */
package com.norlerio.splus.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norlerio.app87870.R;

/**
 * 聊天背景图片选择：每格一张背景图，选中的一格显示勾选标记
 */
public class BackgroundGridviewAdapter extends BaseAdapter {
	private Context context;
	private int[] photo;
	/** 选中的位置，-1 表示尚未选择 */
	private int position = -1;

	public BackgroundGridviewAdapter(Context context, int[] photo) {
		this.context = context;
		this.photo = photo;
	}

	/**
	 * Only stores the index; the grid redraws with the new check mark only after the caller
	 * triggers a refresh such as notifyDataSetChanged.
	 */
	public void setPosition(int position) {
		this.position = position;
	}

	@Override
	public int getCount() {
		return photo.length;
	}

	@Override
	public Object getItem(int position) {
		return photo[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with a null parent means layout parameters from the item's root are not
			// applied against the grid.
			convertView = LayoutInflater.from(context).inflate(R.layout.setting_background_grid_item, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.iv_background_grid_item);
			holder.check = (ImageView) convertView.findViewById(R.id.iv_background_grid_item_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.image.setImageResource(photo[position]);
		// With the initial value -1 no cell matches, so no check mark is shown until setPosition
		// is called with a real index.
		holder.check.setVisibility(position == this.position ? View.VISIBLE : View.GONE);
		return convertView;
	}

	static class ViewHolder {
		ImageView image;
		ImageView check;
	}
}
