/*
 * Shows the group notification list for the "msgId" extra and acts on the buttons of each row.
 * When the "xingroupchatflag" extra is 4096, unread messages for the "uid" extra are cleared
 * before loading. The handler passed to the adapter receives a CommunityMessage in msg.obj: 100
 * calls groupApplyManager, 101 and 102 call postConfManageMsg with true and false, and 103 opens
 * GroupApplyActivity for that group and closes this screen. A successful event 3031 also closes
 * it, and the static CHATHIS exposes the live instance in the meantime.
 */
package com.norlerio.splus.aa.interest_community;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.DialogUtils;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.aa.interest_community.adapter.GroupMessageAdapter;
import com.norlerio.splus.chat.msgbox.CommunityMessage;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/***
 * @category 群通知列表页面
 ***/

public class GroupMessageActivity extends BaseActivity implements
		View.OnClickListener {
	private ListView listview_message;
	private GroupMessageAdapter adapter;
	private ArrayList<CommunityMessage> list;
	private String msgId;
	private DialogUtils dialogUtils;
	private String uid;	
	/**
	 * Set in initView and cleared in onDestroy only while it still points at this instance, so an
	 * older instance being destroyed cannot clear a newer one.
	 */
	public  static GroupMessageActivity  CHATHIS;
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				// Every handled case casts msg.obj to CommunityMessage, so the sender must attach
				// one.
				CommunityMessage bean = (CommunityMessage) msg.obj;
				shansupportclient.getInstance().groupApplyManager(bean.getUid(), bean.getGroupId(), true);
				break;
			case 101:
				CommunityMessage beanYes = (CommunityMessage) msg.obj;
				shansupportclient.getInstance().postConfManageMsg(beanYes.getUid(), beanYes.getGroupId(), true, beanYes.getMsgId());
				break;
			case 102:
				CommunityMessage beanNo = (CommunityMessage) msg.obj;
				shansupportclient.getInstance().postConfManageMsg(beanNo.getUid(), beanNo.getGroupId(), false, beanNo.getMsgId());
				break;
			case 103:
				CommunityMessage beanAgain = (CommunityMessage) msg.obj;
				// The next screen gets the row's group id as "communityId", and finish() removes
				// this list from the back stack.
				Intent intent=new Intent(GroupMessageActivity.this, GroupApplyActivity.class);
				intent.putExtra("communityId", beanAgain.getGroupId());
				startActivity(intent);
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.aa_activity_group_message);
		CHATHIS = this;
		baseActionbar.setTitle1(getResources().getString(R.string.group_tongzhi));
		baseActionbar.setBackViewVisible(true);
		baseActionbar.showSearchButton(false);
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
			@Override
			public void onClick(View v) {
				GroupMessageActivity.this.finish();
					
			}
		});
		listview_message = (ListView) findViewById(R.id.listview_message);
		initDatas();
	}

	protected void initDatas() {
		msgId = getIntent().getStringExtra("msgId");
		shansupportclient ssc = shansupportclient.getInstance();
		uid = getIntent().getStringExtra("uid");
		int xingroupchatflag = getIntent().getIntExtra("xingroupchatflag", 0);
		// Any value other than 4096, including the default 0, leaves unread messages untouched.
		if (xingroupchatflag == 4096) {
			ssc.emptyNonReadMessages(uid);
		}
		
		getDataList();
	}

	private void getDataList() {
		list = shansupportclient.getInstance().getCommunityMsgInBoxList(msgId,10);
		// On a null or empty result only a toast is shown; no adapter is set, so the list view
		// stays blank.
		if(list == null || list.size()==0) {
			UIUtils.showToastSafe("还没有数据!");
		}else{
			dialogUtils = new DialogUtils();
			adapter = new GroupMessageAdapter(this, list,handler);
			listview_message.setAdapter(adapter);
			
		}
	}
 
	@Override
	public void onClick(View v) {
	}

	@Override
	public void onEvent(int type, int resultcode, String body) {
		
		body.split("\\|");
		super.onEvent(type, resultcode, body);
		// Only a zero result for type 3031 closes the screen; other types and failures just reach
		// the base class.
		if (type==3031) {
			if( resultcode == 0 ) {
				finish();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		//友盟统计
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}	

	@Override
	protected void onDestroy() {
		// Clears the static only if no newer instance has replaced it.
		if (CHATHIS == this) {
			CHATHIS = null;
		}
		super.onDestroy();
	}
}
