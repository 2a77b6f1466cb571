/*
 * Collects a nickname, a gender and an optional avatar after phone sign-up, and submits them
 * through the shansupportclient singleton. Tapping the icon shows a bottom popup. The album or
 * camera choice starts an external activity (request 1 or 2), and its image goes to the system
 * crop activity (request 3). The returned bitmap is saved under the path from
 * GetSmallAvatarSavePath and shown in the icon. Confirm sends completeRegisterInfo, and the reply
 * arrives in onEvent: type 1004 or 1005 with code 0 or 1 finishes the earlier login screens
 * through their static THISCONTEXT fields and opens TabPagerActivity.
 */
package com.norlerio.splus.loginregister;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.CameraUtils;
import com.norlerio.splus.Utils.DialogUtils;
import com.norlerio.splus.Utils.MetricUtil;
import com.norlerio.splus.Utils.RoundImageView;
import com.norlerio.splus.Utils.SDCardUtil;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.entity.Constants;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.tab.TabPagerActivity;
import com.norlerio.splus.view.Actionbar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

/**
 * 完善注册界面
 * 
 */
public class AccomplishRegisterActivity extends BaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	private RoundImageView mAccomplishIcon;
	private RadioGroup mRGSex;
	private EditText mAccomplishName;
	private Button mConfirmButton, upLoad;
	private RadioButton sex_woman, sex_man;
	/**
	 * 2 means woman and 1 means man, as set in onCheckedChanged; 2 is sent if the user never
	 * touches the radio group.
	 */
	private int gender = 2;
	public static String IntentName = "identification";
	/**
	 * Unlike the static THISCONTEXT fields of the other screens, this is an instance field,
	 * assigned in initView.
	 */
	public AccomplishRegisterActivity THISCONTEXT;
	private DialogUtils dialogUtils;
	private int identification;
	private String path = "/sdcard/rrt/"; // 保存照片的地址
	private String fileName; // 保存的照片名称
	private String cameraPath;
	private View popupWindowParent;
	private Button btnPhotograph, btnPhoneAlbum, btnCancel;
	/**
	 * Read once in initView; setPicToView splits it at the last '/' into a directory and a file
	 * name.
	 */
	private String getSmallAvatarSavePath;
	/**
	 * Created on the first icon tap and reused for later taps.
	 */
	PopupWindow popupWindow;

	// 145: 从相册选择, 146: 拍照
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 145:
				CameraUtils.photoes(AccomplishRegisterActivity.this, 160, false);
				break;
			case 146:
				// kk is the 24-hour field, so the hour part of the name runs 01 to 24.
				fileName = DateFormat.format("yyyyMMdd_kkmmss",
						Calendar.getInstance(Locale.CHINA)) + ".jpg";
				// fileName is rebuilt on every 146 message, so each capture gets a name stamped to
				// the second.
				cameraPath = CameraUtils.camera(AccomplishRegisterActivity.this,
						Constants.CAMERA_DIR, fileName, 161);
				break;
			default:
				break;
			}
		}
	};
       
	@Override
	protected void initView() {
		setContentView(R.layout.accomplish_register_activity);
		// The window's decor view is the anchor view for showAtLocation in createPoupWindow.
		popupWindowParent = getWindow().getDecorView();
		// Fetched before any avatar is picked, so setPicToView can always split it.
		getSmallAvatarSavePath = shansupportclient.getInstance()
				.GetSmallAvatarSavePath();
		baseActionbar.setTitle1("Splus-闪");
		baseActionbar.setActionBarBackGroundDrawable(getResources()
				.getDrawable(R.drawable.login_title));
		THISCONTEXT = this;
		// 0 when the starting intent has no extra under IntentName.
		identification = getIntent().getIntExtra(IntentName, 0);
		dialogUtils = new DialogUtils();
		mAccomplishIcon = (RoundImageView) findViewById(R.id.iv_accomplish_icon);
		mRGSex = (RadioGroup) findViewById(R.id.rg_accomplish_register_sex);
		mAccomplishName = (EditText) findViewById(R.id.et_accomplish_name);
		mConfirmButton = (Button) findViewById(R.id.bt_accomplish_confirm);
		sex_woman = (RadioButton) findViewById(R.id.sex_woman);
		sex_man = (RadioButton) findViewById(R.id.sex_man);
		// The activity is the single listener for confirm, the icon and the popup buttons, so
		// onClick dispatches by view id.
		mConfirmButton.setOnClickListener(this);

		mRGSex.setOnCheckedChangeListener(this);
		mAccomplishIcon.setOnClickListener(this);
		 baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
	}

	@Override
	public void onClick(View v) {
		// Trimmed, so a nickname of only spaces counts as empty in the confirm branch.
		String name = mAccomplishName.getText().toString().trim();
		switch (v.getId()) {
		// Each popup button closes the popup before it acts.
		case R.id.btn_cancel:
			closePopupWindow();

			break;
		case R.id.btn_phone_album:
			closePopupWindow();
			// The pick result comes back under request 1, with the chosen image's content Uri in
			// data.
			Intent i = new Intent(Intent.ACTION_PICK, null);
			i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			startActivityForResult(i, 1);
			break;
		case R.id.btn_photograph:
			closePopupWindow();
			// The full photo is written to head.jpg in the external storage root, and case 2 of
			// onActivityResult rebuilds that same path to find it.
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), "head.jpg")));
			startActivityForResult(intent, 2);
			break;
		case R.id.iv_accomplish_icon:
			createPoupWindow();
			break;
		case R.id.bt_accomplish_confirm:
			if (name == null || "".equals(name) || name.length() <= 0) {
				UIUtils.showToastSafe("昵称不能为空!");
				break;
			}
			// Only sends the request; success or failure is handled when onEvent receives type
			// 1004 or 1005.
			shansupportclient.getInstance().completeRegisterInfo(name, gender);

			break;
		}
	}

	// 选择性别
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// An id matching neither button leaves gender unchanged.
		if (checkedId == sex_woman.getId()) {
			gender = 2;
		} else if (checkedId == sex_man.getId()) {
			gender = 1;
		}
	}

	@Override
	public void onEvent(int type, int resultcode, String body) {
		super.onEvent(type, resultcode, body);
		if (type == 1004) {
			if (resultcode == 0 || resultcode == 1) {
				// Each earlier screen clears its static reference in onDestroy, so the null checks
				// skip screens that are already gone.
				if (ChoiceLoginRegisterActivity.THISCONTEXT != null) {
					ChoiceLoginRegisterActivity.THISCONTEXT.finish();
				}
				if (LoginRegisterActivity.THISCONTEXT != null) {
					LoginRegisterActivity.THISCONTEXT.finish();
				}
				if (ShanAccontLoginRegistActivity.THISCONTEXT != null) {
					ShanAccontLoginRegistActivity.THISCONTEXT.finish();
				}
				Intent intent = new Intent();
				intent.setClass(this, TabPagerActivity.class);
				// The earlier screens are finished before this one finishes, so TabPagerActivity
				// is left in their place.
				startActivity(intent);
				finish();
			} else {
				UIUtils.showToastSafe("返回码错误!" + resultcode);
			}
		} else if (type == 1005) {
			if (resultcode == 0 || resultcode == 1) {
				if (ChoiceLoginRegisterActivity.THISCONTEXT != null) {
					ChoiceLoginRegisterActivity.THISCONTEXT.finish();
				}
				if (LoginRegisterActivity.THISCONTEXT != null) {
					LoginRegisterActivity.THISCONTEXT.finish();
				}
				if (ShanAccontLoginRegistActivity.THISCONTEXT != null) {
					ShanAccontLoginRegistActivity.THISCONTEXT.finish();
				}
				Intent intent = new Intent();
				intent.setClass(this, TabPagerActivity.class);
				startActivity(intent);
				finish();
			} else {
				UIUtils.showToastSafe("返回码错误!" + resultcode);
			}
		}
	}

	/**
	 * 截图
	 * 
	 * @param uri
	 */
	public void cropPhoto(Uri uri) {

		// Asks for a 1:1 crop scaled to 150 by 150, with return-data set so the bitmap comes back
		// in the result extras under "data", which case 3 reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	/**
	 * 
	 * 保存裁剪之后的图片并更新头像
	 * 
	 */
	private void setPicToView(Bitmap mBitmap) {
		// Without an SD card nothing is written and UpdateAvatar is not called, though the caller
		// still shows the bitmap.
		if (SDCardUtil.hasSDCard()) {
			// Example: "a/b/me.jpg" gives index 3, myname "me.jpg" and path "a/b/", which becomes
			// "/a/b/" below; a string with no '/' gives index -1, the whole string as myname and
			// an empty path.
			int index = getSmallAvatarSavePath.lastIndexOf("/",
					getSmallAvatarSavePath.length());
			String myname = getSmallAvatarSavePath.substring(index + 1,
					getSmallAvatarSavePath.length());
			String path = getSmallAvatarSavePath.substring(0, index + 1);
			Log.i("TAG", index + "");
			Log.i("TAG", path + "---文件路径");
			Log.i("TAG", myname + "---照片名");
			Log.i("TAG", getSmallAvatarSavePath);

			// 创建文件夹
			path = "/" + path;
			File dir = new File(path);
			// The mkdirs result is ignored; if the directory is missing, the stream open throws
			// FileNotFoundException, which is logged and skips UpdateAvatar.
			dir.mkdirs();
			// 创建文件
			String fileName = path + myname;
			Log.i("TAG", fileName);
			FileOutputStream b = null;
			try {
				b = new FileOutputStream(fileName);
				// Quality 100 keeps the 150 by 150 crop at full JPEG quality.
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);// 把数据写入文件
				// Passed the unprefixed string from getSmallAvatarSavePath, not the "/"-prefixed
				// fileName that was written.
				shansupportclient.getInstance().UpdateAvatar(
						getSmallAvatarSavePath);// 此处是更新头像
			} catch (FileNotFoundException e) {
				Log.e("TAG", e + "");
			} finally {
				// Runs whenever the stream was opened, so it is flushed and closed even if
				// compress or UpdateAvatar throws.
				if (b != null) {
					try {
						b.flush();
						b.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private void uploadImgFile(RequestParams params) {

		HttpUtils httpUtils = null;
		if (httpUtils == null) {
			httpUtils = new HttpUtils();
		}
		// Sends params as a POST with xUtils HttpUtils; the callback only shows a success or
		// failure toast.
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://dev.example/appapi/upLoad", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(getApplicationContext(), "上传失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						Toast.makeText(getApplicationContext(), "上传成功",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 创建popupwindow
	 */
	private void createPoupWindow() {
		// The content view is inflated and its buttons wired on every call, and the PopupWindow
		// takes a view only when it is first built.
		View popupWindow_view = LayoutInflater.from(this).inflate(
				R.layout.select_image, null);
		btnPhotograph = (Button) popupWindow_view
				.findViewById(R.id.btn_photograph);
		btnPhotograph.setOnClickListener(this);
		btnPhoneAlbum = (Button) popupWindow_view
				.findViewById(R.id.btn_phone_album);
		btnPhoneAlbum.setOnClickListener(this);
		btnCancel = (Button) popupWindow_view.findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(this);

		if (popupWindow == null) {
			// Full width, and a height of 240 dp converted to pixels by MetricUtil.getDip.
			popupWindow = new PopupWindow(popupWindow_view,
					LayoutParams.MATCH_PARENT, MetricUtil.getDip(this, 240.0F));
		}
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(false);
		// A non-null background lets the focusable popup be dismissed with the back key on older
		// platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.AnimationPopupWindow);
		popupWindow.showAtLocation(popupWindowParent, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 关闭popupwindow
	 */
	private void closePopupWindow() {
		// Does nothing if the popup was never created or is already hidden.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Codes 1, 2 and 3 match the startActivityForResult calls for album, camera and crop.
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				// data.getData() is the content Uri of the image picked in the album.
				cropPhoto(data.getData());// 裁剪图片
			}

			break;
		case 2:
			if (resultCode == RESULT_OK) {

				File temp = new File(Environment.getExternalStorageDirectory()
						+ "/head.jpg");
				cropPhoto(Uri.fromFile(temp));// 裁剪图片
			}

			break;
		case 3:
			// A missing intent, extras or "data" bitmap leaves the icon unchanged.
			if (data != null) {
				Bundle extras = data.getExtras();
				Bitmap head = extras != null ? (Bitmap) extras.getParcelable("data") : null;
				if (head != null) {
					RequestParams params = new RequestParams();

					// Saved before it is displayed; if there is no SD card, it is only displayed.
					setPicToView(head);// 保存在SD卡中
					mAccomplishIcon.setImageBitmap(head);// 用ImageView显示出来
				}
			}
			break;
		default:
			// do nothing
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		   // Paired with onPause so the analytics agent records this screen's sessions.
		   MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		   MobclickAgent.onPause(this);
	}
}
