/*
 * Shows a pull-to-refresh news list with a banner carousel as its header row. getBannerData
 * fetches ads into infos. On success initializeTest builds one image page and one indicator dot
 * per ad; on failure a message with what 55 goes to mhandler 30 seconds later to fetch again.
 * Between onStart and onStop a single-thread scheduler posts to mhandler every 3 seconds to
 * advance currentItem cyclically, and the pager's page listener keeps the dots and ad name in
 * step. Clicking a banner page or a news row opens AdvertisementActivity with that item's URL.
 */
package com.norlerio.splus.tab.fragment;

import android.app.Activity;
import android.content.Context;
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.advertisement.AdvertisementActivity;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.utils.ImageLoadUrlUtils;
import com.norlerio.splus.gifview.GifView;
import com.norlerio.splus.listeners.MyShowTopListener;
import com.norlerio.splus.tab.fragment.adapter.InformationListNewAdapter;
import com.norlerio.splus.view.MyPull2RefreshListView;
import com.norlerio.support_87app.AdvertisingInfo;
import com.norlerio.support_87app.GetAdvertisingList;
import com.norlerio.support_87app.GetAdvertisingListener;
import com.norlerio.support_87app.NewsListItemBeanNew;
import com.norlerio.support_87app.xfPull2RefreshLinearLayout;
import com.norlerio.support_87app.xfPull2RefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 内容
 */
public class InformationlFragment extends BaseFragment implements AdapterView.OnItemClickListener,
xfPull2RefreshListener ,MyShowTopListener{

	private MyPull2RefreshListView newsListView;
	private xfPull2RefreshLinearLayout _pullLayout = null;
	private InformationListNewAdapter adapter;
	/**
	 * Ad data indexed in step with listViews and imageViews; replaced on each successful fetch.
	 */
	private List<AdvertisingInfo> infos = new ArrayList<AdvertisingInfo>();
	private ViewGroup viewGroup;
	private TextView tv_ad_name;

	/* banner广告 */
	private ViewPager viewPager; // android-support-v4中的滑动组件
	private List<View> listViews; // banner页面列表
	private ImageView imageView2;// banner图片
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Written by the page listener and the scroll task, read by mhandler.
	 */
	private int currentItem = 0; // 当前页面

	private ImageView[] imageViews;
	private ImageView iv_back_to_top;
	private GifView gv_loading;
	
	/**
	 * Set true on a successful fetch and before a retried fetch, false on failure.
	 */
	private boolean isGetBannerData = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.aa_aafragment_information, null);

		newsListView = (MyPull2RefreshListView)view.findViewById(R.id.news_info_listview);
		newsListView.setOnItemClickListener(this);
		newsListView.setOnMyShowTopListener(this);

		final LayoutInflater inflater_banner = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout_banner = inflater_banner.inflate(R.layout.new_banner_header,null);
		// The banner is list row 0, so news rows start at position 1; onItemClick subtracts it.
		newsListView.addHeaderView(layout_banner);
		viewPager = (ViewPager) layout_banner.findViewById(R.id.recommend_pager_viewpagers);
		viewGroup = (ViewGroup) layout_banner.findViewById(R.id.dotGroup);
		tv_ad_name = (TextView) layout_banner.findViewById(R.id.tv_ad_name);
		
		iv_back_to_top = (ImageView) view.findViewById(R.id.iv_back_to_top);
		
		gv_loading = (GifView) view.findViewById(R.id.gv_loading);
		gv_loading.setShowDimension(UIUtils.dip2px(30), UIUtils.dip2px(30));
		gv_loading.setGifImage(R.drawable.pic_loading);
		
		iv_back_to_top.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				setListViewPos(0);
			}
		});
		
		_pullLayout = (xfPull2RefreshLinearLayout)view.findViewById(R.id.ll_pull_to_refresh);
		LinearLayout pullHeader = (LinearLayout) view.findViewById(R.id.pull_to_refresh_header);
		_pullLayout.addPullHeader(pullHeader, this);
		// Called again when the fragment becomes visible, in onHiddenChanged and
		// setUserVisibleHint.
		_pullLayout.onShow();
		newsListView.setPull2RefreshLinearLayout(_pullLayout);

		initData();
	
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int position) {
				currentItem = position;

				// For position 2 of four ads, dots 0, 1 and 3 get the unselected image, dot 2 the
				// selected one, and the label shows the name of infos[2]. imageViews is only set
				// by initializeTest.
				for (int i = 0; i < imageViews.length; i++) {
					imageViews[i].setBackgroundResource(R.drawable.pic_news_banner_un);
					if (position != i)
						continue;
					imageViews[position].setBackgroundResource(R.drawable.pic_news_banner_sel);
					tv_ad_name.setText(infos.get(i).get_name());
				}
			}
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		return view;
	}

	private void initData() {
		getBannerData();

		// The adapter is given mhandler and the pull layout and loads the news rows, while the
		// banner loads separately above.
		adapter = new InformationListNewAdapter(getActivity(), mhandler, _pullLayout);
		newsListView.setAdapter(adapter);
	}

	/**
	 * 获取banner数据
	 */
	private void getBannerData() {
		new GetAdvertisingList().GetAdvertsising(GetAdvertisingList.EnumCategory.news,
				new GetAdvertisingListener() {
					@Override
					public void onGetAdvertisingSuccess(AdvertisingInfo[] adlist) {
						isGetBannerData = true;
						// Clearing first makes a repeat fetch replace the banners instead of
						// appending to them.
						infos.clear();
						for (int i = 0; i < adlist.length; i++) {
							infos.add(adlist[i]);
						}
						initializeTest();
					}

					@Override
					public void onGetAdvertisingFail(int code) {
						UIUtils.showToastSafe("下载图片失败...");
						isGetBannerData = false;
						//banner获取失败时30s以后重新获取banner
						if (!isGetBannerData) {
							Message msg = Message.obtain();
							msg.what = 55;
							// One retry is queued per failure, 30 s later; the handler drops it if
							// the view is gone, and onDestroyView removes any still pending.
							mhandler.sendEmptyMessageDelayed(msg.what, 30*1000);
						}
					}
				});
	}
	
	@Override
	public void onDestroyView() {
		mhandler.removeMessages(55);
		super.onDestroyView();
	}

	/**
	 * 初始化视图 初始化界面，顶上的滚动条
	 */
	private void initializeTest() {
		// The callback may arrive after the fragment detaches; without an activity no views are
		// built and the banners stay as they were.
		Activity a = getActivity();
		if (a == null)return ;
		// Dots from an earlier fetch are removed so a re-fetch does not add a second row of them.
		viewGroup.removeAllViews();
		imageViews = new ImageView[infos.size()];
		listViews = new ArrayList<View>();

		// 将图片装载到listViews中
		for (int i = 0; i < infos.size(); i++) {
			imageView2 = new ImageView(getActivity());
			imageView2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
			listViews.add(imageView2);
			// Each page's image comes from the ad's image URL.
			ImageLoadUrlUtils.setImageViewUrl(ImageLoadUrlUtils.init(getActivity()),infos.get(i).getImgURL(),imageView2,null,getActivity());
			
			ImageView imageView = new ImageView(getActivity());
			LinearLayout.LayoutParams  lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, 0, UIUtils.dip2px(10), 0);
			lp.gravity= Gravity.CENTER_VERTICAL;
			imageView.setLayoutParams(lp);
		
			imageViews[i] = imageView;
			imageViews[i].setBackgroundResource(R.drawable.pic_news_banner_un);
			// Dot 0 starts selected to match the pager's first page.
			if (i == 0) {
				imageViews[i].setBackgroundResource(R.drawable.pic_news_banner_sel);
			}
			viewGroup.addView(imageViews[i]);
		}
		// A new adapter is set on each fetch, over the freshly built page list.
		viewPager.setAdapter(new ViewPagerAdapter(listViews));
	
		if(listViews.size()>0){
			for(int i=0;i<listViews.size();i++){
				// Copied into a final local per iteration so each page's click opens its own ad's
				// URL.
				final String adurl=infos.get(i).getAdURL();
				
				listViews.get(i).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Log.d("yu", "===============统计banner点击了");
						
						//友盟banner点击
						MobclickAgent.onEvent(getActivity(), "banner_click_id");
						
						Intent intent=new Intent();
						intent.setClass(getActivity(), AdvertisementActivity.class);
						intent.putExtra("advertisementUrl", adurl);
						startActivity(intent);	
					}
				
				});
			}
		}else{
			UIUtils.showToastSafe("Banner图片下载失败!");
		}
	}

	/**
	 * 
	 * 填充ViewPager页面的适配器
	 * 
	 */
	public class ViewPagerAdapter extends PagerAdapter {
		private List<View> list;

		public ViewPagerAdapter(List<View> list) {
			this.list = list;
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

	@Override
	public void onStart() {
		// 显示出来后，每三秒钟切换一次图片显示
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// A fresh executor is created on each start, because the one from onStop was shut down;
		// the first tick comes after 1 s, then one every 3 s.
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 3, TimeUnit.SECONDS);
		super.onStart();
	}

	@Override
	public void onStop() {
		// 不可见的时候停止切换
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	/**
	 * 换页切换任务
	 * 
	 */
	private class ScrollTask implements Runnable {
		public void run() {
			synchronized (viewPager) {
				// The page change is posted to the main thread, because this task runs on the
				// executor's thread and the index and banner list are only used there.
				mhandler.post(new Runnable() { // 通过Handler切换图片
					public void run() {
						// banner尚未加载时跳过，避免异常终止定时任务
						if (listViews == null || listViews.isEmpty()) {
							return;
						}
						// With four banners, index 3 wraps to (3 + 1) % 4 = 0.
						currentItem = (currentItem + 1) % listViews.size();
						viewPager.setCurrentItem(currentItem);
					}
				});
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 减去banner头部
		position = position-1;
		// A tap on the banner row gives -1 and is ignored.
		if (position < 0) return;
		// Only NewsListItemBeanNew rows open a page; other row types do nothing.
		if (adapter.getItem(position) instanceof NewsListItemBeanNew) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), AdvertisementActivity.class);
			intent.putExtra("advertisementUrl", ((NewsListItemBeanNew) adapter.getItem(position)).getUrl());
			intent.putExtra("shareUrl", ((NewsListItemBeanNew) adapter.getItem(position)).getShareUrl());
			intent.putExtra("shareTile", ((NewsListItemBeanNew) adapter.getItem(position)).getName());
			String imgUrl=((NewsListItemBeanNew) adapter.getItem(position)).getImageURL();
			String img=((NewsListItemBeanNew) adapter.getItem(position)).getImage();
			// Share picture: if imageURL is null or empty, image is used; else if image is null or
			// empty, imageURL is used; else the two are joined, so base/ and a.png give
			// base/a.png.
			intent.putExtra("sharePic", imgUrl==null||imgUrl.equals("")?img:img==null||img.equals("")?imgUrl:imgUrl+img);
				startActivity(intent);
		}
	}

	//使listview回顶部
	private void setListViewPos(int pos) {
		// smoothScrollToPosition needs API level 8; older systems jump there with setSelection.
		if (Build.VERSION.SDK_INT >= 8) {
			newsListView.smoothScrollToPosition(pos);
		} else {
			newsListView.setSelection(pos);
		}
	}
	
	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// What 628 is ignored and 55 re-fetches the banners while the view exists. Any
			// other what shows the banner at currentItem.
			if (msg.what == 628) {
				// 此消息不做处理
			}else if(msg.what == 55){
				// A retry arriving after the view is gone does nothing.
				if (getView() == null) return;
				isGetBannerData = true;
				getBannerData();
			}else {
				viewPager.setCurrentItem(currentItem);
			}
		}
	};

	@Override
	public void onRefreshData() {
		Log.v("listviewtest", "@@@@@@@@@@$$$$$$$$$$$$$$$ RRRRRReFFFFFresh");
		// Pull-to-refresh callback; the adapter does the list reload.
		adapter.RefreshList();
	}

	@Override
	public void onStateChange(int state) {
		Log.v("listviewtest", "@@@@@@@@@@$$$$$$$$$$$$$$$ state "+state);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden){
			_pullLayout.onShow();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// This hint can arrive before onCreateView, when _pullLayout is still null.
		if(isVisibleToUser&&_pullLayout!=null){
			_pullLayout.onShow();
		}
	}

	@Override
	public void onMyTop(int flag) {
		// Flag 11 shows the back-to-top button and 12 hides it; other values leave it unchanged.
		switch(flag){
		case 11:
			iv_back_to_top.setVisibility(View.VISIBLE);
			break;
		case 12:
			iv_back_to_top.setVisibility(View.INVISIBLE);
			break;
		}
	}

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so Umeng measures the time between resume and pause.
        MobclickAgent.onPageStart("InformationlFragment"); //统计页面
        
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("InformationlFragment"); 
       
    }

    
}
