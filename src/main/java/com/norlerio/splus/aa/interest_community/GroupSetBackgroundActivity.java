/*
 * Offers three ways to choose a chat background: the built-in solid colours, a gallery photo or a
 * new camera shot. Each one leads to a settings screen that receives the same pageType. onClick
 * opens SetTongYongChoiceBackTuActivity directly, or starts the gallery with request code 160 or
 * the camera with 161. onActivityResult turns a gallery pick or a successful camera shot into a
 * file path and starts SetTongYongBackgroundActivity with it. The camera path is stored both in
 * cameraPath and in BaseApplication.cameraPath, and the result handler reads the BaseApplication
 * copy.
 */
package com.norlerio.splus.aa.interest_community;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.BaseApplication;
import com.norlerio.splus.Utils.CameraUtils;
import com.norlerio.splus.Utils.ImageUtils;
import com.norlerio.splus.entity.Constants;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.bean.ImageBean;
import com.norlerio.splus.setting.SetTongYongBackgroundActivity;
import com.norlerio.splus.setting.SetTongYongChoiceBackTuActivity;
import com.norlerio.splus.tab.fragment.bean.YouListBean;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/*
 * 更换背景
 * 
 * 选中的图片路径传给SetTongYongBackgroundActivity这个页面，用来设置背景
 */
public class GroupSetBackgroundActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Extra key used both to read pageType here and to forward it unchanged to every screen
	 * started from this page.
	 */
	public static final String PAGE_NAME = "pageName";
	private String pageType;
	/**
	 * Points at the most recently created instance. Cleared when that instance is destroyed.
	 */
	public static GroupSetBackgroundActivity INSTANCE = null;
	private TextView choice, pai, xiangce;

	private String fileName;
	public static final String USERID = "userID";
	private String cameraPath;

	private List<YouListBean> mYouLlist;

	private String path = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aa_group_setting_background);
		INSTANCE = this;
		pageType = getIntent().getStringExtra(PAGE_NAME);
		
		initViews();

		baseActionbar.setTitle1(getResources().getString(
				R.string.chat_background));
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

		setListener();
	}

	private void initViews() {
		choice = (TextView) findViewById(R.id.tv_set_tongyong_talkbackphoto_choice);
		xiangce = (TextView) findViewById(R.id.tv_set_tongyong_talkbackphoto_xiangce);
		pai = (TextView) findViewById(R.id.tv_set_tongyong_talkbackphoto_pai);
	}

	private void setListener() {
		choice.setOnClickListener(this);
		xiangce.setOnClickListener(this);
		pai.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		
		switch (v.getId()) {
		case R.id.tv_set_tongyong_talkbackphoto_choice: //选择自带的纯色照片
			
			intent.setClass(GroupSetBackgroundActivity.this,SetTongYongChoiceBackTuActivity.class);
			intent.putExtra(PAGE_NAME, pageType);
			
			// Only for the "SetChatActivity" page type is the colour picker started for a result,
			// with code 162; for other page types it is simply opened.
			if (pageType.equals("SetChatActivity"))
				startActivityForResult(intent, 162);
			else
				startActivity(intent);
			
			
			break;
		case R.id.tv_set_tongyong_talkbackphoto_xiangce: //从本地相册选择照片
			// Request code 160 is the one matched in onActivityResult for a gallery pick.
			CameraUtils.photoes(GroupSetBackgroundActivity.this,
					160, false);
			break;
		case R.id.tv_set_tongyong_talkbackphoto_pai: //拍照
			// The file name is the current time to the second in yyyyMMdd_HHmmss form plus .jpg,
			// so two shots taken in the same second get the same name.
			DateFormat df = new DateFormat();
			fileName = df.format("yyyyMMdd_HHmmss", Calendar
					.getInstance(Locale.CHINA))
					+ ".jpg";
			cameraPath = CameraUtils.camera(
					GroupSetBackgroundActivity.this, Constants.CAMERA_DIR,
					fileName, 161);
			// onActivityResult reads this static copy rather than the instance field when handling
			// request 161.
			BaseApplication.cameraPath = cameraPath;
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ImageBean imagepath;
		
		// A gallery result is handled whenever data is present, without checking resultCode; the
		// chosen image arrives as an ImageBean under "CHECK_DATA".
		if (requestCode == 160 && data != null) {
			imagepath = (ImageBean) data
					.getSerializableExtra("CHECK_DATA");
			path = imagepath.getPath();

			Intent intent = new Intent(GroupSetBackgroundActivity.this,
					SetTongYongBackgroundActivity.class);
			intent.putExtra("path", imagepath.getPath());			
			intent.putExtra(PAGE_NAME, pageType);
			startActivity(intent);
			
		}
		// A camera result counts only with RESULT_OK, and the photo is expected at the path chosen
		// before the camera started.
		if (requestCode == 161
				&& resultCode == RESULT_OK) {
			path = cameraPath;
			ImageUtils.loadBigImage(GroupSetBackgroundActivity.this,
					BaseApplication.cameraPath);
			try {
				// 把拍好的照片插入到系统相册
				String inserted = MediaStore.Images.Media.insertImage(
						getContentResolver(), BaseApplication.cameraPath, null, null);
				if (inserted != null)
					Uri.parse(inserted);

				// The background screen still opens if insertImage returned null; only an
				// IOException skips it.
				Intent intent = new Intent(GroupSetBackgroundActivity.this,
						SetTongYongBackgroundActivity.class);
				intent.putExtra("path", BaseApplication.cameraPath);
				intent.putExtra(PAGE_NAME, pageType);
				startActivity(intent);
				
			} catch (IOException e) {
				e.printStackTrace();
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

	@Override
	protected void onDestroy() {
		// Cleared only if it still points here, so destroying an older instance does not clear the
		// reference to a newer one.
		if (INSTANCE == this)
			INSTANCE = null;
		super.onDestroy();
	}
}
