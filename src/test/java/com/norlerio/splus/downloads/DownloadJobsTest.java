/*
 * Robolectric tests of game and video downloads. An AppDriver rule brings up the app, a local
 * ApiServer serves the files, and the app's own DownloadManager is queried directly through the
 * content resolver to check each download's status by game id. DownloadService does the fetching
 * but only exists while runService() has built it, so each test decides when queued downloads can
 * progress, and down() destroys any live service and stops the server. The first test goes from
 * the game ranking through notification, download manager, pause, resume, install and delete; the
 * second plays a downloaded and a local video in UtoPlayer.
 */
package com.norlerio.splus.downloads;

import static com.norlerio.splus.AppDriver.text;
import static com.norlerio.splus.AppDriver.toast;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.AppDriver;
import com.norlerio.splus.advertisement.UtoPlayer;
import com.norlerio.splus.downloads.manage.DownLoadManageActivity;
import com.norlerio.splus.tab.fragment.GameFragment;
import com.norlerio.splus.tab.fragment.game.RecommendFragmentNew;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import gamecentre.ApiServer;

/** Downloading a game from the shell, and the download manager. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {
	@Rule
	public AppDriver app = new AppDriver();
	private ApiServer server;
	/**
	 * Null while no service runs; tests destroy and clear it to keep downloads waiting in the
	 * queue.
	 */
	private ServiceController<DownloadService> service;
	private DownloadManager downloads;

	@Before
	public void up() throws Exception {
		server = AppDriver.apiServer();
		// Queries and enqueues go through the app's content resolver under its package name.
		downloads = new DownloadManager(AppDriver.app().getContentResolver(), AppDriver.app().getPackageName());
	}

	@After
	public void down() throws Exception {
		// The null check covers tests that destroyed the service themselves and cleared the field.
		if (service != null) service.destroy();
		server.stop();
	}

	/** startService only records the intent under Robolectric: the service is made here, as the system would. */
	private void runService() {
		// create() then startCommand with flags 0 and start id 1, the calls the system makes for
		// one startService.
		service = Robolectric.buildService(DownloadService.class).create().startCommand(0, 1);
	}

	private View row(Activity manage, int listId, int position) {
		ListView list = (ListView) manage.findViewById(listId);
		// Builds the row view fresh from the adapter each time, so it reflects the data as it is
		// now rather than a view captured before a change.
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void downloadAGameFromTheShellThenPauseResumeInstallAndDeleteIt() throws Exception {
		app.account("gamer01", "玩家");
		app.shell();
		runService();
		View page = null;
		// The ranking lives in the RecommendFragmentNew child of the game tab; if there were
		// several, the last one found wins.
		for (android.support.v4.app.Fragment f : GameFragment.gameFragment.getChildFragmentManager().getFragments())
			if (f instanceof RecommendFragmentNew) page = f.getView();
		final View ranking = page;
		// Waits for the second entry's name, so at least two ranking entries are loaded before
		// clicking.
		app.waitFor(() -> text(ranking, R.id.tv_top_two_name).length() > 0);

		// the first of the ranking: downloaded by the service, with its notification
		ranking.findViewById(R.id.ll_top_one).performClick();
		// Status 8 is what the test waits for before reading the finished file.
		app.waitFor(() -> downloads.queryFileByGameId("1") == 8);
		Cursor c = downloads.query(new DownloadManager.Query());
		c.moveToFirst();
		File file = new File(Uri.parse(c.getString(c.getColumnIndexOrThrow("local_uri"))).getPath());
		// The file on disk must be exactly the size the row recorded.
		assertEquals(c.getLong(c.getColumnIndexOrThrow("total_size")), file.length());
		// The test expects the server's body for this download to start with its request path,
		// which ties the file to game 1's URL.
		assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").startsWith("/files/game1.apk"));
		assertEquals("模拟养成游戏1", c.getString(c.getColumnIndexOrThrow("display_name")));
		c.close();
		// asking again says it is already there
		ranking.findViewById(R.id.ll_top_one).performClick();
		// A second request for a game already downloaded is answered with the already-downloaded
		// toast.
		assertEquals(AppDriver.app().getString(R.string.download_already), toast());

		// the second one waits while no service runs
		service.destroy();
		service = null;
		ranking.findViewById(R.id.ll_top_two).performClick();
		// Still at status 1, the value seen while no service runs.
		assertEquals(1, downloads.queryFileByGameId("2"));

		// tapping the notification opens the download manager
		NotificationManager nm = (NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE);
		// The first notification posted, the one from game 1's download.
		Notification done = shadowOf(nm).getAllNotifications().get(0);
		done.contentIntent.send();
		app.idle(50);
		Activity manage = app.next();
		assertTrue(manage instanceof DownLoadManageActivity);
		app.idle(50);
		// The list has rows, so the empty view is hidden.
		assertEquals(View.GONE, manage.findViewById(R.id.empty).getVisibility());

		// newest first: the waiting one, then the finished one
		View waiting = row(manage, R.id.lv_download_list_game, 0);
		assertEquals("益智探索游戏2", text(waiting, R.id.download_title));
		assertEquals("下载中", text(waiting, R.id.status_text));
		// Tapping the status of a downloading row pauses it at status 4, shown as 已暂停 once the
		// list refreshes.
		waiting.findViewById(R.id.status_text).performClick();
		assertEquals(4, downloads.queryFileByGameId("2"));
		app.idle(50);
		assertEquals("已暂停", text(row(manage, R.id.lv_download_list_game, 0), R.id.status_text));
		// Tapping again puts it back to 1; a new service run then takes it to 8.
		row(manage, R.id.lv_download_list_game, 0).findViewById(R.id.status_text).performClick();
		assertEquals(1, downloads.queryFileByGameId("2"));
		runService();
		app.waitFor(() -> downloads.queryFileByGameId("2") == 8);

		// a finished game not installed: its status opens the installer
		View finished = row(manage, R.id.lv_download_list_game, 1);
		assertEquals("模拟养成游戏1", text(finished, R.id.download_title));
		assertEquals("已完成", text(finished, R.id.status_text));
		finished.findViewById(R.id.status_text).performClick();
		// The install is an ACTION_VIEW of the apk path with the package-archive type.
		Intent install = shadowOf(manage).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(file.getPath(), install.getData().getPath());

		// delete both: the rows and files go, and the empty view shows
		row(manage, R.id.lv_download_list_game, 1).findViewById(R.id.holder).performClick();
		row(manage, R.id.lv_download_list_game, 0).findViewById(R.id.holder).performClick();
		app.idle(50);
		// Deleting removes the file as well as the record.
		assertFalse(file.exists());
		assertEquals(0, downloads.queryFileByGameId("1"));
		assertEquals(0, downloads.queryFileByGameId("2"));
		assertEquals(View.VISIBLE, manage.findViewById(R.id.empty).getVisibility());
	}

	/** The player, with the length the file reports, as far as 2 s into it; then paused. */
	private void plays(Activity player) {
		assertTrue(player instanceof UtoPlayer);
		app.idle(10);
		TextView time = (TextView) player.findViewById(R.id.video_toolbar_time_tv);
		// The 5000 ms duration from videoFile shows as 00:00:05, with the position at zero.
		assertEquals("00:00:00/00:00:05", time.getText().toString());
		// Two seconds of idle time move the shown position to 00:00:02.
		app.idle(2000);
		assertEquals("00:00:02/00:00:05", time.getText().toString());
		// After pausing, another 2 s leaves the position where it was.
		player.findViewById(R.id.video_toolbar_btn_playpause).performClick();
		app.idle(2000);
		assertEquals("00:00:02/00:00:05", time.getText().toString());
	}

	private static void videoFile(String path) {
		// Registers a 5000 ms duration for the path, so the player reads a 5-second length.
		org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(org.robolectric.shadows.util.DataSource.toDataSource(path),
				android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
	}

	@Test
	public void downloadedAndLocalVideosPlayInThePanoramicPlayer() throws Exception {
		// a video in the downloads (filetype 2), fetched by the service
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(server.base() + "files/video8.mp4"));
		// Saves under Downloads; the test later finds the file there as video8.mp4, the name from
		// the URL.
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/");
		// Extra columns stored with the request; filetype 2 puts the row in the videos list rather
		// than the games list.
		ContentValues values = new ContentValues();
		values.put("display_name", "全景视频8");
		values.put("category", "全景");
		values.put("gameid", "v8");
		values.put("filetype", "2");
		downloads.enqueue(request, values);
		runService();
		// Waits for v8 to reach status 8, then registers the duration for the fetched file.
		app.waitFor(() -> downloads.queryFileByGameId("v8") == 8);
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "video8.mp4");
		videoFile(file.getPath());

		Activity manage = app.start(new Intent(AppDriver.app(), DownLoadManageActivity.class));
		// The manager opens on games, and there are none.
		assertEquals(View.VISIBLE, manage.findViewById(R.id.empty).getVisibility()); // no games
		// Switching to the videos tab shows the downloaded video.
		manage.findViewById(R.id.ll_my_videos).performClick();
		assertEquals(View.GONE, manage.findViewById(R.id.empty).getVisibility());
		View video = row(manage, R.id.lv_download_list_video, 0);
		assertEquals("全景视频8", text(video, R.id.tv_videos_title));
		assertEquals("播放", text(video, R.id.tv_status));
		video.findViewById(R.id.tv_status).performClick();
		app.idle(10);
		Activity player = app.next();
		// The player gets the local file path, not the server URL.
		assertEquals(file.getPath(), player.getIntent().getExtras().getString("videourl"));
		plays(player);

		// the device's own videos: the grid of them, and a tap plays one
		File local = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "trip.mp4");
		local.getParentFile().mkdirs();
		Files.write(local.toPath(), new byte[] { 1, 2, 3 });
		videoFile(local.getPath());
		// A one-row media index for the device video; the same cursor object is returned to every
		// non-thumbnail query.
		final android.database.MatrixCursor media = new android.database.MatrixCursor(new String[] { "_data", "_id", "title", "mime_type" });
		media.addRow(new Object[] { local.getPath(), 1, "trip", "video/mp4" });
		android.content.ContentProvider provider = new android.content.ContentProvider() {
			public boolean onCreate() { return true; }
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				// Thumbnail queries get an empty cursor with the requested columns, so no
				// thumbnail is found.
				return uri.getPath().contains("thumbnails") ? new android.database.MatrixCursor(projection) : media;
			}
			public String getType(Uri uri) { return null; }
			public Uri insert(Uri uri, ContentValues v) { return null; }
			public int delete(Uri uri, String s, String[] a) { return 0; }
			public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
		};
		// Installed under the media authority, so the local video screen's queries reach this
		// provider.
		org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("media", provider);
		Activity list = app.start(new Intent(AppDriver.app(), com.norlerio.splus.localvideo.LocalVideoListActivity.class));
		final android.widget.GridView grid = (android.widget.GridView) list.findViewById(R.id.gridView);
		// The grid fills asynchronously; waits until it holds the one row.
		app.waitFor(() -> grid.getAdapter().getCount() == 1);
		View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals("trip", text(cell, R.id.localvideo_name));
		cell.performClick();
		app.idle(10);
		player = app.next();
		assertEquals(local.getPath(), player.getIntent().getExtras().getString("videourl"));
		plays(player);
	}
}
