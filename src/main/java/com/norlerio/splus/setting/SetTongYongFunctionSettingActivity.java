/*
 * Shows the shake feature settings page with a start link and start and stop buttons. initViews
 * looks up the views, then setListener registers this activity on the three controls, so onClick
 * dispatches by view id. The start link and stop button only show toasts. The start button
 * relaunches this activity and finishes the current instance.
 */
package com.norlerio.splus.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

/**
 * 通用-摇一摇-设置-设置部分
 */
public class SetTongYongFunctionSettingActivity extends BaseActivity implements View.OnClickListener {
	private ImageView headicon; //头像
	private Button btstart; //启用功能按钮
	private Button btstop; //停止功能
	private TextView start; //设置摇一摇
	private TextView changetv; //更改文本
	private ImageView changeiv; //更多按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_tongyong_function_setting_activity);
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
		// Must follow initViews, since setListener calls setOnClickListener on the fields it
		// fills.
		setListener();
	}
	

	/* 
	* 初始化控件
	*/ 
	private void initViews() {
		start = (TextView) findViewById(R.id.tv_setting_settongyong_function_setshock_start);
		btstop = (Button) findViewById(R.id.bt_setting_settongyong_function_setshok_stop);
		btstart = (Button) findViewById(R.id.bt_setting_settongyong_function_setshok_startfunction);
		headicon = (ImageView) findViewById(R.id.iv_setting_settongyong_function_set_yy);
		changeiv = (ImageView) findViewById(R.id.iv_setting_settongyong_function_set_changeyyright);
		changetv = (TextView) findViewById(R.id.tv_setting_settongyong_function_set_changetv);
		
	}
    
	private void setListener() {
		start.setOnClickListener(this);
		btstop.setOnClickListener(this);
		btstart.setOnClickListener(this);
		
	}
	


	@Override
	public void onClick(View v) {
		// Only the start-button branch uses the Intent; the toast branches ignore it.
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.tv_setting_settongyong_function_setshock_start: //摇一摇开始界面
			UIUtils.showToastSafe("摇一摇界面待定");
			break;
		case R.id.bt_setting_settongyong_function_setshok_stop: //停用摇一摇功能
			UIUtils.showToastSafe("dialog 提示：停用该功能同时将清空历史数据");
			break;
		case R.id.bt_setting_settongyong_function_setshok_startfunction: //启用功能
			// Starting the same class and finishing this one leaves a freshly created copy of the
			// page in its place.
			intent.setClass(this, SetTongYongFunctionSettingActivity.class);
			startActivity(intent);
			finish();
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
