/*
 * Shows one user's profile card with a single action button for either adding or messaging them.
 * initView, a BaseActivity override, loads the Contact for the UserId extra through
 * shansupportclient, inflates search_friend and sets up the action bar. It then passes the found
 * views to operate. operate fills the portrait, nickname, region, signature and id row, and labels
 * the button by user type and by whether the profile is the signed-in user's own. The click
 * handler reads that label back to choose between VerifyActivity and ChatDetailsActivity.
 */
package com.norlerio.splus.addressbook;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.addressbook.bean.Contact;
import com.norlerio.splus.chat.ChatDetailsActivity;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.view.Actionbar;
import com.lidroid.xutils.BitmapUtils;
import com.umeng.analytics.MobclickAgent;

public class AddFriendActivity extends BaseActivity {

	private Contact contact;
	private BitmapUtils bitmapUtils;
	private LinearLayout layoutNum;
	private Button button;

	@Override
	protected void initView() {
		super.initView();
		bitmapUtils = new BitmapUtils(this);
		// operate reads this contact's fields without a null check, so the lookup must return a
		// Contact for the given UserId.
		contact = shansupportclient.getInstance().getUserInfo(getIntent().getStringExtra("UserId"));
		setContentView(R.layout.search_friend);
		ImageView header = (ImageView) findViewById(R.id.iv_details_img);
		TextView name = (TextView) findViewById(R.id.tv_details_niname);
		TextView number = (TextView) findViewById(R.id.tv_details_number);
		TextView province = (TextView) findViewById(R.id.tv_details_zone);
		TextView address = (TextView) findViewById(R.id.tv_details_city);
		TextView signature = (TextView) findViewById(R.id.tv_details_signature);
		layoutNum = (LinearLayout) findViewById(R.id.ll_details_numberss);
		button = (Button) findViewById(R.id.bt_add_contact);

		baseActionbar.setTitle1("添加好友");
		baseActionbar.setBackViewVisible(true);
		baseActionbar.showSearchButton(false);
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		operate(header, name, number, province, address, signature);
	}

	private void operate(ImageView header, TextView name, TextView number,
			TextView province, TextView address, TextView signature) {
		// An empty portrait string falls back to the bundled default avatar; any other value is
		// handed to BitmapUtils to load into the header view.
		if (!"".equals(contact.getPortrait())) {
			bitmapUtils.display(header, contact.getPortrait());
		} else if ("".equals(contact.getPortrait())) {
			header.setImageResource(R.drawable.pic_user_nor);
		}

		name.setText(contact.getNickName() == "" ? "" : contact.getNickName());
		province.setText(contact.getZone() == "" ? "" : contact.getZone());
		address.setText(contact.getCity() == "" ? "" : contact.getCity());
		signature.setText(contact.getSignature() == "" ? "" : contact
				.getSignature());

		// When the contact has no id, the row is hidden with INVISIBLE rather than GONE, so it
		// still keeps its space in the layout.
		if (!"".equals(contact.getHappyId())) {
			layoutNum.setVisibility(View.VISIBLE);
			number.setText(contact.getHappyId());
		} else {
			layoutNum.setVisibility(View.INVISIBLE);
		}

		int utype = contact.getUserType(); 
		
		Log.i("TAG",utype+"=========================");
		
		String uidtempString = shansupportclient.getInstance().getMyUid().getUid();
		boolean isOwnProfile = contact.getUid().equals(uidtempString);
		// User type 1 or the signed-in user's own uid gets the "发送消息" label; every other case gets
		// "添加到通讯录". For example, utype 0 with a different uid yields the add label.
		if (utype == 1 || isOwnProfile) {
			button.setText("发送消息");
		}else {
			button.setText("添加到通讯录");
		}
		
		

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label set in operate doubles as the mode flag. Changing either text here or
				// above without the other would make the tap match neither branch and do nothing.
				String temp = button.getText().toString();
				if ("添加到通讯录".equals(temp)) {
					Intent intent = new Intent(AddFriendActivity.this,
							VerifyActivity.class);
					// VerifyActivity receives the name and uid under "uid", while
					// ChatDetailsActivity below receives the uid under the key "userId".
					intent.putExtra("name", contact.getNickName());
					intent.putExtra("uid", contact.getUid());
					startActivity(intent);
				} else if ("发送消息".equals(temp)) {
					Intent intent = new Intent(AddFriendActivity.this,
							ChatDetailsActivity.class);
					intent.putExtra("userId", contact.getUid());
					intent.putExtra("name", contact.getNickName());
					startActivity(intent);
				}
			}
		});

	}
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this); //友盟统计
    };
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);//友盟统计
    };
}
