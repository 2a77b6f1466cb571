package com.norlerio.splus.friendcircle.chooese.chooesephoto.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.norlerio.app87870.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageLoadUrlUtils {
	/**
	 * Set only by init; the display methods take their loader as a parameter and never read this
	 * field.
	 */
	private static ImageLoader imageLoader;

	/**
	 * 图片取图片路径的工具类 封装
	 * 
	 * @param imageLoader
	 * @param url
	 * @param imageView
	 * @param listener
	 * @param options
	 */
	public void displayImageMothed(ImageLoader imageLoader, String url, ImageView imageView, ImageLoadingListener listener, DisplayImageOptions options) {
		// With no listener, the passed loader is ignored and the singleton displays the image with
		// the caller's options.
		if (listener != null) {
			imageLoader.displayImage(url, imageView, options, listener);
		} else {
			ImageLoader.getInstance().displayImage(url, imageView, options);
		}

	}

	/**
	 * 图片取图片路径的工具类 封装
	 * 
	 * @param imageLoader
	 * @param url
	 * @param imageView
	 * @param listener
	 * @param context 
	 */
	public static void setImageViewUrl(ImageLoader imageLoader, String url, ImageView imageView, ImageLoadingListener listener, Context context) {
		// A null or empty URL returns at once, leaving the view's current image untouched.
		if (url != null && !url.equals("")) {
			String image_url = "";
		// Offline, the path is built from the disk cache entry for the same URL string, so only
		// images cached earlier can show.
		if (NetWorkUtils.isWifiConnected(context) || NetWorkUtils.isNetworkConnected(context)) {
				image_url = url + "";
			} else {
				// 无网络时取磁盘缓存中的图片
				ImageLoader cacheLoader = imageLoader != null ? imageLoader : ImageLoader.getInstance();
				String ch = cacheLoader.getDiscCache()
						.get(url + "").getPath();
				image_url = "file://" + ch;
			}
			// RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888. EXACTLY scales the image to
			// the view's target size.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.pic_banner_loading)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
			.imageScaleType(ImageScaleType.EXACTLY).build();
			// A null loader falls back to the singleton, and the listener is dropped.
			if (imageLoader == null) {
				ImageLoader.getInstance().displayImage(image_url, imageView, options);
			} else {
				imageLoader.displayImage(image_url, imageView, options, listener);
			}

		}
	}
	/**
	 * 图片取图片路径的工具类 封装
	 * 
	 * @return
	 */
	public static ImageLoader init(Context context) {
		if(imageLoader==null){
			imageLoader = ImageLoader.getInstance();
		}
		// Runs on every call, not just when the field was first filled, each time with the default
		// configuration.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		return imageLoader;
	}

	
	/**
	 * 取本地（或本机已下载）图片路径的工具类 封装
	 * 
	 * @param imageLoader
	 * @param url
	 * @param imageView
	 * @param listener
	 * @param context
	 */
	public static void localImgUrl(ImageLoader imageLoader, String url, ImageView imageView, ImageLoadingListener listener, Context context) {
		String image_url = null;
		if (url != null && !url.equals("")) {
			// An empty or null path leaves image_url null, and that null is still passed on to
			// displayImage.
			image_url = "file://" + url;
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build(); // 设置图片的解码类型
		if (imageLoader == null) {
			ImageLoader.getInstance().displayImage(image_url, imageView, options);
		} else {
			imageLoader.displayImage(image_url, imageView, options, listener);
		}
	}

}
