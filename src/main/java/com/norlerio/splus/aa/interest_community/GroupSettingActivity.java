/*
 * Shows a group's settings screen and sends each change to shansupportclient as soon as it is
 * made. initView reads groupidString, so initData must already have set it from the intent along
 * with the role and the current user's uid. initView binds the views, lets setListener show or
 * hide the admin rows by role, wires four switches and requests group info. setGroupInfo fills the
 * screen when that request returns 2, or later when onEvent receives type 3011 with result 0. Rows
 * open editor screens whose results come back to onActivityResult keyed by request code. Clearing
 * history goes through a dialog whose confirm button posts message 122 to the handler.
 */
package com.norlerio.splus.aa.interest_community;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.DialogUtils;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.chat.group.GroupDetailInfo;
import com.norlerio.splus.chat.group.GroupMember;
import com.norlerio.splus.chat.group.GroupSettings;
import com.norlerio.splus.setting.SetTongyongTalkBackActivity;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.view.Actionbar;
import com.norlerio.splus.view.OnChangedListener;
import com.norlerio.splus.view.SlipButton;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 群设置界面
 */
public class GroupSettingActivity extends BaseActivity implements View.OnClickListener{
	
	private LinearLayout
	linear_group_sercet,linear_setbackground,linear_clear_content,linear_change_groupname,linear_change_groupcategory
	,linear_change_groupintroduce,linear_set_manager,linear_manager_all;
	private RelativeLayout linear_myname;
	
	private String groupidString,mygroupnameString,useridString;
	private TextView 
	text_group_myname;
	private SlipButton slipButton_set1,slipButton_set2,slipButton_set3,slipButton_set4;
	private DialogUtils dialogUtils;
	/**
	 * Sent as the "category" extra to GroupChangeNameActivity; onActivityResult compares the
	 * returned resultCode with CATEFLAG1 to tell an own-nickname edit from a group-name edit.
	 */
	private int CATEFLAG1=0;//自己的群昵称修改
	private int CATEFLAG2=1;//群昵称修改
	private GroupDetailInfo gdInfobefore;
	private GroupMember groupMember;
	private String groupCreateruid = "";
	private int role;
	
	/**
	 * Message 122 is the confirm id passed to showTwoButtonDialog in onClick; the cancel id 123
	 * falls to default and does nothing.
	 */
	private Handler handler  = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case 122:
				int flag = shansupportclient.getInstance().deleteChatRecords(groupidString, 1, null);
				if (flag != 0) {
					UIUtils.showToastSafe("清空聊天记录失败");
				}
				break;
			default:
				break;
			}
		};
		
	};

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.aa_activity_group_setting);
		dialogUtils = new DialogUtils();
		// 设置Actionbar上的控件
		baseActionbar.setTitle1(getResources().getString(R.string.group_setting));
		baseActionbar.setBackViewVisible(true);
		baseActionbar.showSearchButton(false);
		baseActionbar.setActionBarBackGroundColor(Color.WHITE);
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		linear_group_sercet=(LinearLayout) findViewById(R.id.linear_group_sercet);
		linear_setbackground=(LinearLayout) findViewById(R.id.linear_setbackground);
		
		linear_clear_content=(LinearLayout) findViewById(R.id.linear_clear_content);
		linear_myname=(RelativeLayout) findViewById(R.id.linear_myname);
		linear_change_groupname=(LinearLayout) findViewById(R.id.linear_change_groupname);
		linear_change_groupcategory=(LinearLayout) findViewById(R.id.linear_change_groupcategory);
		linear_change_groupintroduce=(LinearLayout) findViewById(R.id.linear_change_groupintroduce);
		linear_set_manager=(LinearLayout) findViewById(R.id.linear_set_manager);
		linear_manager_all=(LinearLayout) findViewById(R.id.linear_manager_all);
		
		text_group_myname=(TextView) findViewById(R.id.text_group_myname);
		
		slipButton_set1=(SlipButton) findViewById(R.id.slipButton_set1);
		slipButton_set2=(SlipButton) findViewById(R.id.slipButton_set2);
		slipButton_set3=(SlipButton) findViewById(R.id.slipButton_set3);
		slipButton_set4=(SlipButton) findViewById(R.id.slipButton_set4);
		setListener();
		// Both branches send the new state with operation code 12; on a non-zero return the switch
		// is set back to the opposite state, e.g. turning it on and failing calls
		// setSelected(false).
		slipButton_set1.SetOnChangedListener(new OnChangedListener() {
			
			@Override
			public void OnChanged(boolean CheckState) {
				if (CheckState==true) {
					GroupSettings groupSettings = new GroupSettings();
					groupSettings.setbIsOutSchoolJoin(CheckState);
					groupSettings.setGroupId(groupidString);
					int flag = shansupportclient.getInstance().modifiedGroupInfo(groupSettings, 12);
					if (flag != 0) {
						UIUtils.showToastSafe("设置失败");
						slipButton_set1.setSelected(false);
					}
				}else {
					GroupSettings groupSettings = new GroupSettings();
					groupSettings.setbIsOutSchoolJoin(CheckState);
					groupSettings.setGroupId(groupidString);
					int flag = shansupportclient.getInstance().modifiedGroupInfo(groupSettings, 12);
					if (flag != 0) {
						UIUtils.showToastSafe("设置失败");
						slipButton_set1.setSelected(true);
					}
				}
			}
		});
		// Pinning is sent with no result check, so the switch is never reverted.
		slipButton_set2.SetOnChangedListener(new OnChangedListener() {
			
			@Override
			public void OnChanged(boolean CheckState) {
				if (CheckState==true) {
					shansupportclient.getInstance().setChatListItemTop(groupidString, true);
				}else {
					shansupportclient.getInstance().setChatListItemTop(groupidString, false);
				}
			}
		});
		slipButton_set3.SetOnChangedListener(new OnChangedListener() {
			
			@Override
			public void OnChanged(boolean CheckState) {
				if (CheckState==true) {
					shansupportclient.getInstance().setMuteNotifications(groupidString, true);
				}else {
					shansupportclient.getInstance().setMuteNotifications(groupidString, false);
				
				}
			}
		});
		// Same pattern as the first switch, with operation code 5 and bIsShowMemberNick.
		slipButton_set4.SetOnChangedListener(new OnChangedListener() {
			
			@Override
			public void OnChanged(boolean CheckState) {
				if (CheckState) {	//选中就发送通知显示昵称，没选中自己设定为不显示昵称
					GroupSettings groupSettings = new GroupSettings();
					groupSettings.setbIsShowMemberNick(CheckState);
					groupSettings.setGroupId(groupidString);
					int flag = shansupportclient.getInstance().modifiedGroupInfo(groupSettings, 5);
					if (flag != 0) {
						UIUtils.showToastSafe("设置失败");
						slipButton_set4.setSelected(false);
					}
					
				}else {	//没选中后 昵称不显示
					GroupSettings groupSettings = new GroupSettings();
					groupSettings.setbIsShowMemberNick(CheckState);
					groupSettings.setGroupId(groupidString);
					int flag = shansupportclient.getInstance().modifiedGroupInfo(groupSettings, 5);
					if (flag != 0) {
						UIUtils.showToastSafe("设置失败");
						slipButton_set4.setSelected(true);
					}
					
				}
			}
		});
			// A negative result shows a network toast, 2 fills the screen at once, and any other
			// value leaves filling to onEvent.
			int res = shansupportclient.getInstance().requestGroupInfo(groupidString);
			if (res < 0) {
				UIUtils.showToastSafe("设置失败，请检查网络");
			} else if (res == 2) {
				setGroupInfo();
			}
		}
	
	
	/**
	 * A role extra of 2 shows all four admin views. A role of 1 hides the first switch, the
	 * manager row and the secret row, and shows linear_manager_all unless admCan is false (it
	 * defaults to true). A missing role (-1) or any other role hides all four views. Click
	 * listeners are attached whether or not the rows are visible.
	 */
	private void setListener() {
		if(getIntent().getIntExtra("role", -1)==2){
			slipButton_set1.setVisibility(View.VISIBLE);
			linear_set_manager.setVisibility(View.VISIBLE);
			linear_group_sercet.setVisibility(View.VISIBLE);
			linear_manager_all.setVisibility(View.VISIBLE);
		}else if (getIntent().getIntExtra("role", -1)==1) {
			slipButton_set1.setVisibility(View.GONE);
			linear_set_manager.setVisibility(View.GONE);
			linear_group_sercet.setVisibility(View.GONE);
			if (getIntent().getBooleanExtra("admCan", true)) {
				linear_manager_all.setVisibility(View.VISIBLE);
			}else {
				linear_manager_all.setVisibility(View.GONE);
			}
		}else {
			slipButton_set1.setVisibility(View.GONE);
			linear_set_manager.setVisibility(View.GONE);
			linear_group_sercet.setVisibility(View.GONE);
			linear_manager_all.setVisibility(View.GONE);
		}
		
		linear_group_sercet.setOnClickListener(this);
		linear_setbackground.setOnClickListener(this);
		linear_clear_content.setOnClickListener(this);
		linear_myname.setOnClickListener(this);
		linear_change_groupname.setOnClickListener(this);
		linear_change_groupcategory.setOnClickListener(this);
		linear_change_groupintroduce.setOnClickListener(this);
		linear_set_manager.setOnClickListener(this);
	}


	@Override
	protected void initData() {
		groupidString=getIntent().getStringExtra("communityId");
		role = getIntent().getIntExtra("role", -1);
		useridString=shansupportclient.getInstance().getMyUid().getUid();
		
	}
	
	
	/**
	 * Walks every member. If several have role 1, the last one sets groupCreateruid.
	 * mygroupnameString is set only if the current uid appears in the list, and useridString must
	 * be non-null for equals to work.
	 */
	private void setGroupInfo() {
		gdInfobefore = shansupportclient.getInstance().getGroupInfo(groupidString);
		ArrayList<GroupMember> gdfMembers = gdInfobefore.getGroupMembers();
		if (gdfMembers != null && gdfMembers.size()>0) {
			int temp = gdfMembers.size();
			for (int i = 0; i < temp; i++) {
				GroupMember gmb = gdfMembers.get(i);
				if (gmb.getRole()==1) {
					groupCreateruid = gmb.getUid();
				}
				String uidStringOther=gmb.getUid();
				if (useridString.equals(uidStringOther)) {
					groupMember=gmb;
					mygroupnameString=gmb.getNickName();
				}
			}
		}
		text_group_myname.setText(mygroupnameString);
		
		// The first switch is turned on whatever the fetched info says, while the other three
		// follow fields of gdInfobefore.
		slipButton_set1.setChecked(true);
		slipButton_set2.setChecked(gdInfobefore.isbIisTop());
		slipButton_set3.setChecked(gdInfobefore.isbIsMuteNotification());
		slipButton_set4.setChecked(gdInfobefore.isbIsShowMemberNick());
		

		
	}

	

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent arg2) {
		super.onActivityResult(requestCode, resultCode, arg2);
		// Only results that carry data apply an edit; a result without data still passes RESULT_OK
		// upward if the child returned it.
		if (arg2 != null) {
			
			// Code 1000 is shared by both name editors, so the returned resultCode selects the
			// branch: CATEFLAG1 (0) updates the user's own group nickname with code 4; any other
			// value renames the group with code 0.
			if(requestCode == (1000)) {
				String name = arg2.getStringExtra("name");

				if (resultCode==CATEFLAG1) {
					GroupSettings groupSettings = new GroupSettings();
					groupSettings.setGroupId(groupidString);
					groupSettings.setMyGroupNickName(name);
					int isflag = shansupportclient.getInstance().modifiedGroupInfo(groupSettings, 4);
					if (isflag==0) {
						// Only the own-nickname branch updates the visible text and reports
						// failure.
						text_group_myname.setText(name);
						UIUtils.showToastSafe("修改群昵称成功");
					}else {
						UIUtils.showToastSafe("在本群的昵称更新失败");
					}
				}else {
					GroupSettings groupSettings2 = new GroupSettings();
					groupSettings2.setGroupId(groupidString);
					groupSettings2.setGroupName(name);
					int isflag = shansupportclient.getInstance().modifiedGroupInfo(groupSettings2, 0);
					if (isflag==0) {
						UIUtils.showToastSafe("修改群昵称成功");
					}
				}
				
			}
			else if(requestCode == (1001)) {
				//修改群分类
				String tags = arg2.getStringExtra("tags");
				GroupSettings groupSettings2 = new GroupSettings();
				groupSettings2.setGroupId(groupidString);
				groupSettings2.setTags(tags);
				int isflag = shansupportclient.getInstance().modifiedGroupInfo(groupSettings2, 8);
				if (isflag==0) {
					UIUtils.showToastSafe("修改群类型成功");
				}
				
			}else if (requestCode == (1002)) {
				//修改群介绍
				String groupNotice = arg2.getStringExtra("groupNotice");
				GroupSettings groupSettings2 = new GroupSettings();
				groupSettings2.setGroupId(groupidString);
				groupSettings2.setBrief(groupNotice);
				int isflag = shansupportclient.getInstance().modifiedGroupInfo(groupSettings2, 1);
				if (isflag==0) {
					UIUtils.showToastSafe("修改群介绍成功");
				}
			}
			
			
			// Marks this screen's result as OK for any result that carries data, including code
			// 1003 and failed updates.
			setResult(Activity.RESULT_OK);
		} else {
			if(resultCode == Activity.RESULT_OK) {
			
			setResult(Activity.RESULT_OK);
			}
		}
	}
	
	@Override
	public void onEvent(int type, int resultcode, String body) {
		super.onEvent(type, resultcode, body);
		Log.i("callback", "type:" + type + " resultcode:" + resultcode
				+ " body:" + body);
		// Refreshes the screen when the group-info request started in initView completes with
		// result 0.
		if (type == 3011) {
			if (resultcode==0) {
				setGroupInfo();
			}
		}

	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		// Opened without a result, so admin changes made there do not pass through
		// onActivityResult.
		case R.id.linear_set_manager://管理员
			intent.setClass(GroupSettingActivity.this,
					GroupSetManagerActivity.class);
			intent.putExtra("communityId", groupidString);
			startActivity(intent);
		break;
		case R.id.linear_group_sercet://设置私密通信
			intent.setClass(GroupSettingActivity.this,
					GroupSecretSettingActivity.class);
			intent.putExtra("communityId", groupidString);
			startActivityForResult(intent, 1003);
			break;
		case R.id.linear_change_groupname://修改群名
			intent.setClass(GroupSettingActivity.this,
					GroupChangeNameActivity.class);
			intent.putExtra("category", CATEFLAG2);
			// Forwards the group name that this activity itself received, not a freshly fetched
			// one.
			intent.putExtra("groupName", getIntent().getStringExtra("groupName"));
			startActivityForResult(intent, 1000);
			break;
		case R.id.linear_change_groupcategory://群分类修改
			intent.setClass(GroupSettingActivity.this,
					GroupInterestCategoryActivity.class);
			startActivityForResult(intent, 1001);
			break;
		case R.id.linear_change_groupintroduce://群介绍
			intent.setClass(GroupSettingActivity.this,
					GroupChangeNoticeActivity.class);
			// The introduction is forwarded only when present and non-empty.
			if (getIntent().getStringExtra("group_introduce")!=null && !getIntent().getStringExtra("group_introduce").equals("")) {
				intent.putExtra("group_introduce", getIntent().getStringExtra("group_introduce"));
			}
			startActivityForResult(intent, 1002);
			break;
		case R.id.linear_myname://群内自己的昵称修改
			intent.setClass(GroupSettingActivity.this,
					GroupChangeNameActivity.class);
			intent.putExtra("category", CATEFLAG1);
			intent.putExtra("myName", mygroupnameString);
			startActivityForResult(intent, 1000);
			break;
		case R.id.linear_setbackground://设置背景图
			intent.setClass(GroupSettingActivity.this, SetTongyongTalkBackActivity.class);
			intent.putExtra("pageName", "GroupSettingActivity");
			intent.putExtra("flag", "1");
			startActivity(intent);
			break;
		case R.id.linear_clear_content:
			// The dialog is passed the handler and posts 122 for delete or 123 for cancel.
			dialogUtils.showTwoButtonDialog(this, handler, "消息记录是否删除", "删除",122, "取消", 123);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause for Umeng session timing.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
