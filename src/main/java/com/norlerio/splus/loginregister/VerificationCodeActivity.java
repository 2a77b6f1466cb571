/*
 * Collects a six-character verification code and submits it through the shansupportclient
 * singleton as either a login code or a registration code. The choice depends on the mode integer
 * in the launching intent. The phone number passed in the intent is shown for reference. onEvent
 * receives the result and either forwards to AccomplishRegisterActivity or TabPagerActivity and
 * finishes this screen, or shows a toast with the result code appended. THISCONTEXT exposes the
 * live instance, and onDestroy clears it only while it still refers to this one.
 */
package com.norlerio.splus.loginregister;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.tab.TabPagerActivity;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

public class VerificationCodeActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText mEditText;
	private Button mAccomplishButton;
	public static String IntentName = "identification";
	/**
	 * 1 submits a login code and 2 a registration code. With -1, when the extra is missing,
	 * tapping the button sends nothing and shows no message.
	 */
	private int identification;
	private TextView mPhoneNumber;
	public static VerificationCodeActivity THISCONTEXT;

	@Override
	protected void initView() {
		setContentView(R.layout.verification_code_activity);
		baseActionbar.setTitle1("填写验证码");
		baseActionbar
				.setActionBarBackGroundDrawable(getResources().getDrawable(
						R.drawable.login_title));
		// Both extras are read with keys defined on LoginRegisterActivity, so the launching screen
		// must use those same keys.
		identification = getIntent().getIntExtra(
				LoginRegisterActivity.IntentName, -1);
		THISCONTEXT = this;
		mPhoneNumber = (TextView) findViewById(R.id.tv_verification_code_phone_number);
		mEditText = (EditText) findViewById(R.id.et_verification_code_edittext);
		mAccomplishButton = (Button) findViewById(R.id.bt_verification_code_accomplish);
		mAccomplishButton.setOnClickListener(this);
		mPhoneNumber.setText(getIntent().getStringExtra(
				LoginRegisterActivity.NumberLabel));

		baseActionbar
				.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

	}

	@Override
	public void onClick(View v) {
		// Read before the switch, so it is computed for any clicked view; trimming means
		// surrounding spaces do not count toward the length.
		String verificationCode = mEditText.getText().toString().trim();
		switch (v.getId()) {
		case R.id.bt_verification_code_accomplish:
			// Only the length is checked and it must be exactly 6 after trimming. For example,
			// "12345" or "1234567" gets the format toast and nothing is sent.
			if (verificationCode.length() == 6) {
				switch (identification) {
				case 1:
					shansupportclient.getInstance().postLoginAuthCode(
							verificationCode);
					break;
				case 2:
					shansupportclient.getInstance().postRegisterAuthCode(
							verificationCode);
					break;

				default:
					break;
				}
			} else {
				UIUtils.showToastSafe("验证码格式错误!");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onEvent(int type, int resultcode, String body) {
		super.onEvent(type, resultcode, body);
		// Event 1002 treats result 0 or 1 as success and forwards the mode to the completion
		// screen. Any other code is appended to the toast; result 5, for example, shows the
		// message followed by 5.
		if (type == 1002) {
			if (resultcode == 0 || resultcode == 1) {
				Intent intent = new Intent(this, AccomplishRegisterActivity.class);
				intent.putExtra(IntentName, identification);
				startActivity(intent);
				finish();
			} else {
				UIUtils.showToastSafe("返回码错误!"+resultcode);
			}
		}
		// Event 1007 splits two ways. Results 0 or 1 close the earlier screens and open
		// TabPagerActivity, while 2 or 3 close them and open AccomplishRegisterActivity; both
		// paths pass the current mode along.
		if (type == 1007) {
			if (resultcode == 0 || resultcode == 1) {
				if (ChoiceLoginRegisterActivity.THISCONTEXT != null) {
					ChoiceLoginRegisterActivity.THISCONTEXT.finish();
				}
				if (LoginRegisterActivity.THISCONTEXT != null) {
					LoginRegisterActivity.THISCONTEXT.finish();
				}
				Intent intent = new Intent(this, TabPagerActivity.class);
				intent.putExtra(IntentName, identification);
				startActivity(intent);
				finish();
			} else if (resultcode == 2 || resultcode == 3) {
				if (ChoiceLoginRegisterActivity.THISCONTEXT != null) {
					ChoiceLoginRegisterActivity.THISCONTEXT.finish();
				}
				if (LoginRegisterActivity.THISCONTEXT != null) {
					LoginRegisterActivity.THISCONTEXT.finish();
				}
				Intent intent = new Intent(this, AccomplishRegisterActivity.class);
				intent.putExtra(IntentName, identification);
				startActivity(intent);
				finish();
			} else {
				UIUtils.showToastSafe("返回码错误!"+resultcode);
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
		// The identity check keeps a newer instance's reference intact when an older instance is
		// destroyed after it.
		if (THISCONTEXT == this) {
			THISCONTEXT = null;
		}
		super.onDestroy();
	}

}
