/*
 * Lets the user edit a friend's remark text and open a label screen, then hands the edited remark
 * back to whichever screen started it. onCreate reads the "WhereForm" extra and binds the views.
 * It then either takes the user id from "userID" or calls setData, which loads the stored remark
 * and reads "status" into from. The save button picks a branch from from first and whereFrom
 * second. The label screen's answer comes back through onActivityResult under LABEL_CODE and
 * replaces the label text.
 */
package com.norlerio.splus.addressbook;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.addressbook.bean.Contact;
import com.norlerio.splus.addressbook.bean.NewFriends;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

public class ChangeMarkActivity extends BaseActivity implements View.OnClickListener{

	private static final String TAG = "ChangeMarkActivity";
	private ImageView mDeleteImage;
	private EditText cEtMark;
	private TextView  addleble,addphoto,addmoreinfo,aline,tagView;
 
	private EditText etaddinfo;
	private ImageView imageView;
	private LinearLayout llet;
	private String mNumber;
	private String moreEt;
	private String uid;
	private Contact sortmode;
	private String etinfotab;
	
	/**
	 * Request codes that onActivityResult compares to tell which launched screen is answering; the
	 * tag click uses LABEL_CODE and openAlbum uses PICK_IMAGE_ACTIVITY_REQUEST_CODE.
	 */
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
	private static final int PICK_IMAGE_ACTIVITY_REQUEST_CODE = 200;
	private static final int LABEL_CODE = 300;
	private ContactRemark contactRemark;;
	private String mark;
	/**
	 * Holds the "status" extra, set only in setData, so it stays null on the AddfriendReply path.
	 */
	private String from;
	/**
	 * Holds the "WhereForm" extra and is read before any other setup, because both the save button
	 * and the branch after the listeners depend on it.
	 */
	private String whereFrom;
	private String name;
	private String changemark;
	private String userID;
	private NewFriends dbnewfriendTable;
	private boolean Networkstatus;
	private String realPath;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details_change_mark);
		whereFrom=getIntent().getStringExtra("WhereForm");
		// Must run before setData, which writes tag text into addleble that this call binds.
		initViews();
		baseActionbar.setTitle1("备注信息");
		baseActionbar.setBackViewVisible(true);
		baseActionbar.showSearchButton(false);
		baseActionbar.setRightButtonVisibility( true );
		baseActionbar.setRightFunction( null,"保存",false );
		
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		baseActionbar.setRightButtonOnClickListener(new Actionbar.RightButtonOnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The text is read when save is pressed, so edits and the delete icon's clearing
				// are both reflected.
				changemark=cEtMark.getText().toString();
				Log.i("IIIIII", "---->>=="+changemark);
				// from is tested before whereFrom, so the AddfriendReply branch is reached only
				// when from is null or matches neither name; if nothing matches, pressing save
				// does nothing.
				if (from!=null&&from.equals("AddFriendPhoneNumYiAddActivity")) {
					if (changemark!=null&&!"".equals(changemark)) {

						intent.putExtra("change", changemark);
						// This caller gets result code 222 instead of RESULT_OK, with the text
						// under "change" rather than "mark".
						setResult(222, intent);
						finish();
					}else {
						UIUtils.showToastSafe("输入文本不能为空噢!");
					}
					
				}else if (from!=null&&from.equals("DetailsActivity")) {
					
						
						// Unlike the other two branches, this one has no empty check: an empty
						// remark is returned and also sent to the server.
						intent.putExtra("mark", changemark);
						setResult(RESULT_OK, intent);

						
						
						// The returned code is only logged, and the screen finishes whatever it
						// is.
						int res = shansupportclient.getInstance().modifyFriendRemark(uid, changemark, "");
						Log.i("BGE", "---->>>>>>>"+res);
						
						finish();
					
				}else if (whereFrom!=null&&!"".equals(whereFrom)&&"AddfriendReply".equals(whereFrom)) {
					
					if (changemark!=null&&!"".equals(changemark)) {
						intent.putExtra("mark", changemark);
						setResult(RESULT_OK, intent);
						
						finish();
					}else {
						UIUtils.showToastSafe("输入文本不能为空噢!");
					}
				}
				
				
			}
		});
		// The AddfriendReply path reads userID instead and passes it on as uid to the label
		// screen; from and contactRemark stay null.
		if ("AddfriendReply".equals(whereFrom)) {
			userID=getIntent().getStringExtra("userID");
			uid = userID;
		}else {
			// Every entry other than AddfriendReply loads the stored remark and the caller's
			// status.
			setData();
		}
		
		// Listeners are attached last, after the views are bound and uid is set.
		RegisterView();
	}

	private void setData() {
		uid = getIntent().getStringExtra("uid");
		// The stored remark's tags are joined with two trailing spaces each, so tags A and B
		// display as "A  B  ".
		contactRemark = shansupportclient.getInstance().getFriendRemark(uid);
		from = getIntent().getStringExtra("status"); 
		// With an empty tag array the label view keeps its layout text.
		if (contactRemark.getArrayTags().length>0) {
			String[] arraString = contactRemark.getArrayTags();
			StringBuffer stringBuffer = new StringBuffer();
			for (int i = 0; i < arraString.length; i++) {
				stringBuffer.append(arraString[i]+"  ");
			}
			addleble.setText(stringBuffer);
		}
		
		
	}
	/**
	 * 初始化
	 */
	private void initViews() {
		cEtMark = (EditText) findViewById(R.id.et_details_changemark_mark);
		addleble = (TextView) findViewById(R.id.tv_details_changemark_addtag);
		mDeleteImage = (ImageView) findViewById(R.id.iv_details_changemark_delete);
		
		
		// A non-empty "name" extra prefills the remark, and the cursor goes to its end, so "Tom"
		// puts the cursor at 3.
		name = getIntent().getStringExtra("name");
		if (name!=null&&!"".equals(name)) {
			cEtMark.setText(name);
			
			cEtMark.setSelection(name.length());
		}
		// Focus goes to the label view, so the remark field does not start focused.
		addleble.requestFocus();
		cEtMark.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The delete icon shows only while there is text; clearing through the icon fires
				// this watcher again and hides it.
				if (s.length() > 0) {
					mDeleteImage.setVisibility(View.VISIBLE);
				}else {
					mDeleteImage.setVisibility(View.GONE);
				}
				
			}
		});
			
	}           
	/**
	 * 注册监听
	 */
	
	
	private void RegisterView() {
		// Only these two views use this activity as listener, matching the two ids handled in
		// onClick.
		addleble.setOnClickListener(this);
		mDeleteImage.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		switch (v.getId()) {
			case R.id.iv_details_changemark_delete:
				cEtMark.setText("");
				break;
			case R.id.tv_details_changemark_addtag:{
				
				intent.setClass(this, DetailsAddLebleActivity.class);
				intent.putExtra("mark",mark);
				// On the AddfriendReply path this uid is the "userID" extra.
				intent.putExtra("uid", uid);
				System.out.println("uid--"+uid);
				// The label screen's result returns in the LABEL_CODE branch of onActivityResult.
				startActivityForResult(intent, LABEL_CODE);
			}
			break;
			

		}
		
	 }
 
	/**
	 * Asks any app handling ACTION_GET_CONTENT for an image; the pick comes back under
	 * PICK_IMAGE_ACTIVITY_REQUEST_CODE.
	 */
	public void openAlbum() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, PICK_IMAGE_ACTIVITY_REQUEST_CODE);
	}
 
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		
		if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
			// Both OK and cancelled are accepted silently; any other result code is only logged.
			if (resultCode == RESULT_OK || resultCode == RESULT_CANCELED) {
			} else {
				Log.e(TAG, "拍照失败");
			}
		} else if (requestCode == PICK_IMAGE_ACTIVITY_REQUEST_CODE) {
 
			if (resultCode == RESULT_OK) {
				// data is read only after RESULT_OK is confirmed.
				Uri uri = data.getData();
				if (uri != null) {
					realPath = getRealPathFromURI(uri);
					Log.e(TAG, "获取图片成功，path=" + realPath);
					toast("获取图片成功，path=" + realPath);
					setImageView(realPath);
				} else {
					Log.e(TAG, "从相册获取图片失败");
				}
			}
			
		}else if (requestCode == LABEL_CODE) {
			if (resultCode == RESULT_OK) {
				// The label screen returns its joined tag text under "stringBuffer", which
				// replaces the text set in setData.
				addleble.setText(data.getStringExtra("stringBuffer"));
			}
			
		}
	
	}
 
	/**
	 * Decodes the file and, when readPictureDegree reports 90, 180 or 270, draws a rotated copy;
	 * for example, a 90-degree tag on a 400x300 photo yields a 300x400 bitmap.
	 */
	private void setImageView(String realPath) {
		Bitmap bmp = BitmapFactory.decodeFile(realPath);
		int degree = readPictureDegree(realPath);
		if (degree <= 0) {
 
			imageView.setImageBitmap(bmp);
		} else {
			Log.e(TAG, "rotate:" + degree);
			Matrix matrix = new Matrix();
			matrix.postRotate(degree);
			Bitmap resizedBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
					bmp.getHeight(), matrix, true);
			imageView.setImageBitmap(resizedBitmap);
		}
	}
 
	/**
	 * Looks up the file path in the media DATA column; if the query or lookup throws, it falls
	 * back to the URI's own path.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String res = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(contentUri, proj, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			res = cursor.getString(column_index);
		} catch (Exception e) {
			res = contentUri.getPath();
		}
		return res;
	}
 
	/**
	 * Maps the EXIF orientation tag to degrees; any other value, including mirrored orientations,
	 * and any read failure give 0.
	 */
	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}
 
	public void toast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
 
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// Touches that no child view consumes land here; they unfocus the label view and hide the
		// keyboard shown for the remark field.
		addleble.setFocusable(false);
		//隐藏输入法
		InputMethodManager imm = (InputMethodManager)cEtMark.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(cEtMark.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		
		
		return super.onTouchEvent(event);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Each onResume report to the analytics agent is paired with the onPause report below.
		MobclickAgent.onResume(this);	
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
