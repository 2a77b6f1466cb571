/*
 * Adapter for choosing a notification sound. The constructor builds the title list: a fixed first
 * entry, then every notification ringtone title from RingtoneManager. getView shows each title and
 * reveals the check icon for positions mapped to true in the public map. Callers change the
 * selection by editing that map.
 */
package com.norlerio.splus.setting.adapter;

import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlerio.app87870.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新消息提示音列表：第 0 行是系统默认提示音，第 n 行是 RingtoneManager 通知铃声的第 n-1 个。
 * map 记录被选中的行（true）。
 */
public class NewWarnMusicAdapter extends BaseAdapter {
	private Context context;
	private List<String> titles = new ArrayList<String>();
	/**
	 * Public and mutable; any position holding true shows a check, so several rows can appear
	 * checked if callers don't clear the old one.
	 */
	public Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();

	public NewWarnMusicAdapter(Context context, int selected) {
		this.context = context;
		// This fixed entry takes position 0, so the ringtone at cursor row n ends up at adapter
		// position n + 1.
		titles.add("跟随系统");
		RingtoneManager rm = new RingtoneManager(context);
		rm.setType(RingtoneManager.TYPE_NOTIFICATION);
		// The cursor can be null, in which case only the fixed first entry is listed.
		Cursor cursor = rm.getCursor();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				titles.add(cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX));
			}
			cursor.close();
		}
		// selected is an adapter position, not a cursor row. For example, selected = 2 marks the
		// second ringtone, because position 0 is the fixed entry.
		map.put(selected, true);
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public Object getItem(int position) {
		return titles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderMusic holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.setting_news_warnmusic_item, null);
			holder = new ViewHolderMusic(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderMusic) convertView.getTag();
		}
		holder.name.setText(titles.get(position));
		Boolean checked = map.get(position);
		// A missing key or false hides the icon with INVISIBLE, which still reserves its space so
		// titles stay aligned.
		holder.iv.setVisibility(checked != null && checked ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	public static class ViewHolderMusic {
		public TextView name;
		public View iv;

		public ViewHolderMusic(View view) {
			name = (TextView) view.findViewById(R.id.tv_news_warnmusic_item_name);
			iv = view.findViewById(R.id.iv_news_warnmusic_item_check);
		}
	}
}
