/*
 * Feedback screen where the user enters feedback text and an email address, then submits them with
 * the action bar's right button. The submit handler checks the input in order (both fields filled,
 * text length, email format) and stops at the first failure with a toast. Otherwise it posts
 * through PostFeedback and closes the screen without waiting for the server's reply; the outcome
 * appears only as a toast from the listener. A text watcher keeps a character counter next to the
 * field, and onResume and onPause report the screen session to Umeng analytics.
 */
package com.norlerio.splus.aa.advice;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.BaseApplication;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.view.Actionbar;
import com.norlerio.support_87app.PostFeedback;
import com.norlerio.support_87app.PostFeedbackListener;
import com.umeng.analytics.MobclickAgent;

public class AdviceActivity extends BaseActivity{
	private EditText editfeedback, edit_text_email;
	private TextView countofchar;
	/**
	 * Limit shown in the counter and enforced when the user submits; typing itself is capped
	 * separately by the input filter.
	 */
	private int MAX_LENGTH = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aa_activity_advice_back);

		baseActionbar.setTitle1("意见反馈");
		baseActionbar.setBackViewVisible(true);
		baseActionbar.showSearchButton(false);

		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
			@Override
			public void onClick(View arg0) {
				AdviceActivity.this.finish();
			}
		});

		baseActionbar.setRightFunction(null, "提交", false);
		// This listener uses editfeedback and edit_text_email, which are only assigned further
		// down in onCreate; that works because a click cannot arrive before onCreate returns.
		baseActionbar.setRightButtonOnClickListener(new Actionbar.RightButtonOnClickListener() {
			@Override
			public void onClick(View view) {
				// Checks are ordered, so an empty field is reported before length, and length
				// before email format.
				if(editfeedback.getText().toString().equals("") || edit_text_email.getText().toString().equals("")) {
					UIUtils.showToastSafe("反馈意见及邮箱不能为空");
				} else if(editfeedback.getText().toString().length()> 100){
					UIUtils.showToastSafe("你输入的意见文本过长!");
				} else if(!UIUtils.checkEmail(edit_text_email.getText().toString())) {
					UIUtils.showToastSafe("你输入的邮箱格式不正确!");
				}else {
					// A logged-in user's uid and the phone saved under "phoneNum" in the
					// "phoneNumList" preferences go with the feedback; the phone falls back to ""
					// if none was saved.
					if(BaseApplication.alreadyLogin) {
						String uid = shansupportclient.getInstance().getMyInfo().getUid();
						SharedPreferences mSharedPreferences = AdviceActivity.this.getSharedPreferences("phoneNumList", MODE_PRIVATE);
						String phone = mSharedPreferences.getString("phoneNum","");
						new PostFeedback().Post_Feedback(new PostFeedbackListener() {
							@Override
							public void PostFeedbackResult(int error_code) {
								// An error code of 0 is treated as success; any other value shows
								// the failure toast.
								if(error_code == 0) {
									UIUtils.showToastSafe("提交成功，谢谢支持我们的产品！");
								} else {
									UIUtils.showToastSafe("提交失败，请重新提交!");
								}
							}
						},uid,phone ,edit_text_email.getText().toString(), editfeedback.getText().toString());
					} else {
						// Guest submissions send empty uid and phone strings, and the email and
						// text are trimmed first.
						new PostFeedback().Post_Feedback(new PostFeedbackListener() {
							@Override
							public void PostFeedbackResult(int error_code) {
								if(error_code == 0) {
									UIUtils.showToastSafe("提交成功，谢谢支持我们的产品！");
								} else {
									UIUtils.showToastSafe("提交失败，请重新提交!");
								}
							}
						},"" ,"", edit_text_email.getText().toString().trim(), editfeedback.getText().toString().trim());
					}
					// Runs right after the post is started, so the screen closes before the result
					// callback fires.
					editfeedback.setText("");
					AdviceActivity.this.finish();
				}
			}
		});

		editfeedback = (EditText) findViewById(R.id.editfeedback);
		edit_text_email = (EditText) findViewById(R.id.edit_text_email);
		countofchar = (TextView) findViewById(R.id.countofchar);

		// Typing stops at 150 characters, while the counter and the submit check use MAX_LENGTH.
		editfeedback.setFilters(new InputFilter[]{new InputFilter.LengthFilter(150)});
		editfeedback.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Rebuilt on each change as current length over MAX_LENGTH, e.g. "42/100"; it can
				// read up to "150/100" because of the input filter.
				String content = editfeedback.getText().toString();
				countofchar.setText(content.length() + "/" + MAX_LENGTH);
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each onResume is paired with the onPause call below so that Umeng analytics can time the
		// visit to this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
