/*
 * Adapter for chat-history search hits. Each row shows the sender's portrait decoded from a file
 * path (a default avatar otherwise), the name, the time and the message content. The content is
 * first converted by FaceConversionUtil.getExpressionString into a SpannableString, then each
 * match of the search text is coloured. The list and the search text are fixed when the adapter is
 * built.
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

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 聊天记录搜索结果: 头像、发送者、时间, 内容中的关键字高亮.
 */
public class ChatRecordAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<SearchResult> recordList;
	private Context context;
	private String inputtext;

	public ChatRecordAdapter(Context context, List<SearchResult> recordList,
			String inputtext) {
		this.context = context;
		this.recordList = recordList;
		this.inputtext = inputtext;
		inflater = LayoutInflater.from(context);
	}

	/** 给内容中每处关键字上色 */
	private SpannableString changeTextColor(SpannableString s) {
		// Null or empty search text adds no spans.
		if (inputtext == null || inputtext.length() == 0) {
			return s;
		}
		// Pattern.quote makes regex characters literal, so input "a.b" matches only "a.b" and not
		// "axb"; matching is case-sensitive.
		Matcher m = Pattern.compile(Pattern.quote(inputtext)).matcher(s);
		// Each non-overlapping match gets its own span: "aa" in "aaaa" colours 0–2 and 2–4.
		while (m.find()) {
			s.setSpan(new ForegroundColorSpan(context.getResources().getColor(
					R.color.actionbar_blue_bg)), m.start(), m.end(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return s;
	}

	@Override
	public int getCount() {
		// A null list shows as empty; getItem and getView expect a non-null list.
		return recordList == null ? 0 : recordList.size();
	}

	@Override
	public Object getItem(int position) {
		return recordList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.serach_chatrecord_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.headImageView = (ImageView) convertView
					.findViewById(R.id.iv_serachwholerecord_headimg);
			viewHolder.tvName = (TextView) convertView
					.findViewById(R.id.tv_serachwholerecord_name);
			viewHolder.dateTime = (TextView) convertView
					.findViewById(R.id.tv_serachwholerecord_time);
			viewHolder.tvContent = (TextView) convertView
					.findViewById(R.id.tv_serachwholerecord_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		SearchResult result = recordList.get(position);
		viewHolder.tvName.setText(result.getName());
		viewHolder.dateTime.setText(result.getDateTime());
		String portrait = result.getPortrait();
		Bitmap bm = null;
		// An empty or null path is not decoded; a file that cannot be decoded also gives null and
		// the default avatar.
		if (portrait != null && !"".equals(portrait)) {
			bm = BitmapFactory.decodeFile(portrait);
		}
		if (bm != null) {
			viewHolder.headImageView.setImageBitmap(bm);
		} else {
			// The default must be set explicitly because a recycled row may still hold the
			// previous sender's bitmap.
			viewHolder.headImageView.setImageResource(R.drawable.pic_user_nor);
		}
		// Null content becomes an empty string before conversion and highlighting.
		String content = result.getContent() == null ? "" : result.getContent();
		viewHolder.tvContent.setText(changeTextColor(FaceConversionUtil
				.getInstace().getExpressionString(context, content)));
		return convertView;
	}

	public class ViewHolder {
		public ImageView headImageView;
		public TextView tvName;
		public TextView dateTime;
		public TextView tvContent;
	}
}
