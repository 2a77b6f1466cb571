/*
 * Lets the user pick an enrollment year and a degree level on two wheels and returns them to the
 * screen that started it. initViews must run before initDatas, because initDatas fills the wheels
 * it looks up and presets both selections. Each wheel's listener overwrites yearString or
 * gradeString as the user scrolls. The commit button returns the choices with result code 10231,
 * which DepartChoosenActivity's onActivityResult expects.
 */
package com.norlerio.splus.aa.loginorregister;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.view.Actionbar;
import com.norlerio.splus.view.WheelView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 选择年级和学历
 */
public class GradeChoosenActivity extends BaseActivity implements View.OnClickListener{

	private WheelView leftWheelView , rightWheelView; //控件
	private Button btnCommit; //提交按钮
	/**
	 * yearString and gradeString get defaults in initDatas, so committing without touching either
	 * wheel still returns the current year and 大学生.
	 */
	private String yearString , gradeString, schoolId, departmentId;  //需要提交的入学年份字符串  和学历字符串
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aa_activity_choose_timeorgrade);
		baseActionbar.setTitle1("选择入学时间和学历");
		baseActionbar.setBackViewVisible(true);
		baseActionbar.setRightButtonVisibility(false);
		baseActionbar.showSearchButton(false);
		baseActionbar.setActionBarBackGroundColor(Color.WHITE);
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
					@Override
					public void onClick(View v) {
						GradeChoosenActivity.this.finish();
					}
		});
		initViews();
		initDatas();
	}

	private void initDatas() {
		schoolId =  getIntent().getStringExtra("schoolId");
		departmentId =  getIntent().getStringExtra("departmentId");
		List<String> dataYear = new ArrayList<String>();
		Calendar ca = Calendar.getInstance();
		int year = ca.get(Calendar.YEAR);//获取年份
		yearString = year +"年";
		// Years run from 1950 through the current year inclusive; if the current year is Y, the
		// wheel has Y − 1949 entries, each formatted as the number followed by 年.
		for (int i = 1950; i < year+1; i++) {
			dataYear.add(i+"年");
		}
		leftWheelView.setData(dataYear);
		leftWheelView.setOnSelectListener(new WheelView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				yearString = text;
			}
		});
		// The selected text must match one list entry exactly, including the 年 suffix, to land on
		// the current year.
		leftWheelView.setSelected(year+"年");
		List<String> dataGrade = new ArrayList<String>();
		dataGrade.add("博士生");
		dataGrade.add("研究生");
		dataGrade.add("大学生");
		rightWheelView.setData(dataGrade);
		// The field and the wheel both default to the third entry; keep the two in step if the
		// default changes.
		gradeString = "大学生";
		rightWheelView.setOnSelectListener(new WheelView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				gradeString = text;
			}
		});
		rightWheelView.setSelected("大学生");
	}

	private void initViews() {
		leftWheelView = (WheelView) findViewById(R.id.testWheelView1);
		rightWheelView = (WheelView) findViewById(R.id.testWheelView2);
		btnCommit = (Button) findViewById(R.id.new_login_btn_zhanghao);
		btnCommit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.new_login_btn_zhanghao:
			Intent intent = new Intent();
			intent.putExtra("schoolId", schoolId);
			intent.putExtra("departmentId", departmentId);
			intent.putExtra("yearString", yearString);
			intent.putExtra("gradeString", gradeString);
			// DepartChoosenActivity only accepts 10231 together with its request code 10230; the
			// back arrow finishes without setting a result, so no choice is returned that way.
			setResult(10231, intent);
			finish();
			break;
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
