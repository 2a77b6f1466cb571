/*
 * Binds a list of NewProvinceInfo to rows inflated from aa_tongyong_item for a list widget,
 * showing each province name and coloring it by its checked flag. The row's check icon is always
 * hidden here, although the school list shows the same icon from the same layout. getView reads
 * the current list on every call, so replacing it with setList takes effect only after the widget
 * is told to refresh, for example through notifyDataSetChanged.
 */
package com.norlerio.splus.aa.addchatschool.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.chat.campus.NewProvinceInfo;

import java.util.List;

public class ProvinceTongYongAdapter extends BaseAdapter {

	/**
	 * Stored as the caller's reference, so changes the caller makes to this list show up on the
	 * next refresh.
	 */
	private List<NewProvinceInfo> list;
	private Context context;

	public ProvinceTongYongAdapter(List<NewProvinceInfo> list, Context context) {
		super();
		this.list = list;
		this.context = context;
	}

	public void setList(List<NewProvinceInfo> list)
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
		// Ids are just positions, so an item's id changes whenever the list is replaced or
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A recycled row already carries its ViewHolder as its tag, so the view lookups run only
		// once for each inflated row.
		if(convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.aa_tongyong_item, null);
			viewHolder.provinceName = (TextView) convertView.findViewById(R.id.tongyong_name);
			viewHolder.imageView =  (ImageView) convertView.findViewById(R.id.iv_check_right_false);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The shared layout has a check icon that this list never uses, and reset on every bind
		// because rows are recycled.
		viewHolder.imageView.setVisibility(View.GONE);
		// Both branches set a color so a recycled row never keeps the highlight of a province it
		// showed before.
		if(list.get(position).isCheck())
		{
			viewHolder.provinceName.setTextColor(context.getResources().getColor(R.color.color_member_background));
		} else {
			viewHolder.provinceName.setTextColor(Color.BLACK);
		}
		viewHolder.provinceName.setText(list.get(position).getProvinceName());
		return convertView;
	}

	class ViewHolder {
		TextView provinceName;
		ImageView imageView;
	}
}
