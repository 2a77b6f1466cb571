/*
 * Runs a four-page swipe guide and then leaves it. initData inflates the pages and reads the
 * intent's TAG extra, and initView builds the pager around them. initView uses the inflater and
 * page list that initData creates, so initData must run first. There are three ways out: tapping
 * the skip text, calling startbutton, or dragging again while on the last page. Each one finishes
 * this activity, and each opens TabHostActivity unless the tag is "SetAboutActivity".
 */
package com.norlerio.splus.guide;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.tab.TabHostActivity;
import com.norlerio.splus.tab.WelcomeActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity {
	private ViewPager viewPager; // 滑动页面
	// 存放向导页面
	private ArrayList<View> pageViews;
	private ViewGroup viewPictures; // 装载引导图片的容器
	private View view1, view2, view3, view4; // 滑动选择面
	private LayoutInflater inflater; // 用与加载页面
	private ImageView[] imageViews;
	private ImageView imageView;
	/**
	 * True only while the last page is the selected page.
	 */
	private boolean isIntent; // 是否该跳转页面
	/**
	 * Holds the previous scroll state, so the listener can tell a drag that ended with no settling
	 * phase.
	 */
	private int i;
	private Button button;
	public String tag;
	private TextView text_tioaguo;

	@Override
	protected void initView() {

		super.initView();
		// Closes the welcome screen through its static reference as soon as the guide is built.
		WelcomeActivity.welcomeActivity.finish();
		viewPictures = (ViewGroup) inflater.inflate(R.layout.viewpagers, null);
		viewPager = (ViewPager) viewPictures.findViewById(R.id.guidePagers);
		text_tioaguo = (TextView) viewPictures.findViewById(R.id.text_tioaguo);
		text_tioaguo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!"SetAboutActivity".equals(tag)) {
					Intent intent = new Intent(GuideActivity.this,
							TabHostActivity.class);
					GuideActivity.this.startActivity(intent);
				}
				// 关闭掉引导页
				GuideActivity.this.finish();
			}
		});
		setContentView(viewPictures);
		viewPager.setAdapter(new NavigationPageAdapter());
		viewPager.setOnPageChangeListener(new NavigationPageChangeListener());
	}

	@Override
	protected void initData() {
		// The tag "SetAboutActivity" makes skip, the start button and the final swipe only close
		// this screen instead of opening the tabs.
		tag = this.getIntent().getStringExtra("TAG");
		// 创建ViewPager数组，并把四个页面填充到里面
		inflater = getLayoutInflater();
		pageViews = new ArrayList<View>();
		// The first page keeps the item layout's own background; pages two to four get their guide
		// drawables.
		view1 = inflater.inflate(R.layout.viewpager_item, null);
		pageViews.add(view1);
		view2 = inflater.inflate(R.layout.viewpager_item, null);
		view2.setBackgroundResource(R.drawable.pic_guide2);
		pageViews.add(view2);
		view3 = inflater.inflate(R.layout.viewpager_item, null);
		view3.setBackgroundResource(R.drawable.pic_guide3);
		pageViews.add(view3);
		view4 = inflater.inflate(R.layout.viewpager_item, null);
		view4.setBackgroundResource(R.drawable.pic_guide4);
		button = (Button) view4.findViewById(R.id.start_btn);
		// The start button is made visible only on the fourth page.
		button.setVisibility(View.VISIBLE);
		pageViews.add(view4);

		super.initData();
	}

	// 添加跳转按钮
	public void startbutton(View v) {

		// Does the same as the skip text: it opens the tabs unless the tag is "SetAboutActivity",
		// then finishes.
		if (!"SetAboutActivity".equals(tag)) {
			Intent intent = new Intent(GuideActivity.this, TabHostActivity.class);
			GuideActivity.this.startActivity(intent);
		}
		// 关闭掉引导页
		GuideActivity.this.finish();
	}

	@Override
	public void onEvent(int evnetType, int returnResultCode, String data) {

		super.onEvent(evnetType, returnResultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 引导页面适配器
	 */
	class NavigationPageAdapter extends PagerAdapter {

		/**
		 * 获取引导视图页面的数目
		 */
		@Override
		public int getCount() {
			return pageViews.size();
		}

		/**
		 * 确定视图是否与对象关联
		 */
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {

			// Each page view is its own key object, matching what instantiateItem returns.
			return arg0 == arg1;
		}

		/**
		 * 将指定的项目添加到指定的容器中
		 */
		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(pageViews.get(arg1));
			// Returns the page view itself as the key, after adding it to the pager.
			return pageViews.get(arg1);
		}

		/**
		 * 从容器中移除项目
		 */
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(pageViews.get(arg1));
		}
	}

	/**
	 * 引导页面监听器
	 * 
	 */
	class NavigationPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * 操作完成时触发 参数为页面的索引值
		 */
		public void onPageSelected(int arg0) {
			// With four pages, index 3 is the last one.
			if (arg0 == pageViews.size() - 1) {
				isIntent = true;
			} else {
				isIntent = false;
			}
		}

		/**
		 * 参数arg0，arg1，arg2为view的索引，滑动的百分比，像素偏移
		 */
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * 当View的滑动状态改变时 操作跳转界面
		 */
		public void onPageScrollStateChanged(int arg0) {
			// The states are 0 for idle, 1 for dragging and 2 for settling. Reaching page 3 by a
			// swipe goes 1, 2, 0. i becomes 2 at settling, so the idle state does not exit and
			// only stores i = 0. A later drag on page 3 that is released without settling goes 1
			// then 0: isIntent is true, the state is 0 and i is 1, so the guide exits.
			if (isIntent && arg0 == 0 && i == 1) {
				if ("SetAboutActivity".equals(tag)) {
					GuideActivity.this.finish();
				} else {
					Intent intent = new Intent(GuideActivity.this,
							TabHostActivity.class);
					GuideActivity.this.startActivity(intent);
					// 关闭掉引导页
					GuideActivity.this.finish();
				}

			} else {
				// Records the state only when not exiting, so a settling phase (2) blocks the next
				// idle from counting.
				i = arg0;
			}

		}
	}
}
