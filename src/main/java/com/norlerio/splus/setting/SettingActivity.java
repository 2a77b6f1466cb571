/*
 * Settings hub that opens the notification, privacy, general, account, feedback, contact and about
 * screens, starts an update check and logs out. Tapping the version row starts UpdateService. An
 * "updateservice_message" broadcast reaches ServiceMessageReceiver, which binds the service, and
 * serviceConnection reads its state, shows a toast or queues an update tip, then unbinds at once.
 * The receiver is registered in onCreate and unregistered in onDestroy, so the two must stay
 * paired. Logout goes through a confirm dialog whose 122 message is handled by handler.
 */
package com.norlerio.splus.setting;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.BaseApplication;
import com.norlerio.splus.Utils.DialogUtils;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.aa.advice.AdviceActivity;
import com.norlerio.splus.services.UpdateService;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

public class SettingActivity extends BaseActivity implements
		View.OnClickListener {
	private String TAG = "SettingActivity";
	private TextView mSettingNewsnotify;
	private TextView mSettingPrivacy;
	private TextView mSettingCommon;
	private TextView mSettingVersion;
	private TextView mSettingFeedBack;
	private TextView mSettingAboutApp;
	private RelativeLayout mSettingAccount;
	private TextView mSettingExsit;
	private TextView mSettingChat;
	private TextView mContactUs;
	private LinearLayout ll_alreadlogin;
	private LinearLayout exit_ll;
	// 获取对话框工具类
	private DialogUtils dialogUtils;
	private View view;
	private LinearLayout llexit;
	private LinearLayout llclose;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);
		initViews();
		baseActionbar.setTitle1("设置");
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
		registerUpdateServiceMessageReceiver();
	}

	private void initViews() {
		dialogUtils=new DialogUtils();
		mSettingNewsnotify = (TextView) findViewById(R.id.tv_setting_newsnotify);
		mSettingPrivacy = (TextView) findViewById(R.id.tv_setting_privacy);
		mSettingCommon = (TextView) findViewById(R.id.tv_setting_common);
		mSettingAccount = (RelativeLayout) findViewById(R.id.rl_setting_account);
		mContactUs = (TextView) findViewById(R.id.tv_contact_us);
		mSettingVersion = (TextView) findViewById(R.id.tv_setting_version);
		mSettingFeedBack = (TextView) findViewById(R.id.tv_feedback_app);
		mSettingAboutApp = (TextView) findViewById(R.id.tv_setting_about_app);
		mSettingExsit = (TextView) findViewById(R.id.tv_setting_exsit);
		ll_alreadlogin = (LinearLayout) findViewById(R.id.alreadlogin_view_ll);
		exit_ll = (LinearLayout) findViewById(R.id.exit_ll);
		// The signed-in rows and the logout row are shown or hidden from
		// BaseApplication.alreadyLogin only when onCreate runs; onResume does not re-read it.
		if(BaseApplication.alreadyLogin){
			ll_alreadlogin.setVisibility(View.VISIBLE);
			exit_ll.setVisibility(View.VISIBLE);
		}else{
			ll_alreadlogin.setVisibility(View.GONE);
			exit_ll.setVisibility(View.GONE);
		}
	}

	private void setListener() {
		mSettingNewsnotify.setOnClickListener(this);
		mSettingPrivacy.setOnClickListener(this);
		mSettingCommon.setOnClickListener(this);
		mSettingAccount.setOnClickListener(this);
		mSettingVersion.setOnClickListener(this);
		mSettingFeedBack.setOnClickListener(this);
		mSettingAboutApp.setOnClickListener(this);
		mSettingExsit.setOnClickListener(this);
		mContactUs.setOnClickListener(this);
	}
	
	private ServiceMessageReceiver mMessageReceiver_updateService;
	/**
	 * 更新服务消息接收广播
	 */
	public void registerUpdateServiceMessageReceiver() {
		mMessageReceiver_updateService = new ServiceMessageReceiver();
		IntentFilter filter = new IntentFilter();
		// Priority only affects delivery order among receivers of an ordered broadcast.
		filter.setPriority(1000);
		filter.addAction("updateservice_message");
		// Registered for the activity's whole lifetime; onDestroy must unregister it, or the
		// receiver leaks with the destroyed activity.
		this.registerReceiver(mMessageReceiver_updateService, filter);
	}
	ServiceConnection serviceConnection = new ServiceConnection() {
		public void onServiceDisconnected(ComponentName name) {
		}

		// Runs after each successful bind from the receiver; the service state is checked in
		// order: downloading first, then update needed, otherwise up to date.
		public void onServiceConnected(ComponentName name, IBinder service) {
			sBinder = (UpdateService.SimpleBinder) service;
			if (sBinder.getService().isDown())
				Toast.makeText(getApplicationContext(), "正在下载最新版本，请稍后！", Toast.LENGTH_SHORT).show();
			else if (sBinder.getService().getIsNeedUpdate()) {
				// Message 1 asks updateApkTipsHandler to show the update tip, and
				// setIgnoring(true) is then called on the service.
				updateApkTipsHandler.sendEmptyMessage(1);
				sBinder.getService().setIgnoring(true);
			} else
				Toast.makeText(getApplicationContext(), "当前已是最新版本！", Toast.LENGTH_SHORT).show();

			Log.i(tag, sBinder.getService().toString() + "\n"+Thread.currentThread().getStackTrace()[2].toString());
			// Unbinding right here makes each binding a one-off query; the next broadcast binds
			// again.
			unbindService(serviceConnection);
		}
	};
	public class ServiceMessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("updateservice_message".equals(intent.getAction())) {
				Log.i(tag,"app更新通知\n"+ Thread.currentThread().getStackTrace()[2].toString());
				// BIND_AUTO_CREATE creates the service if it is not running, so the query works
				// even after the service has stopped.
				Intent i = new Intent(SettingActivity.this,UpdateService.class);
				bindService(i, serviceConnection,
						BIND_AUTO_CREATE);
			}
		}
	}
	@Override
	protected void onDestroy() {
		unregisterReceiver(mMessageReceiver_updateService);
		super.onDestroy();
	}

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Confirm in the logout dialog: logs out of the client, blanks "webViewToken" in
                // "phoneNumList", resets the global login state and flag, and closes the screen;
                // 123 (cancel) has no case and does nothing.
                case 122:
                    shansupportclient.getInstance().logout();
                    SharedPreferences preferences1 = SettingActivity.this.getSharedPreferences("phoneNumList", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences1.edit();
                    editor.putString("webViewToken", "");
                    editor.commit();
                    BaseApplication.alreadyLogin = false;
					BaseApplication.flag = 2;
                    finish();
                    break;
            }
        }
    };

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.ll_dialog_set_close:
			UIUtils.showToastSafe("关闭");
			break;
		case R.id.ll_dialog_set_exit:
			UIUtils.showToastSafe("退出登录,跳转到再次登录页面");
			break;
		case R.id.tv_setting_newsnotify:
			intent.setClass(SettingActivity.this, NewsNotifyActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_setting_privacy:
			intent.setClass(SettingActivity.this, SetHideActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_setting_common:
			intent.setClass(SettingActivity.this, SetTongYongActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_setting_account:
			intent.setClass(SettingActivity.this, MyselfAccountActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_setting_version:
			Intent i = new Intent(SettingActivity.this,UpdateService.class);
			// Only starts the service; this screen reacts to it only when an
			// "updateservice_message" broadcast arrives.
			startService(i);
			break;
		case R.id.tv_feedback_app:
			intent.setClass(SettingActivity.this, AdviceActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_contact_us:
			intent.setClass(SettingActivity.this, SetContactUsActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_setting_about_app:
			intent.setClass(SettingActivity.this, SetAboutActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_setting_exsit:
			// Passes handler with message code 122 for confirm and 123 for cancel.
			dialogUtils.showTwoButtonDialog(SettingActivity.this,handler,"退出87870后不能与好友通讯，你确定要退出吗？","确定",122,"取消",123);
			break;
		}
	}

	@Override
	public void onEvent(int type, int resultcode, String body) {
		super.onEvent(type, resultcode, body);

		// Only logs each event after the base class has handled it.
		Log.i(TAG,  "type：" + type + " resultcode:" + resultcode + " body:"+ body);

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
