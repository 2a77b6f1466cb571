/*
 * One phone-number screen for both login and registration, chosen by the
 * LoginRegisterIdentification extra: 1 shows the login buttons, 2 shows the register button and
 * protocol row, and any other value leaves the layout's own visibility. The number is prefixed
 * with 86 and sent through shansupportclient. The reply arrives in onEvent, where type 1001
 * (register) or 1006 (login) with code 0 or 1 opens VerificationCodeActivity and finishes this
 * screen. The static THISCONTEXT lets later screens finish it after sign-up.
 */
package com.norlerio.splus.loginregister;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.utils.NetWorkUtils;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

/**
 * 登录界面（使用手机号注册登录）
 * 
 * 
 */
public class LoginRegisterActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Extra keys read by VerificationCodeActivity: IntentName carries 2 for registration or 1 for
	 * login, and NumberLabel carries the prefixed number.
	 */
	public static String IntentName = "identification";
	public static String NumberLabel = "number";
	public static LoginRegisterActivity THISCONTEXT;
	private EditText mWelcomeNumber;
	private Button mRegisterButton, mLoginButton;
	/**
	 * Set on each click and read again in onEvent, so the number forwarded is the one that was
	 * submitted.
	 */
	private String number;
	private int identification;
	private LinearLayout llprotocol;
	private Button shanRegist,shanLogin;

	@Override
	protected void initView() {
		setContentView(R.layout.login_register_activity);
		baseActionbar.setActionBarBackGroundDrawable(getResources()
				.getDrawable(R.drawable.login_title));
		THISCONTEXT = this;
		// -1 when absent, which matches neither case in the switch below.
		identification = getIntent().getIntExtra(
				"LoginRegisterIdentification", -1);
		mWelcomeNumber = (EditText) findViewById(R.id.et_login_register_numbers);
		mRegisterButton = (Button) findViewById(R.id.bt_register);
		mLoginButton = (Button) findViewById(R.id.bt_login);
		llprotocol = (LinearLayout)findViewById(R.id.ll_registe_xieyi);
		shanRegist = (Button)findViewById(R.id.bt_login_shanregist);
		shanLogin = (Button)findViewById(R.id.bt_login_shanlogin);
		mLoginButton.setOnClickListener(this);
		mRegisterButton.setOnClickListener(this);
		shanLogin.setOnClickListener(this);
		shanRegist.setOnClickListener(this);
		switch (identification) {
		case 1:
			baseActionbar.setTitle1("使用手机号登录");
			mLoginButton.setVisibility(View.VISIBLE);
			mRegisterButton.setVisibility(View.GONE);
			shanRegist.setVisibility(View.GONE);
			shanLogin.setVisibility(View.VISIBLE);
			llprotocol.setVisibility(View.GONE);
			break;
		case 2:
			baseActionbar.setTitle1("使用手机号注册");
			mLoginButton.setVisibility(View.GONE);
			mRegisterButton.setVisibility(View.VISIBLE);
			llprotocol.setVisibility(View.VISIBLE);
			shanRegist.setVisibility(View.GONE);
			shanLogin.setVisibility(View.GONE);
			break;
		}
		baseActionbar.setBackTextVisible(true);
		baseActionbar.setBackViewVisible(false);
		baseActionbar.setLeftTextViewOnClickListener(new Actionbar.LeftTextViewOnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Example: input " 12345 " becomes "8612345"; isMobileNO checks the unprefixed text.
		number = "86" + mWelcomeNumber.getText().toString().trim();
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.bt_register:
			boolean mobilePhoneNO = UIUtils.isMobileNO(mWelcomeNumber.getText()
					.toString().trim());
			if (mobilePhoneNO) {
				shansupportclient.getInstance().registerPhoneNo(number);
				// Stays disabled until onEvent answers; success finishes this screen and failure
				// codes re-enable it.
				mRegisterButton.setEnabled(false);
			} else if (mWelcomeNumber.getText().toString().trim().isEmpty()) {
				UIUtils.showToastSafe("手机号不能为空!");
			} else {
				UIUtils.showToastSafe("手机号格式错误!");
			}

			break;
		case R.id.bt_login:
			boolean mobilePhoneNO2 = UIUtils.isMobileNO(mWelcomeNumber.getText()
					.toString().trim());
			if (mobilePhoneNO2) {
				shansupportclient.getInstance().loginPhoneNo(number);
				// Re-enabled by any failure result code in onEvent.
				mLoginButton.setEnabled(false);
			} else if (mWelcomeNumber.getText().toString().trim().isEmpty()) {
				UIUtils.showToastSafe("手机号不能为空!");
			} else {
				UIUtils.showToastSafe("手机号格式错误!");
			}

			break;
		// Passes the current mode on to the account screen and finishes this one.
		case R.id.bt_login_shanlogin:
			intent.setClass(getApplicationContext(),
					ShanAccontLoginRegistActivity.class);
			intent.putExtra("LoginRegisterIdentification", identification);
			startActivity(intent);
			finish();
			break;
		}
	}

	@Override
	public void onEvent(int type, int resultcode, String body) {
		super.onEvent(type, resultcode, body);
		Intent intent = new Intent();
		// Register reply: code 7 means the number is already registered, and any other failure
		// code runs a NetWorkUtils connectivity check; both re-enable the register button.
		if (type == 1001) {
			if (resultcode == 0 || resultcode == 1) {
				intent.setClass(getApplicationContext(),
						VerificationCodeActivity.class);
				intent.putExtra(IntentName, 2);
				intent.putExtra(NumberLabel, number);
				intent.putExtra("LoginRegisterIdentification", identification);
				startActivity(intent);
				finish();
			} else if (resultcode == 7) {
				UIUtils.showToastSafe("该手机已注册!");
				mRegisterButton.setEnabled(true);
			} else {
				NetWorkUtils.isConnected(this);
				mRegisterButton.setEnabled(true);
			}
		} else if (type == 1006) {
			// Login reply: code 4 means the number is not registered, and any other failure code
			// runs the connectivity check; both re-enable the login button.
			if (resultcode == 0 || resultcode == 1) {
				intent.setClass(getApplicationContext(),
						VerificationCodeActivity.class);
				intent.putExtra(IntentName, 1);
				intent.putExtra(NumberLabel, number);
				intent.putExtra("LoginRegisterIdentification", identification);
				startActivity(intent);
				finish();
			} else if (resultcode == 4) {
				UIUtils.showToastSafe("登录失败，请检查该手机号是否注册!");
				mLoginButton.setEnabled(true);
			} else {
				NetWorkUtils.isConnected(this);
				mLoginButton.setEnabled(true);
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
		// Clears the field only if it still points here, so a newer instance's reference survives.
		if (THISCONTEXT == this) {
			THISCONTEXT = null;
		}
		super.onDestroy();
	}

}
