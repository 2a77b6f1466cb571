/*
 * Lists the members of one group under three tabs, text_all, text_gril and text_boy, for the
 * groupId and groupName passed in the intent. initView sets the layout, looks up and wires the
 * views, and then loads the data. The member lists are read from shansupportclient only when
 * requestGroupInfo returns 2. A tab click sets the selection flags, rebuilds the MemberAdapter
 * from that tab's list and updates the online count. onItemClick uses the same flags to pick a
 * member and open DetailsActivityBak, and event 3011 reloads the lists and returns to the text_all
 * tab.
 */
package com.norlerio.splus.aa.addchatschool;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.aa.addchatschool.adapter.MemberAdapter;
import com.norlerio.splus.addressbook.DetailsActivityBak;
import com.norlerio.splus.chat.group.GroupMember;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天室详情成员list
 */
public class MemberActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private ListView listView;
	private TextView text_all;
	private TextView text_boy;
	private TextView text_gril;
	private TextView noResultTextView;
	private MemberAdapter adapter;
	/**
	 * listBeans backs the text_all tab (getGroupMembers argument 3), listBeans1 the text_gril tab
	 * (argument 2) and listBeans2 the text_boy tab (argument 1).
	 */
	private List<GroupMember> listBeans;
	private List<GroupMember> listBeans1;
	private List<GroupMember> listBeans2;
	private LinearLayout linear_member_left;
	private LinearLayout linear_member_right;
	private String groupId;
	private String titleName;
	private int gender = 0;
	private TextView onlineNumTextView;// 在线人数
	/**
	 * Sent as the state extra with every member tap.
	 */
	private String state="MemberActivity";
	
	@Override
	protected void initView() {
		super.initView();
		
		// initViews must run after setContentView and before initDatas, because initDatas writes
		// to the views that initViews looks up.
		setContentView(R.layout.aa_activity_member);// 获取当前布局

		initViews();// 初始化布局文件
		
		initDatas();
	}
	
	/**
	 * 初始化数据
	 */
	private void initDatas() {
		// The group id comes from the groupId extra, while the title comes from groupName, which
		// initViews reads.
		groupId=getIntent().getStringExtra("groupId");
		// The lists start empty, so if the info request does not return 2, tab clicks still find
		// lists and show the no-result hint.
		listBeans=new ArrayList<GroupMember>();
		listBeans1=new ArrayList<GroupMember>();
		listBeans2=new ArrayList<GroupMember>();
		int  error=shansupportclient.getInstance().requestGroupInfo(groupId);
				// Only return value 2 leads to reading members; any other value leaves the three
				// lists empty and the views as laid out.
				if(error==2){
					listBeans=shansupportclient.getInstance().getGroupMembers(groupId,3);
					listBeans1=shansupportclient.getInstance().getGroupMembers(groupId,2);
					listBeans2=shansupportclient.getInstance().getGroupMembers(groupId,1);
					if(listBeans.size() == 0 || listBeans == null){
						noResultTextView.setVisibility(View.VISIBLE);
						onlineNumTextView.setText("在线("+0+")人");
						listView.setVisibility(View.GONE);
					}else{
						// With 12 entries in listBeans, the label reads 在线(12)人.
						onlineNumTextView.setText("在线("+listBeans.size()+")人");
						noResultTextView.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						adapter = new MemberAdapter(listBeans, this);
						listView.setAdapter(adapter);
					}
				}
	}

	/**
	 * 初始化布局文件
	 */
	private void initViews() {
		titleName = getIntent().getStringExtra("groupName");
		baseActionbar.setTitle1(titleName);
		baseActionbar.setBackViewVisible(true);
		baseActionbar.showSearchButton(false);
		baseActionbar.setRightFunctionEnabled(false);
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView)findViewById(R.id.listView);
		text_all = (TextView)findViewById(R.id.text_all);
		text_boy = (TextView)findViewById(R.id.text_boy);
		text_gril = (TextView)findViewById(R.id.text_gril);
		noResultTextView = (TextView) findViewById(R.id.text_result);
		linear_member_left =(LinearLayout) findViewById(R.id.linear_member_left);
		linear_member_right = (LinearLayout) findViewById(R.id.linear_member_right);
		onlineNumTextView = (TextView) findViewById(R.id.tv_xianshi_onliine);
		// The text_all tab starts selected, which matches the list that initDatas shows;
		// onItemClick chooses its list from these flags.
		linear_member_left.setSelected(true);
		linear_member_right.setSelected(false);
		text_all.setSelected(true);
		text_boy.setSelected(false);
		text_gril.setSelected(false);
		text_all.setOnClickListener(this);
		text_boy.setOnClickListener(this);
		text_gril.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// 点单标示切换
		switch (v.getId()) {
		// Each case sets the selection flags before showing the list, so onItemClick indexes the
		// list that is on screen.
		case R.id.text_all:
			linear_member_left.setSelected(true);
			linear_member_right.setSelected(false);
			text_all.setSelected(true);
			text_boy.setSelected(false);
			text_gril.setSelected(false);
			if (listBeans.size() == 0 || listBeans == null) {
				noResultTextView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				onlineNumTextView.setText("在线("+0+")人");
			}else{
				onlineNumTextView.setText("在线("+listBeans.size()+")人");
				noResultTextView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				adapter = new MemberAdapter(listBeans, this);
				listView.setAdapter(adapter);
			}
			break;
		case R.id.text_gril:
			// The text_gril tab leaves both halves unselected, whereas text_all selects the left
			// half and text_boy the right half.
			linear_member_left.setSelected(false);
			linear_member_right.setSelected(false);
			text_all.setSelected(false);
			text_boy.setSelected(false);
			text_gril.setSelected(true);
			// text_gril shows listBeans1.
			if (listBeans1.size() == 0|| listBeans1 == null) {
				noResultTextView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				onlineNumTextView.setText("在线("+0+")人");
			}else{
				onlineNumTextView.setText("在线("+listBeans1.size()+")人");
				noResultTextView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				adapter = new MemberAdapter(listBeans1, this);
				listView.setAdapter(adapter);
			}
			break;
		case R.id.text_boy:
			linear_member_left.setSelected(false);
			linear_member_right.setSelected(true);
			text_all.setSelected(false);
			text_boy.setSelected(true);
			text_gril.setSelected(false);
			// text_boy shows listBeans2.
			if (listBeans2.size() == 0|| listBeans2 == null) {
				noResultTextView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				onlineNumTextView.setText("在线("+0+")人");
			}else{
				onlineNumTextView.setText("在线("+listBeans2.size()+")人");
				noResultTextView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				adapter = new MemberAdapter(listBeans2, this);
				listView.setAdapter(adapter);
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent=new Intent();
		// The branches follow the selected tab with the same pairing onClick uses: text_all maps
		// to listBeans, text_boy to listBeans2 and text_gril to listBeans1.
		if(text_all.isSelected()){
			intent.setClass(this, DetailsActivityBak.class);
			intent.putExtra("UserId", listBeans.get(position).getUid());
			intent.putExtra("Name", listBeans.get(position).getNickName());
			intent.putExtra("Portrait", listBeans.get(position).getAvartar());
		}else if(text_boy.isSelected()){
			intent.setClass(this, DetailsActivityBak.class);
			intent.putExtra("UserId", listBeans2.get(position).getUid());
			intent.putExtra("Name", listBeans2.get(position).getNickName());
			intent.putExtra("Portrait", listBeans2.get(position).getAvartar());
		}else if(text_gril.isSelected()){
			intent.setClass(this, DetailsActivityBak.class);
			intent.putExtra("UserId", listBeans1.get(position).getUid());
			intent.putExtra("Name", listBeans1.get(position).getNickName());
			intent.putExtra("Portrait", listBeans1.get(position).getAvartar());
		}
		// groupId and state are added whichever tab the tap came from.
		intent.putExtra("groupId", groupId);
		intent.putExtra("state", state);
		startActivity(intent);
	}

	@Override
	public void onEvent(int event, int error, String prompt) {
		super.onEvent(event, error, prompt);
			switch (event) {
			case 3011:
				// Reloads all three lists, switches back to the all tab and redraws with the
				// all-members list and its count, so onItemClick indexes the list shown.
				if (error == 0) {
					listBeans=shansupportclient.getInstance().getGroupMembers(groupId,3);
					listBeans1=shansupportclient.getInstance().getGroupMembers(groupId,2);
					listBeans2=shansupportclient.getInstance().getGroupMembers(groupId,1);
					linear_member_left.setSelected(true);
					linear_member_right.setSelected(false);
					text_all.setSelected(true);
					text_boy.setSelected(false);
					text_gril.setSelected(false);
					if(listBeans.size() == 0 || listBeans == null){
						noResultTextView.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
						onlineNumTextView.setText("在线("+0+")人");
					}else{
						onlineNumTextView.setText("在线("+listBeans.size()+")人");
						noResultTextView.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						adapter = new MemberAdapter(listBeans, this);
						listView.setAdapter(adapter);
					}
				}else{
					// A nonzero error only shows a toast, and the lists and the selected tab stay
					// as they were.
					UIUtils.showToastSafe("数据请求失败!");
				}
			break;
		}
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
