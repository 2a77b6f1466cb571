/*
 * Static screen that shows the built-in emoticon sets from its layout; initView sets the title,
 * hides the search and right-side controls and makes the back button close the screen, and the
 * Umeng calls bracket each visible period.
 */
package com.norlerio.splus.setting;

import android.view.View;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

/**
 * 通用-我的表情：列出应用自带的表情（默认表情、动态表情）
 */
public class SetTongYongFaceActivity extends BaseActivity {

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.setting_tongyong_face_activity);
		baseActionbar.setTitle1("我的表情");
		baseActionbar.setBackViewVisible(true);
		baseActionbar.showSearchButton(false);
		baseActionbar.setRightButtonVisibility(false);
		baseActionbar.setRightImageViewVisibility(false);
		// Back only finishes this screen, so no result is passed to the caller.
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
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
}
