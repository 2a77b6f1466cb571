/*
 * Holds the schema, status codes and shared state of the downloads SQLite table. DownloadManager
 * queues, queries, pauses and removes rows, and DownloadService runs them. Both get the database
 * through db() and announce changes on CONTENT_URI. Pause and remove reach a running transfer
 * through the shared sStopRequests set.
 */
package com.norlerio.splus.downloads;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The downloads table shared by DownloadManager (which queues, queries, pauses and removes rows) and
 * DownloadService (which runs the queued rows). Changes are announced on CONTENT_URI, which the
 * query cursors watch.
 */
public final class Downloads {
	public static final String AUTHORITY = "com.norlerio.app87870.downloads";
	/**
	 * Serves as the key for notifyChange and for the notification URI of query cursors; every
	 * writer announces changes on this URI.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/my_downloads");
	/**
	 * The broadcast sent when a download notification is tapped.
	 */
	public static final String DOWNLOAD_NOTIFICATION_CLICKED = "android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED";

	static final String TABLE = "downloads";

	public static final String _ID = "_id";
	public static final String URI = "uri";
	public static final String TITLE = "title";
	public static final String DESCRIPTION = "description";
	public static final String HEADERS = "headers";
	public static final String LOCAL_URI = "local_uri";
	public static final String MEDIA_TYPE = "media_type";
	public static final String STATUS = "status";
	public static final String REASON = "reason";
	public static final String TOTAL_SIZE = "total_size";
	public static final String BYTES_SO_FAR = "bytes_so_far";
	public static final String LAST_MODIFIED = "last_modified_timestamp";
	public static final String VISIBLE = "is_visible_in_downloads_ui";
	/**
	 * Holds the queuing package; DownloadManager filters on it unless setAccessAllDownloads(true)
	 * was called.
	 */
	public static final String PACKAGE = "notificationpackage";
	/**
	 * Filled by DownloadService from a finished .apk file and read by checkGameInstalled.
	 */
	public static final String DOWNLOAD_PACKAGE_NAME = "download_package_name";
	// extras given to enqueue by the game and video screens
	public static final String DISPLAY_NAME = "display_name";
	public static final String DISPLAY_IMAGE = "display_image";
	public static final String STAR_LEVEL = "star_level";
	public static final String DISCRIBE = "discribe";
	public static final String CATEGORY = "category";
	public static final String GAMEID = "gameid";
	public static final String FILETYPE = "filetype";

	/**
	 * The keys enqueue copies from its extra values; any other key is ignored.
	 * DOWNLOAD_PACKAGE_NAME is included, so a caller may preset it.
	 */
	static final Set<String> EXTRA_COLUMNS = Collections.unmodifiableSet(new HashSet<String>(java.util.Arrays.asList(
			DISPLAY_NAME, DISPLAY_IMAGE, STAR_LEVEL, DISCRIBE, CATEGORY, GAMEID, FILETYPE, DOWNLOAD_PACKAGE_NAME)));

	/**
	 * pauseDownload matches "IN (1,2)" literally for pending or running rows, so these values must
	 * stay in step with it.
	 */
	public static final int STATUS_PENDING = 1;
	public static final int STATUS_RUNNING = 2;
	public static final int STATUS_PAUSED = 4;
	public static final int STATUS_SUCCESSFUL = 8;
	public static final int STATUS_FAILED = 16;

	public static final int PAUSED_QUEUED_FOR_WIFI = 3;
	public static final int PAUSED_BY_USER = 4;
	public static final int ERROR_HTTP_DATA = 1004;
	public static final int ERROR_FILE = 1001;

	/** Ids whose running transfer must stop (paused or removed). */
	static final Set<Long> sStopRequests = Collections.synchronizedSet(new HashSet<Long>());

	/**
	 * The cached helper and the application context it was built for.
	 */
	private static Helper sHelper = null;
	private static Context sContext = null;

	private Downloads() {
	}

	/** One helper per application (a new application, as in a new test, gets its own). */
	static synchronized SQLiteDatabase db(Context context) {
		// Uses the application context so the helper never holds an activity, falling back to the
		// given context when it has none.
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (sHelper == null || sContext != app) {
			sHelper = new Helper(app);
			sContext = app;
		}
		// The method is synchronized, so two threads cannot build two helpers for the same
		// application.
		return sHelper.getWritableDatabase();
	}

	private static class Helper extends SQLiteOpenHelper {
		Helper(Context context) {
			// Database file and schema version 1; raising the version runs onUpgrade.
			super(context, "downloads.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// By default total_size is -1, meaning unknown, and display_name is empty, so the
			// service falls back to the title for notifications.
			db.execSQL("CREATE TABLE " + TABLE + " ("
					+ _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ URI + " TEXT, " + TITLE + " TEXT, " + DESCRIPTION + " TEXT, " + HEADERS + " TEXT, "
					+ LOCAL_URI + " TEXT, " + MEDIA_TYPE + " TEXT, "
					+ STATUS + " INTEGER DEFAULT " + STATUS_PENDING + ", " + REASON + " INTEGER DEFAULT 0, "
					+ TOTAL_SIZE + " INTEGER DEFAULT -1, " + BYTES_SO_FAR + " INTEGER DEFAULT 0, "
					+ LAST_MODIFIED + " INTEGER, " + VISIBLE + " INTEGER DEFAULT 1, " + PACKAGE + " TEXT, "
					+ DOWNLOAD_PACKAGE_NAME + " TEXT, " + DISPLAY_NAME + " TEXT DEFAULT '', " + DISPLAY_IMAGE + " TEXT, "
					+ STAR_LEVEL + " INTEGER DEFAULT 0, " + DISCRIBE + " TEXT, " + CATEGORY + " TEXT, "
					+ GAMEID + " TEXT, " + FILETYPE + " TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any upgrade drops every download row and recreates an empty table.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE);
			onCreate(db);
		}
	}
}
