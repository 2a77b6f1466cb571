/*
 * Backs a selectable photo grid in which each cell shows an image loaded by path, a checkbox
 * restored from the bean's isChoice flag, and a text holding its position. Clicking a checkbox
 * reads that position text back to find the bean, updates isChoice and the shared checkImageList,
 * and sends message 101 to the handler. Selection is capped at 8 minus count, with count passed in
 * by the caller. Past the cap a new tick is undone and a toast is shown, while unticking still
 * works.
 */
package com.norlerio.splus.myselfinformation.adapter;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norlerio.app87870.R;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.adapter.CircleFriendsAddPhotoGridViewAdapter;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.bean.ImageBean;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.utils.ImageLoadUrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ModifyPhotosNextAdapter extends BaseAdapter {
	private Context context;
	public List<ImageBean> list;
	private GridView mGridView;
	private ImageLoader imageLoader;

	/**
	 * Shared with the caller: this adapter adds and removes beans in place, and its size drives
	 * the cap.
	 */
	private List<ImageBean> checkImageList;
	private Handler handler;
	private CircleFriendsAddPhotoGridViewAdapter addImageAdapter;
	protected LayoutInflater mInflater;

	/**
	 * Subtracted from 8 to give how many pictures may be ticked here.
	 */
	private int count;
	/**
	 * Set from the clicked cell's position text and used only inside the click listener.
	 */
	int currentPosition;
	private Point mPoint = new Point(0, 0);

	public ModifyPhotosNextAdapter(Context context, List<ImageBean> list, GridView mGridView, List<ImageBean> checkImageList, Handler handler, int count) {
		this.context = context;
		this.list = list;
		this.mGridView = mGridView;
		this.checkImageList = checkImageList;
		this.handler = handler;
		mInflater = LayoutInflater.from(context);
		imageLoader = ImageLoadUrlUtils.init(context);
		this.count = count;
	}

	@Override
	public int getCount() {
		return list.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.scanimage_grid_child_item, null);
			viewHolder = new ViewHolder();
			viewHolder.mImageView = (ImageView) convertView.findViewById(R.id.iv_circlefriends_scanimagechildadapter_image);
			viewHolder.mCheckBox = (CheckBox) convertView.findViewById(R.id.cb_circlefriends_scanimagechildadapter_checkbox);
			viewHolder.mPosition = (TextView) convertView.findViewById(R.id.tv_circlefriends_scanimagechildadapter_position);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final ImageBean imageBean = list.get(position);

		// Writing the position into the cell lets the click listener read back which bean this
		// possibly recycled view now shows.
		viewHolder.mPosition.setText("" + position);
		imageBean.setPosition(position);
		// The checkbox is restored from isChoice on every bind, because the view may be recycled.
		viewHolder.mCheckBox.setChecked(imageBean.isChoice());

		if (position == 0) {
			System.out.println("--path--" + imageBean.getPath());
		}

		viewHolder.mCheckBox.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				CheckBox cb = ((CheckBox) v);
				// 判断是否还可以选 总数为8
				if (checkImageList.size() < 8 - count) {
					View view = (View) cb.getParent();
					TextView tview = (TextView) view.findViewById(R.id.tv_circlefriends_scanimagechildadapter_position);
					// Reads the position written at bind time; parseInt expects the plain digits
					// set there.
					String string = (String) tview.getText();
					currentPosition = Integer.parseInt(string);
					ImageBean images = list.get(currentPosition);

					// The CheckBox has already toggled itself before onClick runs, so isChecked is
					// the new state.
					if (cb.isChecked()) {
						cb.setChecked(true);
						images.setChoice(true);
						if (checkImageList != null) {
							checkImageList.add(images);
						}
					} else {
						cb.setChecked(false);
						images.setChoice(false);
						checkImageList.remove(images);
					}
					handler.sendEmptyMessage(101);
				} else {

					View view = (View) cb.getParent();
					TextView tview = (TextView) view.findViewById(R.id.tv_circlefriends_scanimagechildadapter_position);
					String string = (String) tview.getText();
					currentPosition = Integer.parseInt(string);
					ImageBean images = list.get(currentPosition);

					if (!cb.isChecked()) {
						cb.setChecked(false);
						images.setChoice(false);
						checkImageList.remove(images);
						handler.sendEmptyMessage(101);
					} else {
						// Past the cap a new tick is undone here, and the toast states the limit 8
						// minus count.
						cb.setChecked(false);
						Toast.makeText(context, "最多只能选中" + (8 - count) + "张图片", Toast.LENGTH_SHORT).show();
					}
				}

			}
		});
		// Every bind loads by path, whether or not the view was recycled.
		ImageLoadUrlUtils.localImgUrl(imageLoader, imageBean.getPath(), viewHolder.mImageView, null, context);
		return convertView;
	}

	/**
	 * Caches the three child views on the cell's tag so recycled cells skip findViewById.
	 */
	public static class ViewHolder {
		public ImageView mImageView;
		public CheckBox mCheckBox;
		public TextView mPosition;
	}

}
