/*
 * Scans the device's MP4 and 3GPP videos from the media store on a background thread, groups their
 * paths by parent folder name, and shows one list row per folder with a cover frame. getImages
 * fills mGruopMap and then posts SCAN_OK to mHandler. On the main thread, mHandler turns the map
 * into row beans via subGroupOfImage and binds the adapter, or shows a toast and closes the screen
 * if no videos were found. Tapping a row opens CircleFriendsShowScanVideoActivity with that
 * folder's paths. A result returned under request code 169 with data is passed straight back to
 * this screen's caller.
 */
package com.norlerio.splus.chat;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.VideoUtils;
import com.norlerio.splus.chat.adapter.CircleFriendsScanVideoListAdapter;
import com.norlerio.splus.chat.bean.CircleFriendsScanImageImageBean;
import com.norlerio.splus.chat.bean.VideoBean;
import com.norlerio.splus.entity.Constants;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 扫描到的视频在这个activity里面
 *
 */
public class CircleFriendsScannerVideoActivity extends BaseActivity {

	protected static final String TAG = "MainActivity";
	private ProgressDialog mProgressDialog;
	/**
	 * Maps a folder name to the video paths in it; only the scan thread in getImages writes it,
	 * and it is read after SCAN_OK arrives. Folders with the same last path segment in different
	 * places share one entry.
	 */
	private HashMap<String, List<String>> mGruopMap = new HashMap<String, List<String>>();
	/**
	 * Row beans in adapter order; onItemClick indexes this list by position to find the folder
	 * name, so it must be the same list the adapter shows.
	 */
	private List<CircleFriendsScanImageImageBean> list = new ArrayList<CircleFriendsScanImageImageBean>();
	private CircleFriendsScanVideoListAdapter adapter;
	private ListView mGroupGridView;
	/**
	 * Paths received under "data"; this screen never reads them, only forwards them as "list" to
	 * the folder screen.
	 */
	private ArrayList<String> imagepath;
	private Intent intent;

	private static final int SCAN_OK = 1;

	/**
	 * Created on the main thread with the activity, so handleMessage runs there and may touch
	 * views.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SCAN_OK:
				mProgressDialog.dismiss();
				// With an empty map the screen closes, so subGroupOfImage is only called here with
				// a non-empty map and never returns null to the adapter.
				if(mGruopMap.size()!=0){
					// Assigns the field inline so the position lookup in onItemClick uses the same
					// list the adapter displays.
					adapter = new CircleFriendsScanVideoListAdapter(CircleFriendsScannerVideoActivity.this, list = subGroupOfImage(mGruopMap), mGroupGridView);
					mGroupGridView.setAdapter(adapter);
				}else{
					Toast.makeText(CircleFriendsScannerVideoActivity.this, "亲，您手机没有视频吧哦", Toast.LENGTH_SHORT).show();
					CircleFriendsScannerVideoActivity.this.finish();
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circlefriends_scaner_video);
		mGroupGridView = (ListView) findViewById(R.id.gv_circlefriends_scannervideo_listview);
		imagepath = getIntent().getStringArrayListExtra("data");
		baseActionbar.setBackViewVisible(true);
		baseActionbar.setTitle1("视频");
		baseActionbar.showSearchButton(false);
		baseActionbar.setRightButtonVisibility(false);
		baseActionbar.setRightImageViewVisibility(false);
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
			@Override
			public void onClick(View v) {
				CircleFriendsScannerVideoActivity.this.finish();
			}
		});
		getImages();
		mGroupGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Paths are looked up again in the map by folder name; the bean itself holds only
				// the name, count and cover.
				List<String> childList = mGruopMap.get(list.get(position).getFolderName());
				intent = new Intent();
				intent.setClass(CircleFriendsScannerVideoActivity.this, CircleFriendsShowScanVideoActivity.class);
				intent.putStringArrayListExtra("data", (ArrayList<String>) childList);
				intent.putStringArrayListExtra("list", imagepath);
				// Request code 169 is the one onActivityResult checks.
				startActivityForResult(intent, 169);
			}
		});
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a returned intent counts; if the child finishes without one, this screen stays
		// open.
		if(requestCode == 169 && data!=null){
			this.setResult(169, data);
			finish();
		}
	}
	
	private void getImages() {
		// Without mounted external storage, no dialog is shown and no scan starts, so the list
		// stays empty.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
			return;
		}
		mProgressDialog = ProgressDialog.show(this, null, "正在加载...");
		new Thread(new Runnable() {
			public void run() {
				Uri mImageUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				ContentResolver mContentResolver = CircleFriendsScannerVideoActivity.this.getContentResolver();
				// Results are sorted by DATE_MODIFIED ascending, so the first path in each
				// folder's list is its oldest video, which subGroupOfImage uses as the cover.
				Cursor mCursor = mContentResolver.query(mImageUri, null,
						MediaStore.Video.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
						new String[] { "video/mp4", "video/3gpp" }, MediaStore.Images.Media.DATE_MODIFIED);
				while (mCursor.moveToNext()) {
					String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Video.Media.DATA));
					// For example, /sdcard/DCIM/Camera/a.mp4 gives the key "Camera".
					File parentFile = new File(path).getParentFile();
					String parentName = parentFile.getName();
					if (!mGruopMap.containsKey(parentName)) {
						List<String> chileList = new ArrayList<String>();
						chileList.add(path);
						mGruopMap.put(parentName, chileList);
					} else {
						mGruopMap.get(parentName).add(path);
					}
				}
				mCursor.close();
				// Sent only after the whole cursor is read, so the handler sees a complete map.
				mHandler.sendEmptyMessage(SCAN_OK);

			}
		}).start();
	}
	/**
	 * Returns null for an empty map. Because the input is a HashMap, the row order is not
	 * predictable, and i numbers folders in iteration order.
	 */
	private List<CircleFriendsScanImageImageBean> subGroupOfImage(HashMap<String, List<String>> mGruopMap){
		if(mGruopMap.size() == 0){
			return null;
		}
		List<CircleFriendsScanImageImageBean> list = new ArrayList<CircleFriendsScanImageImageBean>();
		Iterator<Map.Entry<String, List<String>>> it = mGruopMap.entrySet().iterator();
		int i=0;
		while(it.hasNext()){
			i++;
			Map.Entry<String, List<String>> entry = it.next();
			CircleFriendsScanImageImageBean mImageBean = new CircleFriendsScanImageImageBean();
			String key = entry.getKey();
			List<String> value = entry.getValue();
			VideoBean videoBean;
			mImageBean.setFolderName(key);
			mImageBean.setImageCounts(value.size());
			try {
				// Each folder's cover is taken from its first path, numbered from 1, e.g. the
				// second folder writes videoimage2.png. If this throws, the bean is still added
				// without a cover.
				videoBean = VideoUtils.getVideoBitmap(value.get(0), Constants.PATH_IMAGE_URL + "videoimage"+i+".png");
				mImageBean.setTopImagePath(videoBean.getPicturePath());
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			list.add(mImageBean);
		}
		return list;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The repeat-count check finishes the screen only on the first press, not on auto-repeat
        // while the key is held.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        	CircleFriendsScannerVideoActivity.this.finish();
        	return true;
        }
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below to time this screen.
		MobclickAgent.onResume(this);
	}

	/** 方法用于巡视页面时间，主动调用 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
