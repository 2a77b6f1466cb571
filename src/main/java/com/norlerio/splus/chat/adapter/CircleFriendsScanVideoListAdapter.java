/*
 * Backs a list of local video folders with one row per bean. Each row shows the folder's cover,
 * its name and its video count. getView reuses rows through the holder tag, reads the bean at the
 * position and hands the cover path to the shared image loader, falling back to a placeholder when
 * there is no cover.
 */
package com.norlerio.splus.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.chat.bean.CircleFriendsScanImageImageBean;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.utils.ImageLoadUrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 本地视频文件夹列表：封面、文件夹名、视频个数
 */
public class CircleFriendsScanVideoListAdapter extends BaseAdapter {

	private Context context;
	private List<CircleFriendsScanImageImageBean> list;
	private ListView mListView;
	private LayoutInflater mInflater;
	private ImageLoader imageLoader;

	public CircleFriendsScanVideoListAdapter(Context context, List<CircleFriendsScanImageImageBean> list,
			ListView listView) {
		this.context = context;
		this.list = list;
		this.mListView = listView;
		this.mInflater = LayoutInflater.from(context);
		// The loader is obtained once per adapter and reused for every row's cover.
		this.imageLoader = ImageLoadUrlUtils.init(context);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.scan_video_list_item, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.iv_scanvideo_folder_image);
			holder.name = (TextView) convertView.findViewById(R.id.tv_scanvideo_folder_name);
			holder.count = (TextView) convertView.findViewById(R.id.tv_scanvideo_folder_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CircleFriendsScanImageImageBean bean = list.get(position);
		// A null folder name is replaced with an empty string before binding.
		holder.name.setText(bean.getFolderName() == null ? "" : bean.getFolderName());
		// The count is an int, so a bean whose count was never set shows 0; for example, 12
		// becomes "12个视频".
		holder.count.setText(bean.getImageCounts() + "个视频");
		// Without a cover path the placeholder is set explicitly, because a recycled row would
		// otherwise keep the previous folder's cover.
		if (bean.getTopImagePath() != null) {
			ImageLoadUrlUtils.localImgUrl(imageLoader, bean.getTopImagePath(), holder.image, null, context);
		} else {
			holder.image.setImageResource(R.drawable.ic_empty);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView image;
		TextView name;
		TextView count;
	}
}
