/*
 * Edits a group introduction of up to 1000 characters and returns it to the caller. The field is
 * prefilled from the "group_introduce" extra, and a watcher keeps a "count/1000" label current as
 * the user types. Saving returns the text as the "groupNotice" extra with RESULT_OK.
 */
package com.norlerio.splus.aa.interest_community;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

public class GroupChangeNoticeActivity extends BaseActivity{
	private EditText editText_content;
	private int MAX_LENGTH = 1000;
	private TextView text_number;
	
	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.aa_activity_group_notice_change);
		editText_content = (EditText) this.findViewById(R.id.editText_content);
		text_number = (TextView) this.findViewById(R.id.text_number);
		// Both a null and an empty extra leave the field blank.
		if(getIntent().getStringExtra("group_introduce")!=null&&!getIntent().getStringExtra("group_introduce").equals("")){
			editText_content.setText(getIntent().getStringExtra("group_introduce"));
		}
		baseActionbar.setTitle1(getResources().getString(R.string.alter_groupintroduce_title));
		baseActionbar.setBackViewVisible(true);
		baseActionbar.showSearchButton(false);
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
			@Override
			public void onClick(View view) {
				GroupChangeNoticeActivity.this.finish();
			}
		});
		baseActionbar.setRightButtonVisibility(true);
		baseActionbar.setRightButtonTextColor(getResources().getColor(R.color.white));
		baseActionbar.setRightFunction(null, getResources().getString(R.string.save),false);
		baseActionbar.setRightButtonOnClickListener(new Actionbar.RightButtonOnClickListener(){
			@Override
			public void onClick(View view) {
				// There is no validation, so clearing the field returns "" to the caller with
				// RESULT_OK.
				Intent intent = new Intent();
				intent.putExtra("groupNotice", editText_content.getText().toString());
				GroupChangeNoticeActivity.this.setResult(RESULT_OK, intent);
				GroupChangeNoticeActivity.this.finish();
			} 
		});
		// The literal 1000 matches MAX_LENGTH, so the counter and the field's cap agree.
		editText_content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(1000)});
		editText_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int beginindex, int before,
					int count) {
				// Uses the whole field's length, so 12 typed characters show "12/1000".
				String content = editText_content.getText().toString();
				int counts = content.length();
				text_number.setText(counts +"/"+ MAX_LENGTH);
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
		// Paired with the onPause call below for analytics session tracking.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
