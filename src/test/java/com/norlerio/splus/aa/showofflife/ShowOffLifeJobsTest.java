/*
 * Robolectric tests that drive the board screen's WebView through its "nativeApis" JavaScript
 * interface and check what the native side does in return. Page calls go through BoardJobsTest.js.
 * The native side answers either with a return value or by loading a javascript: URL, so results
 * are read from the WebView's last loaded URL after idling the app. The first test covers identity
 * calls, the page title and the activities the page can open. The second posts camera and album
 * pictures, then records a voice clip from the fake microphone and plays it back to the fake
 * speaker.
 */
package com.norlerio.splus.aa.showofflife;

import static com.norlerio.splus.AppDriver.bar;
import static com.norlerio.splus.tab.fragment.BoardJobsTest.account;
import static com.norlerio.splus.tab.fragment.BoardJobsTest.heard;
import static com.norlerio.splus.tab.fragment.BoardJobsTest.ids;
import static com.norlerio.splus.tab.fragment.BoardJobsTest.jpeg;
import static com.norlerio.splus.tab.fragment.BoardJobsTest.jpegBytes;
import static com.norlerio.splus.tab.fragment.BoardJobsTest.js;
import static com.norlerio.splus.tab.fragment.BoardJobsTest.microphone;
import static com.norlerio.splus.tab.fragment.BoardJobsTest.newestForResult;
import static com.norlerio.splus.tab.fragment.BoardJobsTest.shoot;
import static com.norlerio.splus.tab.fragment.BoardJobsTest.speaker;
import static com.norlerio.splus.tab.fragment.BoardJobsTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.norlerio.app87870.R;
import com.norlerio.splus.AppDriver;
import com.norlerio.splus.aa.loginorregister.MySelfInfoSettingActivity;
import com.norlerio.splus.addressbook.DetailsActivityBak;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.bean.ImageBean;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.tab.fragment.BoardJobsTest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 晒生活 board as its own screen (opened from the likes inbox): the same page, its own bridge and event handling. */
@RunWith(RobolectricTestRunner.class)
public class ShowOffLifeJobsTest {
	/**
	 * Shared by both tests: screens are started, idled and followed through this rule instance.
	 */
	@Rule
	public AppDriver app = new AppDriver();

	/**
	 * Used only to compare the token that get_token hands to the page.
	 */
	private final shansupportclient ssc = shansupportclient.getInstance();

	@Before
	public void device() {
		// Reuses BoardJobsTest's device setup before every test, so both test classes start from
		// the same device state.
		BoardJobsTest.deviceWithCard();
	}

	@Test
	public void theBoardScreenOpensOnThisMachineAndAnswersThePage() throws Exception {
		String friend = account(app, "13800000002", "小红");
		// Created after the friend; get_uid later answers this id, so the bridge reports the
		// account created last.
		String me = account(app, "13800000001", "小明");
		Activity board = app.start(new Intent(AppDriver.app(), showOffLifeActivity.class));
		WebView web = (WebView) board.findViewById(R.id.wv_webview);
		// Starting the screen loads the board page from the local server on port 8089.
		assertEquals("http://127.0.0.1:8089/board", shadowOf(web).getLastLoadedUrl());
		// The right action-bar button reloads the same WebView with the topic page instead of
		// opening another screen.
		bar(board, R.id.actionbar_right_button).performClick(); // 话题精选
		assertEquals("http://127.0.0.1:8089/board/index/topic", shadowOf(web).getLastLoadedUrl());
		// Fetched after the loads above; the bridge object stays registered under the same name
		// across page changes.
		Object apis = shadowOf(web).getJavascriptInterface("nativeApis");

		assertEquals(me, js(apis, "get_uid"));
		assertEquals(ssc.getWebToken(), js(apis, "get_token"));
		assertEquals(true, js(apis, "userinfo_is_complete"));
		// The title change reaches the view only after the looper runs, hence the idle before
		// reading the screen's texts.
		js(apis, "setWebViewTitle", "热门话题");
		app.idle(10);
		assertTrue(AppDriver.texts(board).contains("热门话题"));

		// Opens the profile screen directly; the Name extra carries the display name given when
		// the friend's account was made.
		js(apis, "display_userinfo", friend);
		Activity details = app.next();
		assertTrue(details instanceof DetailsActivityBak);
		assertEquals("小红", details.getIntent().getStringExtra("Name"));
		// Unlike display_userinfo, this call needs an idle before the settings screen shows up as
		// the next activity.
		js(apis, "complete_userinfo", me);
		app.idle(10);
		assertTrue(app.next() instanceof MySelfInfoSettingActivity);
	}

	@Test
	public void theBoardScreenPostsPicturesAndClipsAndPlaysThemBack() throws Exception {
		account(app, "13800000001", "小明");
		Activity board = app.start(new Intent(AppDriver.app(), showOffLifeActivity.class));
		WebView web = (WebView) board.findViewById(R.id.wv_webview);
		Object apis = shadowOf(web).getJavascriptInterface("nativeApis");

		js(apis, "post_cameraPicture");
		app.idle(10);
		// After the camera request, shoot returns a 64×48 JPEG; the report for one picture carries
		// count 1 and exactly one id.
		shoot(board, jpegBytes(64, 48));
		app.idle(100);
		String report = shadowOf(web).getLastLoadedUrl();
		assertTrue(report, report.startsWith("javascript:report_post_picture('{\"status\":1,\"msg\":{\"count\":1,"));
		assertEquals(1, ids(report).size());

		js(apis, "post_picture");
		Intent album = newestForResult(board);
		ArrayList<ImageBean> picked = new ArrayList<ImageBean>();
		for (int i = 0; i < 2; i++) {
			ImageBean bean = new ImageBean();
			// Two 50×50 JPEGs are written under the cache's album folder and returned as the
			// CHECK_DATA list. The report then gives count 2 with two ids.
			bean.setPath(jpeg(new File(AppDriver.app().getCacheDir(), "album/s" + i + ".jpg"), 50, 50));
			picked.add(bean);
		}
		shadowOf(board).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("CHECK_DATA", picked));
		app.idle(100);
		report = shadowOf(web).getLastLoadedUrl();
		assertTrue(report, report.startsWith("javascript:report_post_picture('{\"status\":1,\"msg\":{\"count\":2,"));
		assertEquals(2, ids(report).size());

		// Every sample from the fake microphone is 0x2345, so heard can later look for that value
		// in what the speaker wrote.
		microphone((short) 0x2345);
		ByteArrayOutputStream played = speaker();
		js(apis, "record_xvofile");
		app.idle(10);
		View talk = board.findViewById(R.id.aa_bt_chatdetails_recordaa);
		touch(talk, MotionEvent.ACTION_DOWN, 10);
		// Both the wall clock and the Robolectric scheduler move on about 1.3 s while the record
		// button is held down.
		Thread.sleep(1300);
		app.idle(1300);
		touch(talk, MotionEvent.ACTION_UP, 10);
		app.idle(100);
		report = shadowOf(web).getLastLoadedUrl();
		// The whole URL must match: status 1 and a numeric file_id, which group 1 captures and
		// play_xvofile then uses.
		Matcher m = Pattern.compile("javascript:report_record_xvofile\\('\\{\"status\":1,\"msg\":\\{\"file_id\":\"(\\d+)\"\\}\\}'\\)").matcher(report);
		assertTrue(report, m.matches());
		// Once the clip is reported, the record button is hidden again.
		assertEquals(View.GONE, talk.getVisibility());
		js(apis, "play_xvofile", m.group(1));
		app.idle(100);
		// Gives playback real time to write samples to the speaker before stop_play_xvofile ends
		// it.
		Thread.sleep(300);
		js(apis, "stop_play_xvofile");
		assertTrue(heard(played, (short) 0x2345));
	}
}
