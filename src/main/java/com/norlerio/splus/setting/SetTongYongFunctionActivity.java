/*
 * Lists feature entries and routes taps to their settings pages. initViews looks up six rows, and
 * setListener makes this activity their click listener, so one onClick switch on the view id picks
 * the target. The shake row and its grey row open SetTongYongFunctionSettingActivity. The moments
 * row and its grey row open SetTongYongFunctionFriendQActivity. Video chat opens
 * SetTongYongFunctionVideoChatActivity, and nearby people only shows a toast.
 */
package com.norlerio.splus.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

/**
 * 通用-功能设置界面
 */
public class SetTongYongFunctionActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout yaoy; //摇一摇
	private LinearLayout friendq; //朋友圈
	private LinearLayout greyfriendq; //朋友圈-设置-过渡页
	private LinearLayout greyyaoy;  //摇一摇-设置-过渡页
	private LinearLayout nearby;  //附近的人
	private LinearLayout videochat;    //视频聊天

 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_tongyong_function_activity);
		initViews();
		baseActionbar.setTitle1("功能");
		baseActionbar.setBackViewVisible(true);
		baseActionbar.showSearchButton(false);
		baseActionbar.setRightButtonVisibility(false);
		baseActionbar.setRightImageViewVisibility(false);
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	
		// Runs after initViews because the listener setup calls methods on the rows it looks up.
		setListener();
	}

	/* 
	* 初始化View
	*/ 
	private void initViews() {
		yaoy = (LinearLayout) findViewById(R.id.ll_setting_settongyong_function_yaoyao);
		friendq = (LinearLayout) findViewById(R.id.ll_setting_settongyong_function_friendq);
		greyfriendq = (LinearLayout) findViewById(R.id.ll_setting_settongyong_function_greyfriendq);
		greyyaoy = (LinearLayout) findViewById(R.id.ll_setting_settongyong_function_grey_yaoyy);
		nearby= (LinearLayout) findViewById(R.id.ll_setting_settongyong_function_nearbywoman);
		videochat= (LinearLayout) findViewById(R.id.ll_setting_settongyong_function_grey_videochat);
	}
    
	private void setListener() {
		yaoy.setOnClickListener(this);
		friendq.setOnClickListener(this);
		greyfriendq.setOnClickListener(this);
		greyyaoy.setOnClickListener(this);
		nearby.setOnClickListener(this); //附近的人  onclick
		videochat.setOnClickListener(this); //视频聊天功能 page
	
	}

	@Override
	public void onClick(View v) {
		// A fresh Intent is built for each click; only the branches that call setClass start an
		// activity, while the nearby branch and unknown ids leave it unused.
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.ll_setting_settongyong_function_yaoyao: //摇一摇
		
			intent.setClass(this, SetTongYongFunctionSettingActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_setting_settongyong_function_friendq://朋友圈
			intent.setClass(this, SetTongYongFunctionFriendQActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_setting_settongyong_function_nearbywoman: //附近的人
			UIUtils.showToastSafe("附近的人");
			break;
		// Each grey row leads to the same screen as its main row, so both ids of a pair share a
		// destination.
		case R.id.ll_setting_settongyong_function_grey_yaoyy: //摇一摇打开过渡页
			intent.setClass(this, SetTongYongFunctionSettingActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_setting_settongyong_function_greyfriendq://朋友圈-设置-过渡按钮
			intent.setClass(this, SetTongYongFunctionFriendQActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_setting_settongyong_function_grey_videochat: //视频聊天
			intent.setClass(this, SetTongYongFunctionVideoChatActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below so the analytics library can record how long
		// this page is visible.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
