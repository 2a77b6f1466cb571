/*
 * Adapts a GetListFromNetNew video list to a ListView: the agent owns the items, count, ids and
 * view types, and this adapter only inflates and fills rows from them. The constructor sets the
 * agent up for the videos_list service with the given cid and starts a first load at once, and
 * RefreshList starts later loads. The agent reports back through onDataUpdate or onFail. Both stop
 * the refresh indicator on the shared pull layout, and only success redraws the rows.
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
import com.norlerio.support_87app.VideoListItemBeanNew;
import com.norlerio.support_87app.xfPull2RefreshLinearLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Videos ListView Adapter
 */

public class VideosListNewAdapter extends BaseAdapter implements GetListFromNetListener {
    private Handler mHandler;
    private xfPull2RefreshLinearLayout mPullLayout;
    private LayoutInflater mInflater;
    private GetListFromNetNew getListAgent;

	public VideosListNewAdapter(Context context, Handler handler,
			String cid, xfPull2RefreshLinearLayout pullLayout) {
		mHandler = handler;
		mPullLayout = pullLayout;
		mInflater = LayoutInflater.from(context);
		// The agent gets this adapter as its listener, so its results arrive through onDataUpdate
		// and onFail.
		getListAgent = new GetListFromNetNew(this);
		getListAgent.setReqService(GetListFromNetNew.EnumReqServiceType.videos_list);
		getListAgent.setCId(cid);
		// Refresh runs only after the service type and cid are set, so the first request carries
		// both.
		getListAgent.Refresh();
	}

	public void RefreshList() {
		getListAgent.Refresh();
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		
		// The item's Type decides both which layout is inflated and whether the row is filled. A
		// recycled convertView brings back the holder stored in its tag.
		ListItemBeanNew ret = getListAgent.getItem(position);
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			// Type 1 and 2 rows are inflated but set GONE, so they take no space on screen. Only type 5
			// rows get the image and text fields.
			switch (ret.Type()) {
			case 0:
				convertView = mInflater
						.inflate(R.layout.item_prepare_getting, null);
				break;
			case 1:
			case 2:
				convertView = mInflater
						.inflate(R.layout.item_prepare_getting, null);
				convertView.setVisibility(View.GONE);
				break;
			case 5:
				convertView = mInflater.inflate(R.layout.videos_items_listview,
						null);
				vh.videos_iconImageView = (ImageView) convertView
						.findViewById(R.id.iv_videos_pho);
				vh.videos_instructionTextView = (TextView) convertView.findViewById(R.id.tx_videos_instruction);
				break;
			}
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Only type 5 rows are bound. The image address is the bean's URL prefix joined to its
		// image name, so a prefix "base/" and name "a.png" load "base/a.png".
		switch (ret.Type()) {
		case 5:
			VideoListItemBeanNew bean = (VideoListItemBeanNew) ret;
			ImageLoader.getInstance().displayImage(
					bean.getImageURL() + bean.getImage(),
					vh.videos_iconImageView, BitmapUtil.option_full_video);
			vh.videos_instructionTextView.setText(bean.getName());
			break;
		}

		return convertView;
	}

    @Override
    public int getCount() {
		// Falls back to zero rows when there is no agent.
		if (getListAgent != null) {
			return getListAgent.getCount();			
		}
		return 0;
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
    public void onDataUpdate() {
    	// Rows are redrawn first, then the pull layout's refresh indicator is stopped.
    	notifyDataSetChanged();
    	mPullLayout.onRefreshEnd();
    }

    @Override
    public void onFail(int error) {
    	// On failure the rows stay as they were and only the refresh indicator is stopped.
    	mPullLayout.onRefreshEnd();
    }

	@Override
	public int getItemViewType(int position) {
		return getListAgent.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		// ListView requires this count to cover every value getItemViewType can return.
		return getListAgent.getBeanTypeCount();
	}

	/**
	 * Holds views found once per inflated row, so later binds of that row skip findViewById.
	 */
	class ViewHolder{
		ImageView videos_iconImageView;
		TextView videos_instructionTextView;
		TextView check_more_infoTextView;
		int type;
	}
}
