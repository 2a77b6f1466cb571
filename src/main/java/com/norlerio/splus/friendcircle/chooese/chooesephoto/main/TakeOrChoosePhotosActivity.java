/*
 * Offers either a camera capture or an album pick and returns the resulting file. The camera
 * branch gives CameraUtils a new file name and keeps the path it returns, saving that path across
 * recreation; the album branch reads the ImageBean the picker returns under "CHECK_DATA". Both
 * branches meet in onActivityResult, which checks that the file exists before answering with
 * result code 104.
 */
package com.norlerio.splus.friendcircle.chooese.chooesephoto.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.CameraUtils;
import com.norlerio.splus.entity.Constants;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.bean.ImageBean;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Locale;

/**
 * 拍照或从相册选一张图片,返回结果码104和"photoPath"、"fileName"、"photoType"(扩展名,如jpg、png)。取消时不返回数据。
 */
public class TakeOrChoosePhotosActivity extends BaseActivity implements View.OnClickListener {

	private static final int REQUEST_CAMERA = 161;
	private static final int REQUEST_ALBUM = 160;

	/**
	 * Path of the pending camera capture; onActivityResult reads the photo's location from here,
	 * not from the returned Intent.
	 */
	private String cameraPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.take_or_choose_photos_activity);
		baseActionbar.setTitle1("选择图片");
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
		findViewById(R.id.bt_take_or_choose_camera).setOnClickListener(this);
		findViewById(R.id.bt_take_or_choose_album).setOnClickListener(this);
		findViewById(R.id.bt_take_or_choose_cancel).setOnClickListener(this);
		// Restores the pending path if the activity was destroyed and recreated while the camera
		// was open.
		if (savedInstanceState != null) {
			cameraPath = savedInstanceState.getString("cameraPath");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_take_or_choose_camera:
			// Photos are named by the current time in milliseconds and saved in the camera
			// directory, or in the cache directory when that is unset.
			String dir = Constants.CAMERA_DIR != null ? Constants.CAMERA_DIR : getCacheDir().getPath() + "/";
			cameraPath = CameraUtils.camera(this, dir, System.currentTimeMillis() + ".jpg", REQUEST_CAMERA);
			break;
		case R.id.bt_take_or_choose_album:
			CameraUtils.photoes(this, REQUEST_ALBUM, false);
			break;
		case R.id.bt_take_or_choose_cancel:
			finish();
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("cameraPath", cameraPath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String path = null;
		if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
			path = cameraPath;
		} else if (requestCode == REQUEST_ALBUM && data != null) {
			// The album reply is read whenever it carries data, without checking its result code.
			ImageBean bean = (ImageBean) data.getSerializableExtra("CHECK_DATA");
			path = bean == null ? null : bean.getPath();
		}
		// A cancelled capture, an empty album reply or a file that no longer exists ends here,
		// returning nothing and leaving the screen open.
		if (path == null || !new File(path).exists()) {
			return;
		}
		String fileName = new File(path).getName();
		int dot = fileName.lastIndexOf('.');
		// The type is the lower-cased text after the last dot: "IMG_1.PNG" gives "png", and a name
		// with no dot falls back to "jpg".
		String photoType = dot < 0 ? "jpg" : fileName.substring(dot + 1).toLowerCase(Locale.US);
		Intent intent = new Intent();
		intent.putExtra("photoPath", path);
		intent.putExtra("fileName", fileName);
		intent.putExtra("photoType", photoType);
		setResult(104, intent);
		finish();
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
