/*
 * Fills a grid with videos from a GetListFromNetNew agent set to the videos_list service and the
 * given category id, created and refreshed in the constructor. Every cell uses the same layout;
 * only type 5 items get their image and name filled in, while types 0, 1 and 2 are only logged.
 * The agent's onDataUpdate redraws the grid and ends the pull-to-refresh state, and onFail only
 * ends that state.
 */
package com.norlerio.splus.tab.fragment.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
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
import com.norlerio.support_87app.VideoListItemBeanNew;
import com.norlerio.support_87app.xfPull2RefreshLinearLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 视频适配器
 */
public class VideosGridNewAdapter extends BaseAdapter implements
GetListFromNetListener {

	private LayoutInflater mInflater;
	private Handler mHandler;
	private xfPull2RefreshLinearLayout mPullLayout;

	private GetListFromNetNew getListAgent;

	/**
	 * 构造函数. 构造时从网络拿取列表数据.
	 */
	public VideosGridNewAdapter(Context context, Handler handler, String cid, 
			xfPull2RefreshLinearLayout pullLayout) {

		mHandler = handler;
		mPullLayout = pullLayout;

		mInflater = LayoutInflater.from(context);
		getListAgent = new GetListFromNetNew(this);
		getListAgent.setReqService(GetListFromNetNew.EnumReqServiceType.videos_list);
		// The category id is set before the first Refresh so the request carries it.
		getListAgent.setCId(cid);

		getListAgent.Refresh();

	}

	@Override
	public int getCount() {
		if(getListAgent != null){
			// One fewer than the agent count, so the agent's last item never gets a cell; e.g. 13
			// items give 12 cells.
			return getListAgent.getCount() - 1;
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

		if (null == convertView) {
			vh = new ViewHolder();

			// One layout serves every item type, so a recycled convertView always has both holder
			// fields set.
			convertView = mInflater.inflate(R.layout.videos_items_gridview,
					null);
			vh.videos_iconImageView = (ImageView) convertView
					.findViewById(R.id.videos_icon_iv);
			vh.videos_instructionTextView = (TextView) convertView
					.findViewById(R.id.tx_instruction);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		switch (ret.Type()) {
		// Types 0, 1 and 2 bind nothing, so the cell keeps whatever it showed when inflated or
		// last recycled.
		case 0:
			Log.d("debugtag", "准备数据");

			break;
		case 1:
			Log.d("debugtag", "数据finish");

			break;
		case 2:
			Log.d("debugtag", "数据失败");
			break;
		case 5:
			VideoListItemBeanNew bean = (VideoListItemBeanNew) ret;
			// The image address is the base from getImageURL joined directly with getImage.
			ImageLoader.getInstance().displayImage(
					bean.getImageURL() + bean.getImage(), vh.videos_iconImageView, BitmapUtil.option_normal_video);
			vh.videos_instructionTextView.setText(bean.getName());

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
		mPullLayout.onRefreshEnd();
	}

	public int getItemViewType(int position) {
		// Delegating the view type lets the grid recycle cells by the agent's item types.
		return getListAgent.getItemViewType(position);
	}

	public int getViewTypeCount() {

		return getListAgent.getBeanTypeCount();
	}

	class ViewHolder {

		ImageView videos_iconImageView;
		TextView videos_instructionTextView;
		TextView check_more_infoTextView;
		int type;
	}

}
