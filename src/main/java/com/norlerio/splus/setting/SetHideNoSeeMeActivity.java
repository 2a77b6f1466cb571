/*
 * Screen titled as the moments blacklist. onCreate inflates its layout, keeps a reference to its
 * grid view, and sets up the action bar. Back finishes the activity, and the "完成" button shows a
 * toast. onResume and onPause report the session to Umeng analytics.
 */
package com.norlerio.splus.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

/**
 * 对谁屏蔽
 */
public class SetHideNoSeeMeActivity extends BaseActivity  {

	private GridView gridView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before initViews, since findViewById only searches the
		// inflated content.
		setContentView(R.layout.setting_hide_noseeme_activity);
		initViews();
		baseActionbar.setBackViewVisible(true);
		baseActionbar.setTitle1("朋友圈黑名单");
		baseActionbar.setRightFunction(getResources().getDrawable(R.drawable.sendbtn_unfocuse_icon), "完成", false);
     	baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener(){
			@Override
			public void onClick(View v) {
				SetHideNoSeeMeActivity.this.finish();
			}     		
     	});
     	baseActionbar.setRightButtonOnClickListener(new Actionbar.RightButtonOnClickListener(){
			@Override
			public void onClick(View v) {
				UIUtils.showToastSafe("完成");
			}
     	});
	}

	private void initViews() {
		gridView = (GridView) findViewById(R.id.gv_set_hide_noseeme_gridView);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below, so Umeng can measure how long this screen stays
		// in front.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
