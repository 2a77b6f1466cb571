/*
 * Shows games from a GetListFromNetNew agent that the constructor configures for the hot, category
 * or recent game service and refreshes right away. Each row shows icon, name, star rating,
 * category and size, plus a download button whose label follows the DownloadManager status looked
 * up by game id. Tapping the button starts a download through TabHostActivity when logged in, or
 * opens the login screen otherwise. The agent reports back through onDataUpdate and onFail, which
 * both end the pull-to-refresh state.
 */
package com.norlerio.splus.tab.fragment.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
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
import com.norlerio.splus.tab.TabHostActivity;
import com.norlerio.support_87app.GameListItemBeanNew;
import com.norlerio.support_87app.GetListFromNetListener;
import com.norlerio.support_87app.GetListFromNetNew;
import com.norlerio.support_87app.ListItemBeanNew;
import com.norlerio.support_87app.xfPull2RefreshLinearLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

/*游戏adapter*/
public class ListGamesNewAdapter extends BaseAdapter implements
GetListFromNetListener {

	private Handler handler;
	private LayoutInflater mInflater;
	/*缓存*/
	private ViewHolder vh;
	private GetListFromNetNew getListAgent;
	private xfPull2RefreshLinearLayout mPullLayout;
	private DownloadManager mDownloadManager;
	private Context mContext;

	public ListGamesNewAdapter(Context context,
			Handler handler, GetListFromNetNew.EnumReqServiceType enumReqServiceType, String cid, boolean isLimitNum,
			xfPull2RefreshLinearLayout pullLayout) {
		this.handler = handler;
		this.mContext = context;
		mPullLayout = pullLayout;

		mInflater = LayoutInflater.from(context);
		// Used in getView to look up each game's download status by its id.
		mDownloadManager = new DownloadManager(context.getContentResolver(),
				context.getPackageName());
		getListAgent = new GetListFromNetNew(this);

		// Only the hot list with isLimitNum calls setMaxItemsLimited(10, 1), only the category
		// list takes cid, and the recent list adds nothing; all of this runs before setReqService
		// and the first Refresh.
		if (enumReqServiceType.equals(GetListFromNetNew.EnumReqServiceType.hot_game_list)) {
			if(isLimitNum){
				getListAgent.setMaxItemsLimited(10, 1);
			}
		}
		else if (enumReqServiceType.equals(GetListFromNetNew.EnumReqServiceType.category_game_list)) {
			getListAgent.setCId(cid);
		}
		else if (enumReqServiceType.equals(GetListFromNetNew.EnumReqServiceType.recent_game_list)) {

		}

		getListAgent.setReqService(enumReqServiceType);
		getListAgent.Refresh();
	}

	public void RefreshList() {
		getListAgent.Refresh();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ListItemBeanNew ret = getListAgent.getItem(position);
		vh = null;
		if (null == convertView) {
			vh = new ViewHolder();

			// Every row uses the same game layout whatever the item type, so a recycled
			// convertView always carries a holder with all game fields set.
			convertView = mInflater.inflate(R.layout.aa_aalistgame_item, null);

			vh.type = 3;

			vh.game_iconImageView = (ImageView) convertView
					.findViewById(R.id.iv_gameicon);
			vh.game_nameTextView = (TextView) convertView
					.findViewById(R.id.tx_game_name);
			vh.ratingBar = (RatingBar) convertView
					.findViewById(R.id.hot_ratingbar);
			vh.game_sizeTextView = (TextView) convertView
					.findViewById(R.id.tx_game_size);
			vh.game_categoryTextView = (TextView) convertView
					.findViewById(R.id.tx_game_category);

			vh.game_load_btn = (TextView) convertView
					.findViewById(R.id.load_game_btn);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		switch (ret.Type()) {
		case 3:
			final GameListItemBeanNew bean = (GameListItemBeanNew) ret;
			ImageLoader.getInstance().displayImage(
					bean.getImageURL() + bean.getImage(), vh.game_iconImageView, BitmapUtil.option_circle);
			vh.game_nameTextView.setText(bean.getName());
			// The star value must be a decimal integer string, e.g. "4" gives four stars; other
			// text makes Integer.parseInt throw out of getView.
			vh.ratingBar.setRating(Integer.parseInt(bean.getStar()));
			vh.game_categoryTextView.setText(bean.getGameType());
			vh.game_sizeTextView.setText(bean.getGameSize());

			// The listener is set again on each call because a recycled button would otherwise
			// still point at the previous game's bean.
			vh.game_load_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					System.out.print("--------------------->>");
					if (BaseApplication.alreadyLogin) {

						ContentValues values = new ContentValues();
						values.put("category", bean.getGameType());
						values.put("discribe", bean.getDescription());
						values.put("display_image", bean.getImageURL() + bean.getImage());
						values.put("display_name",bean.getName());
						values.put("star_level",Integer.parseInt(bean.getStar()));
						values.put("gameid", bean.getID());
						values.put("filetype", "1");

						String uri = bean.getGameResource();
						TabHostActivity.tabHostActivity.startDownload(uri, values, false);

						// Redrawing makes getView query the download status again, so the button
						// label follows the new download.
						ListGamesNewAdapter.this.notifyDataSetChanged();
					}else{
						Intent intent = new Intent();
						intent.setClass(mContext, NewLoginOrRegisterDefaultActivity.class);
						mContext.startActivity(intent);
					}

				}
			});

			// Status 0 or 16 shows "下载", 8 shows "已下载" with its own icon, and any other value
			// shows "下载中".
			int status = mDownloadManager.queryFileByGameId(bean.getID());
			switch (status) {
			case 0:
			case 16://下载
				vh.game_load_btn.setText("下载");
				Drawable icon = mContext.getResources().getDrawable(
						R.drawable.btn_download_ic_download);
				// setCompoundDrawables draws nothing without bounds, so each icon is first sized
				// to its minimum width and height.
				icon.setBounds(0, 0, icon.getMinimumWidth(),
						icon.getMinimumHeight());
				vh.game_load_btn.setCompoundDrawables(null, icon, null, null);
				break;
			case 8://已下载
				vh.game_load_btn.setText("已下载");
				Drawable icon2 = mContext.getResources().getDrawable(
						R.drawable.bg_game_download_start);
				icon2.setBounds(0, 0, icon2.getMinimumWidth(),
						icon2.getMinimumHeight());
				vh.game_load_btn.setCompoundDrawables(null, icon2, null, null);
				break;
			default://下载中
				vh.game_load_btn.setText("下载中");
				Drawable icon3 = mContext.getResources().getDrawable(
						R.drawable.btn_download_ic_download);
				icon3.setBounds(0, 0, icon3.getMinimumWidth(),
						icon3.getMinimumHeight());
				vh.game_load_btn.setCompoundDrawables(null, icon3, null, null);
				break;
			}
			break;
		default:
			break;
		}

		return convertView;
	}

	@Override
	public int getCount() {
		if(getListAgent != null){
			// The agent's last item never becomes a row; e.g. an agent count of 11 gives 10 rows,
			// positions 0 to 9.
			return getListAgent.getCount() - 1;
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

		notifyDataSetChanged();

		// Ends the pull-to-refresh state after the list has been told of the new data; onFail
		// below ends it without redrawing.
		mPullLayout.onRefreshEnd();
	}

	@Override
	public void onFail(int type) {

		mPullLayout.onRefreshEnd();
	}

	public int getItemViewType(int position) {
		// Delegating the view type lets the list recycle rows by the agent's item types.
		return getListAgent.getItemViewType(position);

	}

	public int getViewTypeCount() {

		return getListAgent.getBeanTypeCount();
	}

	class ViewHolder {

		ImageView game_iconImageView;
		TextView game_nameTextView;
		RatingBar ratingBar;
		TextView game_sizeTextView;
		TextView game_categoryTextView;
		TextView game_load_btn;
		TextView check_more_infoTextView;
		int type;
	}

}
