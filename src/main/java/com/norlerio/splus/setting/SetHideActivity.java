/*
 * Shows a privacy screen with four slip-button toggles and three text rows that open sub-screens.
 * The toggles mirror system settings 6 to 9 of the shansupportclient singleton. initViews reads
 * each setting to set the starting state, then attaches listeners that write the new value back
 * and undo the flip when the write returns nonzero. onEvent gives a second chance to undo a toggle
 * when an asynchronous result for event types 5006 to 5009 reports failure. onCreate must run
 * initViews before setListener, because setListener needs the text views already found.
 */
package com.norlerio.splus.setting;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.view.Actionbar;
import com.norlerio.splus.view.OnChangedListener;
import com.norlerio.splus.view.SlipButton;
import com.umeng.analytics.MobclickAgent;

/**
 * The activity handles clicks itself for the three navigation rows, while the slip buttons use
 * their own change listeners.
 */
public class SetHideActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private SlipButton addFriend;
	private SlipButton byPhone;
	private SlipButton bySearch;
	private SlipButton addressFriends;

	private TextView blackname;
	private TextView notseeme;
	private TextView noseeyou;
	private SlipButton lookPhoto;
	/**
	 * Request code passed to startActivityForResult when opening the "not see me" screen.
	 */
	public static final int SEND_CODE = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_hide_activity);
		initViews();
		baseActionbar.setTitle1("隐私");
		baseActionbar.setBackViewVisible(true);
		baseActionbar.showSearchButton(false);
		baseActionbar.setRightButtonVisibility(false);
		baseActionbar.setRightImageViewVisibility(false);
		// The back arrow only closes this screen; every toggle change has already been sent when
		// it happened.
		baseActionbar
				.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {

					@Override
					public void onClick(View v) {
						SetHideActivity.this.finish();
					}
				});
		setListener();
	}

	private void initViews() {
		blackname = (TextView) findViewById(R.id.tv_setting_sethide_blackname);
		notseeme = (TextView) findViewById(R.id.tv_setting_sethide_noseeme);
		noseeyou = (TextView) findViewById(R.id.tv_setting_sethide_noseeyou);
		addFriend = (SlipButton) findViewById(R.id.slpb_setting_sethide_addfyz);
		bySearch = (SlipButton) findViewById(R.id.slpb_setting_sethide_findhappynums);
		byPhone = (SlipButton) findViewById(R.id.slpb_setting_sethide_findphonenums);
		addressFriends = (SlipButton) findViewById(R.id.slpb_setting_sethide_phonenums);

		// Only 0 means off, and any other returned value checks the button. For example, a value
		// of 2 for setting 6 still shows addFriend as on.
		if (shansupportclient.getInstance().getSystemSetting(6) == 0) {
			addFriend.setChecked(false);
		} else {
			addFriend.setChecked(true);
		}

		if (shansupportclient.getInstance().getSystemSetting(7) == 0) {
			byPhone.setChecked(false);
		} else {
			byPhone.setChecked(true);
		}

		if (shansupportclient.getInstance().getSystemSetting(8) == 0) {
			bySearch.setChecked(false);
		} else {
			bySearch.setChecked(true);
		}
		if (shansupportclient.getInstance().getSystemSetting(9) == 0) {
			addressFriends.setChecked(false);
		} else {
			addressFriends.setChecked(true);
		}

		// Writes 1 for checked and 0 for unchecked to setting 6, and treats any nonzero return as
		// failure. For example, if the user turns it on and setSystemSetting(6, 1) returns -1, a
		// toast appears and setChecked(false) restores the old state.
		addFriend.SetOnChangedListener(new OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
				if (CheckState) {
					int flag = shansupportclient.getInstance()
							.setSystemSetting(6, 1);
					if (flag != 0) {
						UIUtils.showToastSafe("设置失败，请检查网络");
						addFriend.setChecked(!CheckState);
					}
				} else {
					int flag = shansupportclient.getInstance()
							.setSystemSetting(6, 0);
					if (flag != 0) {
						UIUtils.showToastSafe("设置失败，请检查网络");
						addFriend.setChecked(!CheckState);
					}
				}
			}
		});
		// Same write-and-revert pattern as addFriend, applied to setting 7 for the byPhone button.
		byPhone.SetOnChangedListener(new OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
				if (CheckState) {
					int flag = shansupportclient.getInstance()
							.setSystemSetting(7, 1);
					if (flag != 0) {
						UIUtils.showToastSafe("设置失败，请检查网络");
						byPhone.setChecked(!CheckState);
					}
				} else {
					int flag = shansupportclient.getInstance()
							.setSystemSetting(7, 0);
					if (flag != 0) {
						UIUtils.showToastSafe("设置失败，请检查网络");
						byPhone.setChecked(!CheckState);
					}
				}
			}
		});
		// Same write-and-revert pattern, applied to setting 8 for the bySearch button.
		bySearch.SetOnChangedListener(new OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
				if (CheckState) {
					int flag = shansupportclient.getInstance()
							.setSystemSetting(8, 1);
					if (flag != 0) {
						UIUtils.showToastSafe("设置失败，请检查网络");
						bySearch.setChecked(!CheckState);
					}
				} else {
					int flag = shansupportclient.getInstance()
							.setSystemSetting(8, 0);
					if (flag != 0) {
						UIUtils.showToastSafe("设置失败，请检查网络");
						bySearch.setChecked(!CheckState);
					}
				}
			}
		});
		// Same write-and-revert pattern, applied to setting 9 for the addressFriends button.
		addressFriends.SetOnChangedListener(new OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
				if (CheckState) {
					int flag = shansupportclient.getInstance()
							.setSystemSetting(9, 1);
					if (flag != 0) {
						UIUtils.showToastSafe("设置失败，请检查网络");
						addressFriends.setChecked(!CheckState);
					}
				} else {
					int flag = shansupportclient.getInstance()
							.setSystemSetting(9, 0);
					if (flag != 0) {
						UIUtils.showToastSafe("设置失败，请检查网络");
						addressFriends.setChecked(!CheckState);
					}
				}
			}
		});
	}

	private void setListener() {
		blackname.setOnClickListener(this);
		notseeme.setOnClickListener(this);
		noseeyou.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One Intent is reused, and its target class is chosen by the clicked view's id. An id
		// outside the three cases starts nothing.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tv_setting_sethide_blackname:
			intent.setClass(this, SetHideBlackNameActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_setting_sethide_noseeme:
			intent.setClass(this, SetHideNoSeeMeActivity.class);
			// 跳转到"不让某人看我"界面并带回数据
			startActivityForResult(intent, SEND_CODE);
			break;
		case R.id.tv_setting_sethide_noseeyou:
			intent.setClass(this, SetHidenoseeherActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Asynchronous results for the four toggles are paired by type, as the inline notes say. A
	 * nonzero resultcode shows a toast and inverts the button's current state.
	 */
	@Override
	public void onEvent(int type, int resultcode, String body) {
		super.onEvent(type, resultcode, body);
		Log.i("callback", "type:" + type + " resultcode:" + resultcode
				+ " body:" + body);
		if (type == 5006) {// 推荐添加
			if (resultcode != 0) {
				// 还原
				UIUtils.showToastSafe("设置失败，请检查网络");
				// The code inverts whatever state the button currently shows instead of restoring
				// a stored value. Each failing event therefore undoes exactly one flip.
				if (addFriend.isChecked()) {
					addFriend.setChecked(false);
				} else
					addFriend.setChecked(true);
			}
		} else if (type == 5007) {// 隐私电话
			if (resultcode != 0) {
				// 还原
				UIUtils.showToastSafe("设置失败，请检查网络");
				if (byPhone.isChecked()) {
					byPhone.setChecked(false);
				} else
					byPhone.setChecked(true);
			}
		} else if (type == 5008) {// 账号搜索
			if (resultcode != 0) {
				// 还原
				UIUtils.showToastSafe("设置失败，请检查网络");
				if (bySearch.isChecked()) {
					bySearch.setChecked(false);
				} else
					bySearch.setChecked(true);
			}
		} else if (type == 5009) {// 通讯录权限
			if (resultcode != 0) {
				// 还原
				UIUtils.showToastSafe("设置失败，请检查网络");
				if (addressFriends.isChecked()) {
					addressFriends.setChecked(false);
				} else
					addressFriends.setChecked(true);
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause in onPause, so the analytics library can track when
		// this screen is in the foreground.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
