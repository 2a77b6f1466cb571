/*
 * List adapter for group notices. Each row comes from a ChatMessageItem, and the kind of message
 * it wraps decides what is shown. A MessageNotice fills title, release date, publisher and
 * content; any other message shows its text as the title and its chat date as the time. Rows are
 * reused through a ViewHolder.
 */
package com.norlerio.splus.aa.interest_community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.chatrecord.ChatMessageItem;
import com.norlerio.splus.chatrecord.bean.MessageNotice;

import java.util.ArrayList;

/**
 * 群公告列表：标题、发布时间、发布人、内容
 */
public class GroupNoticeAdapter extends BaseAdapter {
	private ArrayList<ChatMessageItem> list;
	private Context context;

	public GroupNoticeAdapter(Context context, ArrayList<ChatMessageItem> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list shows as empty.
		return list != null ? list.size() : 0;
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
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.aa_item_group_notice, null);
			vh.title = (TextView) convertView.findViewById(R.id.tv_notice_item_title);
			vh.time = (TextView) convertView.findViewById(R.id.tv_notice_item_time);
			vh.publisher = (TextView) convertView.findViewById(R.id.tv_notice_item_publisher);
			vh.content = (TextView) convertView.findViewById(R.id.tv_notice_item_content);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		ChatMessageItem item = list.get(position);
		// Only MessageNotice carries the notice fields; other message kinds fall back to the
		// item's text and date.
		if (item.getChatMessage() instanceof MessageNotice) {
			MessageNotice notice = (MessageNotice) item.getChatMessage();
			vh.title.setText(notice.getTitle());
			vh.time.setText(notice.getReleaseData());
			vh.publisher.setText(notice.getPublisher());
			vh.content.setText(notice.getContent());
		} else {
			vh.title.setText(item.getMessageText());
			vh.time.setText(item.getChatDate());
			// Cleared so a recycled row does not keep the publisher and content of an earlier
			// notice.
			vh.publisher.setText("");
			vh.content.setText("");
		}
		return convertView;
	}

	class ViewHolder {
		TextView title;
		TextView time;
		TextView publisher;
		TextView content;
	}
}
