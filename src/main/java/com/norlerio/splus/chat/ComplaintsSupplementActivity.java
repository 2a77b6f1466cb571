/*
 * Edits the supplementary complaint text, prefilled from the "supplement" extra, and hands it
 * back. 确定 returns the current text under "supplement" with RESULT_OK. The back button finishes
 * without a result, so the caller keeps its old text. A TextWatcher shows how many of 40
 * characters remain and warns once the text is longer.
 */
package com.norlerio.splus.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

public class ComplaintsSupplementActivity extends BaseActivity {

	private TextView txtLength;
	private EditText cComplainSupplement;
	private String supplement;
	/**
	 * Not read or written anywhere in this class.
	 */
	private int lastlength;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complain_supplement);
		
		supplement = getIntent().getStringExtra("supplement");
		cComplainSupplement = (EditText) findViewById(R.id.et_supplement_edit);
		txtLength = (TextView) findViewById(R.id.tv_supplement_textlength);
		baseActionbar.setBackViewVisible(true);
		baseActionbar.setTitle1("补充说明");
		baseActionbar.showSearchButton(false);
		baseActionbar.setRightFunction(null, "确定", false);
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
			@Override
			public void onClick(View v) {
				ComplaintsSupplementActivity.this.finish();
			}
		});
		baseActionbar.setRightButtonOnClickListener(new Actionbar.RightButtonOnClickListener() {
			@Override
			public void onClick(View v) {
				// Whatever is in the field is returned, including text longer than 40 characters.
				supplement = cComplainSupplement.getText().toString();
				Intent intent = new Intent();
				intent.putExtra("supplement", supplement);
				setResult(RESULT_OK, intent);
				ComplaintsSupplementActivity.this.finish();
			}
		});
		// The watcher is registered before setText, so prefilled text also updates the counter.
		RegisterView();
		cComplainSupplement.setText(supplement);
	}
	private void RegisterView() {
		cComplainSupplement.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			public void afterTextChanged(Editable str) {
				// Remaining characters = 40 minus the length. For example, 25 characters show 15
				// and exactly 40 show 0. At 41 or more the counter is left at its last value and a
				// toast is shown on every change instead.
				int len=0;
				int keylen = 40;
			    len = cComplainSupplement.getText().toString().length();
			    len = keylen-len;
				// The text is read from the field rather than from the Editable argument; both
				// hold the same content when afterTextChanged runs.
				if(cComplainSupplement.getText().toString().length()>keylen){
					cComplainSupplement.setEnabled(true);
					Toast.makeText(ComplaintsSupplementActivity.this, "超出最大字数限制", Toast.LENGTH_SHORT).show();
				}else{
					txtLength.setText(len+"");	
				}
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/** 方法用于巡视页面时间，主动调用 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
