/*
 * Shows a ranked list of games from a GetListFromNetNew agent that the caller hands in through
 * setListAgent; this adapter neither refreshes that agent nor receives its callbacks. The first
 * three agent items and the last one are left out, so row i shows agent item i + 3 with rank i +
 * 4. Each row carries a download button whose label follows the DownloadManager status for the
 * game's resource URI. Tapping it starts a download when logged in, or opens the login screen
 * otherwise.
 */
package com.norlerio.splus.tab.fragment.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.norlerio.support_87app.GetListFromNetNew;
import com.norlerio.support_87app.ListItemBeanNew;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 列表适配器
 */
public class RecommandGameListAdapter extends BaseAdapter {

	private Context mContext;
	private DownloadManager mDownloadManager;
	private GetListFromNetNew getListAgent;

	public RecommandGameListAdapter(Context context){
		mContext = context;
		// Download status here is looked up by the game's resource URI rather than by its id.
		mDownloadManager = new DownloadManager(context.getContentResolver(), context.getPackageName());
	}

	public void setListAgent(GetListFromNetNew agent){
		// Until an agent is set, getCount returns 0, so the list asks for no rows.
		getListAgent = agent;
	}

	@Override
	public int getCount() {
		if(getListAgent != null){
			// Drops the three leading items and the trailing one; e.g. an agent count of 10 gives
			// 6 rows, showing agent items 3 to 8.
			return getListAgent.getCount() - 1 - 3;
		}
		return 0;
	}


	@Override
	public Object getItem(int i) {
		return getListAgent.getItem(i);
	}

	@Override
	public long getItemId(int i) {
		return getListAgent.getItemId(i);
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {

		// 前3项不在本列表中显示
		ListItemBeanNew ret = getListAgent.getItem(i + 3);
		ViewHolder viewHolder;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			// All rows share one layout, so any recycled convertView carries a full holder.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_recommand_game, null);
			viewHolder.iv_gameicon = (ImageView) convertView.findViewById(R.id.iv_gameicon);
			viewHolder.tv_rank = (TextView) convertView.findViewById(R.id.tv_rank);
			viewHolder.tx_game_name = (TextView) convertView.findViewById(R.id.tx_game_name);
			viewHolder.tx_game_category = (TextView) convertView.findViewById(R.id.tx_game_category);
			viewHolder.tx_game_size = (TextView) convertView.findViewById(R.id.tx_game_size);
			viewHolder.load_game_btn = (TextView) convertView.findViewById(R.id.load_game_btn);
			viewHolder.hot_ratingbar = (RatingBar) convertView.findViewById(R.id.hot_ratingbar);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		switch (ret.Type()) {
		case 3:
			final GameListItemBeanNew bean = (GameListItemBeanNew) ret;
			ImageLoader.getInstance().displayImage(bean.getImageURL()+bean.getImage(), viewHolder.iv_gameicon, BitmapUtil.option_circle);

			// The rank counts from 1 and includes the three skipped items: row 0 shows 4, row 5
			// shows 9.
			viewHolder.tv_rank.setText(""+(i + 1 + 3));
			viewHolder.tx_game_name.setText(bean.getName());
			// The star value must parse as a decimal integer, e.g. "3" gives three stars; other
			// text makes getView throw.
			viewHolder.hot_ratingbar.setRating(Integer.parseInt(bean.getStar()));
			viewHolder.tx_game_category.setText(bean.getGameType());
			viewHolder.tx_game_size.setText(bean.getGameSize());
			// Set again on each call so a recycled button acts on this row's bean, not the one it
			// showed before.
			viewHolder.load_game_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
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

						// Redrawing makes getView query the status again, so the button label
						// follows the started download.
						RecommandGameListAdapter.this.notifyDataSetChanged();
					}else{
						Intent intent = new Intent();
						intent.setClass(mContext, NewLoginOrRegisterDefaultActivity.class);
						mContext.startActivity(intent);
					}
				}
			});


			int status = mDownloadManager.queryFileByUri(bean.getGameResource());
			// Status 0 or 16 shows "下载", 8 shows "已下载", and any other value shows "下载中".
			switch (status) {
			case 0:
			case 16:
				viewHolder.load_game_btn.setText("下载");
				Drawable icon = mContext.getResources().getDrawable(R.drawable.btn_download_ic_download);
				// setCompoundDrawables needs explicit bounds, so each icon is sized to its minimum
				// width and height first.
				icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
				viewHolder.load_game_btn.setCompoundDrawables(null, icon, null, null);
				break;
			case 8:
				viewHolder.load_game_btn.setText("已下载");
				Drawable icon2 = mContext.getResources().getDrawable(R.drawable.bg_game_download_start);
				icon2.setBounds(0, 0, icon2.getMinimumWidth(), icon2.getMinimumHeight());
				viewHolder.load_game_btn.setCompoundDrawables(null, icon2, null, null);
				break;
			default :
				viewHolder.load_game_btn.setText("下载中");
				Drawable icon3 = mContext.getResources().getDrawable(R.drawable.btn_download_ic_download);
				icon3.setBounds(0, 0, icon3.getMinimumWidth(), icon3.getMinimumHeight());
				viewHolder.load_game_btn.setCompoundDrawables(null, icon3, null, null);
				break;
			}
			break;
		default:
			break;
		}
		return convertView;
	}
	
	private class ViewHolder {

		ImageView iv_gameicon;
		TextView tx_game_name;
		RatingBar hot_ratingbar;
		TextView tx_game_size;
		TextView tx_game_category;
		TextView tv_rank;
		TextView load_game_btn;
	}

}
