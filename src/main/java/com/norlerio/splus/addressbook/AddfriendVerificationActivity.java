/*
 * Sends a friend request to the Contact passed in the "bean" extra. initView shows a name, fills
 * in a default greeting, and wires the "发送" button to shansupportclient.inviteFriend with the
 * source type, the contact's uid and the greeting text. A non-zero return shows a failure toast at
 * once. The server's answer comes later through onEvent. Only events of type 2002 that arrive
 * while this screen is in the foreground are handled, and their result code chooses a toast and
 * whether to close the screen or open the new friend's details.
 */
package com.norlerio.splus.addressbook;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.addressbook.bean.Contact;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.shansupport.shansupportdef;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

/**
 * 朋友验证（通讯录匹配到的联系人）：填写验证消息后发送好友请求
 */
public class AddfriendVerificationActivity extends BaseActivity {
	private static String	TAG				= "AddfriendVerificationActivity";

	private EditText		mEditGreeting	= null;
	private TextView		mName			= null;
	private Contact			bean			= null;
	private int				src;

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.addfriend_verification_activity);
		Intent intent = getIntent();
		bean = (Contact) intent.getSerializableExtra("bean");
		// The source is the search type only when the caller passes type "search", as
		// DetailsActivityBak does; any other value, or none, means address book.
		src = "search".equals(intent.getStringExtra("type")) ? shansupportdef.TXSourceFriendTypeSearch
				: shansupportdef.TXSourceFriendTypeAddressBook;
		String name = intent.getStringExtra("name");
		mName = (TextView) findViewById(R.id.tv_addfriend_verification_name);
		// Falls back to the contact's nickname when the caller gives no name or an empty one, so
		// bean must be non-null here.
		mName.setText(name == null || "".equals(name) ? bean.getNickName() : name);
		mEditGreeting = (EditText) findViewById(R.id.et_addfriend_verification_greeting);
		// Pre-fills "我是" followed by the current user's own nickname; the user can edit it before
		// sending.
		mEditGreeting.setText("我是" + shansupportclient.getInstance().getMyInfo().getNickName());
		baseActionbar.setBackViewVisible(true);
		baseActionbar.setTitle1("朋友验证");
		baseActionbar.showSearchButton(false);
		baseActionbar.setRightFunction(null, "发送", false);
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		baseActionbar.setRightButtonOnClickListener(new Actionbar.RightButtonOnClickListener() {
			@Override
			public void onClick(View v) {
				// The greeting is read at the moment of the tap, so edits made after the screen
				// opened are sent.
				int flag = shansupportclient.getInstance().inviteFriend(src, bean.getUid(),
						mEditGreeting.getText().toString());
				if (flag != 0) {
					Toast.makeText(AddfriendVerificationActivity.this, "验证请求发送失败！",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void onEvent(int type, int resultcode, String body) {
		super.onEvent(type, resultcode, body);
		Log.i(TAG, "type:" + type + " resultcode:" + resultcode + " body:" + body);
		// Events of other types, or events that arrive while another activity is in front, are
		// ignored, so a late result does not show a toast or close this screen.
		if (type != 2002 || getForegroundActivity() != this)
			return;
		switch (resultcode) {
		case 1:// 直接添加成功
			// Reloads the user's info by uid to fill the details extras. finish() afterwards means
			// Back from the details screen does not return here.
			Contact friend = shansupportclient.getInstance().getUserInfo(bean.getUid());
			Intent details = new Intent(this, DetailsActivityBak.class);
			details.putExtra("UserId", friend.getUid());
			details.putExtra("Name", friend.getNickName());
			details.putExtra("Portrait", friend.getPortrait());
			details.putExtra("state", "YouFragment");
			startActivity(details);
			Toast.makeText(this, "添加成功，跳转好友详情页", Toast.LENGTH_SHORT).show();
			finish();
			break;
		case 2:// 黑名单 无法加好友
			Toast.makeText(this, "已经被拉黑!", Toast.LENGTH_SHORT).show();
			break;
		case 3:// 不需要验证， 发送请求成功
			Toast.makeText(this, "不需要认证,发送请求成功", Toast.LENGTH_SHORT).show();
			finish();
			break;
		// Stays open so the user can edit the greeting and send again.
		case 4:// 需要认证
			Toast.makeText(this, "需要认证,请填写相关验证信息", Toast.LENGTH_SHORT).show();
			break;
		case 5:// 验证请求发送成功
			Toast.makeText(this, "验证请求发送成功！", Toast.LENGTH_SHORT).show();
			finish();
			break;
		default:// 加好友失败
			Toast.makeText(this, "验证请求失败！", Toast.LENGTH_SHORT).show();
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
