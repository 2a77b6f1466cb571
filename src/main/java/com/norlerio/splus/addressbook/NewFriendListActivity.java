/*
 * Lists pending new-friend entries fetched from shansupportclient, and shows an add-by-phone
 * layout instead when there are none. Tapping an entry opens DetailsActivityBak with the contact's
 * fields, and a long press opens a delete dialog. The adapter accepts a request by posting message
 * 0 to handler, which calls accetpFriend. initData resets the invited counter, sets the layout and
 * builds the adapter; onResume and event 2015 reload the list from the client, and event 2005
 * reports the accept outcome. Both events act only while this activity is on top of the running
 * task.
 */
package com.norlerio.splus.addressbook;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.BaseApplication;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.addressbook.adapter.NewFriendAdapter;
import com.norlerio.splus.addressbook.bean.Contact;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class NewFriendListActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	/**
	 * Replaced rather than mutated on each reload, so the adapter must be handed the new list
	 * through setList or a new adapter, or it keeps showing the old one.
	 */
	private List<Contact> addressbook = new ArrayList<Contact>();
	private ListView mListView;
	private Contact contact;
	private LinearLayout mAddContactsLayout;
	private Button mAddContactFriend;
	private TextView delete, deleteName;
	private View view;
	private Dialog loadingDialog;
	private NewFriendAdapter adapter;

	@Override
	protected void initView() {
		super.initView();
		baseActionbar.setTitle1("新的朋友");
		baseActionbar.setBackViewVisible(true);
		baseActionbar.showSearchButton(false);
		baseActionbar.setRightFunctionEnabled(true);
		// The right button shows an add-friend icon and opens SearchFriendsActivity.
		baseActionbar.setRightFunction(getResources().getDrawable(
				R.drawable.title_top_addnewfriend),null,false);
		baseActionbar
				.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		baseActionbar
				.setRightImageViewClickListener(new Actionbar.RightImageViewOnClickListener() {

					@Override
					public void onClick(View v) {

						Intent intent = new Intent();
						intent.setClass(NewFriendListActivity.this,
								SearchFriendsActivity.class);
						startActivity(intent);
					}
				});
	}

	@Override
	protected void initData() {
		super.initData();
		// Resets the application's eEvtContactsBeInvited counter to 0 whenever this screen's data
		// is initialised.
		BaseApplication.getApplication().eEvtContactsBeInvited=0;

		// The content view is set here rather than in initView, so the views looked up below exist
		// only after initData.
		setContentView(R.layout.newfriends_activity);
		mAddContactsLayout = (LinearLayout) findViewById(R.id.ll_newfriend_layout);
		mAddContactFriend = (Button) findViewById(R.id.bt_newfriend);
		mListView = (ListView) findViewById(R.id.lv_newfriendlist_listview);

		shansupportclient.getInstance().getNewFriendsMessageCount();
		addressbook = shansupportclient.getInstance().getNewFriendList();

		// The adapter is given handler so that row actions come back through handleMessage.
		adapter = new NewFriendAdapter(getApplicationContext(), addressbook,
				handler);
		mListView.setAdapter(adapter);
		updateEmptyView();
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		mAddContactFriend.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.bt_newfriend:
			intent.setClass(this, AddFriendsByPhoneActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Intent intent = new Intent();

		// Type 1 sends the profile fields without phone data; any type other than 2 or 3 adds
		// PhoneNumber and MpName; types 2 and 3 add those plus isReply true, e.g. a type-3 entry
		// takes the last branch.
		if (addressbook.get(position).getUserType() == 1) {
			intent.setClass(this, DetailsActivityBak.class);
			intent.putExtra("UserId", addressbook.get(position).getUid());
			intent.putExtra("Name", addressbook.get(position).getNickName());
			intent.putExtra("Type", addressbook.get(position).getUserType());
			intent.putExtra("Gender", addressbook.get(position).getGender());
			intent.putExtra("Way", addressbook.get(position).getFrom());
			intent.putExtra("Zone", addressbook.get(position).getZone());
			intent.putExtra("City", addressbook.get(position).getCity());
			intent.putExtra("Signature", addressbook.get(position).getSignature());
			intent.putExtra("Portrait", addressbook.get(position).getPortrait());
			startActivity(intent);
			
		} else if (addressbook.get(position).getUserType() != 2
				&& addressbook.get(position).getUserType() != 3) {
			intent.setClass(this, DetailsActivityBak.class);
			intent.putExtra("UserId", addressbook.get(position).getUid());
			intent.putExtra("Name", addressbook.get(position).getNickName());
			intent.putExtra("Type", addressbook.get(position).getUserType());
			intent.putExtra("Gender", addressbook.get(position).getGender());
			intent.putExtra("Way", addressbook.get(position).getFrom());
			intent.putExtra("Zone", addressbook.get(position).getZone());
			intent.putExtra("City", addressbook.get(position).getCity());
			intent.putExtra("PhoneNumber", addressbook.get(position).getMobile());
			intent.putExtra("MpName", addressbook.get(position).getMobilename());
			intent.putExtra("Signature", addressbook.get(position).getSignature());
			intent.putExtra("Portrait", addressbook.get(position).getPortrait());
			startActivity(intent);
		} else {
			intent.setClass(this, DetailsActivityBak.class);
			intent.putExtra("UserId", addressbook.get(position).getUid());
			intent.putExtra("Name", addressbook.get(position).getNickName());
			intent.putExtra("Type", addressbook.get(position).getUserType());
			intent.putExtra("Gender", addressbook.get(position).getGender());
			intent.putExtra("Way", addressbook.get(position).getFrom());
			intent.putExtra("Zone", addressbook.get(position).getZone());
			intent.putExtra("City", addressbook.get(position).getCity());
			intent.putExtra("PhoneNumber", addressbook.get(position).getMobile());
			intent.putExtra("MpName", addressbook.get(position).getMobilename());
			intent.putExtra("Signature", addressbook.get(position).getSignature());
			intent.putExtra("Portrait", addressbook.get(position).getPortrait());
			intent.putExtra("isReply", true);
			startActivity(intent);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Returning true consumes the long press, so the item click does not fire as well.
		createLoadingDialog(this, position).show();
		return true;
	}

	/**
	 * The entry at position is captured when the dialog is built, so Delete acts on that entry
	 * even if the list is replaced before it is pressed.
	 */
	public Dialog createLoadingDialog(Context context, final int position) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Each long press overwrites view, loadingDialog, delete and deleteName with the newest
		// dialog's objects, and the Delete listener dismisses whatever loadingDialog currently
		// holds.
		view = inflater.inflate(R.layout.dialog_newfriends_delete, null);

		loadingDialog = new Dialog(context, R.style.defind_dialog);
		loadingDialog.setContentView(view);

		delete = (TextView) view.findViewById(R.id.tv_dialog_delete);
		deleteName = (TextView) view.findViewById(R.id.delete_name);
		final Contact target = addressbook.get(position);
		deleteName.setText(target.getNickName());
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadingDialog.dismiss();
				// Deletes the request on the client, then removes the entry from addressbook and
				// refreshes the adapter.
				shansupportclient.getInstance().deleteNewFriend(target.getUid());
				// Matched by uid, as a reload puts new Contact objects in addressbook.
				for (int i = addressbook.size() - 1; i >= 0; i--) {
					if (target.getUid().equals(addressbook.get(i).getUid()))
						addressbook.remove(i);
				}
				adapter.notifyDataSetChanged();
				// Only the emptied case changes visibility here; a non-empty list keeps its
				// current views.
				if (addressbook.size() == 0) {
					mListView.setVisibility(View.GONE);
					mAddContactsLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		return loadingDialog;

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from the client each time the screen becomes visible, points the adapter at the
		// new list, reattaches it and picks the list or the empty layout.
		addressbook = shansupportclient.getInstance().getNewFriendList();
		adapter.setList(addressbook);
		adapter.notifyDataSetChanged();
		mListView.setAdapter(adapter);
		updateEmptyView();
		MobclickAgent.onResume(this);
	}

	private void updateEmptyView() {
		// A non-empty list shows the ListView; an empty one hides it and shows the add-contacts
		// layout.
		if (addressbook.size() != 0) {
			mListView.setVisibility(View.VISIBLE);
			mAddContactsLayout.setVisibility(View.GONE);
		} else {
			mListView.setVisibility(View.GONE);
			mAddContactsLayout.setVisibility(View.VISIBLE);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Message 0 carries the Contact in obj; accepting uses its from value and uid,
				// then calls onCreateDialog(5), and the 2005 event calls removeDialog() in either
				// outcome.
				Contact contact = (Contact) msg.obj;
				shansupportclient.getInstance().accetpFriend(contact.getFrom(),
						contact.getUid());
				onCreateDialog(5);
				break;
			}
		}

	};

	@Override
	public void onEvent(int type, int resultcode, String body) {
		super.onEvent(type, resultcode, body);
		if (type == 2005) {
			ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			// Compares the class name of the first running task's top activity with this class, so
			// events that arrive while another screen is in front are ignored.
			ComponentName cn = am.getRunningTasks(1000).get(0).topActivity;
			if (cn.getClassName().equals(
					"com.norlerio.splus.addressbook.NewFriendListActivity")) {
				if (resultcode == 0) {
					removeDialog();
					addressbook = shansupportclient.getInstance()
							.getNewFriendList();
					// On success a new adapter is built over the reloaded list rather than calling
					// setList on the old one.
					adapter = new NewFriendAdapter(getApplicationContext(),
							addressbook,handler);
					mListView.setAdapter(adapter);
					UIUtils.showToastSafe("添加成功!");
				} else {
					removeDialog();
					UIUtils.showToastSafe("添加失败!");
				}
			}
		} else if (type == 2015) {
			ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			ComponentName cn = am.getRunningTasks(1000).get(0).topActivity;
			if (cn.getClassName().equals(
					"com.norlerio.splus.addressbook.NewFriendListActivity")) {
				// Reloads the list, refreshes the adapter and switches between the list and the
				// empty layout, with no toast.
				addressbook = shansupportclient.getInstance().getNewFriendList();
				adapter.setList(addressbook);
				adapter.notifyDataSetChanged();
				mListView.setAdapter(adapter);
				updateEmptyView();
			}
		}
	}
	
	@Override
	protected void onPause() {
		
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
