/*
 * Lets the user pick a gender and save it. The current value arrives as a numeric string in the
 * "gender" extra and checks the matching radio button; each later check rewrites the gender field
 * as "1", "2" or "0". Save sends that field as an int through shansupportclient. Only a success
 * reply (event type 2017, result 0) returns it to the caller with RESULT_OK and closes the screen.
 */
package com.norlerio.splus.myselfinformation;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

public class ChangeMyselfInformationGender extends BaseActivity{
	
	private RadioGroup genderGroup;
	private RadioButton manbtn;
	private RadioButton womanbtn;
	private RadioButton baomibtn;
	/**
	 * Holds the gender code as a string, for example "2" for the woman button; it starts as the
	 * extra's value, or null.
	 */
	private String gender;

	@Override
	protected void initView() {
		setContentView(R.layout.gender_activity);
		baseActionbar.setTitle1("性别");
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
			
			@Override
			public void onClick(View v) {
				ChangeMyselfInformationGender.this.finish();
			}
		});
		baseActionbar.setRightButtonVisibility(true);
		baseActionbar.showSearchButton(false);
		baseActionbar.setRightFunction(null, "保存", false);
		baseActionbar.setRightButtonOnClickListener(new Actionbar.RightButtonOnClickListener() {

			@Override
			public void onClick(View v) {
				// gender must hold a numeric string here. If there was no extra and nothing was
				// picked, there is nothing to save.
				if (gender == null || gender.equals("")) {
					return;
				}
				shansupportclient.getInstance().modifyMyGender(Integer.parseInt(gender));
			}
		});
		gender = getIntent().getStringExtra("gender");
		genderGroup = (RadioGroup) findViewById(R.id.RadioGroup_changegender);
		manbtn = (RadioButton) findViewById(R.id.rb_changemyself_information_man);
		womanbtn = (RadioButton) findViewById(R.id.rb_changemyself_information_woman);
		baomibtn = (RadioButton) findViewById(R.id.rb_changemyself_information_baomi);

		if (gender != null && !gender.equals("")) {
			// A non-numeric extra makes parseInt throw here; a number other than 0, 1 or 2 leaves
			// every button unchecked.
			if (2 == Integer.parseInt(gender)) {
				womanbtn.setChecked(true);
			} else if (1 == Integer.parseInt(gender)) {
				manbtn.setChecked(true);
			} else if (0 == Integer.parseInt(gender)) {
				baomibtn.setChecked(true);
			}
		}
		// Registered after the initial setChecked, so the preselection does not pass through this
		// listener; the field already holds that value anyway.
		genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == R.id.rb_changemyself_information_man){
					gender = "1";
				}else if (checkedId == R.id.rb_changemyself_information_woman) {					
					gender = "2";
		  		}else if (checkedId == R.id.rb_changemyself_information_baomi) {					
					gender = "0";
		  		}
			}

		});


		super.initView();
	}

	@Override
	protected void initData() {
		super.initData();
	}
	@Override
	public void onEvent(int type,int resultcode,String body){
		super.onEvent(type, resultcode, body);
		Log.i("callback", "type:"+type+" resultcode:"+resultcode+" body:"+body);
		// The extra carries the value of gender when the reply arrives, so a choice changed after
		// tapping save is what gets returned. Any other type or result code leaves the screen
		// open.
		if(type == 2017&&resultcode == 0){
			Intent intent = new Intent();
			intent.putExtra("gender", gender);
			setResult(RESULT_OK, intent);
			finish();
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
