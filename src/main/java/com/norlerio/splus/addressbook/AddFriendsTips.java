/*
 * Shows a screen of ways to add friends whose content comes entirely from the layout; the code
 * only sets up the action bar and closes the screen when back is tapped.
 */
package com.norlerio.splus.addressbook;

import android.os.Bundle;
import android.view.View;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

/**
 * “新的朋友”里面一些加朋友的方法界面集合
 */

public class AddFriendsTips extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addfriendstips_activity);
        baseActionbar.setTitle1("通讯录朋友");
        baseActionbar.setBackViewVisible(true);
        baseActionbar.showSearchButton(false);
        baseActionbar.setRightButtonVisibility(false);
        baseActionbar.setRightImageViewVisibility(false);
        baseActionbar.showSearchButton(false);
        baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
			@Override
			public void onClick(View v) {
				AddFriendsTips.this.finish();
			}
		});
        baseActionbar.setSerchOnClickListener(new Actionbar.RightSearchOnClickListener() {

			// The handler is empty, and the search button is hidden above, so tapping search has
			// no effect here.
			@Override
			public void onClick(View v) {
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng analytics session tracking; the onResume and onPause calls must stay paired.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
