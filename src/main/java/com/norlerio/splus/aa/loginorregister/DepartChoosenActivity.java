/*
 * Shows the departments of one school as a list and returns the choice to its caller. When the
 * user picks a department and then a year and degree level on GradeChoosenActivity, all four
 * values go back together. onCreate asks shansupportclient to fill departInfoList for the schoolId
 * extra; a return of 0 shows the list at once, and event type 6004 arriving later through onEvent
 * fills it again and rebuilds the adapter. A tap records the department and starts
 * GradeChoosenActivity with request code 10230. onActivityResult waits for its result code 10231,
 * then finishes with result 10241.
 */
package com.norlerio.splus.aa.loginorregister;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.aa.loginorregister.adapter.AllDepatsCanBeChoosenAdapter;
import com.norlerio.splus.chat.campus.DepartmentInfo;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/*
 * 选择院系
 */
public class DepartChoosenActivity extends BaseActivity {
	
	private ListView departListView;
	private AllDepatsCanBeChoosenAdapter adapter;  //院系列表适配器
	/**
	 * Filled in place by getDepartmentList; the click handler indexes it by row position, so the
	 * adapter must always be built from this same list.
	 */
	private ArrayList<DepartmentInfo> departInfoList;//总的院系列表
	private int schoolId;
	/**
	 * Set on tap and kept in fields because onActivityResult still needs them after the grade
	 * screen closes.
	 */
	private int departmentId;
	private String departmentName;
	private String yearString;
	private String gradeString;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aa_activity_choose_depart);
		baseActionbar.setTitle1("选择院系");
		baseActionbar.setBackViewVisible(true);
		baseActionbar.setRightButtonVisibility(false);
		baseActionbar.showSearchButton(false);
		baseActionbar.setActionBarBackGroundColor(Color.WHITE);
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
					@Override
					public void onClick(View v) {
						DepartChoosenActivity.this.finish();
					}
		});
		departListView=(ListView)findViewById(R.id.listView_departs);
		schoolId =  getIntent().getIntExtra("schoolId", 0);
		//获取院系列表
		departInfoList = new ArrayList<DepartmentInfo>();
		// The return code picks the path: 0 shows the filled list now, 1 gives neither a list nor
		// a toast so the screen stays empty until onEvent fires, and any other code reports a
		// failed request.
		int resultCode = shansupportclient.getInstance().getDepartmentList(schoolId, departInfoList);
		if(resultCode==0){ //获取服务器列表
			adapter = new AllDepatsCanBeChoosenAdapter(DepartChoosenActivity.this, departInfoList);
			departListView.setAdapter(adapter);
		}else if(resultCode!=1){
			UIUtils.showToastSafe("请求数据失败！");
		}
		departListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The position maps straight into departInfoList because the adapter was created
				// from that list.
				departmentId = departInfoList.get(position).getDepartmentId();
				departmentName = departInfoList.get(position).getDepartmentName();
				Intent intent = new Intent();
				intent.setClass(DepartChoosenActivity.this, GradeChoosenActivity.class);
				intent.putExtra("schoolId", schoolId);
				intent.putExtra("departmentId", departmentId);
				startActivityForResult(intent, 10230);
			}
		});
	}
	
	
	@Override
	public void onEvent(int type, int resultcode, String body) {
		super.onEvent(type, resultcode, body);
		if(type == 6004){ //获取院系列表
			if(resultcode == 0){
				// Reads the list from the client again into the same ArrayList, then replaces the
				// adapter so the ListView redraws with the new rows.
				shansupportclient.getInstance().getDepartmentList(schoolId, departInfoList);
				adapter = new AllDepatsCanBeChoosenAdapter(DepartChoosenActivity.this, departInfoList);
				departListView.setAdapter(adapter);
			} else if(resultcode == 1){
				UIUtils.showToastSafe("没有数据");
			} else{
				UIUtils.showToastSafe("无法获取数据");
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the pair 10230/10231 is handled; leaving the grade screen by its back arrow returns
		// no result, and this screen stays open.
		if(requestCode == 10230 && resultCode == 10231){ //从学年和学历选择界面回来
			yearString = data.getStringExtra("yearString");
			gradeString = data.getStringExtra("gradeString");
			Intent intent = new Intent();
			intent.putExtra("departmentId", departmentId);  //院系ID
			intent.putExtra("departmentName", departmentName); //院系名称
			intent.putExtra("yearString", yearString);  //入学年份
			intent.putExtra("gradeString", gradeString); //学历
			// 10241 is the result code the caller must check before reading these four extras.
			setResult(10241, intent);
			DepartChoosenActivity.this.finish();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
