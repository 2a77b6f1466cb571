/*
 * Shows a grid of nine built-in chat backgrounds; tapping one highlights it, writes that drawable
 * as a JPEG into Constants.CAMERA_DIR and passes the file path on according to the pageName extra.
 * For "SetChatActivity" the path goes back to the caller through setResult, and the other
 * recognised page names open a chat screen with a "photopath" extra. If external storage is not
 * mounted, only a toast is shown and no file is written.
 */
package com.norlerio.splus.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.aa.interest_community.GroupChatActivity;
import com.norlerio.splus.chat.ChatDetailsActivity;
import com.norlerio.splus.chat.ChatDetailsActivityGroup;
import com.norlerio.splus.entity.Constants;
import com.norlerio.splus.setting.adapter.BackgroundGridviewAdapter;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 设置通用聊天背景小图
 */
public class SetTongYongChoiceBackTuActivity extends BaseActivity {

	private BackgroundGridviewAdapter adapter;
	/**
	 * Read in onCreate before initViews so the click handler can compare it on each tap.
	 */
	private String pageType;
	private List<Integer> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_tongyong_choicebacktu_activity);
		pageType = getIntent().getStringExtra("pageName");

		initViews();
		baseActionbar.setTitle1("聊天背景");
		baseActionbar.setBackViewVisible(true);// 设置是否显示返回按钮
		baseActionbar.showSearchButton(false);// 是否显示搜索按钮
		baseActionbar.setRightButtonVisibility(false);// 设置右侧标题是否显示
		baseActionbar.setRightImageViewVisibility(false);// 设置右侧图片是否显示
		baseActionbar
				.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	private GridView gv;
	/**
	 * Grid positions index this array directly: position 0 is chat_background01 and position 8 is
	 * chat_background09, and the same position also names the saved file.
	 */
	private int[] photo = { R.drawable.chat_background01,R.drawable.chat_background02,
			R.drawable.chat_background03,R.drawable.chat_background04,
			R.drawable.chat_background05,R.drawable.chat_background06,
			R.drawable.chat_background07,R.drawable.chat_background08,
			R.drawable.chat_background09,};

	public void initViews() {
		gv = (GridView) findViewById(R.id.gv_setting_settongyong_talkphoto_choice_gv);
		adapter = new BackgroundGridviewAdapter(this, photo);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The selection mark is redrawn before the file is written, so the tile stays
				// highlighted even if saving fails.
				adapter.setPosition(position);
				adapter.notifyDataSetChanged();
				File file = null;
				if (Environment.getExternalStorageState().equals(
						android.os.Environment.MEDIA_MOUNTED)) {
					Bitmap bitmap = BitmapFactory.decodeResource(
							getResources(), photo[position]);
					makeRootDirectory(Constants.CAMERA_DIR);
					// The file name comes from the position, for example position 3 gives
					// icon3.jpg, so picking the same tile again overwrites the same file.
					file = new File(Constants.CAMERA_DIR, "icon" + position
							+ ".jpg");
					FileOutputStream out = null;
					try {
						// If the file cannot be opened, the handler returns after the stack trace
						// and no path is delivered.
						out = new FileOutputStream(file);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						return;
					}
					// Quality 100 is the highest JPEG quality setting.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					try {
						// The stream is closed before the path is handed on, so the written bytes
						// are flushed first.
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (pageType.equals("SetChatActivity")) {
						Intent intent = new Intent();
						intent.putExtra("path", file.getPath());
						// Returns the file path under "path" with RESULT_OK to the screen that
						// started this one, then closes.
						setResult(RESULT_OK, intent);
						finish();
					} else if (pageType.equals("ChatMessagesActivity")) {

						Intent intent = new Intent();
						intent.setClass(
								SetTongYongChoiceBackTuActivity.this,
								ChatDetailsActivity.class);
						// Chat screens receive the path under "photopath", the same key
						// SetTongYongBackgroundActivity uses.
						intent.putExtra("photopath", file.getPath());
						startActivity(intent);
						finish();

					} else if (pageType.equals("GroupChatMessageActivity")) {

						Intent intent = new Intent();
						intent.setClass(
								SetTongYongChoiceBackTuActivity.this,
								ChatDetailsActivityGroup.class);
						intent.putExtra("photopath", file.getPath());
						startActivity(intent);
						finish();

					} else if (pageType.equals("GroupSettingActivity")) {
						Intent intent = new Intent();
						intent.setClass(
								SetTongYongChoiceBackTuActivity.this,
								GroupChatActivity.class);
						intent.putExtra("photopath", file.getPath());
						startActivity(intent);
						finish();
					}

				} else {
					Toast.makeText(SetTongYongChoiceBackTuActivity.this,
							"存储卡不可用", Toast.LENGTH_LONG).show();
				}
			}

		});
	}

	// 建立缓存文件目录
	public static void makeRootDirectory(String filePath) {
		// mkdir creates only the last path element, an existing directory is left untouched, and
		// any exception is ignored.
		File file = null;
		try {
			file = new File(filePath);
			if (!file.exists()) {
				file.mkdir();
			}
		} catch (Exception e) {
		}

	}

	@Override
	protected void onResume() {
		// Umeng session tracking, paired with onPause.
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
