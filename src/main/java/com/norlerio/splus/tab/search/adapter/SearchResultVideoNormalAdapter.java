/*
 * Shows video search results as grid cells with a thumbnail and a title, using the agent given to
 * setListAgent. getCount reports one fewer cell than the agent has and passes that number to the
 * listener. getView reuses a cached holder and binds only items of type 5, drawing the thumbnail
 * with the normal-video display options.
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
import com.norlerio.support_87app.VideoListItemBeanNew;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SearchResultVideoNormalAdapter extends BaseAdapter {
	private GetListFromNetNew getListAgent;
	private Context mContext;
	private SearchResultListener mListener;

	public SearchResultVideoNormalAdapter(Context context,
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
			// An agent reporting 5 gives 4 cells, so its last entry is never requested; the
			// listener receives this count on every call.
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
		ViewHolder viewHolder;
		// A new cell caches its thumbnail and title views in a tag; a recycled cell reads them
		// back.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.videos_items_gridview, null);
			viewHolder.videos_icon_iv = (ImageView) convertView
					.findViewById(R.id.videos_icon_iv);
			viewHolder.tx_instruction = (TextView) convertView
					.findViewById(R.id.tx_instruction);
          
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// getListAgent must be set here, since the item is fetched without a check.
		ListItemBeanNew listbean = getListAgent.getItem(position);
		// Types 0, 1 and 2 only log, so a recycled cell keeps the previous video's content.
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
		case 5:
			// A type 5 item must be a VideoListItemBeanNew, or the cast throws.
			VideoListItemBeanNew bean = (VideoListItemBeanNew) listbean;
			// The thumbnail address is the base URL joined directly to the image name.
			ImageLoader.getInstance().displayImage(
					bean.getImageURL()+bean.getImage(),
					viewHolder.videos_icon_iv,
					BitmapUtil.option_normal_video);
			viewHolder.tx_instruction.setText(bean.getName());
			break;
		}
		return convertView;
	}

	private class ViewHolder {
		private ImageView videos_icon_iv;
		private TextView tx_instruction;
	}
}
