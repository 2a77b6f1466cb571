/*
 * Runs the add-friend screen. A search typed in the box is sent to the shansupportclient
 * singleton, and the answer comes back asynchronously through onEvent. onEvent then opens the
 * found user's profile in DetailsActivityBak. That can happen at once, or after a follow-up event
 * when the user info is not ready yet; the userid field carries the pending id between those two
 * events. A separate row asks for confirmation through a dialog that reports back to the handler,
 * and only the confirm code starts AddFriendsByPhoneActivity.
 */
package com.norlerio.splus.addressbook;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.DialogUtils;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.addressbook.bean.Contact;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 添加朋友页面
 * */
public class SearchFriendsActivity extends BaseActivity {
	private static String			TAG					= "SearchFriendsActivity";
	private EditText				mEditSearch;
	private String					userid;
	/**
	 * Points to the live instance, set in initView and cleared in onDestroy only if it still
	 * refers to this object. An older instance being destroyed therefore cannot clear a newer one.
	 */
	public static Activity			INSTANCE			= null;
	private RelativeLayout			mSerachPhonenumber;

	private Handler					handler				= new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 122 is the code passed as the dialog's confirm button below. The cancel code 123
			// falls to default and does nothing.
			case 122:
				Intent intent = new Intent();
				intent.setClass(SearchFriendsActivity.this,
						AddFriendsByPhoneActivity.class);
				startActivity(intent);
				break;

			default:
				break;
			}

		}
	};

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_serach_friends);
		INSTANCE = this;
		baseActionbar.setBackViewVisible(true);
		baseActionbar.setTitle1("添加朋友");
		baseActionbar.showSearchButton(false);
		baseActionbar
				.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {

					@Override
					public void onClick(View view) {
						finish();
					}
				});
		mEditSearch = (EditText) findViewById(R.id.tv_search);
		mEditSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
				// Key events other than ACTION_DOWN are consumed without searching, so pressing
				// and releasing the enter key does not send two searches.
				if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
					return true;
				}
				String num = view.getText().toString().trim();
				if (isMobileNO(num)) {
					// A local mobile number such as "13800138000" is sent as "8613800138000"; any
					// other text is sent unchanged.
					num = "86" + num;
				}
				int result = shansupportclient.getInstance().searchUser(num);
				// Only a negative return is treated as an immediate failure; the real result
				// arrives later as event 2000 in onEvent.
				if (result < 0) {
					UIUtils.showToastSafe("搜索失败");
				}
				return true;
			}
		});
		mSerachPhonenumber = (RelativeLayout) findViewById(R.id.rl_serachfriends_phonenumber);
		mSerachPhonenumber.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				DialogUtils dialogUtils = new DialogUtils();
				dialogUtils.showTwoButtonDialog(SearchFriendsActivity.this,
						handler, "添加手机联系人功能需要读取\n" + "您的手机通讯录", "确定", 122,
						"取消", 123);
			}
		});
	}

	@Override
	public void onEvent(int type, int resultcode, String body) {
		super.onEvent(type, resultcode, body);
		Log.i(TAG, "type:" + type + " resultcode:" + resultcode + " body:"
				+ body);
		// Events are ignored unless this activity is in the foreground, so a search reply cannot
		// open a profile from a background screen.
		if (getForegroundActivity() != this)
			return;
		if (type == 2000) {
			switch (resultcode) {
			case 0:
				// An empty body with success code 0 is still reported as a failed search, because
				// there is no user id to look up.
				if ("".equals(body)) {
					UIUtils.showToastSafe("搜索失败!");
				} else {
					userid = body;
					Contact info = shansupportclient.getInstance()
							.getUserInfo(userid);
					// Result codes 0 and 1 mean the info is usable now, so the profile opens at
					// once and userid is cleared to stop event 2020 from opening it a second time.
					if (info.getResultcode() == 0
							|| info.getResultcode() == 1) {
						Intent intent = new Intent(this,
								DetailsActivityBak.class);
						intent.putExtra("UserId", info.getUid());
						intent.putExtra("Name", info.getNickName());
						intent.putExtra("Portrait", info.getPortrait());
						startActivity(intent);
						userid = null;
					} else if (info.getResultcode() == 2
							|| info.getResultcode() == 3) {
						// the profile opens when event 2020 brings the user info
					} else {
						UIUtils.showToastSafe("获取用户信息失败，请检查网络");
					}
				}
				break;
			case 1:
				UIUtils.showToastSafe("没有相关好友!");
				break;
			case 2:
				UIUtils.showToastSafe("你搜索的是自己!");
				break;
			default:
				UIUtils.showToastSafe("搜索失败!");
				break;
			}
		} else if (type == 2020 && userid != null) {
				Contact info = shansupportclient.getInstance().getUserInfo(
						userid);
				Intent intent = new Intent(this, DetailsActivityBak.class);
				intent.putExtra("UserId", info.getUid());
				intent.putExtra("Name", info.getNickName());
				intent.putExtra("Portrait", info.getPortrait());
				startActivity(intent);
				userid = null;
		}

	}

	/**
	 * [手机号的正则表达式]
	 */
	public boolean isMobileNO(String mobiles) {
		// Matches 11 digits beginning with 1, so "13800138000" matches but "8613800138000" or
		// "138-0013-8000" does not.
		Pattern p = Pattern.compile("^1\\d{10}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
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

	@Override
	protected void onDestroy() {
		if (INSTANCE == this) {
			INSTANCE = null;
		}
		super.onDestroy();
	}
}
