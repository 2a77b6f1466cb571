/*
 * Screen for typing a new phone number. initView builds the action bar and wires the Next button.
 * onClick checks the trimmed input against an eleven-digit pattern and only shows a toast whatever
 * the result. onResume and onPause report the screen to the Umeng analytics agent as a pair.
 */
package com.norlerio.splus.setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

/**
 * 账号与安全-更换手机号：输入新的手机号。服务端没有更换绑定手机的接口，只做号码格式检查。
 */
public class SetMyPhoneUpdataNum extends BaseActivity implements View.OnClickListener {
	private EditText mPhoneNumber;
	private Button mNext;

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.setting_myself_updataphone_activity);
		baseActionbar.setTitle1("更换手机号");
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
		// Both views are looked up once here and read later in onClick, so initView has to run
		// before any click can arrive.
		mPhoneNumber = (EditText) findViewById(R.id.et_setting_updataphone_number);
		mNext = (Button) findViewById(R.id.bt_setting_updataphone_next);
		mNext.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_setting_updataphone_next:
			String number = mPhoneNumber.getText().toString().trim();
			// The number must be exactly eleven digits starting with 1. For example, "12345678901"
			// passes, while "1234567890" (ten digits) fails; surrounding spaces were already
			// removed by trim.
			if (!number.matches("^1\\d{10}$")) {
				UIUtils.showToastSafe("请输入正确的手机号");
			} else {
				// A well-formed number is not sent anywhere; the user only sees a notice.
				UIUtils.showToastSafe("暂不支持更换绑定手机号");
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
}
