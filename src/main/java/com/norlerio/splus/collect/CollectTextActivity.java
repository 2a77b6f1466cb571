/*
 * Shows a text entry screen with an action bar. The back button finishes the activity, and the
 * right 完成 button only shows a success toast without reading et_edit. Page visits are reported to
 * the Umeng agent in onResume and onPause.
 */
package com.norlerio.splus.collect;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

public class CollectTextActivity extends BaseActivity {
	private Intent intent = new Intent();
	/** 编辑框 */
	private EditText et_edit;
	

	@Override
	public void initView() {
		setContentView(R.layout.collect_text_activity);
		//初始化控件
		et_edit = (EditText) findViewById(R.id.et_collect_text);
		//设置配置属性
		baseActionbar.setBackViewVisible(true);//显示返回按钮
		baseActionbar.setTitle1("文字");//标题内容
		baseActionbar.setRightFunction(getResources().getDrawable(R.drawable.title_top_send), "完成",false);//右加载图片
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		baseActionbar.setRightButtonOnClickListener(new Actionbar.RightButtonOnClickListener() {
			@Override
			public void onClick(View view) {
				UIUtils.showToastSafe("收藏成功");
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Must stay paired with the onPause call so the agent sees a matching page start and end.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
