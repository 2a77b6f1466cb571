/*
 * Shows the details of a phone contact who matched a registered user. onCreate reads a Contact
 * (extra serachdetails) and a PhoneNumber (extra PhoneNumber) from the intent and binds views in
 * initViews. It then fills the nickname, gender icon, phone-book name and number, region and
 * signature, hiding the region or signature row and its divider line when empty. The activity
 * handles its own clicks: the portrait opens ImagePagerActivity, the source row opens
 * SocialDataActivity, and the button opens AddfriendVerificationActivity with the Contact.
 * onActivityResult replaces the shown nickname when result code 222 comes back.
 */
package com.norlerio.splus.addressbook;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.addressbook.bean.Contact;
import com.norlerio.splus.addressbook.bean.PhoneNumber;
import com.norlerio.splus.friendcircle.ImagePagerActivity;
import com.norlerio.splus.view.Actionbar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

public class AddFriendPhoneNumYiAddActivity extends BaseActivity implements
		View.OnClickListener {

	private PhoneNumber pn;
	private String userId;
	private Intent intent;
	private Contact bean;
	private TextView tv_name;
	private TextView tv_phonename;
	private TextView tv_number;
	private Button btn_addressBook;
	private LinearLayout linear_source;

	private ImageView iv_back;
	private ImageButton ib_detail;
	private ImageView iv_portrait;
	private ImageView iv_gender;

	private TextView tv_zone;
	private TextView tv_city;
	private TextView tv_signature;

	private LinearLayout linear_zone;
	private TextView tv_line_zone;

	private LinearLayout linear_signature;
	private TextView tv_line_signature;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addfriends_numyi_activity);

		// Both extras must be present, because bean and pn are dereferenced below and again in
		// onClick without null checks.
		bean = (Contact) getIntent().getSerializableExtra("serachdetails");
		pn = (PhoneNumber) getIntent().getSerializableExtra("PhoneNumber");

		// 初始化控件
		initViews();
		baseActionbar.setTitle1("详细资料");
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
		// Gender 1 shows the male icon and 2 the female icon; any other value, such as 0, removes
		// the icon with GONE.
		if (bean.getGender() == 1 || bean.getGender() == 2) {
			if (bean.getGender() == 1) {
				iv_gender.setVisibility(View.VISIBLE);
				iv_gender.setBackgroundResource(R.drawable.male);
			} else {
				iv_gender.setVisibility(View.VISIBLE);
				iv_gender.setBackgroundResource(R.drawable.female);
			}
		} else {
			iv_gender.setVisibility(View.GONE);
		}
		tv_name.setText(bean.getNickName());
		tv_phonename.setText(pn.getName());
		String str = pn.getPhonenumber();
		// Strips a leading 86 for display: "8612345" becomes "12345". replaceFirst removes the
		// first match, and startsWith guarantees that is the leading one. The source row later
		// passes the unstripped number from pn.
		if (str.startsWith("86")) {
			str = str.replaceFirst("86", "");
		} else {
			str = str + "";
		}
		tv_number.setText(str);
		// The city appears only together with a non-empty zone; an empty zone hides the whole
		// region row and its divider whatever the city holds.
		if (!bean.getZone().equals("")) {
			tv_zone.setText(bean.getZone());
			tv_city.setText(bean.getCity());
		} else {
			linear_zone.setVisibility(View.GONE);
			tv_line_zone.setVisibility(View.GONE);
		}

		// An empty signature hides its row together with the divider view found under the id
		// addfriends_layout_details_phone_line.
		if (!bean.getSignature().equals("")) {
			tv_signature.setText(bean.getSignature());
		} else {
			linear_signature.setVisibility(View.GONE);
			tv_line_signature.setVisibility(View.GONE);
		}

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		if (!bean.getPortrait().equals("")) {
		}
	}

	/**
	 * 初始化界面控件
	 */
	public void initViews() {

		// Every view is looked up in addfriends_numyi_activity, so initViews must be called after
		// setContentView, as onCreate does.
		tv_name = (TextView) findViewById(R.id.addfriends_tv_details_name);
		tv_phonename = (TextView) findViewById(R.id.addfriends_tv_details_phone_name);
		tv_number = (TextView) findViewById(R.id.addfriends_tv_details_phone_number);
		btn_addressBook = (Button) findViewById(R.id.addfriends_bt_details_chat);
		linear_source = (LinearLayout) findViewById(R.id.addfriends_layout_details_source);

		iv_portrait = (ImageView) findViewById(R.id.addfriends_iv_details_img);
		iv_gender = (ImageView) findViewById(R.id.addfriends_iv_details_gender);

		tv_zone = (TextView) findViewById(R.id.addfriends_tv_details_zone);
		tv_city = (TextView) findViewById(R.id.addfriends_tv_details_city);
		tv_signature = (TextView) findViewById(R.id.addfriends_tv_details_signature);

		linear_zone = (LinearLayout) findViewById(R.id.addfriends_layout_details_zone);
		tv_line_zone = (TextView) findViewById(R.id.addfriends_layout_details_zone_line);

		linear_signature = (LinearLayout) findViewById(R.id.addfriends_layout_details_signature);
		tv_line_signature = (TextView) findViewById(R.id.addfriends_layout_details_phone_line);


		// The activity is the one listener for the button, the source row and the portrait;
		// onClick tells them apart by id.
		btn_addressBook.setOnClickListener(this);
		linear_source.setOnClickListener(this);
		iv_portrait.setOnClickListener(this);
		// ib_detail 与 iv_back 在此界面中从未绑定控件
		if (ib_detail != null) {
			ib_detail.setOnClickListener(this);
		}
		if (iv_back != null) {
			iv_back.setOnClickListener(this);
		}

	}

	@Override
	public void onClick(View v) {
		// Each branch stores a new Intent in the intent field before starting it; ids not listed
		// fall to default and do nothing.
		switch (v.getId()) {
		case R.id.addfriends_iv_details_img:
			intent = new Intent();
			intent.setClass(this, ImagePagerActivity.class);
			// The portrait string is passed unchanged under "path", including when it is empty.
			intent.putExtra("path", bean.getPortrait());
			startActivity(intent);
			break;
		case R.id.addfriends_layout_details_source:
			intent = new Intent();
			intent.setClass(this, SocialDataActivity.class);
			// SocialDataActivity receives the phone-book name and the raw stored number, not the
			// display form shown in tv_number.
			intent.putExtra("name", pn.getName());
			intent.putExtra("number", pn.getPhonenumber());
			startActivity(intent);
			break;
		case R.id.addfriends_bt_details_chat:
			intent = new Intent();
			intent.setClass(this, AddfriendVerificationActivity.class);
			Bundle mBundle = new Bundle();
			// The whole Contact travels as a Serializable in a Bundle, with type set to "search"
			// and the phone-book name alongside it.
			mBundle.putSerializable("bean", bean);
			intent.putExtras(mBundle);
			intent.putExtra("type", "search");
			intent.putExtra("name", pn.getName());
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 222 is handled, and requestCode is not checked, so any activity started
		// from here that returns 222 sets the nickname from its "change" extra; data must then be
		// non-null.
		if (resultCode == 222) {
			String name = data.getStringExtra("change");
			tv_name.setText(name);
		}
		super.onActivityResult(requestCode, resultCode, data);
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
