/*
 * Adapter for a list of string entries, each with a checkbox. The checked state lives in a static
 * map keyed by position, all false at construction. getView reads the state from that map, and
 * other code reads or changes it through getIsSelected.
 */
package com.norlerio.splus.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norlerio.app87870.R;

import java.util.HashMap;
import java.util.List;

/**
 * 清理存储空间的数据列表：每行一个条目和复选框，选中状态按位置存在 isSelected 中
 */
public class SetTYCleanspaceAdapter extends BaseAdapter {
	/**
	 * Static, so every instance shares one map, and the most recently constructed adapter's map
	 * replaces any earlier one.
	 */
	private static HashMap<Integer, Boolean> isSelected;
	private Context context;
	private List<String> list;

	public SetTYCleanspaceAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
		// Each construction resets every position to false, discarding selections made through a
		// previous adapter.
		isSelected = new HashMap<Integer, Boolean>();
		for (int i = 0; i < list.size(); i++) {
			isSelected.put(i, false);
		}
	}

	/**
	 * Returns the live map, not a copy; changes made through it show up in the next getView call.
	 */
	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderClean holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.setting_tongyong_cleanspace_item, null);
			holder = new ViewHolderClean();
			holder.name = (TextView) convertView.findViewById(R.id.tv_cleanspace_item_name);
			holder.checkbox = (CheckBox) convertView.findViewById(R.id.cb_cleanspace_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderClean) convertView.getTag();
		}
		holder.name.setText(list.get(position));
		Boolean checked = isSelected.get(position);
		// A position missing from the map is shown as unchecked rather than causing a null
		// unboxing.
		holder.checkbox.setChecked(checked != null && checked);
		return convertView;
	}

	public static class ViewHolderClean {
		public TextView name;
		public CheckBox checkbox;
	}
}
