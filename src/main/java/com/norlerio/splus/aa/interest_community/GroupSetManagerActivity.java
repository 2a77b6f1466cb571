/*
 * Lists a group's members with admins first and lets the user flag more members as admins, then
 * saves the change. initView reads communityId from the intent, wires the action bar and calls
 * initDatas. initDatas copies each fetched member into a GroupMemberExtends, with isflag set for
 * role 1, and passes the list to setdata, which reorders it and binds it to
 * GroupSetManagerAdapter. Row taps flag members. Save joins the adapter's new and deleted uid
 * lists into comma-separated strings and sends them through modifiedGroupInfo. The activity and
 * the adapter share groupMemberExtends, so reordering and flag changes act on the rows being
 * shown.
 */
package com.norlerio.splus.aa.interest_community;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.aa.interest_community.adapter.GroupSetManagerAdapter;
import com.norlerio.splus.chat.group.GroupMember;
import com.norlerio.splus.chat.group.GroupMemberExtends;
import com.norlerio.splus.chat.group.GroupSettings;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GroupSetManagerActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	private ArrayList<GroupMember> arrayList;
	private String communityId;
	private int count ;
	private GroupSetManagerAdapter adapterTest;
	private ListView listview_member;
	/**
	 * initDatas appends to this list without clearing it, so a second call would add each member
	 * again.
	 */
	private ArrayList<GroupMemberExtends>  groupMemberExtends=new ArrayList<GroupMemberExtends>();//带标记的集合
	private int gender=3;
	private String newUid = "";
	private String deleteUid = "";
	
	private Handler handler  = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
		};
		
	};

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.aa_activity_group_member);
		communityId=getIntent().getStringExtra("communityId");
		// 设置Actionbar上的控件
		baseActionbar.setTitle1(getResources().getString(R.string.member_list));
		baseActionbar.setBackViewVisible(true);
		baseActionbar.showSearchButton(false);
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {



			@Override
			public void onClick(View v) {
				finish();

			}
		});
		
		baseActionbar.setRightFunction(null, "保存", false);
		baseActionbar.setRightButtonOnClickListener(new Actionbar.RightButtonOnClickListener() {

			@Override
			public void onClick(View v) {
				
				//修改管理员列表->GroupSettings对象来修改。参数需要groupId、newAdminUids、deleteAdminUids（以逗号分隔,String类型）。
				GroupSettings groupSettings = new GroupSettings();
				
				groupSettings.setGroupId(communityId);
				
				// The adapter stays null when initDatas got no member list, so save just closes
				// the screen.
				if (adapterTest == null) {
					finish();
					return;
				}
				System.out.println("--deleteUid--" + adapterTest.getDeleteUid().size());
				System.out.println("--newUid--" + adapterTest.getNewuid().size());
				// Both strings are reset on every tap so that a retry after a failed save does not
				// append the previous ids again.
				deleteUid = "";
				newUid = "";
				if (adapterTest.getDeleteUid().size() > 0) {

					// Each id is prefixed with a comma and the first comma is then dropped, e.g.
					// ids [a, b] give ",a,b" and then "a,b".
					for (int j = 0; j < adapterTest.getDeleteUid().size(); j++) {
						deleteUid += "," + adapterTest.getDeleteUid().get(j);
					}
					deleteUid = deleteUid.replaceFirst(",", "");
				}
				if (adapterTest.getNewuid().size() > 0) {
				
					System.out.println("--newUid--" + adapterTest.getNewuid().size());
					for (int j = 0; j < adapterTest.getNewuid().size(); j++) {
						newUid += "," + adapterTest.getNewuid().get(j);
					}
					newUid = newUid.replaceFirst(",", "");
				}
				// If nothing was added or removed, no request is sent.
				if (newUid.isEmpty() && deleteUid.isEmpty()) {
					finish();
				}else {
					groupSettings.setNewAdminUids(newUid);
					groupSettings.setDeleteAdminUids(deleteUid);
					
					
					// Uses operation code 10; any non-zero return keeps the screen open so the
					// user can retry.
					int flag = shansupportclient.getInstance().modifiedGroupInfo(groupSettings, 10);
					if (flag != 0) {
						UIUtils.showToastSafe("设置管理员失败，请检查网络");
					} else {
						finish();
					}
				}
				
				
			}
		});
		listview_member=(ListView) findViewById(R.id.listview_member);
		listview_member.setOnItemClickListener(this);
		initDatas(gender);


	}

	
	/**
	 * The parameter shadows the gender field; initView passes the field in.
	 */
	protected void initDatas(int gender) {
		int result = shansupportclient.getInstance().requestGroupInfo(
				communityId);
		// The list is filled only when requestGroupInfo returns 2; otherwise nothing is bound and
		// adapterTest stays null.
		if (result == 2) {
			arrayList= shansupportclient.getInstance().getGroupMembers(communityId,gender);
			for (int i = 0; i < arrayList.size(); i++) {
				GroupMemberExtends bean=new GroupMemberExtends();
				if (arrayList.get(i).getRole()==1) {
					bean.setIsflag(true);
				}else {
					bean.setIsflag(false);
				}
				bean.setAvartar(arrayList.get(i).getAvartar());
				bean.setGender(arrayList.get(i).getGender());
				bean.setInteractionTime(arrayList.get(i).getInteractionTime());
				bean.setJoinTime(arrayList.get(i).getJoinTime());
				bean.setNickName(arrayList.get(i).getNickName());
				bean.setPrivacy(arrayList.get(i).getPrivacy());
				bean.setRole(arrayList.get(i).getRole());
				bean.setSignature(arrayList.get(i).getSignature());
				bean.setUid(arrayList.get(i).getUid());
				groupMemberExtends.add(bean);
			}
			setdata(groupMemberExtends);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//返回键处理
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			//返回自行处理
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onEvent(int type, int resultcode, String body) {
		super.onEvent(type, resultcode, body);
		Log.i("callback", "type:" + type + " resultcode:" + resultcode
				+ " body:" + body);
	}

	@Override
	public void onClick(View v) {

	}
	
	//设置数据
	private void setdata(ArrayList<GroupMemberExtends> arrayList) {
		// Splits rows by role and rebuilds the shared list with admins first; e.g. roles [0,1,0,1]
		// become rows 1,3,0,2. Rows with any other role are dropped.
		List<GroupMemberExtends> admnlist=new ArrayList<GroupMemberExtends>();
		List<GroupMemberExtends> memberlist=new ArrayList<GroupMemberExtends>();
		if (arrayList!=null) {
			for (int i = 0; i < arrayList.size(); i++) {
				if (arrayList.get(i).getRole()==0) {
					// Indexes groupMemberExtends rather than the parameter; the only caller passes
					// that same list, so index i refers to the same row.
					memberlist.add(groupMemberExtends.get(i));
				}else if (arrayList.get(i).getRole()==1) {
					admnlist.add(groupMemberExtends.get(i));
				}
			}
		}
		// Clearing is safe here because admnlist and memberlist already hold the row objects;
		// admnlist is also given to the adapter.
		groupMemberExtends.clear();
		groupMemberExtends.addAll(admnlist);
		groupMemberExtends.addAll(memberlist);
		
		adapterTest=new GroupSetManagerAdapter(GroupSetManagerActivity.this, groupMemberExtends,handler,admnlist);
		listview_member.setAdapter(adapterTest);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The selection is refused once 5 members are flagged as admins.
		int flagged = 0;
		// Counts every flagged row, so once five are flagged the toast appears whichever row is
		// tapped.
		for (int i = 0; i < groupMemberExtends.size(); i++) {
			if (groupMemberExtends.get(i).isIsflag()) {
				flagged++;
			}
		}
		if (flagged >= 5) {
			UIUtils.showToastSafe("最多只能设置5个管理员");
			return;
		}
		// This handler only sets flags and never clears one.
		if (!groupMemberExtends.get(position).isIsflag()) {
			groupMemberExtends.get(position).setIsflag(true);
			adapterTest.setFlag(true);
			adapterTest.notifyDataSetChanged();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause so that Umeng analytics counts only the time the
		// screen is visible.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
