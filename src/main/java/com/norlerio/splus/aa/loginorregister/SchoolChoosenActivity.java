/*
 * Lets the user pick a school, either from a fixed grid of five supported schools or by typing a
 * name to search through shansupportclient, then opens DepartChoosenActivity for that school.
 * Typing swaps the grid panel for the search panel. A non-empty query clears schoolListInfo,
 * passes it to matchSchoolInfo and shows it in a list, and event 6003 repeats the query. Both
 * click paths store the chosen id in schoolId and start the department screen with request code
 * 10240. When that screen returns with 10241, the school id and the department details it sent
 * back go to the caller with result 10251, and this screen closes.
 */
package com.norlerio.splus.aa.loginorregister;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.aa.addchatschool.ModelSchool;
import com.norlerio.splus.aa.loginorregister.adapter.SupportSchoolsGridViewAdapter;
import com.norlerio.splus.aa.loginorregister.adapter.SupportSchoolsListViewAdapter;
import com.norlerio.splus.chat.campus.SchoolInfo;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SchoolChoosenActivity extends BaseActivity {
	private EditText searchSchoolsEditText;//搜索学校
	private GridView supportSchoolsGridView;//支持的学校的网格视图
	private LinearLayout hideLinearLayout;
	private ListView  allSchoolsListView;//全部学校 
	private LinearLayout firstLinearLayout;
	private TextView noResultTextView;
	private SupportSchoolsListViewAdapter  supportSchoolsListViewAdapter;//adapter
	/**
	 * Parallel arrays: index i of schoolName, supposedSchoolId and image describes one grid entry.
	 * All three must keep the same order, and initDatas loops over schoolName.length, so the other
	 * two must be at least as long.
	 */
	private String[] schoolName = {"清华大学","北京大学","人民大学","北京师范大学","北京电影学院"};
	private int[] supposedSchoolId = {1001,1002,1003,1006,1058};//支持的学校的id
	private int[] image = {R.drawable.badgeqinghua,R.drawable.badgebeijing,R.drawable.badgerenmin,
			R.drawable.badgebeijingshifan,R.drawable.badgebeijingdianying};
	private List<ModelSchool> listItem;
	/**
	 * Search results, created once in initDatas and reused. The list is cleared before each typed
	 * query, and the list adapter is built over this same list.
	 */
	private ArrayList<SchoolInfo> schoolListInfo;
	private String inputString;
	private SupportSchoolsGridViewAdapter supportSchoolsGridViewAdapter;
	/**
	 * Kept between the click and onActivityResult so the school id can be returned together with
	 * the department picked on the next screen.
	 */
	private int schoolId;
	private int departmentId;
	private String yearString;
	private String gradeString;
	private String departmentName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aa_activity_choose_school);
		baseActionbar.setTitle1("选择学校");
		baseActionbar.setBackViewVisible(true);
		baseActionbar.setRightButtonVisibility(false);
		baseActionbar.setActionBarBackGroundColor(0xffffffff);
		baseActionbar.showSearchButton(false);
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// initViews must run first, because initDatas sets the grid adapter on the view that
		// initViews looks up.
		initViews();
		initDatas();
	}
	
	private void initDatas() {
		schoolListInfo = new ArrayList<SchoolInfo>();
		listItem = new ArrayList<ModelSchool>();
		  // Builds one ModelSchool per supported school; for example, index 0 gives id 1001 with
		  // the first name and the first badge.
		  for(int i=0;i<schoolName.length;i++){
		   ModelSchool listem = new ModelSchool();
		   listem.setSchoolId(supposedSchoolId[i]);
		   listem.setSchoolName(schoolName[i]);
		   listem.setSchoolImage(image[i]);
		   listItem.add(listem);
		  }
		  supportSchoolsGridViewAdapter = new SupportSchoolsGridViewAdapter(this,listItem);
		  supportSchoolsGridView.setAdapter(supportSchoolsGridViewAdapter);
	}
	
	private void initViews() {
		searchSchoolsEditText = (EditText) findViewById(R.id.school_search_all);
		supportSchoolsGridView = (GridView) findViewById(R.id.grid_item_school_info);
		hideLinearLayout = (LinearLayout) findViewById(R.id.all_choosen_school_info);
		allSchoolsListView = (ListView) findViewById(R.id.listView_schools);
		firstLinearLayout = (LinearLayout) findViewById(R.id.all_school_info);
		noResultTextView = (TextView) findViewById(R.id.no_result);
		//添加文本框的监听事件
		searchSchoolsEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Emptying the box returns to the supported-schools panel, and any text shows the
				// search panel instead. Whitespace-only input still counts as text here, so the
				// trimmed query can be empty.
				if(s.length()>0){
					hideLinearLayout.setVisibility(View.VISIBLE);
					firstLinearLayout.setVisibility(View.GONE);
					inputString = s.toString().trim();//获取到输入的内容
					//网络查询学校
					schoolListInfo.clear();
					// A return of 0 shows the results now, 1 shows nothing and no message, and any
					// other value shows a request-failed toast.
					int temp = shansupportclient.getInstance().matchSchoolInfo(inputString, -1, 2, schoolListInfo);
					if(0==temp)
					{
					supportSchoolsListViewAdapter = new SupportSchoolsListViewAdapter(SchoolChoosenActivity.this, schoolListInfo);
					if(schoolListInfo==null){
						allSchoolsListView.setVisibility(View.GONE);
						noResultTextView.setVisibility(View.VISIBLE);
					}else{
						allSchoolsListView.setVisibility(View.VISIBLE);
						noResultTextView.setVisibility(View.GONE);
					  allSchoolsListView.setAdapter(supportSchoolsListViewAdapter);	
				    }					
					}
					else if(1==temp){
						//返回1时不提示
					}else{
						UIUtils.showToastSafe("请求数据失败！");
					}
				}else{
					hideLinearLayout.setVisibility(View.GONE);
					firstLinearLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		
		supportSchoolsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ModelSchool model;
				// position maps straight into listItem because the grid adapter was built from
				// that list.
				model =listItem.get(position) ;
				schoolId = model.getSchoolId();//获取schoolId
				Intent intent = new Intent();
				intent.setClass(SchoolChoosenActivity.this, DepartChoosenActivity.class);
				intent.putExtra("schoolId", schoolId);
				startActivityForResult(intent, 10240);
			}
		});
		
		allSchoolsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Indexes schoolListInfo, the list behind the current list adapter.
				schoolId = schoolListInfo.get(position).getSchoolId();
				Intent intent = new Intent();
				intent.setClass(SchoolChoosenActivity.this, DepartChoosenActivity.class);
				intent.putExtra("schoolId", schoolId);
				startActivityForResult(intent, 10240);
			}
		});
		
	}
	
@Override
public void onEvent(int type, int resultcode, String body) {
		super.onEvent(type, resultcode, body);
		// Event 6003 with result 0 re-runs the last query into schoolListInfo and rebuilds the
		// list adapter. Result 1 or any other code hides the list and shows the no-result text.
		if(type==6003){
			if(0==resultcode){
			shansupportclient.getInstance().matchSchoolInfo(inputString, -1, 2, schoolListInfo);
			supportSchoolsListViewAdapter = new SupportSchoolsListViewAdapter(SchoolChoosenActivity.this, schoolListInfo);
			if(schoolListInfo==null){
				allSchoolsListView.setVisibility(View.GONE);
				noResultTextView.setVisibility(View.VISIBLE);
			}else{
				allSchoolsListView.setVisibility(View.VISIBLE);
				noResultTextView.setVisibility(View.GONE);
				allSchoolsListView.setAdapter(supportSchoolsListViewAdapter);
			}		
		
		 }else if(1==resultcode){
			 allSchoolsListView.setVisibility(View.GONE);
			 noResultTextView.setVisibility(View.VISIBLE);
		 }else{
			 allSchoolsListView.setVisibility(View.GONE);
			 noResultTextView.setVisibility(View.VISIBLE);
				
		  }  
		}
	}
   
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		// Only results from the screen opened with request 10240 that come back with code 10241
		// are handled; any other result leaves this screen open.
		if(requestCode==10240&&resultCode==10241){
			// departmentId falls back to 0 when the extra is absent.
			departmentId = data.getIntExtra("departmentId", 0);
			yearString = data.getStringExtra("yearString");
			gradeString = data.getStringExtra("gradeString");
			departmentName = data.getStringExtra("departmentName");
			Intent intent = new Intent();
			intent.putExtra("schoolId", schoolId);
			intent.putExtra("departmentId", departmentId);
			intent.putExtra("yearString", yearString);
			intent.putExtra("gradeString", gradeString);
			intent.putExtra("departmentName", departmentName);
			// Result 10251 carries the school id plus the department id, year, grade and
			// department name to whoever opened this screen.
			setResult(10251, intent);
			finish();
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
        // Paired with MobclickAgent.onPause in onPause for Umeng session analytics.
        MobclickAgent.onResume(this);
	};

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	};
   
}
