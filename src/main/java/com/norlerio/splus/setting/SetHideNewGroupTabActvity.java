/*
 * Edits an existing contact tag or creates a new one, with a name field and a grid of member
 * contacts. The "flag" extra picks the mode: "1000" loads the tag by tagId and member uids and
 * shows the delete button; any other value takes a serialized contact list and drops the current
 * user. tempListContacts is the working list that gets uploaded, and listContacts is refilled from
 * it to back the grid, whose adapter is rebuilt after most changes. Dialog button choices return
 * as message codes to handler. Server results arrive in onEvent, which closes the screen when
 * create or delete succeeds.
 */
package com.norlerio.splus.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.DialogUtils;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.addressbook.DetailsActivityBak;
import com.norlerio.splus.addressbook.SelectPeopleActivity;
import com.norlerio.splus.addressbook.adapter.GridViewFriendsAdapterTest;
import com.norlerio.splus.addressbook.bean.Contact;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid taps and dialog callbacks both change the two contact lists, so each handler must resync
 * listContacts from tempListContacts before rebuilding the adapter.
 */
public class SetHideNewGroupTabActvity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private GridViewFriendsAdapterTest adapter;

	private TextView tvgpname;
	private RelativeLayout rlgpname;
	private EditText editText;
	private Button btdelete;

	private GridView gridView;
	private List<Contact> listContacts;// (从通讯录中获取到的)用来展示
	private List<Contact> tempListContacts;// (添加或者删除好友时，改变)用来上传

	private DialogUtils dialogUtils;
	/**
	 * Current user's uid. It is used to filter the user out of any incoming contact list.
	 */
	private String uid;

	/**
	 * Set only in existing-tag mode; modifyTag and deleteTag use it.
	 */
	private String tagId;

	private String strName;

	private boolean removeState = false;// 用来区别该状态是加号还是减号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_hide_newgroup_tab_activity);
		initViews();
		getData();
		setListener();

		baseActionbar.setBackViewVisible(true);
		baseActionbar.setTitle1("编辑标签");
		baseActionbar.setRightFunction(null, "保存", false);
		baseActionbar
				.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
					@Override
					public void onClick(View v) {
						// In existing-tag mode, back leaves with no prompt. Otherwise it asks
						// whether to save, and the dialog posts 126 or 127 to handler.
						if (getIntent().getStringExtra("flag").equals("1000")) {
							finish();
						} else {
							dialogUtils.showTwoButtonDialog(
									SetHideNewGroupTabActvity.this, handler,
									"是否保存本次编辑？", "保存", 126, "不保存", 127);
						}
					}
				});
		baseActionbar
				.setRightButtonOnClickListener(new Actionbar.RightButtonOnClickListener() {

					@Override
					public void onClick(View v) {
						shangchuan();
					}
				});

	}

	/**
	 * Receives the what codes that this class passes to DialogUtils, so any new dialog button
	 * needs a matching case here.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 126:// 保存
				// Saves only when the name is non-empty. Otherwise it shows a one-button dialog
				// whose code 110 does nothing.
				strName = editText.getText().toString();
				if (strName != null && !"".equals(strName)) {
					shangchuan();
				} else {
					dialogUtils.noTitileOnlyOneDialog(handler,
							SetHideNewGroupTabActvity.this, "标签名不能为空！",
							"确定", 110);
				}
				break;
			case 127:// 不保存
				finish();
				break;
			case 122:// 删除
				// The result comes back as onEvent type 2010, which closes the screen on success.
				shansupportclient.getInstance().deleteTag(tagId);
				break;
			case 123:// 取消
				break;
			case 110:// 确定，标签名称为空的时候。
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Collects member uids in list order. For example, three members give a three-element array,
	 * and an empty list sends a zero-length array. A visible delete button means existing-tag
	 * mode, so modifyTag is called with tagId; otherwise createTag is called. An empty name sends
	 * nothing and only shows a toast.
	 */
	protected void shangchuan() {
		String[] strUid = new String[tempListContacts.size()];
		for (int i = 0; i < tempListContacts.size(); i++) {
			strUid[i] = tempListContacts.get(i).getUid();
		}
		for (int i = 0; i < strUid.length; i++) {
			System.out.println(strUid[i]);
		}
		strName = editText.getText().toString();
		if (strName != null && !"".equals(strName)) {
			if (btdelete.getVisibility() == View.VISIBLE) {// 修改已有标签
				shansupportclient.getInstance().modifyTag(tagId, strName, "22",
						strUid);
			} else {// 创建一个新的标签
				shansupportclient.getInstance().createTag(strName, strUid);
			}
		} else {
			UIUtils.showToastSafe("标签名不能为空");
		}

	}

	/**
	 * Must run after initViews, because it sets the delete button's visibility and assigns the
	 * grid adapter.
	 */
	@SuppressWarnings("unchecked")
	private void getData() {
		uid = shansupportclient.getInstance().getMyUid().getUid();
		listContacts = new ArrayList<Contact>();
		tempListContacts = new ArrayList<Contact>();
		if (getIntent().getStringExtra("flag").equals("1000")) {// 已有标签跳转过来
			btdelete.setVisibility(View.VISIBLE);
			System.out.println("从已有标签跳转过来");
			tagId = getIntent().getStringExtra("tagId");
			String[] user_id = getIntent().getStringArrayExtra(
					"arrayMembersUid");
			// Makes one getUserInfo call per uid and keeps the order of arrayMembersUid.
			for (int i = 0; i < user_id.length; i++) {
				Contact bean = new Contact();
				bean = shansupportclient.getInstance().getUserInfo(user_id[i]);
				listContacts.add(bean);
			}
			// The separate working copy lets removals and additions work on tempListContacts,
			// after which listContacts is refilled from it.
			tempListContacts.addAll(listContacts);
			adapter = new GridViewFriendsAdapterTest(
					SetHideNewGroupTabActvity.this, listContacts, 4,
					removeState, true);
			gridView.setAdapter(adapter);
		} else {// 新建标签跳转而来
			btdelete.setVisibility(View.GONE);
			listContacts = (List<Contact>) getIntent().getSerializableExtra(
					"bean");

			// Removes every entry with the user's own uid. The i-- rechecks the element that
			// shifts into slot i. For example, [A, me, me, B] becomes [A, B].
			for (int i = 0; i < listContacts.size(); i++) {
				if (listContacts.get(i).getUid().equals(uid)) {
					listContacts.remove(i);
					i--;
				}
			}
			tempListContacts.addAll(listContacts);
			// The last adapter argument follows whether any member is present: false for an empty
			// list, true otherwise.
			if (tempListContacts.size() == 0) {// 跳转过来的时候还没有任何好友
				adapter = new GridViewFriendsAdapterTest(
						SetHideNewGroupTabActvity.this, listContacts, 4,
						removeState, false);
				gridView.setAdapter(adapter);
			} else {// 有跳转过来的好友
				adapter = new GridViewFriendsAdapterTest(
						SetHideNewGroupTabActvity.this, listContacts, 4,
						removeState, true);
				gridView.setAdapter(adapter);

			}
		}
	}

	private void initViews() {
		dialogUtils = new DialogUtils();
		editText = (EditText) findViewById(R.id.edittext_zuname);
		gridView = (GridView) findViewById(R.id.gv_set_hide_newgroup_gridView);
		tvgpname = (TextView) findViewById(R.id.tv_set_hide_newgroup_tab_tabname);
		rlgpname = (RelativeLayout) findViewById(R.id.rl_set_hide_newgroup_tab_grpname);
		btdelete = (Button) findViewById(R.id.bt_set_hide_newgroup_tab_delete);
		// The name field is prefilled from the "tagName" extra in both modes.
		editText.setText(getIntent().getStringExtra("tagName"));
	}

	private void setListener() {
		rlgpname.setOnClickListener(this);// 标签名称
		btdelete.setOnClickListener(this);// 删除
		gridView.setOnItemClickListener(this);// 添加好友到标签
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_set_hide_newgroup_tab_delete:
			dialogUtils.showTwoButtonDialog(SetHideNewGroupTabActvity.this,
					handler, "标签中的联系人不会被删除，是否删除标签", "删除", 122, "取消", 123);
			break;

		}
	}

	/**
	 * A position below getSize() is a contact, getSize() itself is the add cell, and
	 * getAddFriendPosition() is the minus cell. In remove mode, tapping a contact deletes it, and
	 * tapping past the contacts leaves remove mode.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// This local variable reads the adapter currently attached to the grid and hides the field
		// of the same name, which the code below reaches through this.adapter.
		GridViewFriendsAdapterTest adapter = (GridViewFriendsAdapterTest) gridView
				.getAdapter();

		if (removeState) {
			if (position < adapter.getSize()) {
				// Removes only the element at index position and then breaks, so at most one
				// contact goes per tap.
				for (int i = 0; i < tempListContacts.size(); i++) {
					if (position == i) {
						tempListContacts.remove(position);
						i--;
						break;
					}
				}
				listContacts.clear();
				listContacts.addAll(tempListContacts);
				// When the last member is removed, the adapter is rebuilt with both flags false
				// and remove mode switches off.
				if (tempListContacts.size() > 0) {
					this.adapter = new GridViewFriendsAdapterTest(
							SetHideNewGroupTabActvity.this, listContacts, 4,
							true, true);
					gridView.setAdapter(this.adapter);
				} else {
					this.adapter = new GridViewFriendsAdapterTest(
							SetHideNewGroupTabActvity.this, listContacts, 4,
							false, false);
					gridView.setAdapter(this.adapter);
					removeState = false;
				}
			} else {
				removeState = false;
				this.adapter.setRemoveState(removeState);
				this.adapter.notifyDataSetChanged();
			}
		} else {
			if (position == adapter.getSize()) {// 添加好友的逻辑
				// Sends the current member uids under "uid" to the picker. Its result returns
				// through request code 100.
				String[] strUid = new String[tempListContacts.size()];
				for (int i = 0; i < tempListContacts.size(); i++) {
					strUid[i] = tempListContacts.get(i).getUid();
				}
				intent.setClass(SetHideNewGroupTabActvity.this,
						SelectPeopleActivity.class);
				intent.putExtra("pageType", 100);
				intent.putExtra("uid", strUid);
				startActivityForResult(intent, 100);
			} else if (position == adapter.getAddFriendPosition()) {// 比较特殊的-减号
				// Switches the existing adapter into remove mode and redraws it without rebuilding
				// it.
				removeState = true;
				((GridViewFriendsAdapterTest) gridView.getAdapter())
						.setRemoveState(true);
				this.adapter.notifyDataSetChanged();
			} else {// 显示联系人信息
				intent.setClass(SetHideNewGroupTabActvity.this,
						DetailsActivityBak.class);
				// Indexes listContacts, which matches tempListContacts after every resync.
				intent.putExtra("UserId", listContacts.get(position).getUid());
				intent.putExtra("Name", listContacts.get(position)
						.getNickName());
				intent.putExtra("Portrait", listContacts.get(position)
						.getPortrait());
				intent.putExtra("bname", "加入黑名单");
				// Reuses request code 100, but onActivityResult acts only on resultCode 620.
				startActivityForResult(intent, 100);
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On 620, appends the picked contacts, strips the user's own uid with the same rescan used
		// in getData, then resyncs listContacts and rebuilds the adapter while keeping the current
		// removeState.
		if (requestCode == 100) {
			if (resultCode == 620) {
				List<Contact> temp_listContacts = new ArrayList<Contact>();
				temp_listContacts = (List<Contact>) data
						.getSerializableExtra("bean");
				System.out.println("---------------------------------"
						+ temp_listContacts.size());
				tempListContacts.addAll(temp_listContacts);

				for (int i = 0; i < tempListContacts.size(); i++) {
					if (tempListContacts.get(i).getUid().equals(uid)) {
						tempListContacts.remove(i);
						i--;
					}
				}

				listContacts.clear();
				listContacts.addAll(tempListContacts);

				adapter = new GridViewFriendsAdapterTest(
						SetHideNewGroupTabActvity.this, listContacts, 4,
						removeState, true);
				gridView.setAdapter(adapter);
			}
		}
	}

	@Override
	public void onEvent(int type, int resultcode, String body) {
		super.onEvent(type, resultcode, body);
		Log.i("callback", "type:" + type + " resultcode:" + resultcode
				+ " body:" + body);
		// Type 2007 is the createTag result and type 2010 is the deleteTag result. Only a
		// resultcode of 0 closes the screen.
		if (type == 2007) {// 创建标签
			if (resultcode == 0) {
				finish();
				UIUtils.showToastSafe("创建标签成功");
			} else {
				UIUtils.showToastSafe("创建标签失败");
			}
		} else if (type == 2010) {// 删除这个标签
			if (resultcode == 0) {
				finish();
				UIUtils.showToastSafe("删除标签成功");
			} else {
				UIUtils.showToastSafe("删除标签失败");
			}
		}
	}

	/**
	 * Handles the back key completely and returns true, so the default back action never runs.
	 * Other keys go to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isOk = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (getIntent().getStringExtra("flag").equals("1000")) {
				finish();
			} else {
				dialogUtils.showTwoButtonDialog(this, handler, "是否保存本次编辑？",
						"保存", 126, "不保存", 127);
			}
		} else {
			isOk = super.onKeyDown(keyCode, event);
		}
		return isOk;
	}

	@Override
	protected void onResume() {
		// Paired with MobclickAgent.onPause in onPause, so the analytics library can track when
		// this screen is in the foreground.
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
