/*
 * Shows the device's local videos in a grid and plays one when it is tapped. onCreate builds an
 * adapter over an empty list and asks the LoaderManager for loader 1; onCreateLoader shows a
 * spinner and returns a VideoLoader, and onLoadFinished or onLoaderReset hides the spinner and
 * swaps the adapter's data. A tap is not handled by the grid itself: the adapter sends a broadcast
 * carrying the chosen entry, and the MessageReceiver registered in onCreate turns it into an
 * intent for UtoPlayer with the file path and a local flag. The receiver is unregistered in
 * onDestroy, so it listens only while the activity exists.
 */
package com.norlerio.splus.localvideo;

import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.advertisement.UtoPlayer;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class LocalVideoListActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<List<LocalVideoEntry>>{
	
	private String tag=" ==>>";
	private ProgressDialog progDialog = null;
	private GridView mGridView;
	private List<LocalVideoEntry> list;
	private LocalVideoListGvAdapter adapter;
	private static final int LOADER_ID = 1;
	private MessageReceiver mMessageReceiver;
	public static final String MESSAGE_RECEIVED_ACTION = "LocalVideoListActivity_select_video";
	private LocalVideoEntry checkVideo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_localvideo_list);
		mGridView = (GridView)this.findViewById(R.id.gridView);
		this.baseActionbar.setTitle1("本地视频");
		this.baseActionbar.setBackViewVisible(true);
		this.baseActionbar.showSearchButton(false);
		this.baseActionbar.setRightButtonVisibility(false);
		this.baseActionbar.setRightImageViewVisibility(false);
		
		this.baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
			
			@Override
			public void onClick(View v) {
				LocalVideoListActivity.this.finish();
			}
		});
		
		registerMessageReceiver();
		
		// On a fresh instance list is still null here, so the adapter starts on an empty list
		// until the loader delivers data.
		if (list == null) {
			list = new ArrayList<LocalVideoEntry>();
		}
		adapter = new LocalVideoListGvAdapter(this,list,checkVideo);
		mGridView.setAdapter(adapter);
		
		/*
		 * 初始化Loader，该函数有3个参数
         * 参数1:int ID ，唯一标识该Loader，适用于多个加载器一起被使用的场景
         * 参数2:Bundle args，可选参数，用于向Loader中传参数
         * 参数3:LoaderManager.LoaderCallbacks<D> callback，用于监听Loader的回调函数
         */	
		if((Loader)getLoaderManager().getLoader(LOADER_ID) == null){
            Log.i(tag, "Initializing the new Loader...\n"+Thread.currentThread().getStackTrace()[2].toString());
        }else{
            Log.i(tag, "Reconnecting with existing Loader (id '1')...\n"+Thread.currentThread().getStackTrace()[2].toString());
        }
		// If a loader with this id already exists, for example after a configuration change,
		// initLoader reconnects to it without calling onCreateLoader; otherwise it calls
		// onCreateLoader, which starts the query.
		getLoaderManager().initLoader(LOADER_ID, null, this);
	}
	
	/*
	 * 负责创建一个新的VideoLoader实例。
	 * 参数2：Bundle 里面的内容一般为空，该方法主要由 initLoader() 与 restartLoader()方法触发。
	 */
	@Override
	public Loader<List<LocalVideoEntry>> onCreateLoader(int id, Bundle args) {
		Log.i(tag, "onCreateLoader()\n"+Thread.currentThread().getStackTrace()[2].toString());
		// The spinner is shown only when a new loader is created, so reconnecting to a loader that
		// already has data does not show it.
		showProgressDialog();
		return new VideoLoader(this);
	}
	/*
	 * 加载完成，用于更新GridView
	 */
	@Override
	public void onLoadFinished(Loader<List<LocalVideoEntry>> loader, List<LocalVideoEntry> data) {
		// data comes from VideoLoader.loadInBackground, which returns an empty list rather than
		// null when the query fails, so data.size() is safe to call here.
		Log.i(tag, "onLoadFinished()"+data.size()+"\n"+Thread.currentThread().getStackTrace()[2].toString());
		dissmissProgressDialog();
		// setData only replaces the adapter's list reference, and notifyDataSetChanged then makes
		// the GridView rebuild its cells from the new list.
		adapter.setData(data);
		adapter.notifyDataSetChanged();
		
	}
	/*
	 * 复位，用于清空原有数据
	 */
	@Override
	public void onLoaderReset(Loader<List<LocalVideoEntry>> loader) {
		Log.i(tag, "onLoaderReset()\n"+Thread.currentThread().getStackTrace()[2].toString());
		dissmissProgressDialog();
		// An empty list is used instead of null because the adapter's getCount calls size() on
		// whatever list it holds.
		adapter.setData(new ArrayList<LocalVideoEntry>());
		adapter.notifyDataSetChanged();		
	}

	/*
	 * 注册广播
	 */
	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// The priority ranks this receiver for ordered broadcasts, and the inherited
		// BROADCAST_PERMISSION means only senders holding that permission reach it.
		filter.setPriority(1000);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter, BROADCAST_PERMISSION, null);
	}

	/*
	 * 接收消息
	 */
	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				// The entry arrives as a Serializable extra under the key currVideo, which is the
				// key the adapter uses in its click broadcast.
				checkVideo =(LocalVideoEntry) intent.getExtras().getSerializable("currVideo");
				
				Intent i = new Intent();
				// The player gets the path under videourl and the string "1" under isLocal; the
				// inner class reaches the outer activity's context and startActivity.
				i.setClass(getApplicationContext(), UtoPlayer.class);
				Bundle b =new Bundle();
				b.putString("videourl", checkVideo.getFilePath());
				b.putString("isLocal", "1");
				i.putExtras(b);
				startActivity(i);
			}
		}
	}
	
	private void showProgressDialog() {
		// The dialog is created once and then reused, and each call sets its style and message
		// again before showing it.
		if (progDialog == null)
			progDialog = new ProgressDialog(this);
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		// Because it cannot be cancelled, it stays up until onLoadFinished or onLoaderReset
		// dismisses it.
		progDialog.setCancelable(false);		
		progDialog.setMessage("正在搜索:\n");
		progDialog.show();
	}
	private void dissmissProgressDialog(){
		if(progDialog!=null){
			progDialog.dismiss();
		}
	}
	
	@Override
	protected void onDestroy() {
		// This pairs with registerMessageReceiver in onCreate, since the receiver is bound to this
		// activity and must be released before it goes away.
		unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The analytics session call here is paired with the one in onPause.
		MobclickAgent.onResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
