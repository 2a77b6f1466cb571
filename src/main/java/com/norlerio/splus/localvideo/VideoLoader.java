/*
 * Queries the MediaStore for videos on external storage off the main thread and delivers them as a
 * list of LocalVideoEntry values. onStartLoading hands out any cached list at once and forces a
 * background load when there is no cache or the content was flagged as changed. loadInBackground
 * builds the list, and deliverResult caches it in mVideos and passes it on only while the loader
 * is started. onStopLoading cancels a running load, and onReset does the same and then drops the
 * cache, so the next start queries again.
 */
package com.norlerio.splus.localvideo;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class VideoLoader extends AsyncTaskLoader<List<LocalVideoEntry>>{
	
	private List<LocalVideoEntry> mVideos;
	private String tag = " ==>> ";

	public VideoLoader(Context context) {
		super(context);
	}

	/*
	 * 开始加载数据， 如果有保存的数据，则分发保存的数据；内容有变化或没有数据时强制加载新数据。
	 */
	@Override
	protected void onStartLoading() {
		Log.i(tag, "onStartLoading()\n"+Thread.currentThread().getStackTrace()[2].toString());
		// A cached list is handed out at once, for example when the activity reconnects after a
		// rotation, without waiting for a new query.
		if(mVideos!=null){
			deliverResult(mVideos);
		}
		// takeContentChanged also clears the changed flag, so one change triggers only one reload.
		if(takeContentChanged()) {  
			/* * 当系统监测到时，会回调这个重写的方法，强制调用onForceLoad()方法，重新去加载数据*/  
			forceLoad();  
		}else if (mVideos == null) {  
			forceLoad();  
		} 
	}
	/*
	 * 分发结果，在线程中返回数据之后，主线程调用该方法返回最终数据
	 */
	@Override
	public void deliverResult(List<LocalVideoEntry> datas) {
		Log.i(tag, "开始分发----\n"+Thread.currentThread().getStackTrace()[2].toString());
		// A result that arrives after a reset is neither cached nor delivered; it is only
		// released.
		if(isReset() && datas!=null){
			releaseResources(datas);  
		}else {  
			List<LocalVideoEntry> oldVideos = mVideos;  
			mVideos = datas;  
			// While the loader is stopped, the result is still cached, and it is delivered on the
			// next onStartLoading.
			if(isStarted()) {  
				//如果Loader处在开始状态 ，将查询到的调用父类的分发方法将数据发送给监听者  
				super.deliverResult(datas);  
			}
			// The old list is released only when it is a different object, so delivering the
			// cached list again does not release it.
			if(oldVideos != null && oldVideos != datas) {  
				releaseResources(oldVideos);  
			}
		}
	}
	/*
	 * 复位加载器，在加载器结束后调用
	 */
	@Override
	protected void onReset() {
		Log.i(tag, "onReset()\n"+Thread.currentThread().getStackTrace()[2].toString());
		// onReset also stops any running load before it clears the cache.
		onStopLoading();
		if(mVideos != null) {  
			releaseResources(mVideos);  
			mVideos = null;  
		}
	}
	/*
	 * 停止加载， 一般在停止加载器使用
	 */
	@Override
	protected void onStopLoading() {
		Log.i(tag, "onStopLoading()\n"+Thread.currentThread().getStackTrace()[2].toString());
		 // Attempt to cancel the current load task if possible.  
		cancelLoad();  
	}
	/*
	 * 强制加载器从源加载数据
	 */
	@Override
	public void forceLoad() {
		super.forceLoad();
	}
	/*
	 * 异步加载数据， 在线程中加载数据
	 */
	@Override
	public List<LocalVideoEntry> loadInBackground(){
		Log.i(tag, "loadInBackground()\n"+Thread.currentThread().getStackTrace()[2].toString());
		Cursor thumbCursor = null;
		String[] thumbColumns = new String[]{MediaStore.Video.Thumbnails.DATA,MediaStore.Video.Thumbnails.VIDEO_ID};
		
		String[] mediaColumns = new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID ,MediaStore.Video.Media.TITLE,MediaStore.Video.Media.MIME_TYPE};
		
		// With no selection and no sort order, the query returns every video row in the provider's
		// default order.
		Cursor videos = getContext().getContentResolver().query(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				mediaColumns,
				null,
				null,
				null);
		List<LocalVideoEntry> datas;
		// query can return null, and in that case an empty list is returned so that callers can
		// still call size().
		if(videos!=null){
			Log.i(tag, videos.getCount()+"\n"+Thread.currentThread().getStackTrace()[2].toString());
			// The capacity is set to the row count because each row adds exactly one entry.
			datas = new ArrayList<LocalVideoEntry>(videos.getCount());
			
			if(videos.moveToFirst()){
				do{
					LocalVideoEntry videoEntry = new LocalVideoEntry();
					videoEntry.setFilePath(videos.getString(videos.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
					videoEntry.setMimeType(videos.getString(videos.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE)));
					videoEntry.setmLabel(videos.getString(videos.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)));
					
					// The video's _ID links it to its thumbnail rows through Thumbnails.VIDEO_ID.
					int vid = videos.getInt(videos.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
					String thumbSelection = MediaStore.Video.Thumbnails.VIDEO_ID+"=?";
					String[] thumbSelectionArgs = new String[]{vid+""};
					// This runs one thumbnail query per video, so 100 videos lead to 101 queries
					// in total.
					thumbCursor = getContext().getContentResolver().query(
							MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
							thumbColumns,
							thumbSelection,
							thumbSelectionArgs,
							null);
					if(thumbCursor != null){
						// Only the first thumbnail row is used; when there is none, setThumbPath
						// is not called and the adapter shows its placeholder.
						if(thumbCursor.moveToFirst()){
							videoEntry.setThumbPath(thumbCursor.getString(thumbCursor.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA)));
							Log.i(tag, videoEntry.getThumbPath()+"\n"+Thread.currentThread().getStackTrace()[2].toString());
						}
						// The cursor is closed inside the loop because a new one is opened for
						// every video.
						thumbCursor.close();
					}
					datas.add(videoEntry);
				}while(videos.moveToNext());
			}
			videos.close();
		}else{
			datas = new ArrayList<LocalVideoEntry>();
		}
		return datas;
	}
	
	  // Helper method to take care of releasing resources associated  
    // with an actively loaded data set.  
    private void releaseResources(List<LocalVideoEntry> datas) {  
        // For a simple List, there is nothing to do. For something  
        // like a Cursor, we would close it here.  
    } 
}
