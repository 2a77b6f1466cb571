/*
 * Shows a pull-to-refresh list of games that a ListGamesNewAdapter fills, and lets the user switch
 * it through a popup of categories and rankings. onCreateView wires the list, the pull header and
 * the back-to-top button, starts on the hot_game_list service and then builds the popup. onClick
 * reads popup fields, so it relies on initPopWindow having run. Each pick in the popup clears the
 * marks with initStatus, marks the choice, closes the popup and sets a new adapter for the chosen
 * service and category id. A pull calls onRefreshData on the adapter set last, and the static
 * mNewListener lets other code scroll the list through onMyCommon while this view exists.
 */
package com.norlerio.splus.tab.fragment.game;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.Utils.ConstantUtil;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.advertisement.AdvertisementActivity;
import com.norlerio.splus.gifview.GifView;
import com.norlerio.splus.listeners.MyShowTopListener;
import com.norlerio.splus.listeners.onMyCommonListener;
import com.norlerio.splus.tab.fragment.BaseFragment;
import com.norlerio.splus.tab.fragment.adapter.ListGamesNewAdapter;
import com.norlerio.splus.view.MyPull2RefreshListView;
import com.norlerio.support_87app.GameListItemBeanNew;
import com.norlerio.support_87app.GetListFromNetNew;
import com.norlerio.support_87app.xfPull2RefreshLinearLayout;
import com.norlerio.support_87app.xfPull2RefreshListener;

public class NewFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, onMyCommonListener, xfPull2RefreshListener, MyShowTopListener {
	private MyPull2RefreshListView listview;
	private LinearLayout all_comprehensive_layout;
	private LinearLayout ll_pop, linear_category, linear_rank;
	private LinearLayout role_actLayout, simulated_cultivationLayout, exploreLayout,sportsLayout;
	private LinearLayout card_towerLayout, otherLayout, popularity_rankLayout, time_rankLayout;
	private TextView allgamesTextView;
	private PopupWindow popupWindow;
	private LinearLayout pop_parent_layout;
	private ImageView iv_role_act, iv_model ,iv_puzzle, iv_sport ,iv_card, iv_other, iv_rank_hot, iv_rank_time;
	private TextView tv_role_act, tv_model, tv_puzzle, tv_sport, tv_card, tv_other, tv_rank_hot, tv_rank_time;
	private LinearLayout linear_top;
	private ImageView iv_back_to_top;
	private ListGamesNewAdapter adapter;
	private GifView gv_loading;
	/**
	 * Handed to every adapter created here, so the list and all adapters share one pull layout
	 * object.
	 */
	private xfPull2RefreshLinearLayout _pullLayout = null;
	/**
	 * Passed to each adapter; its handleMessage only defers to the base class.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
	//分类id
	private static String cIdRole = "1000001";
	private static String cIdSimulated = "1000002";
	private static String cIdExplore = "1000003";
	private static String cIdSport = "1000004";
	private static String cICard = "1000005";
	/**
	 * Each id is passed as the cid argument of a category_game_list adapter by one branch of
	 * onClick.
	 */
	private static String cIdOther = "1000006";
	
	/**
	 * Set in onCreateView and cleared in onDestroyView only while it still points to this
	 * instance, so a newer instance's registration is left in place.
	 */
	public static onMyCommonListener mNewListener;
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		//冷启动一个GifView让其转起来，提示用户等待数据加载。
		View view = inflater.inflate(R.layout.aa_game_second_fragment1, null);
			// The loading animation is drawn at 30 dp square; dip2px turns that size into pixels
			// for the current display.
			gv_loading = (GifView) view.findViewById(R.id.gv_loading);
			gv_loading.setShowDimension(UIUtils.dip2px(30), UIUtils.dip2px(30));
			gv_loading.setGifImage(R.drawable.pic_loading);
		//全部分类
		pop_parent_layout = (LinearLayout) view.findViewById(R.id.pop_parent_layout);
		all_comprehensive_layout = (LinearLayout) view.findViewById(R.id.all_comprehensive_layout);
		listview = (MyPull2RefreshListView) view.findViewById(R.id.category_rank_listview);
		listview.setOnItemClickListener(this);
		pop_parent_layout.setOnClickListener(this);
		all_comprehensive_layout.setOnClickListener(this);
		iv_back_to_top = (ImageView) view.findViewById(R.id.iv_back_to_top);
		listview.setOnMyShowTopListener(this);
		iv_back_to_top.setOnClickListener(this);
		linear_top = (LinearLayout) view.findViewById(R.id.linear_top);
		_pullLayout = (xfPull2RefreshLinearLayout)view.findViewById(R.id.ll_pull_to_refresh);
        LinearLayout pullHeader = (LinearLayout)view.findViewById(R.id.pull_to_refresh_header);
        // This fragment is registered as the header's xfPull2RefreshListener, so pulls come back
        // through onRefreshData and onStateChange.
        _pullLayout.addPullHeader(pullHeader, this);//must have
        _pullLayout.onShow();//must have
        listview.setPull2RefreshLinearLayout(_pullLayout);
		//数据加载
		adapter = new ListGamesNewAdapter(getActivity(), mHandler,
				GetListFromNetNew.EnumReqServiceType.hot_game_list,"",false,_pullLayout);
		listview.setAdapter(adapter);
		// The popup is built before the view is returned, so its fields are set before any click
		// can reach onClick.
		initPopWindow();
		
		mNewListener = this;
		return view;
	}

	@Override
	public void onDestroyView() {
		// Only this instance's own registration is removed.
		if (mNewListener == this) {
			mNewListener = null;
		}
		super.onDestroyView();
	}
	
	//点击条目是打开相应的前往下载话单
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Each lookup casts the adapter item to GameListItemBeanNew, so a row of any other type
		// would throw ClassCastException here.
		Intent intent = new Intent();
        intent.setClass(getActivity(), AdvertisementActivity.class);
        intent.putExtra("advertisementUrl", ((GameListItemBeanNew)adapter.getItem(position)).getUrl());
        intent.putExtra("shareUrl", ((GameListItemBeanNew)adapter.getItem(position)).getShareUrl());
        intent.putExtra("shareTile", ((GameListItemBeanNew)adapter.getItem(position)).getName());
        String imgUrl = ((GameListItemBeanNew)adapter.getItem(position)).getImageURL();
        String img = ((GameListItemBeanNew)adapter.getItem(position)).getImage();
        // sharePic uses img when imgUrl is null or empty, and imgUrl when img is null or empty.
        // Otherwise it joins the two, so "base/" and "a.png" give "base/a.png".
        intent.putExtra("sharePic", imgUrl==null || imgUrl.equals("")?img:(img==null||img.equals("")?imgUrl:imgUrl+img));
        startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Both header buttons open the same popup under linear_top. Which half is visible decides
		// whether categories or rankings are offered, and the selected state marks the active
		// button.
		if (v.getId() == R.id.all_comprehensive_layout) {
			linear_category.setVisibility(View.VISIBLE);
			linear_rank.setVisibility(View.GONE);
			popupWindow.showAsDropDown(linear_top, 0, 0);
			pop_parent_layout.setSelected(false);
			all_comprehensive_layout.setSelected(true);
		} else if (v.getId() == R.id.pop_parent_layout) {
			linear_rank.setVisibility(View.VISIBLE);
			linear_category.setVisibility(View.GONE);
			popupWindow.showAsDropDown(linear_top, 0, 0);
			pop_parent_layout.setSelected(true);
			all_comprehensive_layout.setSelected(false);
		} else if (v.getId() == R.id.role_act_ll) {
			// Every category branch keeps one order: clear all marks, mark the pick, close the
			// popup, then set a new category_game_list adapter with that category's id. From then
			// on, pulls refresh the new adapter.
			initStatus();
			role_actLayout.setSelected(true);
			iv_role_act.setSelected(true);
			tv_role_act.setTextColor(getResources().getColor(R.color.game_text_classify_color_sel));
			popupWindow.dismiss();
			adapter = new ListGamesNewAdapter(getActivity(), mHandler,
					GetListFromNetNew.EnumReqServiceType.category_game_list, cIdRole, false, _pullLayout);
			listview.setAdapter(adapter);
		} else if (v.getId() == R.id.simulated_cultivation_ll) {
			initStatus();
			simulated_cultivationLayout.setSelected(true);
			iv_model.setSelected(true);
			tv_model.setTextColor(getResources().getColor(R.color.game_text_classify_color_sel));
			popupWindow.dismiss();
			adapter = new ListGamesNewAdapter(getActivity(), mHandler,
					GetListFromNetNew.EnumReqServiceType.category_game_list, cIdSimulated, false, _pullLayout);
			listview.setAdapter(adapter);
		} else if (v.getId() == R.id.explore_ll) {
			initStatus();
			exploreLayout.setSelected(true);
			iv_puzzle.setSelected(true);
			tv_puzzle.setTextColor(getResources().getColor(R.color.game_text_classify_color_sel));
			popupWindow.dismiss();
			adapter = new ListGamesNewAdapter(getActivity(), mHandler,
					GetListFromNetNew.EnumReqServiceType.category_game_list, cIdExplore, false, _pullLayout);
			listview.setAdapter(adapter);
		} else if (v.getId() == R.id.sports_ll) {
			initStatus();
			sportsLayout.setSelected(true);
			iv_sport.setSelected(true);
			tv_sport.setTextColor(getResources().getColor(R.color.game_text_classify_color_sel));
			popupWindow.dismiss();
			adapter = new ListGamesNewAdapter(getActivity(), mHandler,
					GetListFromNetNew.EnumReqServiceType.category_game_list, cIdSport, false, _pullLayout);
			listview.setAdapter(adapter);
		} else if (v.getId() == R.id.card_tower_ll) {
			initStatus();
			card_towerLayout.setSelected(true);
			iv_card.setSelected(true);
			tv_card.setTextColor(getResources().getColor(R.color.game_text_classify_color_sel));
			popupWindow.dismiss();
			adapter = new ListGamesNewAdapter(getActivity(), mHandler,
					GetListFromNetNew.EnumReqServiceType.category_game_list, cICard, false, _pullLayout);
			listview.setAdapter(adapter);
		} else if (v.getId() == R.id.other_ll) {
			initStatus();
			otherLayout.setSelected(true);
			iv_other.setSelected(true);
			tv_other.setTextColor(getResources().getColor(R.color.game_text_classify_color_sel));
			popupWindow.dismiss();
			adapter = new ListGamesNewAdapter(getActivity(), mHandler,
					GetListFromNetNew.EnumReqServiceType.category_game_list, cIdOther, false, _pullLayout);
			listview.setAdapter(adapter);
		} else if (v.getId() == R.id.tx_all_games) {
			initStatus();
			allgamesTextView.setSelected(true);
			allgamesTextView.setTextColor(getResources().getColor(R.color.game_text_classify_color_sel));
			popupWindow.dismiss();
			adapter = new ListGamesNewAdapter(getActivity(), mHandler,
					GetListFromNetNew.EnumReqServiceType.hot_game_list, "", false, _pullLayout);
			listview.setAdapter(adapter);
		} else if (v.getId() == R.id.popularity_rank_ll) {
			initStatus();
			// The rank entries mark only their icon and label, not their layout.
			iv_rank_hot.setSelected(true);
			tv_rank_hot.setTextColor(getResources().getColor(R.color.game_text_classify_color_sel));
			popupWindow.dismiss();
			adapter = new ListGamesNewAdapter(getActivity(), mHandler,
					GetListFromNetNew.EnumReqServiceType.hot_game_list, "", false, _pullLayout);
			listview.setAdapter(adapter);
		} else if (v.getId() == R.id.time_rank_ll) {
			initStatus();
			iv_rank_time.setSelected(true);
			tv_rank_time.setTextColor(getResources().getColor(R.color.game_text_classify_color_sel));
			popupWindow.dismiss();
			adapter = new ListGamesNewAdapter(getActivity(), mHandler,
					GetListFromNetNew.EnumReqServiceType.recent_game_list, "", false, _pullLayout);
			listview.setAdapter(adapter);
		} else if (v.getId() == R.id.ll_pop) {
			// A tap on ll_pop inside the popup just closes it and leaves the list as it is.
			popupWindow.dismiss();
		} else if (v.getId() == R.id.iv_back_to_top) {
			setListViewPos(0);
		}
	}
	
	/**
	 * Finds every popup view once and sends all their clicks to onClick. All games starts
	 * selected, matching the hot list loaded in onCreateView.
	 */
	private void initPopWindow() {

		// 加载弹出框的布局
		View views = LayoutInflater.from(getActivity()).inflate(
				R.layout.cate_rank_pop, null);

		views.getLayoutParams();
		views.getLayoutParams();
		
		// The popup fills the full width and height when shown under linear_top.
		popupWindow = new PopupWindow(views, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

		linear_category = (LinearLayout) views.findViewById(R.id.linear_category);
		linear_rank = (LinearLayout) views.findViewById(R.id.linear_rank);
		
		role_actLayout = (LinearLayout) views.findViewById(R.id.role_act_ll);
		simulated_cultivationLayout = (LinearLayout) views.findViewById(R.id.simulated_cultivation_ll);
		exploreLayout = (LinearLayout) views.findViewById(R.id.explore_ll);
		sportsLayout = (LinearLayout) views.findViewById(R.id.sports_ll);
		card_towerLayout = (LinearLayout) views.findViewById(R.id.card_tower_ll);
		otherLayout = (LinearLayout) views.findViewById(R.id.other_ll);
		allgamesTextView = (TextView) views.findViewById(R.id.tx_all_games);
		allgamesTextView.setSelected(true);
		allgamesTextView.setTextColor(getResources().getColor(R.color.game_text_classify_color_sel));
		popularity_rankLayout = (LinearLayout) views.findViewById(R.id.popularity_rank_ll);
		time_rankLayout = (LinearLayout) views.findViewById(R.id.time_rank_ll);
		ll_pop = (LinearLayout) views.findViewById(R.id.ll_pop);
		
		iv_role_act = (ImageView) views.findViewById(R.id.iv_role_act);
		iv_model = (ImageView) views.findViewById(R.id.iv_model);
		iv_puzzle = (ImageView) views.findViewById(R.id.iv_puzzle);
		iv_sport = (ImageView) views.findViewById(R.id.iv_sport);
		iv_card = (ImageView) views.findViewById(R.id.iv_card);
		iv_other = (ImageView) views.findViewById(R.id.iv_other);
		iv_rank_hot = (ImageView) views.findViewById(R.id.iv_rank_hot);
		iv_rank_time = (ImageView) views.findViewById(R.id.iv_rank_time);
		
		tv_role_act = (TextView) views.findViewById(R.id.tv_role_act);
		tv_model = (TextView) views.findViewById(R.id.tv_model);
		tv_puzzle = (TextView) views.findViewById(R.id.tv_puzzle);
		tv_sport = (TextView) views.findViewById(R.id.tv_sport);
		tv_card = (TextView) views.findViewById(R.id.tv_card);
		tv_other = (TextView) views.findViewById(R.id.tv_other);
		tv_rank_hot = (TextView) views.findViewById(R.id.tv_rank_hot);
		tv_rank_time = (TextView) views.findViewById(R.id.tv_rank_time);
		
		ll_pop.setOnClickListener(this);
		role_actLayout.setOnClickListener(this);
		simulated_cultivationLayout.setOnClickListener(this);
		exploreLayout.setOnClickListener(this);
		sportsLayout.setOnClickListener(this);
		card_towerLayout.setOnClickListener(this);
		otherLayout.setOnClickListener(this);
		allgamesTextView.setOnClickListener(this);
		popularity_rankLayout.setOnClickListener(this);
		time_rankLayout.setOnClickListener(this);

		// 这里锁定按键，可以点击弹出框以外的区域关闭弹出框
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Focusable lets the popup take key events, so the back key closes it.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
	}
	
	private void setListViewPos(int pos) {
		// smoothScrollToPosition exists from API level 8, so older systems jump with setSelection
		// instead.
		if (Build.VERSION.SDK_INT >= 8) {
			listview.smoothScrollToPosition(pos);
		} else {
			listview.setSelection(pos);
		}
	}
	
	/**
	 * 初始化状态，用于显示在界面中
	 */
	private void initStatus() {
		// Clears the selected state of every icon, every category layout and the all-games text,
		// and puts every label back to the normal color. This way the next pick is the only one
		// marked.
		iv_role_act.setSelected(false);
		iv_model.setSelected(false);
		iv_puzzle.setSelected(false);
		iv_sport.setSelected(false);
		iv_card.setSelected(false);
		iv_other.setSelected(false);
		iv_rank_hot.setSelected(false);
		iv_rank_time.setSelected(false);
		
		role_actLayout.setSelected(false);
		simulated_cultivationLayout.setSelected(false);
		exploreLayout.setSelected(false);
		role_actLayout.setSelected(false);
		sportsLayout.setSelected(false);
		card_towerLayout.setSelected(false);
		otherLayout.setSelected(false);
		allgamesTextView.setSelected(false);
		
		tv_role_act.setTextColor(getResources().getColor(R.color.game_text_classify_color));
		tv_model.setTextColor(getResources().getColor(R.color.game_text_classify_color));
		tv_puzzle.setTextColor(getResources().getColor(R.color.game_text_classify_color));
		tv_sport.setTextColor(getResources().getColor(R.color.game_text_classify_color));
		tv_card.setTextColor(getResources().getColor(R.color.game_text_classify_color));
		tv_other.setTextColor(getResources().getColor(R.color.game_text_classify_color));
		tv_rank_hot.setTextColor(getResources().getColor(R.color.game_text_classify_color));
		tv_rank_time.setTextColor(getResources().getColor(R.color.game_text_classify_color));
		allgamesTextView.setTextColor(getResources().getColor(R.color.game_text_classify_color));
	}

	@Override
	public void onMyCommon(int count) {
		// count is used as the list position to scroll to.
		setListViewPos(count);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// onShow runs again whenever the fragment resumes, stops being hidden or becomes visible
		// to the user.
		_pullLayout.onShow();
		// Rows are redrawn only when ConstantUtil reports the game tab with page 2 selected and an
		// adapter already exists.
		if(ConstantUtil.isGame && ConstantUtil.page_selected==2&& adapter!=null){
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefreshData() {		
		Log.v("listviewtest", "@@@@@@@@@@$$$$$$$$$$$$$$$ RRRRRReFFFFFresh");
		// Reloads whichever adapter was set last, so a pull refreshes the list currently shown.
		adapter.RefreshList();		
	}
	
	@Override
	public void onStateChange(int state) {
		// State changes are only logged.
		Log.v("listviewtest", "@@@@@@@@@@$$$$$$$$$$$$$$$ state " + state);		
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			_pullLayout.onShow();
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// setUserVisibleHint can arrive before onCreateView, while _pullLayout is still null, so
		// the check guards that case.
		if (isVisibleToUser && _pullLayout != null) {
			_pullLayout.onShow();
		}
	}

	@Override
	public void onMyTop(int flag) {
		// Flag 11 shows the back-to-top button, and 12 hides it with INVISIBLE so it keeps its
		// space. Any other flag changes nothing.
		switch (flag) {
		case 11:
			iv_back_to_top.setVisibility(View.VISIBLE);
			break;

		case 12:
			iv_back_to_top.setVisibility(View.INVISIBLE);
			break;
		}
	}
}
