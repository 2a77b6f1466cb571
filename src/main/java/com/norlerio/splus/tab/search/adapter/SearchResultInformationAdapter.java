/*
 * Binds news search results from a GetListFromNetNew agent into rows with a thumbnail, title,
 * category tag and comment count. setListAgent supplies the data. getCount reports one fewer row
 * than the agent has and tells the listener that number, and getView draws only items of type 4.
 */
package com.norlerio.splus.tab.search.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.Utils.BitmapUtil;
import com.norlerio.splus.listeners.SearchResultListener;
import com.norlerio.support_87app.GetListFromNetNew;
import com.norlerio.support_87app.ListItemBeanNew;
import com.norlerio.support_87app.NewsListItemBeanNew;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SearchResultInformationAdapter extends BaseAdapter {
	private GetListFromNetNew getListAgent;
	private Context mContext;
	private SearchResultListener mListener;

	public SearchResultInformationAdapter(Context context,
			SearchResultListener listener) {
		mContext = context;
		mListener = listener;
	}

	public void setListAgent(GetListFromNetNew getList) {
		getListAgent = getList;
	}
	
	@Override
	public int getCount() {
		int count = 0;
		if (getListAgent != null) {
			// An agent reporting 6 gives 5 rows; the listener receives this value on every call.
			count = getListAgent.getCount() - 1;
			mListener.onSearchResult(count);
			
		}
		return count;
	}

	@Override
	public long getItemId(int position) {
		return getListAgent.getItemId(position);
	}

	@Override
	public Object getItem(int position) {
		return getListAgent.getItem(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		// The item is fetched before the row is built, so getListAgent must already be set when
		// the list asks for views.
		ListItemBeanNew listbean = getListAgent.getItem(position);

		ViewHolder viewHolder;

		// A new row gets its child views cached in a ViewHolder tag; a recycled row reads them
		// back.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.news_item, null);
			viewHolder.news_iconImageView = (ImageView) convertView
					.findViewById(R.id.iv_new_icon);
			viewHolder.news_contentTextView = (TextView) convertView
					.findViewById(R.id.tv_news_title);
			viewHolder.news_authertView = (TextView) convertView
					.findViewById(R.id.tv_news_author);
			viewHolder.news_comment_btn = (TextView) convertView
					.findViewById(R.id.tv_news_evaluate_num);
		

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}

		// Types 0, 1 and 2 only log, leaving a recycled row with the previous news item's content.
		switch (listbean.Type()) {
		case 2:
			Log.d("yuhaha", "数据失败");
			break;
		case 1:
			Log.d("yuhaha", "数据finish");
			break;
		case 0:
			Log.d("yuhaha", "准备数据");
			break;
		case 4:
			Log.d("yuhaha", "success");
			// A type 4 item must be a NewsListItemBeanNew, or the cast throws.
			NewsListItemBeanNew bean = (NewsListItemBeanNew) listbean;
			// The thumbnail address is the base URL joined directly to the image name, drawn with
			// the news display options.
			ImageLoader.getInstance().displayImage(
					bean.getImageURL() + bean.getImage(),
					viewHolder.news_iconImageView, BitmapUtil.option_news);
			viewHolder.news_contentTextView.setText(bean.getName());
			viewHolder.news_authertView.setText(bean.getCatetag());
			viewHolder.news_comment_btn.setText(bean.getCommentCount());

			break;
		}
		return convertView;
	}

	/**
	 * Holds one row's child views, found once when that row is inflated.
	 */
	private class ViewHolder {

		private ImageView news_iconImageView;
		private TextView news_contentTextView, news_authertView,
				news_comment_btn;
	}
}
