package com.norlerio.splus.friendcircle.chooese.chooesephoto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norlerio.app87870.R;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.bean.ImageBean;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.utils.ImageLoadUrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Grid for the images chosen for a post, capped at 9 cells. While fewer than 9 are chosen, an
 * extra trailing cell shows the add icon. Cells are recycled through a ViewHolder, and real images
 * load through ImageLoadUrlUtils.localImgUrl.
 */
public class CircleFriendsScanImageGridViewAdapter extends BaseAdapter {

	private static final String TAG = "CircleFriendsScanImageGridViewAdapter";
	protected LayoutInflater mInflater;
	private Context context;
	private List<ImageBean> list;

	private ImageLoader imageLoader;

	public CircleFriendsScanImageGridViewAdapter(Context context, List<ImageBean> list) {
		this.list = list;
		this.context = context;
		mInflater = LayoutInflater.from(context);
		imageLoader = ImageLoadUrlUtils.init(this.context);
	}

	@Override
	public int getCount() {

		// Example: 4 images give 5 cells, the last being the add cell; 9 or more give exactly 9
		// with no add cell; a null list gives just the add cell.
		if (list != null) {
			if (list.size() < 9) {
				return list.size() + 1;
			} else {
				return 9;
			}
		} else {
			return 1;
		}

	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		public ImageView mImageView;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.scanimagegrid_child_lastposition, null);
			viewHolder = new ViewHolder();
			viewHolder.mImageView = (ImageView) convertView
					.findViewById(R.id.iv_circlefriends_scanimagegridview_image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (list != null) {
			// Any position past the images is the add cell. This also covers a null list, which
			// getCount reports as one add cell.
			if (position < list.size()) {
				ImageBean imageBean = list.get(position);
				ImageLoadUrlUtils.localImgUrl(imageLoader,imageBean.getPath(), viewHolder.mImageView, null, context);
			} else {
				viewHolder.mImageView.setImageResource(R.drawable.add_icon);
			}
		} else {
			viewHolder.mImageView.setImageResource(R.drawable.add_icon);
		}

		return convertView;
	}

	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged afterwards for the grid
	 * to redraw with the new list.
	 */
	public void setList(List<ImageBean> imagelist) {
		this.list = imagelist;

	}
}
