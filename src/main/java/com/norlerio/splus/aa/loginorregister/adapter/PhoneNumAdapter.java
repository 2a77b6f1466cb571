/*
 * Shows each previously used account string in a row with a delete icon. It does not act on clicks
 * itself; it hands each click to the Handler it was given, so the owning screen decides what
 * selecting or deleting does. The adapter keeps the caller's list reference, so an index sent in a
 * message refers to that same list as it stood when the row was bound.
 */
package com.norlerio.splus.aa.loginorregister.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlerio.app87870.R;

import java.util.List;

/**
 * 登录过的账号下拉列表。点击一行发送 what=1（selIndex），点击删除发送 what=2（delIndex）。
 */
public class PhoneNumAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<String> list;
	private Handler handler;

	public PhoneNumAdapter(Context context, List<String> list, Handler handler) {
		this.list = list;
		this.handler = handler;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return list != null ? list.size() : 0;
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.aa_item_phonenum, null);
			holder = new ViewHolder();
			holder.mNum = (TextView) convertView.findViewById(R.id.tv_phonenum_item);
			holder.mDel = (ImageView) convertView.findViewById(R.id.iv_phonenum_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mNum.setText(list.get(position));
		// Both listeners are replaced on every bind, so a recycled row always reports the position
		// it now shows rather than the one it showed before. The position parameter is final so
		// these anonymous classes can capture it.
		holder.mNum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send(1, "selIndex", position);
			}
		});
		holder.mDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send(2, "delIndex", position);
			}
		});
		return convertView;
	}

	/**
	 * obtainMessage takes a Message from the Handler's pool, and the index travels in a Bundle
	 * under the given key. For example, tapping delete on the third row sends what=2 with
	 * delIndex=2.
	 */
	private void send(int what, String key, int position) {
		Message msg = handler.obtainMessage(what);
		Bundle data = new Bundle();
		data.putInt(key, position);
		msg.setData(data);
		handler.sendMessage(msg);
	}

	public static class ViewHolder {
		TextView mNum;
		ImageView mDel;
	}
}
