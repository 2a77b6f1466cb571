/*
 * Edits the user's nickname. The current name from the "nickname" extra is preloaded with the
 * cursor at its end. Save trims the text and rejects it if it is empty or longer than 32 bytes in
 * GB2312; otherwise it returns at once when the name is unchanged, or sends it through
 * shansupportclient. The reply arrives in onEvent as type 2017: result 0 returns the name with
 * RESULT_OK and closes the screen, while -100 shows a toast and keeps the screen open.
 */
package com.norlerio.splus.myselfinformation;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;

public class ChangeMyselfInformationNameActivity extends BaseActivity implements View.OnClickListener {
	private EditText cChangeName;
	private String nickname;
	private String pendingNickname;

	/**
	 * Returns whatever nickname holds, so nickname must be updated first when the name changed.
	 */
	private void onChangeNicknameSuccess() {
		Intent intent = new Intent();
		intent.putExtra("nickname", nickname);
		setResult(RESULT_OK, intent);
		finish();
	}
	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.changemyself_name_activity);
		cChangeName = (EditText) findViewById(R.id.et_changemyself_name);

		nickname = getIntent().getStringExtra("nickname");
		if(nickname!=null&&!nickname.equals("")){
			cChangeName.setText(nickname);
			cChangeName.setSelection(nickname.length());
		}
		registerView();
		baseActionbar.setTitle1("昵称");
		baseActionbar.setRightFunction(null, "保存", false);
		baseActionbar.showSearchButton(false);
		baseActionbar.setRightButtonOnClickListener(new Actionbar.RightButtonOnClickListener() {
			@Override
			public void onClick(View v) {
				final String newnickname = cChangeName.getText().toString().trim();
				try {
					// GB2312 stores ASCII in one byte and Chinese characters in two, so 16 Chinese
					// characters (32 bytes) pass and 17 (34 bytes) are rejected.
					byte[] name = newnickname.getBytes("gb2312");
					if(name.length > 32){
						UIUtils.showToastSafe("昵称超过32字节，请重试");
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				// The byte check runs first, but an empty string has 0 bytes, so it passes that
				// check and is rejected here.
				if(newnickname == null || newnickname.equals("")){
					Toast.makeText(ChangeMyselfInformationNameActivity.this,"亲，昵称不可以为空，！请重写填写吧！",Toast.LENGTH_LONG).show();
					return;
				}
				// An unchanged name skips the request and returns to the caller immediately.
				if (newnickname.equals(nickname)) {
					onChangeNicknameSuccess();
				} else {
					// Kept as pending so that onChangeNicknameSuccess returns the new
					// name when event 2017 reports success.
					pendingNickname = newnickname;
					shansupportclient.getInstance().modifyMyNickname(pendingNickname);
				}
			}
		});
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void registerView() {
		cChangeName.addTextChangedListener(new TextWatcher() {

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
				if(s.length() > 0){
					try {
						byte[] name = s.toString().getBytes("gb2312");
						int namebytelength = name.length;
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
	}
	@Override
	public void onEvent(int type,int resultcode,String body){
		super.onEvent(type, resultcode, body);
		if(type == 2017){
			if(resultcode == 0){
				// This is null when this screen sent no request, in which case the original
				// nickname is returned.
				if (pendingNickname != null) {
					nickname = pendingNickname;
				}
				onChangeNicknameSuccess();
			}else if(resultcode == -100){
				UIUtils.showToastSafe("重名或者网络问题导致请求失败!");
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
