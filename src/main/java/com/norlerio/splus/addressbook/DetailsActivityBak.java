/*
 * Wraps DetailsActivity with two additions. Before super.onCreate runs, it looks up the contact
 * for "UserId" and, when no "Type" extra was given, writes the contact's user type into the
 * intent, because the parent reads it during its own onCreate. For contacts with user type 1, a
 * star icon toggles the starred state on the server. A tap on the add-contacts button opens
 * AddfriendVerificationActivity, and every other click goes to the parent's handler.
 */
package com.norlerio.splus.addressbook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.norlerio.app87870.R;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.addressbook.bean.Contact;
import com.norlerio.splus.shansupport.shansupportclient;

/**
 * 详细资料页面：调用方打开的名字，界面与逻辑都是 DetailsActivity 的；
 * 只是"添加到通讯录"在这里真正去发好友验证（AddfriendVerificationActivity），
 * 好友的星标（iv_details_starred）点一下标为/取消星标朋友。
 */
public class DetailsActivityBak extends DetailsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		final String userId = getIntent().getStringExtra("UserId");
		Contact contact = shansupportclient.getInstance().getUserInfo(userId);
		if (contact != null && !getIntent().hasExtra("Type")) {
			getIntent().putExtra("Type", contact.getUserType()); // 未指定时按联系人自己的关系显示按钮
		}
		super.onCreate(savedInstanceState);
		if (contact != null && contact.getUserType() == 1) {
			final ImageView star = (ImageView) findViewById(R.id.iv_details_starred);
			star.setVisibility(View.VISIBLE);
			star.setActivated(contact.isStarred());
			star.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean starred = !star.isActivated();
					// The icon's activated state changes only when the call returns 0, so a failed
					// call leaves the star as it was and shows no toast.
					if (shansupportclient.getInstance().setStarFriend(userId, starred) == 0) {
						star.setActivated(starred);
						UIUtils.showToastSafe(starred ? "已标为星标朋友" : "已取消星标朋友");
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_details_addContacts) {
			Intent intent = new Intent(this, AddfriendVerificationActivity.class);
			// The contact is fetched again at tap time, and "search" makes the verification screen
			// use the search source type.
			intent.putExtra("bean", shansupportclient.getInstance().getUserInfo(getIntent().getStringExtra("UserId")));
			intent.putExtra("type", "search");
			intent.putExtra("name", getIntent().getStringExtra("Name"));
			startActivity(intent);
		} else {
			super.onClick(v);
		}
	}
}
