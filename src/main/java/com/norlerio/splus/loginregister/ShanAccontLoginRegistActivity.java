/*
 * Runs a single screen for both signing in and registering with an account name and password. The
 * mode comes from an integer intent extra read in initView: 1 shows the login panel and 2 shows
 * the registration panel. Button taps in onClick check the two fields, hand them to the
 * shansupportclient singleton and disable the tapped button. The outcome arrives later through
 * onEvent, which either opens another activity and finishes this one, or shows a toast and enables
 * the button again. The static THISCONTEXT lets other screens reach the live instance, and
 * onDestroy clears it.
 */
package com.norlerio.splus.loginregister;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.tab.TabPagerActivity;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

public class ShanAccontLoginRegistActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Extra key under which this screen passes the mode on to TabPagerActivity and
	 * AccomplishRegisterActivity.
	 */
	public static String IntentName = "identification";
	private EditText edicount;
	private EditText edipassword;
	private Button btlogin;
	private TextView LoginMeetprotact;
	/**
	 * Mode from the launching intent: 1 for login, 2 for registration, and -1 when the extra is
	 * absent. With -1, neither branch in initView runs and both panels keep their layout defaults.
	 */
	private int identification;
	/**
	 * Points at the most recent instance so other screens can finish it; onDestroy clears it only
	 * while it still refers to that instance.
	 */
	public static ShanAccontLoginRegistActivity THISCONTEXT;
	private TextView accont, possword;
	private Button btnext;
	private LinearLayout mRegist;
	private LinearLayout mLogin;
	/**
	 * Track whether the account and password fields are non-empty; the text watchers make the
	 * buttons clickable only once both are true.
	 */
	private boolean sShanNumber = false;
	private boolean sShanPassword = false;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_shan_accont_login_regist);
		baseActionbar
				.setActionBarBackGroundDrawable(getResources().getDrawable(
						R.drawable.login_title));
		identification = getIntent().getIntExtra(
				"LoginRegisterIdentification", -1);
		THISCONTEXT = this;
		// Must run before the mode branches below, because it looks up every view they touch;
		// calling it later would leave those fields null.
		initClick();
		if (identification == 1) {
			baseActionbar.setTitle1("闪号登录");
			accont.setVisibility(View.VISIBLE);
			possword.setVisibility(View.VISIBLE);
			edicount.setHint("请设置账号");
			edicount.setHintTextColor(getResources().getColor(R.color.c7c7c7));
			edipassword.setHint("请输入密码");
			edipassword.setHintTextColor(getResources().getColor(R.color.c7c7c7));
			mLogin.setVisibility(View.VISIBLE);
			mRegist.setVisibility(View.GONE);
		} else if (identification == 2) {
			baseActionbar.setTitle1("闪号注册");
			accont.setVisibility(View.GONE);
			possword.setVisibility(View.GONE);
			edicount.setHint("请设置账号");
			edicount.setHintTextColor(getResources().getColor(R.color.c7c7c7));
			edipassword.setHint("请输入密码");
			edipassword.setHintTextColor(getResources().getColor(R.color.c7c7c7));
			mLogin.setVisibility(View.GONE);
			mRegist.setVisibility(View.VISIBLE);
		}
		baseActionbar.setBackTextVisible(true);
		baseActionbar.setBackViewVisible(false);
		baseActionbar
				.setLeftTextViewOnClickListener(new Actionbar.LeftTextViewOnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		edicount.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clickability is only ever switched on here, never back off. Clearing a field
				// after both were filled therefore leaves the buttons clickable, and the empty
				// check in onClick is what stops an empty submit.
				if (s.length() > 0) {
					sShanNumber = true;
					if (sShanPassword) {
						btlogin.setClickable(true);
						btnext.setClickable(true);
					}
				} else {
					sShanNumber = false;
				}
			}
		});
		edipassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Mirror of the account watcher: whichever field is filled second makes both
				// buttons clickable. For example, typing the account first enables the buttons on
				// the first password character.
				if (s.length() > 0) {
					sShanPassword = true;
					if (sShanNumber) {
						btlogin.setClickable(true);
						btnext.setClickable(true);
					}
				} else {
					sShanPassword = false;
				}
			}
		});
	}

	private void initClick() {
		mLogin = (LinearLayout) findViewById(R.id.ll_shan_accont_login);
		mRegist = (LinearLayout) findViewById(R.id.ll_shan_accont_regist);
		btlogin = (Button) findViewById(R.id.bt_shan_accont_login);
		btnext = (Button) findViewById(R.id.bt_login_register_nextbt);
		edicount = (EditText) findViewById(R.id.et_login_register_accont);
		edipassword = (EditText) findViewById(R.id.et_login_register_accontpasswords);
		LoginMeetprotact = (TextView) findViewById(R.id.tv_shan_login_problem);
		accont = (TextView) findViewById(R.id.text_accont);
		possword = (TextView) findViewById(R.id.text_password);
		// All three views share this activity as their listener, and onClick tells them apart by
		// view id.
		btnext.setOnClickListener(this);
		btlogin.setOnClickListener(this);
		LoginMeetprotact.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.bt_login_register_nextbt:
			// The toast appears when either field is empty. With both filled in, the account is
			// registered and the flow continues in onEvent 1003.
			if (edicount.getText().toString().equals("")
					|| edipassword.getText().toString().equals("")) {
				UIUtils.showToastSafe("帐号密码不能为空噢~");
				btnext.isEnabled();
			} else {
				shansupportclient.getInstance().registerShanID(edicount.getText().toString().trim(),
						edipassword.getText().toString().trim());
				// Disabling the button means further taps are ignored until the result arrives.
				btnext.setEnabled(false);
			}
			break;
		case R.id.bt_shan_accont_login:
			// Unlike the register branch, the login check runs on trimmed text, so a field holding
			// only spaces counts as empty here.
			String usernameString = edicount.getText().toString().trim();
			String pwdString = edipassword.getText().toString().trim();
			if (usernameString.equals("") || pwdString.equals("")) {
				UIUtils.showToastSafe("帐号密码不能为空噢~");
				btnext.isEnabled();
			} else {
				shansupportclient.getInstance().loginShanID(usernameString,
						pwdString);
				// Only onEvent enables this button again, and only when a login result comes back
				// with code 4.
				btlogin.setEnabled(false);
			}
			break;
		case R.id.tv_shan_login_problem:
			// Uses the managed-dialog API, which calls onCreateDialog with id 1 on the first
			// request and reuses that dialog on later calls.
			showDialog(1);
			break;

		default:
			break;
		}
	}

	@Override
	public void onEvent(int type, int resultcode, String body) {
		// The base class sees every event first; each check below is a separate if on the type and
		// result code.
		super.onEvent(type, resultcode, body);
		if (type == 1003) {// 注册
			// Success opens the completion screen and closes this one. Code 7 gets its own toast
			// and any other nonzero code gets a generic one; both failure cases enable the next
			// button again so the user can retry.
			if (resultcode == 0) {
				startActivity(new Intent(getApplicationContext(), AccomplishRegisterActivity.class));
				finish();
			} else {
				UIUtils.showToastSafe(resultcode == 7 ? "账号已经存在!" : "账号注册失败，请检查用户名和密码!");
				btnext.setEnabled(true);
			}
		}
		// Event types 1008, 1015 and 1016 are handled identically. Result 0 finishes the earlier
		// choice and login screens through their static references, skipping any that are already
		// null, then opens TabPagerActivity with the current mode.
		if ((type == 1008 || type == 1015 || type == 1016) && resultcode == 0) {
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
		}
		// Results 2 and 3 both lead to AccomplishRegisterActivity and always pass mode 1, whatever
		// the current identification is.
		if ((type == 1008 || type == 1015 || type == 1016) && resultcode == 2) {
			if (ChoiceLoginRegisterActivity.THISCONTEXT != null) {
				ChoiceLoginRegisterActivity.THISCONTEXT.finish();
			}
			if (LoginRegisterActivity.THISCONTEXT != null) {
				LoginRegisterActivity.THISCONTEXT.finish();
			}
			Intent intent = new Intent(this, AccomplishRegisterActivity.class);
			intent.putExtra(IntentName, 1);
			startActivity(intent);
			finish();
		}
		if ((type == 1008 || type == 1015 || type == 1016) && resultcode == 3) {
			if (ChoiceLoginRegisterActivity.THISCONTEXT != null) {
				ChoiceLoginRegisterActivity.THISCONTEXT.finish();
			}
			if (LoginRegisterActivity.THISCONTEXT != null) {
				LoginRegisterActivity.THISCONTEXT.finish();
			}
			Intent intent = new Intent(this, AccomplishRegisterActivity.class);
			intent.putExtra(IntentName, 1);
			startActivity(intent);
			finish();
		}
		// Result 4 is the only login outcome that shows a failure toast and enables the login
		// button again.
		if ((type == 1008 || type == 1015 || type == 1016) && resultcode == 4) {
			UIUtils.showToastSafe("登录失败，请检查用户名和密码!");
			btlogin.setEnabled(true);
		}

	}

	private TextView found_password;
	private TextView login_by_code;
	private TextView go_safe_center;

	@Override
	protected Dialog onCreateDialog(int id) {
		// Stays null for any id other than 1; this class only ever requests id 1.
		Dialog dialog = null;
		if (id == 1) {
			dialog = new Dialog(this, R.style.customDialogStyle);
			// Final copy so the anonymous listeners below can dismiss the dialog.
			final Dialog dialogView = dialog;
			View problem = LayoutInflater.from(this).inflate(
					R.layout.dialog_login_problem, null);
			dialog.setContentView(problem);
			found_password = (TextView) dialog
					.findViewById(R.id.found_password);
			login_by_code = (TextView) dialog.findViewById(R.id.login_by_code);
			go_safe_center = (TextView) dialog
					.findViewById(R.id.go_safe_center);
			dialog.setCanceledOnTouchOutside(true);
			// Each of the three options only shows a toast naming itself and then dismisses the
			// dialog.
			found_password.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UIUtils.showToastSafe("找回天讯密码");
					dialogView.dismiss();
				}
			});
			login_by_code.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UIUtils.showToastSafe("短信验证码登录");
					dialogView.dismiss();
				}
			});
			go_safe_center.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UIUtils.showToastSafe("闪安全中心");
					dialogView.dismiss();
				}
			});
		}

		return dialog;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause so Umeng analytics can track the time spent on this
		// screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// The identity check stops an older instance, destroyed late, from wiping a newer
		// instance's reference.
		if (THISCONTEXT == this) {
			THISCONTEXT = null;
		}
		super.onDestroy();
	}

}
