/*
 * Lists search results across chats, one row per SearchResult, showing each entry's name, portrait
 * and content text as given, with no highlighting of the search text. Portraits load from disk
 * through ImageUtils when a path is present; otherwise the default user picture is used.
 */
package com.norlerio.splus.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.Utils.ImageUtils;
import com.norlerio.splus.search.bean.SearchResult;

import java.util.List;

public class XinListSearchAllAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private List<SearchResult> allXinChatList = null;
	private Context context;
	private String inputtext;
	private int type;
	private int mposition;

	public XinListSearchAllAdapter(Context context,
			List<SearchResult> allXinChatList, String inputtext) {
		this.allXinChatList = allXinChatList;
		this.context = context;
		this.inputtext = inputtext;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Does not call notifyDataSetChanged, so the caller must do so after swapping the data.
	 */
	public void setListData(List<SearchResult> allXinChatList, String inputtext) {
		this.allXinChatList = allXinChatList;
		this.inputtext = inputtext;
	}

	/**
	 * Every list entry is one row, and there are no title rows to offset positions.
	 */
	@Override
	public int getCount() {
		return allXinChatList.size();
	}

	@Override
	public Object getItem(int position) {
		return allXinChatList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// BaseAdapter's default view type is 0 here, so each row takes the entry branch.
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
			if (allXinChatList != null && allXinChatList.size() != 0) {

				for (int i = 0; i < allXinChatList.size(); i++) {
					viewHolder.tvName.setText(allXinChatList.get(position)
							.getName());
					// A null or empty portrait path falls back to the pic_user_nor drawable;
					// otherwise ImageUtils.getDiskBitmap loads the file.
					if (allXinChatList.get(position).getPortrait() != null
							&& !"".equals(allXinChatList.get(position)
									.getPortrait())) {
						viewHolder.headImageView.setImageBitmap(ImageUtils.getDiskBitmap(allXinChatList.get(position)
								.getPortrait()));
					} else {
						viewHolder.headImageView
								.setImageResource(R.drawable.pic_user_nor);
					}

					// Content is shown raw, unlike the single-chat adapter, which converts it
					// through FaceConversionUtil.
					viewHolder.tvContent.setText(allXinChatList.get(position).getContent());
				}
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
