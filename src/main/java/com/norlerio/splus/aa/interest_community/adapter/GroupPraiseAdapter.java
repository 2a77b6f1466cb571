/*
 * Binds a list of ShowMessage items to rows that show who liked or commented: getView inflates a
 * row once, keeps its child views in a ViewHolder tag, and on each bind sets the avatar, nickname,
 * a like or comment label and the comment text. The avatar is decoded from a local file path, with
 * a default user picture when the path is null or empty.
 */
package com.norlerio.splus.aa.interest_community.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.chat.msgbox.ShowMessage;

import java.util.List;

public class GroupPraiseAdapter extends BaseAdapter {

	private Context context;
	private List<ShowMessage> list;
	private Handler handler;

	public GroupPraiseAdapter(Context context, List<ShowMessage> list, Handler handler) {
		super();
		this.context = context;
		this.list = list;
		this.handler = handler;
	}

	/**
	 * Replaces the list reference only; the caller must call notifyDataSetChanged for the ListView
	 * to redraw.
	 */
	public void setList(List<ShowMessage> list) {
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Child views are looked up only when a new row is inflated, and reused through the tag on
		// later binds.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.aa_item_notice_dongtai, null);
			viewHolder.image_title = (ImageView) convertView.findViewById(R.id.iv_image_title);
			viewHolder.nickTextView = (TextView) convertView.findViewById(R.id.tv_namenick);
			viewHolder.pOrZTextView = (TextView) convertView.findViewById(R.id.tv_ping_zan);
			viewHolder.contentTextView = (TextView) convertView.findViewById(R.id.tv_content);
			viewHolder.fromTextView = (TextView) convertView.findViewById(R.id.tv_from);
			viewHolder.timeTextView = (TextView) convertView.findViewById(R.id.tv_times);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final ShowMessage msgs = list.get(position);
		// decodeFile returns null for a file it cannot decode, which leaves the image empty
		// instead of showing the default picture.
		if (msgs.getAvatarPath() != null && !"".equals(msgs.getAvatarPath())) {
			Bitmap bm = BitmapFactory.decodeFile(msgs.getAvatarPath());
			viewHolder.image_title.setImageBitmap(bm);
		} else {
			viewHolder.image_title.setImageResource(R.drawable.pic_user_nor);
		}
		viewHolder.nickTextView.setText(msgs.getNickname());
		
		// Type 1 is labelled as a like and type 2 as a comment.
		if (msgs.getType() == 1) {
			viewHolder.pOrZTextView.setText("赞");
		} else if (msgs.getType() == 2) {
			viewHolder.pOrZTextView.setText("评论");
		}
		viewHolder.contentTextView.setText(msgs.getComment());
		return convertView;
	}

	class ViewHolder {
		ImageView image_title;
		TextView nickTextView;
		TextView pOrZTextView;
		TextView contentTextView;
		TextView fromTextView;
		TextView timeTextView;
	}
}
