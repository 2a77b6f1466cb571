/*
 * Sends a friend request to the user whose id arrives as the "uid" extra, with a greeting
 * prefilled from the current user's nickname. The send button calls inviteFriend and reacts at
 * once only to a nonzero return. The outcome arrives later as event 2002 in onEvent. onEvent
 * handles it only when this class sits at the top of the first running task. Depending on the
 * result code it opens the new friend's details, shows a message, or closes the screen.
 */
package com.norlerio.splus.addressbook;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.addressbook.bean.Contact;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class VerifyActivity extends BaseActivity {
	private static String	TAG			= "VerifyActivity";

	private EditText		mEditGreeting	= null;
	private Contact			myUserInfo		= null;
	private String			mUid			= "";

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_verify);
		Intent intent = getIntent();
		// getMyInfo must return a non-null contact, since its nickname is read straight away to
		// build the default greeting.
		myUserInfo = shansupportclient.getInstance().getMyInfo();
		mUid = intent.getStringExtra("uid");
		mEditGreeting = (EditText) findViewById(R.id.et);
		mEditGreeting.setText("我是" + myUserInfo.getNickName());
		baseActionbar.setBackViewVisible(true);
		baseActionbar.setTitle1("朋友验证");
		baseActionbar.setRightFunction(null, "发送", false);
		baseActionbar
				.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {

					@Override
					public void onClick(View view) {
						VerifyActivity.this.finish();
					}
				});
		baseActionbar
				.setRightButtonOnClickListener(new Actionbar.RightButtonOnClickListener() {

					@Override
					public void onClick(View v) {
						int flag = shansupportclient.getInstance()
								.inviteFriend(2,
										mUid, mEditGreeting.getText().toString());
						// A nonzero return means the request was not sent. Success is not
						// confirmed here but through event 2002.
						if (flag != 0) {
							Toast.makeText(VerifyActivity.this, "验证请求发送失败！",
									Toast.LENGTH_SHORT).show();
						}
					}
				});

	}

	@Override
	public void onEvent(int type, int resultcode, String body) {
		super.onEvent(type, resultcode, body);
		Log.i(TAG, "type:" + type + " resultcode:" + resultcode + " body:"
				+ body);
		if (type == 2002) {
			// Only the first task is used. Its top activity is compared by full class name, so
			// moving or renaming this class would stop every result from being handled.
			ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			// 获取系统中所有正在运行的任务(Task)
			List<RunningTaskInfo> runningTasks = manager.getRunningTasks(1000);
			// 从正在运行的任务中获取最最上层的任务
			ComponentName topActivity = runningTasks.get(0).topActivity;
			// 从最上层任务中获取最上面Activity的类名
			String className = topActivity.getClassName();
			if (className
					.equals("com.norlerio.splus.addressbook.VerifyActivity")) {
				switch (resultcode) {
				// On a direct add, the friend's details open with the extra state "YouFragment",
				// and this screen closes.
				case 1:// 直接添加成功
					Contact firendContact = shansupportclient.getInstance()
							.getUserInfo(mUid);
					Intent friendsdetails = new Intent(VerifyActivity.this,
							DetailsActivityBak.class);
					friendsdetails.putExtra("UserId", firendContact.getUid());
					friendsdetails.putExtra("Name", firendContact.getNickName());
					friendsdetails.putExtra("Portrait",
							firendContact.getPortrait());
					friendsdetails.putExtra("state", "YouFragment");
					startActivity(friendsdetails);
					Toast.makeText(VerifyActivity.this, "添加成功，跳转好友详情页",
							Toast.LENGTH_SHORT).show();
					this.finish();
					break;
				// Cases 2 and 4 and the default leave the screen open, so the user can edit the
				// greeting and send again. Cases 3 and 5 close it.
				case 2:// 黑名单 无法加好友
					Toast.makeText(VerifyActivity.this, "已经被拉黑!",
							Toast.LENGTH_SHORT).show();
					break;
				case 3:// 不需要验证， 发送请求成功
					Toast.makeText(VerifyActivity.this, "不需要认证,发送请求成功",
							Toast.LENGTH_SHORT).show();
					finish();
					break;
				case 4:// 需要认证
					Toast.makeText(VerifyActivity.this, "需要认证,请填写相关验证信息",
							Toast.LENGTH_SHORT).show();
					break;
				case 5:// 验证请求发送成功
					Toast.makeText(VerifyActivity.this, "验证请求发送成功！",
							Toast.LENGTH_SHORT).show();
					finish();
					break;
				default:// 加好友失败
					Toast.makeText(VerifyActivity.this, "验证请求失败！",
							Toast.LENGTH_SHORT).show();
					break;
				}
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
