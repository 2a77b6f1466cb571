/*
 * Lists a community's notices and lets creators and permitted admins add new ones. initView builds
 * the action bar and list, then calls initDatas, which reads the community id and role from the
 * launching intent, chooses whether the edit icon shows, and loads notices. The edit icon opens
 * GroupAnnouncementActivity (request 1000) and tapping a row opens GroupNoticeDetailsActivity
 * (request 1001). When either returns RESULT_OK, the list is fetched again and RESULT_OK is passed
 * on to this screen's own caller.
 */
package com.norlerio.splus.aa.interest_community;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.aa.interest_community.adapter.GroupNoticeAdapter;
import com.norlerio.splus.chatrecord.ChatMessageItem;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 群公告页面
 */
public class GroupNoticeActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	/**
	 * Replaced together with list on every reload; onItemClick indexes list by row position, so
	 * the two must always describe the same data.
	 */
	private GroupNoticeAdapter adapter;
	private ArrayList<ChatMessageItem> list;
	private ListView listView;
	private String communityId;
	/**
	 * Stays -1 when the intent carries no "role" extra, which the else branch in initDatas treats
	 * like an ordinary member.
	 */
	private int role;//0普通;1管理员 2创建者
	
	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.aa_activity_notice);
		baseActionbar.setTitle1(getResources().getString(R.string.group_notice));//标题
		baseActionbar.setBackViewVisible(true);
		baseActionbar.showSearchButton(false);
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Registered for every role, but initDatas hides the icon for ordinary members and for
		// admins without permission, so only creators and permitted admins can reach it.
		baseActionbar.setRightImageViewClickListener(new Actionbar.RightImageViewOnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(GroupNoticeActivity.this, GroupAnnouncementActivity.class);
				intent.putExtra("communityId", communityId);
				startActivityForResult(intent, 1000);
				
			}
		});
		
		listView = (ListView) findViewById(R.id.notice_listView);
		listView.setOnItemClickListener(this);
		
		// Must run after listView is assigned, because initDatas sets the adapter on it.
		initDatas();
	}
	
	protected void initDatas() {
		communityId = getIntent().getStringExtra("communityId");//从上一级界面传递社区id过来
		
		role = getIntent().getIntExtra("role", -1);//角色
		
		if (role == 2) {//创建者
			baseActionbar.setRightFunction(getResources().getDrawable(R.drawable.edit), null, false);
		} else if (role == 1) {//管理员
			// A missing "admCan" extra counts as true, so an admin opened without it still gets
			// the edit icon.
			boolean admCan = getIntent().getBooleanExtra("admCan", true);
			if (admCan) {
				baseActionbar.setRightFunction(getResources().getDrawable(R.drawable.edit), null, false);
			} else {
				baseActionbar.setRightImageViewVisibility(false);
			}
			
		} else {
			baseActionbar.setRightImageViewVisibility(false);
		}
		
		//获取群公告
		list = shansupportclient.getInstance().getGroupNotices(communityId, 0, 30);
		System.out.println("111");
		//设置adapter
		adapter = new GroupNoticeAdapter(this, list);
		// The adapter wraps notices fetched with arguments 0 and 30 for this community.
		listView.setAdapter(adapter);
	}
   
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
       super.onActivityResult(requestCode, resultCode, data);

       // Both request codes are handled the same way: refetch, rebuild the adapter, and set
       // RESULT_OK so the screen that opened this one also learns that notices changed.
       if (requestCode == 1000) {
			if (resultCode == RESULT_OK) {
				//刷新数据
				list = shansupportclient.getInstance().getGroupNotices(communityId, 0, 30);
				adapter = new GroupNoticeAdapter(this, list);
				listView.setAdapter(adapter);
				
				setResult(RESULT_OK);
			}
		} else  if (requestCode == 1001) {
			if (resultCode == RESULT_OK) {
				//刷新数据
				list = shansupportclient.getInstance().getGroupNotices(communityId, 0, 30);
				adapter = new GroupNoticeAdapter(this, list);
				listView.setAdapter(adapter);
				
				setResult(RESULT_OK);
			}
		}
   }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(this, GroupNoticeDetailsActivity.class);
		// The row's ChatMessageItem is passed whole; the details screen reads it back with
		// getSerializableExtra.
		intent.putExtra("bean", list.get(position));
		intent.putExtra("communityId", communityId);
		startActivityForResult(intent, 1001);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with MobclickAgent.onPause so Umeng analytics sees each visible session of this
		// screen.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	
}
