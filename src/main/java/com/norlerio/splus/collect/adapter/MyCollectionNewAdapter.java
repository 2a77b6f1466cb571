/*
 * Adapts the favorites list that GetListFromNetNew fetches for one user id to a ListView. The
 * count, items, ids and view types all come from that agent. The constructor sets the agent up for
 * the favorites service and fires the first request at once. The agent reports back through
 * onDataUpdate or onFail, and both end the pull animation. Only rows of type 7 are bound, showing
 * a coloured tag and a name.
 */
package com.norlerio.splus.collect.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.support_87app.FavoritesListItemBeanNew;
import com.norlerio.support_87app.GetListFromNetListener;
import com.norlerio.support_87app.GetListFromNetNew;
import com.norlerio.support_87app.ListItemBeanNew;
import com.norlerio.support_87app.xfPull2RefreshLinearLayout;

public class MyCollectionNewAdapter extends BaseAdapter implements
		GetListFromNetListener {

	private LayoutInflater mInflater;
	private Handler mHandler;

	private GetListFromNetNew getListAgent;

	private Context mContext;
	private xfPull2RefreshLinearLayout mPullLayout;

	public MyCollectionNewAdapter(Context _context, Handler _handler,
			String uid,xfPull2RefreshLinearLayout _layout) {
		mContext = _context;
		mHandler = _handler;
		mPullLayout = _layout;
		mInflater = LayoutInflater.from(_context);

		// The adapter registers itself as the agent's listener, so the agent's results arrive in
		// onDataUpdate and onFail below.
		getListAgent = new GetListFromNetNew(this);
		getListAgent.setReqService(GetListFromNetNew.EnumReqServiceType.favorites_list);
		getListAgent.setUId(uid);
		getListAgent.Refresh();
	}
	
	public void RefreshList(){
		 getListAgent.Refresh();
	}

	@Override
	public int getCount() {
		// The list shows one entry fewer than the agent holds. For example, an agent count of 11
		// gives 10 rows, so the last index is never requested.
		return (getListAgent!=null)?getListAgent.getCount() - 1 :0;
	}

	@Override
	public Object getItem(int position) {
		return getListAgent.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return getListAgent.getItemId(position);
	}

	class ViewHolder {
		int type;
		TextView mycollection_iconTextView;
		TextView mycollection_contentTextView;

		TextView check_more_infoTextView;
	}

	@Override
	public int getItemViewType(int position) {
		return getListAgent.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		// ListView requires every value from getItemViewType to be below this count, and both come
		// from the same agent.
		return getListAgent.getBeanTypeCount();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemBeanNew ret = getListAgent.getItem(position);
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = mInflater.inflate(R.layout.mycollection_item,
					null);
			vh.type = 7;
			vh.mycollection_iconTextView = (TextView) convertView
					.findViewById(R.id.tv_tag);
			vh.mycollection_contentTextView = (TextView) convertView
					.findViewById(R.id.tv_name);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// Types 0 to 2 are status entries that only log; their rows keep the views as inflated or
		// recycled. Any type other than 0 to 2 and 7 is left unbound.
		switch (ret.Type()) {
		case 0:
			Log.d("yuhaha", "准备数据");
			break;
		case 1:
			Log.d("yuhaha", "数据finish");
			break;
		case 2:
			Log.d("yuhaha", "数据失败");
			break;
		case 7: // favorites item
			FavoritesListItemBeanNew bean = (FavoritesListItemBeanNew) ret;
			// Each of the four known tags picks its own background colour. Any other tag keeps the
			// colour the recycled row already had, though the text is still replaced.
			if(bean.getTag().equals("评测")){
				vh.mycollection_iconTextView.setBackgroundResource(R.color.collect_color4);
			}else if(bean.getTag().equals("新闻")){
				vh.mycollection_iconTextView.setBackgroundResource(R.color.collect_color1);
			}else if(bean.getTag().equals("游戏")){
				vh.mycollection_iconTextView.setBackgroundResource(R.color.collect_color2);
			}else if(bean.getTag().equals("视频")){
				vh.mycollection_iconTextView.setBackgroundResource(R.color.collect_color3);
			}
	        vh.mycollection_iconTextView
	        .setText(bean.getTag());
	        vh.mycollection_contentTextView
	        .setText(bean.getName());
	        break;
		}

		return convertView;
	}

	@Override
	public void onDataUpdate() {
		// Notifying first lets the list read the new count before the pull header closes. Message
		// 22 then tells the activity to hide its empty view.
		notifyDataSetChanged();
		mPullLayout.onRefreshEnd();
        mHandler.sendEmptyMessage(22);
	}

	@Override
	public void onFail(int reason) {
		// Failure only closes the pull header; no message is posted, so the empty view stays in
		// place until a later load succeeds.
		mPullLayout.onRefreshEnd();
	}

}
