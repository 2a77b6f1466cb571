/*
 * Screen for editing a tag's name and description. onCreate inflates the layout, looks up the name
 * field, the description field and a counter label, and sets up the shared action bar with a back
 * button and a save button. It then attaches a watcher that updates the counter after every edit
 * of the description. The save button shows a success toast. onResume and onPause report this
 * screen's session to Umeng analytics.
 */
package com.norlerio.splus.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

//修改名称
public class SetHideNewGroupTabNameActvity extends BaseActivity {
	
	private static final int RETURN_DATA = 0x21;
	private EditText grpname;
	private EditText grpdescrib;
	private TextView tvnum;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_hide_newgroup_tabname_activity);
		// initViews has to run before setLintener, because the watcher reads grpdescrib and tvnum
		// and would hit null fields otherwise.
		initViews();
		baseActionbar.setBackViewVisible(true);
		baseActionbar.setTitle1("修改名称");
		baseActionbar.setRightFunction(getResources().getDrawable(R.drawable.sendbtn_unfocuse_icon), "保存", false);
     	baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener(){
			@Override
			public void onClick(View v) {
				SetHideNewGroupTabNameActvity.this.finish();
			}     		
     	});
     	baseActionbar.setRightButtonOnClickListener(new Actionbar.RightButtonOnClickListener(){

			@Override
			public void onClick(View v) {
				UIUtils.showToastSafe("修改名称成功");
			}
     		
     	});
     	setLintener();
	}

	private void initViews() {
		grpname = (EditText) findViewById(R.id.et_set_hide_newgroup_tabname_grpname);//拿到标签的名称
		grpdescrib = (EditText) findViewById(R.id.et_set_hide_newgroup_tabname_grpdescrip);//描述
		tvnum = (TextView) findViewById(R.id.tv_set_hide_newgroup_tabname_size);//剩余文字数
		
	}


	private void setLintener(){
		/**
		 * 描述的字数限制；
		 */
		grpdescrib.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Remaining = 200 minus the current length. For example, 185 characters gives 15,
				// which is shown. 203 characters gives -3, which only toasts and leaves the label
				// at its last non-negative value.
				int num=200-grpdescrib.getText().toString().length();
				if (num<0) {
					UIUtils.showToastSafe("超出最大字数限制!");
				}else {
					tvnum.setText(""+num);
				}
				
			}
		});

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The MobclickAgent onResume/onPause pair brackets each visible period of this screen for
		// Umeng's session statistics.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
