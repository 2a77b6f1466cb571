/*
 * Search screen with two modes chosen by the "flag" extra. In mode "0", each change to the search
 * text queries communities through searchCommunityOrChatroomList, filling outChatGroups. In mode
 * "1", the user's group list is loaded once in initViews and filtered locally by group name.
 * setActionBar installs a custom action bar holding the search box, whose text watcher picks the
 * mode. onItemClick maps the tapped row back to the list that backs the current adapter, and event
 * 7005 with code 0 runs the network search again with the current text.
 */
package com.norlerio.splus.aa.interest_community;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.aa.interest_community.adapter.GroupFromYouAdapter;
import com.norlerio.splus.aa.interest_community.adapter.InterestAdapter;
import com.norlerio.splus.chat.ChatDetailsActivityGroup;
import com.norlerio.splus.chat.community.Community;
import com.norlerio.splus.chat.group.GroupDetailInfo;
import com.norlerio.splus.shansupport.shansupportclient;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 搜索页面
 */
public class GroupOrDiscussSearchActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView mSerachWholeBack;
	private EditText mSerachRecordEdit;
	private InterestAdapter adapter;
	private GroupFromYouAdapter adapter2;
	/**
	 * Filled by searchCommunityOrChatroomList in setData; InterestAdapter shows this same list, so
	 * onItemClick can index it by position.
	 */
	private ArrayList<Community> outChatGroups = new ArrayList<Community>();
	private ArrayList<GroupDetailInfo> list; // 群讨论列表

	/**
	 * Rebuilt on every keystroke in mode "1" and read by onItemClick whenever the search box is
	 * not empty.
	 */
	private ArrayList<GroupDetailInfo> listTemp; // 存放匹配的list

	private String inputtext;

	private ListView listView;
	private String flag; // flag 0群 1群讨论
	private TextView text_tishi; // 提示

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_xin);
		flag = getIntent().getStringExtra("flag");
		// setActionBar runs first, but its text watcher only fires on typing, so listView and
		// text_tishi from initViews are set by then.
		setActionBar();
		initViews();

	}

	/**
	 * 设置actionbar
	 */
	private void setActionBar() {
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);

		View viewTitleBar = getLayoutInflater().inflate(
				R.layout.serach_whole_record_actionbar, null);
		mSerachWholeBack = (ImageView) viewTitleBar
				.findViewById(R.id.iv_serachwholerecord_back);
		mSerachRecordEdit = (EditText) viewTitleBar
				.findViewById(R.id.et_serachwholerecord_chat);
		mSerachRecordEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Mode "0" searches over the network; an empty box removes the adapter so no stale
				// results remain.
				if (getIntent().getStringExtra("flag").equals("0")) {
					// 联网搜索
					if (s.length() > 0) {
						setData(mSerachRecordEdit.getText().toString());
					} else {
						listView.setAdapter(null);
					}

				} else {
					// Substring filter on group names: with names "Hiking" and "Chess", typing
					// "ess" keeps only "Chess". An empty query matches every name, because
					// String.contains("") is true. If list is empty the old adapter stays.
					if (list.size() > 0) {
						listTemp = new ArrayList<GroupDetailInfo>();
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).getGroupName().contains(s.toString())) {
								listTemp.add(list.get(i));
							}
						}
						// A new adapter per keystroke, built on listTemp so row positions match
						// listTemp in onItemClick.
						listView.setAdapter(new GroupFromYouAdapter(GroupOrDiscussSearchActivity.this, listTemp,  flag));
					}
				}
			}
		});
		mSerachWholeBack.setOnClickListener(this);// 设置后退监听
		getActionBar().setCustomView(viewTitleBar, lp);
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setDisplayShowCustomEnabled(true);
	}

	// 设置搜索匹配数据
	private void setData(String searchKeyWord) {
		// This local flag shadows the field and holds the call's return code, where 0 means the
		// search succeeded.
		int flag = shansupportclient.getInstance().searchCommunityOrChatroomList(
				searchKeyWord, 0, 1, 0, outChatGroups);
		// A non-zero code leaves the view unchanged; a later event 7005 with code 0 calls setData
		// again.
		if (flag == 0) {
			adapter = new InterestAdapter(this, outChatGroups);
			// No results hides the list and shows the empty-result hint instead.
			if (adapter.getCount() > 0) {
				listView.setVisibility(View.VISIBLE);

				text_tishi.setVisibility(View.GONE);
				listView.setAdapter(adapter);

			} else {
				listView.setVisibility(View.GONE);

				text_tishi.setVisibility(View.VISIBLE);
				text_tishi.setText("搜索结果为空");// 没取到则提示
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.shan_listview);
		text_tishi = (TextView) findViewById(R.id.text_tishi);
		listView.setOnItemClickListener(this);

		// Only mode "1" preloads data; mode "0" starts empty until the user types.
		if (flag.equals("1")) {
			// 群讨论
			list = shansupportclient.getInstance().getGroupList(0);
			if (list.size() > 0) {
				listView.setVisibility(View.VISIBLE);
				text_tishi.setVisibility(View.GONE);
				adapter2 = new GroupFromYouAdapter(this, list, flag);
				listView.setAdapter(adapter2);
			} else {
				// With no groups the hint view shows instead of the list, keeping the text set in
				// the layout.
				listView.setVisibility(View.GONE);
				text_tishi.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_serachwholerecord_back:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (flag.equals("0")) {// 说明是联网搜索的群
			Intent intent = new Intent();
			// A joined community (getJoined() == 1) opens its group chat; otherwise its details
			// page opens with flag "0".
			if (outChatGroups.get(position).getJoined() == 1) {
				// 说明是已经加入的群
				intent.setClass(this, GroupChatActivity.class);
				intent.putExtra("groupid", outChatGroups.get(position).getCommunityId());
				intent.putExtra("grouptitle", outChatGroups.get(position).getCommunityName());
				startActivityForResult(intent, 1000);
			} else {
				intent.setClass(this, GroupDetailsActivity.class);
				intent.putExtra("communityId", outChatGroups.get(position).getCommunityId());
				intent.putExtra("flag", "0");
				// 此处0代表是社区，从社区跳入到详情页面
				startActivity(intent);
			}
		} else {// 代表是群讨论的搜索
			Intent intent = new Intent();
			intent.setClass(this, ChatDetailsActivityGroup.class);

			// An empty box means the adapter shows the full list in the same order (initial load
			// or empty filter), so list is indexed; otherwise listTemp backs the rows.
			if (mSerachRecordEdit.getText().toString().equals("")) {
				intent.putExtra("name", list.get(position).getGroupName());
				intent.putExtra("groupid", list.get(position).getGroupId());
				intent.putExtra("xingroupchatflag", 4096);
			} else {
				intent.putExtra("name", listTemp.get(position).getGroupName());
				intent.putExtra("groupid", listTemp.get(position).getGroupId());
				intent.putExtra("xingroupchatflag", 4096);
			}

			startActivity(intent);
		}

	}

	@Override
	public void onEvent(int type, int resultcode, String body) {
		super.onEvent(type, resultcode, body);
		Log.i("callback", "type:" + type + " resultcode:" + resultcode
				+ " body:" + body);
		// When event 7005 reports code 0, the search is run again with the text now in the box.
		if (type == 7005) {
			if (resultcode == 0) {
				setData(mSerachRecordEdit.getText().toString());
			}
		}
	}

	@Override
	protected void onPause() {
		// Umeng analytics session tracking, paired with onResume.
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
