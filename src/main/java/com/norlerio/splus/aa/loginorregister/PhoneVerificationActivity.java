/*
 * Collects the SMS verification code that completes registration for the number passed in the
 * "phoneNum" extra. A java.util.Timer posts UPDATE_TEXT every second to the handler, which counts
 * the resend button down from 60 and re-enables it when the count runs out. Submitting a
 * six-character code and tapping resend both call shansupportclient, and their results come back
 * through onEvent as statuses 1002 and 1001. A successful 1002 sets the application login flags,
 * saves the number and web token and closes the screen. onDestroy cancels the timer and any
 * pending ticks.
 */
package com.norlerio.splus.aa.loginorregister;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.BaseApplication;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.utils.NetWorkUtils;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class PhoneVerificationActivity extends BaseActivity implements View.OnClickListener {


	private String phoneNum, verificationCode;
	private TextView phoneNumShowTextView;
	private Timer timer;
	private Button commitVerificationCodeBtn, timeBtn;// 提交，获取验证码
	private EditText verificationCodeEditText;// 验证码

	/**
	 * Seconds left on the countdown: ticks show 60 down to 0, and the 62nd tick, about 62 seconds
	 * after scheduling, resets it and re-enables the button.
	 */
	private int times = 60;
	private TimerTask mTimerTask;
	protected static final int UPDATE_TEXT = 0;

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case UPDATE_TEXT:
				// Runs on the main thread, so the timer thread only sends messages and never
				// touches the button itself.
				if (times >= 0) {
					timeBtn.setText("" + times);
					times--;
				} else {
					// Only the task is cancelled, so timer can still take the new task scheduled
					// after a successful resend; resetting times to 60 starts that countdown full.
					mTimerTask.cancel();
					times = 60;
					timeBtn.setEnabled(true);
					timeBtn.setText("");
					timeBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.reget_timepicker_login));// 默认背景图片
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aa_activity_verification_code);
		baseActionbar.setTitle1("填写验证码");
		baseActionbar.setBackViewVisible(true);
		baseActionbar.setRightButtonVisibility(false);
		baseActionbar.showSearchButton(false);
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {

			@Override
			public void onClick(View v) {
				finish();// 退出
			}
		});
		initViews();
		initDatas();

	}

	private void initDatas() {
		timer = new Timer();// 验证码定时器
		phoneNum = getIntent().getStringExtra("phoneNum");
		phoneNumShowTextView.setText(phoneNum);
		// The button starts disabled with the countdown background; the first tick comes one
		// second after scheduling.
		timeBtn.setEnabled(false);
		timeBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_timer_bg));// 默认背景图片
		mTimerTask = new TimerTask() {

			@Override
			public void run() {
				handler.sendEmptyMessage(UPDATE_TEXT);
			}
		};
		timer.schedule(mTimerTask, 1000, 1000);
	}

	private void initViews() {
		phoneNumShowTextView = (TextView) findViewById(R.id.tv_pnoneNum_reg);
		verificationCodeEditText = (EditText) findViewById(R.id.new_verification_code_edittext);// 验证码
		commitVerificationCodeBtn = (Button) findViewById(R.id.bt_verification_code_accomplish);
		timeBtn = (Button) findViewById(R.id.iv_reget_verification);
		commitVerificationCodeBtn.setOnClickListener(this);
		timeBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		verificationCode = verificationCodeEditText.getText().toString().trim();
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.iv_reget_verification:// 重新获取
			// Disabled until the 1001 callback. A failure (code 7 or any other) enables it again, and
			// success restarts the countdown, which enables it when it ends.
			timeBtn.setEnabled(false);
			// The number from the extra is sent again with the 86 prefix.
			shansupportclient.getInstance().registerPhoneNo("86" + phoneNum);// 重新获取
			break;

		case R.id.bt_verification_code_accomplish:

			if (verificationCode == null || "".equals(verificationCode)) {
				UIUtils.showToastSafe("请输入验证码!");
			} else {// 长度是6
				// Only exactly six characters after trimming are submitted; "12345" or "1234567"
				// get the format toast. A zero return keeps submit disabled until status 1002
				// arrives in onEvent.
				if (verificationCode.length() == 6) {
					int tempflag = shansupportclient.getInstance().postRegisterAuthCode(verificationCode);
					if (tempflag == 0) {// 请求验证码
						commitVerificationCodeBtn.setEnabled(false);
					} else {// 请求异常
						commitVerificationCodeBtn.setEnabled(true);
						UIUtils.showToastSafe("注册失败，请检查网络是否联接!");
					}
				} else {
					UIUtils.showToastSafe("验证码格式错误!");
				}

			}

			break;

		default:
			break;
		}
	}

	@Override
	public void onEvent(int statusCode, int resultcode, String result) {
		super.onEvent(statusCode, resultcode, result);
		Intent intent = new Intent();
		if (statusCode == 1002) {// 提交注册验证码的回调

			// Result codes 0 to 3 count as success; besides the login flags, isFirst is also
			// cleared.
			if (resultcode == 0 || resultcode == 1 || resultcode == 2 || resultcode == 3) {// 成功
				BaseApplication.alreadyLogin = true;
				BaseApplication.connectedIMSvr = true;
				BaseApplication.flag = 3;
				BaseApplication.isFirst = false;

				// Saved under the same preference keys the login screen reads, so login shows this
				// number afterwards.
				String cookieStr = shansupportclient.getInstance().getWebToken();// 调用闪的接口
				// 存入到 SharedPreferences 里面
				SharedPreferences  mPreferences = getSharedPreferences("phoneNumList", Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = mPreferences.edit();
				editor.putString("phoneNum", phoneNum);// 手机号码
				editor.putString("webViewToken", cookieStr);
				editor.commit();

				finish();
			} else if (resultcode == 8) {
				commitVerificationCodeBtn.setEnabled(true);
				UIUtils.showToastSafe("手机注册失败，无效的验证码!");
			} else {
				UIUtils.showToastSafe("注册失败!");
				commitVerificationCodeBtn.setEnabled(true);

			}
		} else if (statusCode == 1001) {// 重新获取验证码的回调

			if (resultcode == 0 || resultcode == 1 || resultcode == 2 || resultcode == 3) {// 成功，重新开始倒计时
				timeBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.timer_bg));
				// A fresh TimerTask is needed because a cancelled TimerTask cannot be scheduled
				// again; the button stays disabled until this countdown ends.
				mTimerTask = new TimerTask() {

					@Override
					public void run() {
						handler.sendEmptyMessage(UPDATE_TEXT);
					}
				};
				timer.schedule(mTimerTask, 1000, 1000);
			} else if (resultcode == 7) {
				UIUtils.showToastSafe("该手机已注册!");
				timeBtn.setEnabled(true);

			} else {
				timeBtn.setEnabled(true);
				// The raw result code is shown only while connected; otherwise the toast points to
				// the network.
				if (NetWorkUtils.isConnected(PhoneVerificationActivity.this)) {
					UIUtils.showToastSafe("手机注册失败，错误码是：" + resultcode + "");
				} else {
					UIUtils.showToastSafe("网络未联接!");
				}

			}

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
		// Cancelling the timer stops its thread, and removing queued UPDATE_TEXT messages keeps an
		// already posted tick from touching views after destruction.
		timer.cancel();
		handler.removeMessages(UPDATE_TEXT);
		super.onDestroy();
	}



}
