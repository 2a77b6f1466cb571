/*
 * Lists the phone's contacts whose numbers are 11 digits starting with 1, and marks which of them
 * the server knows. getPhoneContacts reads the contacts provider in onCreate, keeps the valid
 * entries in mContactsbefore and passes their numbers, each prefixed with "86", to the shared
 * client for matching. The list only appears once onEvent gets a successful match result: that
 * handler tags entries as strangers ("添加") or friends ("已添加"), and registerView then attaches the
 * adapter. Tapping an untagged entry opens the SMS invite screen. Tapping a stranger starts a user
 * search, whose result also arrives in onEvent and opens a profile screen.
 */
package com.norlerio.splus.addressbook;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.addressbook.adapter.AddFriendsAdapter;
import com.norlerio.splus.addressbook.bean.Contact;
import com.norlerio.splus.addressbook.bean.PhoneNumber;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通过手机通讯录填加朋友的逻辑
 * 需要填到上传手机通讯录中数据，并匹配返回数据添加
 */

public class AddFriendsByPhoneActivity extends BaseActivity {
	private ListView lv;
	protected static final String TAG = "TAG";
	/**
	 * This list and mContactsNum are filled together in the same order; the adapter is given this
	 * same list object, so status changes made here show in the rows.
	 */
	private List<PhoneNumber> mContactsbefore = new ArrayList<PhoneNumber>();
	private PhoneNumber       pn ;
	private ArrayList<String> mContactsNum=new ArrayList<String>();
	private AddFriendsAdapter adapter;
	/**
	 * Carries "this contact matched a stranger" from the stranger loop into the friend loop for
	 * the same contact.
	 */
	private boolean tag;
	// 查询联系人的列：名称、号码、头像ID、联系人ID
	private static final String[] PHONES_PROJECTION = new String[] {
			"display_name", "data1", "photo_id", "contact_id" };
	// 联系人显示名称
	private static final int PHONES_DISPLAY_NAME_INDEX = 0;
	// 电话号码
	private static final int PHONES_NUMBER_INDEX = 1;
	// 头像ID
	private static final int PHONES_PHOTO_ID_INDEX = 2;
	// 联系人的ID
	private static final int PHONES_CONTACT_ID_INDEX = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addfriends_activity);
        baseActionbar.setTitle1("通讯录朋友");
        baseActionbar.setBackViewVisible(true);
        baseActionbar.showSearchButton(false);
        baseActionbar.setRightButtonVisibility(false);
        baseActionbar.setRightImageViewVisibility(false);
        baseActionbar.showSearchButton(true);
        baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
			@Override
			public void onClick(View v) {
				AddFriendsByPhoneActivity.this.finish();
			}
		});
        baseActionbar.setSerchOnClickListener(new Actionbar.RightSearchOnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				Log.i(TAG, "电话号码对象个数"+mContactsbefore.size());
				intent.setClass(AddFriendsByPhoneActivity.this, SearchContactsActivity.class);
				Bundle bundle=new Bundle();
				// The whole filtered list is handed to the search screen; the cast works because
				// the field holds an ArrayList.
				bundle.putSerializable("mContactsbefore", (Serializable)mContactsbefore);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
        initViews();
		getPhoneContacts();
	}

	public void initViews() {
		lv = (ListView) findViewById(R.id.add_friend_list);
	}
	private void registerView() {
		adapter =new AddFriendsAdapter(AddFriendsByPhoneActivity.this,mContactsbefore);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// One Intent is shared by all item taps; each tap overwrites the same two extras
			// before starting the invite screen.
			Intent intent=new Intent();
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A null status means the server did not match the number, so an invite is
				// offered. "添加" triggers a search for the "86"-prefixed number, and an entry
				// marked "已添加" does nothing.
				if (mContactsbefore.get(position).getStatus()==null) {
					intent.setClass(AddFriendsByPhoneActivity.this, AddFriendsInviteActivity.class);
					intent.putExtra("Name", mContactsbefore.get(position).getName());
					intent.putExtra("Number", mContactsbefore.get(position).getPhonenumber());
					startActivity(intent);
				}else if (mContactsbefore.get(position).getStatus().equals("添加")) {
					String number = mContactsbefore.get(position).getPhonenumber();
					shansupportclient.getInstance().searchUser("86"+number);
				}
			}
		});
	}

	//验证手机号码
	public  boolean isMobileNO(String mobiles){
		// A value of "1" followed by ten digits matches. A number stored with "+86", spaces or
		// dashes fails, and that contact is left out of the list.
		Pattern p = Pattern.compile("^1\\d{10}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}
	/**  
	 * 得到手机通讯录联系人信息  
	 **/
	private void getPhoneContacts() {
		ContentResolver resolver = getContentResolver(); 
		// Each cursor column is read by position, so the index constants must follow the order of
		// PHONES_PROJECTION.
		Cursor phoneCursor =resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,PHONES_PROJECTION, null,null,null);
		if (phoneCursor != null) {
			phoneCursor.getCount();
			while (phoneCursor.moveToNext()) {
				// A new PhoneNumber is made for each row but is added to the list only when its
				// number passes isMobileNO.
				pn = new PhoneNumber();
				//得到手机号码
				String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
				if (TextUtils.isEmpty(phoneNumber))
					continue;
				boolean phonenumberbefore = isMobileNO(phoneNumber);
				//判断手机号码是否正确，手机格式错误返回false正确为true
				if (phonenumberbefore) {
					pn.setPhonenumber(phoneNumber);
					mContactsNum.add("86"+phoneNumber);
					//当手机号码为空的或者为空字段 跳过当前循环
					if (TextUtils.isEmpty(phoneNumber))
						continue;
					// 得到联系人名称
					String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
					pn.setName(contactName);
					Log.i(TAG, "name---"+contactName);
					Log.i(TAG, "name---"+phoneNumber);
					// 得到联系人ID
					Long contactid = phoneCursor.getLong(PHONES_CONTACT_ID_INDEX);
					// 得到联系人头像ID
					Long photoid = phoneCursor.getLong(PHONES_PHOTO_ID_INDEX);
					mContactsbefore.add(pn);
				}
				}
			phoneCursor.close();
		}else {
			UIUtils.showToastSafe("您的通讯录中没有数据！");
		}
		// Runs even when the cursor was null, in which case the list sent is empty. A non-zero
		// return only means the request failed to start; the match result itself is handled in
		// onEvent.
		int resultint = shansupportclient.getInstance().matchLocalAddressBook(mContactsNum);
		if (resultint!=0) {
			UIUtils.showToastSafe("执行手机通讯到后台匹配不成功");
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG, "电话号码个数"+mContactsNum.size());
		MobclickAgent.onResume(this);
	}
	@Override
	public void onEvent(int type, int resultcode, String body) {
		super.onEvent(type, resultcode, body);
		// 2011：通讯录匹配结果；2000：搜索用户结果
		if (type==2011&&resultcode==0) {
			ArrayList<String> friendListOfMatchLocalAddressBook = shansupportclient.getInstance().getFriendListOfMatchLocalAddressBook();
			ArrayList<String> strangerListOfMatchLocalAddressBook = shansupportclient.getInstance().getStrangerListOfMatchLocalAddressBook();
			// For example, if a contact's "86"-prefixed number is in the stranger list, it is set
			// to "添加" and tag becomes true. The friend loop then clears tag at its first element
			// and stops, so that contact is never set to "已添加".
			for (PhoneNumber phonenumber : mContactsbefore) {
				String temporary = "86"+phonenumber.getPhonenumber();
				for (String str : strangerListOfMatchLocalAddressBook) {
					if (temporary.equals(str)) {
						tag=true;
						phonenumber.setStatus("添加");
						break;
					}
				}
				for (String strtwo : friendListOfMatchLocalAddressBook) {
					if (tag==true||temporary.equals(strtwo)) {
						if (tag) {
							tag=false;
							break;
						} else {
							phonenumber.setStatus("已添加");
							break;
						}
					}
				}
			}
			// Each successful match result builds a new adapter and listener over the same list.
			registerView();
		}else if (type == 2000&&resultcode == 0) {
			Log.i("callback", "type:" + type + " resultcode:" + resultcode+ " body:"+body);
			// A non-empty body is passed to getUserInfo, and the returned contact's id, nickname
			// and portrait fill the extras for DetailsActivityBak.
			if (!"".equals(body)) {
				Contact contact = shansupportclient.getInstance().getUserInfo(body);
				Intent intent = new Intent(AddFriendsByPhoneActivity.this,DetailsActivityBak.class);
				intent.putExtra("UserId", contact.getUid());
				intent.putExtra("Name", contact.getNickName());
				intent.putExtra("Portrait", contact.getPortrait());
				intent.putExtra("bname", "加入黑名单");
				startActivity(intent);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
