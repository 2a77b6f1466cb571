/*
 * Shows the signed-in user's profile (avatar, nickname, gender, region, signature, account code,
 * school, department, enrollment year and degree) and opens a sub-screen to edit each item.
 * initView binds the rows and calls setData, which copies the profile from the shansupportclient
 * singleton into fields and labels. onClick starts a child activity with a request code, and
 * onActivityResult matches that code, usually with a result code, to update fields and labels; for
 * region, avatar and school data it also sends the change through shansupportclient. An avatar
 * goes from camera or gallery to the clip screen, is written to a file and uploaded, and the
 * onEvent callback then saves a small copy and reloads the profile. Leaving through the action bar
 * or the Back key returns result 101 with the current nickname and avatar path.
 */
package com.norlerio.splus.myselfinformation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.BaseApplication;
import com.norlerio.splus.Utils.CameraUtils;
import com.norlerio.splus.Utils.DialogUtils;
import com.norlerio.splus.Utils.ImageUtils;
import com.norlerio.splus.Utils.SDCardUtil;
import com.norlerio.splus.Utils.SchoolNameUtils;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.aa.loginorregister.DepartChoosenActivity;
import com.norlerio.splus.aa.loginorregister.GradeChoosenActivity;
import com.norlerio.splus.aa.loginorregister.MySelfInfoSettingActivity;
import com.norlerio.splus.aa.loginorregister.SchoolChoosenActivity;
import com.norlerio.splus.addressbook.Erweima;
import com.norlerio.splus.addressbook.bean.Contact;
import com.norlerio.splus.chat.campus.SchoolInfo;
import com.norlerio.splus.entity.Constants;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.bean.ImageBean;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.main.ClipPictureActivity;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.view.ImageViewMagnifyLoadingDialog;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.view.Actionbar;
import com.norlerio.splus.view.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 个人信息界面：显示并修改头像、昵称、性别、地区、签名及学校信息
 */
public class MySelfInformationActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Profile object read from getMyInfo in setData; its uid feeds the action bar back handler and
	 * the whole object is passed to the card screen.
	 */
	private Contact contact;
	/**
	 * Taken from the launching intent's "userId" extra in setData and used to look up the avatar
	 * path.
	 */
	private String userId;
	/**
	 * Stays null until a clipped avatar comes back under request 106; the back handlers test it to
	 * choose between this new path and the stored avatar path.
	 */
	String path;
	/**
	 * Only 4, 7 and 11 map to a grade label; any other value shows an empty label.
	 */
	private int degree;
	private int departmentId;
	private int enrollmentyear;
	private int gender;
	private int schoolId;
	/** 单击头像后弹出的对话框 */
	private DialogUtils dialogUtils;
	/** 对头像裁剪判断 */
	private boolean isChanged = false;

	/** 性别 */
	private TextView mChangeGender;
	/** 签名 */
	private TextView mChangeSignature;
	/** 区域 */
	private TextView mChangeZone;
	/** 城市 */
	private TextView mChangeCity;
	/** 昵称 */
	private TextView mChangeNickName;
	/** splus帐号 */
	private TextView mChangSplusAccount;
	/** 头像 */
	private CircleImageView mChangeHeadImage;
	/** 头像栏 */
	private LinearLayout mChangeInformationHeadimg;
	/** 昵称栏 */
	private LinearLayout mChangeInformationNickName;
	/** splus帐号栏 */
	private LinearLayout mChangeInformationSplusAccount;
	/** 名片栏 */
	private LinearLayout mChangeInformationCard;
	/** 更新性别 */
	private LinearLayout mChangeInformationGender;
	/** 更新地区 */
	private LinearLayout mChangeInformationRegion;
	/** 更新个性签名 */
	private LinearLayout mChangeInformationSignature;
	/** 拍照上传 */
	private LinearLayout mChangeInformationUpLoadPhotos;
	/** 更新学校 */
	private LinearLayout mChangeInformationUpDateSchool;
	/** 更新院系 */
	private LinearLayout mChangeInformationUpDateDepartment;
	/** 更新时间 */
	private LinearLayout mChangeInformationUpDateTimeOrGrade;
	/** 学校 */
	private TextView tv_changemyselfinformation_school;
	/** 院系 */
	private TextView tv_changemyselfinformation_yuanxi;
	/** 学历 */
	private TextView tv_changemyselfinformation_grade;
	
	/** 时间 */
	private TextView tv_changemyselfinformation_time;
	private String signature;
	/** 名字 */
	private String name;
	/**
	 * Holds the province abbreviation from the profile until setData swaps it for the full name at
	 * the same index in provinces; set to an empty string when missing.
	 */
	private String zone;
	private String city;
	/**
	 * Account code from getHappyId; when empty, the label shows a fixed placeholder instead.
	 */
	private String shanshanCode;
	private String schoolName;
	private String departmentName;
	/**
	 * Returned by the school, department and grade screens; only its first four characters are
	 * parsed into enrollmentyear.
	 */
	private String yearString;
	/**
	 * Compared with the three grade labels to derive degree; an unmatched non-empty value gives
	 * degree 0.
	 */
	private String gradeString;
	/** 拍照的文件名 */
	private String fileName;
	/**
	 * Path chosen by CameraUtils.camera; it is also copied to BaseApplication.cameraPath, and the
	 * camera result branch reads it from there.
	 */
	private String cameraPath;
	/**
	 * Opened by the magnify dialog when the avatar image is tapped; reloaded in setData and when
	 * event 7 arrives.
	 */
	private String bigPicturePath; // 大头像
	/**
	 * Set when a clipped avatar arrives; onEvent writes the compressed bitmap here after the
	 * upload succeeds, so it must be set before that event.
	 */
	private String savePath1;
	/**
	 * Filled by getSchoolInfo when event 2017 arrives; its school name replaces the school label
	 * on success.
	 */
	private SchoolInfo outSchool;

	/**
	 * Parallel to provinceSX: entry i here and entry i there describe the same province, so both
	 * arrays must keep the same order and length (34 each).
	 */
	private static final String provinces[] = { "\u5317\u4eac\u5e02", "\u5929\u6d25\u5e02", "\u6cb3\u5317\u7701", "\u5c71\u897f\u7701",
			"\u5185\u8499\u53e4", "\u8fbd\u5b81\u7701", "\u5409\u6797\u7701", "\u9ed1\u9f99\u6c5f", "\u4e0a\u6d77\u5e02", "\u6c5f\u82cf\u7701", "\u6d59\u6c5f\u7701", "\u5b89\u5fbd\u7701", "\u798f\u5efa\u7701",
			"\u6c5f\u897f\u7701", "\u5c71\u4e1c\u7701", "\u6cb3\u5357\u7701", "\u6e56\u5317\u7701", "\u6e56\u5357\u7701", "\u5e7f\u4e1c\u7701", "\u5e7f\u897f", "\u6d77\u5357\u7701", "\u91cd\u5e86\u5e02",
			"\u56db\u5ddd\u7701", "\u8d35\u5dde\u7701", "\u4e91\u5357\u7701", "\u897f\u85cf", "\u9655\u897f\u7701", "\u7518\u8083\u7701", "\u9752\u6d77\u7701", "\u5b81\u590f", "\u65b0\u7586",
			"\u53f0\u6e7e\u7701", "\u9999\u6e2f", "\u6fb3\u95e8" };

	/**
	 * Matching uses equals, so it is case-sensitive: a zone of "BJ" matches index 0 and is shown
	 * as provinces[0], while "bj" matches nothing and is shown unchanged.
	 */
	private static final String provinceSX[] = { "BJ", "TJ", "HE", "SX", "NM",
			"LN", "JL", "HL", "SH", "JS", "ZJ", "AH", "FJ", "JX", "SD", "HA",
			"HB", "HN", "GD", "GX", "HI", "CQ", "SC", "GZ", "YN", "XZ", "SN",
			"GS", "QH", "NX", "XJ", "Tw", "HK", "Mo" };

	/**
	 * Clipped avatar decoded in the request 106 branch and kept until onEvent compresses it into
	 * the small avatar file.
	 */
	private Bitmap bitmap;

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.change_information_activity);
		mChangeInformationHeadimg = (LinearLayout) findViewById(R.id.rl_changemyselfinformation_headimage);
		mChangeInformationNickName = (LinearLayout) findViewById(R.id.rl_changemyselfinformation_nickname);
		mChangeInformationSplusAccount = (LinearLayout) findViewById(R.id.rl_changemyselfinformation_account);
		mChangeInformationCard = (LinearLayout) findViewById(R.id.rl_changemyselfinformation_card);
		mChangeInformationGender = (LinearLayout) findViewById(R.id.rl_changemyselfinformation_gender);
		mChangeInformationRegion = (LinearLayout) findViewById(R.id.rl_changemyselfinformation_region);
		mChangeInformationSignature = (LinearLayout) findViewById(R.id.rl_changemyselfinformation_signature);
		mChangeHeadImage = (CircleImageView) findViewById(R.id.iv_changemyselfinformation_imghead);
		mChangeNickName = (TextView) findViewById(R.id.tv_changemyselfinformation_nickname);
		mChangSplusAccount = (TextView) findViewById(R.id.tv_changemyselfinformation_account);
		mChangeGender = (TextView) findViewById(R.id.tv_changemyselfinformation_gender);
		mChangeZone = (TextView) findViewById(R.id.tv_changemyselfinformation_zone);
		mChangeCity = (TextView) findViewById(R.id.tv_changemyselfinformation_city);
		mChangeSignature = (TextView) findViewById(R.id.tv_changemyselfinformation_signature);
		mChangeInformationUpLoadPhotos = (LinearLayout) findViewById(R.id.rl_wall_photos);
		mChangeInformationUpDateSchool = (LinearLayout) findViewById(R.id.rl_changemyselfinformation_school);
		mChangeInformationUpDateDepartment = (LinearLayout) findViewById(R.id.rl_changemyselfinformation_department);
		mChangeInformationUpDateTimeOrGrade = (LinearLayout) findViewById(R.id.rl_changemyselfinformation_timeorgrade);
		tv_changemyselfinformation_school = (TextView) findViewById(R.id.tv_changemyselfinformation_school);
		tv_changemyselfinformation_yuanxi = (TextView) findViewById(R.id.tv_changemyselfinformation_yuanxi);
		tv_changemyselfinformation_grade = (TextView) findViewById(R.id.tv_changemyselfinformation_grade);
		tv_changemyselfinformation_time = (TextView) findViewById(R.id.tv_changemyselfinformation_time);

		mChangeInformationUpDateSchool.setOnClickListener(this);
		mChangeInformationUpDateDepartment.setOnClickListener(this);
		mChangeInformationUpDateTimeOrGrade.setOnClickListener(this);
		mChangeInformationHeadimg.setOnClickListener(this);
		mChangeInformationNickName.setOnClickListener(this);
		mChangeInformationSplusAccount.setOnClickListener(this);
		mChangeInformationCard.setOnClickListener(this);
		mChangeInformationGender.setOnClickListener(this);
		mChangeInformationRegion.setOnClickListener(this);
		mChangeInformationSignature.setOnClickListener(this);
		mChangeInformationUpLoadPhotos.setOnClickListener(this);
		// The avatar image has its own listener, so tapping it opens the magnified view of
		// bigPicturePath rather than the photo dialog.
		mChangeHeadImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ImageViewMagnifyLoadingDialog mdialog = new ImageViewMagnifyLoadingDialog(
						MySelfInformationActivity.this, bigPicturePath);
				mdialog.show();
			}
		});

		baseActionbar.setTitle1("\u4e2a\u4eba\u4fe1\u606f");
		baseActionbar.setBackViewVisible(true);
		baseActionbar.showSearchButton(false);
		baseActionbar.setRightButtonVisibility(false);
		baseActionbar.setRightImageViewVisibility(false);
        //回到主界面
		baseActionbar
				.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
					@Override
					public void onClick(View v) {
						// Without a newly clipped avatar the result carries the stored avatar path
						// for the profile's uid; otherwise it carries the clipped file path.
						Bundle bundle = new Bundle();
						if (path == null) {
							bundle.putString("path", shansupportclient.getInstance()
											.getUserAvatar(contact.getUid()));
							bundle.putString("name", mChangeNickName.getText().toString());
							setResult(101, getIntent().putExtras(bundle));
						} else {
							bundle.putString("name", mChangeNickName.getText()
									.toString());
							bundle.putString("path", path);
							setResult(101, getIntent().putExtras(bundle));
						}
						MySelfInformationActivity.this.finish();
					}
				});
		dialogUtils = new DialogUtils();
		setData();
		// Default result 103 returned if the screen closes by any route other than the two back
		// handlers, which replace it with 101.
		setResult(103, getIntent().putExtra("name", name).putExtra("path", shansupportclient.getInstance().getUserAvatar(userId)));
	}

	/**
	 * Reloads every field from getMyInfo and redraws the labels; it runs once from initView and
	 * again after a successful avatar upload.
	 */
	public void setData() {
		BaseApplication application = (BaseApplication) this.getApplication();
		userId = getIntent().getStringExtra("userId");
		contact = shansupportclient.getInstance().getMyInfo();
		name = contact.getNickName();
		gender = contact.getGender();
		zone = contact.getZone();
		city = contact.getCity();
		signature = contact.getSignature();
		shanshanCode = contact.getHappyId();
		schoolName = contact.getSchoolName();
		departmentName = contact.getDepartmentName();
		enrollmentyear = contact.getEnrollmentyear();
		degree = contact.getDegree();
		schoolId = contact.getSchoolId();
		// departmentId is filled from getSchoolId here, so until a picker returns, the grade
		// screen receives the school id as its "departmentId" extra.
		departmentId = contact.getSchoolId();
		bigPicturePath = shansupportclient.getInstance().getUserAvatar(
				userId);

		// An empty nickname leaves the label as it is in the layout.
		if (name != null && !"".equals(name)) {
			mChangeNickName.setText("" + name);
		}

		// Gender values 1, 2 and 0 each have a label; any other value leaves the label untouched.
		if (1 == gender) {
			mChangeGender.setText("\u7537");
		} else if (2 == gender) {
			mChangeGender.setText("\u5973");
		} else if (gender == 0) {
			mChangeGender.setText("\u4fdd\u5bc6");
		}
		String portrait = shansupportclient.getInstance().getMyInfo()
				.getPortrait();
		// The portrait is a disk path decoded into a bitmap; with no portrait the default user
		// drawable is shown.
		if (portrait != null && !"".equals(portrait)) {
			mChangeHeadImage.setImageBitmap(ImageUtils.getDiskBitmap(portrait));
		} else {
			mChangeHeadImage.setImageResource(R.drawable.pic_user_nor);
		}

		// 省份简称转换为省份名称
		if (zone != null && !"".equals(zone)) {
			// The loop does not break, but after a match zone holds a full name, which equals no
			// abbreviation, so later entries cannot change it again.
			for (int i = 0; i < provinceSX.length; i++) {
				if (provinceSX[i].equals(zone)) {
					zone = provinces[i];
				}
			}

			mChangeZone.setText(zone);
		} else {
			zone = "";
		}

		if (city != null && !"".equals(city)) {

			mChangeCity.setText(city);
		} else {
			city = "";
		}

		if (signature != null && !"".equals(signature)) {
			mChangeSignature.setText(signature);

		} else {
			mChangeSignature.setText("\u672a\u586b\u5199");
		}

		if (shanshanCode != null && !"".equals(shanshanCode)) {
			mChangSplusAccount.setText(shanshanCode);
		} else {
			mChangSplusAccount.setText("\u672a\u8bbe\u7f6e");
		}

		// The school label comes from SchoolNameUtils by id, not from the schoolName field.
		tv_changemyselfinformation_school.setText(SchoolNameUtils
				.getSchoolName(schoolId, this));

		if (departmentName != null && !"".equals(departmentName)) {
			tv_changemyselfinformation_yuanxi.setText(departmentName);
		} else {
			tv_changemyselfinformation_yuanxi.setText("");
		}

		// A year of 0 leaves the year label unchanged.
		if (enrollmentyear != 0) {
			tv_changemyselfinformation_time.setText("" + enrollmentyear);
		}

		if (degree == 4) {
			tv_changemyselfinformation_grade.setText("\u5927\u5b66\u751f");
		} else if (degree == 7) {
			tv_changemyselfinformation_grade.setText("\u7814\u7a76\u751f");
		} else if (degree == 11) {
			tv_changemyselfinformation_grade.setText("\u535a\u58eb\u751f");
		} else {
			tv_changemyselfinformation_grade.setText("");
		}
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.rl_changemyselfinformation_headimage:
			List<String> dialogList = new ArrayList<String>();
			dialogList.add("\u62cd\u7167");
			dialogList.add("\u4ece\u76f8\u518c\u9009\u62e9");
			// 146 and 145 are passed as message codes; the handler below opens the camera on 146
			// and the gallery on 145.
			dialogUtils.showPhotoDialog(this, handler, dialogList,
					146,
					145);
			break;
		case R.id.rl_wall_photos:
			intent.setClass(this, ModifyPhotosActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_changemyselfinformation_nickname:
			intent.setClass(this, ChangeMyselfInformationNameActivity.class);
			intent.putExtra("nickname",
					name);
			startActivityForResult(intent,
					409);
			break;
		case R.id.rl_changemyselfinformation_gender:
			intent.setClass(this, ChangeMyselfInformationGender.class);
			intent.putExtra("gender", "" + gender);
			startActivityForResult(intent,
					505);
			break;
		case R.id.rl_changemyselfinformation_card:
			intent.setClass(this, Erweima.class);
			intent.putExtra("bean", contact);
			startActivity(intent);
			break;
		case R.id.rl_changemyselfinformation_region:
			intent.setClass(this, SelectCountryActivity.class);
			intent.putExtra("from", "more");
			startActivityForResult(intent, 500);
			break;
		case R.id.rl_changemyselfinformation_school:
			// With schoolId 0 the school, department and grade rows all open the settings screen
			// under request 10270, sending the current nickname.
			if (schoolId == 0) {
				intent.setClass(this, MySelfInfoSettingActivity.class);
				intent.putExtra("name", name);
				startActivityForResult(intent, 10270);
			} else {
				intent.setClass(this, SchoolChoosenActivity.class);
				startActivityForResult(intent, 10270);
			}
			break;
		case R.id.rl_changemyselfinformation_department:
			if (schoolId == 0) {
				intent.setClass(this, MySelfInfoSettingActivity.class);
				intent.putExtra("name", name);
				startActivityForResult(intent, 10270);
			} else {
				intent.setClass(this, DepartChoosenActivity.class);
				// The department picker needs the current schoolId; its result comes back under
				// 10271 with result code 10241.
				intent.putExtra("schoolId", schoolId);
				startActivityForResult(intent, 10271);
			}

			break;
		case R.id.rl_changemyselfinformation_timeorgrade:
			if (schoolId == 0) {
				intent.setClass(this, MySelfInfoSettingActivity.class);
				intent.putExtra("name", name);
				startActivityForResult(intent, 10270);
			} else {
				intent.setClass(this, GradeChoosenActivity.class);
				intent.putExtra("schoolId", schoolId);
				intent.putExtra("departmentId", departmentId);
				startActivityForResult(intent, 10272);
			}
			break;
		case R.id.rl_changemyselfinformation_signature:
			intent.setClass(this, ChangeMyselfInformationSignatureActivity.class);
			intent.putExtra("signature", signature);
			startActivityForResult(intent,
					501);
			break;
		}
	}

	/**
	 * Runs on the thread that created the activity; it turns the photo dialog's choice into a
	 * camera or gallery launch.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 145:
				// Gallery pick returns under request 160, which forwards the image to the clip
				// screen.
				CameraUtils.photoes(MySelfInformationActivity.this,
						160, false);
				break;
			case 146:
				// Names the camera file from the current time in the pattern yyyyMMdd_kkmmss plus
				// ".jpg"; the same fileName is reused when the full image is saved after the shot.
				fileName = new DateFormat().format("yyyyMMdd_kkmmss",
						Calendar.getInstance(Locale.CHINA))
						+ ".jpg";
				cameraPath = CameraUtils.camera(
						MySelfInformationActivity.this, Constants.CAMERA_DIR,
						fileName,
						161);
				BaseApplication.cameraPath = cameraPath;
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The camera gives back no data here, so the photo is found through
		// BaseApplication.cameraPath; it goes to the clip screen under 106, and a copy is saved
		// under PATH_IMAGE_URL with the same file name.
		if (requestCode == 161
				&& resultCode == RESULT_OK) {
			Bitmap bitmap = ImageUtils.loadBigImage(
					MySelfInformationActivity.this, BaseApplication.cameraPath); // 返回的原图
			try {
				ImageBean b = new ImageBean();
				b.setPath(BaseApplication.cameraPath);
				Log.i(tag, b.getPath() + "\n"
						+ Thread.currentThread().getStackTrace()[2].toString());
				data = new Intent();
				data.putExtra("CHECK_DATA", b);
				data.setClass(MySelfInformationActivity.this,
						ClipPictureActivity.class);
				startActivityForResult(data,
						106);
				ImageUtils.saveImageToSD(MySelfInformationActivity.this,
						Constants.PATH_IMAGE_URL + fileName, bitmap, 100);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// The gallery branch does not check resultCode; any non-null data is forwarded to the clip
		// screen.
		if (requestCode == 160
				&& data != null) {
			ImageBean b = (ImageBean) data.getSerializableExtra("CHECK_DATA");
			Intent in = new Intent(MySelfInformationActivity.this,
					ClipPictureActivity.class);
			in.putExtra("CHECK_DATA", b);
			startActivityForResult(in,
					106);
		}

		// Result 20 means a country rather than a province: the zone label is hidden and the city
		// label shows the country; no server call is made here.
		if (requestCode == 500 && resultCode == 20) {
			mChangeZone.setVisibility(View.GONE);
			String country = data.getStringExtra("country");
			mChangeCity.setText(country);
		}

		if (requestCode == 500 && resultCode == 266) {
			// The zone label is made visible again because the country branch may have hidden it.
			mChangeZone.setVisibility(View.VISIBLE);
			String province = data.getStringExtra("province");
			// This is the reverse of the setData conversion. The full names are shown; the
			// abbreviation and the city are sent to modifyMyGeoInfo.
			for (int i = 0; i < provinces.length; i++) {
				if (provinces[i].equals(province)) {
					province = provinceSX[i];
				}
			}
			// The label shows the province name straight from the intent, while the converted
			// abbreviation only goes to modifyMyGeoInfo.
			mChangeZone.setText(data.getStringExtra("province"));
			mChangeCity.setText(data.getStringExtra("city"));
			shansupportclient.getInstance().modifyMyGeoInfo("", province, data.getStringExtra("city"));
		}
		//保存头像
		if (requestCode == 106
				&& data != null) {
			ImageBean b = (ImageBean) data.getSerializableExtra("CHECK_DATA");
			path = b.getPath();
			String savePath=shansupportclient.getInstance().GetAvatarSavePath();
			savePath1=shansupportclient.getInstance().GetSmallAvatarSavePath();
			System.out.println("-GetAvatarSavePath-"+savePath);
			System.out.println("-GetSmallAvatarSavePath-"+savePath1);
			bitmap = BitmapFactory.decodeFile(path);
			File myCaptureFile = new File(savePath);
			// A missing file is created and an existing one deleted; either way FileOutputStream
			// then creates or truncates the file before writing.
			if (!myCaptureFile.exists() && !myCaptureFile.isDirectory()) {
				try {
					myCaptureFile.createNewFile();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			} else {
				myCaptureFile.delete();
			}
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			byte[] bitmapdata = bos.toByteArray();
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(myCaptureFile);
				fos.write(bitmapdata);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			try {
				bos.flush();
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Paired with removeDialog in onEvent, which runs when event 8 reports the upload
			// finished.
			onCreateDialog(2);
			//向服务器上传头像
			shansupportclient.getInstance().UpdateAvatar(savePath);
			isChanged = true;
		}

		// Nickname, signature and gender results only update the field and label here; no server
		// call is made in these branches.
		if (requestCode == 409
				&& resultCode == RESULT_OK) {
			name = data
					.getStringExtra("nickname");
			mChangeNickName.setText(name);
		}

		if (requestCode == 501
				&& resultCode == RESULT_OK) {
			signature = data
					.getStringExtra("signature");
			mChangeSignature.setText(signature);
		}

		if (requestCode == 505
				&& resultCode == RESULT_OK) {
			// The extra is parsed as an int first, so a non-numeric value throws; "1" and "2" get
			// their own labels and anything else gets the third label.
			gender = Integer.parseInt(data
					.getStringExtra("gender"));
			if ("1".equals(data
					.getStringExtra("gender"))) {
				mChangeGender.setText("\u7537");
			} else if ("2".equals(data
					.getStringExtra("gender"))) {
				mChangeGender.setText("\u5973");
			}else{
				mChangeGender.setText("\u4fdd\u5bc6");
			}

		}

		// Result 10261 carries school, department, year, grade, nickname and gender; gender
		// defaults to the current value when absent.
		if (requestCode == 10270 && resultCode == 10261) {
			schoolId = data.getIntExtra("schoolId", 0);
			departmentId = data.getIntExtra("departmentId", 0);
			yearString = data.getStringExtra("yearString");
			gradeString = data.getStringExtra("gradeString");
			departmentName = data.getStringExtra("departmentName");
			name = data.getStringExtra("nickname");
			gender = data.getIntExtra("gender", gender);
			
			if (name != null && !"".equals(name)) {
				mChangeNickName.setText(name);
			} else {
				UIUtils.showToastSafe("\u8bf7\u5b8c\u5584\u6635\u79f0!");
			}

			if (yearString != null && !"".equals(yearString)) {
				// For example, a yearString of "2015xyz" gives "2015" and enrollmentyear 2015;
				// strings shorter than four characters or not starting with digits throw.
				String timeString = yearString.substring(0, 4);
				enrollmentyear = Integer.parseInt(timeString);
				tv_changemyselfinformation_time.setText("" + enrollmentyear);
			} else {
				UIUtils.showToastSafe("\u8bf7\u5b8c\u5584\u4fe1\u606f!");
			}

			if (gradeString != null && !"".equals(gradeString)) {
				tv_changemyselfinformation_grade.setText(gradeString);
			} else {
				UIUtils.showToastSafe("\u8bf7\u5b8c\u5584\u4fe1\u606f!");
			}

			// Here 0 and 1 have labels and every other value, 2 included, shows the third label.
			if (gender == 0) {
				mChangeGender.setText("\u4fdd\u5bc6");

			} else if (gender == 1) {
				mChangeGender.setText("\u7537");

			} else {
				mChangeGender.setText("\u5973");

			}
			tv_changemyselfinformation_school.setText(SchoolNameUtils
					.getSchoolName(schoolId, this));
		}

		// Result 10251 updates fields without redrawing the year or grade labels, derives degree
		// from the grade label, and calls updateMyInfo only when both grade and nickname are
		// non-empty.
		if (requestCode == 10270 && resultCode == 10251) {
			schoolId = data.getIntExtra("schoolId", 0);
			departmentId = data.getIntExtra("departmentId", 0);
			yearString = data.getStringExtra("yearString");
			gradeString = data.getStringExtra("gradeString");
			departmentName = data.getStringExtra("departmentName");

			if (name == null || "".equals(name)) {
				UIUtils.showToastSafe("\u8bf7\u5b8c\u5584\u4fe1\u606f!");
			}

			if (yearString != null && !"".equals(yearString)) {
				String timeString = yearString.substring(0, 4);
				enrollmentyear = Integer.parseInt(timeString);
			} else {
				UIUtils.showToastSafe("\u8bf7\u5b8c\u5584\u4fe1\u606f!");
			}

			if (gradeString != null && !"".equals(gradeString)) {
				if (gradeString.equals("\u5927\u5b66\u751f")) {
					degree = 4;
				} else if (gradeString.equals("\u7814\u7a76\u751f")) {
					degree = 7;
				} else if (gradeString.equals("\u535a\u58eb\u751f")) {
					degree = 11;
				} else {
					degree = 0;
				}
			} else {
				UIUtils.showToastSafe("\u9662\u7cfb\u4e0d\u80fd\u4e3a\u7a7a");
			}
			if (gender == 1 || gender == 2) {

			} else {

			}
			if (gradeString != null && !"".equals(gradeString) && name != null
					&& !"".equals(name)) {
				shansupportclient.getInstance().updateMyInfo(
						name,
						gender,
						schoolId,
						SchoolNameUtils.getSchoolName(schoolId, this),
						departmentName, enrollmentyear, degree);
			}

		}

		// The department picker returns department, year and grade; schoolId and departmentId are
		// kept as they were.
		if (requestCode == 10271 && resultCode == 10241) {
			yearString = data.getStringExtra("yearString");
			gradeString = data.getStringExtra("gradeString");
			departmentName = data.getStringExtra("departmentName");

			if (name == null || "".equals(name)) {
				UIUtils.showToastSafe("\u8bf7\u5b8c\u5584\u6635\u79f0!");
			}

			if (yearString != null && !"".equals(yearString)) {
				String timeString = yearString.substring(0, 4);
				enrollmentyear = Integer.parseInt(timeString);
			} else {
				UIUtils.showToastSafe("\u8bf7\u5b8c\u5584\u4fe1\u606f!");
			}

			if (gradeString != null && !"".equals(gradeString)) {
				if (gradeString.equals("\u5927\u5b66\u751f")) {
					degree = 4;
				} else if (gradeString.equals("\u7814\u7a76\u751f")) {
					degree = 7;
				} else if (gradeString.equals("\u535a\u58eb\u751f")) {
					degree = 11;
				} else {
					degree = 0;
				}
			} else {
				UIUtils.showToastSafe("\u8bf7\u5b8c\u5584\u4fe1\u606f!");
			}
			if (gender == 1 || gender == 2) {

			} else {
				UIUtils.showToastSafe("\u8bf7\u5b8c\u5584\u6027\u522b!");
			}
			if (gradeString != null && !"".equals(gradeString) && name != null
					&& !"".equals(name)) {
				shansupportclient.getInstance().updateMyInfo(
						name,
						gender,
						schoolId,
						SchoolNameUtils.getSchoolName(schoolId, this),
						departmentName, enrollmentyear, degree);
			}
		}

		// The grade picker returns only year and grade; the department fields are kept as they
		// were before the update is sent.
		if (requestCode == 10272 && resultCode == 10231) {
			yearString = data.getStringExtra("yearString");
			gradeString = data.getStringExtra("gradeString");

			if (name == null || "".equals(name)) {
				UIUtils.showToastSafe("\u8bf7\u5b8c\u5584\u6635\u79f0!");
			}

			if (yearString != null && !"".equals(yearString)) {
				String timeString = yearString.substring(0, 4);
				enrollmentyear = Integer.parseInt(timeString);
			} else {
				UIUtils.showToastSafe("\u8bf7\u5b8c\u5584\u4fe1\u606f!");
			}

			if (gradeString != null && !"".equals(gradeString)) {
				if (gradeString.equals("\u5927\u5b66\u751f")) {
					degree = 4;
				} else if (gradeString.equals("\u7814\u7a76\u751f")) {
					degree = 7;
				} else if (gradeString.equals("\u535a\u58eb\u751f")) {
					degree = 11;
				} else {
					degree = 0;
				}
			} else {
				UIUtils.showToastSafe("\u8bf7\u5b8c\u5584\u4fe1\u606f!");
			}

			if (gender == 1 || gender == 2) {

			} else {
				UIUtils.showToastSafe("\u8bf7\u5b8c\u5584\u6027\u522b!");
			}
			if (gradeString != null && !"".equals(gradeString) && name != null
					&& !"".equals(name)) {
				shansupportclient.getInstance().updateMyInfo(
						name,
						gender,
						schoolId,
						SchoolNameUtils.getSchoolName(schoolId, this),
						departmentName, enrollmentyear, degree);
			}
		}

	}

	/**
	 * Returns the text between the last slash and the last dot, so "/a/b/photo.jpg" gives "photo";
	 * it returns null when either character is missing.
	 */
	private String getFileName(String pathandname) {
		int start = pathandname.lastIndexOf("/");
		int end = pathandname.lastIndexOf(".");
		if (start != -1 && end != -1) {
			return pathandname.substring(start + 1, end);
		} else {
			return null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Bundle bundle = new Bundle();
			if (path == null) {
				bundle.putString("name", mChangeNickName.getText().toString());
				bundle.putString("path", shansupportclient.getInstance()
						.getUserAvatar(userId));
				setResult(101, getIntent().putExtras(bundle));
			} else {
				bundle.putString("name", mChangeNickName.getText().toString());
				bundle.putString("path", path);
				setResult(101, getIntent().putExtras(bundle));
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Writes only when SDCardUtil reports a card; the target file is recreated and the bitmap
	 * written as a quality-100 JPEG, and a FileNotFoundException is only logged.
	 */
	private void setPicToView(Bitmap mBitmap, String path) {
		if (SDCardUtil.hasSDCard()) {// 首先判断内存卡存不存在
			FileOutputStream out = null;
			File myCaptureFile = new File(path);
			if (!myCaptureFile.exists() && !myCaptureFile.isDirectory()) {
				try {
					myCaptureFile.createNewFile();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			} else {
				myCaptureFile.delete();
			}
			try {
				out = new FileOutputStream(myCaptureFile);
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			} catch (FileNotFoundException e) {
				Log.e("TAG", "" + e);
			} finally {
				if (out != null) {
					try {
						out.flush();
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	public void onEvent(int what, int error, String text) {
		super.onEvent(what, error, text);
		if (error == 0 && what == 8) {
			removeDialog();
			Bitmap bitmap1=ImageUtils.compressImage(bitmap);
			setPicToView(bitmap1, savePath1);
			mChangeHeadImage.setImageBitmap(ImageUtils.getDiskBitmap(path));
			// setData reloads the profile so the labels and bigPicturePath reflect the server copy
			// after the upload.
			setData();
		} else if (what == 6002) {
			if (error == 0) {
				tv_changemyselfinformation_school.setText(SchoolNameUtils
						.getSchoolName(schoolId, this));
			} else if (error == 1) {
				UIUtils.showToastSafe("\u6ca1\u6709\u6570\u636e");
			}
		} else if (what == 2017) {
			if (error == 0) {
				// A new SchoolInfo is filled by getSchoolInfo; result 0 shows its name, and result
				// 1 or a schoolId of 0 leaves the school label alone.
				this.outSchool = new SchoolInfo();
				int resultCode = shansupportclient.getInstance().getSchoolInfo(
						schoolId, this.outSchool);
				if (resultCode == 0) {
					tv_changemyselfinformation_school.setText(outSchool
							.getSchoolName());
				} else if (resultCode == 1 || schoolId == 0) {
					// No school set yet (id 0): nothing to look up.
				} else {
					UIUtils.showToastSafe("\u8bf7\u6c42\u6570\u636e\u5931\u8d25!");
				}

				// 根据ID查学校返回的
				tv_changemyselfinformation_yuanxi.setText(departmentName);
				tv_changemyselfinformation_time.setText(enrollmentyear != 0 ? "" + enrollmentyear : "");
				if (degree == 4) {
					tv_changemyselfinformation_grade.setText("\u5927\u5b66\u751f");
				} else if (degree == 7) {
					tv_changemyselfinformation_grade.setText("\u7814\u7a76\u751f");
				} else if (degree == 11) {
					tv_changemyselfinformation_grade.setText("\u535a\u58eb\u751f");
				} else {
					tv_changemyselfinformation_grade.setText("");
				}

			} else {
				UIUtils.showToastSafe("\u66f4\u65b0\u5931\u8d25!");
			}
		} else if (what == 7) {
			bigPicturePath = shansupportclient.getInstance().getUserAvatar(
					userId);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The analytics calls in onResume and onPause are paired so each visible session is opened
		// and closed.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
