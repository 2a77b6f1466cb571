/*
 * Collects the user's profile (nickname, gender, school, department, year and degree level) and
 * submits it through shansupportclient.updateMyInfo. The nickname starts from the "name" extra or
 * the stored profile, and the school details come back from SchoolChoosenActivity through
 * onActivityResult. The finish button checks the fields, switches the nickname into its read-only
 * view and sends the update. The update result arrives as event 2017 in onEvent, which returns the
 * chosen values to the caller with result code 10261 and closes the screen.
 */
package com.norlerio.splus.aa.loginorregister;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.SchoolNameUtils;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.chat.campus.DepartmentInfo;
import com.norlerio.splus.chat.campus.SchoolInfo;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

/***
 * 设置个人信息
 * 
 */
public class MySelfInfoSettingActivity extends BaseActivity implements View.OnClickListener {

	private EditText nameInputEditText;
	private TextView nicknameTotalnum;
	private ImageView boyImageView, girlImageView;
	private LinearLayout afterLinearLayoutNickName, beforeLayoutNickName, afterLinearLayoutSchool, linearLayoutBoys,
			linearLayoutGirls, schoolNamelLayout, linearLayoutSchool, departNameLayout, timeOrGradelLayout;
	private TextView schoolNameTextView, departNameTextView, timeTextView, gradeteTextView, after_nickname;
	private Button commitInfoBtn;
	private String nickNameString;
	/**
	 * 0 until a sex is picked, then 1 for boy or 2 for girl; sent unchanged in updateMyInfo.
	 */
	private int gender = 0;
	private String yearString;
	private String gradeString;
	private int schoolId;
	private String phoneNum;
	private String happyId;
	private int departmentId;
	/**
	 * Numeric degree level derived from gradeString on submit: 4, 7, 11, or 0 for any other text.
	 */
	private int grade = 0;
	private String departName;
	private SchoolInfo outSchool;
	private DepartmentInfo outDepartment;
	/**
	 * Name returned by the chooser and sent with the update; departName is filled only from event
	 * 6005.
	 */
	private String departmentName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aa_activity_myself_info);
		baseActionbar.setTitle1("设置个人信息");
		baseActionbar.setBackViewVisible(true);
		baseActionbar.setRightButtonVisibility(false);
		baseActionbar.showSearchButton(false);
		baseActionbar.setBackViewBackgroundDrawable(getResources().getDrawable(R.drawable.cancle));
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initViews();
		initDatas();

	}

	/**
	 * Fallback order when the profile nickname is empty: happyId if there is no phone number,
	 * otherwise the phone number. If both are null the field ends up with null.
	 */
	private void initDatas() {
		String nickName;
		if (getIntent().getStringExtra("name") == null || getIntent().getStringExtra("name").equals("")) {

			nickName = shansupportclient.getInstance().getMyInfo().getNickName();
		} else {
			nickName = getIntent().getStringExtra("name");
		}
		happyId = shansupportclient.getInstance().getMyInfo().getHappyId();
		phoneNum = shansupportclient.getInstance().getMyInfo().getMobile();
		if (nickName != null && !"".equals(nickName)) {
			nickNameString = nickName;
		} else if (happyId != null && phoneNum == null) {
			nickNameString = happyId;
		} else if (happyId == null && phoneNum != null) {
			nickNameString = phoneNum;
		} else {
			nickNameString = phoneNum;
		}
		// Starts in edit mode: the input row is shown and the read-only nickname row hidden.
		beforeLayoutNickName.setVisibility(View.VISIBLE);
		afterLinearLayoutNickName.setVisibility(View.GONE);
		nameInputEditText.setText(nickNameString);
	}

	private void initViews() {
		nameInputEditText = (EditText) findViewById(R.id.new_nichname_edittext);
		linearLayoutSchool = (LinearLayout) findViewById(R.id.setting_school_info);
		linearLayoutBoys = (LinearLayout) findViewById(R.id.iv_boys_setting);
		linearLayoutGirls = (LinearLayout) findViewById(R.id.iv_girls_setting);
		afterLinearLayoutNickName = (LinearLayout) findViewById(R.id.after_name_all);
		beforeLayoutNickName = (LinearLayout) findViewById(R.id.name_all);
		afterLinearLayoutSchool = (LinearLayout) findViewById(R.id.show_school_info);
		nicknameTotalnum = (TextView) findViewById(R.id.tv_nickname_totalnum);
		after_nickname = (TextView) findViewById(R.id.after_nickname);
		commitInfoBtn = (Button) findViewById(R.id.bt_myseif_info_accomplish);
		boyImageView = (ImageView) findViewById(R.id.iv_setting_info_sex_boy);
		girlImageView = (ImageView) findViewById(R.id.iv_setting_info_sex_girl);
		schoolNameTextView = (TextView) findViewById(R.id.school_name_setting);
		departNameTextView = (TextView) findViewById(R.id.yuanxi_name_setting);
		timeTextView = (TextView) findViewById(R.id.time_name_setting);
		gradeteTextView = (TextView) findViewById(R.id.xuewei_name_setting);
		schoolNamelLayout = (LinearLayout) findViewById(R.id.ll_school_setting);
		departNameLayout = (LinearLayout) findViewById(R.id.ll_depart_setting);
		timeOrGradelLayout = (LinearLayout) findViewById(R.id.ll_timeorgrade_setting);
		schoolNamelLayout.setOnClickListener(this);
		departNameLayout.setOnClickListener(this);
		timeOrGradelLayout.setOnClickListener(this);
		boyImageView.setOnClickListener(this);
		girlImageView.setOnClickListener(this);
		linearLayoutBoys.setOnClickListener(this);
		linearLayoutGirls.setOnClickListener(this);
		linearLayoutSchool.setOnClickListener(this);
		commitInfoBtn.setOnClickListener(this);
		afterLinearLayoutNickName.setOnClickListener(this);
		nameInputEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Live character count of the nickname, e.g. "abc" shows 3.
				nicknameTotalnum.setText(s.length() + "");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		// Tapping the read-only nickname switches back to edit mode with the trimmed text.
		case R.id.after_name_all:
			nickNameString = nameInputEditText.getText().toString().trim();
			beforeLayoutNickName.setVisibility(View.VISIBLE);
			afterLinearLayoutNickName.setVisibility(View.GONE);
			nameInputEditText.setText(nickNameString);
			break;
		case R.id.setting_school_info:
			// Captures the typed nickname before leaving, because onActivityResult shows
			// nickNameString in the read-only row.
			nickNameString = nameInputEditText.getText().toString().trim();
			intent.setClass(this, SchoolChoosenActivity.class);
			startActivityForResult(intent, 10250);
			break;
		// All school-related rows open the same chooser with request code 10250, which
		// onActivityResult checks.
		case R.id.ll_school_setting:
			intent.setClass(this, SchoolChoosenActivity.class);
			startActivityForResult(intent, 10250);
			break;
		case R.id.ll_depart_setting:

			intent.setClass(this, SchoolChoosenActivity.class);
			startActivityForResult(intent, 10250);
			break;

		case R.id.ll_timeorgrade_setting:
			intent.setClass(this, SchoolChoosenActivity.class);
			startActivityForResult(intent, 10250);
			break;
		case R.id.iv_setting_info_sex_boy:
		case R.id.iv_boys_setting:
			gender = 1;
			boyImageView.setBackground(getResources().getDrawable(R.drawable.boy_yes));
			girlImageView.setBackground(getResources().getDrawable(R.drawable.girl_no));
			break;
		case R.id.iv_setting_info_sex_girl:
		case R.id.iv_girls_setting:
			gender = 2;
			boyImageView.setBackground(getResources().getDrawable(R.drawable.boy_no));
			girlImageView.setBackground(getResources().getDrawable(R.drawable.girl_yes));
			break;
		case R.id.bt_myseif_info_accomplish:
			// Each missing field only shows a toast; the checks below still run, so several toasts
			// can appear.
			nickNameString = nameInputEditText.getText().toString().trim();
			if (nickNameString != null && !"".equals(nickNameString)) {
				beforeLayoutNickName.setVisibility(View.GONE);
				afterLinearLayoutNickName.setVisibility(View.VISIBLE);
				after_nickname.setText(nickNameString);
			} else {
				UIUtils.showToastSafe("请完善信息!");
			}

			int year = 0;
			if (yearString != null && !"".equals(yearString))
				year = Integer.parseInt(yearString.substring(0, 4));
			else {
				UIUtils.showToastSafe("请完善信息!");
			}

			// Maps the degree text, e.g. "研究生" gives 7; unknown text gives 0 but still counts as
			// filled in.
			if (gradeString != null && !"".equals(gradeString)) {
				if (gradeString.equals("大学生")) {
					grade = 4;
				} else if (gradeString.equals("研究生")) {
					grade = 7;
				} else if (gradeString.equals("博士生")) {
					grade = 11;
				} else
					grade = 0;
			} else
				UIUtils.showToastSafe("请完善信息!");
			// Only the degree and nickname gate the request, so it can go out with year 0 or
			// gender 0.
			if (gradeString != null && !"".equals(gradeString) && nickNameString != null && !"".equals(nickNameString)) {

				shansupportclient.getInstance().updateMyInfo(nickNameString, gender, schoolId,
						SchoolNameUtils.getSchoolName(schoolId, this), departmentName, year, grade);
				// Disabled until event 2017 reports the outcome, preventing a second submit
				// meanwhile.
				commitInfoBtn.setEnabled(false);
			}

			break;
		}
	};

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the chooser's 10251 result is used; a cancelled chooser leaves all fields
		// unchanged.
		if (requestCode == 10250 && resultCode == 10251) {
			linearLayoutSchool.setVisibility(View.GONE);
			afterLinearLayoutSchool.setVisibility(View.VISIBLE);
			schoolId = data.getIntExtra("schoolId", 0);
			departmentId = data.getIntExtra("departmentId", 0);
			yearString = data.getStringExtra("yearString");
			gradeString = data.getStringExtra("gradeString");
			departmentName = data.getStringExtra("departmentName");
			outSchool = new SchoolInfo();
			// A return of 0 means outSchool was filled now; 1 leaves the name blank for now; any
			// other code shows a failure toast.
			int schoolInfoResult = shansupportclient.getInstance().getSchoolInfo(schoolId, outSchool);

			if (schoolInfoResult == 0) {
				schoolNameTextView.setText(outSchool.getSchoolName());
			} else if (schoolInfoResult == 1) {

			} else {
				UIUtils.showToastSafe("请求数据失败!");
			}
			departNameTextView.setText(departmentName);
			timeTextView.setText(yearString);
			gradeteTextView.setText(gradeString);
			// Returning from the chooser also switches the nickname to its read-only view.
			beforeLayoutNickName.setVisibility(View.GONE);
			afterLinearLayoutNickName.setVisibility(View.VISIBLE);
			after_nickname.setText(nickNameString);

		}
	}

	@Override
	public void onEvent(int type, int resultcode, String body) {
		super.onEvent(type, resultcode, body);
		// Event 6002 reports school data is ready; it re-queries with the current schoolId and
		// reads the name from the filled SchoolInfo.
		if (type == 6002) {// 学校名称
			if (resultcode == 0) {
				outSchool = new SchoolInfo();
				shansupportclient.getInstance().getSchoolInfo(schoolId, outSchool);
				schoolNameTextView.setText(outSchool.getSchoolName());
			} else if (resultcode == 1) {
				UIUtils.showToastSafe("没有数据");
			} else {
				UIUtils.showToastSafe("无法获取数据");
			}

		} else if (type == 6005) {// 获取部门名称
			// Event 6005 does the same for the department, using departmentId from the chooser.
			if (resultcode == 0) {
				outDepartment = new DepartmentInfo();
				shansupportclient.getInstance().getDepartmentInfo(departmentId, outDepartment);
				departName = outDepartment.getDepartmentName();
				departNameTextView.setText(departName);
			} else if (resultcode == 1) {
				UIUtils.showToastSafe("没有数据");
			} else {
				UIUtils.showToastSafe("无法获取数据");
			}
		} else if (type == 2017) {
			if (resultcode == 0) {
				Intent intent = new Intent();
				intent.putExtra("schoolId", schoolId);
				intent.putExtra("nickname", nickNameString);
				intent.putExtra("gradeString", gradeString);
				intent.putExtra("departmentName", departmentName);
				intent.putExtra("yearString", yearString);
				intent.putExtra("gender", gender);
				// Result code 10261 tells the caller the update succeeded; the extras carry the
				// submitted values, with the nickname under "nickname".
				this.setResult(10261, intent);
				commitInfoBtn.setEnabled(true);
				finish();
			} else {
				commitInfoBtn.setEnabled(true);
				UIUtils.showToastSafe("更新失败!");
			}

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
