/*
 * Shows downloaded games and videos in two tabbed lists, backed by cursors from one download query
 * split by file type, and acts on rows that the adapters report through onCurrentCursor. A delete
 * request removes the row, or only marks it deleted when a finished file lies on external storage,
 * then requeries. A tap pauses, resumes or opens the download, depending on its status. Opening a
 * zip unpacks it beside itself once and installs any apk inside; an apk is launched if installed
 * or handed to the installer; anything else plays as a local video. Observers registered in
 * onResume and removed in onPause keep the visible list and the selection set in step with the
 * data.
 */
package com.norlerio.splus.downloads.manage;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.advertisement.UtoPlayer;
import com.norlerio.splus.downloads.DownloadManager;
import com.norlerio.splus.downloads.Downloads;
import com.norlerio.splus.downloads.ZipUtil;
import com.norlerio.splus.downloads.manage.adapter.SlideAdapter;
import com.norlerio.splus.downloads.manage.adapter.SlideVideoAdapter;
import com.norlerio.splus.listeners.CurrentCursorListener;
import com.norlerio.splus.view.Actionbar;
import com.norlerio.splus.view.SilderListView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import net.lingala.zip4j.exception.ZipException;

public class DownLoadManageActivity extends BaseActivity implements View.OnClickListener,CurrentCursorListener{
	private LinearLayout ll_my_game;
	private LinearLayout ll_my_videos;
	private LinearLayout mEmptyView;//空记录
	private TextView tx_bg_linear_one;
	private TextView tx_bg_linear_two;
	private TextView tv_mygame;
	private TextView tv_myvideo;
	private SilderListView lv_download_list_game;//下载游戏列表
	private SilderListView lv_download_list_video;//下载视频列表
	private RelativeLayout rl_edit_view;//底部编辑view
	private DownloadManager mDownloadManager;
	private SlideAdapter slideAdapter;
	private SlideVideoAdapter slideVideoAdapter;
	private DownloadManager.Query baseQuery;
	private Cursor mDateSortedCursor; //下载游戏游标
    private Cursor mVideoCursor;//下载视频游标
	/**
	 * Ids of selected downloads; this set is saved across instance state and pruned of ids no
	 * longer in the game cursor.
	 */
	private Set<Long> mSelectedIds = new HashSet<Long>();
	/**
	 * Column indexes are read once from the game cursor and reused on whichever cursor the
	 * adapters pass back, so both queries must share the same column layout.
	 */
	private int mIdColumnId;
	private int mLocalUriColumnId;
	private int mMediaTypeColumnId;
    private int mReasonColumndId;
	 private int mStatusColumnId;
	 private int mPackageNameId;
	 private MyContentObserver mContentObserver = new MyContentObserver();
	 private MyDataSetObserver mDataSetObserver = new MyDataSetObserver();
	 /**
	  * File-type keys passed to queryViafileType to split the download rows into the game list and
	  * the video list.
	  */
	 public static final String FIEL_IS_GAME="1";
	 public static final String FILE_IS_VIDEO="2";
	 /**
	  * False selects the game tab and true the video tab; chooseListToShow reads it.
	  */
	 private boolean isShowViewo=false;//判断是否显示视频列表
	 private Handler mHandler = new Handler();
	 private Long mQueuedDownloadId=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_download_manage);
		baseActionbar.setTitle1("下载管理");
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
		// The video list is looked up here and the game list inside initViews; both must exist
		// before the adapters are attached below.
		lv_download_list_video=(SilderListView) findViewById(R.id.lv_download_list_video);
		initViews();
		mDownloadManager = new DownloadManager(getContentResolver(),
				getPackageName());
		mDownloadManager.setAccessAllDownloads(true);
		baseQuery = new DownloadManager.Query().
				setOnlyIncludeVisibleInDownloadsUi(true);
		  mDateSortedCursor=mDownloadManager.queryViafileType(baseQuery, FIEL_IS_GAME);
		 mVideoCursor=mDownloadManager.queryViafileType(baseQuery, FILE_IS_VIDEO);
	     // If either query returns null, no adapter is set and the column indexes stay zero;
	     // chooseListToShow then shows the empty view.
	     if(haveCursors()){
	    	 //startManagingCursor让Activity来管理该Cursor的生命周期
	    	startManagingCursor(mDateSortedCursor);
	    	 startManagingCursor(mVideoCursor);
	    	 mStatusColumnId = mDateSortedCursor.getColumnIndexOrThrow("status");
		     mIdColumnId = mDateSortedCursor.getColumnIndexOrThrow("_id");
		     mLocalUriColumnId = mDateSortedCursor.getColumnIndexOrThrow("local_uri");
		     mMediaTypeColumnId = mDateSortedCursor.getColumnIndexOrThrow("media_type");
		     mReasonColumndId= mDateSortedCursor.getColumnIndexOrThrow("reason");
		     mPackageNameId= mDateSortedCursor.getColumnIndexOrThrow("download_package_name");
		     slideAdapter = new SlideAdapter(DownLoadManageActivity.this,mDateSortedCursor);
		     slideAdapter.setOnCurrentCursorListener(this);
		     lv_download_list_game.setAdapter(slideAdapter);
		     slideVideoAdapter = new SlideVideoAdapter(DownLoadManageActivity.this, mVideoCursor);
		     slideVideoAdapter.setOnCurrentCursorListener(this);
		     lv_download_list_video.setAdapter(slideVideoAdapter);	
	     }
	    chooseListToShow();
	}
   /**
    * 是否存在游标
    * */
	private boolean haveCursors(){
		return (mDateSortedCursor!=null&&mVideoCursor!=null);
	}
	   
	  
    /**
     * Looks the id up only in the game cursor. When the row is found with status 8 or 16 and its
     * local file lies under the external storage root, the row is only marked deleted and the
     * method returns; in every other case, including an id that is not found, remove is called.
     */
    private void deleteDownload(long downloadId) {
        if (moveToDownload(downloadId)) {
            int status = mDateSortedCursor.getInt(mStatusColumnId);
            boolean isComplete = status == 8 ||
                    status == 16;
            String localUri = mDateSortedCursor.getString(mLocalUriColumnId);
            if (isComplete && localUri != null) {
                String localPath = Uri.parse(localUri).getPath();
                if (localPath.startsWith(Environment.getExternalStorageDirectory().getPath())) {
                    mDownloadManager.markRowDeleted(downloadId);
                    return;
                }
            }
        }
        mDownloadManager.remove(downloadId);          
    }
	/**
	 * Scans from the first row; on a match the cursor is left on that row so callers can read its
	 * columns, otherwise it ends after the last row. This moves the same cursor the game adapter
	 * reads from.
	 */
	private boolean moveToDownload(long downloadId) {
		mDateSortedCursor.moveToFirst();
		while (!mDateSortedCursor.isAfterLast()) {
			if (mDateSortedCursor.getLong(mIdColumnId) == downloadId) {
				return true;
			}
			mDateSortedCursor.moveToNext();         
		}
		return false;
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(haveCursors()){
			 // Content changes on the game cursor reach handleDownloadsChanged, and data set
			 // changes on either cursor re-run chooseListToShow. Each registration here is undone
			 // in onPause.
			 mDateSortedCursor.registerContentObserver(mContentObserver);
		     mDateSortedCursor.registerDataSetObserver(mDataSetObserver);
		     mVideoCursor.registerDataSetObserver(mDataSetObserver);
		     // Requerying after registering lets the data set observer update the visible list for
		     // anything that changed while paused.
		     refresh();
	    }
		MobclickAgent.onResume(this); 
	}
	@Override
	protected void onPause() {
		super.onPause();
		if(haveCursors()){
			 mDateSortedCursor.unregisterContentObserver(mContentObserver);
		     mDateSortedCursor.unregisterDataSetObserver(mDataSetObserver);
		     mVideoCursor.unregisterDataSetObserver(mDataSetObserver);
			}
		MobclickAgent.onPause(this);
	}
    void handleDownloadsChanged() {
        // Drops selected ids that no longer appear in the game cursor.
        checkSelectionForDeletedEntries(); 
        if (mQueuedDownloadId != null && moveToDownload(mQueuedDownloadId)
                && mDateSortedCursor.getInt(mStatusColumnId) == 4 && !isPausedForWifi(mDateSortedCursor)) {
        }
    }
    private void checkSelectionForDeletedEntries() {
        // Collects every id now in the game cursor, then removes from the selection any id not
        // among them; with rows 3 and 7 and a selection of {3, 5}, the selection becomes {3}.
        Set<Long> allIds = new HashSet<Long>();
        mDateSortedCursor.moveToFirst();
        while (!mDateSortedCursor.isAfterLast()) {
            allIds.add(mDateSortedCursor.getLong(mIdColumnId));
            mDateSortedCursor.moveToNext();
        }
        for (Iterator<Long> it = mSelectedIds.iterator(); it.hasNext();) {
            if (!allIds.contains(it.next())) {
                it.remove();
            }
        }
    }
    private boolean isPausedForWifi(Cursor cursor) {
        // Reads the reason column of the cursor's current row, so the cursor must already be
        // positioned.
        return cursor.getInt(mReasonColumndId) == 3;
    }
    /**
	 * 设置显示哪个列表，若有空记录则显示空记录，无则显示列表
	 * */
	private void chooseListToShow(){
		// Both lists are hidden first so that at most one is visible after the branch; a null or
		// empty cursor for the current tab shows the empty view instead.
		lv_download_list_game.setVisibility(View.GONE);
		lv_download_list_video.setVisibility(View.GONE);
		if(isShowViewo){//判断是否显示视频列表
			if(mVideoCursor==null||mVideoCursor.getCount()==0){
				mEmptyView.setVisibility(View.VISIBLE);
			}else{
				mEmptyView.setVisibility(View.GONE);
				lv_download_list_video.setVisibility(View.VISIBLE);
				lv_download_list_video.invalidateViews();
			}
		}else{//是否显示游戏列表
			if(mDateSortedCursor==null||mDateSortedCursor.getCount()==0){
				mEmptyView.setVisibility(View.VISIBLE);
			}else{
				mEmptyView.setVisibility(View.GONE);
				lv_download_list_game.setVisibility(View.VISIBLE);
				lv_download_list_game.invalidateViews();
			}
		}
	}
	    private void refresh() {
	    	// requery fires the data set observers registered in onResume, which re-run
	    	// chooseListToShow.
	    	mVideoCursor.requery();
	    	mDateSortedCursor.requery();
	    }
	@Override
	protected void onSaveInstanceState(Bundle out) {
		super.onSaveInstanceState(out);
		// Saved under the same key that onRestoreInstanceState reads.
		out.putLongArray("selection", getSelectionAsArray());
	}
    private long[] getSelectionAsArray() {
        // Copies the set into an array in iteration order; {5, 9} gives a two-element array, and
        // an empty set gives an empty one.
        long[] result = new long[mSelectedIds.size()];
        int i = 0;
        for (Iterator<Long> iterator = mSelectedIds.iterator(); iterator.hasNext();) {
            result[i] = iterator.next();
            i++;
        }
        return result;
    }
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Replaces the selection rather than merging into it, then recomputes which list to show.
		mSelectedIds.clear();
		for (long id: savedInstanceState.getLongArray("selection")) {
			mSelectedIds.add(id);
		}
		chooseListToShow();
	}
    private void handleItemClick(Cursor cursor) {
        Cursor c = cursor;
            // Status 1 or 2 pauses the download, 4 resumes it and 8 opens the file; any other
            // status does nothing. The cursor must sit on the clicked row.
            long id = c.getInt(mIdColumnId);
            switch (c.getInt(mStatusColumnId)) {
                case 1:
                case 2:
                    mDownloadManager.pauseDownload(id);
                    break;
                case 4:
                    mDownloadManager.resumeDownload(id);
                    break;
                case 8:
                        openCurrentDownload(c);
                    break;
            }
    }
	/**
	 * Target directory of the most recent zip open; the unzip handler reads it when completion
	 * arrives, so it holds the path from the last opened file.
	 */
	String unzipPath;//解压目录
	private void openCurrentDownload(Cursor c) {
		String uriString = c.getString(mLocalUriColumnId);
		Uri localUri = Uri.parse(uriString);
		try {
			ContentResolver resolver = getContentResolver();
			// Opening and closing a read descriptor checks that the file is still reachable; a
			// missing file shows a toast and stops, while a failure on close is ignored.
			ParcelFileDescriptor pfd = resolver.openFileDescriptor(localUri, "r");
			pfd.close();
		} catch (FileNotFoundException exc) {
			Log.d("YU",
					"Failed to open download " + c.getLong(mIdColumnId),exc);
			UIUtils.showToastSafe("文件找不到！");
			return;
		} catch (IOException e) {
			// close failed, ignore
		}
		String filepath=localUri.getPath();
		//解压目录名称
		 int dotIndex=filepath.lastIndexOf(".");
		 unzipPath=dotIndex>=0?filepath.substring(0,dotIndex):filepath;
		 String filenameFromUri = uriString.substring(uriString.lastIndexOf("/")+1,uriString.length());
		 String fileType=uriString.substring(uriString.lastIndexOf(".")+1, uriString.length());
		 if(fileType.equals("zip")){//zip文件
			 Log.e("YUHAHA", "===是"+"zip");
			 File f = new File(filepath);
			 File file2 =  new File(unzipPath);
			// An existing directory is taken to mean the archive was already unpacked, so no unzip
			// runs. Each file whose path contains .apk is launched if its package is installed and
			// otherwise passed to installApk.
			if(file2.exists()){//目录存在
				Log.e("YUHAHA", "目录存在，已经执行过解压缩");
				 //判断目录下是否有apk文件，若有，判断apk是否已经安装，已安装则打开，未安装则执行安装
				File[] files = file2.listFiles();
				if(files!=null){
				 for (File file : files) {
					String fileName = file.getAbsolutePath();
					Log.e("YUHAHA", "目录存在，已经执行过解压缩=="+fileName);
					if(fileName.contains(".apk")){//是apk文件
						  if(checkApkExist(fileName)){//存在，执行打开操作
							  Log.e("YUHAHA", "apk文件已安装，打开==");
							  if(checkApkExist(fileName)){
						    	PackageManager pm = getPackageManager();
								PackageInfo info = pm.getPackageArchiveInfo(fileName, pm.GET_ACTIVITIES);
								if (info != null) {
								String pgName = info.applicationInfo.packageName;
								startAPP(pgName);
								}
							  }
						  }else{//未安装，执行安装
							  Log.e("YUHAHA", "apk文件没安装，安装apk===");
							  installApk(fileName);
						  }
					}
					}
				 }
				
			}else{//未解压，执行解压操作
				Log.e("YUHAHA", "目录不存在，还没有解压缩====");
				try {
					// Progress messages go to handler, which installs the apks once completion is
					// reported; a ZipException is only printed.
					ZipUtil.unZipFileWithProgress(f, unzipPath,handler,false);
				} catch (ZipException e) {
					e.printStackTrace();
				}    
				
			}
			
		}else if(fileType.equals("apk")){//apk文件
            // An installed package is launched by the package name read from the archive;
            // otherwise the installer is started by a view intent with the package-archive MIME
            // type.
            if(checkApkExist(filepath)){
            	PackageManager pm = getPackageManager();
				PackageInfo info = pm.getPackageArchiveInfo(filepath, pm.GET_ACTIVITIES);
				if (info != null) {
				String pgName = info.applicationInfo.packageName;
				startAPP(pgName);
				}
		  }else{
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.fromFile(new File(filepath)),"application/vnd.android.package-archive");
				try {
					startActivity(i);
				} catch (ActivityNotFoundException ex) {
					Toast.makeText(this, R.string.download_no_application_title,
							Toast.LENGTH_LONG).show();
				}
          }
			
		}
		else{//其它文件，按视频播放
			   final String videourl=uriString;
			   	   // Any other type is played in UtoPlayer with the file path and the isLocal flag
			   	   // set to 1; posting to mHandler defers the start until after the current
			   	   // message.
			   	   mHandler.post(new Runnable() {
					@Override
					public void run() {
						// 播放视频
						Intent intent = new Intent();
						intent.setClass(DownLoadManageActivity.this,UtoPlayer.class);
						Bundle bundle = new Bundle();
						bundle.putString("videourl", Uri.parse(videourl).getPath());
						bundle.putString("isLocal", "1");
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
		}
	}

	// 接收解压进度消息，解压完成后安装目录中的apk
	private Handler handler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) 
    	{
    		// Codes 10000 and 10003 are only logged; 10002 lists unzipPath and sends each file
    		// whose path contains .apk to installApk.
    		switch(msg.what)
    		{
    		case 10000://开始解压
    			Log.e("YUHAHA", "开始解压!===");
    			break;
    		case 10002:
    			Log.e("YUHAHA", "解压完成===");
    			File dir = new File(unzipPath);
     			 File[] files = dir.listFiles();
     			if (files != null) {
     				for (File file : files) {
						String absolutePath = file.getAbsolutePath();
					    Log.e("YUHAHA", "absolutePath==="+absolutePath);
						if(absolutePath.contains(".apk")){
							 installApk(absolutePath);
						 }
					
				     }	
     			 }
				
    			break;
    		case 10003:
    			Log.e("yu", "解压失败");
    			break;
    		default:break;
    		}

    	}
    };
	private class MyContentObserver extends ContentObserver {
     
        public MyContentObserver() {
            // The Handler built here binds to the thread that creates the observer, the UI thread
            // for this field, so onChange runs there.
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            handleDownloadsChanged();
        }
    }
    private class MyDataSetObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            // Keeps the current tab's list or the empty view in step with the row counts.
            chooseListToShow();
        }
    }
	@Override
	public void onClick(View v) {
		// Each tab resets both labels, highlights its own label and underline, sets isShowViewo
		// and lets chooseListToShow pick the list or the empty view.
		switch (v.getId()) {
		case R.id.ll_my_game:// 我的游戏
			initTextColor();
			tv_mygame.setTextColor(getResources().getColor(R.color.new_game_text_blue));
			tx_bg_linear_one.setVisibility(View.VISIBLE);
			tx_bg_linear_two.setVisibility(View.INVISIBLE);
			isShowViewo=false;
			chooseListToShow();
			break;
		case R.id.ll_my_videos:// 我的视频
			initTextColor();
			tv_myvideo.setTextColor(getResources().getColor(R.color.new_game_text_blue));
			tx_bg_linear_one.setVisibility(View.INVISIBLE);
			tx_bg_linear_two.setVisibility(View.VISIBLE);
			isShowViewo=true;
			// These visibility changes are set again by chooseListToShow right after.
			lv_download_list_game.setVisibility(View.GONE);
			lv_download_list_video.setVisibility(View.VISIBLE);
			chooseListToShow();
			break;
		default:
			break;
		}
	}
	private void initViews(){
		 lv_download_list_game=(SilderListView) findViewById(R.id.lv_download_list_game);
		 ll_my_game=(LinearLayout) findViewById(R.id.ll_my_game);
		 ll_my_videos=(LinearLayout) findViewById(R.id.ll_my_videos);
		 tx_bg_linear_one=(TextView) findViewById(R.id.tx_bg_linear_one);
		 tx_bg_linear_two=(TextView) findViewById(R.id.tx_bg_linear_two);
		 rl_edit_view=(RelativeLayout) findViewById(R.id.rl_edit_view);
		 mEmptyView=(LinearLayout) findViewById(R.id.empty);
		 tv_mygame=(TextView) findViewById(R.id.tv_mygame);
		 tv_myvideo=(TextView) findViewById(R.id.tv_myvideo);
		 ll_my_game.setOnClickListener(this);
		 ll_my_videos.setOnClickListener(this);
	}
	/**
	 * True only when the file parses as a package archive with a non-empty package name and that
	 * package is installed; a parse failure or an unknown package gives false.
	 */
	private boolean checkApkExist(String filepath) {
		PackageManager pm = getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(filepath, pm.GET_ACTIVITIES);
		if (info == null
				|| "".equals(info.packageName)) {
			return false;
		}
		try {
			getPackageManager().getApplicationInfo(
					info.packageName, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return true;
	}
	@Override
	public void onCurrentCursor(Cursor currentCursor,boolean isDelete) {
		Log.e("YUHAHA", "CURSOR获取了=="+(currentCursor==null));
		// Adapters call this with the cursor on the row acted on; isDelete true deletes that
		// download and requeries both cursors, and false treats it as a tap.
		if(isDelete){
			long id = currentCursor.getInt(mIdColumnId);	
			System.out.println("要删除的downloadId===="+id);
			deleteDownload(id);
			refresh();
		}else{
		    handleItemClick(currentCursor);
		}
	}
	/**
	 * 更新PackageName
	 * @param packageName
	 */
	public void updatePackageName(Cursor cursor,String packageName){
		// Writes the package name into the download_package_name column of the row with this id
		// through the content resolver; a null name or cursor does nothing.
		if(packageName==null||cursor==null){
			return;
		}
		long id = cursor.getInt(mIdColumnId);
		String[] projections = new String[]{
				Long.toString(id)
		};
		ContentValues values=new ContentValues();
		// 要修改的项
		values.put("download_package_name", packageName);
		// 要修改的行
		getContentResolver().update(Downloads.CONTENT_URI, values, "_id = ?",projections);
	}

	private void initTextColor() {
		tv_mygame.setTextColor(getResources().getColor(R.color.game_text_color));
		tv_myvideo.setTextColor(getResources().getColor(R.color.game_text_color));
	}
       
	 /**
	 * 启动已安装的应用
	 * */
   private void  startAPP(String appPackageName){
    try{
        // Any exception while getting or starting the launch intent shows a toast instead.
        Intent intent = getPackageManager().getLaunchIntentForPackage(appPackageName);
        startActivity(intent);
    }catch(Exception e){
        Toast.makeText(this, "没有安装", Toast.LENGTH_LONG).show();
    }
   }  
   private void installApk(String fileName) {
		// Hands the file to whatever activity handles the package-archive MIME type; if there is
		// none, a toast is shown.
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(new File(fileName)),"application/vnd.android.package-archive");
		try {
			startActivity(i);
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(this, R.string.download_no_application_title,
					Toast.LENGTH_LONG).show();
		}
	}
	
}
