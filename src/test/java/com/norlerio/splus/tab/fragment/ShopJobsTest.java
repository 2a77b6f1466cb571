/*
 * Tests the shop page shown as page 3 of the messenger: the WebView's start address with the
 * token, and the happyNetShopApis JavaScript interface for toasts, tip dialogs and picture
 * uploads. The interface methods are called directly with js() from BoardJobsTest, as the page
 * would call them. An upload goes through the photo picker activities to an UploadServer on
 * loopback, and the xutils.hosts property maps the shop's upload host to that server's port.
 * Uploads run on their own thread, so the waits here mix real sleeps with main-looper idles.
 */
package com.norlerio.splus.tab.fragment;

import static com.norlerio.splus.tab.fragment.BoardJobsTest.account;
import static com.norlerio.splus.tab.fragment.BoardJobsTest.jpegBytes;
import static com.norlerio.splus.tab.fragment.BoardJobsTest.js;
import static com.norlerio.splus.tab.fragment.BoardJobsTest.shoot;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.norlerio.app87870.R;
import com.norlerio.splus.AppDriver;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.main.TakeOrChoosePhotosActivity;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.tab.TabPagerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import fleamarket.UploadServer;

/** 跳蚤市场 (page 3 of the messenger shell): the shop page and its bridge happyNetShopApis. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {
	@Rule
	public AppDriver app = new AppDriver();

	private UploadServer server;

	/** The shop's upload server (172.16.7.25:10000 in the code) is answered by the stand-in on loopback. */
	@Before
	public void shopServer() throws Exception {
		// Sets up external storage through BoardJobsTest, so the shot pictures and the album's
		// DCIM file can be written.
		BoardJobsTest.deviceWithCard();
		server = UploadServer.start();
		System.setProperty("xutils.hosts", "172.16.7.25:10000=127.0.0.1:" + server.port());
	}

	@After
	public void stopShopServer() throws Exception {
		// The mapping is cleared before the server stops, so no later test sends to a closed port.
		System.clearProperty("xutils.hosts");
		server.stop();
	}

	@Test
	public void theShopOpensWithTheShopTokenAndShowsThePagesToastsAndDialogs() throws Exception {
		account(app, "13800000001", "小明");
		app.messenger(3);
		WebView shop = ShopFragment.mWebView;
		// A WebView under Robolectric loads nothing: the address is checked, not called.
		String page = "http://127.0.0.1:8090/?token=" + shansupportclient.getInstance().getWebToken();
		assertEquals(page, shadowOf(shop).getLastLoadedUrl());
		Object apis = shadowOf(shop).getJavascriptInterface("happyNetShopApis");

		// After the blank load, only a fresh load of the shop page can bring its address back.
		shop.loadUrl("about:blank"); // the page moved on
		js(apis, "showToastMessage", "已加入购物车");
		app.idle(10);
		assertEquals("已加入购物车", AppDriver.toast());
		assertEquals(page, shadowOf(shop).getLastLoadedUrl()); // the token was asked for again

		js(apis, "showDialogTips", "库存不足");
		app.idle(10);
		AlertDialog tips = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("友情提示:", shadowOf(tips).getTitle().toString());
		assertEquals("库存不足", shadowOf(tips).getMessage().toString());
		tips.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		for (int i = 0; i < 50 && tips.isShowing(); i++) Thread.sleep(20); // the dialog lives on the JavaBridge thread
		assertFalse(tips.isShowing());
	}

	@Test
	public void aProductPictureGoesUpToTheShopServerAndItsNameBackToThePage() throws Exception {
		account(app, "13800000001", "小明");
		TabPagerActivity pager = app.messenger(3);
		WebView shop = ShopFragment.mWebView;
		Object apis = shadowOf(shop).getJavascriptInterface("happyNetShopApis");

		// Product index 12, template index 3, picture number 2, the file name and version 1 come
		// back as the form fields checked below.
		js(apis, "ImgUpload", 12, 3, 2, "p12_2.jpg", 1);
		Activity take = app.next();
		assertTrue(take instanceof TakeOrChoosePhotosActivity);
		take.findViewById(R.id.bt_take_or_choose_camera).performClick();
		byte[] picture = jpegBytes(80, 60);
		shoot(take, picture);
		// Returns the shot from the picker to the pager, which shows a progress dialog and starts
		// the upload.
		app.deliverResult(pager, take);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());
		String answer = await(shop, "javascript:app_upload_cpl(");

		assertEquals(1, server.uploads.size());
		UploadServer.Upload up = server.uploads.get(0);
		assertEquals("12", up.fields.get("prod_idx"));
		assertEquals("3", up.fields.get("temp_idx"));
		assertEquals("2", up.fields.get("sel_img_no"));
		assertEquals("p12_2.jpg", up.fields.get("file_name"));
		assertEquals("1", up.fields.get("img_ver"));
		assertEquals("image/jpeg", up.contentType);
		// The server must receive exactly the bytes that were shot.
		assertArrayEquals(picture, up.data);
		// The page is answered with the server's stored name, in quotes.
		assertEquals("javascript:app_upload_cpl(\"" + up.storedName + "\")", answer);
		assertFalse(progress.isShowing());
	}

	@Test
	public void aPictureTheServerCannotTakeIsRefusedWithADialogAndALostServerJustClosesTheProgress() throws Exception {
		account(app, "13800000001", "小明");
		TabPagerActivity pager = app.messenger(3);
		WebView shop = ShopFragment.mWebView;
		Object apis = shadowOf(shop).getJavascriptInterface("happyNetShopApis");

		// A BMP from the album: the server answers code 004.
		bmp(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Shop/old.bmp"));
		js(apis, "ImgUpload", 12, 3, 3, "p12_3.jpg", 1);
		Activity take = app.next();
		take.findViewById(R.id.bt_take_or_choose_album).performClick();
		Activity album = app.next();
		ListView folders = (ListView) album.findViewById(R.id.lv_photo_chooese_folders);
		// Exactly one folder, the one holding the BMP, is offered.
		assertEquals(1, folders.getAdapter().getCount());
		folders.performItemClick(null, 0, 0);
		((GridView) album.findViewById(R.id.gv_photo_chooese_images)).performItemClick(null, 0, 0);
		// Results pass back twice: from the album to the picker, then from the picker to the
		// pager.
		app.deliverResult(take, album);
		app.deliverResult(pager, take);
		// A refused picture still answers the page, with an empty name.
		assertEquals("javascript:app_upload_cpl(\"\")", await(shop, "javascript:app_upload_cpl("));
		assertEquals("上传文件的格式不正确，请重新上传！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(server.uploads.isEmpty());

		// The server is gone: the progress closes and the page hears nothing.
		server.stop();
		// After this blank load, any later load would show that the page was told something.
		shop.loadUrl("about:blank");
		js(apis, "ImgUpload", 12, 3, 1, "p12_1.jpg", 2);
		take = app.next();
		take.findViewById(R.id.bt_take_or_choose_camera).performClick();
		shoot(take, jpegBytes(80, 60));
		app.deliverResult(pager, take);
		Dialog progress = ShadowDialog.getLatestDialog();
		// Waits up to 500 rounds of a 20 ms sleep and an idle for the failed upload to close the
		// progress dialog.
		for (int i = 0; i < 500 && progress.isShowing(); i++) {
			Thread.sleep(20);
			app.idle(10);
		}
		assertFalse(progress.isShowing());
		assertEquals("about:blank", shadowOf(shop).getLastLoadedUrl());
	}

	/** Waits (real time: the upload runs on its own thread) until the page is sent a script with this start. */
	private String await(WebView web, String start) throws Exception {
		// Makes up to 500 tries, each a 20 ms sleep and a 10 ms idle, and returns the first
		// last-loaded URL with the prefix; otherwise it fails showing the last URL seen.
		for (int i = 0; i < 500; i++) {
			String url = shadowOf(web).getLastLoadedUrl();
			if (url != null && url.startsWith(start)) return url;
			Thread.sleep(20);
			app.idle(10);
		}
		throw new AssertionError("page not told: " + shadowOf(web).getLastLoadedUrl());
	}

	/** A 1×1 24-bit BMP file. */
	private static void bmp(File f) throws Exception {
		ByteBuffer b = ByteBuffer.allocate(58).order(ByteOrder.LITTLE_ENDIAN);
		b.put((byte) 'B').put((byte) 'M').putInt(58).putInt(0).putInt(54);
		b.putInt(40).putInt(1).putInt(1).putShort((short) 1).putShort((short) 24).putInt(0).putInt(4).putInt(2835).putInt(2835).putInt(0).putInt(0);
		b.put((byte) 0x66).put((byte) 0x33).put((byte) 0xcc).put((byte) 0);
		// Creates DCIM/Shop if missing, so the file lands in a folder of its own.
		f.getParentFile().mkdirs();
		FileOutputStream o = new FileOutputStream(f);
		o.write(b.array());
		o.close();
	}
}
