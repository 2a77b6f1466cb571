/*
 * Shows the screen that confirms a password reset. onCreate inflates the layout and sets up the
 * action bar inherited from BaseActivity: a title, a back arrow, and no right or search buttons.
 * Both the back arrow and the login button call finish(), which returns to whatever activity sits
 * beneath this one. onResume and onPause forward to MobclickAgent so that analytics counts this
 * screen's session.
 */
package com.norlerio.splus.aa.loginorregister;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

/**
 * 找回密码成功界面：提示密码已重置，返回到下面的登录界面重新登录
 */
public class PwdFindSuccessActivity extends BaseActivity implements View.OnClickListener {

	private Button backToLoginBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aa_activity_pwd_find_success);
		baseActionbar.setTitle1("找回密码");
		baseActionbar.setBackViewVisible(true);
		baseActionbar.setRightButtonVisibility(false);
		baseActionbar.showSearchButton(false);
		// Back only closes this screen; it goes to no other activity.
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		backToLoginBtn = (Button) findViewById(R.id.bt_pwdfind_success_login);
		backToLoginBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_pwdfind_success_login:
			// 找回密码前的登录界面仍在栈中，关闭本界面即回到登录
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
}
