/*
 * Password-setting screen with two input fields, each with an icon beside it. After every edit,
 * both fields run the same format check, and passing it sets the shared iszimu flag. The second
 * field also tracks whether it holds any text in second. Focus listeners turn each field's icon
 * blue while it has focus and gray when it loses focus. The "完成" button shows a toast, and
 * onResume/onPause report the session to Umeng analytics.
 */
package com.norlerio.splus.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

/**
 * 设置密码
 */
public class SetPasswordActivity extends BaseActivity  {
	private EditText mEtonePassword;
	private EditText mEttwoPassword;
	private String happyID;
	/**
	 * Shared by both watchers. It is only ever set to true in this class, so it stays true once
	 * either field has passed the format check.
	 */
	private boolean iszimu;	
	private TextView tvtianxunnum;
	private Intent intent = new Intent();
	private boolean first = false;
	/**
	 * Mirrors whether the second field is non-empty, recomputed after each edit of that field.
	 */
	private boolean second = false;
	private ImageView ivpwd;
	private ImageView ivpwd2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_password_activity);
		initViews();	
		baseActionbar.setTitle1("设置密码");
		baseActionbar.setBackViewVisible(true);
		baseActionbar.setRightFunction(getResources().getDrawable(R.drawable.sendbtn_unfocuse_icon), "完成", false);
     	baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener(){
			@Override
			public void onClick(View v) {
				SetPasswordActivity.this.finish();
			}     		
     	});
     	baseActionbar.setRightButtonOnClickListener(new Actionbar.RightButtonOnClickListener(){
			@Override
			public void onClick(View v) {
				UIUtils.showToastSafe("已保存");
			}
     	});
	}

	private void initViews() {		
		mEtonePassword=(EditText) findViewById(R.id.et_setting_settingpassword_onepasswordce);
		mEttwoPassword=(EditText) findViewById(R.id.et_setting_settingpassword_twocepassword1);
		ivpwd=(ImageView) findViewById(R.id.iv_setting_settingpassword_imgview);
		ivpwd2=(ImageView) findViewById(R.id.iv_setting_settingpassword_imgview2);
		tvtianxunnum=(TextView) findViewById(R.id.tv_setting_settingpassword_tiannums);
		
		mEtonePassword.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The format rule is 6 to 16 characters, only letters, digits, underscore or
				// hyphen, and a letter first. For example, "abc_12" passes, "1abcdef" fails on its
				// first character, and "ab12" fails on length.
				if (s.length()>=6 && s.length() <=16) {
					if (s.toString().matches("[A-Za-z0-9_-]+") && s.toString().substring(0,1).matches("[a-zA-Z]")) {
						if (s.toString().matches("^[\\u4E00-\\u9FA5\\uF900-\\uFA2D]+$")) {
							UIUtils.showToastSafe("不能使用汉字作为天讯号");
						} else {
							iszimu = true;
						}
					}
				}
			}

			
		});
		
		
		mEttwoPassword.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (s.length()>=6 && s.length() <=16) {
					if (s.toString().matches("[A-Za-z0-9_-]+") && s.toString().substring(0,1).matches("[a-zA-Z]")) {
						if (s.toString().matches("^[\\u4E00-\\u9FA5\\uF900-\\uFA2D]+$")) {
							UIUtils.showToastSafe("不能使用汉字作为天讯号");
						} else {
							iszimu = true;
						}
					}
				}
				// This runs whether or not the format check passed, so second reflects only
				// emptiness. Clearing the field sets it back to false.
				if (s.length()>0) {
					second = true;
				}else{
					second = false;
				}
			}

			
		});
		
		// Each field switches only its own icon, ivpwd for the first and ivpwd2 for the second, so
		// the two indicators change independently.
		mEtonePassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus){
					ivpwd.setImageResource(R.drawable.setpwd_blue_icon);
				} else {
					ivpwd.setImageResource(R.drawable.setpwd_gray_icon);
				}	
			}
		});
		
		mEttwoPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus){
					ivpwd2.setImageResource(R.drawable.setpwd_blue_icon);
				} else {
					ivpwd2.setImageResource(R.drawable.setpwd_gray_icon);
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
