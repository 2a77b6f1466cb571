/*
 * Robolectric tests of the game centre's services beside its lists, each run against a local
 * ApiServer started in up() and stopped in down(). The update test finds the UpdateService the
 * shell started and builds it with Robolectric. It registers that service's binder so the shell's
 * bind reaches it, then raises server.versionCode to get the dialog, the download and the install
 * intent. The feedback and favourites tests log in with app.account and act from tab 4 (meTab),
 * then check what reached the server or what My Collection lists. The offline test loads the news
 * tab, stops the server, and checks a second shell for the cached page and a net-fail row for
 * videos.
 */
package com.norlerio.support_87app;

import static com.norlerio.splus.AppDriver.toast;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.AppDriver;
import com.norlerio.splus.advertisement.AdvertisementActivity;
import com.norlerio.splus.aa.advice.AdviceActivity;
import com.norlerio.splus.collect.MyCollectionActivity;
import com.norlerio.splus.dialog.UpdateAkpDialog;
import com.norlerio.splus.services.UpdateService;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import gamecentre.ApiServer;

/** The game centre's services beside the lists: update check, feedback, favourites, the offline cache. */
@RunWith(RobolectricTestRunner.class)
public class GameCentreServiceTest {
	@Rule
	public AppDriver app = new AppDriver();
	private ApiServer server;

	@Before
	public void up() throws Exception {
		server = AppDriver.apiServer();
	}

	@After
	public void down() throws Exception {
		server.stop();
	}

	/**
	 * Builds a new shell and shows tab index 4, where the advice and collection entries are
	 * clicked.
	 */
	private FragmentActivity meTab() {
		FragmentActivity shell = app.shell();
		app.tab(shell, 4);
		return shell;
	}

	@Test
	public void theUpdateCheckOffersOnlyANewerVersionAndDownloadsIt() throws Exception {
		File sdcard = new File("/sdcard"), apk = new File(sdcard, "app87870.apk"); // where UpdateService saves it, as on a phone
		// mkdir gives false when /sdcard already exists, so made records whether this test must
		// remove it again.
		boolean made = sdcard.mkdir();
		try {
			updateCheckAndDownload(apk);
		} finally {
			// Runs even when the check fails, so a later run never starts with an old apk in
			// place.
			apk.delete();
			if (made) sdcard.delete();
		}
	}

	private void updateCheckAndDownload(File apk) throws Exception {
		app.shell();
		// the shell started the service; the system would create it and, when asked, bind it
		Intent started = shadowOf(AppDriver.app()).getNextStartedService();
		while (!UpdateService.class.getName().equals(started.getComponent().getClassName()))
			started = shadowOf(AppDriver.app()).getNextStartedService();
		final UpdateService service = Robolectric.buildService(UpdateService.class, started).create().get();
		// Without this the shell's bindService would reach no service; with it the bind connects
		// to the instance built above.
		shadowOf(AppDriver.app()).setComponentNameAndServiceForBindService(new ComponentName(AppDriver.app(), UpdateService.class), service.onBind(started));

		// the server has the version installed: the shell looks (binds) and offers nothing
		service.onStartCommand(started, 0, 1);
		// One unbound connection shows that the shell bound, read the result and let go, so the
		// check is finished when it is asserted.
		app.waitFor(() -> shadowOf(AppDriver.app()).getUnboundServiceConnections().size() == 1);
		assertFalse(service.getIsNeedUpdate());
		assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateAkpDialog);

		// A higher versionCode on the server makes the next check, start id 2, find an update.
		server.versionCode = "2";
		service.onStartCommand(started, 0, 2);
		app.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateAkpDialog);
		assertTrue(service.getIsNeedUpdate());
		assertEquals(server.base() + "files/app87870.apk", service.getApkUrl());
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_update_apk_yes).performClick();
		assertEquals("开始下载!", toast());

		// the download runs to its end, with its progress in the notification; then the installer opens the file
		final Intent[] install = { null };
		// Each poll drains every started activity and keeps the ACTION_VIEW one; the others are
		// dropped.
		app.waitFor(() -> {
			for (Intent i = shadowOf(AppDriver.app()).getNextStartedActivity(); i != null; i = shadowOf(AppDriver.app()).getNextStartedActivity())
				if (Intent.ACTION_VIEW.equals(i.getAction())) install[0] = i;
			return install[0] != null;
		});
		assertEquals(apk.getPath(), install[0].getData().getPath());
		NotificationManager nm = (NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification's RemoteViews are inflated so its text and progress bar can be read.
		View shown = shadowOf(nm).getNotification(0).contentView.apply(AppDriver.app(), null);
		assertEquals("100%", ((TextView) shown.findViewById(R.id.content_view_text1)).getText().toString());
		ProgressBar bar = (ProgressBar) shown.findViewById(R.id.content_view_progress);
		// The bar's maximum equals the file length, so progress counts bytes: a finished download
		// shows max equal to progress.
		assertEquals(apk.length(), bar.getMax());
		assertEquals(bar.getMax(), bar.getProgress());
		// Guards against an empty or stub file passing the length and progress checks above.
		assertTrue(apk.length() > 10000);
	}

	@Test
	public void feedbackReachesTheServer() throws Exception {
		// account returns the uid the server should receive with the feedback.
		String uid = app.account("advice01", "提意见");
		// The phone number kept in the phoneNumList preferences is what the server receives as
		// username.
		AppDriver.app().getSharedPreferences("phoneNumList", 0).edit().putString("phoneNum", "13800000009").commit();
		FragmentActivity shell = meTab();
		shell.findViewById(R.id.ll_me_advice).performClick();
		Activity advice = app.next();
		assertTrue(advice instanceof AdviceActivity);
		((EditText) advice.findViewById(R.id.edit_text_email)).setText("me@example.com");
		((EditText) advice.findViewById(R.id.editfeedback)).setText("希望多些 VR 游戏");
		View submit = advice.getWindow().getDecorView().findViewById(R.id.actionbar_right_button);
		assertEquals(255, submit.getBackground().getAlpha()); // 提交 on the button's own colour
		submit.performClick();
		// Waits for exactly one stored feedback record; a second submission would make the size 2
		// and this wait would time out.
		app.waitFor(() -> server.feedback.size() == 1);
		Map<String, String> sent = server.feedback.get(0);
		assertEquals(uid, sent.get("uid"));
		assertEquals("13800000009", sent.get("username"));
		// The email field arrives under the key "name".
		assertEquals("me@example.com", sent.get("name"));
		assertEquals("希望多些 VR 游戏", sent.get("content"));
		app.waitFor(() -> "提交成功，谢谢支持我们的产品！".equals(toast()));
	}

	private static String read(URLConnection c) throws IOException {
		// The "\\A" delimiter matches only at the start of input, so one token holds the whole
		// body; an empty body gives "".
		Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
		return in.hasNext() ? in.next() : "";
	}

	/** Opens the page in the detail screen and picks 收藏 in its menu. The app calls the page's AddFavorites(); a
	 *  Robolectric WebView runs no script, so the request that function sends is sent here, with the page's cookies. */
	private void favourite(String path) throws Exception {
		// The detail screen is started directly with the page URL, as a list row would start it.
		Intent intent = new Intent(AppDriver.app(), AdvertisementActivity.class);
		intent.putExtra("advertisementUrl", server.base() + path);
		Activity page = app.start(intent);
		View more = page.getWindow().getDecorView().findViewById(R.id.actionbar_right_button);
		assertEquals(0, more.getBackground().getAlpha()); // shown with no text: no colour beside 菜单
		more.performClick();
		ListView menu = (ListView) shadowOf(AppDriver.app()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_popupwindow_list);
		menu.performItemClick(null, 0, 0); // 收藏
		WebView web = (WebView) page.findViewById(R.id.advertisement_webview);
		// The app only evaluates the page function; nothing is sent from here on until the request
		// below.
		assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("AddFavorites()"));
		String url = shadowOf(web).getLastLoadedUrl();
		String html = read(new URL(url).openConnection());
		// Takes the method and URL from the first open('METHOD','url') call after the function
		// header. Without DOTALL, "." does not cross line breaks, so the call must be on the
		// header's line.
		Matcher sent = Pattern.compile("function AddFavorites\\(\\).*?open\\('(\\w+)','([^']+)'\\)").matcher(html);
		assertTrue(html, sent.find());
		// The URL is resolved against the page's URL, so a relative path in the page works.
		HttpURLConnection request = (HttpURLConnection) new URL(new URL(url), sent.group(2)).openConnection();
		request.setRequestMethod(sent.group(1));
		// The page's cookies go with the request, so the server files the favourite under the
		// logged-in account.
		request.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url));
		assertTrue(read(request).contains("\"ret\":0"));
	}

	@Test
	public void pagesAddedToFavouritesAreListedInMyCollectionAndOpen() throws Exception {
		app.account("fav01", "收藏家");
		favourite("page/evaluation/3");
		favourite("page/news/5");
		FragmentActivity shell = meTab();
		shell.findViewById(R.id.ll_me_collect).performClick();
		final Activity list = app.next();
		assertTrue(list instanceof MyCollectionActivity);
		// The empty view is hidden once rows arrive, which marks the end of the load.
		app.waitFor(() -> list.findViewById(R.id.empty).getVisibility() == View.GONE);
		List<String> shown = AppDriver.texts(list);
		assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("评测", "游戏评测3", "新闻", "新闻资讯5")));
		AdapterView<?> rowsView = (AdapterView<?>) list.findViewById(R.id.li_mycollection);
		// Position 1 opens the news page, the second of the two favourited.
		rowsView.performItemClick(null, 1, 1);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(AdvertisementActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(server.base() + "page/news/5", detail.getStringExtra("advertisementUrl"));
		// The row's title goes out as shareTile and its page URL as sharePic.
		assertEquals("新闻资讯5", detail.getStringExtra("shareTile"));
		assertEquals(server.base() + "page/news/5", detail.getStringExtra("sharePic"));
	}

	/**
	 * Counts only news beans, skipping header, loading, finish and net-fail rows, so 30 means
	 * every news item of the page.
	 */
	private static int newsRows(AdapterView<?> list) {
		int n = 0;
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i) instanceof NewsListItemBeanNew) n++;
		return n;
	}

	@Test
	public void withTheServerDownTheNewsTabShowsTheCachedPage() throws Exception {
		FragmentActivity shell = app.shell();
		app.tab(shell, 1);
		final AdapterView<?> list = (AdapterView<?>) shell.findViewById(R.id.news_info_listview);
		app.waitFor(() -> newsRows(list) == 30);
		// From here on every request to the server fails.
		server.stop();

		// a second shell asks again: the network fails, the copy Volley kept is shown
		FragmentActivity again = app.shell();
		app.tab(again, 1);
		final AdapterView<?> list2 = (AdapterView<?>) again.findViewById(R.id.news_info_listview);
		app.waitFor(() -> newsRows(list2) == 30);
		// The cached copy keeps the first load's order, with 新闻资讯30 at position 1.
		assertEquals("新闻资讯30", ((NewsListItemBeanNew) list2.getAdapter().getItem(1)).getName());

		// the videos were never fetched: no copy, so the list holds the net-fail row
		app.tab(again, 2);
		final AdapterView<?> videos = (AdapterView<?>) again.findViewById(R.id.videos_listview);
		app.waitFor(() -> videos.getAdapter().getItem(0) instanceof ListNetFailItemBean);
	}
}
