/*
 * Shows one-to-one chat search results, one row per SearchResult. Each row's name is highlighted
 * where it contains the search text. The avatar path comes from shansupportclient by the result's
 * user ID and is decoded from disk. The message content goes through FaceConversionUtil to become
 * a SpannableString before display.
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
import com.norlerio.splus.emoji.FaceConversionUtil;
import com.norlerio.splus.search.bean.SearchResult;
import com.norlerio.splus.shansupport.shansupportclient;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XinSingleChatRecordAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private List<SearchResult> singleChatList = null;// 单聊部分匹配
	private Context context;
	private String inputtext;
	private int type;
	private int mposition;

	public XinSingleChatRecordAdapter(Context context,
			List<SearchResult> singleChatList, String inputtext) {
		this.singleChatList = singleChatList;
		this.context = context;
		this.inputtext = inputtext;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Pattern.quote keeps the search text literal, so input "a.b" matches only "a.b" and not
	 * "axb"; each match gets its own foreground span.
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

	public void setListData(List<SearchResult> singleChatList, String inputtext) {
		this.singleChatList = singleChatList;
		this.inputtext = inputtext;
	}
	/**
	 * The row count equals the list size, and positions index the list directly.
	 */
	@Override
	public int getCount() {
		return singleChatList.size();
	}

	@Override
	public Object getItem(int position) {
		return singleChatList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Without an override, BaseAdapter returns view type 0, so the entry branch handles every
		// row.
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
				// A recycled row already carries its ViewHolder as the tag set when it was
				// inflated.
				viewHolder = (ViewHolder) convertView.getTag();
			}
			if (singleChatList != null && singleChatList.size() != 0) {

					viewHolder.tvName.setText(changeTextColor(singleChatList.get(position).getName()));
					
					String userIdTemp = singleChatList.get(position).getUserID();
					// The avatar is resolved on each bind from the user ID rather than taken from
					// the SearchResult; a null or empty path falls back to the default drawable.
					String pathyou = shansupportclient.getInstance().getUserAvatar(userIdTemp);
					if (pathyou != null && !"".equals(pathyou)) {
						Bitmap bm = BitmapFactory.decodeFile(pathyou);
						viewHolder.headImageView.setImageBitmap(bm);
					} else {
						viewHolder.headImageView.setImageResource(R.drawable.pic_user_nor);
					}
					SpannableString spannableString = FaceConversionUtil
							.getInstace().getExpressionString(context,singleChatList.get(position).getContent());
					viewHolder.tvContent.setText(spannableString);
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

	/**
	 * Holds an entry row's views so getView can skip findViewById on recycled rows.
	 */
	public class ViewHolder {
		public ImageView headImageView;
		public TextView tvName;
		public TextView dateTime;
		public TextView tvContent;

	}
}
