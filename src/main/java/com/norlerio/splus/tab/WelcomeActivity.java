/*
 * Shows the welcome layout, counts launches in the "count" preferences file and, three seconds
 * later, opens the next screen and finishes. initView increments the stored count, sets
 * BaseApplication.flag to 1 on the first launch and posts a myThread runnable to mHandler. run
 * builds a Message carrying the flag in arg2 and calls handleMessage directly, which picks the
 * target activity. onDestroy clears the handler so the delayed jump cannot fire after the activity
 * is gone.
 */
package com.norlerio.splus.tab;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.BaseApplication;
import com.norlerio.splus.guide.GuideActivity;
import com.umeng.analytics.MobclickAgent;

/**欢迎界面
 */
public class WelcomeActivity extends BaseActivity {
	public static WelcomeActivity welcomeActivity;
	public static String IntentName = "identification";
	
	private String tag = " ==>> ";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.welcome_activity);
		welcomeActivity = this;

		MobclickAgent.setDebugMode(true);
		MobclickAgent.openActivityDurationTrack(true);
		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
		
		
	}

	
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		private Intent intent = new Intent();

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// arg2 values 2 and 3 both open TabHostActivity and differ only in the TAG extra; any
			// other value, including 1 from a first launch, opens GuideActivity.
			if(msg.arg2 == 2){
				intent.setClass(getApplicationContext(), TabHostActivity.class);
				intent.putExtra("TAG", "TabHostActivity");
				startActivity(intent);
			} else if (msg.arg2 == 3) {
					intent.setClass(getApplicationContext(), TabHostActivity.class);
					intent.putExtra("TAG", "TabPagerActivity");
					startActivity(intent);
				} else {
					intent.setClass(getApplicationContext(), GuideActivity.class);
					intent.putExtra("TAG", "GuideActivity");
					startActivity(intent);
				}
			finish();
		}
	};


	@Override
	protected void initView() {
	
		final SharedPreferences preferences = getSharedPreferences("count", MODE_WORLD_READABLE);
		int count = preferences.getInt("count", 0);
		// Only a stored count of 0 changes the flag; on later launches BaseApplication.flag keeps
		// whatever value it already has.
		if (count == 0) {
			BaseApplication.flag = 1;
		} 
		SharedPreferences.Editor editor = preferences.edit();
		//存入数据
		editor.putInt("count", ++count);
		//提交修改
		editor.commit();
		// 3 秒后在主线程跳转
		mHandler.postDelayed(new myThread(BaseApplication.flag), 3000L);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(welcomeActivity);
		MobclickAgent.onPageStart("welcomeActivity");
	}
	
	@Override
	protected void onPause() {
		
		super.onPause();
		MobclickAgent.onPause(welcomeActivity);
		MobclickAgent.onPageEnd("welcomeActivity");
	}
	
	@Override
	protected void onDestroy() {
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	

	
	/**
	 * Here it is only posted as a Runnable, so run() executes on the main thread the handler is
	 * bound to, not on a new thread.
	 */
	public class myThread extends Thread {
		private int isfrist = 0;

		public myThread(int flag) {
			isfrist = flag;
		}

		@Override
		public void run() {
			Message msg = new Message();
			msg.arg1 = 1024;
			msg.arg2 = isfrist;
			mHandler.handleMessage(msg);
		}
	}
}
