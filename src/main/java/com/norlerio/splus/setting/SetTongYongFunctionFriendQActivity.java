/*
 * Shows the moments feature page with start and stop buttons. The start button relaunches this
 * same activity and finishes the current one. The stop button opens a confirmation dialog that
 * reports back through handler. On confirm, a Timer waits three seconds, then starts a new
 * instance of this activity and finishes this one. The timer field is shared by the handler and
 * onDestroy, which cancels any pending task.
 */
package com.norlerio.splus.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.DialogUtils;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 通用-朋友圈-设置-过渡页面
 */
public class SetTongYongFunctionFriendQActivity extends BaseActivity implements View.OnClickListener {
	private Button btstart; //启用
	private Button btstop; //停止功能
	private ImageView headicon; //头像
	private TextView changetv; //更改文本
	private ImageView changeiv; //更多按钮
	private TextView start;
	private TextView noseephoto;
	private LinearLayout linearlayout;
	/**
	 * Holds at most one pending relaunch: the handler cancels the previous timer before creating a
	 * new one, and onDestroy cancels and clears it.
	 */
	private Timer timer;
	
	
	private Handler handler = new Handler() {
		
        @Override
        public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 122://停用
				// Cancelling first means repeated confirms restart the three-second wait instead
				// of queueing several relaunches.
				if (timer != null) {
					timer.cancel();
				}
				timer = new Timer();
			
				// The task runs on the Timer's own thread after 3000 ms; it starts a new copy of
				// this activity and then finishes this one.
				timer.schedule(new TimerTask() {
	      		      @Override
	      		      public void run() {
	      		          Intent intnet=new Intent(SetTongYongFunctionFriendQActivity.this,SetTongYongFunctionFriendQActivity.class);
	      		       startActivity(intnet);
	      		       finish();
	      		      }},  3000);
				break;
			// Cancel (123) and any other code land here and change nothing.
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_tongyong_function_friendqq_activity);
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
		setLintener();
	}
	

	/* 
	* 初始化View
	*/ 
	private void initViews() {
		btstart = (Button) findViewById(R.id.bt_setting_settongyong_function_setfrd_startfunction);
		btstop = (Button) findViewById(R.id.bt_setting_settongyong_function_setfrd_stop);
		headicon = (ImageView) findViewById(R.id.iv_setting_settongyong_function_frdqq_yy);
		changetv = (TextView) findViewById(R.id.tv_setting_settongyong_function_frdqq_qiyong);
		changeiv = (ImageView) findViewById(R.id.iv_setting_settongyong_function_frdqq_right);
		noseephoto = (TextView) findViewById(R.id.tv_setting_settongyong_function_set_noseeher);
		linearlayout=(LinearLayout) findViewById(R.id.ll_setting_settongyong_function_frdqq_seefrdq);
	}
    
	private void setLintener() {
		btstop.setOnClickListener(this);
		btstart.setOnClickListener(this);
	}
	

	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.bt_setting_settongyong_function_setfrd_stop: //停用功能
			
			String title = "提示";
			String content = "停用该功能同时将清空历史数据";
			
			DialogUtils dialogUtils = new DialogUtils();
			dialogUtils.showDialog(handler, SetTongYongFunctionFriendQActivity.this, title, content, "清空",
					122, "取消", 123, false, 124, 125);
		
		break;
		case R.id.bt_setting_settongyong_function_setfrd_startfunction: //启用功能
			// Starting the same class and finishing the current instance replaces this screen with
			// a freshly created one.
			intent.setClass(this, SetTongYongFunctionFriendQActivity.class);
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
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Cancelling here stops a pending relaunch from firing after the activity is destroyed.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}
}
