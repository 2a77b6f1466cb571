package com.norlerio.splus.downloads;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import com.norlerio.splus.BaseApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's own download manager (a fork of Android's): requests are queued as rows of the downloads
 * table, DownloadService runs them, and the screens read them back through query cursors that follow
 * every change.
 */
public class DownloadManager {
	private final ContentResolver mResolver;
	private final String mPackageName;
	private boolean mAccessAllDownloads = false;

	public DownloadManager(ContentResolver resolver, String packageName) {
		mResolver = resolver;
		mPackageName = packageName;
	}

	/** When false, only rows queued by this package are seen. */
	public void setAccessAllDownloads(boolean accessAllDownloads) {
		mAccessAllDownloads = accessAllDownloads;
	}

	private SQLiteDatabase db() {
		return Downloads.db(BaseApplication.getApplication());
	}

	private void notifyChange() {
		mResolver.notifyChange(Downloads.CONTENT_URI, null);
	}

	public static class Request {
		private final Uri mUri;
		private Uri mDestinationUri;
		private String mTitle;
		private String mDescription;
		private String mMimeType;
		private boolean mVisible = true;
		private final List<String> mHeaders = new ArrayList<String>();

		public Request(Uri uri) {
			if (uri == null)
				throw new NullPointerException();
			String scheme = uri.getScheme();
			if (scheme == null || !(scheme.equals("http") || scheme.equals("https")))
				throw new IllegalArgumentException("Can only download HTTP URIs: " + uri);
			mUri = uri;
		}

		/**
		 * Saves into the public directory of that type. A subPath that is empty or ends in "/" names a
		 * folder, and the file takes its name from the URL.
		 */
		public Request setDestinationInExternalPublicDir(String dirType, String subPath) {
			File base = Environment.getExternalStoragePublicDirectory(dirType);
			mDestinationUri = Uri.withAppendedPath(Uri.fromFile(base), subPath == null ? "" : subPath);
			return this;
		}

		public Request addRequestHeader(String header, String value) {
			if (header.contains(":"))
				throw new IllegalArgumentException("header may not contain ':'");
			mHeaders.add(header + ": " + (value == null ? "" : value));
			return this;
		}

		public Request setTitle(String title) {
			mTitle = title;
			return this;
		}

		public Request setDescription(String description) {
			mDescription = description;
			return this;
		}

		public Request setMimeType(String mimeType) {
			mMimeType = mimeType;
			return this;
		}

		/** The destination file: a folder destination gets the URL's file name, made unique. */
		File destinationFile() {
			String path = mDestinationUri != null ? mDestinationUri.getPath()
					: Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/";
			File dest = new File(path);
			if (path.endsWith("/") || dest.isDirectory()) {
				String name = mUri.getLastPathSegment();
				dest = new File(dest, name == null || name.length() == 0 ? "downloadfile" : name);
			}
			File dir = dest.getParentFile();
			dir.mkdirs();
			String name = dest.getName();
			int dot = name.lastIndexOf('.');
			String stem = dot > 0 ? name.substring(0, dot) : name;
			String ext = dot > 0 ? name.substring(dot) : "";
			for (int i = 1; dest.exists(); i++)
				dest = new File(dir, stem + "-" + i + ext);
			try {
				// reserves the name for this download
				dest.createNewFile();
			} catch (java.io.IOException e) {
			}
			return dest;
		}
	}

	public static class Query {
		private boolean mOnlyIncludeVisibleInDownloadsUi = false;

		public Query setOnlyIncludeVisibleInDownloadsUi(boolean value) {
			mOnlyIncludeVisibleInDownloadsUi = value;
			return this;
		}
	}

	/**
	 * Queues a download. extra holds the screens' own columns (display_name, display_image,
	 * star_level, discribe, category, gameid, filetype). Returns the row id.
	 */
	public long enqueue(Request request, ContentValues extra) {
		File dest = request.destinationFile();
		ContentValues values = new ContentValues();
		values.put(Downloads.URI, request.mUri.toString());
		values.put(Downloads.TITLE, request.mTitle != null ? request.mTitle : dest.getName());
		values.put(Downloads.DESCRIPTION, request.mDescription);
		values.put(Downloads.MEDIA_TYPE, request.mMimeType);
		values.put(Downloads.LOCAL_URI, Uri.fromFile(dest).toString());
		values.put(Downloads.STATUS, Downloads.STATUS_PENDING);
		values.put(Downloads.VISIBLE, request.mVisible ? 1 : 0);
		values.put(Downloads.PACKAGE, mPackageName);
		values.put(Downloads.LAST_MODIFIED, System.currentTimeMillis());
		StringBuilder headers = new StringBuilder();
		for (String h : request.mHeaders)
			headers.append(h).append('\n');
		values.put(Downloads.HEADERS, headers.toString());
		if (extra != null) {
			for (String key : extra.keySet()) {
				if (Downloads.EXTRA_COLUMNS.contains(key)) {
					Object v = extra.get(key);
					values.put(key, v == null ? null : v.toString());
				}
			}
		}
		long id = db().insert(Downloads.TABLE, null, values);
		notifyChange();
		return id;
	}

	private String where(Query query, String filetype, List<String> args) {
		StringBuilder w = new StringBuilder("1=1");
		if (!mAccessAllDownloads) {
			w.append(" AND ").append(Downloads.PACKAGE).append("=?");
			args.add(mPackageName);
		}
		if (filetype != null) {
			w.append(" AND ").append(Downloads.FILETYPE).append("=?");
			args.add(filetype);
		}
		if (query != null && query.mOnlyIncludeVisibleInDownloadsUi)
			w.append(" AND ").append(Downloads.VISIBLE).append("=1");
		return w.toString();
	}

	/** The rows matching query, newest first; the cursor is told of every change of the table. */
	public Cursor query(Query query) {
		return queryViafileType(query, null);
	}

	/** Like query, limited to one file type ("1" games, "2" videos). */
	public Cursor queryViafileType(Query query, String filetype) {
		List<String> args = new ArrayList<String>();
		String where = where(query, filetype, args);
		Cursor c = db().query(Downloads.TABLE, null, where, args.toArray(new String[args.size()]), null, null,
				Downloads.LAST_MODIFIED + " DESC, " + Downloads._ID + " DESC");
		if (c != null)
			c.setNotificationUri(mResolver, Downloads.CONTENT_URI);
		return c;
	}

	private int statusOf(String column, String value) {
		if (value == null)
			return 0;
		List<String> args = new ArrayList<String>();
		String where = where(null, null, args) + " AND " + column + "=?";
		args.add(value);
		Cursor c = db().query(Downloads.TABLE, new String[]{Downloads.STATUS}, where,
				args.toArray(new String[args.size()]), null, null, Downloads._ID + " DESC");
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	/** Status of the download of this game: 0 when there is none, else 1, 2, 4, 8 or 16. */
	public int queryFileByGameId(String gameid) {
		return statusOf(Downloads.GAMEID, gameid);
	}

	/** Status of the download of this address: 0 when there is none, else 1, 2, 4, 8 or 16. */
	public int queryFileByUri(String url) {
		return statusOf(Downloads.URI, url);
	}

	/** True when this game's download is complete and its package is installed. */
	public boolean checkGameInstalled(Context context, String gameid) {
		if (gameid == null)
			return false;
		List<String> args = new ArrayList<String>();
		String where = where(null, null, args) + " AND " + Downloads.GAMEID + "=? AND " + Downloads.STATUS + "=" + Downloads.STATUS_SUCCESSFUL;
		args.add(gameid);
		Cursor c = db().query(Downloads.TABLE, new String[]{Downloads.DOWNLOAD_PACKAGE_NAME, Downloads.LOCAL_URI}, where,
				args.toArray(new String[args.size()]), null, null, null);
		PackageManager pm = context.getPackageManager();
		try {
			while (c.moveToNext()) {
				String pkg = c.getString(0);
				if (pkg == null && c.getString(1) != null) {
					PackageInfo info = pm.getPackageArchiveInfo(Uri.parse(c.getString(1)).getPath(), 0);
					if (info != null)
						pkg = info.packageName;
				}
				if (pkg == null)
					continue;
				try {
					pm.getApplicationInfo(pkg, 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
				}
			}
			return false;
		} finally {
			c.close();
		}
	}

	public void pauseDownload(long id) {
		ContentValues values = new ContentValues();
		values.put(Downloads.STATUS, Downloads.STATUS_PAUSED);
		values.put(Downloads.REASON, Downloads.PAUSED_BY_USER);
		Downloads.sStopRequests.add(id);
		db().update(Downloads.TABLE, values, Downloads._ID + "=? AND " + Downloads.STATUS + " IN (1,2)",
				new String[]{Long.toString(id)});
		notifyChange();
	}

	/** A paused download is queued again; DownloadService continues it where it stopped. */
	public void resumeDownload(long id) {
		ContentValues values = new ContentValues();
		values.put(Downloads.STATUS, Downloads.STATUS_PENDING);
		values.put(Downloads.REASON, 0);
		db().update(Downloads.TABLE, values, Downloads._ID + "=? AND " + Downloads.STATUS + "=" + Downloads.STATUS_PAUSED,
				new String[]{Long.toString(id)});
		notifyChange();
	}

	/** Same as remove: the transfer stops, the file is deleted and the row goes away. */
	public int markRowDeleted(long... ids) {
		return remove(ids);
	}

	/** Stops each download, deletes its file, partial or complete, and its row. */
	public int remove(long... ids) {
		int n = 0;
		for (long id : ids) {
			Downloads.sStopRequests.add(id);
			Cursor c = db().query(Downloads.TABLE, new String[]{Downloads.LOCAL_URI}, Downloads._ID + "=?",
					new String[]{Long.toString(id)}, null, null, null);
			try {
				if (c.moveToFirst() && c.getString(0) != null) {
					String path = Uri.parse(c.getString(0)).getPath();
					if (path != null)
						new File(path).delete();
				}
			} finally {
				c.close();
			}
			n += db().delete(Downloads.TABLE, Downloads._ID + "=?", new String[]{Long.toString(id)});
		}
		notifyChange();
		return n;
	}
}
