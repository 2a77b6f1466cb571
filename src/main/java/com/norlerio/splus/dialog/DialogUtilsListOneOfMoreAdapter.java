/*
 * Shows the rows of a single-choice list with a tick beside each bean whose checked flag is set.
 * The views are reused across rows and are looked up again on every bind. Ticks come only from the
 * beans, so the code that sets the flags decides which row counts as chosen.
 */
package com.norlerio.splus.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlerio.app87870.R;

import java.util.List;

/**
 * 单选列表对话框:选中的一项显示勾
 */
public class DialogUtilsListOneOfMoreAdapter extends BaseAdapter {
	private Context context;
	private List<DialogOneOfMoreBean> list;
	private String checked;

	public DialogUtilsListOneOfMoreAdapter(Context context, List<DialogOneOfMoreBean> list, String checked) {
		this.context = context;
		this.list = list;
		this.checked = checked;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.dialog_utils_oneofmore_item, parent, false);
		}
		DialogOneOfMoreBean bean = list.get(position);
		TextView text = (TextView) convertView.findViewById(R.id.tv_dialog_utils_oneofmore_item);
		ImageView check = (ImageView) convertView.findViewById(R.id.iv_dialog_utils_oneofmore_item);
		text.setText(bean.getStr());
		// INVISIBLE rather than GONE keeps the tick's space, so the text stays aligned whether or
		// not a row is chosen; visibility is set on every bind because views are reused.
		check.setVisibility(bean.isChecked() ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
