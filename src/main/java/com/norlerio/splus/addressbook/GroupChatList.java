/*
 * Shows the user's group chats in a list and lets them open one, show or hide a search bar in a
 * custom action bar, or start a new group. initData creates listgdi before initView wraps that
 * same list in a GroupListAdapter, so item clicks index the list the adapter displays. The add
 * icon launches SelectPeopleActivity for a result, and onActivityResult turns the chosen contacts
 * into a uid array, adds the user's own uid and asks shansupportclient to create the group. Client
 * events arrive in onEvent: a successful 3007 updates that group's settings, and a successful 3014
 * rebuilds data and views.
 */
package com.norlerio.splus.addressbook;

import android.app.ActionBar;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.addressbook.adapter.GroupListAdapter;
import com.norlerio.splus.addressbook.bean.Contact;
import com.norlerio.splus.chat.ChatDetailsActivityGroup;
import com.norlerio.splus.chat.bean.GroupInfo;
import com.norlerio.splus.chat.group.GroupDetailInfo;
import com.norlerio.splus.chat.group.GroupSettings;
import com.norlerio.splus.shansupport.shansupportclient;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GroupChatList extends BaseActivity implements View.OnClickListener, TextWatcher {

	private List<GroupInfo> groupList = new ArrayList<GroupInfo>();
	private ListView mGroupChatListView;
	/**
	 * Backing list shared with groupListAdapter; item clicks read group id and name from it by
	 * position, so both must refer to the same list instance.
	 */
	private List<GroupDetailInfo> listgdi;
	private LinearLayout mGroupChatListSearchView;
	private ImageView mGroupChatListBack,mGroupChatListSearchIcon, mGroupChatListAddIcon;
	private EditText mGroupChatListEdit;
	private GroupListAdapter groupListAdapter;
	private RelativeLayout mGroupChatListLayout;
	private TextView textView;
	/**
	 * Holds the body of the last successful 3007 event, which is used as the group id in the
	 * settings update.
	 */
	private String groupuid;
	@Override
	protected void initData() {
		getData();
	}
	
	protected void getData(){
		// Replaces listgdi with a fresh empty list; initView must run afterwards so that the
		// adapter is built over the new instance.
		listgdi = new ArrayList<GroupDetailInfo>();
	}
	
	@Override
	protected void onResume() {
		// groupListAdapter is assigned only in initView, so this needs initView to have run before
		// the activity resumes.
		groupListAdapter.notifyDataSetChanged();
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.group_chat_list_activity);
		mGroupChatListView = (ListView) findViewById(R.id.lv_group_chat_list);
		
		textView = (TextView)findViewById(R.id.tv_group_chat_list_prompt);

		mGroupChatListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(GroupChatList.this, ChatDetailsActivityGroup.class);
				intent.putExtra("groupid", listgdi.get(position).getGroupId());
				intent.putExtra("name", listgdi.get(position).getGroupName());
				startActivity(intent);
				// The list finishes after launching the chat, so backing out of the chat does not
				// return to this screen.
				finish();
			}
		});
		
		mGroupChatListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Returning false reports the long press as not handled, so no long-click action
				// takes place.
				return false;
			}
		});
		
		setActionBar();
		groupListAdapter = new GroupListAdapter(getCurrentActivity(),
				listgdi);
		mGroupChatListView.setAdapter(groupListAdapter);
		
	}
	@Override
	public void onEvent(int type, int resultcode, String body) {
		if (type == 3007) {
			if (resultcode == 0) {
				Intent intent = new Intent();
				// The event body is taken as the new group's id.
				groupuid = body;
				// The settings object carries only the saved-contact flag set to true and the
				// group id before it is sent with the value 6.
				GroupSettings info = new GroupSettings();
				info.setbIsSavedContact(true);
				info.setGroupId(groupuid);
				shansupportclient.getInstance().modifiedGroupInfo(info,
						6);
			} 
		}else if (type == 3014) {
			if (resultcode == 0) {
				// Runs both steps in order: initData gives a new empty listgdi, then initView
				// resets the content view, listeners and action bar and builds a new adapter over
				// that list.
				initData();
				initView();
			}
		}
	}

	private void setActionBar() {
		// The custom title view fills the bar and is centred; the options below hide home and
		// title so that only this view shows.
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);

		View viewTitleBar = getLayoutInflater().inflate(R.layout.group_chatlist_menu, null);

		getActionBar().setCustomView(viewTitleBar, lp);
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setDisplayShowCustomEnabled(true);
		
		mGroupChatListBack = (ImageView) viewTitleBar.findViewById(R.id.group_chatlist_back);
		mGroupChatListSearchView = (LinearLayout) viewTitleBar.findViewById(R.id.group_chatlist_search);
		mGroupChatListLayout = (RelativeLayout) viewTitleBar.findViewById(R.id.group_chatlist_layout);
		mGroupChatListSearchIcon = (ImageView) viewTitleBar.findViewById(R.id.group_chatlist_searchicon);
		mGroupChatListAddIcon = (ImageView) viewTitleBar.findViewById(R.id.group_chatlist_addicon);
		mGroupChatListEdit = (EditText) viewTitleBar.findViewById(R.id.group_chatlise_edit);
		
		mGroupChatListBack.setOnClickListener(this);
		mGroupChatListSearchIcon.setOnClickListener(this);
		mGroupChatListAddIcon.setOnClickListener(this);
		mGroupChatListEdit.addTextChangedListener(this);
		
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.group_chatlist_back:
			
			// Back first closes an open search bar and restores the normal title layout; only when
			// search is hidden does it finish the activity.
			if(mGroupChatListSearchView.getVisibility() == View.VISIBLE){
				mGroupChatListSearchView.setVisibility(View.GONE);
				mGroupChatListLayout.setVisibility(View.VISIBLE);
			} else {
				finish();
			}
			break;
		case R.id.group_chatlist_searchicon:
			
			mGroupChatListSearchView.setVisibility(View.VISIBLE);
			mGroupChatListLayout.setVisibility(View.GONE);
			break;
			
		case R.id.group_chatlist_addicon:		//新增群聊
			Intent intent = new Intent();
			intent.setClass(this, SelectPeopleActivity.class);
			intent.putExtra(SelectPeopleActivity.PAGETYPE, SelectPeopleActivity.PAGETYPE_GROUPCHAT_BYADD);
			// Request code 0; onActivityResult ignores the request code and acts only on result
			// code 20.
			startActivityForResult(intent, 0);
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * intent传回选择的联系人，以创建群组
	 * 
	 */

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 20 with a non-null Intent goes on; any other result returns silently,
		// without the toast below.
		if (data == null || resultCode != 20)
			return;
		List<Contact> list = (List<Contact>) data.getSerializableExtra("bean");
		if (list != null && !list.isEmpty()) {
			String myUidString = shansupportclient.getInstance().getMyUid()
					.getUid();
			List<String> uidList = new ArrayList<String>();
			for (int i = 0; i < list.size(); i++) {
				uidList.add(list.get(i).getUid());
			}
			// The own uid is appended once at the end unless a selected contact already has it,
			// e.g. selections [a, b] with own uid c give [a, b, c], while [a, c] stays [a, c].
			if (!uidList.contains(myUidString)) {
				uidList.add(myUidString);
			}
			String[] uids = new String[uidList.size()];
			for (int i = 0; i < uids.length; i++) {
				uids[i] = uidList.get(i);
			}
			String[] attachList = new String[0];
			// The group is requested with an empty name and an empty attachment array; the outcome
			// comes back later through onEvent.
			shansupportclient.getInstance().createGroup(uids, true, "",//groupname
					0, 0, attachList, "", "", "");

		} else {
			// An empty or missing selection only shows a toast and creates no group.
			UIUtils.showToastSafe("没有选择群聊的好友");
		}
	}

	/**
	 * The search box's TextWatcher callbacks have empty bodies, so typing in it does not change
	 * the list.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
	@Override
	protected void onPause() {
		
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
