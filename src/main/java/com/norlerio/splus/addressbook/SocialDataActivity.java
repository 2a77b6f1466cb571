/*
 * Shows the name and number passed in the "name" and "number" extras, with a back arrow that
 * finishes the screen. onResume and onPause forward to MobclickAgent for analytics.
 */
package com.norlerio.splus.addressbook;

import android.view.View;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

/**
 * 社交资料：手机通讯录中的姓名与号码
 */
public class SocialDataActivity extends BaseActivity {

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.social_data_activity);
		String name = getIntent().getStringExtra("name");
		String number = getIntent().getStringExtra("number");
		// 通讯录号码以 "86" 开头时去掉国家码再显示
		if (number != null && number.startsWith("86")) {
			// Drops exactly two characters, so for example "86123" is shown as "123".
			number = number.substring(2);
		}
		((TextView) findViewById(R.id.tv_social_data_name)).setText(name);
		((TextView) findViewById(R.id.tv_social_data_number)).setText(number);
		baseActionbar.setTitle1("社交资料");
		baseActionbar.setBackViewVisible(true);
		baseActionbar.showSearchButton(false);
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
