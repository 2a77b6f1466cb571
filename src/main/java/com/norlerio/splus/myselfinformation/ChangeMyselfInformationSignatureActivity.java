/*
 * Edits the user's signature, capped at 30 characters. The editor is preloaded from the
 * "signature" extra, and a counter beside it shows the current length out of 30 after each change.
 * Save sends the untrimmed text through shansupportclient; a type 2017 event with result 0 returns
 * it with RESULT_OK and closes the screen.
 */
package com.norlerio.splus.myselfinformation;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.LoadingDialog;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

public class ChangeMyselfInformationSignatureActivity extends BaseActivity {
	private EditText cChangeSignature;
	private TextView txtLength;
	private String signature;
	@SuppressWarnings("unused")
	private int lastlength;
	private LoadingDialog dialog;

	@Override
	protected void initView() {
		setContentView(R.layout.changemyself_signature_activity);
		dialog = new LoadingDialog(this, "请稍后...");
		cChangeSignature = (EditText) findViewById(R.id.et_changemyself_signature);
		txtLength = (TextView) findViewById(R.id.tv_changemyself_textlength);

		baseActionbar.setBackViewVisible(true);
		baseActionbar.setTitle1("个性签名");
		baseActionbar.setRightFunction(null, "保存", false);
		baseActionbar.showSearchButton(false);

		// The filter counts UTF-16 units, the same as String.length, so the counter and the limit
		// agree; pasted text beyond 30 characters is cut.
		cChangeSignature.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
		baseActionbar.setRightButtonOnClickListener(new Actionbar.RightButtonOnClickListener() {

			@Override
			public void onClick(View v) {
				// The result is set when event 2017 reports success, which also closes the screen.
				signature = cChangeSignature.getText().toString();;
				shansupportclient.getInstance().modifyMySign(signature);
			}
		});
		cChangeSignature
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							// Once the editor gains focus, the window asks for the soft keyboard
							// to stay shown.
							getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
						}
					}
				});
		cChangeSignature.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Reads the editor rather than s; both hold the same text at this point, so for
				// example "hello" shows "5/30".
				String content = cChangeSignature.getText().toString();
				txtLength.setText(content.length()+"/30");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Runs after the watcher is attached, so the setText call in setData also updates the
		// counter; setData also sets the counter explicitly.
		setData();

		super.initView();
	}

	/**
	 * An absent or empty extra leaves the editor empty, shows "0/30" and stores "" in signature.
	 */
	public void setData() {
		signature = getIntent().getStringExtra("signature");
		if (signature!=null&&!signature.equals("")) {
			cChangeSignature.setText(signature);
			cChangeSignature.setSelection(signature.length());
			txtLength.setText(signature.length()+"/30");
		} else {
			txtLength.setText("0/30");
			signature = "";
		}
	}

	@Override
	public void onEvent(int type, int resultcode, String body) {
		super.onEvent(type, resultcode, body);
		if (type == 2017) {
			if (resultcode == 0) {
				// Returns the text captured at the last save tap; other result codes leave the
				// screen open with no message.
				setResult(RESULT_OK, new Intent().putExtra("signature", signature));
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
