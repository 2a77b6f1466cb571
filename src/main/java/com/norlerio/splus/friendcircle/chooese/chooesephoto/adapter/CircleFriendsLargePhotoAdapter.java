/*
 * Pages through local images full screen, with one zoomable ImageView per page. Each page is built
 * new in instantiateItem, loaded from its item's path through the shared ImageLoader, and removed
 * again in destroyItem.
 */
package com.norlerio.splus.friendcircle.chooese.chooesephoto.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norlerio.splus.friendcircle.chooese.chooesephoto.bean.ImageBean;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.utils.ImageLoadUrlUtils;
import com.norlerio.splus.friendcircle.chooese.photoviewb.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

/**
 * 大图浏览: 每页一张本地图片,可缩放,点击不关闭页面
 */
public class CircleFriendsLargePhotoAdapter extends PagerAdapter {
	private Context context;
	private List<ImageBean> list;
	private ImageLoader imageLoader;

	public CircleFriendsLargePhotoAdapter(Context context, List<ImageBean> list) {
		this.context = context;
		this.list = list;
		imageLoader = ImageLoadUrlUtils.init(context);
	}

	@Override
	public int getCount() {
		// A null list shows as zero pages instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		container.addView(imageView);
		// The attacher is bound before loading starts, so the image can be zoomed as soon as it
		// arrives; update then recomputes the scale for the bitmap's real size.
		final PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);
		ImageLoadUrlUtils.localImgUrl(imageLoader, list.get(position).getPath(), imageView,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						attacher.update();//图片到达后重新计算缩放
					}
				}, context);
		return imageView;
	}

	// 页面数据变化时重建所有页面
	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE for every page makes notifyDataSetChanged drop and recreate each
		// visible page, so the pages match a list that was edited or reordered.
		return POSITION_NONE;
	}
}
