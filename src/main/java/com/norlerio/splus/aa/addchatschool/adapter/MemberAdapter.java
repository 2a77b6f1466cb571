/*
 * List adapter that shows one row per GroupMember, with nickname, a gender icon, interaction time,
 * signature and avatar. Rows are inflated once and reused through a ViewHolder kept in the view's
 * tag. On reuse every field is set again, so nothing carries over from the previous member. The
 * avatar is read as a local file path and decoded from disk each time a row is bound, with a
 * default picture when that fails.
 */
package com.norlerio.splus.aa.addchatschool.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.Utils.ImageUtils;
import com.norlerio.splus.chat.group.GroupMember;

import java.util.List;

/**
 * 聊天室成员列表：头像、昵称、性别、互动时间、签名
 */
public class MemberAdapter extends BaseAdapter {
	private List<GroupMember> list;
	private Context context;

	public MemberAdapter(List<GroupMember> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list shows as empty, though getItem and getView still index the list directly.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row position, so it changes when the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Only new rows inflate the layout and look up views; recycled rows take the cached holder
		// from the tag.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.aa_activity_member_listview_item, null);
			vh.image_flag = (ImageView) convertView.findViewById(R.id.image_flag);
			vh.image_title = (ImageView) convertView.findViewById(R.id.image_title);
			vh.text_name = (TextView) convertView.findViewById(R.id.text_name);
			vh.text_time = (TextView) convertView.findViewById(R.id.text_time);
			vh.text_content = (TextView) convertView.findViewById(R.id.text_content);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		GroupMember member = list.get(position);
		vh.text_name.setText(member.getNickName());
		//性别图标，1--男 2--女
		if (member.getGender() == 1) {
			vh.image_flag.setVisibility(View.VISIBLE);
			vh.image_flag.setImageResource(R.drawable.member_boy);
		} else if (member.getGender() == 2) {
			vh.image_flag.setVisibility(View.VISIBLE);
			vh.image_flag.setImageResource(R.drawable.member_grils);
		} else {
			vh.image_flag.setVisibility(View.GONE);
		}
		vh.text_time.setText(member.getInteractionTime());
		vh.text_content.setText(member.getSignature());
		Bitmap bitmap = null;
		// A null or empty avatar skips the disk read.
		if (member.getAvartar() != null && !member.getAvartar().equals("")) {
			bitmap = ImageUtils.getDiskBitmap(member.getAvartar());
		}
		if (bitmap != null) {
			vh.image_title.setImageBitmap(bitmap);
		} else {
			// The default picture also clears an avatar left on a recycled row.
			vh.image_title.setImageResource(R.drawable.pic_user_nor);
		}
		return convertView;
	}

	/**
	 * Caches the row's views so findViewById runs once per inflated row.
	 */
	class ViewHolder {
		ImageView image_title;
		ImageView image_flag;
		TextView text_name;
		TextView text_time;
		TextView text_content;
	}
}
