/*
 * Backs a grid of local video paths in which each cell shows a thumbnail and a checkbox. getView
 * binds a recycled cell to a path. showThumb fills the thumbnail from a shared cache, or starts a
 * background thread that builds it and posts it to the main thread. setChecked updates the
 * adapter's own copy of the selection and reports a snapshot through the caller's handler. The
 * thumbs map is read on the UI thread and written by worker threads, so every access holds its
 * lock.
 */
package com.norlerio.splus.chat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.norlerio.app87870.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一个文件夹里的视频：缩略图和勾选框。每次勾选变化都通过handler发送一条消息，obj为已选视频路径的ArrayList
 */
public class CircleFriendsScanVideoChildAdapter extends BaseAdapter {

	private Context context;
	private List<String> list;
	/**
	 * Holds the selected paths in the order they were checked; it is a private copy, so toggles
	 * here leave the caller's list untouched.
	 */
	private ArrayList<String> checkedList;
	private GridView mGridView;
	private Handler mHandler;
	private LayoutInflater mInflater;
	/** 视频缩略图缓存，后台线程生成 */
	private final Map<String, Bitmap> thumbs = new HashMap<String, Bitmap>();
	/**
	 * Bound to the main looper so worker threads can hand finished thumbnails back to the views.
	 */
	private final Handler uiHandler = new Handler(Looper.getMainLooper());

	public CircleFriendsScanVideoChildAdapter(Context context, List<String> list, List<String> checkedList,
			GridView gridView, Handler handler) {
		this.context = context;
		this.list = list;
		// A null selection becomes an empty list, so contains, add and remove below need no null
		// checks.
		this.checkedList = checkedList == null ? new ArrayList<String>() : new ArrayList<String>(checkedList);
		this.mGridView = gridView;
		this.mHandler = handler;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.scan_video_grid_child_item, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.iv_scanvideo_child_image);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_scanvideo_child_checkbox);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final String path = list.get(position);
		// Records which path this recycled cell now shows, so a thumbnail that arrives later for
		// an earlier path can be dropped.
		holder.path = path;
		holder.checkBox.setChecked(checkedList.contains(path));
		// Listeners are replaced on every bind so they capture this position's path, not the path
		// the recycled view held before; the box has already toggled itself when onClick runs, so
		// isChecked gives the new state.
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setChecked(path, holder.checkBox.isChecked());
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the cell flips the box by hand first and then reads it back, so it ends
				// in the same state as a direct tap on the box.
				holder.checkBox.setChecked(!holder.checkBox.isChecked());
				setChecked(path, holder.checkBox.isChecked());
			}
		});
		showThumb(holder, path);
		return convertView;
	}

	/**
	 * Adding skips a path that is already present, and removing an absent path does nothing, so
	 * the list never holds duplicates; a message is still sent either way. Example: with [a]
	 * selected, checking b gives [a, b], and unchecking a then gives [b].
	 */
	private void setChecked(String path, boolean checked) {
		if (checked) {
			if (!checkedList.contains(path)) {
				checkedList.add(path);
			}
		} else {
			checkedList.remove(path);
		}
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage();
			// Each message carries a fresh copy, so the receiver can keep it while later toggles
			// go on changing checkedList.
			msg.obj = new ArrayList<String>(checkedList);
			mHandler.sendMessage(msg);
		}
	}

	private void showThumb(final ViewHolder holder, final String path) {
		synchronized (thumbs) {
			// containsKey separates a path that was never tried from one whose thumbnail came back
			// null. A cached null shows the placeholder and starts no new thread.
			if (thumbs.containsKey(path)) {
				Bitmap bm = thumbs.get(path);
				if (bm != null) {
					holder.image.setImageBitmap(bm);
				} else {
					holder.image.setImageResource(R.drawable.ic_empty);
				}
				return;
			}
		}
		// The placeholder is set first so a recycled cell does not keep the previous video's
		// picture while loading.
		holder.image.setImageResource(R.drawable.ic_empty);
		// One thread per uncached path. Two binds of the same path before the first result is
		// stored each start a thread, and the map keeps whichever result is stored last.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bm = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
				synchronized (thumbs) {
					thumbs.put(path, bm);
				}
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						// Skips the result if the cell has since been rebound to another path, so
						// a cell never shows another video's thumbnail.
						if (path.equals(holder.path) && bm != null) {
							holder.image.setImageBitmap(bm);
						}
					}
				});
			}
		}).start();
	}

	static class ViewHolder {
		ImageView image;
		CheckBox checkBox;
		String path;
	}
}
