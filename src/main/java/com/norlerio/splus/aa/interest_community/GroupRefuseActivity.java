/*
 * Collects a refusal reason of up to 40 characters for a group join request, with a live character
 * counter. The action bar's send button calls groupApplyManager with the uid and groupId from the
 * launching intent and false. The outcome arrives later through onEvent: for event 3031 with code
 * 0, this screen closes, and so does GroupMessageActivity.CHATHIS when it is not null.
 */
package com.norlerio.splus.aa.interest_community;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

public class GroupRefuseActivity extends BaseActivity {
	private EditText editText_title_content;
	private TextView title_text_number;
	
	/**
	 * Shared by the length filter and the counter, so changing it keeps the limit and the "n/40"
	 * display in step.
	 */
	private int MAX_LENGTH = 40;
	
	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.aa_activity_apply);
		baseActionbar.setTitle1(getResources().getString(R.string.apply_message));
		baseActionbar.setBackViewVisible(true);
		baseActionbar.showSearchButton(false);
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		baseActionbar.setRightButtonVisibility(true);
		baseActionbar.setRightButtonTextColor(getResources().getColor(R.color.color_member_background));
		baseActionbar.setRightFunction(null, getResources().getString(R.string.send_message), false);//发送
		baseActionbar.setRightButtonOnClickListener(new Actionbar.RightButtonOnClickListener() {
			// The send button starts the request; the screen stays open until onEvent reports
			// success.
			public void onClick(View v) {
				//调用拒绝接口
				shansupportclient.getInstance().groupApplyManager(getIntent().getStringExtra("uid"), 
						getIntent().getStringExtra("groupId"), false);
			}
		});
		
		editText_title_content = (EditText) findViewById(R.id.editText_title_content);		//拒绝原因
		editText_title_content.setHint("请填写拒绝原因");
		
		title_text_number = (TextView) findViewById(R.id.title_text_number);		//字数统计
		
		//控制只能接收40个字符串
		editText_title_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
		// The counter shows the whole text's length over MAX_LENGTH, for example 12 characters
		// gives "12/40"; the length filter set above keeps it from going past "40/40".
		editText_title_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String content  = editText_title_content.getText().toString();
				title_text_number.setText(content.length() + "/" + MAX_LENGTH);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	@Override
	public void onEvent(int type, int resultcode, String body) {
		super.onEvent(type, resultcode, body);
		// On event 3031 with code 0, the static CHATHIS screen is closed first, after a null
		// check, and then this screen.
		if (type == 3031) {
			if (resultcode == 0) {
				if (GroupMessageActivity.CHATHIS != null) {
					GroupMessageActivity.CHATHIS.finish();
				}
				finish();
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
}
