/*
 * Shows the name and number of a contact who does not use the app yet and lets the user send them
 * an invitation SMS. onCreate reads "Name" and "Number" from the launching Intent and then calls
 * initViews, which removes a leading "86" prefix and fills the views. The tap handler uses that
 * shortened number to pre-fill the system SMS composer.
 */
package com.norlerio.splus.addressbook;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

/**
 * 邀请好友下载87870的界面
 */

public class AddFriendsInviteActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_sends;
	private TextView tv_inform_name;
	private TextView tv_invite_name;
	private TextView tv_invite_number;
	private String   name;
	private String   number;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addfriends_invite_activity);
		Intent intent = getIntent();
		name = intent.getStringExtra("Name");
		number = intent.getStringExtra("Number");
		baseActionbar.setTitle1("新的朋友");
		baseActionbar.setBackViewVisible(true);
		baseActionbar.showSearchButton(false);
		baseActionbar.setRightButtonVisibility(false);
		baseActionbar.setRightImageViewVisibility(false);
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initViews();
	}

	public void initViews() {
		tv_sends = (TextView) findViewById(R.id.invite_tv_sends);
		tv_inform_name = (TextView) findViewById(R.id.invite_tv_inform);
		tv_invite_name = (TextView) findViewById(R.id.invite_tv_details_name);
		tv_invite_number = (TextView) findViewById(R.id.invite_tv_details_number);
		tv_invite_name.setText(name);
		// number must be non-null here. For example, "86" followed by eleven digits becomes the
		// eleven digits. Numbers from the phone-contacts screen start with 1, so they pass through
		// unchanged.
		if (number.startsWith("86")) {
			number = number.replaceFirst("86", "");
		}else {
			number = ""+number;
		}
		tv_invite_number.setText(number);
		tv_inform_name.setText(name+"还未安装87870App");
		tv_sends.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.invite_tv_sends:
			//发送邀请短信
			Intent intent=new Intent();
			// ACTION_SENDTO with an smsto: URI opens a messaging app with the recipient and the
			// "sms_body" text filled in; the user still sends the message there.
			intent.setAction(Intent.ACTION_SENDTO);
			intent.setData(Uri.parse("smsto:" + number));
			String content="我正在使用87870App，邀请你一起和我耍耍";
			intent.putExtra("sms_body", content);
			startActivity(intent);
			break;

		default:
			break;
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
