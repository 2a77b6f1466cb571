/*
 * Lets the user pick one or more complaint reasons, plus optional free text, for the user id
 * passed in. initViews builds six rows with values 0–4 and 99. Tapping a row with value 0–4
 * toggles its check and adds or removes that value in reasons. Tapping the 99 row opens
 * ComplaintsSupplementActivity with request code 204 and stores the returned text on that row.
 * Pressing 发送 shows a confirmation and finishes only when reasons is non-empty.
 */
package com.norlerio.splus.chat;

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
import com.norlerio.splus.chat.adapter.ComplaintsAdapter;
import com.norlerio.splus.chat.bean.Complaints;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ComplaintsActivity extends BaseActivity {
	private List<Complaints> datas;
	/**
	 * Values of the checked rows. Value 99 is never added, so the send check depends only on rows
	 * 0–4.
	 */
	private List<Integer> reasons;
	private ListView listview;
	private TextView activityName;
	private LinearLayout llexit;
	private LinearLayout llclose;
	private View view;
	private ComplaintsAdapter complaintsAdapter;
	private String userID;
	private String content = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complaints);
		userID = getIntent().getStringExtra("userID");
		
		datas = new ArrayList<Complaints>();
		reasons = new ArrayList<Integer>();
		initViews();
		baseActionbar.setTitle1("选择原因");
		baseActionbar.setBackViewVisible(true);
		baseActionbar.showSearchButton(false);
		baseActionbar.setRightFunction(null, "发送",false);
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
			@Override
			public void onClick(View v) {
				ComplaintsActivity.this.finish();
			}
		});
		
		baseActionbar.setRightButtonOnClickListener(new Actionbar.RightButtonOnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sending requires at least one checked reason; otherwise a toast asks for one and
				// the screen stays.
				if((reasons!=null)&&(!"".equals(reasons))&&(reasons.size()>0)){
					UIUtils.showToastSafe("已收到，我们会尽快处理");
					ComplaintsActivity.this.finish();
				}else{
					UIUtils.showToastSafe("请选择投诉原因,或者填写补充原因!");
				}
			}
		});
	}

	private void initViews() {
		String[] strs = new String[]{"色情","欺诈骗钱","诅咒谩骂","广告骚扰","政治","补充说明: "};
		// Parallel to strs, and the loop bound 6 matches both arrays; value 99 marks the
		// supplement row.
		int[] ints = new int[]{0,1,2,3,4,99};
		for(int i=0;i<6;i++){
			Complaints complaints = new Complaints();
			complaints.setName(strs[i]);
			complaints.setCheck(false);
			complaints.setValue(ints[i]);
			datas.add(complaints);
		}
		complaintsAdapter = new ComplaintsAdapter(this, datas);
		listview = (ListView) findViewById(R.id.complaints_list);
		activityName = (TextView) findViewById(R.id.complaints_title);
		activityName.setText("选择原因");
		listview.setAdapter(complaintsAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The supplement row never toggles; it opens the editor prefilled with the row's
				// current text.
				if(datas.get(position).getValue() == 99){
					Intent intent = new Intent();
					intent.setClass(ComplaintsActivity.this, ComplaintsSupplementActivity.class);
					intent.putExtra("supplement", datas.get(position).getContent());
					startActivityForResult(intent, 204);
				}else{
					if(datas.get(position).isCheck()){
						datas.get(position).setCheck(false);
						// The cast selects List.remove(Object), which removes the value rather
						// than the element at that index. For example, unchecking 3 with reasons
						// [1,3] leaves [1], while remove(3) as an index would be out of range.
						reasons.remove((Object)datas.get(position).getValue());
					}else{
						datas.get(position).setCheck(true);
						reasons.add(datas.get(position).getValue());
					}
					complaintsAdapter.notifyDataSetChanged();
				}
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK updates the text; leaving the editor by back keeps the previous
		// supplement.
		if(resultCode == RESULT_OK){
			content = data.getStringExtra("supplement");
			for(int i=0;i<datas.size();i++){
				// Writes the text to every row valued 99, of which initViews creates one.
				if(datas.get(i).getValue() == 99){
					datas.get(i).setContent(content);
				}
			}
			complaintsAdapter.notifyDataSetChanged();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/** 方法用于巡视页面时间，主动调用 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
