/*
 * Shows the communities that match the keyword and category sent by the search screen, and opens
 * the one the user taps. initData reads the two extras, and initView builds the screen and calls
 * setData. setData fills outChatGroups through the client, filters it by category and shows either
 * the list or an empty-result message. onEvent runs setData again when a message of type 7005
 * arrives with result 0. onItemClick opens the group chat for a joined community and the community
 * details for any other.
 */
package com.norlerio.splus.aa.interest_community;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.aa.interest_community.adapter.InterestAdapter;
import com.norlerio.splus.chat.community.Community;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 
* @ClassName: InterestSearchDetailsActivity
* @Description: 社群搜索详情界面
*
 */
public class InterestSearchDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListView listView;
	private String searchKeyWord;
	/** The category chosen on the search screen ("" for none). setData keeps only its communities. */
	private String categoryName;
	private TextView text_tishi;
	private InterestAdapter adapter;
	//搜索结果的List
	private ArrayList<Community> outChatGroups=new ArrayList<Community>();
	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.fragment_xin);
		baseActionbar.setTitle1(getResources().getString(R.string.interest_name));
		baseActionbar.setActionBarBackGroundColor(0xffffffff);
		baseActionbar.setBackViewVisible(true);
		baseActionbar.showSearchButton(false);
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
			
			public void onClick(View v) {
				//返回按钮
				finish();
			}
		});
		listView=(ListView) findViewById(R.id.shan_listview);
		text_tishi=(TextView) findViewById(R.id.text_tishi);
		//listView的条目点击事件
		listView.setOnItemClickListener(this);
		setData();
	}
	
	protected void initData() {
		//接收从搜索界面传过来的搜索关键字keyword
		searchKeyWord = getIntent().getStringExtra("searchKeyWord");
		categoryName = getIntent().getStringExtra("categoryName");
	}
	
	/**
	 * 填充listview数据
	 */
	private void setData() {
		//根据搜索关键字,搜索出相关的社群(searchCommunityOrChatroomList)
		int flag=shansupportclient.getInstance().searchCommunityOrChatroomList(searchKeyWord,0,1,0,outChatGroups);
		if(flag==0){
			//只保留所选分类的社群
			if(categoryName!=null && !categoryName.equals("")){
				// The loop walks backwards so that remove(i) does not shift items that are still
				// to be checked; with 3 items, removing index 2 leaves indexes 0 and 1 in place.
				for(int i=outChatGroups.size()-1;i>=0;i--){
					// A community is kept only if its labels array contains the exact category
					// text.
					if(!Arrays.asList(outChatGroups.get(i).getLabels()).contains(categoryName)){
						outChatGroups.remove(i);
					}
				}
			}
			// A new adapter is built on every call, over the same outChatGroups list that
			// onItemClick indexes.
			adapter=new InterestAdapter(this, outChatGroups);
			if(adapter.getCount()>0){
				listView.setVisibility(View.VISIBLE);
				text_tishi.setVisibility(View.GONE);
				listView.setAdapter(adapter);
			}else{
				listView.setVisibility(View.GONE);
				text_tishi.setVisibility(View.VISIBLE);
				//搜索结果为空提示
				text_tishi.setText("搜索结果为空");
			}
		}else if(flag!=1){
			listView.setVisibility(View.GONE);
			text_tishi.setVisibility(View.VISIBLE);
			text_tishi.setText("搜索结果为空");
		}
	}
	
	@Override
	public void onEvent(int msgType, int resultCode, String params) {
		super.onEvent(msgType, resultCode, params);
		Log.i("callback", "type:"+msgType+" resultcode:"+resultCode+" body:"+params);
		switch (msgType) {
		//社群搜索的回调函数
		case 7005:
			if(resultCode==0){
				// Runs the query and filter again so the list shows the reported search result;
				// any other result code changes nothing.
				setData();
			}
			break;
		default:
			break;
		}
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// listView的条目点击监听事件
		Intent intent=new Intent();
		// The clicked position indexes outChatGroups directly, which matches the row because the
		// adapter holds that same list.
		if(outChatGroups.get(position).getJoined()==1){
			//已加入的社群
			intent.setClass(this, GroupChatActivity.class);
			intent.putExtra("groupid", outChatGroups.get(position).getCommunityId());
			intent.putExtra("grouptitle", outChatGroups.get(position).getCommunityName());
			startActivity(intent);
		}else{
			//跳转社群详情界面
			intent.setClass(this, GroupDetailsActivity.class);
			intent.putExtra("communityId", outChatGroups.get(position).getCommunityId());
			intent.putExtra("flag", "0");
			startActivity(intent);
		}
	}
	
	protected void onResume() {
	    super.onResume();
	     MobclickAgent.onResume(this);
	}
	protected void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
	
	
}
