/*
 * Lists NewSchoolInfo entries in the shared aa_tongyong_item row, showing each school name with a
 * check icon that reflects the entry's isChecked flag. Selection state lives in the data objects,
 * so whoever flips a school's flag must refresh the adapter for the icon to change. setList
 * replaces the backing list in the same way.
 */
package com.norlerio.splus.aa.addchatschool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.chat.campus.NewSchoolInfo;

import java.util.List;

public class SchoolTongYongAdapter extends BaseAdapter {

	private List<NewSchoolInfo> list;
	private Context context;
	private boolean isChecked;

	public SchoolTongYongAdapter(List<NewSchoolInfo> list, Context context) {
		super();
		this.list = list;
		this.context = context;
		this.isChecked = isChecked;
	}

	public void setList(List<NewSchoolInfo> list)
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

	/**
	 * Returns the position as the id, so ids do not stay with a school when the list changes.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Standard holder pattern: a view is inflated only when none is recycled, and the tag
		// carries the found children for reuse.
		if(convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.aa_tongyong_item, null);
			viewHolder.provinceName = (TextView) convertView.findViewById(R.id.tongyong_name);
			viewHolder.checkImage = (ImageView) convertView.findViewById(R.id.iv_check_right_false);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.provinceName.setText(list.get(position).getSchoolName());
		// Visibility and drawable are both set in each branch, because a recycled row may still
		// show the previous school's selection.
		if(list.get(position).isChecked()) {
			viewHolder.checkImage.setVisibility(View.VISIBLE);
			viewHolder.checkImage.setBackground(context.getResources().getDrawable(R.drawable.sexicon_select));
		} else {
			// INVISIBLE rather than GONE keeps the icon's space, so names stay aligned whether or
			// not a row is checked.
			viewHolder.checkImage.setVisibility(View.INVISIBLE);
			viewHolder.checkImage.setBackground(context.getResources().getDrawable(R.drawable.sexicon_unselect));
		}
		return convertView;
	}

	class ViewHolder {
		TextView provinceName;
		ImageView checkImage;
	}
}
