/*
 * A filter screen offering three choices (all, boy, gril) that hands the selection back to the
 * caller. Each option's click handler stores a code in choice: 3 for all, 1 for boy, 2 for gril.
 * It also mirrors the selection onto the three texts and the two member layouts. The confirm
 * button on the action bar returns choice under the extra "choice" with RESULT_OK. The back button
 * finishes without setting a result.
 */
package com.norlerio.splus.aa.interest_community;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

public class GroupShaixuanActivity extends BaseActivity implements View.OnClickListener{

	private LinearLayout linear_member_left,linear_member_right;
	private TextView text_all,text_boy,text_gril;
	/**
	 * Starts at 3 to match the initially selected text_all, so confirming without tapping anything
	 * returns 3.
	 */
	private int choice=3;

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.aa_activity_group_shaixuan);
		baseActionbar.setTitle1("筛选");
		baseActionbar.setBackViewVisible(true);
		baseActionbar.showSearchButton(false);
		// Finishing here without setResult leaves the caller with RESULT_CANCELED and no "choice"
		// extra.
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		baseActionbar.setRightFunction(null, "确定", false);
    	baseActionbar.setRightButtonOnClickListener(new Actionbar.RightButtonOnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.putExtra("choice", choice);
				setResult(RESULT_OK,intent);
				finish();
			}
		});
    	
    	text_all=(TextView) findViewById(R.id.text_all);
    	text_boy=(TextView) findViewById(R.id.text_boy);
    	text_gril=(TextView) findViewById(R.id.text_gril);
    	
    	linear_member_left=(LinearLayout) findViewById(R.id.linear_member_left);
    	linear_member_right=(LinearLayout) findViewById(R.id.linear_member_right);
    	
    	// The initial selection states must agree with choice=3, because confirm returns choice
    	// whatever is highlighted.
    	linear_member_left.setSelected(true);
    	linear_member_right.setSelected(false);
    	
    	text_all.setSelected(true);
    	text_boy.setSelected(false);
    	text_gril.setSelected(false);
    	
    	text_all.setOnClickListener(this);
    	text_boy.setOnClickListener(this);
    	text_gril.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// In each case choice and all five selection flags are set together. The left layout is
		// selected only for all and the right only for boy, while gril leaves both layouts
		// unselected.
		switch (v.getId()) {
		case R.id.text_all:
			choice=3;
	    	linear_member_left.setSelected(true);
	    	linear_member_right.setSelected(false);
	    	text_all.setSelected(true);
	    	text_boy.setSelected(false);
	    	text_gril.setSelected(false);
			break;
		case R.id.text_gril:
			choice=2;
	    	linear_member_left.setSelected(false);
	    	linear_member_right.setSelected(false);
	    	text_all.setSelected(false);
	    	text_boy.setSelected(false);
	    	text_gril.setSelected(true);
			break;
		case R.id.text_boy:
			choice=1;
	    	linear_member_left.setSelected(false);
	    	linear_member_right.setSelected(true);
	    	text_all.setSelected(false);
	    	text_boy.setSelected(true);
	    	text_gril.setSelected(false);
			break;
		}
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The Umeng calls are paired in onResume and onPause so the analytics session for this
		// screen opens and closes with it.
		MobclickAgent.onResume(this);	
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);	
	}

}
