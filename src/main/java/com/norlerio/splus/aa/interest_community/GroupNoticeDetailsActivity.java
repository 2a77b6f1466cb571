/*
 * Shows one notice handed over as the "bean" extra and lets the group creator or an admin delete
 * it. initDatas fills the text views and asks shansupportclient for group info: a negative result
 * shows a network toast, 2 means the info can be read at once, and any other value leaves the role
 * lookup to onEvent when event 3011 arrives. Both paths look up the current user's role and, for
 * roles 1 and 2, show a delete icon whose confirm dialog posts 122 to handler. handler deletes the
 * notice by row id, then returns RESULT_OK so the notice list reloads.
 */
package com.norlerio.splus.aa.interest_community;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.DialogUtils;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.chat.group.GroupDetailInfo;
import com.norlerio.splus.chat.group.GroupMember;
import com.norlerio.splus.chatrecord.ChatMessageItem;
import com.norlerio.splus.chatrecord.bean.MessageNotice;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 群公告详情页面
 */
public class GroupNoticeDetailsActivity extends BaseActivity {
	private TextView title,time,details,name;
	private String communityId;
	/**
	 * Starts at 0; if the current uid is not found among the members it stays 0, and no delete
	 * icon is shown.
	 */
	private int role;//群中 3角色 普通0 管理员1 群主2
	private ArrayList<GroupMember> groupMembers = new ArrayList<GroupMember>();
	private GroupDetailInfo groupDetailInfo;
	private String myUid;
	/**
	 * One-element array holding the notice's row id, in the form deleteChatRecords takes.
	 */
	private String[] ssIds = new String[1];
	private DialogUtils dialogUtils;//对话框工具
	
	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.aa_activity_group_notice_details);
		dialogUtils = new DialogUtils();
		baseActionbar.setTitle1("公告详情");
		baseActionbar.setBackViewVisible(true);
		baseActionbar.showSearchButton(false);
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		title = (TextView) findViewById(R.id.notice_text);
		time = (TextView) findViewById(R.id.notice_time);
		details = (TextView) findViewById(R.id.notice_content);
		name = (TextView) findViewById(R.id.notice_name);
		
		// Called last because initDatas writes into the TextViews found above.
		initDatas();
	}

	protected void initDatas() {
		// The bean must be present; its row id and its chat message are both read below.
		ChatMessageItem bean = (ChatMessageItem) getIntent().getSerializableExtra("bean");
		communityId = getIntent().getStringExtra("communityId");
		
		myUid = shansupportclient.getInstance().getMyInfo().getUid();//获得我的uid
		
		//删除群公告时使用的id
		ssIds[0] = bean.getRowId();
		
		//获得自己的在群中角色，显示删除图标
		int res = shansupportclient.getInstance().requestGroupInfo(communityId);
		if (res < 0) {//返回值若小于零
			UIUtils.showToastSafe("请求失败，请检查网络");
		} else if (res == 2) {
			
			// Only reached for result 2; other non-negative results show nothing yet and rely on
			// onEvent to finish the role lookup.
			groupDetailInfo = shansupportclient.getInstance().getGroupInfo(communityId);
			groupMembers = groupDetailInfo.getGroupMembers();
			// Linear scan by uid; the first matching member sets role and stops the loop.
			for (int i = 0; i < groupMembers.size(); i++) {
				if (groupMembers.get(i).getUid().equals(myUid)) {
					role = groupMembers.get(i).getRole();
					break;
				}
			}
			if (role == 2 || role == 1) {//创建者或管理员才能删除群公告
				baseActionbar.setRightFunction(getResources().getDrawable(R.drawable.del), null, false);
				baseActionbar.setRightImageViewClickListener(new Actionbar.RightImageViewOnClickListener() {
					
					@Override
					public void onClick(View v) {
						//弹出删除确认框
						dialogUtils.showTwoButtonDialog(GroupNoticeDetailsActivity.this, handler, "你将要删除此公告",
								"确定", 122, "取消", 123);
					}
				});
			}
		}
		
		// The cast assumes the bean's message is a MessageNotice.
		MessageNotice notice = (MessageNotice) bean.getChatMessage();
		title.setText(notice.getTitle());//标题
		name.setText(notice.getPublisher());//发布者
		time.setText(notice.getReleaseData());//发布时间
		details.setText(notice.getContent());//内容
	}
	
	/**
	 * Receives the dialog's button codes; every code except 122, including cancel, falls to
	 * default and does nothing.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 122://删除群公告
				// A return of 0 means success; any other value keeps the screen open with an error
				// toast.
				int result = shansupportclient.getInstance().deleteChatRecords(communityId, 2, ssIds);
				if (result != 0) {//删除群公告失败
					UIUtils.showToastSafe("删除群公告失败");
				} else {
					// Set before finish so GroupNoticeActivity's onActivityResult for request 1001
					// refetches the list without the deleted notice.
					setResult(RESULT_OK);
					//通知上个页面刷新数据
					finish();
				}
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	public void onEvent(int type, int resultcode, String body) {
				
		super.onEvent(type, resultcode, body);
		// Same role lookup as the res == 2 branch of initDatas, run when event 3011 reports code
		// 0; this dialog adds a title and codes 124 and 125, which handler ignores.
		if (type == 3011) {
			if (resultcode == 0) {
				groupDetailInfo = shansupportclient.getInstance().getGroupInfo(communityId);
				groupMembers = groupDetailInfo.getGroupMembers();
				for (int i = 0; i < groupMembers.size(); i++) {
					if (groupMembers.get(i).getUid().equals(myUid)) {
						role = groupMembers.get(i).getRole();
						break;
					}
				}
				if (role == 2 || role == 1) {
					baseActionbar.setRightFunction(getResources().getDrawable(R.drawable.del), null, false);
					baseActionbar.setRightImageViewClickListener(new Actionbar.RightImageViewOnClickListener() {
						
						@Override
						public void onClick(View v) {
							//弹出删除确认框
							dialogUtils.showDialog(handler, GroupNoticeDetailsActivity.this, "删除公告", "你将要删除此公告",
									"确定", 122, "取消", 123, false, 124, 125);
						}
					});
				}
			}
		}
	}
   
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng analytics session tracking, paired with onPause.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
