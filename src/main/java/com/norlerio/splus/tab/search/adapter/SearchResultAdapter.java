/*
 * Feeds game search results from a GetListFromNetNew agent into rows that show an icon, name,
 * category, size, star rating and a download button. setListAgent supplies the data. Until it is
 * called, getCount reports zero, so no row is requested. getView binds only items of type 3, and
 * on every bind it labels the button from the download status of the game's resource URI. Clicking
 * the button either starts a download through the tab host and redraws the list, or opens the
 * login screen for a user who is not logged in.
 */
package com.norlerio.splus.tab.search.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseApplication;
import com.norlerio.splus.Utils.BitmapUtil;
import com.norlerio.splus.aa.loginorregister.NewLoginOrRegisterDefaultActivity;
import com.norlerio.splus.downloads.DownloadManager;
import com.norlerio.splus.listeners.SearchResultListener;
import com.norlerio.splus.tab.TabHostActivity;
import com.norlerio.support_87app.GameListItemBeanNew;
import com.norlerio.support_87app.GetListFromNetNew;
import com.norlerio.support_87app.ListItemBeanNew;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SearchResultAdapter extends BaseAdapter {
	/**
	 * Row source, null until setListAgent runs; getItem, getItemId and getView all assume it is
	 * set.
	 */
	private GetListFromNetNew getListAgent;
	private Context mContext;
	/**
	 * Built once from the context's content resolver and package name; getView asks it for each
	 * game's download status.
	 */
	private DownloadManager mDownloadManager;
	/**
	 * Receives the row count each time getCount runs.
	 */
	private SearchResultListener mListener;

	public SearchResultAdapter(Context context, SearchResultListener listener) {
		mContext = context;
		mListener = listener;
		mDownloadManager = new DownloadManager(context.getContentResolver(),
				context.getPackageName());
	}

	/**
	 * Only swaps the source; the list redraws once notifyDataSetChanged is called.
	 */
	public void setListAgent(GetListFromNetNew getList) {
		getListAgent = getList;
	}

	@Override
	public int getCount() {
		int count = 0;
		if (getListAgent != null) {
			// One agent entry is left out of the count: an agent reporting 11 gives 10 rows at
			// positions 0 to 9, so entry 10 is never requested.
			count = getListAgent.getCount() - 1;
			// The list calls getCount often, so the listener gets the same number many times and
			// must handle repeats.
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
		// The child views are looked up once per inflated row and kept in a ViewHolder tag, so
		// recycled rows skip findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_search_result, null);
			viewHolder.iv_image = (ImageView) convertView
					.findViewById(R.id.iv_image);
			viewHolder.tv_game_name = (TextView) convertView
					.findViewById(R.id.tv_game_name);
			viewHolder.tx_game_category = (TextView) convertView
					.findViewById(R.id.tx_game_category);
			viewHolder.size_text = (TextView) convertView
					.findViewById(R.id.size_text);
			viewHolder.hot_ratingbar = (RatingBar) convertView
					.findViewById(R.id.hot_ratingbar);
			viewHolder.tv_status_btn = (TextView) convertView
					.findViewById(R.id.tv_status_btn);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}
	
		
		ListItemBeanNew listbean = getListAgent.getItem(position);
		// Types 0, 1 and 2 only log, so a recycled row keeps whatever the previous item drew into
		// it.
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
		case 3:
			Log.d("yuhaha", "数据success");
			// A type 3 item must be a GameListItemBeanNew, or the cast throws ClassCastException.
			final GameListItemBeanNew bean = (GameListItemBeanNew) listbean;
           
			
			// The image address is the base URL joined directly to the image name, with no
			// separator added.
			ImageLoader.getInstance().displayImage(
					bean.getImageURL()+ bean.getImage(), viewHolder.iv_image,
					BitmapUtil.option_circle);
			
			
			viewHolder.tv_game_name.setText(bean
					.getName());
			// getStar must hold a whole number: "4" gives four stars, and any other text makes
			// parseInt throw.
			viewHolder.hot_ratingbar.setRating(Integer.parseInt(bean.getStar()));
			viewHolder.tx_game_category.setText(bean.getGameType());
			viewHolder.size_text.setText(bean.getGameSize());
			
			// A new listener is attached on every bind, so a recycled button always acts on the
			// bean of the row it now shows.
			viewHolder.tv_status_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Downloading needs a logged-in user; anyone else is sent to the login screen
					// instead.
					if (BaseApplication.alreadyLogin) {
						
						// Describes the game for the download record; discribe is always the
						// literal text "description" and filetype is always "1".
						ContentValues values = new ContentValues();
						values.put("category", bean.getGameType());
						values.put("discribe", "description");
						values.put("display_image", bean.getImageURL()+ bean.getImage());
						values.put("display_name", bean
								.getName());
						values.put("star_level",
								Integer.parseInt(bean.getStar()));
						values.put("filetype",
								"1");

						values.put("gameid", bean.getID()); 
						// The download goes through the TabHostActivity instance held in a static
						// field, so that activity must exist when the button is tapped.
						TabHostActivity.tabHostActivity.startDownload(bean.getGameResource(), values, false);
						
						// Redrawing runs getView again, which requeries the status so the button
						// label can change.
						notifyDataSetChanged();
						
					} else {
						Intent intent = new Intent();
						intent.setClass(mContext, NewLoginOrRegisterDefaultActivity.class);
						mContext.startActivity(intent);
					}
				}
			});
			 
			Log.d("yuhaha", "====="+bean.getGameResource());
			
			// The status is read again on every bind, keyed by the resource URI; nothing is cached
			// between binds.
			int statusTag = mDownloadManager.queryFileByUri(bean
					.getGameResource());
		   
			// Status 8 shows 已下载 with the start drawable, 0 and 16 show 下载, and every other value
			// shows 下载中; the last two cases use the same drawable and differ only in text.
			switch (statusTag) {
			case 8:
				viewHolder.tv_status_btn.setText("已下载");
				Drawable successDrawable = mContext.getResources().getDrawable(
						R.drawable.bg_game_download_start);

				// 这一步必须要做,否则不会显示.
				successDrawable.setBounds(0, 0,
						successDrawable.getMinimumWidth(),
						successDrawable.getMinimumHeight());
				viewHolder.tv_status_btn.setCompoundDrawables(
						null,
						successDrawable, // 上图下文字
						null,
						null);
				
				break;
			case 0:
			case 16:
				viewHolder.tv_status_btn.setText("下载");
				Drawable pendingDrawable = mContext.getResources().getDrawable(R.drawable.btn_download_ic_download);

				// 这一步必须要做,否则不会显示.
				pendingDrawable.setBounds(0, 0, pendingDrawable.getMinimumWidth(),pendingDrawable.getMinimumHeight());
				viewHolder.tv_status_btn.setCompoundDrawables(null,pendingDrawable, // 上图下文字
								null, null);

				break;

			default:
				viewHolder.tv_status_btn.setText("下载中");
				Drawable  runDrawable = mContext.getResources().getDrawable(R.drawable.btn_download_ic_download);

				runDrawable.setBounds(0, 0,runDrawable.getMinimumWidth(), runDrawable.getMinimumHeight());
				viewHolder.tv_status_btn.setCompoundDrawables(null,runDrawable, // 上图下文字
						null, null);
				break;
			}
			
			
			break;
		}
	
		
		
		
		return convertView;
	}

	/**
	 * Holds one row's child views, found once when that row is inflated.
	 */
	private class ViewHolder {
		private ImageView iv_image;
		private TextView tv_game_name, tx_game_category, size_text,
				tv_status_btn;
		private RatingBar hot_ratingbar;
	}

}
