/*
 * Shows a permission screen for one user with two SlipButton switches. onCreate reads the user id
 * from "userID" and the entry source from "WhereActivity". It binds the views, leaves only the
 * back control on the action bar, and chooses whether the second switch's row is shown. Analytics
 * sessions are reported in onResume and onPause.
 */
package com.norlerio.splus.addressbook;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.view.Actionbar;
import com.norlerio.splus.view.SlipButton;
import com.umeng.analytics.MobclickAgent;

public class DetailPsonDtaFrdPowerActivity extends BaseActivity {
	private SlipButton slbpnoseme, slbpnoseeher;
	private String uid, noseeme, noseeTA;
	private RelativeLayout mNoSeeherLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detialpersonfriend_power);

		uid = getIntent().getStringExtra("userID");
		String state = getIntent().getStringExtra("WhereActivity");

		// Must run before the visibility check below, which uses mNoSeeherLayout bound here.
		initViews();
		baseActionbar.setTitle1("设置朋友圈权限");
		baseActionbar.setBackViewVisible(true);
		baseActionbar.showSearchButton(false);
		baseActionbar.setRightButtonVisibility(false);
		// Both right-side action bar controls are hidden, so back is the only action bar control.
		baseActionbar.setRightImageViewVisibility(false);
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Only the exact value "AddFriend" hides the row; a missing, empty or other value shows
		// it.
		if (state != null && !"".equals(state) && "AddFriend".equals(state)) {
			mNoSeeherLayout.setVisibility(View.GONE);
		} else {
			mNoSeeherLayout.setVisibility(View.VISIBLE);
		}
	}

	private void initViews() {
		slbpnoseme = (SlipButton) findViewById(R.id.slpb_detail_person_upfrdpwr_norseeme);
		slbpnoseeher = (SlipButton) findViewById(R.id.slpb_detail_person_upfrdpwr_noseeher);
		mNoSeeherLayout = (RelativeLayout) findViewById(R.id.rl_detail_person_noseeher);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This resume report to the analytics agent is paired with the pause report in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
