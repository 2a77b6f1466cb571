/*
 * Shows a picked picture full screen as a chat-background preview and, when the action bar's "使用"
 * button is tapped, hands its path to a chat screen. onCreate reads the path and pageName extras,
 * loads the path into the image view through ImageLoadUrlUtils, and pageName decides where the
 * button leads. Tapping the picture itself only shows a toast.
 */
package com.norlerio.splus.setting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.LoadingDialog;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.aa.interest_community.GroupChatActivity;
import com.norlerio.splus.chat.ChatDetailsActivity;
import com.norlerio.splus.chat.ChatDetailsActivityGroup;
import com.norlerio.splus.chat.ChatMessageActivityGroup;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.utils.ImageLoadUrlUtils;
import com.norlerio.splus.view.Actionbar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

/**
 * 聊天背景大图
 */
public class SetTongYongBackgroundActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView backiv, imageView;
	private Button btok;
	private String pathpic, userID, pageType;
	private ImageLoader imageLoader;
	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_tongyong_backgrounddetail_activity);
		// initViews must run before checkImage, which loads into imageView.
		initViews();
		baseActionbar.setBackViewVisible(true);
		baseActionbar.setTitle1("聊天背景");
		baseActionbar.setRightFunction(null, "使用",false);
		baseActionbar.setActionBarBackGroundColor(Color.WHITE);
		baseActionbar
				.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		baseActionbar
				.setRightButtonOnClickListener(new Actionbar.RightButtonOnClickListener() {
					@Override
					public void onClick(View v) {
						// pageName picks the target: "ChatMessagesActivity" opens
						// ChatDetailsActivity, "GroupChatMessageActivity" opens
						// ChatDetailsActivityGroup, "GroupSettingActivity" opens
						// GroupChatActivity, and "SetChatActivity" just closes. Because equals is
						// called on the literal, a null or unknown pageName matches nothing and
						// the screen stays open.
						if ("ChatMessagesActivity".equals(pageType)) {
							Intent intent = new Intent(
									SetTongYongBackgroundActivity.this,
									ChatDetailsActivity.class);
							System.out.println("--pathpic--" + pathpic);
							// The outgoing key is "photopath" while the incoming one is "path".
							intent.putExtra("photopath", pathpic);
							startActivity(intent);
							finish();

						} else if ("GroupChatMessageActivity".equals(pageType)) {
							// Both screens are closed through their static instance fields before
							// the group chat is opened again, so they are not left behind on the
							// back stack.
							SetTongyongTalkBackActivity.INSTANCE.finish();
							ChatMessageActivityGroup.CHATHIS.finish();
							Intent intent = new Intent(
									SetTongYongBackgroundActivity.this,
									ChatDetailsActivityGroup.class);
							System.out.println("--pathpic--" + pathpic);
							intent.putExtra("photopath", pathpic);
							startActivity(intent);
							finish();
						} else if ("SetChatActivity".equals(pageType)) {
							finish();
						} else if ("GroupSettingActivity".equals(pageType)) {
							Intent intent = new Intent(
									SetTongYongBackgroundActivity.this,
									GroupChatActivity.class);
							System.out.println("--pathpic--" + pathpic);
							intent.putExtra("photopath", pathpic);
							startActivity(intent);
							finish();
						}
					}
				});

		Intent intent = getIntent();

		loadingDialog = new LoadingDialog(SetTongYongBackgroundActivity.this,
				"请稍候...");
		// pathpic must be set before checkImage runs at the end of onCreate; the right button
		// later forwards this same value.
		pathpic = intent.getStringExtra("path");

		userID = intent.getStringExtra("userID");

		pageType = intent.getStringExtra("pageName");
		// The loader is created before checkImage, which passes it on to localImgUrl.
		imageLoader = ImageLoadUrlUtils.init(this);
		checkImage(pathpic);
	}

	public void initViews() {
		imageView = (ImageView) findViewById(R.id.iv_setting_settongyong_talkphotodetail_photo);
		imageView.setOnClickListener(this);
	}

	/**
	 * 加载本地的图片
	 */
	private void checkImage(String pathurl) {
		ImageLoadUrlUtils.localImgUrl(imageLoader, pathurl,
				imageView, null, SetTongYongBackgroundActivity.this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// The toast is the only effect here; the background is applied through the action bar's
		// right button.
		case R.id.iv_setting_settongyong_talkphotodetail_photo:
			UIUtils.showToastSafe("应用到当前聊天背景");
			break;
		default:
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
