/*
 * Builds the recommended-games tab page. The page holds an auto-rotating ad banner, two headline
 * rows, three recommended games with download buttons, a ranking list whose first three entries
 * also fill a separate top block, and four personalised picks that can be reshuffled. initData
 * runs once from onCreateView and fires five independent network requests; each listener callback
 * fills its own list and views, so the replies may arrive in any order. A single-thread scheduler,
 * started in onStart and shut down in onStop, advances currentItem every three seconds and hands
 * the page change to mhandler, which moves the pager. Pull-to-refresh and the visibility hooks
 * drive _pullLayout, and a pull reloads only the ranking list.
 */
package com.norlerio.splus.tab.fragment.game;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseApplication;
import com.norlerio.splus.Utils.BitmapUtil;
import com.norlerio.splus.Utils.ConstantUtil;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.aa.loginorregister.NewLoginOrRegisterDefaultActivity;
import com.norlerio.splus.advertisement.AdvertisementActivity;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.utils.ImageLoadUrlUtils;
import com.norlerio.splus.gifview.GifView;
import com.norlerio.splus.listeners.onMyCommonListener;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.tab.TabHostActivity;
import com.norlerio.splus.tab.fragment.BaseFragment;
import com.norlerio.splus.tab.fragment.GameFragment;
import com.norlerio.splus.tab.fragment.adapter.RecommandGameListAdapter;
import com.norlerio.support_87app.AdvertisingInfo;
import com.norlerio.support_87app.GameListItemBeanNew;
import com.norlerio.support_87app.GameRecommendInfo;
import com.norlerio.support_87app.GetAdvertisingList;
import com.norlerio.support_87app.GetAdvertisingListener;
import com.norlerio.support_87app.GetGameRecommendList;
import com.norlerio.support_87app.GetGameRecommendListListener;
import com.norlerio.support_87app.GetHeadlineInfo;
import com.norlerio.support_87app.GetHeadlineListener;
import com.norlerio.support_87app.GetListFromNetListener;
import com.norlerio.support_87app.GetListFromNetNew;
import com.norlerio.support_87app.GetPersonMatchGames;
import com.norlerio.support_87app.GetPersonMatchGamesListener;
import com.norlerio.support_87app.HeadlineInfo;
import com.norlerio.support_87app.ListItemBeanNew;
import com.norlerio.support_87app.xfPull2RefreshLinearLayout;
import com.norlerio.support_87app.xfPull2RefreshListener;
import com.norlerio.support_87app.xfPull2RefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Serves as the click listener for the fixed tappable views, as the onMyCommonListener published
 * through mRecommandListener, as the ranking agent's callback and as the pull-to-refresh header's
 * listener.
 */
public class RecommendFragmentNew extends BaseFragment implements View.OnClickListener,onMyCommonListener, GetListFromNetListener, xfPull2RefreshListener {
	private LinearLayout evaluateLayout;
	private LinearLayout recommendLayout;
	
	private TextView tx_evaluatingTextView;
	private TextView tx_recommendTextView;
	
	private TextView tx_content_evaluatingTextView;
	private TextView tx_content_recommendTextView;
	
	private ImageView gameIconImageView;
	private ImageView gameIconImageView2;
	private ImageView gameIconImageView3;
	
	private TextView gameNameTextView;
	private TextView gameNameTextView2;
	private TextView gameNameTextView3;
	private TextView gameCategoryTextView;
	private TextView gameCategoryTextView2;
	private TextView gameCategoryTextView3;
	
	/**
	 * Recommended games in reply order; only indexes 0 to 2 are shown by upDateTopGameUI and read
	 * by the icon and download clicks.
	 */
	private List<GameRecommendInfo> topGameList;
	/**
	 * Headline entries; index 0 drives the evaluating row and index 1 the recommend row, in both
	 * display and clicks.
	 */
	private List<HeadlineInfo> headLineList;
	private ListView lv_recommand_game_list;
	private xfPull2RefreshScrollView sv_scroll;
	/**
	 * Stays null until onCreateView runs, which is why setUserVisibleHint checks it before use.
	 */
	private xfPull2RefreshLinearLayout _pullLayout = null;
	
	/**
     * ------------------------------图片轮播开始------------------------------
     * */
    private ViewPager viewPager;
    /**
     * Holds one indicator dot per banner page; initializeTest empties and refills it.
     */
    private ViewGroup viewGroup;
    /**
     * Banner pages, one ImageView per ad in infos order; null until the first successful ad reply,
     * which ScrollTask checks before rotating.
     */
    private List<View> listViews;
    /**
     * Ads from the last successful banner reply, cleared and refilled on each success so that
     * index i matches page i and dot i.
     */
    private List<AdvertisingInfo> infos = new ArrayList<AdvertisingInfo>();
    /**
     * Indicator dots, sized to infos in initializeTest; onPageSelected walks the whole array to
     * recolour them.
     */
    private ImageView[] imageViews;
    private ImageView imageView2;
    /**
     * Index of the banner page to show. onPageSelected and ScrollTask write it under the viewPager
     * lock, and mhandler applies it.
     */
    private int currentItem = 0;
	// 627：切换到父页面的第 1 页；55：重新获取 banner 数据
	private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages with what 0, which ScrollTask sends, skip both branches and only move the
            // pager.
            if (msg.what == 627){
                ((GameFragment) getParentFragment()).getViewPager()
                .setCurrentItem(1);
            
            }else if (msg.what==55){
                // Set before the new request; getBannerData's callbacks then overwrite it with the
                // real outcome.
                isGetBannerData = true;
                getBannerData();
            }
            // Runs for every message, so a retry or a parent page switch also re-applies the
            // current banner index.
            viewPager.setCurrentItem(currentItem);
        };
    };
    /**
     * Records whether the latest banner request succeeded: true after a success, false after a
     * failure.
     */
    private boolean isGetBannerData = false;
	
	/**
	 * A new executor is created in each onStart and shut down in onStop, so the banner rotates
	 * only while the fragment is started.
	 */
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Static handle to the live instance. onDestroy clears it only if it still points at this
	 * instance, so a newer instance keeps its registration.
	 */
	public static onMyCommonListener mRecommandListener; 
	private RecommandGameListAdapter gameAdapter;
	/**
	 * Agent of the latest ranking request. Every getGameListData call replaces it, and the same
	 * agent is handed to gameAdapter, so the top block and the list read the same data.
	 */
	private GetListFromNetNew getListAgent;
	
	private ImageView iv_top_one,iv_top_two,iv_top_three;
	private TextView tv_top_one_name,tv_top_one_size,tv_top_two_name,tv_top_two_size,tv_top_three_name,tv_top_three_size,
	tv_like_name_1,tv_like_category_1,tv_like_size_1,tv_like_name_2,tv_like_category_2,tv_like_size_2,tv_like_name_3,
	tv_like_category_3,tv_like_size_3,tv_like_name_4,tv_like_category_4,tv_like_size_4,tv_current_date;
	private LinearLayout ll_top_one,ll_top_two,ll_top_three,ll_more,ll_top_1,ll_top_2,ll_top_3;
	
	/**
	 * Ranking items 0 to 2 as cached by onDataUpdate. Each stays null until its slot arrives and
	 * keeps its old value if a later reply lacks that slot.
	 */
	private GameListItemBeanNew bean,bean2,bean3;
	private ListItemBeanNew item,item_2,item_3;
	
	
	/**
	 * Up to four personalised picks, cleared and refilled on each successful reply.
	 */
	private List<GameListItemBeanNew> guessLikeList;
	private LinearLayout ll_like_change;
	private ImageView iv_like_img1,iv_like_img2,iv_like_img3,iv_like_img4;
	private RelativeLayout rl_like_1,rl_like_2,rl_like_3,rl_like_4;
	private GifView gv_loading;
	private LinearLayout ll_load_state_btn,ll_load_state_btn_2,ll_load_state_btn_3,ll_daily_1,ll_daily_2,ll_daily_3;
	private TextView tv_load_state,tv_load_state_2,tv_load_state_3;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.aa_aafragment_recommend_new, null);
		gv_loading = (GifView) view.findViewById(R.id.gv_loading);
		// Sizes the loading animation to 30 dp square, converted to pixels for this screen.
		gv_loading.setShowDimension(UIUtils.dip2px(30), UIUtils.dip2px(30));
		gv_loading.setGifImage(R.drawable.pic_loading);
		

		// Three recommended-game slots. Each has an icon, a name, a category, a size label inside
		// its download button, and a container that upDateTopGameUI makes visible.
		gameIconImageView = (ImageView) view.findViewById(R.id.iv_icon);
		gameNameTextView = (TextView) view.findViewById(R.id.tx_gamename);
		gameCategoryTextView = (TextView) view.findViewById(R.id.tx_category);
		ll_load_state_btn = (LinearLayout) view.findViewById(R.id.ll_load_state_btn);
		tv_load_state = (TextView) view.findViewById(R.id.tv_load_state);
		ll_daily_1 = (LinearLayout) view.findViewById(R.id.ll_daily_1);
		
		gameIconImageView2 = (ImageView) view.findViewById(R.id.iv_icon2);
		gameNameTextView2 = (TextView) view.findViewById(R.id.tx_gamename2);
		gameCategoryTextView2 = (TextView) view.findViewById(R.id.tx_category2);
		ll_load_state_btn_2 = (LinearLayout) view.findViewById(R.id.ll_load_state_btn_2);
		tv_load_state_2 = (TextView) view.findViewById(R.id.tv_load_state_2);
		ll_daily_2 = (LinearLayout) view.findViewById(R.id.ll_daily_2);
		
		gameIconImageView3 = (ImageView) view.findViewById(R.id.iv_icon3);
		gameNameTextView3 = (TextView) view.findViewById(R.id.tx_gamename3);
		gameCategoryTextView3 = (TextView) view.findViewById(R.id.tx_category3);
		ll_load_state_btn_3 = (LinearLayout) view.findViewById(R.id.ll_load_state_btn_3);
		tv_load_state_3 = (TextView) view.findViewById(R.id.tv_load_state_3);
		ll_daily_3 = (LinearLayout) view.findViewById(R.id.ll_daily_3);
		
		// Top block for ranking entries 0 to 2: ll_top_1 to ll_top_3 open the game page, while
		// ll_top_one to ll_top_three start a download.
		iv_top_one = (ImageView) view.findViewById(R.id.iv_top_one);
		iv_top_two = (ImageView) view.findViewById(R.id.iv_top_two);
		iv_top_three = (ImageView) view.findViewById(R.id.iv_top_three);
		tv_top_one_name = (TextView) view.findViewById(R.id.tv_top_one_name);
		tv_top_two_name = (TextView) view.findViewById(R.id.tv_top_two_name);
		tv_top_three_name = (TextView) view.findViewById(R.id.tv_top_three_name);
		tv_top_one_size = (TextView) view.findViewById(R.id.tv_top_one_size);
		tv_top_two_size = (TextView) view.findViewById(R.id.tv_top_two_size);
		tv_top_three_size = (TextView) view.findViewById(R.id.tv_top_three_size);
		ll_top_one = (LinearLayout) view.findViewById(R.id.ll_top_one);
		ll_top_two = (LinearLayout) view.findViewById(R.id.ll_top_two);
		ll_top_three = (LinearLayout) view.findViewById(R.id.ll_top_three);
		ll_top_1 = (LinearLayout) view.findViewById(R.id.ll_top_1);
		ll_top_2 = (LinearLayout) view.findViewById(R.id.ll_top_2);
		ll_top_3 = (LinearLayout) view.findViewById(R.id.ll_top_3);
		ll_more = (LinearLayout) view.findViewById(R.id.ll_more);
		sv_scroll = (xfPull2RefreshScrollView) view.findViewById(R.id.sv_scroll);
		
		
		// Four personalised-pick cards, hidden by initVisible and shown one by one in
		// getGuessLikeData's success callback.
		rl_like_1 = (RelativeLayout) view.findViewById(R.id.rl_like_1);
		rl_like_2 = (RelativeLayout) view.findViewById(R.id.rl_like_2);
		rl_like_3 = (RelativeLayout) view.findViewById(R.id.rl_like_3);
		rl_like_4 = (RelativeLayout) view.findViewById(R.id.rl_like_4);
		iv_like_img1 = (ImageView) view.findViewById(R.id.iv_like_img1);
		iv_like_img2 = (ImageView) view.findViewById(R.id.iv_like_img2);
		iv_like_img3 = (ImageView) view.findViewById(R.id.iv_like_img3);
		iv_like_img4 = (ImageView) view.findViewById(R.id.iv_like_img4);
		
		
		tv_like_name_1 = (TextView) view.findViewById(R.id.tv_like_name_1);
		tv_like_name_2 = (TextView) view.findViewById(R.id.tv_like_name_2);
		tv_like_name_3 = (TextView) view.findViewById(R.id.tv_like_name_3);
		tv_like_name_4 = (TextView) view.findViewById(R.id.tv_like_name_4);
		tv_like_category_1 = (TextView) view.findViewById(R.id.tv_like_category_1);
		tv_like_category_2 = (TextView) view.findViewById(R.id.tv_like_category_2);
		tv_like_category_3 = (TextView) view.findViewById(R.id.tv_like_category_3);
		tv_like_category_4 = (TextView) view.findViewById(R.id.tv_like_category_4);
		tv_like_size_1 = (TextView) view.findViewById(R.id.tv_like_size_1);
		tv_like_size_2 = (TextView) view.findViewById(R.id.tv_like_size_2);
		tv_like_size_3 = (TextView) view.findViewById(R.id.tv_like_size_3);
		tv_like_size_4 = (TextView) view.findViewById(R.id.tv_like_size_4);
		ll_like_change = (LinearLayout) view.findViewById(R.id.ll_like_change);
		tv_current_date = (TextView) view.findViewById(R.id.tv_current_date);
		
		// Each of these views goes to onClick, which dispatches on the view id.
		gameIconImageView.setOnClickListener(this);
		ll_load_state_btn.setOnClickListener(this);
		
		gameIconImageView2.setOnClickListener(this);
		ll_load_state_btn_2.setOnClickListener(this);
		
		gameIconImageView3.setOnClickListener(this);
		ll_load_state_btn_3.setOnClickListener(this);
		
		ll_top_one.setOnClickListener(this);
		ll_top_two.setOnClickListener(this);
		ll_top_three.setOnClickListener(this);
		ll_top_1.setOnClickListener(this);
		ll_top_2.setOnClickListener(this);
		ll_top_3.setOnClickListener(this);
		ll_more.setOnClickListener(this);
		ll_like_change.setOnClickListener(this);
		
		rl_like_1.setOnClickListener(this);
		rl_like_2.setOnClickListener(this);
		rl_like_3.setOnClickListener(this);
		rl_like_4.setOnClickListener(this);

		evaluateLayout = (LinearLayout) view.findViewById(R.id.evaluating_linearlayout);
		recommendLayout = (LinearLayout) view.findViewById(R.id.recommend_linearlayout);
		
		evaluateLayout.setOnClickListener(this);
		recommendLayout.setOnClickListener(this);

		tx_evaluatingTextView = (TextView) view.findViewById(R.id.tx_evaluating);
		tx_recommendTextView = (TextView) view.findViewById(R.id.tx_recommend);
		
		tx_content_evaluatingTextView = (TextView) view.findViewById(R.id.tx_content_evaluating);
		tx_content_recommendTextView = (TextView) view.findViewById(R.id.tx_content_recommend);
		// The list adapter is created before any data; getGameListData later points it at the
		// ranking agent.
		gameAdapter = new RecommandGameListAdapter(getActivity());
		lv_recommand_game_list = (ListView) view.findViewById(R.id.lv_recommand_game_list);
		lv_recommand_game_list.setAdapter(gameAdapter);
		lv_recommand_game_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Shifts the tapped row by three, so row 0 reads adapter item 3. Ranking entries 0
				// to 2 are shown in the top block that onDataUpdate fills.
				int pos = position + 3;
				Intent intent = new Intent();
				intent.setClass(getActivity(), AdvertisementActivity.class);
				intent.putExtra("advertisementUrl", ((GameListItemBeanNew) gameAdapter.getItem(pos)).getUrl());
				intent.putExtra("shareUrl", ((GameListItemBeanNew) gameAdapter.getItem(pos)).getShareUrl());
				intent.putExtra("shareTile", ((GameListItemBeanNew) gameAdapter.getItem(pos)).getName());
				String imgUrl = ((GameListItemBeanNew) gameAdapter.getItem(pos)).getImageURL();
				String img = ((GameListItemBeanNew) gameAdapter.getItem(pos)).getImage();
				// Picks the share image: only the file name when the base URL is null or empty,
				// only the base when the file name is null or empty, and otherwise both joined,
				// e.g. "dir/" and "a.png" give "dir/a.png".
				intent.putExtra("sharePic", imgUrl == null || imgUrl.equals("")?img:(img == null || img.equals("")?imgUrl:imgUrl + img));
				((GameListItemBeanNew) gameAdapter.getItem(pos)).getUrl();
				startActivity(intent);
			}
		});
		
		viewPager = (ViewPager) view.findViewById(R.id.recommend_pager_viewpagerss);
		viewGroup = (ViewGroup) view.findViewById(R.id.dotGroup);
        // Starts the banner, headline, recommendation, ranking and pick requests. Banner pages
        // appear only in the ad callback, after initializeTest has built imageViews.
        initData();
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Takes the same viewPager lock as ScrollTask, which reads and advances
				// currentItem on the scheduler thread.
				synchronized (viewPager) {
					currentItem = position;
				}
				// Resets each dot to the plain drawable and highlights only the selected one; with
				// three dots and position 1, dots 0 and 2 stay plain.
				for (int i = 0; i < imageViews.length; i++) {
					imageViews[i]
							.setBackgroundResource(R.drawable.icon_point);
					if (position == i) {
						imageViews[position]
								.setBackgroundResource(R.drawable.icon_point_pre);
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
		// Publishes this instance so other code can reach onMyCommon.
		mRecommandListener = this;
		
		_pullLayout = (xfPull2RefreshLinearLayout) view.findViewById(R.id.ll_pull_to_refresh);
		LinearLayout pullHeader = (LinearLayout) view.findViewById(R.id.pull_to_refresh_header);
		// Registers this fragment with the pull header, so a pull calls onRefreshData. The layout
		// is then linked to the scroll view that hosts it.
		_pullLayout.addPullHeader(pullHeader, this);
		_pullLayout.onShow();
		sv_scroll.setPull2RefreshLinearLayout(_pullLayout);
		return view;
	}
	
	@Override
    public void onStart() {
        // A new executor is needed on every start, because a Java executor cannot be restarted
        // after shutdown.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // The first tick comes after one second, then one every three seconds; ScrollTask skips
        // ticks while there are no banner pages.
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 3, TimeUnit.SECONDS);
        super.onStart();       
    }
	
	@Override
    public void onStop() {
        // Stops further ticks; a rotation message already queued on mhandler can still move the
        // pager once.
        scheduledExecutorService.shutdown();
        super.onStop();
    }
	@Override
    public void onResume() {
        super.onResume();
        // Refreshes the ranking rows only when ConstantUtil.isGame is set and
        // ConstantUtil.page_selected equals 1.
        if (ConstantUtil.isGame && ConstantUtil.page_selected == 1){
            if (gameAdapter!=null){
                gameAdapter.notifyDataSetChanged();
            }
        }
	}
	
	@Override
    public void onDestroy() {
        // Drops the pending 30-second banner retry and any queued rotation message, so none of
        // them reaches this fragment after destruction.
        mhandler.removeCallbacksAndMessages(null);
        if (mRecommandListener == this) {
            mRecommandListener = null;
        }
        super.onDestroy();
    }
	
	private void initData() {
		getBannerData();
		
		// The lists are created here, once per view, before their requests start, so the callbacks
		// always have a list to append to.
		topGameList = new ArrayList<GameRecommendInfo>();
		new GetGameRecommendList().GetRecommendList(new GetGameRecommendListListener() {
			
			@Override
			public void onGetGameRecommendListSuccess(GameRecommendInfo[] hdlist) {
				// Appends the entries in reply order; upDateTopGameUI then shows at most the first
				// three.
				for (int i = 0; i < hdlist.length; i++) {
					topGameList.add(hdlist[i]);
				}
				upDateTopGameUI();
			}
			
			@Override
			public void onGetGameRecommendListFail(int code) {
				// On failure the list stays empty, so the three slots keep what the layout shows.
				UIUtils.showToastSafe("下载精品数据失败...");
			}
		});
		
		headLineList = new ArrayList<HeadlineInfo>();
		new GetHeadlineInfo().GetHeadline(new GetHeadlineListener() {
			
			@Override
			public void onGetHeadlineInfoSuccess(HeadlineInfo [] hdlist)
			{
				for (int i = 0; i < hdlist.length; i++) {
					headLineList.add(hdlist[i]);
				}
				upDateHeadLineUI();
			}
			
			@Override
			public void onGetHeadlineInfoFail(int code) {
				UIUtils.showToastSafe("下载头条数据失败.....");
			}
		});
		
		// The ranking request reports back through onDataUpdate or onFail on this fragment.
		getGameListData(GetListFromNetNew.EnumReqServiceType.game_ranking_list);
		
		// Created before the request, because ll_like_change can call getGuessLikeData again later
		// and the callback clears this same list.
		guessLikeList = new ArrayList<GameListItemBeanNew>();
		getGuessLikeData();
		
	}
	
	private void getBannerData() {
		new GetAdvertisingList().GetAdvertsising(GetAdvertisingList.EnumCategory.game, new GetAdvertisingListener() {
		    
            @Override
            public void onGetAdvertisingSuccess(AdvertisingInfo[] adlist) {
                isGetBannerData = true;
                // Replaces rather than appends, so a retry or a repeated success never duplicates
                // pages.
                infos.clear();
                for (int i = 0; i < adlist.length; i++) {
                    infos.add(adlist[i]);
                }
                // Rebuilds the dots and pages from scratch on every successful reply.
                initializeTest();
            }
            
            @Override
            public void onGetAdvertisingFail(int code) {
                UIUtils.showToastSafe("下载图片失败...");
                isGetBannerData = false;
                // Schedules message 55 in 30 seconds, but only while the fragment is attached.
                // mhandler then calls getBannerData again, so failures keep retrying every 30
                // seconds until one succeeds or onDestroy clears the queue.
                if (!isGetBannerData && getActivity() != null) {
                    Message msg = Message.obtain();
                    msg.what = 55;
                    mhandler.sendEmptyMessageDelayed(msg.what, 30*1000);
                }
            }
        });
	}
	
	protected void upDateHeadLineUI() {
		// The size checks let a reply with zero or one entry fill only the rows it covers.
		if (headLineList.size()>0){
		    tx_evaluatingTextView.setText(headLineList.get(0).getTag());
		    tx_content_evaluatingTextView.setText(headLineList.get(0).getName());
		}
		if (headLineList.size()>1){
		    tx_recommendTextView.setText(headLineList.get(1).getTag());
		    tx_content_recommendTextView.setText(headLineList.get(1).getName());
		}
	}
	
	protected void upDateTopGameUI() {
		// A slot is filled only when the list reaches its index; with two entries, slots 1 and 2
		// are filled and slot 3's container keeps its layout visibility.
		if (topGameList.size() > 0) {
			gameNameTextView.setText(topGameList.get(0).getName());
			gameCategoryTextView.setText(topGameList.get(0).getGameType());
			tv_load_state.setText(topGameList.get(0).getGameSize());
			ll_daily_1.setVisibility(View.VISIBLE);
			// The icon is loaded asynchronously with the circular display options from BitmapUtil.
			ImageLoader.getInstance().displayImage(topGameList.get(0).getImageUrl(),gameIconImageView,BitmapUtil.option_circle);
		}
		if (topGameList.size() > 1) {
			gameNameTextView2.setText(topGameList.get(1).getName());
			gameCategoryTextView2.setText(topGameList.get(1).getGameType());
			tv_load_state_2.setText(topGameList.get(1).getGameSize());

			ll_daily_2.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(topGameList.get(1).getImageUrl(),gameIconImageView2, BitmapUtil.option_circle);
		}
		if (topGameList.size() > 2) {
			gameNameTextView3.setText(topGameList.get(2).getName());
			gameCategoryTextView3.setText(topGameList.get(2).getGameType());
			tv_load_state_3.setText(topGameList.get(2).getGameSize());
			ll_daily_3.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(topGameList.get(2).getImageUrl(),gameIconImageView3, BitmapUtil.option_circle);
		}
	}

	/**
	 * Rebuilds the whole banner from infos: one page and one dot per ad, with the first dot
	 * selected. If getActivity() is null (a late reply after the screen went) this is logged and
	 * nothing is built.
	 */
	private void initializeTest() {
	    if (getActivity()==null){
	        Log.e("87app","RecommendFragmentNew::initializeTest getActivity return null!");
	        shansupportclient.getInstance().xftclientlog("RecommendFragmentNew::initializeTest getActivity return null!\n");
	        return;
	    }
        // Removes the old dots first, so a repeated success does not add a second set.
        viewGroup.removeAllViews();
        // Sized to the ad count; an empty reply gives zero pages and zero dots, and ScrollTask
        // treats that as nothing to rotate.
        imageViews = new ImageView[infos.size()];
        listViews = new ArrayList<View>();
        int i;
        for (i = 0; i < infos.size(); i++) {
            // imageView2 is reused as the current page in each loop pass; each page stays in
            // listViews.
            imageView2 = new ImageView(getActivity());
            imageView2.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT) );
            imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
            listViews.add(imageView2);
            ImageLoadUrlUtils.setImageViewUrl(ImageLoadUrlUtils.init(getActivity()),
                    infos.get(i).getImgURL(),
                    imageView2,
                    null,
                    getActivity());
            
               ImageView imageView = new ImageView(getActivity());
               LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(UIUtils.dip2px(10),
                           UIUtils.dip2px(10));
               // Only the last dot has no right margin; with three ads, dots 0 and 1 get a 10 dp
               // gap after them and dot 2 none.
               if (i == infos.size() - 1) {
                    lp.setMargins(0, 0, 0, 0);
               } else {
                    lp.setMargins(0, 0, UIUtils.dip2px(10), 0);
               }
            imageView.setLayoutParams(lp);
            imageViews[i] = imageView;
            imageViews[i].setBackgroundResource(R.drawable.icon_point);
            if (i == 0) {
                imageViews[i]
                        .setBackgroundResource(R.drawable.icon_point_pre);
            }
               viewGroup.addView(imageViews[i]);
        }
        // The adapter keeps listViews, so the click listeners set below go on the very views it
        // shows.
        viewPager.setAdapter(new ViewPagerAdapter(listViews));

        if(listViews.size()>0){
            for (i = 0; i < listViews.size(); i++) {
            	
            	
               // Captured per page, so each page opens its own ad URL.
               final String adurl = infos.get(i).getAdURL();

                  listViews.get(i).setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                    	  Log.d("yu", "===============统计banner点击了");
                    	  // Records a banner-click analytics event before opening the ad page.
                    	  MobclickAgent.onEvent(getActivity(), "banner_click_id");
                          Intent intent = new Intent();
                          intent.setClass(getActivity(),
                                  AdvertisementActivity.class);
                          intent.putExtra("advertisementUrl", adurl);
                          startActivity(intent);

                   }
                  });
            }
        }else{
            UIUtils.showToastSafe("没有图片资源...");
        }
	}
	
	@Override
	public void onClick(View v) {
		// One Intent is shared by every branch; each case sets the target and extras it needs.
		Intent intent=new Intent();
		switch (v.getId())
		{
		case R.id.evaluating_linearlayout:
		    intent.setClass(getActivity(), AdvertisementActivity.class);
            // topGameList and headLineList are filled only by their success callbacks. A
            // headline click before its entry has arrived does nothing.
            if (headLineList.size() < 1) break;
            intent.putExtra("advertisementUrl", headLineList.get(0).getURL());
            startActivity(intent);
			break;
		case R.id.recommend_linearlayout:
		    intent.setClass(getActivity(), AdvertisementActivity.class);
            if (headLineList.size() < 2) break;
            intent.putExtra("advertisementUrl", headLineList.get(1).getURL());
            startActivity(intent);
			break;
		case R.id.ll_more:
			((GameFragment) getParentFragment()).getViewPager().setCurrentItem(1);
			break;
		case R.id.iv_icon:
			// The three icons open the page URL of recommended games 0, 1 and 2.
			intent.setClass(getActivity(), AdvertisementActivity.class);
			intent.putExtra("advertisementUrl", topGameList.get(0).getUrl());
			startActivity(intent);
			break;
		case R.id.iv_icon2:
			intent.setClass(getActivity(), AdvertisementActivity.class);
			intent.putExtra("advertisementUrl", topGameList.get(1).getUrl());
			startActivity(intent);
			break;
		case R.id.iv_icon3:
			intent.setClass(getActivity(), AdvertisementActivity.class);
			intent.putExtra("advertisementUrl", topGameList.get(2).getUrl());
			startActivity(intent);
			break;
		case R.id.ll_load_state_btn:
			// The download needs a login; otherwise the same tap opens the login screen.
			if (BaseApplication.alreadyLogin) {
				// Builds the download record from the recommendation with an empty description,
				// star level 0 and file type "1", and passes it to startDownload with the game
				// resource and false.
				ContentValues values = new ContentValues();
				values.put("category", topGameList.get(0).getGameType());
				values.put("discribe", "");
				values.put("display_image", topGameList.get(0).getImageUrl());
				values.put("display_name", topGameList.get(0).getName());
				values.put("star_level", 0);
				values.put("gameid", topGameList.get(0).getID());
				values.put("filetype", "1");
				TabHostActivity.tabHostActivity.startDownload(topGameList.get(0).getGameResource(), values, false);
			} else {
				intent.setClass(getActivity(), NewLoginOrRegisterDefaultActivity.class);
				startActivity(intent);
			}

			break;
		case R.id.ll_load_state_btn_2:
			if (BaseApplication.alreadyLogin) {
				ContentValues values = new ContentValues();
				values.put("category", topGameList.get(1).getGameType());
				values.put("discribe", "");
				values.put("display_image", topGameList.get(1).getImageUrl());
				values.put("display_name", topGameList.get(1).getName());
				values.put("star_level", 0);
				values.put("gameid", topGameList.get(1).getID());
				values.put("filetype", "1");
				TabHostActivity.tabHostActivity.startDownload(topGameList.get(1).getGameResource(), values, false);
			} else {
				intent.setClass(getActivity(), NewLoginOrRegisterDefaultActivity.class);
				startActivity(intent);
			}

			break;
		case R.id.ll_load_state_btn_3:
			if (BaseApplication.alreadyLogin) {
				ContentValues values = new ContentValues();
				values.put("category", topGameList.get(2).getGameType());
				values.put("discribe", "");
				values.put("display_image", topGameList.get(2).getImageUrl());
				values.put("display_name", topGameList.get(2).getName());
				values.put("star_level", 0);
				values.put("gameid", topGameList.get(2).getID());
				values.put("filetype", "1");
				TabHostActivity.tabHostActivity.startDownload(topGameList.get(2).getGameResource(), values, false);
			} else {
				intent.setClass(getActivity(), NewLoginOrRegisterDefaultActivity.class);
				startActivity(intent);
			}

			break;
		case R.id.rl_like_1:
			// Each pick card opens its game page with share extras; the share image is chosen as
			// in the ranking list's item click.
			intent.setClass(getActivity(), AdvertisementActivity.class);
			intent.putExtra("advertisementUrl", guessLikeList.get(0).getUrl());
			intent.putExtra("shareUrl", guessLikeList.get(0).getShareUrl());
			intent.putExtra("shareTile", guessLikeList.get(0).getName());
			String imgUrl1 = guessLikeList.get(0).getImageURL();
			String img1 = guessLikeList.get(0).getImage();
			intent.putExtra("sharePic", imgUrl1 == null || imgUrl1.equals("")?img1:(img1 == null || img1.equals("")?imgUrl1:imgUrl1 + img1));
			startActivity(intent);

			break;
		case R.id.rl_like_2:
			intent.setClass(getActivity(), AdvertisementActivity.class);
			intent.putExtra("advertisementUrl", guessLikeList.get(1).getUrl());
			intent.putExtra("shareUrl", guessLikeList.get(1).getShareUrl());
			intent.putExtra("shareTile", guessLikeList.get(1).getName());
			String imgUrl2 = guessLikeList.get(1).getImageURL();
			String img2 = guessLikeList.get(1).getImage();
			intent.putExtra("sharePic", imgUrl2 == null || imgUrl2.equals("")?img2:(img2 == null || img2.equals("")?imgUrl2:imgUrl2 + img2));
			startActivity(intent);
			break;
		case R.id.rl_like_3:
			intent.setClass(getActivity(), AdvertisementActivity.class);
			intent.putExtra("advertisementUrl", guessLikeList.get(2).getUrl());
			intent.putExtra("shareUrl", guessLikeList.get(2).getShareUrl());
			intent.putExtra("shareTile", guessLikeList.get(2).getName());
			String imgUrl3 = guessLikeList.get(2).getImageURL();
			String img3 = guessLikeList.get(2).getImage();
			intent.putExtra("sharePic", imgUrl3 == null || imgUrl3.equals("")?img3:(img3 == null || img3.equals("")?imgUrl3:imgUrl3 + img3));
			startActivity(intent);
			break;
		case R.id.rl_like_4:
			intent.setClass(getActivity(), AdvertisementActivity.class);
			intent.putExtra("advertisementUrl", guessLikeList.get(3).getUrl());
			intent.putExtra("shareUrl", guessLikeList.get(3).getShareUrl());
			intent.putExtra("shareTile", guessLikeList.get(3).getName());
			String imgUrl4 = guessLikeList.get(3).getImageURL();
			String img4 = guessLikeList.get(3).getImage();
			intent.putExtra("sharePic", imgUrl4 == null || imgUrl4.equals("")?img4:(img4 == null || img4.equals("")?imgUrl4:imgUrl4 + img4));
			startActivity(intent);
			break;
		case R.id.ll_like_change:
			// Reshuffles the picks: getGuessLikeData hides all four cards, then shows those the
			// new reply fills.
			getGuessLikeData();
			break;
		case R.id.ll_top_1:
			    // The bean is null until the ranking reply fills this slot, and until then the tap
			    // does nothing.
			    if (bean != null) {
					intent.setClass(getActivity(), AdvertisementActivity.class);
					intent.putExtra("advertisementUrl", bean.getUrl());
					intent.putExtra("shareUrl", bean.getShareUrl());
					intent.putExtra("shareTile", bean.getName());
					String imgUrl = bean.getImageURL();
					String img = bean.getImage();
					intent.putExtra("sharePic", imgUrl == null || imgUrl.equals("")?img:(img == null || img.equals("")?imgUrl:imgUrl + img));
					startActivity(intent);
				}
			
			
			break;
		case R.id.ll_top_2:
			if (bean2 != null) {
				intent.setClass(getActivity(), AdvertisementActivity.class);
				intent.putExtra("advertisementUrl", bean2.getUrl());
				intent.putExtra("shareUrl", bean2.getShareUrl());
				intent.putExtra("shareTile", bean2.getName());
				String imgUrl = bean2.getImageURL();
				String img = bean2.getImage();
				intent.putExtra("sharePic", imgUrl == null || imgUrl.equals("")?img:(img == null || img.equals("")?imgUrl:imgUrl + img));
				startActivity(intent);
			}
			break;
		case R.id.ll_top_3:
			if (bean3 != null) {
				intent.setClass(getActivity(), AdvertisementActivity.class);
				intent.putExtra("advertisementUrl", bean3.getUrl());
				intent.putExtra("shareUrl", bean3.getShareUrl());
				intent.putExtra("shareTile", bean3.getName());
				String imgUrl = bean3.getImageURL();
				String img = bean3.getImage();
				intent.putExtra("sharePic", imgUrl == null || imgUrl.equals("")?img:(img == null || img.equals("")?imgUrl:imgUrl + img));
				startActivity(intent);
			}
			break;
		case R.id.ll_top_one:
			// bean, bean2 and bean3 are set only once onDataUpdate has received that ranking slot;
			// until then the button does nothing.
			if (bean == null) break;
			if (BaseApplication.alreadyLogin) {
				ContentValues values = new ContentValues();
				values.put("category", bean.getGameType());
				values.put("discribe", bean.getDescription());
				// Unlike the recommendation buttons, the ranking buttons store the real
				// description, the star rating parsed to an int, and the image as base URL plus
				// file name.
				values.put("display_image", bean.getImageURL() + bean.getImage());
				values.put("display_name", bean.getName());
				values.put("star_level", Integer.parseInt(bean.getStar()));
				values.put("gameid", bean.getID());
				values.put("filetype", "1");
				TabHostActivity.tabHostActivity.startDownload(bean.getGameResource(), values, false);
			} else {
				intent.setClass(getActivity(), NewLoginOrRegisterDefaultActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.ll_top_two:
			if (bean2 == null) break;
			if (BaseApplication.alreadyLogin) {
				ContentValues values = new ContentValues();
					values.put("category", bean2.getGameType());
					values.put("discribe", bean2.getDescription());
					values.put("display_image", bean2.getImageURL() + bean2.getImage());
					values.put("display_name", bean2.getName());
					values.put("star_level", Integer.parseInt(bean2.getStar()));
					values.put("gameid", bean2.getID());
					values.put("filetype", "1");
					TabHostActivity.tabHostActivity.startDownload(bean2.getGameResource(), values, false);
			} else {
				intent.setClass(getActivity(), NewLoginOrRegisterDefaultActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.ll_top_three:
			if (bean3 == null) break;
			if (BaseApplication.alreadyLogin) {
				ContentValues values = new ContentValues();
					values.put("category", bean3.getGameType());
					values.put("discribe", bean3.getDescription());
					values.put("display_image", bean3.getImageURL() + bean3.getImage());
					values.put("display_name", bean3.getName());
					values.put("star_level", Integer.parseInt(bean3.getStar()));
					values.put("gameid", bean3.getID());
					values.put("filetype", "1");
					TabHostActivity.tabHostActivity.startDownload(bean3.getGameResource(), values, false);
			} else {
				intent.setClass(getActivity(), NewLoginOrRegisterDefaultActivity.class);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	public void onMyCommon(int postion) {
		// The position argument is ignored; each call just scrolls the page back to the top.
		setListViewPos();
	}
	
	/**
	 * 根据当前状态,来给出提示
	 * @param status
	 */
	private void getStatus(String url, TextView view){
		// Codes 0 and 16 share one label and the download background, 8 gets a second label, and
		// every other code a third. The fragment must be attached, since the drawables come from
		// getActivity().
		int status = TabHostActivity.tabHostActivity.mDownloadManager.queryFileByUri(url);
		switch (status) {
		case 0:
		case 16:
			view.setText("下载");
			view.setBackground(getActivity().getResources().getDrawable(R.drawable.download_game));
			break;
		case 8:
			view.setText("已下载");
			view.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_download_state_start));
			break;
		default:
			view.setText("下载中");
			view.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_download_state_loading));
			break;
		}
	}
	/**
	 * 获取列表数据
	 */
	private void getGameListData(GetListFromNetNew.EnumReqServiceType enumReqServiceType){
		// Each call makes a new agent, so a pull replaces the old request's source rather than
		// reusing it.
		getListAgent = new GetListFromNetNew(this);
		// Passes 10 and 1 to the agent's item limit before the request starts.
		getListAgent.setMaxItemsLimited(10, 1);
		getListAgent.setReqService(enumReqServiceType);
		getListAgent.Refresh();
		// Points the adapter at the same agent that onDataUpdate reads slots 0 to 2 from.
		gameAdapter.setListAgent(getListAgent);
	}
	@Override
	public void onDataUpdate() {
		// Shows today as a two-digit month and day followed by their unit characters.
		SimpleDateFormat  sDateFormat = new SimpleDateFormat("MM月dd日");
		String date = sDateFormat.format(new Date());
		tv_current_date.setText(date);
		gameAdapter.notifyDataSetChanged();
		// Slots 0 to 2 feed the top block. A null item leaves that slot's bean and views as they
		// were.
		item = getListAgent.getItem(0);
		item_2 = getListAgent.getItem(1);
		item_3 = getListAgent.getItem(2);
		if (item != null) {
			bean = (GameListItemBeanNew) item;
			// The display URL is the base URL followed by the file name.
			String imgUrl = bean.getImageURL() + bean.getImage();
			String name = bean.getName();
			String gameSize = bean.getGameSize();
			ImageLoader.getInstance().displayImage(imgUrl, iv_top_one, BitmapUtil.option_circle);
			tv_top_one_name.setText(name);
			tv_top_one_size.setText(gameSize);
		}
		if (item_2 != null) {
			bean2 = (GameListItemBeanNew) item_2;
			String imgUrl = bean2.getImageURL() + bean2.getImage();
			String name = bean2.getName();
			String gameSize = bean2.getGameSize();
			ImageLoader.getInstance().displayImage(imgUrl, iv_top_two, BitmapUtil.option_circle);
			tv_top_two_name.setText(name);
			tv_top_two_size.setText(gameSize);
		}
		if (item_3 != null) {
			bean3 = (GameListItemBeanNew) item_3;
			String imgUrl = bean3.getImageURL() + bean3.getImage();
			String name = bean3.getName();
			String gameSize = bean3.getGameSize();
			ImageLoader.getInstance().displayImage(imgUrl, iv_top_three, BitmapUtil.option_circle);
			tv_top_three_name.setText(name);
			tv_top_three_size.setText(gameSize);
		}
		gameAdapter.notifyDataSetChanged();
		// Ends the pull's refreshing state once the new data is shown.
		_pullLayout.onRefreshEnd();

	}
	@Override
	public void onFail(int code) {
		// Only code -3 is logged; every code still ends the refresh, so the header does not stay
		// in its refreshing state.
		switch (code) {
		case -3:
			Log.d("yu", "没数据！！");
			break;

		default:
			break;
		}
		_pullLayout.onRefreshEnd();
	}

	@Override
	public void onRefreshData() {
		// A pull reloads only the ranking list; the banner, headlines, recommendations and picks
		// keep their data.
		getGameListData(GetListFromNetNew.EnumReqServiceType.game_ranking_list);
	}
	@Override
	public void onStateChange(int state) {
		// State changes are only logged.
		Log.v("listviewtest", "@@@@@@@@@@$$$$$$$$$$$$$$$ state "+state);	
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Re-shows the pull layout each time the fragment becomes visible again after being
		// hidden.
		if (!hidden) {
			_pullLayout.onShow();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The framework can call this before onCreateView, while _pullLayout is still null.
		if (isVisibleToUser && _pullLayout != null) {
			_pullLayout.onShow();
		}
	}
	
	/**
	 * 设置listview的位置
	 */
	private void setListViewPos() {
			// Posting defers the scroll until after pending layout, so it applies to the laid-out
			// content.
			sv_scroll.post(new Runnable() {
				@Override
				public void run() {
					sv_scroll.scrollTo(0, 0);
				}
			});
	}
	
	
	private void  getGuessLikeData() {
		// Hides all four cards before the request, so cards from the old reply never mix with the
		// new one.
		initVisible();
		new GetPersonMatchGames().GetMatchGames(new GetPersonMatchGamesListener() {
			
			@Override
			public void onGetPersonMatchGamesSuccess(GameListItemBeanNew[] hdlist) {
					// Clears before refilling, so a reshuffle replaces the picks instead of
					// appending to them.
					guessLikeList.clear();
					for (int i = 0; i < hdlist.length; i++) {
						guessLikeList.add(hdlist[i]);
					}
					// Shows only as many cards as there are entries; with two picks, cards 1 and 2
					// appear and cards 3 and 4 stay hidden.
					if (guessLikeList.size() > 0) {
						rl_like_1.setVisibility(View.VISIBLE);
						String imgUrl = guessLikeList.get(0).getImageURL() + guessLikeList.get(0).getImage();
						ImageLoader.getInstance().displayImage(imgUrl, iv_like_img1, BitmapUtil.option_circle);
						tv_like_name_1.setText(guessLikeList.get(0).getName());
						tv_like_category_1.setText(guessLikeList.get(0).getGameType());
						tv_like_size_1.setText(guessLikeList.get(0).getGameSize());
					}
					if (guessLikeList.size() > 1) {
						rl_like_2.setVisibility(View.VISIBLE);
						String imgUrl = guessLikeList.get(1).getImageURL() + guessLikeList.get(1).getImage();
						ImageLoader.getInstance().displayImage(imgUrl, iv_like_img2, BitmapUtil.option_circle);
						tv_like_name_2.setText(guessLikeList.get(1).getName());
						tv_like_category_2.setText(guessLikeList.get(1).getGameType());
						tv_like_size_2.setText(guessLikeList.get(1).getGameSize());
					}
					if (guessLikeList.size() > 2) {
						rl_like_3.setVisibility(View.VISIBLE);
						String imgUrl = guessLikeList.get(2).getImageURL() + guessLikeList.get(2).getImage();
						ImageLoader.getInstance().displayImage(imgUrl, iv_like_img3, BitmapUtil.option_circle);
						tv_like_name_3.setText(guessLikeList.get(2).getName());
						tv_like_category_3.setText(guessLikeList.get(2).getGameType());
						tv_like_size_3.setText(guessLikeList.get(2).getGameSize());
					}
					if (guessLikeList.size() > 3) {
						rl_like_4.setVisibility(View.VISIBLE);
						String imgUrl = guessLikeList.get(3).getImageURL() + guessLikeList.get(3).getImage();
						ImageLoader.getInstance().displayImage(imgUrl, iv_like_img4, BitmapUtil.option_circle);
						tv_like_name_4.setText(guessLikeList.get(3).getName());
						tv_like_category_4.setText(guessLikeList.get(3).getGameType());
						tv_like_size_4.setText(guessLikeList.get(3).getGameSize());
					}
			}
			
			@Override
			public void onGetPersonMatchGamesFail(int code) {
				// The cards stay hidden after a failure, because initVisible ran before the
				// request.
				UIUtils.showToastSafe("下载数据失败.....");
			}
		});
	}
	private void initVisible(){
		// INVISIBLE keeps each card's space, so the layout does not shift while picks load.
		rl_like_1.setVisibility(View.INVISIBLE);
		rl_like_2.setVisibility(View.INVISIBLE);
		rl_like_3.setVisibility(View.INVISIBLE);
		rl_like_4.setVisibility(View.INVISIBLE);
	}
	
	 /**
	  * Pages over views built in advance; the pager adds and removes them but never creates them.
	  */
	 public class ViewPagerAdapter extends PagerAdapter {

         private List<View> list;

         public ViewPagerAdapter(List<View> list) {
             this.list = list;
         }

         @Override
         public Object instantiateItem(ViewGroup container, int position) {
             ((ViewPager) container).addView(list.get(position));
             // Returns the view itself as the page key, which is what isViewFromObject compares
             // against.
             return list.get(position);
         }

         @Override
         public int getCount() {

             return list.size();
         }

         @Override
         public boolean isViewFromObject(View arg0, Object arg1) {

             // Identity check, because each page's key is its own view.
             return arg0 == arg1;
         }

         @Override
         public void destroyItem(ViewGroup container, int position, Object object) {
             ((ViewPager) container).removeView(list.get(position));
         }
     }
     
     /**
      * 轮播切换任务
      *
      */
     private class ScrollTask implements Runnable {
         @Override
         public void run() {
        	 // Same lock as onPageSelected, so a swipe and a tick cannot interleave their writes
        	 // to currentItem.
        	 synchronized (viewPager) {
				// banner 数据还未加载时跳过本次切换
				List<View> views = listViews;
				// Reads listViews once into a local, so the check and the modulo below use the
				// same list even if initializeTest swaps it in between.
				if (views == null || views.isEmpty()) {
					return;
				}
				// Wraps around at the end; with three pages, index 2 becomes 0.
				currentItem = (currentItem + 1) % views.size();
				// Sends an empty message with what 0, so mhandler only calls setCurrentItem with
				// the new index.
				mhandler.obtainMessage().sendToTarget();// 通过Handler切换图片
			}
         }
     }
}
