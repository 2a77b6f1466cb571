/*
 * Bind-phone screen that acts as a menu of two buttons. After inflating the layout and hiding the
 * action bar's search, right button and right image, it registers the activity itself as the click
 * listener for both buttons. onClick then dispatches on the view id to open the contact-based
 * friend finder or the change-number screen. onResume and onPause report the session to Umeng
 * analytics.
 */
package com.norlerio.splus.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.addressbook.AddFriendsByPhoneActivity;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

/**
 * 绑定手机号
 */
public class SetPhoneActivity extends BaseActivity implements View.OnClickListener {
	private Button selectphnum;
	private Button updatephnum;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_myself_phonenum_activity);
		initViews();
		
		baseActionbar.setTitle1("绑定手机号");
		baseActionbar.setBackViewVisible(true);
		baseActionbar.showSearchButton(false);
		// Only the back button is left active. Hiding the right-hand controls means no save action
		// is offered on this screen.
		baseActionbar.setRightButtonVisibility(false);
		baseActionbar.setRightImageViewVisibility(false);
     	baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener(){
			@Override
			public void onClick(View v) {
				SetPhoneActivity.this.finish();
			}     		
     	});
	     	
		
		// setListener has to come after initViews, since it calls setOnClickListener on the
		// buttons that initViews looked up.
		setListener();
	}

	public void initViews() {
		selectphnum = (Button) findViewById(R.id.bt_setting_settingphone_tongxunlu);
		updatephnum = (Button) findViewById(R.id.bt_setting_settingphone_insteadphnum);
		
	}

	private void setListener() {
		selectphnum.setOnClickListener(this);
		updatephnum.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// A fresh Intent is built per click, and only its target class differs between the two
		// cases. An id not listed falls to default and opens nothing.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.bt_setting_settingphone_tongxunlu://选择为天讯用户
			intent.setClass(this, AddFriendsByPhoneActivity.class);
			startActivity(intent);
			break;
		case R.id.bt_setting_settingphone_insteadphnum://更换手机号
			intent.setClass(this, SetMyPhoneUpdataNum.class);
			startActivity(intent);
			break;
		default:
			break;
		}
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
