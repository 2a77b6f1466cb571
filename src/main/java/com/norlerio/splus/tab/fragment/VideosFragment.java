/*
 * Shows a video tab with a banner carousel above two switchable video listings: a list that is
 * built at start-up and a grid that is built on first use. Banner entries come from
 * GetAdvertisingList. On success, initializeTest builds one pager page and one indicator dot per
 * entry; on failure, handler message 55 retries after 30 seconds. The Handler mhandler is shared:
 * it is passed to both adapters, it takes code 22 from the ad-hide listeners, and it runs the page
 * advances that ScrollTask posts every 3 seconds between onStart and onStop.
 * ConstantUtil.isFullVideo records which listing is visible and steers refresh and back-to-top;
 * ConstantUtil.isAdShowing follows rl_ad's visibility.
 */
package com.norlerio.splus.tab.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.Utils.ConstantUtil;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.advertisement.AdvertisementActivity;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.utils.ImageLoadUrlUtils;
import com.norlerio.splus.gifview.GifView;
import com.norlerio.splus.listeners.MyShowTopListener;
import com.norlerio.splus.listeners.OnAdHideListener;
import com.norlerio.splus.tab.fragment.adapter.VideosGridNewAdapter;
import com.norlerio.splus.tab.fragment.adapter.VideosListNewAdapter;
import com.norlerio.splus.view.MyScrollGridView;
import com.norlerio.splus.view.MyScrollListView;
import com.norlerio.support_87app.AdvertisingInfo;
import com.norlerio.support_87app.GetAdvertisingList;
import com.norlerio.support_87app.GetAdvertisingListener;
import com.norlerio.support_87app.VideoListItemBeanNew;
import com.norlerio.support_87app.xfPull2RefreshLinearLayout;
import com.norlerio.support_87app.xfPull2RefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The fragment is its own click listener for the two tab headers and the back-to-top button, its
 * own pull-to-refresh listener, and its own show-top listener for both scrolling views.
 */
public class VideosFragment extends BaseFragment implements View.OnClickListener,
		xfPull2RefreshListener, MyShowTopListener{

	private ViewPager viewPager;// android-support-v4中的滑动组件
	private ImageView[] imageViews;// 指示点集合
	/**
	 * Passed as the category argument to the list adapter; cIdOrder plays the same role for the
	 * grid adapter.
	 */
	public static String cId360 = "1";
	public static String cIdOrder = "2";
	private TextView tv_full, tv_normal, tv_ad_name;
	private ViewGroup viewGroup;
	private ImageView imageView2;
	private ImageView iv_back_to_top;
	private VideosListNewAdapter adapter;
	private VideosGridNewAdapter adapterGrid;
	private LinearLayout view360;
	private LinearLayout order;
	private TextView lineroneTextView;
	private TextView linertwoTextView;
	private MyScrollListView videosListView;
	private MyScrollGridView videosGridView;
	private RelativeLayout rl_ad;
	/**
	 * One pull-to-refresh layout is shared by the list, the grid and both adapters, so a pull
	 * gesture on either listing reaches onRefreshData.
	 */
	private xfPull2RefreshLinearLayout _pullLayout = null;
	private GifView gv_loading_video;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Element 2 of the stack trace is the caller of this method, because element 0 is
		// getStackTrace itself and element 1 is onCreateView.
		Log.i(tag, "============onCreateView------------------\n" +Thread.currentThread().getStackTrace()[2].toString());
		View view = inflater.inflate(R.layout.aa_aafragment_videos, null);
		viewPager = (ViewPager) view
				.findViewById(R.id.recommend_pager_viewpagers);
		viewGroup = (ViewGroup) view.findViewById(R.id.dotGroup);
		view360 = (LinearLayout) view.findViewById(R.id.tx_360view);
		order = (LinearLayout) view.findViewById(R.id.tx_odview);
		lineroneTextView = (TextView) view
				.findViewById(R.id.tx_bg_linear_one);
		linertwoTextView = (TextView) view
				.findViewById(R.id.tx_bg_linear_two);
		tv_ad_name = (TextView) view.findViewById(R.id.tv_ad_name);
		view360.setOnClickListener(this);
		order.setOnClickListener(this);
		videosListView = (MyScrollListView) view
				.findViewById(R.id.videos_listview);
		videosGridView = (MyScrollGridView) view
				.findViewById(R.id.videos_gridview);
		rl_ad = (RelativeLayout) view.findViewById(R.id.rl_ad);
		tv_full = (TextView) view.findViewById(R.id.tv_full);
		tv_normal = (TextView) view.findViewById(R.id.tv_normal);
		iv_back_to_top = (ImageView) view.findViewById(R.id.iv_back_to_top);
		iv_back_to_top.setOnClickListener(this);

		// 下拉刷新
		_pullLayout = (xfPull2RefreshLinearLayout) view.findViewById(R.id.ll_pull_to_refresh);
		LinearLayout pullHeader = (LinearLayout) view.findViewById(R.id.pull_to_refresh_header);
		// Registering this fragment as the listener routes pull events to onRefreshData and
		// onStateChange.
		_pullLayout.addPullHeader(pullHeader, this);
		_pullLayout.onShow();

		videosListView.setPull2RefreshLinearLayout(_pullLayout);
		videosGridView.setPull2RefreshLinearLayout(_pullLayout);

		TranslateAnimation animHide = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1f);
		animHide.setDuration(500);
		animHide.setFillAfter(true);
		TranslateAnimation animShow = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		animShow.setDuration(500);
		animShow.setFillAfter(true);

		// Both views report to onMyTop, which uses flags 11 and 12 to toggle the back-to-top
		// button.
		videosListView.setOnMyShowTopListener(this);
		videosGridView.setOnMyShowTopListener(this);

		// Code 10 hides the ad strip by sending handler code 22, so the change runs on a later
		// pass of the main loop. Code 11 shows the strip at once, but only from GONE, so an
		// INVISIBLE strip stays as it is. Other codes are ignored.
		videosListView.setOnAdHideListener(new OnAdHideListener() {
			@Override
			public void onAdHideShow(int selectedItem) {
				switch (selectedItem) {
					case 10:
						mhandler.sendEmptyMessageDelayed(22, 0);
						break;
					case 11:
						if (rl_ad.getVisibility() == View.GONE) {
							rl_ad.setVisibility(View.VISIBLE);
							ConstantUtil.isAdShowing = true;
						}
						break;
				}
			}
		});

		// Same mapping as the list listener, so the ad strip behaves the same in either listing.
		videosGridView.setOnAdHideListener(new OnAdHideListener() {
			@Override
			public void onAdHideShow(int selectedItem) {
				switch (selectedItem) {
					case 10:
						mhandler.sendEmptyMessageDelayed(22, 0);
						break;
					case 11:
						if (rl_ad.getVisibility() == View.GONE) {
							rl_ad.setVisibility(View.VISIBLE);
							ConstantUtil.isAdShowing = true;
						}
						break;
				}
			}
		});

		// The instanceof check lets rows that are not video items be tapped without opening
		// anything.
		videosListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object s = adapter.getItem(position);
				if (s instanceof VideoListItemBeanNew) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), AdvertisementActivity.class);
					intent.putExtra("advertisementUrl", ((VideoListItemBeanNew) adapter.getItem(position)).getUrl());
					intent.putExtra("shareUrl", ((VideoListItemBeanNew) adapter.getItem(position)).getShareUrl());
					intent.putExtra("shareTile", ((VideoListItemBeanNew) adapter.getItem(position)).getName());
					String shareImgUrl = ((VideoListItemBeanNew) adapter.getItem(position)).getImageURL();
					String shareImg = ((VideoListItemBeanNew) adapter.getItem(position)).getImage();
					intent.putExtra("sharePic", (shareImgUrl == null || shareImgUrl.equals("")) ? shareImg : (shareImg == null || shareImg.equals("") ? shareImgUrl : shareImgUrl + shareImg));
					startActivity(intent);
				}
			}
		});

		// Puts the same extras as the list handler into the intent, reading them from the grid
		// adapter.
		videosGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), AdvertisementActivity.class);
				intent.putExtra("advertisementUrl", ((VideoListItemBeanNew) adapterGrid.getItem(position)).getUrl());
				intent.putExtra("shareUrl", ((VideoListItemBeanNew) adapterGrid.getItem(position)).getShareUrl());
				intent.putExtra("shareTile", ((VideoListItemBeanNew) adapterGrid.getItem(position)).getName());
				String shareImgUrl = ((VideoListItemBeanNew) adapterGrid.getItem(position)).getImageURL();
				String shareImg = ((VideoListItemBeanNew) adapterGrid.getItem(position)).getImage();
				intent.putExtra("sharePic", (shareImgUrl == null || shareImgUrl.equals("")) ? shareImg : (shareImg == null || shareImg.equals("") ? shareImgUrl : shareImgUrl + shareImg));
				startActivity(intent);
			}
		});

		// The dots and the caption are indexed like the pages, which holds because initializeTest
		// rebuilds imageViews, infos and the pages together. Storing currentItem lets the
		// auto-scroll continue from a page the user swiped to.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				currentItem = arg0;
				// Every dot is reset first, so exactly one dot ends up selected, whichever page
				// was selected before.
				for (int i = 0; i < imageViews.length; i++) {
					imageViews[i]
							.setBackgroundResource(R.drawable.pic_news_banner_un);
					if (arg0 == i) {
						imageViews[arg0]
								.setBackgroundResource(R.drawable.pic_news_banner_sel);
						tv_ad_name.setText(infos.get(i).get_name());
					}
				}
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		gv_loading_video = (GifView) view.findViewById(R.id.gv_loading);
		// The loading animation is drawn at 30 dp square, converted to pixels for the current
		// screen.
		gv_loading_video.setShowDimension(UIUtils.dip2px(30), UIUtils.dip2px(30));
		gv_loading_video.setGifImage(R.drawable.pic_loading);
		return view;
	}


	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Log.i(tag, this + "============onActivityCreated------------------" +   getActivity()    +  "\n"+Thread.currentThread().getStackTrace()[2].toString());

		// Data loading waits until here because the adapters and image views need getActivity().
		initData();
	}



	/**
	 * Starts the asynchronous banner fetch, then attaches the list adapter with category cId360.
	 * The grid adapter is not created here; it is built on the first tap of tx_odview.
	 */
	private void initData() {

		getBannerData();

		adapter = new VideosListNewAdapter(getActivity(), mhandler,
				cId360, _pullLayout);
		videosListView.setAdapter(adapter);
		videosListView.getAdapter();
	}

	/**
	 * Each call starts a new fetch. The success callback replaces the contents of infos and
	 * rebuilds the carousel; the failure callback schedules another call through handler code 55.
	 */
	private void getBannerData() {
		GetAdvertisingList galist = new GetAdvertisingList();
		galist.GetAdvertsising(GetAdvertisingList.EnumCategory.video, new GetAdvertisingListener() {

			@Override
			public void onGetAdvertisingSuccess(AdvertisingInfo[] adlist) {
				isGetBannerData =  true;
				infos.clear();
				// Copies the array into the shared list, which onPageSelected and initializeTest
				// read by index.
				for(int i=0;i<adlist.length;i++){
					infos.add(adlist[i]);
				}
				initializeTest();
			}

			@Override
			public void onGetAdvertisingFail(int code) {
				// The retry goes through the handler, so onDestroyView can cancel it by removing
				// message 55, and the handler skips it if the view is already gone.
				UIUtils.showToastSafe("下载图片失败...");
				isGetBannerData =  false;
				if(!isGetBannerData){
					// 30秒后重新获取广告
					Message msg = Message.obtain();
					msg.what = 55;
					mhandler.sendEmptyMessageDelayed(msg.what, 30000);
				}
			}

		});
	}

	private void initializeTest() {
		if (getActivity() == null) return; // a late reply after the screen went
		// Clearing the dot container first keeps a repeated fetch from adding a second row of
		// dots.
		viewGroup.removeAllViews();
		// 将点点加入到ViewGroup中
		imageViews = new ImageView[infos.size()];

		// The list is replaced, not cleared. ScrollTask reads listViews on the main thread and
		// skips its turn while the list is null or empty.
		listViews = new ArrayList<View>();
		for (int i = 0; i < infos.size(); i++) {
			// Each banner page gets its own ImageView; the field only keeps the last one created.
			imageView2 = new ImageView(getActivity());
			imageView2.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
			listViews.add(imageView2);
			ImageLoadUrlUtils
					.setImageViewUrl(
							ImageLoadUrlUtils.init(getActivity()),
							infos.get(i).getImgURL(),
							imageView2, null, getActivity());
			ImageView imageView = new ImageView(getActivity());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// A 10 dp right margin spaces the dots apart.
			lp.setMargins(0, 0, UIUtils.dip2px(10), 0);
			lp.gravity = Gravity.CENTER_VERTICAL;
			// 设置imageView大小
			imageView.setLayoutParams(lp);
			// 将图片装入ImageView数组
			imageViews[i] = imageView;
			// 设置选中的page的背景
			imageViews[i].setBackgroundResource(R.drawable.pic_news_banner_un);
			if (i == 0) {// 默认选中第一张图片
				imageViews[i]
						.setBackgroundResource(R.drawable.pic_news_banner_sel);
			}
			viewGroup.addView(imageViews[i]);
		}
		// A new adapter is set on every rebuild, so the pager's page count matches the newly built
		// list.
		viewPager.setAdapter(new ViewPagerAdapter(listViews));
		if(listViews.size()>0){
			for(int i = 0;i<listViews.size();i++){
				// The URL is copied into a final local on each pass, so each page opens its own
				// ad. The Umeng event counts every banner tap before the ad screen opens.
				final String adurl = infos.get(i).getAdURL();
			listViews.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.d("yu", "===============统计banner点击了");
					// 广告统计
					MobclickAgent.onEvent(getActivity(), "banner_click_id");
					Intent intent = new Intent();
					intent.setClass(getActivity(), AdvertisementActivity.class);
					intent.putExtra(
							"advertisementUrl",
							adurl);
					startActivity(intent);
				}
			});
			}
		}
	}

	@Override
	public void onMyTop(int flag) {
		switch (flag) {
			case 11:
				iv_back_to_top.setVisibility(View.VISIBLE);
				break;
			case 12:
				iv_back_to_top.setVisibility(View.INVISIBLE);
				break;
		}
	}

	// ViewPagerAdapter
	public class ViewPagerAdapter extends PagerAdapter {
		private List<View> list = new ArrayList<View>();

		public ViewPagerAdapter(List<View> list) {
			this.list = listViews;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			((ViewPager) container).addView(list.get(position));
			return list.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(list.get(position));
		}
	}

	/**
	 * Replaced as a whole by initializeTest. It is read on the main thread by ScrollTask and by
	 * the pager adapter.
	 */
	private List<View> listViews; // 图片集合
	/**
	 * Written by onPageSelected and by ScrollTask, and read by the handler's default branch, all
	 * on the main thread.
	 */
	private int currentItem = 0; // 当前图片的索引号
	/**
	 * A new executor is created in each onStart and shut down in onStop, because a shut-down
	 * executor does not accept new tasks.
	 */
	private ScheduledExecutorService scheduledExecutorService;
	private List<AdvertisingInfo> infos = new ArrayList<AdvertisingInfo>();
	private LinearLayout.LayoutParams params;

	@Override
	public void onStart() {
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// 当Activity显示出来后，每三秒钟切换一次图片显示
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 3, TimeUnit.SECONDS);
		super.onStart();
	}

	// 交换图片
	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message codes: 22 hides the ad strip, 33 shows it, and 55 refetches the banners while
			// the view exists. Any other code shows page currentItem.
			if (msg.what == 22) {
				rl_ad.setVisibility(View.GONE);
				ConstantUtil.isAdShowing = false;
			} else if (msg.what == 33) {
				rl_ad.setVisibility(View.VISIBLE);
				ConstantUtil.isAdShowing = true;
			}else if(msg.what == 55){
				// A retry that arrives after the view is destroyed returns without touching any
				// widget or starting another fetch.
				if (getView() == null) return;
				isGetBannerData = true;
				getBannerData();
			}
			else {
				viewPager.setCurrentItem(currentItem);// 切换当前显示的图片
			}
		}
	};

	/**
	 * Set true on a successful fetch and when a retry starts, and false on failure; only the
	 * failure callback reads it.
	 */
	private boolean isGetBannerData = false;

	private class ScrollTask implements Runnable {
		/**
		 * Runs on the executor thread and only posts work to the main thread, so the pager and the
		 * index are never touched from the executor thread.
		 */
		public void run() {
			synchronized (viewPager) {
				// The page change is posted to the main thread, because this task runs on the
				// executor's thread and the index and banner list are only used there.
				mhandler.post(new Runnable() { // 通过Handler切换图片
					public void run() {
						// 广告尚未加载时跳过，避免任务因异常被取消
						if (listViews == null || listViews.size() == 0) {
							return;
						}
						// The index wraps so the banner loops. For example, with 4 banners, 3
						// becomes 0.
						currentItem = (currentItem + 1) % listViews.size();
						viewPager.setCurrentItem(currentItem);
					}
				});
			}
		}
	}

	@Override
	public void onStop() {
		// Stops further scheduled runs. A page advance that was already posted to the handler can
		// still run afterwards.
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.iv_back_to_top:
			// Scrolls whichever listing is visible, as chosen by ConstantUtil.isFullVideo inside
			// setListViewPos.
			setListViewPos(0);
			ConstantUtil.mSlideState = 1;
			break;
		case R.id.tx_360view:
			// Both tab labels are reset before the chosen one is colored, so only one label is
			// highlighted.
			initTextColor();
			tv_full.setTextColor(getActivity().getResources().getColor(
					R.color.new_game_text_blue));
			// The flag is set before the refresh, so later pull and back-to-top actions act on the
			// list.
			ConstantUtil.isFullVideo = true;
			lineroneTextView.setVisibility(View.VISIBLE);
			linertwoTextView.setVisibility(View.INVISIBLE);
			videosListView.setVisibility(View.VISIBLE);
			videosGridView.setVisibility(View.GONE);
			adapter.RefreshList();
			break;
		case R.id.tx_odview:
			ConstantUtil.isFullVideo = false;
			initTextColor();
			tv_normal.setTextColor(getActivity().getResources().getColor(
					R.color.new_game_text_blue));
			lineroneTextView.setVisibility(View.INVISIBLE);
			linertwoTextView.setVisibility(View.VISIBLE);
			videosListView.setVisibility(View.GONE);
			videosGridView.setVisibility(View.VISIBLE);

			// The grid adapter is built on the first visit; later visits refresh the existing one
			// instead of replacing it.
			if (adapterGrid == null) {
				adapterGrid = new VideosGridNewAdapter(getActivity(), mhandler, cIdOrder, _pullLayout);
				videosGridView.setAdapter(adapterGrid);
			} else {
				adapterGrid.RefreshList();
			}
			break;
		default:
			break;
		}
	}
	
	private void initTextColor() {
		tv_full.setTextColor(getActivity().getResources().getColor(R.color.game_text_color));
		tv_normal.setTextColor(getActivity().getResources().getColor(R.color.game_text_color));
	}

	/**
	 * In full-video mode the list scrolls smoothly on API 8 and later, and jumps with setSelection
	 * on older versions. The grid always scrolls to item 0, placed 10 pixels below its top,
	 * whatever pos is; the only caller passes 0.
	 */
	private void setListViewPos(int pos) {
		if (ConstantUtil.isFullVideo) {
			if (Build.VERSION.SDK_INT >= 8) {
				videosListView.smoothScrollToPosition(pos);
			} else {
				videosListView.setSelection(pos);
			}
		} else {
			videosGridView.smoothScrollToPositionFromTop(0, 10);
		}
	}

	@Override
	public void onRefreshData() {
		Log.v("listviewtest", "@@@@@@@@@@$$$$$$$$$$$$$$$ RRRRRReFFFFFresh");
		// The list adapter exists from initData on, so it is the fallback. For example, with
		// isFullVideo false but the grid never opened, a pull refreshes the list.
		if (ConstantUtil.isFullVideo || adapterGrid == null) {
			adapter.RefreshList();
		} else {
			adapterGrid.RefreshList();
		}
	}

	@Override
	public void onStateChange(int state) {
		Log.v("listviewtest", "@@@@@@@@@@$$$$$$$$$$$$$$$ state " + state);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {

		// The pull layout is told to show again each time the fragment is un-hidden.
		if (!hidden) {
			_pullLayout.onShow();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The null check is needed because this hint can be delivered before onCreateView has
		// found the pull layout.
		if (isVisibleToUser && _pullLayout != null) {
			_pullLayout.onShow();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The Umeng page timing starts here and is closed by the matching onPageEnd in onPause.
		MobclickAgent.onPageStart("VideosFragment");
	 
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("VideosFragment");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.i(tag, "============onSaveInstanceState------------------" + this + "\n" +Thread.currentThread().getStackTrace()[2].toString());
	}

	@Override
	public void onDestroyView() {
		// Drops a pending banner retry so it cannot fire after the view is gone; other pending
		// codes such as 22 and 33 are left in the queue.
		mhandler.removeMessages(55);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i(tag, "============--onDestroy------------------" + this + "\n" +Thread.currentThread().getStackTrace()[2].toString());
	}
}
