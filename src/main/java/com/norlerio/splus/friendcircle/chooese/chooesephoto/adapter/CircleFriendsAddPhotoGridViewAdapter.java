package com.norlerio.splus.friendcircle.chooese.chooesephoto.adapter;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norlerio.app87870.R;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.bean.ImageBean;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.utils.ImageLoadUrlUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Grid of already-chosen local images followed by one extra trailing cell that shows the preview
 * drawable. Cells are recycled through a ViewHolder, and images load via
 * ImageLoadUrlUtils.localImgUrl with the loader from init.
 */
public class CircleFriendsAddPhotoGridViewAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List<ImageBean> list;

	private Point mPoint = new Point(0, 0);//用来封装ImageView的宽和高的对象
	private ImageLoader imageLoader;
	private DisplayImageOptions lsoptions;

	public CircleFriendsAddPhotoGridViewAdapter(Context context, List<ImageBean> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		imageLoader = ImageLoadUrlUtils.init(this.context);
	}

	@Override
	public int getCount() {
		// One cell more than the list. Example: 3 chosen images give 4 cells, and positions 0 to 2
		// load images while position 3 shows the preview drawable.
		return list.size() + 1;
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
		ViewHolder viewHolder;
		String path = null;
		// The path is only read for real images; the trailing cell's position equals list.size(),
		// so its path stays null.
		if (position < list.size()) {
			path = list.get(position).getPath();
		}
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.gridview_circlefriends_bootom_item, null);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.set_hide_blackgridview_image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (position != list.size()) {
			ImageLoadUrlUtils.localImgUrl(imageLoader,path, viewHolder.image,null, context);
		} else {
			viewHolder.image.setImageResource(R.drawable.preview);
		}
		return convertView;
	}
	class ViewHolder {
		ImageView image;
	}
}
