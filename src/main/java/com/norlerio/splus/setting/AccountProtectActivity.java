/*
 * Account-protection settings screen with two buttons and a back action in the shared action bar.
 * The SMS button opens the account-binding screen, the other button only shows a toast, and
 * analytics sessions follow onResume and onPause.
 */
package com.norlerio.splus.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

public class AccountProtectActivity extends BaseActivity implements View.OnClickListener {
	private Button mBtnMessage;
	private Button mPhoneSide;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_protect_activity);
		// Views must be found before setListener attaches this activity to them.
		initViews();
		setListener();
		baseActionbar.setTitle1("帐号保护");
		baseActionbar.setBackViewVisible(true);
		baseActionbar.showSearchButton(false);
		baseActionbar.setRightButtonVisibility(false);
		baseActionbar.setRightImageViewVisibility(false);
		// The back button in the action bar only closes this screen.
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener(
				) {	
			@Override
			public void onClick(View v) {			
				finish();
			}
		});
		return;
	}

	public void initViews(){
		mBtnMessage     = (Button) findViewById(R.id.btn_message);
		mPhoneSide     = (Button) findViewById(R.id.phone_side);
	}


	private void setListener(){
		mBtnMessage.setOnClickListener(this);
		mPhoneSide.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_message:
			UIUtils.showToastSafe("通过短信来验证身份");
			// The toast is shown first, then the binding screen opens on top of this one.
			Intent intent = new Intent(this, SetAccountBindingActivity.class);
			startActivity(intent);
			break;
		case R.id.phone_side:
			// This branch only shows a toast and opens nothing.
			UIUtils.showToastSafe("手机不在身边？");
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The Umeng analytics session is started here and ended in onPause, so each visible period
		// of this screen is counted once.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
