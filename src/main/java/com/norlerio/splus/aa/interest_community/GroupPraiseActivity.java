/*
 * Shows up to 10 inbox messages for the message id passed in the intent. initView sets up the
 * action bar and list, then initDatas clears unread messages for the given uid when the intent
 * flag is 4096, and getDataList fetches and shows the messages. Tapping any row opens
 * showOffLifeActivity and closes this screen. Back returns result code 12316, and event 3031 with
 * code 0 also closes the screen.
 */
package com.norlerio.splus.aa.interest_community;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.DialogUtils;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.aa.interest_community.adapter.GroupPraiseAdapter;
import com.norlerio.splus.aa.showofflife.showOffLifeActivity;
import com.norlerio.splus.chat.msgbox.ShowMessage;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 *@描述：动态通知
 */
public class GroupPraiseActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Read from the "uid" extra and used only to clear unread messages.
	 */
	private String uid;
	/**
	 * Read from the "msgId" extra; selects which inbox list getDataList loads.
	 */
	private String msgId;
	private GroupPraiseAdapter adapter;
	private ListView listview;
	private DialogUtils dialogUtils;
	// handler处理
	private Handler handler = new Handler() {
		// Handed to GroupPraiseAdapter so rows can post messages; case 0 does nothing.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:

				break;
			}
		}
	};
	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.aa_activity_group_message);
		baseActionbar.setTitle1("动态通知");						//标题
		baseActionbar.setBackViewVisible(true);
		baseActionbar.showSearchButton(false);
	
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {				//点击返回

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The caller receives result code 12316 with an empty intent when the user leaves
				// through the back button.
				setResult(12316, intent);
				finish();
			}
		});
		
		listview = (ListView) findViewById(R.id.listview_message);		//展示列表
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = new Intent();
				intent.setClass(GroupPraiseActivity.this, showOffLifeActivity.class);
				startActivity(intent);
				// This screen finishes after launching the target, so pressing back there does not
				// return here.
				finish();
			}
		});
		
		initDatas();
	}

	protected void initDatas() {
		msgId = getIntent().getStringExtra("msgId");
		shansupportclient ssc = shansupportclient.getInstance();
		uid = getIntent().getStringExtra("uid");
		int grouppraise = getIntent().getIntExtra("xingroupchatflag", 0);
		// Unread messages are cleared only when "xingroupchatflag" is 4096; a missing extra reads
		// as 0 and skips it.
		if (grouppraise == 4096) {
			ssc.emptyNonReadMessages(uid);
		}
		
		getDataList();
		
	}

	private ArrayList<ShowMessage> list;

	/**
	 *@描述：获得数据
	 */
	private void getDataList() {
		// A null or empty result shows a toast and leaves the list without an adapter.
		list = shansupportclient.getInstance().getShowMsgInBoxList(msgId, 10);
		if (list == null || list.size() == 0) {
			UIUtils.showToastSafe("还没有数据!");
		} else {
			// Created only when there is data to show.
			dialogUtils = new DialogUtils();
			adapter = new GroupPraiseAdapter(this,list, handler);
			listview.setAdapter(adapter);
		}
	}

	@Override
	public void onClick(View v) {
	}
	
	@Override
	public void onEvent(int type, int resultcode, String body) {
		super.onEvent(type, resultcode, body);
		// When event 3031 reports code 0, the screen closes.
		if (type == 3031) {
			if (resultcode == 0) {
				finish();
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
