/*
 * Lets a user request a password-reset verification code by phone number, then passes the number
 * and entered code on to SetNewPasswordActivity. Tapping the code label checks the number and
 * calls getbackPassword, and the server's answer arrives through onEvent as type 1013. On success
 * a TimerTask lowers times once per second and posts to handler, which updates the label on the UI
 * thread. After the count passes zero, handler cancels the task, resets times to 60 and enables
 * the label again. The confirm button only checks formats locally before moving on, and timer and
 * handler are torn down in onDestroy.
 */
package com.norlerio.splus.aa.loginorregister;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

//找回密码页面
public class FindBackPasswordActivity extends BaseActivity implements View.OnClickListener {

	protected static final int UPDATE_TEXT = 0;
	private EditText phoneNumInputEditText;//手机号输入框
	private EditText verificationCodeInputEditText;//验证码输入框
	private TextView tv_verificateCoce;
	private Button yesBtn;
	private String phoneNum;
	private String verticode;
	/**
	 * Seconds left in the countdown; lowered on the Timer's background thread and read on the UI
	 * thread by handler.
	 */
	private int times = 60;//验证码倒计时时间
	private TimerTask mTimerTask;
	private Timer timer;
	
	/**
	 * Handles messages on the thread that created the activity, so the label can be changed here
	 * while the TimerTask runs on the Timer's own thread.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// The label shows 59 down to 0; when times drops to -1 the countdown ends.
				// Starting from 60, the first tick shows 59 and the 61st tick reaches -1 and
				// resets.
				if(times>=0){
					tv_verificateCoce.setText(""+times);
				}else {
					times = 60;
					mTimerTask.cancel();
					// purge drops the cancelled task from the Timer's queue; the Timer itself is
					// kept so a later request can schedule a new task on it.
					timer.purge();
					tv_verificateCoce.setEnabled(true);
					tv_verificateCoce.setText("重获验证码");
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aa_activity_pwd_findback);
		baseActionbar.setTitle1("忘记密码");
		baseActionbar.setBackViewVisible(true);
		baseActionbar.setRightButtonVisibility(false);
		baseActionbar.showSearchButton(false);
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
					@Override
					public void onClick(View v) {
						FindBackPasswordActivity.this.finish();
					}
		});
		initViews();
		initDatas();
	}

	private void initDatas() {
		// A single Timer serves every countdown for the life of the activity and is cancelled only
		// in onDestroy.
		timer = new Timer();
	}

	private void initViews() {
		//忘记密码上部分
		phoneNumInputEditText = (EditText) findViewById(R.id.et_find_pwd);
		verificationCodeInputEditText = (EditText) findViewById(R.id.et_findpwd_verticode);
		tv_verificateCoce = (TextView) findViewById(R.id.tx_getverticode_findpwd);
		//确定按钮
		yesBtn = (Button) findViewById(R.id.loginorregister_lfindback_yes);
		yesBtn.setOnClickListener(this);
		tv_verificateCoce.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		//获取输入框内容
		phoneNum = phoneNumInputEditText.getText().toString().trim();
		verticode = verificationCodeInputEditText.getText().toString().trim();
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tx_getverticode_findpwd://获取验证码
			if(phoneNum!=null&&!"".equals(phoneNum)){
				if(UIUtils.isMobileNO(phoneNum)){//格式正确
					// The number is sent with "86" in front; a nonzero return means the request
					// failed locally, so the label is enabled again for a retry, while 0 leaves it
					// disabled until event 1013.
					int tempflag = shansupportclient.getInstance().getbackPassword("86"+phoneNum);
					// Disabled at once so repeated taps cannot send a second request while the
					// reply is pending.
					tv_verificateCoce.setEnabled(false);
					if(tempflag!=0){//获取失败
						UIUtils.showToastSafe("注册出错，请查看网络是否联接!");
						tv_verificateCoce.setEnabled(true);
					}
				}else{
					if(phoneNum.isEmpty()){
						UIUtils.showToastSafe("手机号不能为空!");
					}else{
						UIUtils.showToastSafe("手机号格式错误!");
					}
				}
			}else{
				UIUtils.showToastSafe("请填入手机号!");
			}
			break;
		case R.id.loginorregister_lfindback_yes://点击按钮
			if(phoneNum!=null&&verticode!=null&&!"".equals(phoneNum)&&!"".equals(verticode)){
				if(UIUtils.isMobileNO(phoneNum)){//格式正确
					// The code must be all digits and exactly six characters long; it is not
					// checked against the server here, only passed on with the number.
					if(UIUtils.isNumber(verticode)&&verticode.length()==6) {//验证码数字格式正确
						//跳转到下一个页面
						intent.setClass(FindBackPasswordActivity.this, SetNewPasswordActivity.class);
						intent.putExtra("phoneNum", phoneNum);
						intent.putExtra("verticode", verticode);
						startActivity(intent);
						// Finishing removes this screen, so going back from the next page skips
						// it.
						finish();
					}else {
						UIUtils.showToastSafe("验证码格式错误！");
					}
				}else{
					UIUtils.showToastSafe("手机号格式错误!");
				}
			}else{
				UIUtils.showToastSafe("输入不能为空!");
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onEvent(int type, int resultcode, String body) {
		super.onEvent(type, resultcode, body);
		switch (type) {
		//找回密码事件响应
		case 1013:
			// Result codes 0 to 3 all count as a sent code and start the countdown; every other
			// code enables the label again and shows a failure toast.
			if(resultcode==0||resultcode==1
					||resultcode==2||resultcode==3){//成功获取到验证码
				mTimerTask = new TimerTask() {
					@Override
					public void run() {
						times--;
						handler.sendEmptyMessage(0);
					}
				};
				// The first tick comes after one second and then every second after that, so the
				// label starts at 59 rather than 60.
				timer.schedule(mTimerTask, 1000, 1000);
			}else if(resultcode==8){//传输数据出错
				tv_verificateCoce.setEnabled(true);
				UIUtils.showToastSafe("获取验证码失败！");
			}else {//其他错误
				tv_verificateCoce.setEnabled(true);
				UIUtils.showToastSafe("获取验证码失败!");
			} 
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
		// Cancelling the Timer stops any countdown in progress, and clearing the handler's queue
		// drops ticks already posted, so no view is touched once the activity is gone.
		timer.cancel();
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
