/*
 * Shows group-chat search results, one row per SearchResult, with each name highlighted by the
 * search text. For each row, getView looks up the group's details through shansupportclient by the
 * result's user ID. It then builds the avatar from up to nine member avatars combined by
 * BitmapUtil, falling back to the default user picture when the ID or the member list is empty.
 * setListData swaps the list and the search text, and the caller refreshes the view.
 */
package com.norlerio.splus.search.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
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
import com.norlerio.splus.emoji.FaceConversionUtil;
import com.norlerio.splus.search.bean.SearchResult;
import com.norlerio.splus.shansupport.shansupportclient;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XinGroupChatRecordAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<SearchResult> groupChatList = null;
	private Context context;
	private String inputtext;
	private int type;
	private int mposition;

	public XinGroupChatRecordAdapter(Context context, List<SearchResult> groupChatList,
			String inputtext) {
		this.groupChatList = groupChatList;
		this.context = context;
		this.inputtext = inputtext;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Quotes the search text and colors each literal occurrence with the action-bar blue;
	 * searching "team" in "team-a team" gives spans at 0-4 and 7-11.
	 */
	private SpannableString changeTextColor(String text) {
		SpannableString s = new SpannableString(text);
		Pattern p = Pattern.compile(Pattern.quote(inputtext));
		Matcher m = p.matcher(s);
		while (m.find()) {
			int start = m.start();
			int end = m.end();
			s.setSpan(new ForegroundColorSpan(context.getResources().getColor(
					R.color.actionbar_blue_bg)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return s;
	}

	public void setListData(List<SearchResult> groupChatList, String inputtext) {
		this.groupChatList = groupChatList;
		this.inputtext = inputtext;
	}

	/**
	 * Counts only entries: there are no title rows, so a position maps straight to a list index.
	 */
	@Override
	public int getCount() {
		return groupChatList.size();
	}

	@Override
	public Object getItem(int position) {
		return groupChatList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// getItemViewType is not overridden, so BaseAdapter's default of 0 sends each row through
		// the entry branch.
		int type = getItemViewType(position);
		switch (type) {
		case 0:
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.serach_wholerecord_item, null);
				viewHolder = new ViewHolder();
				viewHolder.tvName = (TextView) convertView
						.findViewById(R.id.tv_serachwholerecord_name);
				viewHolder.tvContent = (TextView) convertView
						.findViewById(R.id.tv_serachwholerecord_content);
				viewHolder.headImageView = (ImageView) convertView
						.findViewById(R.id.iv_serachwholerecord_headimg);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			if (groupChatList != null && groupChatList.size() != 0) {
				viewHolder.tvName.setText(changeTextColor(groupChatList
						.get(position).getName()));
				
				String userIdTemp = groupChatList.get(position).getUserID();
				// The group is looked up by the row's user ID on every bind, so scrolling repeats
				// this lookup and the bitmap decoding below.
				GroupDetailInfo gdfDetailInfo = shansupportclient.getInstance().getGroupInfo(userIdTemp);
				ArrayList<GroupMember> gdfMembers = gdfDetailInfo.getGroupMembers();
				if(userIdTemp != null && !"".equals(userIdTemp)){
					if(gdfMembers != null && gdfMembers.size() > 0){
						// 群头像最多拼合9个成员头像
						int temp;
						// Caps the avatar count at nine: 12 members use the first 9, and 4 members
						// use all 4.
						if(gdfMembers.size() <=9){
							temp = gdfMembers.size();
						}else{
							temp = 9;
						}
						List<Bitmap> bitmaps = new ArrayList<Bitmap>();
						for(int i=0; i<temp ; i++) {
							
								// An empty avatar path gets the default drawable; otherwise the
								// path is decoded from disk, adding one bitmap per member in list
								// order.
								if(gdfMembers.get(i).getAvartar().equals("")){
									bitmaps.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.pic_user_nor));
								}else{
										bitmaps.add(BitmapFactory.decodeFile(gdfMembers.get(i).getAvartar()));
								}
							}
							Bitmap bitmap = BitmapUtil.getCombineBitmaps(context, bitmaps.size(), bitmaps);
							viewHolder.headImageView.setImageBitmap(bitmap);
						}else{
							viewHolder.headImageView.setImageResource(R.drawable.pic_user_nor);
						}
					}else{
						viewHolder.headImageView.setImageResource(R.drawable.pic_user_nor);
					}
				FaceConversionUtil.getInstace().getExpressionString(context, groupChatList.get(position).getContent());
					// The content line is left empty for group rows.
					viewHolder.tvContent.setText("");
				}

			break;
		case 1:
			convertView = inflater.inflate(R.layout.serach_contactrecord_head,
					null);
			TextView head = (TextView) convertView
					.findViewById(R.id.tv_serachwholerecord_headname);
			head.setText("联系人");
			break;
		}
		return convertView;
	}

	public class ViewHolder {
		public ImageView headImageView;
		public TextView tvName;
		public TextView dateTime;
		public TextView tvContent;

	}
}
