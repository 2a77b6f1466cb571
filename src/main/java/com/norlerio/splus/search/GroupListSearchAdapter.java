/*
 * Adapts SearchResult rows for a ListView, showing each row's name with every match of the current
 * search text coloured, plus an avatar loaded from a disk path or a default image. The query set
 * in the constructor or setListData is shared by changeTextColor for every row, so rows and query
 * are replaced together. Rows reuse a recycled view through a ViewHolder kept as the view's tag,
 * while view type 1 inflates a header row instead.
 */
package com.norlerio.splus.search;

import android.content.Context;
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
import com.norlerio.splus.Utils.ImageUtils;
import com.norlerio.splus.search.bean.SearchResult;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GroupListSearchAdapter extends BaseAdapter {

	private Context context;
	private List<SearchResult> chatList = null;
	private LayoutInflater inflater;
	private int type;
	private String inputtext;
	
	private int mposition;

	public GroupListSearchAdapter(Context context, List<SearchResult> chatList, String inputtext) {
		this.chatList = chatList;
		this.context = context;
		this.inputtext = inputtext;
		this.inflater = LayoutInflater.from(context);
	}

	// Highlights every literal occurrence of the search text
	private SpannableString changeTextColor(String text) {
		SpannableString s = new SpannableString(text);
		// Pattern.quote makes regex characters in the query match literally, so "a.b" matches only
		// those three characters; for text "hello lo" and query "lo" the loop colours spans [3,5)
		// and [6,8). inputtext must be non-null when this runs.
		Pattern p = Pattern.compile(Pattern.quote(inputtext));
		Matcher m = p.matcher(s);
		
		while (m.find()) {
			int start = m.start();
			int end = m.end();
			s.setSpan(new ForegroundColorSpan(context.getResources().getColor(
					R.color.actionbar_blue_bg)), start, end,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return s;
	}

	/**
	 * Replaces the rows and the highlight query as a pair; the ListView only redraws once
	 * notifyDataSetChanged is called on this adapter.
	 */
	public void setListData(List<SearchResult> chatList, String inputtext) {
		this.chatList = chatList;
		this.inputtext = inputtext;
	}

	@Override
	public int getCount() {
		// chatList must be non-null by the time the ListView asks for a count.
		return chatList.size();
	}

	@Override
	public Object getItem(int position) {
		return chatList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		int type = getItemViewType(position);
		switch (type) {
		case 0:
			// A null convertView means no recycled row is available, so one is inflated and its
			// child views are cached in a ViewHolder tag; recycled rows skip the findViewById
			// lookups.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.serach_wholerecord_item,
						null);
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
			if (chatList != null && chatList.size() != 0) {

				for (int i = 0; i < chatList.size(); i++) {

					viewHolder.tvName
							.setText(changeTextColor(chatList.get(position)
									.getName()));
					// A null or empty portrait path falls back to the default user picture, which
					// also replaces any image left on a recycled row.
					if (chatList.get(position)
							.getPortrait() != null&&!"".equals(chatList.get(position)
									.getPortrait())) {
						viewHolder.headImageView
								.setImageBitmap(ImageUtils.getDiskBitmap(chatList.get(position)
										.getPortrait()));
					} else {
						viewHolder.headImageView.setImageResource(R.drawable.pic_user_nor);
					}
					
					// Content is blanked so a recycled row never shows text from an earlier item.
					viewHolder.tvContent.setText("");
				}
			}
			break;
		case 1:
			
			// The header row is inflated fresh on each call and carries no ViewHolder tag.
			convertView = inflater.inflate(R.layout.serach_contactrecord_head,
					null);
			TextView tvContent=(TextView)convertView.findViewById(R.id.tv_serachwholerecord_headname);
			tvContent.setText("联系人");
			break;

		default:
			break;
		}

		return convertView;
	}



	/**
	 * Holds one row's looked-up child views, attached to the row view as its tag.
	 */
	public class ViewHolder {

		public TextView tvName;
		public TextView tvContent;
		public TextView dateTime;
		public ImageView headImageView;
		

	}

}
