/*
 * Feeds a list of news items from a GetListFromNetNew agent set to the news_list service, which
 * the constructor creates with this adapter as listener and refreshes at once. The agent calls
 * back onDataUpdate or onFail; both end the pull-to-refresh state on the given layout, but only
 * onDataUpdate redraws the list. Rows are built per item type, and the view types come from the
 * agent, so the list only recycles a row into another row of the same type.
 */
package com.norlerio.splus.tab.fragment.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.Utils.BitmapUtil;
import com.norlerio.support_87app.GetListFromNetListener;
import com.norlerio.support_87app.GetListFromNetNew;
import com.norlerio.support_87app.ListItemBeanNew;
import com.norlerio.support_87app.NewsListItemBeanNew;
import com.norlerio.support_87app.xfPull2RefreshLinearLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 資訊頁面的Adapter.
 */
public class InformationListNewAdapter extends BaseAdapter implements
GetListFromNetListener {

	private LayoutInflater mInflater;
	private Handler mHandler;
	private xfPull2RefreshLinearLayout mPullLayout;

	private GetListFromNetNew getListAgent;

	/**
	 * 构造函数. 构造时从网络拿取列表数据.
	 */
	public InformationListNewAdapter(Context context,
			Handler handler, xfPull2RefreshLinearLayout pullLayout) {

		mHandler = handler;
		mPullLayout = pullLayout;

		mInflater = LayoutInflater.from(context);
		// Passing this as the listener ties the agent's results to onDataUpdate and onFail below;
		// the service is set before the first Refresh.
		getListAgent = new GetListFromNetNew(this);
		getListAgent
				.setReqService(GetListFromNetNew.EnumReqServiceType.news_list);

		getListAgent.Refresh();

	}

	@Override
	public int getCount() {
		// Returns 0 until the agent exists; after that every item the agent holds becomes a row,
		// with no offset.
		if(getListAgent != null){
			return getListAgent.getCount();
		}
		return 0;
	}

	public void RefreshList() {
		getListAgent.Refresh();
	}

	@Override
	public Object getItem(int position) {
		return getListAgent.getItem(position);
	}

	@Override
	public long getItemId(int position) {

		return getListAgent.getItemId(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ListItemBeanNew ret = getListAgent.getItem(position);

		ViewHolder vh = null;

		// A row is inflated only when the list has none to recycle, and the layout depends on the
		// item type.
		if (null == convertView) {
			vh = new ViewHolder();

			switch (ret.Type()) {
			case 0:
				convertView = mInflater.inflate(
						R.layout.item_prepare_getting, null);
				break;
			case 1:
			case 2:
				convertView = mInflater.inflate(
						R.layout.item_prepare_getting, null);
				// A type 1 or 2 item keeps its row in the list but takes no space on screen.
				convertView.setVisibility(View.GONE);
				break;
			case 4:
				// Only type 4 rows get the news_item layout and filled holder fields; other types
				// keep an empty holder.
				convertView = mInflater.inflate(R.layout.news_item, null);
				vh.type = 4;
				vh.news_iconImageView = (ImageView) convertView
						.findViewById(R.id.iv_new_icon);
				vh.news_contentTextView = (TextView) convertView
						.findViewById(R.id.tv_news_title);
				vh.news_authertView = (TextView) convertView
						.findViewById(R.id.tv_news_author);
				vh.news_comment_btn = (TextView) convertView
						.findViewById(R.id.tv_news_evaluate_num);

				break;
			default:
				break;
			}
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		switch (ret.Type()) {
		case 4:
			final NewsListItemBeanNew bean = (NewsListItemBeanNew) ret;
			// The image address is the base from getImageURL joined directly with getImage.
			ImageLoader.getInstance().displayImage(
					bean.getImageURL() + bean.getImage(), vh.news_iconImageView, BitmapUtil.option_news);
			vh.news_contentTextView.setText(bean.getName());
			vh.news_authertView.setText(bean.getCatetag());
			vh.news_comment_btn.setText(bean.getCommentCount());
			break;
		default:
			break;
		}

		return convertView;
	}

	@Override
	public void onDataUpdate() {

		notifyDataSetChanged();

		mPullLayout.onRefreshEnd();

	}

	@Override
	public void onFail(int type) {
		// A failed load only stops the refresh indicator; the rows shown stay unchanged.
		mPullLayout.onRefreshEnd();
	}

	public int getItemViewType(int position) {
		return getListAgent.getItemViewType(position);
	}

	public int getViewTypeCount() {

		return getListAgent.getBeanTypeCount();
	}

	class ViewHolder {

		ImageView news_iconImageView;
		TextView news_contentTextView;
		TextView news_authertView;
		TextView news_comment_btn;
		TextView check_more_infoTextView;
		int type;
	}

}
