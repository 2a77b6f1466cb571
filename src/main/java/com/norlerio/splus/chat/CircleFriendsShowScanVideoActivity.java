/*
 * Shows one folder's videos in a grid and returns the chosen video to the caller. The adapter
 * receives the folder's paths ("data"), the forwarded "list" and mHandler. mHandler expects an
 * ArrayList of paths in msg.obj, copies it into listpath, and calls setData to rebuild the action
 * bar. Pressing 完成 with exactly one selected path makes a cover image through VideoUtils and
 * rejects files over 30 MB. Otherwise the screen finishes with result code 169, carrying the
 * VideoBean list under "data" and "album" under "choice".
 */
package com.norlerio.splus.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.Utils.VideoUtils;
import com.norlerio.splus.chat.adapter.CircleFriendsScanVideoChildAdapter;
import com.norlerio.splus.chat.bean.VideoBean;
import com.norlerio.splus.entity.Constants;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 
 * 视频详情。
 * 从CircleFriendsScannerVideoActivity过来。
 */
public class CircleFriendsShowScanVideoActivity extends BaseActivity {

	private String uid;
	private String TvImageCount;
	private GridView mGridView;
	private TextView ImageCount;
	private Button btachive;
	private List<String> imagepath;
	private String TAG = "CircleFriendsShowScanImageActivity";
	private CircleFriendsScanVideoChildAdapter adapter;
	/**
	 * The current selection; each handler message replaces it as a whole.
	 */
	private ArrayList<String> listpath = new ArrayList<String>();
	private ArrayList<String> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_scan_video_activity);
			mGridView = (GridView) findViewById(R.id.gv_circlefriends_showscanimage_childgrid);
			baseActionbar.setTitle1("视频");
			baseActionbar.setBackViewVisible(true);
			baseActionbar.showSearchButton(false);
			baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
				@Override
				public void onClick(View v) {
					CircleFriendsShowScanVideoActivity.this.finish();
				}
			});
			imagepath = getIntent().getStringArrayListExtra("list");
			list = getIntent().getStringArrayListExtra("data");
			// A missing "list" extra becomes an empty list, so the adapter always gets a non-null
			// one.
			if(imagepath == null){
				imagepath = new ArrayList<String>();
			}
			if(imagepath.size() > 9){
			}
			
			adapter = new CircleFriendsScanVideoChildAdapter(this,list, imagepath, mGridView,mHandler);
			mGridView.setAdapter(adapter);
			
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}
	
	/**
	 * Public and created on the main thread; each message must carry an ArrayList<String> in obj,
	 * or the cast below throws.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			Log.e(TAG,"setpath"+listpath.size());
			// Clearing before addAll makes listpath mirror the latest selection exactly.
			listpath.clear();
			listpath.addAll((ArrayList<String>) msg.obj);
			setData();
		};
	};
	

	private void initDate() {
	}

	private void setData() {
		// An empty selection hides the right button. A non-empty selection shows 完成 and registers
		// a fresh listener on every message.
		if(listpath.size()>0){
			baseActionbar.setRightFunction(null, "完成", false);
			baseActionbar.setRightFunctionEnabled(true);
			baseActionbar.setRightButtonOnClickListener(new Actionbar.RightButtonOnClickListener() {
				@Override
				public void onClick(View v) {
					Log.e(TAG,"AllList.size为"+listpath.size());
					
						// With more than one path the user gets a toast and stays, so the loop
						// below runs for exactly one path.
						if(listpath.size()>1){
							Toast.makeText(getApplicationContext(), "最多发送一个视频", Toast.LENGTH_LONG).show();	
						}else{
							Intent intent = new Intent();
							ArrayList<VideoBean> videos = new ArrayList<VideoBean>();
							for (int i = 0; i < listpath.size(); i++) {
								VideoBean videoBean = new VideoBean();
								String videoPath = listpath.get(i);
								// For example, /sdcard/DCIM/clip.v1.mp4 gives the last segment
								// "clip.v1.mp4", then "clip" before the first dot, so the cover is
								// PATH_IMAGE_URL + "clip.jpg".
								String[] names = videoPath.split("/");
								String[] namess = names[names.length - 1].split("\\.");
								
								String videoImagePath = Constants.PATH_IMAGE_URL+namess[0]+".jpg";
								// On failure the user is told and the screen stays open.
								try {
									videoBean = VideoUtils.getVideoBitmap(videoPath,videoImagePath);
								} catch (Exception e) {
									e.printStackTrace();
									UIUtils.showToastSafe("视频读取失败，请重新选择");
									return;
								}
								videos.add(videoBean);
							}
							// getDataBytes is parsed as a double. For example, 41943040 / 1048576
							// = 40 MB is rejected, while exactly 30 MB passes because the test is
							// strictly greater.
							double bytes = Double.parseDouble(videos.get(0).getDataBytes());
							double MB = bytes / (1024 * 1024);
							if(MB > 30){
								UIUtils.showToastSafe("视频太大，请重新选择");
							}else{
								Collections.reverse(videos);
								intent.putExtra("choice", "album");
								intent.putExtra("data", videos);
								// The scanner screen forwards this intent only because the code is
								// 169 and the intent is non-null.
								CircleFriendsShowScanVideoActivity.this.setResult(169, intent);
								CircleFriendsShowScanVideoActivity.this.finish();	
							}
						}	
				}
			});
		}else{
			baseActionbar.setRightButtonVisibility(false);
		}

	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/** 方法用于巡视页面时间，主动调用 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
