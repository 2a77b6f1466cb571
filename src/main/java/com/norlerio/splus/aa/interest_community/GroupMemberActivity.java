/*
 * Lists the members of the group passed in the "communityId" extra and, for managers, lets them
 * filter the list or remove members. With the "flag" extra at 0, members come from the cached path
 * and arrive through onEvent. Otherwise they are requested directly, and setdata reorders them by
 * role and rebuilds the adapter on that same list. An edit button opens a popup: the filter item
 * starts GroupShaixuanActivity for result 1000, and the remove item switches the adapter into
 * removal mode. The handler given to the adapter records a row position (message 1000), which
 * message 122 and event 3010 then use to remove that member.
 */
package com.norlerio.splus.aa.interest_community;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.aa.interest_community.adapter.GroupMemberAdapterTest;
import com.norlerio.splus.addressbook.DetailsActivityBak;
import com.norlerio.splus.chat.group.GroupMember;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/***
 * @category 群成员列表页面
 ***/

public class GroupMemberActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private ListView listview_member;

	private GroupMemberAdapterTest adapterTest;
	/**
	 * Read from the "role" extra with -1 as default. It decides whether the popup's remove item
	 * shows and is passed to the adapter in removal mode.
	 */
	private int role;
	/**
	 * True while removal mode is on. The back key and the left button first turn it off instead of
	 * closing the screen.
	 */
	private boolean isFlag = false;
	private PopupWindow popupWindow;
	private ArrayList<GroupMember> arrayList;// 群成员集合bean
	private String communityId;
	private int gender = 3;// 默认为  3男 女 , 1 只是男 , 2 只是女
	/**
	 * Row index shared by handler message 122 and event 3010. It must be set by message 1000
	 * before either of them runs, or they act on a stale row.
	 */
	private int position;

	/**
	 * A no-argument Handler binds to the Looper of the thread that builds the activity, so these
	 * messages run on the UI thread.
	 */
	private Handler handler =new Handler( ){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 122:
				// A non-zero result only shows a toast; the row itself is removed later, when
				// event 3010 reports success.
				int result122 = shansupportclient.getInstance().removeGroupMember(arrayList.get(position).getUid(), communityId);
				if(result122 != 0) {
					UIUtils.showToastSafe("剔除失败，请检查网络");
				}
				break;
			case 1000:
				position= msg.arg1;
				break;

			default:
				break;
			}
		 };
	};
	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.aa_activity_group_member);
		// Both extras are read before initpopwindow, because the popup uses role to show or hide
		// its remove item.
		communityId = getIntent().getStringExtra("communityId");
		role = getIntent().getIntExtra("role", -1);
		initpopwindow();
		baseActionbar.setTitle1(getResources().getString(R.string.member_list));
		baseActionbar.setBackViewVisible(true);
		baseActionbar.showSearchButton(false);
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
					@Override
					public void onClick(View v) {
						if (isFlag) {
							isFlag = false;
							adapterTest.setIsFlag(isFlag);
							adapterTest.notifyDataSetChanged();
						} else {
							finish();
						}
					}
				});
		// Flag 0 hides the edit button entirely, so the filter and removal popup is only reachable
		// when flag is non-zero.
		int flag = getIntent().getIntExtra("flag", 0);
		if ((flag == 0)) {
			baseActionbar.setRightButtonVisibility(false);
		} else {
			baseActionbar.setRightFunction(null, "编辑", false);
			baseActionbar.setRightButtonOnClickListener(new Actionbar.RightButtonOnClickListener() {
				@Override
				public void onClick(View v) {
					getPopwindow();
					// The x offset is the display width minus the button width, which moves the
					// popup toward the button's side of the action bar.
					popupWindow.showAsDropDown(
							baseActionbar,
							getWindow().getWindowManager().getDefaultDisplay()
									.getWidth()
									- v.getWidth(), 0);

				}
			});
		}
		listview_member = (ListView) findViewById(R.id.listview_member);
		listview_member.setOnItemClickListener(this);
		initDatas(gender);
	}

	/**
	 * The parameter shadows the gender field. With flag 0 only the cache request is made and
	 * nothing is shown here. Otherwise members are read and shown at once only when
	 * requestGroupInfo returns 2; any other value sets nothing here.
	 */
	protected void initDatas(int gender) {
		if (getIntent().getIntExtra("flag", 0) == 0) {
			int i = shansupportclient.getInstance().getGroupInfoForCache(
					communityId);
			if(i != 0) {
				UIUtils.showToastSafe("请求失败，请检查网络");
			}
		} else {
			int result = shansupportclient.getInstance().requestGroupInfo(communityId);
			if (result == 2) {
				arrayList = shansupportclient.getInstance().getGroupMembers(
						communityId, gender);
				setdata(arrayList);
			}
		}
	}

	/**
	 * @category 项目点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// pos matches arrayList because setdata builds the adapter on the same reordered list.
		Intent intent = new Intent();
		intent.setClass(this, DetailsActivityBak.class);
		intent.putExtra("UserId", arrayList.get(pos).getUid());
		intent.putExtra("Name", arrayList.get(pos).getNickName());
		intent.putExtra("Portrait", arrayList.get(pos).getAvartar());
		intent.putExtra("bname", "加入黑名单");
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isFlag) {
				isFlag = false;
				adapterTest.setIsFlag(isFlag);
				adapterTest.notifyDataSetChanged();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/************************************* 弹框 *************************************/
	private void initpopwindow() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.aa_popwindow_item, null);
		TextView first = (TextView) view.findViewById(R.id.first);
		TextView second = (TextView) view.findViewById(R.id.second);
		first.setText("筛选");
		second.setText("剔出成员");
		first.setOnClickListener(this);
		second.setOnClickListener(this);
		// For -1 or any role other than 0, 1 or 2, the remove item keeps the visibility from the
		// inflated layout.
		if (role == 0) {
			second.setVisibility(View.GONE);
		} else if (role == 2) {
			second.setVisibility(View.VISIBLE);
		} else if(role == 1){
			second.setVisibility(View.VISIBLE);
		}
		view.getLayoutParams();
		view.getLayoutParams();
		popupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		// A non-null background combined with outside-touchable lets a touch outside the popup
		// dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

	}

	/**
	 * When the popup exists it is only dismissed here, and the caller's showAsDropDown right after
	 * reopens it.
	 */
	private void getPopwindow() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		} else {
			initpopwindow();
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the filter request with RESULT_OK is handled. A missing "choice" gives -1, which
		// matches no branch, so gender keeps its value.
		if (requestCode == 1000 && resultCode == RESULT_OK) {
			int choice = data.getIntExtra("choice", -1);
			if (choice == 3) {// 点击的是筛选->全部
				gender = 3;
				initDatas(gender);
				if (adapterTest != null) {
					adapterTest.notifyDataSetChanged();
				}
			} else if (choice == 1) {// 点击男
				gender = 1;
				initDatas(gender);
			} else if (choice == 2) {// 点击女
				gender = 2;
				initDatas(gender);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.first:
			popupWindow.dismiss();
			Intent intent = new Intent();
			intent.setClass(this, GroupShaixuanActivity.class);
			startActivityForResult(intent, 1000);
			break;
		case R.id.second:
			popupWindow.dismiss();
			// Before any data has arrived no adapter exists, so removal mode is not entered.
			if (adapterTest == null) {
				break;
			}
			isFlag = true;
			listview_member.setClickable(false);
			adapterTest.setIsFlag(isFlag);
			adapterTest.setRole(role);
			adapterTest.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}

	@Override
	public void onEvent(int type, int resultcode, String body) {
		super.onEvent(type, resultcode, body);
		Log.i("callback", "type:"+type+" resultcode:"+resultcode+" body:"+body);
		switch (type) {
		
		// On success the list is replaced from the cached group info and run through setdata; any
		// other result only shows a toast.
		case 3012:
			if (resultcode == 0) {
				arrayList = shansupportclient.getInstance()
						.getGroupInfoFromCache(communityId)
						.getGroupMembers();
				setdata(arrayList);
			} else {
				UIUtils.showToastSafe("数据请求失败!");
			}
			break;
		case 3010:
			if (resultcode==0) {
				// Removes the row at the index recorded by message 1000. This works because the
				// adapter holds this same list object.
				arrayList.remove(position);
				adapterTest.notifyDataSetChanged();
			}
			break;
		case 3011:
			if (resultcode == 0) {
				
				// Uses the current gender field, so a filter picked earlier also applies to this
				// reload.
				arrayList = shansupportclient.getInstance().getGroupMembers(
						communityId, gender);
				setdata(arrayList);
			} else {
				UIUtils.showToastSafe("数据请求失败!");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Example: roles [0, 2, 1, 2] become [2, 2, 1, 0]; members with any other role are dropped. A
	 * null input is replaced by a new empty list that is also stored in the field.
	 */
	private void setdata(ArrayList<GroupMember> arrayList) {
		ArrayList<GroupMember> temp0 = new ArrayList<GroupMember>();
		ArrayList<GroupMember> temp1 = new ArrayList<GroupMember>();
		ArrayList<GroupMember> temp2 = new ArrayList<GroupMember>();
		if (arrayList == null) {
			arrayList = this.arrayList = new ArrayList<GroupMember>();
		}
		if (arrayList != null) {
			for (int i = 0; i < arrayList.size(); i++) {
				if (arrayList.get(i).getRole() == 0) {
					temp0.add(arrayList.get(i));
					
				}else if (arrayList.get(i).getRole() == 1) {
					temp1.add(arrayList.get(i));
					
				}else if (arrayList.get(i).getRole() == 2) {
					temp2.add(arrayList.get(i));
				}
			}
		}
		// Clears and refills the list object that was passed in, which is usually the field, so
		// the field and the new adapter share the reordered list.
		arrayList.clear();
		// 按角色 2、1、0 的顺序重新排列
		arrayList.addAll(temp2);
		arrayList.addAll(temp1);
		arrayList.addAll(temp0);
		// A new adapter is built on every reload and receives the current isFlag, so removal mode
		// carries over after a refresh.
		adapterTest = new GroupMemberAdapterTest(this, isFlag,arrayList,handler);
		listview_member.setAdapter(adapterTest);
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
}
