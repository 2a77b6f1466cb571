/*
 * Shows and edits the settings of one group chat: the member grid, the group name, your own
 * nickname in the group, four switches, and entries for chat history, background, QR card,
 * complaint and leaving the group. initview finds the views, attaches the listeners and then calls
 * setGroupInfo, which loads the group snapshot from the shansupportclient singleton and fills the
 * screen through setData. Each user action calls the client directly, and most results arrive
 * later through onEvent, which reloads the snapshot or updates the text. setGroupInfo reads
 * groupidString and setData compares against useridString, so initData must fill both before
 * initview runs.
 */
package com.norlerio.splus.chat;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.addressbook.DetailsActivityBak;
import com.norlerio.splus.addressbook.SelectPeopleActivity;
import com.norlerio.splus.addressbook.bean.Contact;
import com.norlerio.splus.chat.adapter.ImageAdapter;
import com.norlerio.splus.chat.group.GroupDetailInfo;
import com.norlerio.splus.chat.group.GroupMember;
import com.norlerio.splus.chat.group.GroupSettings;
import com.norlerio.splus.friendcircle.bean.ImageViewGridViewBean;
import com.norlerio.splus.myselfinformation.GroupCardActivity;
import com.norlerio.splus.setting.SetTongyongTalkBackActivity;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.view.Actionbar;
import com.norlerio.splus.view.EditTextDialog;
import com.norlerio.splus.view.OnChangedListener;
import com.norlerio.splus.view.SlipButton;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageActivityGroup extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Holds grid items for every member except the current user; setData clears and refills it,
	 * and each adapter built here is handed this same list.
	 */
	private ArrayList<ImageViewGridViewBean> beans = new ArrayList<ImageViewGridViewBean>();
	/**
	 * When true, tapping a member cell asks the client to remove that member, and tapping at or
	 * past the end of the member cells leaves this mode.
	 */
	private boolean removeState = false; // 删除状态变量
	private GridView gridView;
	private RelativeLayout mGroupChatSearch; // 查找聊天记录
	private ImageAdapter adapter;
	/**
	 * Ids of all members, including the current user, taken from the last snapshot; passed to the
	 * member picker so it knows who is already in the group.
	 */
	private String[] uid;
	private RelativeLayout complanttousu;
	private RelativeLayout groupname;
	private RelativeLayout grouperweima;
	private RelativeLayout groupcount;
	private RelativeLayout groupmyname;
	private RelativeLayout nowback;
	private RelativeLayout cleancontent;
	private TextView exitanddelete;
	private TextView groupNameTV;
	private TextView myGroupNameTV;
	// 开关按钮
	private SlipButton topSlipBtn;
	private SlipButton msgNoNotifSlipBtn;
	private SlipButton saveContactsSlipBtn;
	private SlipButton displayMemberNameSlipBtn;
	private String useridString = "";
	private String groupidString = "";
	/**
	 * Set by setData to the last member in list order whose role is 1 or 2; if it equals
	 * useridString, the current user may rename the group and the adapter gets true as its last
	 * argument.
	 */
	private String groupCreateruid = "";
	/**
	 * Name submitted in the rename dialog; it is shown only when event 3014 reports success.
	 */
	private String groupnameString;
	private String mygroupnameString;
	private String flag_whereString;
	private EditTextDialog editTextDialog = null;

	/**
	 * Static handle to the live instance so other screens can reach it; onDestroy clears it.
	 */
	public static ChatMessageActivityGroup CHATHIS;
	/**
	 * Last group snapshot fetched from the client; setData does nothing while it is null.
	 */
	private GroupDetailInfo gdInfobefore;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.groupchat_messages_activity);
	    CHATHIS = this; 
	    initview();
		baseActionbar.setTitle1("聊天信息");
		baseActionbar.setBackViewVisible(true);
		baseActionbar.showSearchButton(false);
		baseActionbar.setRightButtonVisibility(false);
		baseActionbar.setRightImageViewVisibility(false);
		baseActionbar
				.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {

					public void onClick(View v) {
						finish();

					}
				});
	}

	@Override
	protected void initData() {
		super.initData();
		// Key shared with the caller: the id of the group whose settings are shown comes from the
		// "groupid" extra.
		groupidString = getIntent().getStringExtra("groupid");
		useridString = shansupportclient.getInstance().getMyUid().getUid();
		
	}

	/**
	 * 初始化view
	 */
	private void initview() {
		
		gridView = (GridView) findViewById(R.id.myGrid);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			    // Positions map onto the adapter like this: indices below getSize() are members,
			    // getSize() itself is the add cell, and getAddFriendPosition() turns on remove
			    // mode. For example, with three beans, positions 0 to 2 are members and position 3
			    // opens the picker.
			    ImageAdapter getAdapter = (ImageAdapter) gridView.getAdapter();
					if(removeState)
					{
						// Any tap at or past the member cells leaves remove mode, while the
						// current adapter stays in place.
						if(position >= getAdapter.getSize())
						{
							removeState = false;
							adapter.setRemoveState(removeState);
							adapter.notifyDataSetChanged();
						}else
						{
						    String uidString = getAdapter.getData().get(position).getId();
							// Removal is only requested here; the refreshed list comes back
							// through onEvent type 3010.
							shansupportclient.getInstance().removeGroupMember(uidString,
									groupidString); 
						}
						
					}
					else
					{
						if(position == getAdapter.getSize())
						{
							Intent intent = new Intent(ChatMessageActivityGroup.this,SelectPeopleActivity.class);
							intent.putExtra(SelectPeopleActivity.PAGETYPE, SelectPeopleActivity.PAGETYPE_GROUPCHAT_BYADD);
							if(uid!=null)
							{
								intent.putExtra("uid", uid);
							}
							
							// The picker's answer is handled in onActivityResult, which expects
							// result code 20.
							startActivityForResult(intent, 0);
						}
						else if(position == getAdapter.getAddFriendPosition())
						{
							removeState = true;
							// A new adapter is built instead of toggling the old one, so the
							// creator flag can be passed along with the remove state.
							if(groupCreateruid.equals(useridString))
							{
								adapter = new ImageAdapter(ChatMessageActivityGroup.this,beans,4,removeState,true);
							}
							else
							{
								adapter = new ImageAdapter(ChatMessageActivityGroup.this,beans,4,removeState,false);
							}
							gridView.setAdapter(adapter);							
							adapter.notifyDataSetChanged();
						}
						else 
						{
							// Guards against positions past the members, such as empty filler
							// cells, so only a real member opens the detail page.
							if(position < getAdapter.getSize())
							{
								String uidString = getAdapter.getData().get(position).getId();
								Contact contact = shansupportclient.getInstance().getUserInfo(uidString);
                                Intent intent = new Intent(ChatMessageActivityGroup.this,DetailsActivityBak.class);
                                intent.putExtra("UserId", contact.getUid());
                                intent.putExtra("Name", contact.getNickName());
                                intent.putExtra("Portrait", contact.getPortrait());
                                intent.putExtra("state","YouFragment");
                                startActivity(intent);
							}						    	
						}
					}
			}
		});
		mGroupChatSearch = (RelativeLayout) findViewById(R.id.group_more_findChatRecord);
		mGroupChatSearch.setOnClickListener(this);
		complanttousu = (RelativeLayout) findViewById(R.id.group_more_complaintGroup);
		groupname = (RelativeLayout) findViewById(R.id.group_more_groupNameLayout);
		grouperweima = (RelativeLayout) findViewById(R.id.group_more_erweimaLayout);
		groupcount = (RelativeLayout) findViewById(R.id.group_more_peopleCountLayout);
		groupmyname = (RelativeLayout) findViewById(R.id.group_more_myNameLayout);
		nowback = (RelativeLayout) findViewById(R.id.group_more_setBackGround);
		cleancontent = (RelativeLayout) findViewById(R.id.group_more_clearChatRecord);
		exitanddelete = (TextView) findViewById(R.id.group_more_removeAndOut);

		groupNameTV = (TextView)findViewById(R.id.group_more_groupNameText);
		myGroupNameTV = (TextView)findViewById(R.id.group_more_myNameText);
		
		topSlipBtn = (SlipButton) findViewById(R.id.group_more_topBtn);
		msgNoNotifSlipBtn = (SlipButton)findViewById(R.id.group_more_MsgNoNotif);
		saveContactsSlipBtn = (SlipButton)findViewById(R.id.group_more_saveContacts);
		displayMemberNameSlipBtn = (SlipButton)findViewById(R.id.group_more_displayMemberName);

		groupcount.setOnClickListener(this);
		groupmyname.setOnClickListener(this);
		nowback.setOnClickListener(this);
		cleancontent.setOnClickListener(this);
		exitanddelete.setOnClickListener(this);

		
		grouperweima.setOnClickListener(this);
		complanttousu.setOnClickListener(this);
		
		// 开关事件
		topSlipBtn.SetOnChangedListener(new OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
				// The pin state is sent to the client on every toggle, and the label in
				// flag_whereString is kept in step with it.
				if (CheckState) {
					shansupportclient.getInstance().setChatListItemTop(
							groupidString, true);
					flag_whereString = "取消置顶";
				} else {
					shansupportclient.getInstance().setChatListItemTop(
							groupidString, false);
					flag_whereString = "设置置顶";
				}
			}
		});
		
		//if true, will not receive group message notify
		msgNoNotifSlipBtn.SetOnChangedListener(new OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
				if (CheckState) {
					shansupportclient.getInstance().setMuteNotifications(
							groupidString, true);
					flag_whereString = "取消免打扰";
				} else {
					shansupportclient.getInstance().setMuteNotifications(
							groupidString, false);
					flag_whereString = "设置免打扰";
				}
			}
		});
		
		saveContactsSlipBtn.SetOnChangedListener(new OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
				GroupSettings GSE = null;

				// Both branches send the same request (type 6) with the switch state; the return
				// value is not checked, so a failed change leaves the switch as the user set it.
				if (CheckState) {
					GSE = new GroupSettings();
					GSE.setbIsSavedContact(CheckState);
					GSE.setGroupId(groupidString);
					shansupportclient.getInstance().modifiedGroupInfo(GSE, 6);
					flag_whereString = "是否保存到通讯录";
				} else {
					GSE = new GroupSettings();
					GSE.setbIsSavedContact(CheckState);
					GSE.setGroupId(groupidString);
					shansupportclient.getInstance().modifiedGroupInfo(GSE, 6);
					flag_whereString = "是否保存到通讯录";
				}
			}
		});
		
		// 修改失败时把开关恢复原状
		displayMemberNameSlipBtn.SetOnChangedListener(new OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
				if (CheckState) {
					GroupSettings	GSE = new GroupSettings();
					GSE.setbIsShowMemberNick(CheckState);
					GSE.setGroupId(groupidString);
					
					int flag = shansupportclient.getInstance().modifiedGroupInfo(GSE, 5);
					flag_whereString = "显示群成员昵称";
					// A nonzero result means the change failed. For example, turning the switch on
					// and getting 1 back sets it to off again.
					if(flag!=0)
					{
						displayMemberNameSlipBtn.setChecked(false);
					}
				} else {
					GroupSettings	GSE = new GroupSettings();
					GSE.setbIsShowMemberNick(CheckState);
					GSE.setGroupId(groupidString);
					int flag =shansupportclient.getInstance().modifiedGroupInfo(GSE, 5);
					flag_whereString = "显示群成员昵称";
					if(flag!=0)
					{
						displayMemberNameSlipBtn.setChecked(true);
					}
				}
			
			}
		});
		setGroupInfo();
	}
	
	//获取群信息并刷新界面
	private void setGroupInfo()
	{
		// The snapshot is read only when requestGroupInfo returns 2. Otherwise the previous
		// gdInfobefore stays, and setData redraws from it, or returns at once if there is none
		// yet.
		int isflag = shansupportclient.getInstance().requestGroupInfo(groupidString);
		if(isflag == 2)
		{
			gdInfobefore = shansupportclient.getInstance().getGroupInfo(groupidString);
		}
		setData();
	}
	public  void  setData()
	{
		if (gdInfobefore == null) return;
		// Clearing in place keeps the list object that adapters already built still hold.
		if(beans!=null && beans.size()!=0)
		{
			beans.clear();
		}
		 ArrayList<GroupMember>  gdfMembers  = gdInfobefore.getGroupMembers();
		 
		 // With no members, uid keeps its old value and the grid is rebuilt from the emptied list.
		 if(gdfMembers!=null && gdfMembers.size()>0)
		 {
			 uid = new String[ gdfMembers.size()];
			 for(int temp = 0 ;temp<gdfMembers.size();temp++)
			 {
				GroupMember  gmb = gdfMembers.get(temp);
				uid[temp] = gmb.getUid();
				
				//判断是否是群主
				 if(gmb.getRole() == 1 || gmb.getRole() == 2)
				 {
					 groupCreateruid= gmb.getUid();
				 }
				  
				String uidStringOther = gmb.getUid();
				// The current user is left out of the grid and only gives the nickname shown in
				// the "my name" row; if they are missing from the list, mygroupnameString keeps
				// its previous value.
				if(useridString.equals(uidStringOther))
				{
					mygroupnameString = gmb.getNickName();
				}else 
				{
					ImageViewGridViewBean ivgbBean =new ImageViewGridViewBean();
					ivgbBean.setImageURL(gmb.getAvartar());
					ivgbBean.setId(uidStringOther);
					ivgbBean.setName(gmb.getNickName());
					beans.add(ivgbBean);
				}	
			 }
		 }
		 groupNameTV.setText(gdInfobefore.getGroupName());
		 myGroupNameTV.setText(mygroupnameString);
		 topSlipBtn.setChecked(gdInfobefore.isbIisTop());
		 msgNoNotifSlipBtn.setChecked(gdInfobefore.isbIsMuteNotification());
		 displayMemberNameSlipBtn.setChecked(gdInfobefore.isbIsShowMemberNick());
		 saveContactsSlipBtn.setChecked(gdInfobefore.isbIsSavedContact());
		 // The rename row gets its click listener only on this branch, so for other users tapping
		 // it does nothing.
		 if(groupCreateruid.equals(useridString))
			{
				groupname.setOnClickListener(ChatMessageActivityGroup.this);
				// removeState is passed through, so a refresh that happens during remove mode
				// keeps the remove controls visible.
				adapter = new ImageAdapter(this,beans,4, removeState,true);
			}
			else
			{
				adapter = new ImageAdapter(this,beans,4, removeState,false);
			}
		gridView.setAdapter(adapter);	
	}
	
	
	@Override
	public void onEvent(int type, int resultcode, String body) {
		super.onEvent(type, resultcode, body);	
		// On success, both labels are set from values cached when the request was made, not from a
		// fresh snapshot.
		if (type == 3014 && resultcode == 0) { // 判断是否修改群信息
			groupNameTV.setText(groupnameString);
			myGroupNameTV.setText(mygroupnameString);
		} 
		else if(type == 3008)
		{
			//邀请加入群聊
			if(resultcode == 0)
			{
				setGroupInfo();
			}else{
				UIUtils.showToastSafe("邀请好友加入群聊失败");
			}
		}else if(type == 3010 && resultcode == 0)
		{
			// After a member is removed, the list is reloaded and the adapter is rebuilt with
			// remove mode turned on, so the user can keep removing.
			setGroupInfo();
			removeState = true;
			if(groupCreateruid.equals(useridString))
			{
				adapter = new ImageAdapter(this,beans,4,removeState,true);
			}
			else
			{
				adapter = new ImageAdapter(this,beans,4,removeState,false);
			}
			gridView.setAdapter(adapter);
			adapter.notifyDataSetChanged();				
		
		}else if(type == 3015){
			// After leaving succeeds, the shared message list of the group chat page is emptied
			// and that page and this one are both closed.
			if(resultcode == 0)
			{
				// 清空群聊天信息
				ChatDetailsActivityGroup.listdata.clear();
				// 删除并退出，关闭群聊详情页和群聊页面
				ChatDetailsActivityGroup.CHATHIS.finish();
				finish();					
			}else
			{
				UIUtils.showToastSafe("退出群聊失败");
			}
			
		}else if(type == 3011 && resultcode == 0)
		{
				 // Takes the client's current snapshot without sending a new request, then
				 // redraws.
				 gdInfobefore = shansupportclient.getInstance().getGroupInfo(groupidString);
				 setData();
		}
		
		
	}

	// 点击事件
	@Override
	public void onClick(final View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.group_more_groupNameLayout:
			// The placeholder text "未命名" means the group has no name, so the dialog opens with no
			// initial text rather than the placeholder.
			if(groupNameTV.getText().toString().equals("未命名"))
			{
				editTextDialog =new EditTextDialog(ChatMessageActivityGroup.this, "群聊名称",null,
						null,groupidString);
			}else{
				editTextDialog =new EditTextDialog(ChatMessageActivityGroup.this, "群聊名称",null,
						groupNameTV.getText().toString().trim(),groupidString);
				
			}
		
			// The dialog is built for every user, but only the creator gets a submit listener and
			// sees it shown.
			if(groupCreateruid.equals(useridString))
			{
				editTextDialog.setOnClickListener(new EditTextDialog.ItemClickListener(){

					@Override
					public void onClick(View v, String result) {
						if(result.trim()!= null && !"".equals(result.trim()))
						{
							GroupSettings	GSE = new GroupSettings();
							GSE.setGroupName(result);
							GSE.setGroupId(groupidString);
							// Request type 0 carries the new name; the screen is updated only when
							// event 3014 reports success.
							shansupportclient.getInstance().modifiedGroupInfo(GSE,0);
							groupnameString = result;
							flag_whereString = "群聊名称";
						}else{
							UIUtils.showToastSafe("群聊名称不能为空");
						}
					}
					});
				editTextDialog.show();	
			}	
			break;
		case R.id.group_more_erweimaLayout:
			intent.setClass(this, GroupCardActivity.class);
			intent.putExtra("groupid", groupidString);
			intent.putExtra("flag", "1");
			startActivity(intent);
			break;
		case R.id.group_more_myNameLayout:
			// 设置你在群里的别名
			editTextDialog =new EditTextDialog(ChatMessageActivityGroup.this, "我在本群的昵称","设置你在群里的昵称，这个昵称只会在这个群内显示",
					myGroupNameTV.getText().toString().trim(),groupidString);
			
			editTextDialog.setOnClickListener(new EditTextDialog.ItemClickListener(){
				
				@Override
				public void onClick(View v, String result) {
					
					if(result.trim() != null && !"".equals(result.trim()))
					{
						
						GroupSettings GSE = new GroupSettings();
						GSE.setGroupId(groupidString);
						GSE.setMyGroupNickName(result);
						// Unlike a rename, the nickname change is judged by its return value right
						// away: 0 updates the label and shows a success toast, and anything else
						// shows a failure toast.
						int isflag =shansupportclient.getInstance().modifiedGroupInfo(GSE,4);
						if(isflag == 0)
						{
							mygroupnameString = result;
							flag_whereString = "我在本群的昵称";
							myGroupNameTV.setText(result);
							UIUtils.showToastSafe("修改昵称成功");
							
						}else{
							UIUtils.showToastSafe("在本群的昵称更新失败");
						}
							
					}else{
						UIUtils.showToastSafe("昵称不能为空");
					}	
				}
			});
			editTextDialog.show();

			break;
		case R.id.group_more_setBackGround:
			intent.setClass(this, SetTongyongTalkBackActivity.class);
			intent.putExtra("pageName", "GroupChatMessageActivity");
			intent.putExtra("flag", "1");
			startActivity(intent);

			break;
		case R.id.group_more_findChatRecord:

			// Result code 170 with an empty intent tells the caller to open chat-history search;
			// this screen closes at once.
			ChatMessageActivityGroup.this
					.setResult(170, intent);
			ChatMessageActivityGroup.this.finish();
			break;
		case R.id.group_more_clearChatRecord:
			showGameAlert();
			break;
		case R.id.group_more_complaintGroup:
			intent.setClass(this, ComplaintsActivity.class);
			
			startActivity(intent);

			break;
		case R.id.group_more_removeAndOut:
			deleteshowGameAlert();

			break;
		default:
			break;
		}
	}

	/**
	 * Confirms and then clears the stored messages of this group; the whole setup is inside try so
	 * a failure while building the dialog is only logged.
	 */
	private void showGameAlert() {

		try {
			final AlertDialog dlg;
			dlg = new AlertDialog.Builder(this).create();
			// The dialog is shown before its window content is replaced, because replacing it
			// earlier would be overwritten when the dialog builds its own layout on first show.
			dlg.show();
			Window window = dlg.getWindow();
			// 设置窗口的内容页面

			window.setContentView(R.layout.diaog_delete_hint);
			// 为确认按钮添加事件,清空群聊天记录
			Button ok = (Button) window.findViewById(R.id.yes);
			TextView hint_username = (TextView) window
					.findViewById(R.id.hint_username);
			hint_username.setText("确定要删除群的聊天记录吗？");
			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {					
						int flag= shansupportclient.getInstance().deleteChatRecords(groupidString,1,null);
						
						// A nonzero return from deleteChatRecords means failure and shows a toast;
						// the dialog is closed either way.
						if(flag!=0)
						{
							UIUtils.showToastSafe("清空聊天记录失败");
						}
						dlg.dismiss();
						
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
			// 关闭alert对话框架
			Button cancel = (Button) window.findViewById(R.id.no);
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dlg.dismiss();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/*
	 * 删除并退出群聊
	 */
	private void deleteshowGameAlert() {
		// Same dialog pattern as showGameAlert; here confirming asks the client to leave the
		// group.
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		// 设置窗口的内容页面

		window.setContentView(R.layout.diaog_delete_hint);
		// 为确认按钮添加事件,执行退出群聊操作
		Button ok = (Button) window.findViewById(R.id.yes);
		TextView hint_username = (TextView) window
				.findViewById(R.id.hint_username);
		hint_username.setText("删除并退出后，将不在接收此群聊信息");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the request is sent here; closing the screens or reporting failure happens
				// in onEvent type 3015.
				shansupportclient.getInstance().leaveGroup(groupidString);
				dlg.dismiss();
			}
		});
		// 关闭alert对话框架
		Button cancel = (Button) window.findViewById(R.id.no);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 20 carrying data is handled, and the request code is not checked.
		if (data != null && resultCode == 20) {
			List<Contact> list = (List<Contact>) data
					.getSerializableExtra("bean");
			if (list != null) {
				int tempint = list.size();
				// Converts the chosen contacts into an id array of the same length. For example,
				// two contacts give a two-element array, in the order they were picked.
				String [] tempString = new String[tempint];
				for (int j = 0; j < list.size(); j++) {
					tempString[j] = list.get(j).getUid();
				}
				int flag = shansupportclient.getInstance().inviteJoinGroup(groupidString,
						tempString);
				// A nonzero return is reported at once; on success the grid refreshes when event
				// 3008 arrives.
				if(flag!=0)
				{
					UIUtils.showToastSafe("邀请好友加入群聊失败");
				}
			}

		}
	}

	// 友盟统计
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so the analytics library can measure how long the screen was in use.
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared only if it still points to this instance, so a newer instance that has already
		// replaced it is not wiped out.
		if (CHATHIS == this) {
			CHATHIS = null;
		}
	}

}
