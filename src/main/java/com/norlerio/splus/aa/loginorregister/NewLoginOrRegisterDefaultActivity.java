/*
 * Drives the login screen: the first time the window gains or loses focus it binds the views and
 * fills in the last saved phone number, and a login click checks the input and then, 2 seconds
 * later, asks shansupportclient to log in by phone number or by Shan ID. Results arrive later
 * through onEvent, keyed by status code. It removes the progress dialog, re-enables the login
 * button and, on success, stores the account text and web token in the "phoneNumList" preferences.
 * QQ and Sina logins first go through UMShareAPI authorization, whose listener hands the returned
 * tokens to shansupportclient. Status 1 sets the application login flags and closes the screen.
 */
package com.norlerio.splus.aa.loginorregister;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.BaseApplication;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.utils.NetWorkUtils;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 新版本的登录和注册
 */
public class NewLoginOrRegisterDefaultActivity extends BaseActivity implements View.OnClickListener {
	private TextView forgetPassword;
	private String tag = " ==>> ";
	private AutoCompleteTextView phoneNumAutoCompleteTextView;
	private EditText phonePwdAutoCompleteTextView;
	private Button phoneNumLogin;
	/**
	 * Counts taps on the password-visibility icon; its parity picks plain or masked input in
	 * onClick.
	 */
	private int times = 0;
	private ImageView seeOrNotImageView;
	private SharedPreferences mPreferences;
	/**
	 * Reassigned from the two input fields at the start of every onClick; the delayed login task
	 * reads these fields when it runs, not when it was posted.
	 */
	private String number, verificationCode;
	/**
	 * Becomes true after the first initWedget and initDatas call, so later focus changes do not
	 * rebind views or reload preferences.
	 */
	private boolean flag = false;
	/**
	 * 友盟的第三方授权
	 */
	private UMShareAPI mShareAPI = null;

	/**
	 * Only the action bar is set up here; the views are bound later, in onWindowFocusChanged.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aa_activity_login_default);
		baseActionbar.setTitle1("登录");
		baseActionbar.setBackViewVisible(true);
		baseActionbar.showSearchButton(false);
		baseActionbar.setRightFunction(getResources().getDrawable(R.drawable.btn_logon), "", false);
		baseActionbar.setRightImageViewClickListener(new Actionbar.RightImageViewOnClickListener() {

			@Override
			public void onClick(View v) {
				// This screen finishes after starting registration, so leaving registration does
				// not come back to it.
				Intent intent = new Intent();
				intent.setClass(NewLoginOrRegisterDefaultActivity.this, RegisterByPhoneNumActivity.class);
				startActivity(intent);
				finish();
			}
		});
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i(tag, "LeftButtonOnClickListener===============");
				finish();// 退出
			}
		});

		// Kept in a field because onClickAuth starts the OAuth flow and onActivityResult must feed
		// results back to the same API.
		mShareAPI = UMShareAPI.get(this);
	}

	/**
	 * 授权。如果授权成功，则获取用户信息
	 * 
	 * @param view
	 */
	public void onClickAuth(View view) {
		SHARE_MEDIA platform = null;
		if (view.getId() == R.id.app_auth_sina) {
			platform = SHARE_MEDIA.SINA;
			// Sina authorization sets the SDK-wide redirect URL before the verify call; QQ leaves
			// it as it is.
			Config.REDIRECT_URL = "http://account.example/sina/app.ashx";
		} else if (view.getId() == R.id.app_auth_qq) {
			platform = SHARE_MEDIA.QQ;
		}
		mShareAPI.doOauthVerify(this, platform, umAuthListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding the result lets UMShareAPI complete the authorization started in onClickAuth
		// and call umAuthListener.
		mShareAPI.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The body runs at most once, because flag is set true at its end.
		while (!flag) {
			initWedget();
			initDatas();
			flag = true;
		}
	}

	/**
	 * Binds the account field, password field, visibility toggle, login button and forgot-password
	 * link, and sends clicks on the last three to onClick.
	 */
	private void initWedget() {
		phoneNumAutoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.loginorregister_username);
		phonePwdAutoCompleteTextView = (EditText) findViewById(R.id.loginorregister_pwd);
		seeOrNotImageView = (ImageView) findViewById(R.id.slpb_setting_sethide_addfyzx);
		seeOrNotImageView.setOnClickListener(this);
		phoneNumLogin = (Button) findViewById(R.id.loginorregister_login);
		phoneNumLogin.setOnClickListener(this);
		forgetPassword = (TextView) findViewById(R.id.tx_forget_password);
		forgetPassword.setOnClickListener(this);
	}

	private void initDatas() {
		// check SharedPreferences ...

		mPreferences = getSharedPreferences("phoneNumList", Activity.MODE_PRIVATE);

		// The empty default means a number is shown only if one was saved by an earlier successful
		// login in onEvent.
		number = mPreferences.getString("phoneNum", "");
		if (number != null) {
			if (!"".equals(number + "")) {// 如果本地有记录直接显示到登录输入框内
				phoneNumAutoCompleteTextView.setText(number);
			}
		}

		// The starting input type follows the toggle's selected state.
		if (seeOrNotImageView.isSelected()) {// 判断是不是暗文...
			phonePwdAutoCompleteTextView.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);// 设置密码。明文
		} else {
			phonePwdAutoCompleteTextView
					.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);// 设置密码。暗文
		}
	}

	@Override
	public void onClick(View v) {
		// Both fields are read on every click, whatever view was tapped, so every case below sees
		// the current input.
		number = phoneNumAutoCompleteTextView.getText().toString().trim();
		verificationCode = phonePwdAutoCompleteTextView.getText().toString().trim();
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.slpb_setting_sethide_addfyzx:// 显示或隐藏密码 月亮
			times++;
			// Example: the first tap makes times 1 (odd) and shows the password; the second makes
			// it 2 and masks it again.
			if (times % 2 == 1) {// 奇数

				seeOrNotImageView.setBackgroundResource(R.drawable.ic_login_pwd_see);
				phonePwdAutoCompleteTextView.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);// 设置密码。明文

			} else {
				seeOrNotImageView.setBackgroundResource(R.drawable.ic_login_pwd_nor);
				phonePwdAutoCompleteTextView
						.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);// 设置密码。暗文
			}

			break;
		case R.id.timepicker_login:// 获取验证码

			// check the phone number for register
			String authenString = phoneNumAutoCompleteTextView.getText().toString().trim();
			if (authenString == null || "".equals(authenString)) {
				UIUtils.showToastSafe("请填写手机号!");
			} else {

				if (UIUtils.isMobileNO(authenString) == true) {
					// The number gets the 86 prefix; a nonzero return means the request was not
					// sent, and any later outcome comes back through onEvent.
					int tempflag = shansupportclient.getInstance().loginPhoneNo("86" + number);
					if (tempflag != 0) {// 请求异常
						UIUtils.showToastSafe("获取验证码失败，请检查网络是否联接!");
					}
				} else {
					if (number.isEmpty()) {
						UIUtils.showToastSafe("手机号不能为空!");
					} else {
						UIUtils.showToastSafe("手机号格式错误!");
					}
				}
			}

			break;
		case R.id.loginorregister_login:
			if (number == null || "".equals(number) || verificationCode == null || "".equals(verificationCode)) {
				UIUtils.showToastSafe("账号密码不能为空!");
			} else {
				// The button stays disabled until a failed check, a nonzero request result or an
				// onEvent callback re-enables it, so repeated taps cannot queue more logins.
				phoneNumLogin.setEnabled(false);// 防止重复点击

				// 睡眠2秒、
				handler.postDelayed(new Runnable() {
					// Runs 2000 ms later on the handler's thread: input made only of digits must
					// also pass isMobileNO, and any other input must pass isShanId. Both paths
					// need isRightPassword to pass before dialog 4 is shown and the login is
					// requested.
					public void run() {

						if (UIUtils.isNumber(number) == true) {// 如果是手机号走手机号登录窗口
							if (UIUtils.isMobileNO(number) == true) {

								if (UIUtils.isRightPassword(verificationCode)) {// 验证通过
									onCreateDialog(4);
									int tempflag = shansupportclient.getInstance()
											.loginPhoneNoWithPassword("86" + number, verificationCode);
									// A nonzero return means the request failed at once, so the
									// dialog and button are reset here; otherwise the button waits
									// for onEvent.
									if (tempflag != 0) {// 请求异常
										removeDialog();
										UIUtils.showToastSafe("登录失败，请检查网络是否联接!");
										phoneNumLogin.setEnabled(true);
										removeDialog();
									}
								} else {// 验证失败
									UIUtils.showToastSafe("密码不正确！");
									phoneNumLogin.setEnabled(true);
								}
							} else {
								UIUtils.showToastSafe("手机号格式错误!");
								phoneNumLogin.setEnabled(true);
							}
						} else {// 走闪Id登录窗口
							if (UIUtils.isShanId(number) == true) {
								if (UIUtils.isRightPassword(verificationCode)) {// 验证通过
									onCreateDialog(4);

									int tempflag = shansupportclient.getInstance().loginShanID(number,
											verificationCode);
									if (tempflag != 0) {// 请求异常
										removeDialog();
										UIUtils.showToastSafe("登录失败，请检查网络是否联接!");
										phoneNumLogin.setEnabled(true);
										removeDialog();
									}

								} else {// 验证失败
									UIUtils.showToastSafe("密码不正确！");
									phoneNumLogin.setEnabled(true);
								}
							} else {// 错误的闪ID
								UIUtils.showToastSafe("请填写以字母开头的6-16位的已注册的官网账号");
								phoneNumLogin.setEnabled(true);// 设置可重复点击
							}

						}

					}
				}, 2000);

			}

			break;
		case R.id.new_ssss:// 以后再说

			intent.setClass(NewLoginOrRegisterDefaultActivity.this, LoginByUserIdActivity.class);
			startActivity(intent);
			finish();
			break;

		// Opens password recovery without finishing, so going back from it returns to this screen.
		case R.id.tx_forget_password:// 忘记密码
			intent.setClass(NewLoginOrRegisterDefaultActivity.this, FindBackPasswordActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * Receives asynchronous results from shansupportclient as a status code plus a result code.
	 * The two login branches treat result codes 0 to 3 as success and 8 as an invalid code.
	 */
	@Override
	public void onEvent(int statusCode, int resultcode, String result) {
		super.onEvent(statusCode, resultcode, result);
		Intent intent = new Intent();
		Log.i(tag, "resultcode" + resultcode + "\n" + Thread.currentThread().getStackTrace()[2].toString());

		// 请求验证码的返回响应
		if (statusCode == 1006) {

			// For codes 0 and 1 the dialog and button are left alone; any other code except 4
			// resets them only when the device reports no network connection.
			if (resultcode == 0 || resultcode == 1) {// 请求走网路
			} else if (resultcode == 4) {// 请检查该手机号是否注册过或者网络异常
				// 提示
				removeDialog();
				phoneNumLogin.setEnabled(true);// 设置可重复点击
				UIUtils.showToastSafe("请检查该手机号是否注册或者网络是否异常");
			} else {
				if (!NetWorkUtils.isConnected(NewLoginOrRegisterDefaultActivity.this)) {
					removeDialog();
					phoneNumLogin.setEnabled(true);// 设置可重复点击
					UIUtils.showToastSafe("网络未联接!");
				}
			}
		}
		// 手机号密码登录
		else if (statusCode == 1007) {

			removeDialog();
			if (resultcode == 0 || resultcode == 1 || resultcode == 2 || resultcode == 3) {// 成功
				phoneNumLogin.setEnabled(true);// 设置可重复点击
				String cookieStr = shansupportclient.getInstance().getWebToken();// 调用闪的接口
				// 存入到 SharedPreferences 里面
				SharedPreferences.Editor editor = mPreferences.edit();
				editor.putString("phoneNum", phoneNumAutoCompleteTextView.getText().toString().trim());
				editor.putString("webViewToken", cookieStr);
				editor.commit();
			} else if (resultcode == 8) {
				UIUtils.showToastSafe("登录失败，无效的验证码!");
				phoneNumLogin.setEnabled(true);// 设置可重复点击
			} else {
				UIUtils.showToastSafe("登录失败，请检查账号密码!");
				phoneNumLogin.setEnabled(true);// 设置可重复点击
			}
		}
		// 第三方登录结果
		else if (statusCode == 1008 || statusCode == 1015 || statusCode == 1016) {
			Log.i(tag, " 第三方登录成功" + statusCode + " | " + resultcode + "\n"
					+ Thread.currentThread().getStackTrace()[2].toString());
			removeDialog();
			if (resultcode == 0 || resultcode == 1 || resultcode == 2 || resultcode == 3) {// 成功
				Log.i(tag, Thread.currentThread().getStackTrace()[2].getLineNumber() + " 第三方登录成功=============="
						+ statusCode + " | " + resultcode + "\n" + Thread.currentThread().getStackTrace()[2].toString());
				phoneNumLogin.setEnabled(true);// 设置可重复点击
				String cookieStr = shansupportclient.getInstance().getWebToken();// 调用闪的接口
				// 存入到 SharedPreferences 里面
				SharedPreferences.Editor editor = mPreferences.edit();
				editor.putString("phoneNum", phoneNumAutoCompleteTextView.getText().toString().trim());
				editor.putString("webViewToken", cookieStr);
				editor.commit();
			} else if (resultcode == 8) {
				UIUtils.showToastSafe("登录失败，无效的验证码!");
				phoneNumLogin.setEnabled(true);// 设置可重复点击
			} else {
				UIUtils.showToastSafe("登录失败，请检查账号密码!");
				phoneNumLogin.setEnabled(true);// 设置可重复点击
			}
		} else if (statusCode == 1) {// 登录结果
			removeDialog();
			// 登录成功跳转
			phoneNumLogin.setEnabled(true);// 设置可重复点击
			BaseApplication.alreadyLogin = true;
			BaseApplication.connectedIMSvr = true;
			BaseApplication.flag = 3;
			finish();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// MobclickAgent session tracking needs onResume and onPause to be called in pairs.
		MobclickAgent.onResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 主要是用来处理信息的.
	 */
	private Handler handler = new Handler() {

		// The delayed login task in onClick is posted to this handler, which is created with the
		// activity, so the task may update views directly.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			msg.getData();
			int what = msg.what;
		}
	};

	private UMAuthListener umAuthListener = new UMAuthListener() {// 友盟的第三方授权后的回调监听
		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			// onComplete passes the platform's tokens to shansupportclient: QQ sends openid,
			// access_token and pf, and Sina sends uid and access_token. The returned codes are not
			// checked here.
			Log.i("user info", "user info:" + data.keySet().toString() + "\n"
					+ Thread.currentThread().getStackTrace()[2].toString());
			if (platform == SHARE_MEDIA.QQ) {// oauth_token 、oauth_token_Secret、openId、access_token qq
				int tempflag = shansupportclient.getInstance().loginQQ(data.get("openid"), data.get("access_token"),
						data.get("pf"));
			} else if (platform == SHARE_MEDIA.SINA) {// token expires_in 、uid、 sina
				int tempflag = shansupportclient.getInstance().loginWeiBo(data.get("uid"), data.get("access_token"));// access_token
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			// Errors are only logged; neither onError nor onCancel changes the dialog or the login
			// button.
			Log.i(tag, "action" + action + " t" + t.toString() + "\n"
					+ Thread.currentThread().getStackTrace()[2].toString());
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
		}
	};
}
