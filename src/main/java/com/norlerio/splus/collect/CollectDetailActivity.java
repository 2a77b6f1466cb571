/*
 * Shows one collected item in detail. initData takes the CollectBean passed under COLLECTDATA, and
 * initView reveals the text, voice or image view for types 0, 1 or 2; for any other type all three
 * stay as the layout defines them. The action-bar popup lists three actions, and each of them only
 * shows a toast.
 */
package com.norlerio.splus.collect;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.LogUtils;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.collect.bean.CollectBean;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

/**
 * 类名称:CollectDetailActivity
 * 类描述:收藏的详情页
 */
public class CollectDetailActivity extends BaseActivity {
	/** 传递List带过来的关键字 */
	public static final String COLLECTDATA = "CollectTextData";
	/** 标题栏上的右图片加载标题 */
	private String[] popTitles = {"发送给朋友","编辑标签","删除"};
	/** 收藏的实体类*/
	private CollectBean bean;
	/** 文本内容 */
	private TextView mContentText;
	/** 图片内容 */
	private ImageView mContentImage;
	/** 语音内容 */
	private LinearLayout mContentVoice;
	
	@Override
	protected void initData() {
		bean = (CollectBean) getIntent().getSerializableExtra(COLLECTDATA);//得到传递过来的数据
	}

	@Override
	protected void initView() {
		setContentView(R.layout.collect_detail_activity);
		mContentText = (TextView) findViewById(R.id.tv_collect_detail_content_text);//文本
		mContentImage = (ImageView) findViewById(R.id.iv_collect_detail_content_image);//图片
		mContentVoice = (LinearLayout) findViewById(R.id.ll_collect_detail_content_voice);//语音
		// Requires the extra. If the intent lacks it, bean is null and this call throws
		// NullPointerException before any view is set up.
		LogUtils.e(bean.toString());
		switch (bean.getType()) {
		case 0:
			//文本
			mContentText.setVisibility(View.VISIBLE);
			break;
		case 1:
			//语音
			mContentVoice.setVisibility(View.VISIBLE);
			break;
		case 2:
			//图片
			mContentImage.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
		
		//标题栏的使用
		baseActionbar.setTitle1("详情");//标题
		baseActionbar.setBackViewVisible(true);//显示返回按钮
		baseActionbar.showSearchButton(false);//不显示右边搜索
		baseActionbar.setRightFunction(getResources().getDrawable(R.drawable.title_top_menus), null, true);//设置右边图片
		// The switch below matches positions 0 to 2 to popTitles in order.
		baseActionbar.initPop(popTitles, null, new Actionbar.PopOnItemOnClickListener() {//title栏右图片加载标题
			@Override
			public void onItemClick(int position) {
				switch (position) {
				case 0:
					UIUtils.showToastSafe("发送给朋友");
					break;
				case 1:
					UIUtils.showToastSafe("编辑标签");
					break;
				case 2:
					UIUtils.showToastSafe("删除");
					break;
				default:
					break;
				}
			}
		});
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {//返回按钮点击事件
			@Override
			public void onClick(View view) {
				finish();
			}
		});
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
