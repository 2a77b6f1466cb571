/*
 * Account-and-security settings screen whose rows open the account, phone, password and protection
 * screens, or pop up a custom email dialog. A single onClick serves both the page rows and the
 * dialog buttons, because the dialog registers this activity as its button listener. The account
 * screen is opened for a result, which onActivityResult checks for one specific code pair.
 */
package com.norlerio.splus.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

public class MyselfAccountActivity extends BaseActivity implements View.OnClickListener {
	private String TAG = "MyselfAccountActivity";
	private RelativeLayout mRlAccount,mRlPhoneNumber,mRlMailNumber,mRlProtectAccount,
	mRlProtectPhone,mRlProtectCenter;
	private TextView mTvAccount,mTvPhoneNumber;
	/**
	 * This field is never assigned; onClick declares its own local Intent with the same name.
	 */
	private Intent intent;
	private Context context;
	private View pwdview,view;
	private Button mailexit,mialqued,pwdsure,pwdcancel;
	private EditText etpaswsword;
	private Dialog loadingDialog;
	private TextView mTvqqNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myself_account_activity);
		context = this;
		// initViews must run before setListener, which attaches listeners to the views it finds.
		initViews();
		setListener();
		baseActionbar.setTitle1("帐号与安全");
		baseActionbar.setBackViewVisible(true);
		baseActionbar.showSearchButton(false);
		baseActionbar.setRightButtonVisibility(false);
		baseActionbar.setRightImageViewVisibility(false);
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener(
		) {	

			@Override
			public void onClick(View v) {			
				finish();
			}
		});
	}

	private void initViews(){
		mRlAccount          = (RelativeLayout) findViewById(R.id.rl_myselfaccount_number);
		mRlPhoneNumber      = (RelativeLayout) findViewById(R.id.rl_myselfaccount_phonenumber);
		mRlMailNumber       = (RelativeLayout) findViewById(R.id.rl_myselfaccount_mailnumber);
		mRlProtectAccount   = (RelativeLayout) findViewById(R.id.rl_myselfaccount_password);
		mRlProtectPhone     = (RelativeLayout) findViewById(R.id.rl_myselfaccount_protect);
		mRlProtectCenter    = (RelativeLayout) findViewById(R.id.rl_myselfaccount_protectcenter);
		mTvAccount          = (TextView) findViewById(R.id.tv_myselfaccount_number);
		mTvPhoneNumber      = (TextView) findViewById(R.id.tv_myselfaccount_phonenumber);
	}


	private void setListener(){
		mRlAccount.setOnClickListener(this);
		mRlPhoneNumber.setOnClickListener(this);
		mRlMailNumber.setOnClickListener(this);
		mRlProtectPhone.setOnClickListener(this);
		mRlProtectAccount.setOnClickListener(this);
		mRlProtectCenter.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		// The two dialog cases can only fire after the email row has built loadingDialog, since
		// those buttons exist only inside that dialog.
		case R.id.bt_setting_settingzhanghao_maildialog_exit:
			UIUtils.showToastSafe("您点击了取消");
			loadingDialog.dismiss();
			break;
		case R.id.tv_setting_settingzhanghao_maildialog_right:
			UIUtils.showToastSafe("您点击了确定");
			loadingDialog.dismiss();
			break;
		case R.id.rl_myselfaccount_number:
			intent.setClass(this, SetZhangHaoActivity.class);
			// Request code 203 is the one onActivityResult matches against result code 403.
			startActivityForResult(intent, 203);
			break;
		case R.id.rl_myselfaccount_phonenumber:
			intent.setClass(this, SetPhoneActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_myselfaccount_mailnumber:
			// Each click inflates a new dialog and replaces the stored view, buttons and
			// loadingDialog, so the dismiss calls act on the newest one.
			loadingDialog = createLoadingDialogPhoto(context);
			loadingDialog.show();
			break;
		case R.id.rl_myselfaccount_password:
			intent.setClass(this, SetPasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_myselfaccount_protect:
			intent.setClass(this, AccountProtectActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A toast appears only for request 203 with result 403; any other pair falls through to
		// the superclass.
		if (requestCode==203&&resultCode==403) {
			UIUtils.showToastSafe("请求码是203，结果码是403");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * 得到自定义的邮箱地址对话框
	 * 
	 * @param context
	 * @return
	 */
	public Dialog createLoadingDialogPhoto(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// The layout is inflated with no parent, because the dialog's setContentView attaches it.
		view = inflater.inflate(R.layout.dialog_set_myzh_mailadress, null);// 得到加载view
		// defind_dialog supplies the custom style for this dialog.
		loadingDialog = new Dialog(context, R.style.defind_dialog);// 创建自定义样式dialog
		loadingDialog.setContentView(view);// 设置布局

		mailexit = (Button) view.findViewById(R.id.bt_setting_settingzhanghao_maildialog_exit);
		mialqued = (Button) view.findViewById(R.id.tv_setting_settingzhanghao_maildialog_right);
		// Both buttons report to this activity's onClick, which dismisses the dialog in either
		// case.
		mailexit.setOnClickListener(this);
		mialqued.setOnClickListener(this);
		return loadingDialog;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The analytics session is started here and ended in onPause, pairing each visible period
		// of this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
