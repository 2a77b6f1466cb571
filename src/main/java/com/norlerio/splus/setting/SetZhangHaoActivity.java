/*
 * Shows the account-name editing screen and gives live feedback while the user types a new account
 * name. The save button in the action bar only shows a "saved" toast. The typed text is checked in
 * afterTextChanged against a Chinese-character pattern and a format rule, and the hint under the
 * field changes to match.
 */
package com.norlerio.splus.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

public class SetZhangHaoActivity extends BaseActivity {
	private static final String TAG = "SettingZhangHaoActivity";
	private Button mSetZhangHaoBtn;
	private TextView mSetZhangHaoTitle;
	private ImageView mSetZhangHaoBack;
	private TextView uname;
	private ImageView headiv;
	private EditText newname;
	private TextView tvhint;
	private String mp;
	private String zone;
	private String city;
	private String signature;
	private String nickname;
	private String gender;
	private String portrait;
	private String happyID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_myself_zhanghao_activity);
		initViews();
		baseActionbar.setBackViewVisible(true);
		baseActionbar.setTitle1("修改帐号");
		baseActionbar.setRightFunction(null,"保存",false);
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		baseActionbar.setRightButtonOnClickListener(new Actionbar.RightButtonOnClickListener() {
			@Override
			public void onClick(View v) {
				UIUtils.showToastSafe("已保存");

			}
		});
	}

	//控件的初始化
	private void initViews() {
		uname = (TextView) findViewById(R.id.tv_setting_settingzhanghao_username);
		headiv = (ImageView) findViewById(R.id.iv_setting_settingzhanghao_headphoto);
		newname = (EditText) findViewById(R.id.et_setting_settingzhanghao_edittext);
		tvhint = (TextView) findViewById(R.id.tv_setting_settingzhanghao_tishi);
		// When the field gains focus, the window's soft input mode is set so the keyboard stays
		// shown.
		newname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
			}
		});
		// 给新帐号输入框添加监听
		newname.addTextChangedListener(new TextWatcher() {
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

				// An empty field skips every check, so whatever hint was shown last stays in place
				// after the text is cleared.
				if (s.length() > 0) {
					// The default hint is written first on every non-empty change and is
					// overwritten only by the Chinese-character check below.
					tvhint.setText("闪号是帐号的永久凭证，只能修改一次。朋友也可以通过闪号找到你。");
					tvhint.setTextColor(getResources().getColor(R.color.account_text));

					// 长度6到20位，只含字母、数字、下划线或减号，且以字母开头
					if (s.toString().matches(".*[\\u4E00-\\u9FA5\\uF900-\\uFA2D].*")) {
						// Reached when any character falls in U+4E00–U+9FA5 or U+F900–U+FA2D
						// anywhere in the text; for example "张abcdef" lands here even though its
						// length would be valid.
						tvhint.setText("不能使用汉字作为天讯号");
						tvhint.setTextColor(getResources().getColor(R.color.account_text));
					} else if (s.length() >= 6 && s.length() <= 20 && s.toString().matches("[A-Za-z0-9_-]+")
							&& s.toString().substring(0, 1).matches("[a-zA-Z]")) {
						// Reached for 6 to 20 characters made only of letters, digits, underscore
						// or hyphen and starting with a letter: "a1_b-c" passes. "1abcdef" or
						// "abc" match neither branch and simply keep the default hint set above.
						tvhint.setText("闪号是帐号的永久凭证，只能修改一次。朋友也可以通过闪号找到你。");
						tvhint.setTextColor(getResources().getColor(R.color.account_text));
					}
				}
			}
		});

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
