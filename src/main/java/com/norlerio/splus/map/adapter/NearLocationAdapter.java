/*
 * List adapter for nearby places that keeps the caller's list by reference. Each row shows name
 * and address, plus a check mark visible only when that bean's checked flag is set. Rows are
 * recycled through a ViewHolder stored as the view's tag.
 */
package com.norlerio.splus.map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.map.bean.LocationBean;

import java.util.List;

/**
 * 周边位置列表：名称、地址，选中的一行显示对勾。列表按引用保存，调用方修改后notifyDataSetChanged即可
 */
public class NearLocationAdapter extends BaseAdapter {

	private Context context;
	private List<LocationBean> list;

	public NearLocationAdapter(Context context, List<LocationBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list shows as empty, but getItem and getView expect a non-null list.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id changes when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.map_near_location_item, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.tv_near_location_name);
			holder.address = (TextView) convertView.findViewById(R.id.tv_near_location_address);
			holder.checked = (ImageView) convertView.findViewById(R.id.iv_near_location_checked);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LocationBean bean = list.get(position);
		holder.name.setText(bean.getLocationName());
		holder.address.setText(bean.getAddress());
		// INVISIBLE rather than GONE keeps the row layout the same whether or not it is checked.
		holder.checked.setVisibility(bean.isChecked() ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	/**
	 * Caches a row's child views so findViewById runs only when the row is inflated.
	 */
	static class ViewHolder {
		TextView name;
		TextView address;
		ImageView checked;
	}
}
