/*
 * Hosts three child pages in a ViewPager and switches between them from three tab labels or by
 * swiping. onCreateView finds the views first, because initData builds the pages and adapter and
 * InitImageView places the tab cursor, and both need those views. Each page selection recolors the
 * labels and slides the cursor image under the chosen tab with a 300 ms animation. It also writes
 * the search type and a 1-based page number into static fields of ConstantUtil for other code to
 * read. The static gameFragment field exposes the live instance and, through getViewPager, its
 * pager.
 */
package com.norlerio.splus.tab.fragment;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.Utils.ConstantUtil;
import com.norlerio.splus.listeners.onMyCommonListener;
import com.norlerio.splus.tab.fragment.game.NewFragment;
import com.norlerio.splus.tab.fragment.game.RecommendFragmentNew;
import com.norlerio.splus.tab.fragment.game.TestFragment;
import com.norlerio.support_87app.GetListFromNetNew;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏fragment Implements View.OnClickListener,OnPageChangeListener
 */
public class GameFragment extends BaseFragment implements
		View.OnClickListener, ViewPager.OnPageChangeListener {

	/**
	 * Null before any view is created and after that instance is destroyed.
	 */
	public static GameFragment gameFragment = null;

	private TextView rankTextView;// 最新游戏
	private TextView recommendTextView;
	private TextView evaluatingTextView;

	private ViewPager viewpager;
	/**
	 * Page order here fixes the tab indexes used by onClick and onPageSelected: 0 recommend, 1
	 * new, 2 test.
	 */
	private List<Fragment> listFragments;
	private int offset = 0;// 动画图片偏移量
	private ImageView imageView;
	private int bmpW;// 动画图片宽度
	/**
	 * Page the cursor currently sits under; onPageSelected animates from it and then updates it.
	 */
	private int currIndex = 0;// 当前页卡编号

	private onMyCommonListener listener;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		Log.d("GameFragment", "onCreateView");
		// The static field holds the instance whose view was created most recently, until that
		// instance is destroyed.
		gameFragment = this;

		View view = inflater.inflate(R.layout.aa_aafragment_game, null);

		recommendTextView = ((TextView) view.findViewById(R.id.tx_top));
		rankTextView = ((TextView) view.findViewById(R.id.tx_new));
		evaluatingTextView = ((TextView) view.findViewById(R.id.tx_evaluate));
		viewpager = ((ViewPager) view.findViewById(R.id.game_pager_viewpagers));
		imageView = (ImageView) view.findViewById(R.id.cursor);

		recommendTextView.setOnClickListener(this);
		rankTextView.setOnClickListener(this);
		evaluatingTextView.setOnClickListener(this);

		initData();
		InitImageView();

		return view;
	}

	private void initData() {
		listFragments = new ArrayList<Fragment>();
		NewFragment newFragment = new NewFragment();
		RecommendFragmentNew recommendFragment = new RecommendFragmentNew();
		TestFragment testFragment = new TestFragment();
		listFragments.add(recommendFragment);
		listFragments.add(newFragment);
		listFragments.add(testFragment);

		// Pages are nested under the child fragment manager, and the adapter reads listFragments,
		// so the list must be filled before this call.
		viewpager.setAdapter(new TabViewPagerAdapter(getChildFragmentManager()));/*
																			 * FragmentPagerAdapter
																			 * 对每一个
																			 * fragment
																			 * 页面
																			 * 都
																			 * 进行
																			 * 保存
																			 */
		viewpager.setOnPageChangeListener(this);
		viewpager.setCurrentItem(0);// 加载第一个fragment
		// With three pages, a limit of 3 keeps every page alive instead of recreating them on
		// swipe.
		viewpager.setOffscreenPageLimit(3);
	}

	private void InitImageView() {
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.pic_game_tab_sel)
				.getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度

		// Centers the cursor in the first third of the screen: with a 1080 px screen and a 120 px
		// image, (360 - 120) / 2 = 120. An image wider than a third gives a negative offset.
		offset = (screenW / 3 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		imageView.setImageMatrix(matrix);// 设置动画初始位置
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tx_top:
			viewpager.setCurrentItem(0);
			break;
		case R.id.tx_new:
			viewpager.setCurrentItem(1);
			break;
		case R.id.tx_evaluate:
			viewpager.setCurrentItem(2);
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// All labels go back to the normal color first, so only the branch below leaves one
		// highlighted.
		initTextColor();
		int one = offset * 2 + bmpW;// 移动一页的偏移量,比如1->2,或者2->3，他们的偏移量都相同
		viewpager.setCurrentItem(arg0);
		// Translation is relative to the matrix position set in InitImageView; with the numbers
		// above one = 360, so going from page 0 to page 2 moves the cursor from 0 to 720 px.
		Animation animation = new TranslateAnimation(currIndex * one, one
				* arg0, 0, 0);
		// Must be updated after the animation is built, because the animation uses the old index
		// as its start.
		currIndex = arg0;
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(300);
		imageView.startAnimation(animation);

		// Pages 0 and 1 both use the hot game list and differ only in page_selected; any other
		// index takes the last branch.
		if (arg0 == 0) {
			recommendTextView.setTextColor(getActivity().getResources().getColor(R.color.new_game_text_blue));
			ConstantUtil.CURRENT_SEARCH_TYPE = GetListFromNetNew.EnumReqServiceType.hot_game_list;
			ConstantUtil.page_selected = 1;
		} else if (arg0 == 1) {
			rankTextView.setTextColor(getActivity().getResources().getColor(R.color.new_game_text_blue));
			ConstantUtil.CURRENT_SEARCH_TYPE = GetListFromNetNew.EnumReqServiceType.hot_game_list;
			ConstantUtil.page_selected = 2;
		} else {
			evaluatingTextView.setTextColor(getActivity().getResources().getColor(R.color.new_game_text_blue));
			ConstantUtil.CURRENT_SEARCH_TYPE = GetListFromNetNew.EnumReqServiceType.evaluatings_list;
			ConstantUtil.page_selected = 3;
		}

	}

	class TabViewPagerAdapter extends FragmentPagerAdapter {
		public TabViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			return listFragments.get(arg0);
		}

		@Override
		public int getCount() {
			return listFragments.size();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d("GameFragment", "onResume");
	}

	@Override
	public void onDestroy() {
		// Only clears the static reference if it still points here, so destroying an old instance
		// does not clear a newer one.
		if (gameFragment == this) {
			gameFragment = null;
		}
		super.onDestroy();
		Log.d("GameFragment", "onDestroy");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.d("GameFragment", "onDestroyView");
	}

	/**
	 * Null until onCreateView has run.
	 */
	public ViewPager getViewPager() {
		return viewpager;
	}

	/**
	 * 恢复text颜色
	 */
	private void initTextColor() {
		// Needs an attached activity, as do the color lookups in onPageSelected.
		recommendTextView.setTextColor(getActivity().getResources().getColor(R.color.game_text_color));
		rankTextView.setTextColor(getActivity().getResources().getColor(R.color.game_text_color));
		evaluatingTextView.setTextColor(getActivity().getResources().getColor(R.color.game_text_color));
	}
}
