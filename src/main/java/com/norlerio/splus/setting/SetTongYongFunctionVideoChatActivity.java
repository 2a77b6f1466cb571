/*
 * Shows the video chat feature page, whose only control, the start button, answers a tap with a
 * toast. initViews finds the button and setListener then binds it to this activity, and onClick
 * reacts only to that button's id.
 */
package com.norlerio.splus.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

/**
 * 通用-功能设置-视频聊天按钮
 */
public class SetTongYongFunctionVideoChatActivity extends BaseActivity implements View.OnClickListener {
	private Button btstart; //启用按钮
	
	

 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_tongyong_function_videochat_activity);
		initViews();
		
	
		baseActionbar.setTitle1("功能设置");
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
		setListener();
	}
	

	private void initViews() {
		btstart = (Button) findViewById(R.id.bt_setting_settongyong_function_setvideo_startfunction);

	}
    
	private void setListener() {
		btstart.setOnClickListener(this);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		// The only reaction is a toast; no feature state changes here.
		case R.id.bt_setting_settongyong_function_setvideo_startfunction: //视频聊天点击按钮
			
			UIUtils.showToastSafe("正在开发中...");
		break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause so analytics can record time spent on this page.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
