/*
 * Screen listing all contact tags. getdata loads the tags from the shansupportclient singleton and
 * switches between two states: a list with a "新建" action-bar button, or an empty-state prompt. It
 * runs in onCreate and again in every onResume, so returning from the tag editor or member picker
 * shows fresh data. New tags are started through SelectPeopleActivity in tag-by-member mode.
 * Tapping a row passes that tag's fields to SetHideNewGroupTabActvity, and selected result codes
 * from launched screens show toasts.
 */
package com.norlerio.splus.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.addressbook.ContactTag;
import com.norlerio.splus.addressbook.SelectPeopleActivity;
import com.norlerio.splus.setting.adapter.ContactTagAdapter;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有标签
 */
public class SetQQBangDingAativity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView mLv;
	private TextView newbuiltgroup;
	private LinearLayout layoutLinear;
	private List<ContactTag> listContactTag;
	private ContactTagAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_qq_bangding_activity);
		initViews();
		getdata();
		setListener();
		baseActionbar.setBackViewVisible(true);
		baseActionbar.setTitle1("所有标签");
		baseActionbar.showSearchButton(false);
		baseActionbar.setRightButtonVisibility(true);
		baseActionbar.setRightFunction(null, "", false);
     	baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener(){
			@Override
			public void onClick(View v) {
				SetQQBangDingAativity.this.finish();
			}     		
     	});
     	baseActionbar.setRightButtonOnClickListener(new Actionbar.RightButtonOnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SetQQBangDingAativity.this, SelectPeopleActivity.class);
				intent.putExtra(SelectPeopleActivity.PAGETYPE, SelectPeopleActivity.PAGETYPE_TAG_BYMEMBER);
				startActivity(intent);
			}     		
     	});

	}


	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the tags on every return to this screen, including the first resume right after
		// onCreate, so tags created or edited elsewhere appear.
		getdata();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void getdata() {
		
		listContactTag = new ArrayList<ContactTag>();
		// Replaces the list created just above with whatever getTagsWithOffset(0, 10) returns.
		listContactTag = shansupportclient.getInstance().getTagsWithOffset(0, 10); // 第一页
		System.out.println("----" + listContactTag.toString());
		// When tags exist, the list is shown, the empty-state prompt and layout are hidden, and
		// the right button becomes an enabled "新建" entry. Otherwise the reverse happens and the
		// right button is hidden.
		if (listContactTag.size() != 0 && listContactTag != null) {
			mLv.setVisibility(View.VISIBLE);
			newbuiltgroup.setVisibility(View.GONE);
			layoutLinear.setVisibility(View.GONE);
	     	baseActionbar.setRightButtonVisibility(true);
			baseActionbar.setRightFunctionEnabled(true);
			baseActionbar.setRightFunction(null, "新建", false);
			// A new adapter is built on each refresh around the same list that onItemClick
			// indexes, so a row position always maps to the matching tag.
			adapter = new ContactTagAdapter(this, listContactTag);
			mLv.setAdapter(adapter);
		} else {
			mLv.setVisibility(View.GONE);
			newbuiltgroup.setVisibility(View.VISIBLE);
			layoutLinear.setVisibility(View.VISIBLE);
			baseActionbar.setRightFunctionEnabled(false);
			baseActionbar.setRightButtonVisibility(false);
		}

	}

	private void initViews() {
		mLv = (ListView) findViewById(R.id.listviewdataaa);
		newbuiltgroup = (TextView) findViewById(R.id.you_new_biaoqian);
		layoutLinear = (LinearLayout) findViewById(R.id.tv_setting_sethide_newgrou_layout);
	}

	private void setListener() {
		newbuiltgroup.setOnClickListener(this);
		mLv.setOnItemClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only result codes 106 and 1063 are acted on, each with a toast. Any other code,
		// including a cancelled result, is passed straight to super.
		if(resultCode == 106){
			UIUtils.showToastSafe("返回值为106");
		}else if (resultCode == 1063) {
			UIUtils.showToastSafe("返回值为1063");
		} 
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.you_new_biaoqian: // 新建标签
			intent.setClass(this, SelectPeopleActivity.class);
			intent.putExtra(SelectPeopleActivity.PAGETYPE, SelectPeopleActivity.PAGETYPE_TAG_BYMEMBER);
			// Launched for a result with request code 103, so onActivityResult can receive this
			// picker's result. The action-bar "新建" button opens the same picker with startActivity
			// and gets no result.
			startActivityForResult(intent, 103); // 重要代码，跳回原页面需要做一个请求码。
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		// 通过position得到点击的那条
		Intent intent = new Intent();
		// The editor receives the tapped tag's name, id, member uid array and description as
		// extras, plus flag "1000", and is launched with the same request code 103 as the create
		// path.
		intent.setClass(this, SetHideNewGroupTabActvity.class);
		intent.putExtra("tagName", listContactTag.get(position).getTagName());
		intent.putExtra("tagId", listContactTag.get(position).getTagId());
		intent.putExtra("arrayMembersUid", listContactTag.get(position).getArrayMemberUid());
		intent.putExtra("description", listContactTag.get(position).getDescription());
		intent.putExtra("flag", "1000");
		startActivityForResult(intent, 103); // 重要代码，跳回原页面需要做一个请求码。		
	}

}
