/*
 * Runs the queued download rows. A content observer and each finished transfer call startPending,
 * which starts one worker thread per pending row, with at most MAX_RUNNING running at once. Each
 * worker claims its row by moving it from pending to running, then fetches the URL into the row's
 * local file. A partial file is continued with a Range request. Progress goes back into the row
 * and into a notification whose id is the row id. Stop requests in Downloads.sStopRequests, set by
 * pause, remove or onDestroy, end a transfer between chunks.
 */
package com.norlerio.splus.downloads;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.norlerio.app87870.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Runs the queued downloads: each pending row is fetched over HTTP into its local file (continuing a
 * partial file with a Range request), with its progress written back to the row and shown in a
 * notification. Tapping the notification broadcasts DOWNLOAD_NOTIFICATION_CLICKED.
 */
public class DownloadService extends Service {
	private static final String TAG = "DownloadService";
	/**
	 * Cap on concurrent worker threads; startPending leaves further pending rows waiting until a
	 * thread finishes and frees a slot.
	 */
	private static final int MAX_RUNNING = 3;

	/**
	 * Ids that have a live worker thread; it is added on the main thread and removed from worker
	 * threads, hence the synchronized set.
	 */
	private final Set<Long> mActive = Collections.synchronizedSet(new HashSet<Long>());
	/**
	 * Bound to the main looper, so observer callbacks and the restarts posted by finished workers
	 * all run startPending on the main thread.
	 */
	private Handler mHandler;
	private NotificationManager mNotificationManager;
	private ContentObserver mObserver;
	/**
	 * Read by startPending on the main thread after onDestroy sets it, so no new transfer starts
	 * once the service is going away.
	 */
	private volatile boolean mDestroyed = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mHandler = new Handler(Looper.getMainLooper());
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Fires on every change announced on CONTENT_URI, including each progress update this
		// service writes. The mActive check in startPending keeps these repeated calls from
		// starting a row twice.
		mObserver = new ContentObserver(mHandler) {
			@Override
			public void onChange(boolean selfChange) {
				startPending();
			}
		};
		getContentResolver().registerContentObserver(Downloads.CONTENT_URI, true, mObserver);
		// Rows left running by an earlier process are queued again.
		ContentValues values = new ContentValues();
		values.put(Downloads.STATUS, Downloads.STATUS_PENDING);
		// This runs before any worker of this instance exists, so every running row here belongs
		// to a dead process. onStartCommand's startPending then picks them up as pending.
		Downloads.db(this).update(Downloads.TABLE, values, Downloads.STATUS + "=" + Downloads.STATUS_RUNNING, null);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		startPending();
		// After the system kills and restarts the service, onCreate requeues the rows the killed
		// process left running.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		mDestroyed = true;
		getContentResolver().unregisterContentObserver(mObserver);
		synchronized (mActive) {
			// Workers may remove ids while addAll iterates mActive, so the iteration holds the
			// set's lock. Rows stopped this way keep the running status, and the next onCreate
			// requeues them.
			Downloads.sStopRequests.addAll(mActive);
		}
		super.onDestroy();
	}

	/** Starts a transfer for each pending row not yet running, up to MAX_RUNNING at once. */
	private void startPending() {
		if (mDestroyed)
			return;
		// Oldest rows first, because the query is ordered by ascending _id.
		Cursor c = Downloads.db(this).query(Downloads.TABLE, new String[]{Downloads._ID},
				Downloads.STATUS + "=" + Downloads.STATUS_PENDING, null, null, null, Downloads._ID);
		try {
			while (c.moveToNext() && mActive.size() < MAX_RUNNING) {
				final long id = c.getLong(0);
				// A row stays pending until its worker marks it running, so it can show up here
				// again while it already has a thread.
				if (!mActive.add(id))
					continue;
				// Clears a stop request left over from an earlier pause, which would otherwise end
				// the new run at its first chunk.
				Downloads.sStopRequests.remove(id);
				new Thread("download-" + id) {
					@Override
					public void run() {
						try {
							transfer(id);
						} finally {
							// Frees the slot, then asks the main thread to fill it with the next
							// pending row.
							mActive.remove(id);
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									startPending();
								}
							});
						}
					}
				}.start();
			}
		} finally {
			c.close();
		}
	}

	private void update(long id, ContentValues values) {
		// Every row change refreshes the timestamp, which DownloadManager's queries sort on,
		// newest first. The notifyChange also wakes the observer.
		values.put(Downloads.LAST_MODIFIED, System.currentTimeMillis());
		Downloads.db(this).update(Downloads.TABLE, values, Downloads._ID + "=?", new String[]{Long.toString(id)});
		getContentResolver().notifyChange(Downloads.CONTENT_URI, null);
	}

	private boolean stopped(long id) {
		return Downloads.sStopRequests.contains(id);
	}

	private void transfer(long id) {
		String url, localUri, headers, name;
		Cursor c = Downloads.db(this).query(Downloads.TABLE,
				new String[]{Downloads.URI, Downloads.LOCAL_URI, Downloads.HEADERS, Downloads.DISPLAY_NAME, Downloads.TITLE},
				Downloads._ID + "=? AND " + Downloads.STATUS + "=" + Downloads.STATUS_PENDING,
				new String[]{Long.toString(id)}, null, null, null);
		try {
			// The row was removed or is no longer pending, for example paused before the thread
			// got to it.
			if (!c.moveToFirst())
				return;
			url = c.getString(0);
			localUri = c.getString(1);
			headers = c.getString(2);
			name = c.getString(3);
			if (name == null || name.length() == 0)
				name = c.getString(4);
		} finally {
			c.close();
		}
		ContentValues values = new ContentValues();
		values.put(Downloads.STATUS, Downloads.STATUS_RUNNING);
		values.put(Downloads.LAST_MODIFIED, System.currentTimeMillis());
		// Works as a claim: the update counts 0 rows if the status changed since the read above,
		// and the transfer is then dropped.
		if (Downloads.db(this).update(Downloads.TABLE, values, Downloads._ID + "=? AND " + Downloads.STATUS + "="
				+ Downloads.STATUS_PENDING, new String[]{Long.toString(id)}) == 0)
			return;
		getContentResolver().notifyChange(Downloads.CONTENT_URI, null);

		File file = new File(Uri.parse(localUri).getPath());
		HttpURLConnection conn = null;
		try {
			// The local file already exists, created empty when the download was queued, so its
			// length is the number of bytes already fetched. For example, 1000 bytes on disk gives
			// Range "bytes=1000-".
			long have = file.exists() ? file.length() : 0;
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setUseCaches(false);
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			if (headers != null) {
				// Headers are stored by enqueue as "Name: value" lines; a line with no colon after
				// its first character is skipped.
				for (String h : headers.split("\n")) {
					int colon = h.indexOf(':');
					if (colon > 0)
						conn.addRequestProperty(h.substring(0, colon).trim(), h.substring(colon + 1).trim());
				}
			}
			if (have > 0)
				conn.setRequestProperty("Range", "bytes=" + have + "-");
			int code = conn.getResponseCode();
			// A 206 answer to a range request continues the file. A 200 answer resends everything,
			// so have is reset and the stream below truncates the file.
			boolean append = have > 0 && code == HttpURLConnection.HTTP_PARTIAL;
			if (code != HttpURLConnection.HTTP_OK && !append)
				throw new java.io.IOException("HTTP " + code);
			if (!append)
				have = 0;
			long length = conn.getContentLength();
			// The content length counts only the bytes still to come: 1000 on disk plus a length
			// of 4000 gives 5000. An unknown length, -1, keeps the total at -1.
			long total = length >= 0 ? have + length : -1;
			values = new ContentValues();
			values.put(Downloads.TOTAL_SIZE, total);
			values.put(Downloads.BYTES_SO_FAR, have);
			String type = conn.getContentType();
			if (type != null) {
				int semi = type.indexOf(';');
				// Parameters are dropped, so "application/zip; charset=x" is stored as
				// "application/zip".
				values.put(Downloads.MEDIA_TYPE, semi > 0 ? type.substring(0, semi).trim() : type.trim());
			}
			update(id, values);
			showProgress(id, name, total, have);

			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(file, append);
			byte[] buf = new byte[16 * 1024];
			long lastReport = System.currentTimeMillis();
			try {
				int n;
				while ((n = in.read(buf)) != -1) {
					// Checked before each write, so after a pause or remove at most the chunk just
					// read is thrown away.
					if (stopped(id))
						break;
					out.write(buf, 0, n);
					have += n;
					long now = System.currentTimeMillis();
					// Row writes and notification updates happen at most about twice a second,
					// since each write also triggers the observer.
					if (now - lastReport >= 500) {
						lastReport = now;
						values = new ContentValues();
						values.put(Downloads.BYTES_SO_FAR, have);
						update(id, values);
						showProgress(id, name, total, have);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			// The status is left alone: a pause already set it to paused, a removed row matches
			// nothing, and a stop from onDestroy leaves it running for the next onCreate.
			if (stopped(id)) {
				// paused (the row says so; what was written is kept for the resume) or removed
				values = new ContentValues();
				values.put(Downloads.BYTES_SO_FAR, have);
				update(id, values);
				mNotificationManager.cancel((int) id);
				return;
			}
			values = new ContentValues();
			values.put(Downloads.BYTES_SO_FAR, have);
			// The byte count replaces the total, which also fills in a total that was unknown
			// (-1).
			values.put(Downloads.TOTAL_SIZE, have);
			values.put(Downloads.STATUS, Downloads.STATUS_SUCCESSFUL);
			values.put(Downloads.REASON, 0);
			if (file.getName().toLowerCase().endsWith(".apk")) {
				// The package name recorded here is what checkGameInstalled tests against
				// installed apps.
				PackageInfo info = getPackageManager().getPackageArchiveInfo(file.getPath(), 0);
				if (info != null)
					values.put(Downloads.DOWNLOAD_PACKAGE_NAME, info.packageName);
			}
			update(id, values);
			showDone(id, name, true);
		} catch (Exception e) {
			Log.w(TAG, "download " + id + " failed: " + e);
			// An error caused by a stop, such as a pause or remove, cancels the notification
			// instead of marking the row failed.
			if (stopped(id)) {
				mNotificationManager.cancel((int) id);
				return;
			}
			values = new ContentValues();
			values.put(Downloads.STATUS, Downloads.STATUS_FAILED);
			// Every failure gets the same reason, whether the HTTP code was bad, the connection
			// timed out after 20 s, or a write failed.
			values.put(Downloads.REASON, Downloads.ERROR_HTTP_DATA);
			update(id, values);
			showDone(id, name, false);
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	private PendingIntent clickIntent() {
		Intent intent = new Intent(Downloads.DOWNLOAD_NOTIFICATION_CLICKED);
		intent.setPackage(getPackageName());
		// Request code 0 with FLAG_UPDATE_CURRENT gives every notification the same broadcast
		// intent, limited to this package.
		return PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	private void showProgress(long id, String name, long total, long have) {
		Notification.Builder b = new Notification.Builder(this)
				.setSmallIcon(R.drawable.log)
				.setContentTitle(name)
				.setContentText("正在下载")
				.setOngoing(true)
				.setContentIntent(clickIntent());
		if (total > 0)
			b.setProgress(100, (int) (have * 100 / total), false);
		else
			b.setProgress(0, 0, true);
		// Uses the same id as showDone, so the final notification replaces the ongoing one.
		mNotificationManager.notify((int) id, b.getNotification());
	}

	private void showDone(long id, String name, boolean ok) {
		Notification.Builder b = new Notification.Builder(this)
				.setSmallIcon(R.drawable.log)
				.setContentTitle(name)
				.setContentText(ok ? "下载完成" : "下载失败")
				.setAutoCancel(true)
				.setContentIntent(clickIntent());
		mNotificationManager.notify((int) id, b.getNotification());
	}
}
