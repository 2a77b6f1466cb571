package com.norlerio.splus.addressbook;

import android.content.Intent;
import android.view.View;

import com.norlerio.app87870.R;
import com.norlerio.splus.shansupport.shansupportclient;

/**
 * 详细资料页面：调用方打开的名字，界面与逻辑都是 DetailsActivity 的；
 * 只是"添加到通讯录"在这里真正去发好友验证（AddfriendVerificationActivity）。
 */
public class DetailsActivityBak extends DetailsActivity {

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_details_addContacts) {
			Intent intent = new Intent(this, AddfriendVerificationActivity.class);
			intent.putExtra("bean", shansupportclient.getInstance().getUserInfo(getIntent().getStringExtra("UserId")));
			intent.putExtra("type", "search");
			intent.putExtra("name", getIntent().getStringExtra("Name"));
			startActivity(intent);
		} else {
			super.onClick(v);
		}
	}
}
