/*
 * Screen with two buttons, backup and move, that both produce the same "in development" toast.
 * initView sets up the action bar and registers this activity as the click handler for both
 * buttons. onResume and onPause pair the Umeng analytics calls.
 */
package com.norlerio.splus.setting;

import android.view.View;
import android.widget.Button;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

/**
 * 通用-聊天记录备份/迁移：服务端没有备份接口，按钮只提示正在开发中
 */
public class SetTongyongBeiFenActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.setting_tongyong_beifen_activity);
		baseActionbar.setTitle1("聊天记录备份");
		baseActionbar.setBackViewVisible(true);
		baseActionbar.showSearchButton(false);
		baseActionbar.setRightButtonVisibility(false);
		baseActionbar.setRightImageViewVisibility(false);
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((Button) findViewById(R.id.bt_set_tongyong_beifen_backup)).setOnClickListener(this);
		((Button) findViewById(R.id.bt_set_tongyong_beifen_move)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The backup case falls through to the move case, so both ids reach the single toast
		// below.
		case R.id.bt_set_tongyong_beifen_backup:
		case R.id.bt_set_tongyong_beifen_move:
			UIUtils.showToastSafe("正在开发中...");
			break;
		default:
			break;
		}
	}

	/**
	 * Umeng needs every onResume matched by an onPause to measure time on this screen, so these
	 * two overrides must stay together.
	 */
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
