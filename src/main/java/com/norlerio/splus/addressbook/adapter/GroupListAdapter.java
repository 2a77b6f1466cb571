/*
 * Lists groups by name, each with an avatar built from the group's members. For each row it asks
 * shansupportclient for the group's current info by id and decodes up to nine member avatars from
 * file paths. It then merges them with BitmapUtil.getCombineBitmaps. Groups with no member list or
 * no members get the default picture.
 */
package com.norlerio.splus.addressbook.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.Utils.BitmapUtil;
import com.norlerio.splus.chat.group.GroupDetailInfo;
import com.norlerio.splus.chat.group.GroupMember;
import com.norlerio.splus.shansupport.shansupportclient;

import java.util.ArrayList;
import java.util.List;

public class GroupListAdapter extends BaseAdapter {
	private Context context;
	private List<GroupDetailInfo> list;
	private LayoutInflater inflater;

	public GroupListAdapter(Context context, List<GroupDetailInfo> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public GroupDetailInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupDetailInfo gdientity = list.get(position);
		ViewHolder viewHolder = null;
		int temp = 9;
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.group_list_item, null);

			viewHolder = new ViewHolder();

			viewHolder.mChatUserImg = (ImageView) convertView
					.findViewById(R.id.grouplist_image);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.grouplist_name);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.name.setText(gdientity.getGroupName());

		String groupidString = gdientity.getGroupId();
		// Member data comes from this lookup by id, not from the GroupDetailInfo in list, which
		// supplies only the name and the id.
		GroupDetailInfo gdfDetailInfo = shansupportclient.getInstance()
				.getGroupInfo(groupidString);

		ArrayList<GroupMember> gdfMembers = gdfDetailInfo.getGroupMembers();

		// With no members, the image view shows the default picture.
		if ((gdfMembers != null) && (gdfMembers.size() > 0)) {
			// Caps the avatars at nine: 12 members give 9 bitmaps, and 4 members give 4.
			temp = gdfMembers.size() > 9 ? 9 : gdfMembers.size();
			List<Bitmap> bitmaps = new ArrayList<Bitmap>();
			for (int i = 0; i < temp; i++) {
				// An empty avatar path falls back to the default user picture, so each member
				// still fills a cell in the combined image.
				if (gdfMembers.get(i).getAvartar().equals("")) {
					bitmaps.add(BitmapFactory.decodeResource(
							context.getResources(), R.drawable.pic_user_nor));
				} else {
					bitmaps.add(BitmapFactory.decodeFile(gdfMembers.get(i)
							.getAvartar()));
				}
			}

			// The bitmaps are decoded again on every getView call, including when a recycled row
			// is rebound.
			Bitmap bitmap = BitmapUtil.getCombineBitmaps(context, bitmaps.size(),
					bitmaps);

			viewHolder.mChatUserImg.setImageBitmap(bitmap);
		} else {
			viewHolder.mChatUserImg.setImageResource(R.drawable.pic_user_nor);
		}

		return convertView;
	}

	public class ViewHolder {
		public ImageView mChatUserImg;
		public TextView name;
	}
}
