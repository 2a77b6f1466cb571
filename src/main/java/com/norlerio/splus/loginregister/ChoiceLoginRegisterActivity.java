/*
 * Entry screen whose two buttons both open LoginRegisterActivity, passing
 * LoginRegisterIdentification 1 for login or 2 for registration. It publishes itself in the static
 * THISCONTEXT so that later screens can finish it after sign-up.
 */
package com.norlerio.splus.loginregister;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 选择登录注册界面
 *
 */
public class ChoiceLoginRegisterActivity extends BaseActivity implements View.OnClickListener {
	
	private Button mRegister, mLogin;
	public static ChoiceLoginRegisterActivity THISCONTEXT;
	
	@Override
	protected void initView() {
		getActionBar().hide();
		THISCONTEXT = this;
		setContentView(R.layout.choice_login_register_activity);
		mLogin = (Button) findViewById(R.id.bt_choices_login);
		mRegister = (Button) findViewById(R.id.bt_choices_register);
		mLogin.setOnClickListener(this);
		mRegister.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.bt_choices_register:
			intent.setClass(getApplicationContext(),
					LoginRegisterActivity.class);
			intent.putExtra("LoginRegisterIdentification", 2);
			startActivity(intent);
			break;
		case R.id.bt_choices_login:
			intent.setClass(getApplicationContext(),
					LoginRegisterActivity.class);
			intent.putExtra("LoginRegisterIdentification", 1);
			startActivity(intent);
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
		// Clears the field only if it still points here, so destroying an older instance cannot
		// wipe a newer one's reference.
		if (THISCONTEXT == this) {
			THISCONTEXT = null;
		}
		super.onDestroy();
	}
}
