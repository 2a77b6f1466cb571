/*
 * Backs a full-screen image pager: each page inflates the show_image layout, wraps its ImageView
 * in a PhotoViewAttacher and loads the bean's path either as a local file or as a URL, depending
 * on the constructor flag. Load callbacks do not touch views directly; they post messages to the
 * adapter's Handler, which updates that page's attacher and hides the page's progress overlay. A
 * tap on a photo finishes the host Activity, and a long press opens a three-option list dialog.
 * Pages are keyed by their own root view, so adding and removing views is the adapter's job.
 */
package com.norlerio.splus.friendcircle.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norlerio.app87870.R;
import com.norlerio.splus.Utils.DialogUtils;
import com.norlerio.splus.Utils.LoadingDialog;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.bean.ImageBean;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.utils.ImageLoadUrlUtils;
import com.norlerio.splus.friendcircle.chooese.photoviewb.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
	private Context context;
	private List<ImageBean> imagesList;//图片列表
	private PhotoViewAttacher mAttacher;
	private int longposition = 0;
	private boolean isLocalLoad = false;
	private ImageLoader imageLoader;
	private LoadingDialog loadingDialog;
	protected static final Context Activityty = null;
	public static final int UPDATEPROGRESS = 1;
	private RelativeLayout progressRelativeLayout;

	/**
	 * Created at field initialisation, so it is bound to the Looper of the thread that constructs
	 * the adapter, and queued work runs there. Only code 101 (attacher update) and UPDATEPROGRESS
	 * (hide overlay) do anything; any other code falls to default.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 101:
				// The message object is the attacher of the page whose image just finished
				// loading, set in AnimateFirstDisplayListener.onLoadingComplete.
				PhotoViewAttacher attacher = (PhotoViewAttacher) msg.obj;
				attacher.update();
				break;
			case UPDATEPROGRESS:
				((RelativeLayout) msg.obj).setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	private ImageLoadingListener animateFirstListener;

	/**
	 * The dialog, list and context are kept as given. The loader comes from ImageLoadUrlUtils.init
	 * and is shared by every page this adapter builds.
	 */
	public ImagePagerAdapter(Context context, List<ImageBean> bean, boolean isLocalLoad) {
		this.loadingDialog = new LoadingDialog(context, "");
		this.imagesList = bean;
		this.context = context;
		if(isLocalLoad){
			this.isLocalLoad = isLocalLoad;
		}else {
			this.isLocalLoad = false;
		}
		imageLoader = ImageLoadUrlUtils.init(this.context);
	}
	@Override
	public int getCount() {
		return imagesList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Holds because instantiateItem returns the inflated page view itself as the page key.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View v = (View) object;
		// The key passed in is the page root that instantiateItem added to the container, so
		// removing it undoes that add.
		container.removeView(v);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// longposition, mAttacher and progressRelativeLayout are overwritten on every call.
		// ViewPager builds neighbouring pages ahead of time, so these fields hold the last page
		// built, not necessarily the one on screen.
		longposition = position;
		View view = LayoutInflater.from(context).inflate(R.layout.show_image,
				null);
		RelativeLayout relativeLayout = (RelativeLayout) view
				.findViewById(R.id.show_image_layout);
		ImageView imageView = (ImageView) view
				.findViewById(R.id.show_image_view);

		progressRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_show_image_progressbar);
		// The overlay starts hidden. The load listener hides it again, looked up through the
		// loaded view, once the bitmap arrives.
		progressRelativeLayout.setVisibility(View.GONE);
		mAttacher = new PhotoViewAttacher(imageView);
		mAttacher.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// The three options go to DialogUtils together with this adapter's handler and the
				// codes 158, 159 and 160. Returning false leaves the long click unconsumed.
				DialogUtils dialogUtils = new DialogUtils();
				List<String> list = new ArrayList<String>();
				list.add("转发");
				list.add("保存到手机");
				list.add("收藏");
				dialogUtils.showListDialog(handler, context, list, 158, 159,
						160);
				return false;
			}
		});
		mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
					@Override
					public void onPhotoTap(View view,float x,float y){
						((Activity)context).finish();
					}
				});
		if (imagesList != null) {
			// Each page gets its own listener holding its own attacher, so a late callback updates
			// the page it was loaded for even after more pages have been built.
			animateFirstListener = new AnimateFirstDisplayListener(mAttacher);
			if(isLocalLoad){
				ImageLoadUrlUtils.localImgUrl(imageLoader,imagesList.get(position).getPath(), imageView,animateFirstListener, context);
			}else {
				ImageLoadUrlUtils.setImageViewUrl(imageLoader,imagesList.get(position).getPath(), imageView,animateFirstListener,context);
			}

		}
		container.addView(view);
		return view;
	}

	/**
	 * Only onLoadingComplete adds behaviour; the other callbacks defer to
	 * SimpleImageLoadingListener.
	 */
	private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		private PhotoViewAttacher mAttacher;

		public AnimateFirstDisplayListener(PhotoViewAttacher mAttacher) {
			this.mAttacher = mAttacher;
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			super.onLoadingStarted(imageUri, view);
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
			super.onLoadingFailed(imageUri, view, failReason);
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			super.onLoadingCancelled(imageUri, view);
		}

		@Override
		public void onLoadingComplete(final String imageUri, View view,
				Bitmap loadedImage) {

			// Code 101 carries this page's attacher so the handler calls update on it once the
			// bitmap is set.
			Message message = Message.obtain();
			message.what = 101;
			message.obj = mAttacher;
			handler.sendMessage(message);

			// Looked up from the loaded view's parent so the right page's overlay is hidden, not
			// the one in the field, which holds the last page built.
			progressRelativeLayout = (RelativeLayout) ((View) view.getParent()).findViewById(R.id.rl_show_image_progressbar);
			Message msg = Message.obtain();
			msg.what = UPDATEPROGRESS;
			msg.obj = progressRelativeLayout;
			handler.sendMessage(msg);
		}

	}
}
