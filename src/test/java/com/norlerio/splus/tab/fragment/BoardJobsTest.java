/*
 * Exercises the board page's script bridge. It calls the nativeApis methods the way a page script
 * would, through js(), then checks the activities, toasts and javascript: report URLs that come
 * back. Static helpers stand in for the device: a media provider, a camera that writes the picture
 * where asked, a microphone feeding a fixed sample, and a speaker that records what is played.
 * account() signs a user in through the engine before each test opens the messenger shell on the
 * board page, whose WebView is read through ShaiFragment.mWebView. js() runs every call on one
 * long-lived background thread and waits up to ten seconds.
 */
package com.norlerio.splus.tab.fragment;

import static com.norlerio.splus.AppDriver.shows;
import static com.norlerio.splus.AppDriver.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.norlerio.app87870.R;
import com.norlerio.splus.AppDriver;
import com.norlerio.splus.BaseApplication;
import com.norlerio.splus.aa.loginorregister.MySelfInfoSettingActivity;
import com.norlerio.splus.addressbook.DetailsActivityBak;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.bean.ImageBean;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.main.PhotoChooeseActivity;
import com.norlerio.splus.shansupport.shansupport;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.tab.TabPagerActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 晒生活 (page 2 of the messenger shell): the board page and its bridge nativeApis. */
@RunWith(RobolectricTestRunner.class)
public class BoardJobsTest {
	@Rule
	public AppDriver app = new AppDriver();

	private final shansupportclient ssc = shansupportclient.getInstance();

	@Before
	public void device() {
		deviceWithCard();
	}

	/** The device: a mounted SD card (AppDriver lays out the app's folders on it) and the media scanner. */
	public static void deviceWithCard() {
		// Registers MediaScanner under the MediaStore authority, so calls to that provider are
		// answered rather than failing.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
	}

	@Test
	public void theBoardTabAnswersThePageWhoIsAskingAndOpensProfiles() throws Exception {
		// The friend is registered first; the second account, which has no nickname, is the one
		// left signed in.
		String friend = account("13800000002", "小红");
		String me = account("13800000001", null);
		boardFromTheShell();
		WebView web = ShaiFragment.mWebView;
		assertEquals("http://127.0.0.1:8089//board", shadowOf(web).getLastLoadedUrl());
		Object apis = shadowOf(web).getJavascriptInterface("nativeApis");

		assertEquals(me, js(apis, "get_uid"));
		assertTrue(ssc.getWebToken().length() > 0);
		assertEquals(ssc.getWebToken(), js(apis, "get_token")); // the token the login screens keep for the web views

		// False because the signed-in account was registered without a nickname; completing the
		// info turns it true.
		assertEquals(false, js(apis, "userinfo_is_complete"));
		js(apis, "complete_userinfo", me);
		app.idle(10);
		assertTrue(app.next() instanceof MySelfInfoSettingActivity);
		ssc.completeRegisterInfo("小明", 1);
		assertEquals(true, js(apis, "userinfo_is_complete"));

		js(apis, "display_userinfo", friend);
		Activity details = app.next();
		assertTrue(details instanceof DetailsActivityBak);
		// The profile screen receives the friend's id and nickname as extras.
		assertEquals(friend, details.getIntent().getStringExtra("UserId"));
		assertEquals("小红", details.getIntent().getStringExtra("Name"));

		// An empty uid only shows a toast and opens no screen.
		js(apis, "display_userinfo", "");
		app.idle(10);
		assertEquals("未正确传递UID", toast());
		assertTrue(app.next() == null);
	}

	@Test
	public void postedPicturesAreUploadedAndReportedToThePage() throws Exception {
		account("13800000001", "小明");
		TabPagerActivity pager = app.messenger(2);
		WebView web = ShaiFragment.mWebView;
		Object apis = shadowOf(web).getJavascriptInterface("nativeApis");

		// Album: ten picked, the first nine go up.
		js(apis, "post_picture");
		// The request the bridge started for a result; its multi-select extra must be set.
		Intent album = newestForResult(pager);
		assertEquals(PhotoChooeseActivity.class.getName(), album.getComponent().getClassName());
		assertTrue(album.getBooleanExtra("PHOTO_CHOOESE_ISMORECHECKED", false));
		ArrayList<ImageBean> picked = new ArrayList<ImageBean>();
		for (int i = 0; i < 10; i++) {
			ImageBean bean = new ImageBean();
			// Ten small JPEGs in the cache directory, widths 40 to 49 by height 30.
			bean.setPath(jpeg(new File(AppDriver.app().getCacheDir(), "album/p" + i + ".jpg"), 40 + i, 30));
			picked.add(bean);
		}
		shadowOf(pager).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("CHECK_DATA", picked));
		app.idle(100);
		String report = shadowOf(web).getLastLoadedUrl();
		assertTrue(report, report.startsWith("javascript:report_post_picture('{\"status\":1,\"msg\":{\"count\":9,\"files\":[{\"id\":\""));
		// ids() collapses duplicates, so a size of 9 proves nine distinct file ids.
		HashSet<String> ids = ids(report);
		assertEquals(9, ids.size());
		// DownloadFile returning 0 for each id shows the uploaded file can be fetched back from
		// the engine.
		for (String id : ids) assertEquals(0, ssc.DownloadFile(id, 0));

		// Camera: one picture.
		js(apis, "post_cameraPicture");
		app.idle(10);
		shoot(pager, jpegBytes(64, 48));
		app.idle(100);
		report = shadowOf(web).getLastLoadedUrl();
		assertTrue(report, report.matches("javascript:report_post_picture\\('\\{\"status\":1,\"msg\":\\{\"count\":1,\"files\":\\[\\{\"id\":\"\\d+\"\\}\\]\\}\\}'\\)"));
		// The camera picture gets an id that is not among the album's nine.
		assertFalse(ids.contains(ids(report).iterator().next()));
	}

	@Test
	public void aHeldClipIsUploadedAndPlaysBackWhileCancelledOrShortOnesAreDropped() throws Exception {
		account("13800000001", "小明");
		TabPagerActivity pager = app.messenger(2);
		WebView web = ShaiFragment.mWebView;
		Object apis = shadowOf(web).getJavascriptInterface("nativeApis");
		// Every recorded sample is 0x1234, stored little-endian as bytes 0x34 then 0x12, which
		// heard() looks for.
		microphone((short) 0x1234);
		ByteArrayOutputStream played = speaker();

		js(apis, "record_xvofile");
		app.idle(10);
		View talk = pager.findViewById(R.id.aa_bt_chatdetails_recordaa);
		assertEquals(View.VISIBLE, talk.getVisibility());
		// Pressing the hold button shows the recording dialog.
		touch(talk, MotionEvent.ACTION_DOWN, 10);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// A real sleep plus idle time gives about 1.3 s of hold before release.
		Thread.sleep(1300);
		app.idle(1300);
		touch(talk, MotionEvent.ACTION_UP, 10);
		app.idle(100);
		String report = shadowOf(web).getLastLoadedUrl();
		Matcher m = Pattern.compile("javascript:report_record_xvofile\\('\\{\"status\":1,\"msg\":\\{\"file_id\":\"(\\d+)\"\\}\\}'\\)").matcher(report);
		assertTrue(report, m.matches());
		// Once the clip is reported, the hold button is hidden again.
		assertEquals(View.GONE, talk.getVisibility());

		js(apis, "play_xvofile", m.group(1));
		app.idle(100);
		// Gives playback time to write audio before it is stopped.
		Thread.sleep(300);
		js(apis, "stop_play_xvofile");
		assertTrue(heard(played, (short) 0x1234));

		// Slid up to cancel, then released too soon: nothing goes up, and no false "no SD card".
		js(apis, "record_xvofile");
		app.idle(10);
		touch(talk, MotionEvent.ACTION_DOWN, 10);
		Thread.sleep(1100);
		// Moving to y -150, above the button, before release cancels the clip.
		touch(talk, MotionEvent.ACTION_MOVE, -150);
		touch(talk, MotionEvent.ACTION_UP, -150);
		app.idle(100);
		// An immediate press and release counts as too short, so the short-speech dialog shows.
		touch(talk, MotionEvent.ACTION_DOWN, 10);
		touch(talk, MotionEvent.ACTION_UP, 10);
		app.idle(100);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "说话时间太短"));
		// Neither attempt produced a new report; the last URL is still the first clip's.
		assertEquals(report, shadowOf(web).getLastLoadedUrl());
		assertFalse(ShadowToast.showedToast("录音文件保存失败，没有SD卡"));
		assertFalse(ShadowToast.showedToast("上传语音文件失败!"));
	}

	// ---------------------------------------------------------------------------------------------

	/** The device's media provider: answers MediaStore.scanFile, which the platform calls for a camera intent's file. */
	public static class MediaScanner extends ContentProvider {
		@Override public Bundle call(String method, String arg, Bundle extras) {
			Bundle b = new Bundle();
			// Answers any call with the file URI of arg under EXTRA_STREAM; the other provider
			// operations return null, 0 or true and do nothing.
			b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return b;
		}
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	String account(String phone, String nick) {
		return account(app, phone, nick);
	}

	/** Registers an account (with a nickname, or none yet) and leaves it signed in, as the login screens do. */
	public static String account(AppDriver app, String phone, String nick) {
		shansupportclient ssc = shansupportclient.getInstance();
		ssc.registerPhoneNo(phone);
		// Uses the auth code the engine last issued for this phone, then a fixed password.
		ssc.postRegisterAuthCodeAndPassword(shansupport.lastAuthCode(phone), "secret1");
		if (nick != null) ssc.completeRegisterInfo(nick, 1);
		// Set by hand as the login screens do; the idle lets any posted work settle.
		BaseApplication.alreadyLogin = true;
		app.idle(10);
		return ssc.getMyUid().getUid();
	}

	/** From the game centre's 我 tab: 信 opens the messenger shell, then a swipe to 晒生活. */
	TabPagerActivity boardFromTheShell() {
		Activity shell = app.shell();
		app.tab(shell, 4);
		shell.findViewById(R.id.ll_me_xin).performClick();
		TabPagerActivity pager = (TabPagerActivity) app.next();
		// Page 2 of the pager is the board.
		app.swipe(pager, 2);
		return pager;
	}

	/**
	 * The single bridge thread shared by every js() call; it is created lazily, and again if it
	 * has died.
	 */
	private static HandlerThread javaBridge;

	/** Calls a bridge method as the page's script does: only @JavascriptInterface methods, on the WebView's JavaBridge thread. */
	public static Object js(final Object bridge, String name, final Object... args) throws Exception {
		Method found = null;
		// Only methods declared on the bridge's own class count. With overloads, the last one in
		// the declared list wins.
		for (Method m : bridge.getClass().getDeclaredMethods())
			if (m.getName().equals(name) && m.isAnnotationPresent(JavascriptInterface.class)) found = m;
		assertNotNull("no @JavascriptInterface " + name, found);
		// Lets non-public bridge classes or methods be invoked reflectively.
		found.setAccessible(true);
		final Method method = found;
		// out[0] holds the return value and out[1] the thrown cause, unwrapped from
		// InvocationTargetException.
		final Object[] out = new Object[2];
		final CountDownLatch done = new CountDownLatch(1);
		// Locked on the class so that two callers cannot both start a thread.
		synchronized (BoardJobsTest.class) {
			if (javaBridge == null || !javaBridge.isAlive()) {
				javaBridge = new HandlerThread("JavaBridge");
				javaBridge.start();
			}
		}
		new Handler(javaBridge.getLooper()).post(new Runnable() {
			public void run() {
				try {
					out[0] = method.invoke(bridge, args);
				} catch (InvocationTargetException e) {
					out[1] = e.getCause();
				} catch (Exception e) {
					out[1] = e;
				} finally {
					done.countDown();
				}
			}
		});
		// Fails if the bridge thread does not finish within ten seconds; a thrown error is then
		// rethrown as an AssertionError naming the method.
		assertTrue(name, done.await(10, TimeUnit.SECONDS));
		if (out[1] != null) throw new AssertionError(name, (Throwable) out[1]);
		return out[0];
	}

	public static Intent newestForResult(Activity a) {
		// Takes the next recorded startActivityForResult intent; each call consumes one.
		return shadowOf(a).getNextStartedActivityForResult().intent;
	}

	/** The camera app: writes the picture where the capture intent asked and answers RESULT_OK. */
	public static void shoot(Activity a, byte[] picture) throws Exception {
		Intent capture = newestForResult(a);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Writes the bytes to the EXTRA_OUTPUT file path, then answers with RESULT_OK and no data
		// intent.
		FileOutputStream o = new FileOutputStream(out.getPath());
		o.write(picture);
		o.close();
		shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);
	}

	public static byte[] jpegBytes(int w, int h) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// A solid colour keeps the picture a plain w by h JPEG, compressed at quality 90.
		b.eraseColor(0xffcc3366);
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.JPEG, 90, o);
		return o.toByteArray();
	}

	public static String jpeg(File f, int w, int h) throws Exception {
		// Creates any missing parent folders first, so album paths in the cache directory can be
		// written.
		f.getParentFile().mkdirs();
		FileOutputStream o = new FileOutputStream(f);
		o.write(jpegBytes(w, h));
		o.close();
		return f.getPath();
	}

	public static HashSet<String> ids(String report) {
		HashSet<String> ids = new HashSet<String>();
		Matcher m = Pattern.compile("\\{\"id\":\"(\\d+)\"\\}").matcher(report);
		while (m.find()) ids.add(m.group(1));
		return ids;
	}

	/** The microphone hears a steady tone: every 16-bit sample is the given value. */
	public static void microphone(final short sample) {
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			public int readInDirectBuffer(ByteBuffer b, int size, boolean blocking) {
				// Fills size bytes as little-endian pairs; with an odd size the last byte is left
				// as it was. Every call reports size bytes read.
				for (int i = 0; i + 1 < size; i += 2) {
					b.put(i, (byte) sample);
					b.put(i + 1, (byte) (sample >> 8));
				}
				return size;
			}
		});
	}

	/** What the speaker plays. */
	public static ByteArrayOutputStream speaker() {
		final ByteArrayOutputStream played = new ByteArrayOutputStream();
		ShadowAudioTrack.addAudioDataListener(new ShadowAudioTrack.OnAudioDataWrittenListener() {
			public void onAudioDataWritten(AudioTrack t, byte[] data, AudioFormat f) {
				// Locked because audio data may be written from another thread while heard()
				// reads.
				synchronized (played) { played.write(data, 0, data.length); }
			}
		});
		return played;
	}

	public static boolean heard(ByteArrayOutputStream played, short sample) {
		synchronized (played) {
			byte[] sound = played.toByteArray();
			// Only the first sample is checked, so any played data that begins with the tone
			// counts.
			return sound.length > 1 && sound[0] == (byte) sample && sound[1] == (byte) (sample >> 8);
		}
	}

	public static void touch(View v, int action, float y) {
		long now = SystemClock.uptimeMillis();
		// x is always 10, and the down time equals the event time, so MOVE and UP events carry no
		// elapsed gesture time.
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
	}
}
