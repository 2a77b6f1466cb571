/*
 * Edits either the user's own nickname or a group name, chosen by the intent's "category" extra
 * (0, the default, means nickname). The field is prefilled from the intent, and saving requires at
 * least 6 characters. The text goes back to the caller as the "name" extra, with result code 0 in
 * nickname mode and 1 in group-name mode.
 */
package com.norlerio.splus.aa.interest_community;

import android.content.Intent;
import android.text.InputFilter;
import android.view.View;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.view.Aa_ClearEditText;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

public class GroupChangeNameActivity extends BaseActivity{
	private Aa_ClearEditText editText_group_name;//群名字
	
	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.aa_activity_group_name_change);
		editText_group_name = (Aa_ClearEditText) this.findViewById(R.id.editText_group_name);
		// Prefills from "groupName" when it is present and non-empty; in nickname mode the next
		// branch overwrites it with "myName".
		if(getIntent().getStringExtra("groupName")!=null&&!getIntent().getStringExtra("groupName").equals("")){
			editText_group_name.setText(getIntent().getStringExtra("groupName"));
		}
		if(getIntent().getIntExtra("category", 0)==0){
			baseActionbar.setTitle1(getResources().getString(R.string.alter_myname));
			editText_group_name.setText(getIntent().getStringExtra("myName"));
		}else{
			baseActionbar.setTitle1(getResources().getString(R.string.alter_groupname));
			// The 32-character cap applies only to group names, since nickname mode sets no
			// filter.
			editText_group_name.setFilters(new InputFilter[] { new InputFilter.LengthFilter(32)});
		}
		baseActionbar.setBackViewVisible(true);
		baseActionbar.showSearchButton(false);
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
			@Override
			public void onClick(View view) {
				GroupChangeNameActivity.this.finish();
			}
		});
		baseActionbar.setRightButtonVisibility(true);
		baseActionbar.setRightButtonTextColor(getResources().getColor(R.color.white));
		baseActionbar.setRightFunction(null, getResources().getString(R.string.save),false);
		baseActionbar.setRightButtonOnClickListener(new Actionbar.RightButtonOnClickListener(){
			@Override
			public void onClick(View view) {
				if(editText_group_name.getText().toString().equals("")){
					UIUtils.showToastSafe("昵称不能为空");
				}else if(editText_group_name.getText().toString().length()<6){
					UIUtils.showToastSafe("昵称长度在6到32位之间");
				}else{
					Intent intent = new Intent();
					if(getIntent().getIntExtra("category", 0)==0){
						intent.putExtra("name", editText_group_name.getText().toString());
						// Result code 0 has the same value as Activity.RESULT_CANCELED, which a
						// plain finish also yields. Only this path attaches an intent carrying
						// "name".
						GroupChangeNameActivity.this.setResult(0, intent);
					}else{
						intent.putExtra("name", editText_group_name.getText().toString());
						GroupChangeNameActivity.this.setResult(1, intent);
					}
					GroupChangeNameActivity.this.finish();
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
