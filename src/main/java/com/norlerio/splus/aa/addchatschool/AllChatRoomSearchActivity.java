/*
 * Searches chat rooms by a keyword typed into a custom action bar, and joins a room when the user
 * taps it. Each text change clears the shared result list, fills it through
 * searchCommunityOrChatroomList and either attaches a new adapter or shows the no-result hint. A
 * tap stores the room's id and name, sets joinPending and sends the join request. When event 3016
 * then arrives with error 0 or -2, onEvent opens SchoolChatDetailsActivity. Event 7005 repeats the
 * current search and redraws the list.
 */
package com.norlerio.splus.aa.addchatschool;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.aa.addchatschool.adapter.SchoolChatRoomAdapter;
import com.norlerio.splus.chat.community.Community;
import com.norlerio.splus.shansupport.shansupportclient;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class AllChatRoomSearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageView mSerachWholeBack;
	private EditText mSerachRecordEdit;
	/** 查询关键字  */
	private String searchKeyWord;
	/** 院校组数据  集合 */
	private ArrayList<Community> outChatGroupsList;
	private SchoolChatRoomAdapter mSchoolChatRoomAdapter;
	/** 所有院校聊天室搜索列表 */
	private ListView allChatRoomSearchListView;
	/** 无搜索结果提示  */
	private TextView mNoRecord;
	/**
	 * Id and name of the last tapped room, kept until event 3016 arrives so they can be passed to
	 * the details screen.
	 */
	private String groupid;
	private String groupName;
	private boolean joinPending;//本界面发起的加入请求尚未收到3016
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aa_activity_allchatroom_search);
		 // 初始化布局文件
		 initViews();
		 // 设置自定义ActionBar
	     setActionBar();
	     // 初始化DataList数据
	     ininDatas();
	}
	// 初始化DataList数据
	private void ininDatas() {
		// The list is created once and reused: each search clears it and passes it in to be
		// filled, so the adapter and onItemClick read this same object.
		outChatGroupsList = new ArrayList<Community>();
	}
	// 设置自定义ActionBar
	private void setActionBar() {
	
		//自定义ActionBar布局
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		View viewTitleBar = this.getLayoutInflater().inflate(R.layout.serach_whole_record_actionbar, null);
		mSerachWholeBack = (ImageView) viewTitleBar.findViewById(R.id.iv_serachwholerecord_back);
		mSerachRecordEdit = (EditText) viewTitleBar.findViewById(R.id.et_serachwholerecord_chat);
		
		mSerachRecordEdit.addTextChangedListener(
			    new TextWatcher() {
					public void onTextChanged(CharSequence s, int start, int before,
							int count) {
					}
					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) {
					}
					public void afterTextChanged(Editable s) {
						if (s.length() > 0) {
							// The trimmed text is stored so that event 7005 can repeat the same
							// search.
							searchKeyWord = s.toString().trim();
							outChatGroupsList.clear();
							// Detaches the old adapter, which still wraps the list that was just
							// cleared.
							allChatRoomSearchListView.setAdapter(null);
							// The list is filled in place. Result 0 shows the rows or the hint, 1
							// leaves the list detached with no message, and any other value shows
							// a failure toast.
							int result = shansupportclient.getInstance().searchCommunityOrChatroomList(searchKeyWord,
									0, 3, 0, outChatGroupsList);
							if (result == 0) {
								mSchoolChatRoomAdapter = new SchoolChatRoomAdapter(outChatGroupsList,
										AllChatRoomSearchActivity.this);
								if (outChatGroupsList == null || outChatGroupsList.size() == 0) {
									mNoRecord.setVisibility(View.VISIBLE);
									allChatRoomSearchListView.setVisibility(View.GONE);
								} else {
									mNoRecord.setVisibility(View.GONE);
									allChatRoomSearchListView.setVisibility(View.VISIBLE);
									allChatRoomSearchListView.setAdapter(mSchoolChatRoomAdapter);
								}
							}else if(result!=1){
								UIUtils.showToastSafe("请求数据失败!");
							}
						} else {
							// An empty box hides the hint and empties the list without searching,
							// and searchKeyWord keeps its previous value.
							mNoRecord.setVisibility(View.GONE);
							allChatRoomSearchListView.setVisibility(View.VISIBLE);
							allChatRoomSearchListView.setAdapter(null);
						}
					}
				});
		//点击返回 按钮
		mSerachWholeBack.setOnClickListener(this);
		//设置自定义布局显示到ActionBar中
		getActionBar().setCustomView(viewTitleBar, lp);
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayShowTitleEnabled(false);
		// Setting the options to DISPLAY_SHOW_CUSTOM alone also clears the home and title flags,
		// so only the custom search bar is shown.
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setDisplayShowCustomEnabled(true);
	}
	/** 初始化布局文件*/
	private void initViews() {        
		mNoRecord = (TextView) findViewById(R.id.tv_no_result);
		allChatRoomSearchListView=(ListView)findViewById(R.id.lv_all_chatroom_search);
		allChatRoomSearchListView.setOnItemClickListener(this);
	}
	@Override
	public void onClick(View v) {
		  switch (v.getId()) {
			case R.id.iv_serachwholerecord_back:
				finish();
				break;
			default:
				break;
		}		
	}
	@Override
	public void onEvent(int event, int error, String prompt) {
		super.onEvent(event, error, prompt);
		// On success this clears the list and runs the same search again for the current keyword into it,
		// ignores its return value and redraws. Any error shows the no-result hint instead.
		if (event == 7005) {
			if (error == 0) {
				outChatGroupsList.clear();
				shansupportclient.getInstance().searchCommunityOrChatroomList(searchKeyWord,
						0, 3, 0, outChatGroupsList);
				mSchoolChatRoomAdapter = new SchoolChatRoomAdapter(outChatGroupsList,
						AllChatRoomSearchActivity.this);
				if (outChatGroupsList == null || outChatGroupsList.size() == 0) {
					mNoRecord.setVisibility(View.VISIBLE);
					allChatRoomSearchListView.setVisibility(View.GONE);
				} else {
					mNoRecord.setVisibility(View.GONE);
					allChatRoomSearchListView.setVisibility(View.VISIBLE);
					allChatRoomSearchListView.setAdapter(mSchoolChatRoomAdapter);
				}
			} else {
				mNoRecord.setVisibility(View.VISIBLE);
				allChatRoomSearchListView.setVisibility(View.GONE);
			}

		}else if(event==3016&&joinPending){
			// The flag limits the reaction to the first 3016 event after this screen's own join
			// request, and any other 3016 event is ignored.
			joinPending = false;
			// Error 0 or -2 opens the details screen with the stored id and name and closes this
			// search; any other error only clears the flag.
			if(error==-2||error==0){
				Intent intent = new Intent();        
				intent.setClass(this, SchoolChatDetailsActivity.class);    
				intent.putExtra("groupid", groupid);
				intent.putExtra("groupName", groupName);
				startActivity(intent);
				finish();
			}
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes outChatGroupsList directly, which holds because each search
		// replaces the list contents and the adapter together.
		groupid = outChatGroupsList.get(position).getCommunityId();
		groupName=outChatGroupsList.get(position).getCommunityName();
		joinPending = true;
		shansupportclient.getInstance().joinCampusChatRoom(groupid);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking is paired here with the onPause call below.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
