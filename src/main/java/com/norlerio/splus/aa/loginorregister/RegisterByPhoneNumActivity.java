/*
 * Drives phone-number sign-up in two stages: a code request and then registration with that code
 * and a password. The code request and the registration are each sent through the
 * shansupportclient singleton, and their outcomes come back later through onEvent, keyed by event
 * type. A successful code request starts a one-second Timer whose ticks are posted to the
 * main-thread Handler, which counts the code button down and then re-enables it. A successful
 * registration stores the phone number and web token in the "phoneNumList" preferences.
 */
package com.norlerio.splus.aa.loginorregister;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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

/**
 * @see 使用手机号注册时—activity
 */
public class RegisterByPhoneNumActivity extends BaseActivity implements View.OnClickListener {

	private EditText phoneNumEditText, pwdEditText, verticodeEditText;
	private Button phoneNumRegisterBtn;
	private TextView getVerticodeTextView, backToLoginTextView,
			changeToZhanghaoRegisterTextView;
	/**
	 * Trimmed copies of the three inputs, refreshed at the start of every click; onEvent later
	 * saves phoneNum from here, so it holds whatever the box contained at the most recent click.
	 */
	private String phoneNum,password,verticode;
	/**
	 * One Timer serves the whole activity; each successful code request schedules a fresh
	 * TimerTask on it, and only the task is cancelled when the countdown ends, so the Timer stays
	 * usable.
	 */
	private TimerTask mTimerTask;
	private Timer timer;
	private TextView vercodetTextView;
	/**
	 * Seconds left on the countdown; the handler shows it and then decrements it, so it runs from
	 * 60 down to -1 before being reset.
	 */
	private int times = 60;

	// 倒计时刷新消息
	protected static final int UPDATE_TEXT = 0;
	// 在主线程中刷新验证码倒计时
	private Handler handler = new Handler() {

		// 异步操作，执行必须是在主线程中，其它线程中只能发消息，而不能执行修改等操作
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPDATE_TEXT:
				// Trace: the first tick shows 60 and leaves 59, and the 61st tick shows 0 and
				// leaves -1. The 62nd tick, about 62 s after scheduling, takes the else branch.
				if (times >= 0) {
					vercodetTextView.setText("" + times);
					times--;
				} else {
					// 执行完结束定时器
					mTimerTask.cancel();
					// purge drops the cancelled task from the Timer's queue, and resetting times
					// to 60 lets the next successful request count down in full again.
					timer.purge();
					times = 60;
					vercodetTextView.setEnabled(true);
					vercodetTextView.setText("重获验证码");
				}
				break;
			default:
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar();
		// initDatas runs before initViews, so the Timer exists before any click can lead to a
		// countdown.
		this.initDatas();
		this.initViews();
	}

	
	protected void initViews() {
		super.initView();
		setContentView(R.layout.aa_activity_register_byphonenum);
		baseActionbar.setTitle1("手机注册");
		baseActionbar.setBackViewVisible(true);
		baseActionbar.setRightButtonVisibility(false);
		baseActionbar.showSearchButton(false);
		// Back goes to the default login/register screen and finishes this one, so it does not
		// stay on the back stack.
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {

			@Override
			public void onClick(View v) {
				 Intent intent=new Intent();
				 intent.setClass(RegisterByPhoneNumActivity.this,NewLoginOrRegisterDefaultActivity.class);
				 startActivity(intent);
				 finish();
			}
		});
		
		phoneNumEditText = (EditText) findViewById(R.id.et_login_register_numbers);
		phoneNumRegisterBtn = (Button) findViewById(R.id.new_register_btn);
		changeToZhanghaoRegisterTextView = (TextView) findViewById(R.id.tv_register_changeNum);

		phoneNumRegisterBtn.setOnClickListener(this);
		changeToZhanghaoRegisterTextView.setOnClickListener(this);
		
		pwdEditText = (EditText) findViewById(R.id.et_login_register_password);
		verticodeEditText = (EditText) findViewById(R.id.et_login_register_verticode);
		
		getVerticodeTextView = (TextView) findViewById(R.id.tx_getverticode);
		backToLoginTextView = (TextView) findViewById(R.id.tx_backtologin);
		
		getVerticodeTextView.setOnClickListener(this);
		backToLoginTextView.setOnClickListener(this);
		
		// Same view id as getVerticodeTextView, so both fields point at one view; the countdown
		// digits and re-enabling happen on it.
		vercodetTextView = (TextView)findViewById(R.id.tx_getverticode);
		vercodetTextView.setOnClickListener(this);
		
	}

	protected void initDatas() {
		timer = new Timer();
	}

	@Override
	public void onClick(View v) {
		
		// All three inputs are read before the switch, so even the navigation clicks refresh the
		// stored values.
		phoneNum = phoneNumEditText.getText().toString().trim();
		password = pwdEditText.getText().toString().trim();
		verticode = verticodeEditText.getText().toString().trim();
		
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tv_register_changeNum:
			// 切换到使用账号注册
			intent.setClass(RegisterByPhoneNumActivity.this, RegisterByUserIdActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.new_register_btn:
			// 手机注册
			if (null != verticode && !"".equals(verticode) && null != phoneNum&& !"".equals(phoneNum) && null != password&& !"".equals(password)) {
				if (UIUtils.isMobileNO(phoneNumEditText.getText().toString().trim())) {

					// 密码格式判断
					if (UIUtils.isRightPassword(password)) {
						// The code must be exactly six characters and numeric; "12345" fails on
						// length, and "12a456" fails isNumber.
						if (verticode.length() == 6&& UIUtils.isNumber(verticode)) {
							// 注册操作
							int tempflag = shansupportclient.getInstance().postRegisterAuthCodeAndPassword(verticode, password);
							phoneNumRegisterBtn.setEnabled(false);
							onCreateDialog(2);// 注册中……
							if (tempflag != 0) {
								removeDialog();
								phoneNumRegisterBtn.setEnabled(true);
								UIUtils.showToastSafe("注册失败,请检查网络或者验证码!");// 调用网络失败注册失败
							}
						} else {
							UIUtils.showToastSafe("验证码格式错误!");
							phoneNumRegisterBtn.setEnabled(true);
						}
					} else {
						UIUtils.showToastSafe("请输入6-16位由首字母、数字或下划线组成的密码");
						phoneNumRegisterBtn.setEnabled(true);
					}

				} else {

					UIUtils.showToastSafe("手机号格式错误!");
					phoneNumRegisterBtn.setEnabled(true);
				}
			} else {
				UIUtils.showToastSafe("请补全信息!");
			}
			break;
		case R.id.tx_getverticode:
			// 获取验证码
			if (null != phoneNum && !"".equals(phoneNum)) {
				if (UIUtils.isMobileNO(phoneNumEditText.getText().toString().trim())) {
					// The digits typed by the user are sent with "86" prepended; the field itself
					// holds no prefix.
					int tempflag = shansupportclient.getInstance()
							.registerPhoneNo("86"+phoneNum);
					if (tempflag != 0) {
						UIUtils.showToastSafe("注册出错，请查看网络是否联接!");
					}
				} else {
					if (phoneNum.isEmpty()) {
						UIUtils.showToastSafe("手机号不能为空!");
					} else {
						UIUtils.showToastSafe("手机号格式错误!");
					}
				}
			} else {
				UIUtils.showToastSafe("请填入手机号!");
			}
			break;
		case R.id.tx_backtologin:
			// 返回登录页
			intent.setClass(RegisterByPhoneNumActivity.this, NewLoginOrRegisterDefaultActivity.class);
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onEvent(int type, int resultcode, String body) {
		super.onEvent(type, resultcode, body);
		Intent intent = new Intent();
		//获取验证码
		if (type == 1001) {// 获取验证码
			// Codes 0 to 3 all count as a successful code request. The code button is disabled,
			// and the countdown in the handler enables it again.
			if (resultcode == 0
					|| resultcode == 1
					|| resultcode == 2
					|| resultcode == 3) {
				UIUtils.showToastSafe("获取验证码成功！");
				// 设置定时器,点击完按钮后无法点击，60s后默认再次自动恢复
				vercodetTextView.setEnabled(false);

				mTimerTask = new TimerTask() {

					@Override
					public void run() {
						// TimerTask runs on the Timer's own thread, so it only posts a message;
						// the view change happens in handleMessage on the main thread.
						handler.sendEmptyMessage(UPDATE_TEXT);
					}
				};
				// 执行周期操作，1s后执行，每隔一秒执行一次
				timer.schedule(mTimerTask, 1000, 1000);

			} else if (resultcode == 7) {// 该手机已经注册
			    
				UIUtils.showToastSafe("该手机已注册!");
				phoneNumRegisterBtn.setEnabled(true);
				
			} else {

				// For any other code, a toast appears only when the device reports no connection;
				// otherwise nothing is shown.
				if (!NetWorkUtils.isConnected(this)) {
					UIUtils.showToastSafe("网络未联接!");
				}
			}
		}else if (type == 1002) {// 根据获取验证码注册
			
			// Closes the "registering" dialog opened by the register click, whatever the result.
			removeDialog();
			if (resultcode == 0 || resultcode == 1 || resultcode == 2 || resultcode == 3) {
				// 注销掉定时器
				if (mTimerTask != null) mTimerTask.cancel();
				// The countdown is stopped once registration succeeds, so the code button stays as
				// it was.
				timer.purge();
				phoneNumRegisterBtn.setEnabled(true);
				// The phone number and the client's web token are written to "phoneNumList";
				// commit writes synchronously before the method goes on.
				String cookieStr = shansupportclient.getInstance().getWebToken();
				SharedPreferences mPreferences = getSharedPreferences("phoneNumList", MODE_PRIVATE);
				SharedPreferences.Editor editor = mPreferences.edit();
				editor.putString("phoneNum", phoneNum);
				editor.putString("webViewToken", cookieStr);
				editor.commit();

				Log.d("RegisterByPhoneNum", "===============注册成功了");
				MobclickAgent.onEvent(this, "regist_click_id");
			}else {
				if(resultcode == 8){
					UIUtils.showToastSafe("手机注册失败，无效的验证码!");
					phoneNumRegisterBtn.setEnabled(true);
				}else{
				UIUtils.showToastSafe("注册失败!");
				phoneNumRegisterBtn.setEnabled(true);
				}
			}
		}else if (type == 1) {// login success
			removeDialog();
			// Type 1 marks the app-wide login state on BaseApplication and then closes this
			// screen.
			BaseApplication.alreadyLogin = true;
			BaseApplication.connectedIMSvr = true;
			BaseApplication.flag = 3;
			BaseApplication.isFirst = false;
			finish();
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
		// The Timer is cancelled first so it stops posting ticks, and then any tick already queued
		// is removed, so the handler does not touch views after destroy.
		timer.cancel();
		handler.removeMessages(UPDATE_TEXT);
		super.onDestroy();
	}
}
