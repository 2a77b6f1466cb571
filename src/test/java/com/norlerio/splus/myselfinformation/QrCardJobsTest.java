/*
 * Checks the QR cards: the personal card reached from the messenger's 我 page, and a group card
 * opened directly. Each card's image is decoded with zxing and its text compared with the uid, or
 * with the uid and the group id. The card is then saved through the action bar menu and the saved
 * file is decoded again. scan reads a gallery picture through the scanner's album path, so a saved
 * card, another app's code and a missing network each give their own toast and server effect. The
 * helpers open the menu popup by reflection and wait for the worker thread that draws the code.
 */
package com.norlerio.splus.myselfinformation;

import static com.norlerio.splus.AppDriver.bar;
import static com.norlerio.splus.AppDriver.text;
import static com.norlerio.splus.AppDriver.toast;
import static com.norlerio.splus.myselfinformation.ProfileJobsTest.clickRow;
import static com.norlerio.splus.myselfinformation.ProfileJobsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.lang.reflect.Field;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.norlerio.app87870.R;
import com.norlerio.splus.AppDriver;
import com.norlerio.splus.addressbook.Erweima;
import com.norlerio.splus.addressbook.bean.Contact;
import com.norlerio.splus.chat.group.GroupMember;
import com.norlerio.splus.shansupport.shansupport;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.tab.TabPagerActivity;
import com.norlerio.splus.view.Actionbar;
import com.zbar.lib.CaptureActivity;
import com.zbar.lib.EncodingHandler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 二维码名片: my card and a group's card carry the right code, are saved, and scanning them asks the server. */
@RunWith(RobolectricTestRunner.class)
public class QrCardJobsTest {
	@Rule
	public AppDriver app = new AppDriver();

	private final shansupportclient ssc = shansupportclient.getInstance();

	@Test
	public void myCardCarriesMyIdAndScanningItSendsAFriendRequest() throws Exception {
		String li = app.register("13800000021", "小李");
		FragmentActivity pager = app.messenger(4);
		pager.findViewById(R.id.my_erweima).performClick();
		Activity card = app.next();
		assertTrue(card instanceof Erweima);
		ImageView code = (ImageView) card.findViewById(R.id.erweima_erweima);
		// The code is drawn asynchronously, so the test waits for it before decoding.
		waitFor(code);
		assertEquals("小李", text(card, R.id.erweima_name));
		assertEquals("扫一扫上面的二维码图案，加我为好友", text(card, R.id.erweima_remark));
		// The code's text is a fixed scheme prefix followed by the user's uid.
		assertEquals("tianxun://" + li, decode(shown(code)));
		menu(card, 0); // 保存到手机
		assertEquals("已保存", toast());
		// Decoding the file saved as two.png in the app's external DCIM directory checks the saved
		// copy, not just the image on screen.
		File saved = new File(card.getExternalFilesDir(Environment.DIRECTORY_DCIM), "two.png");
		assertEquals("tianxun://" + li, decode(android.graphics.BitmapFactory.decodeFile(saved.getPath())));
		pager.finish();

		// 小王 scans it from his 信 page.
		String wang = app.register("13800000022", "小王");
		// A new messenger is started while the second account, registered just above, is the
		// current one.
		pager = (FragmentActivity) app.start(new Intent(AppDriver.app(), TabPagerActivity.class));
		scan(pager, "two"); // the card, put in the gallery by 保存到手机
		assertEquals("验证请求发送成功", toast());
		// login switches the client to the card's owner so that the request appears in that
		// account's new-friend list.
		login("13800000021");
		Contact request = ssc.getNewFriendList().get(0);
		assertEquals(wang, request.getUid());
		assertEquals(2, request.getUserType()); // waiting for 小李's answer

		// A code of another app is refused.
		login("13800000022");
		// A valid QR code whose text lacks the prefix is put in the gallery and refused when
		// scanned.
		toGallery(EncodingHandler.createQRCode("http://example.org/", 300, false), "other");
		scan(pager, "other");
		assertEquals("扫描二维码出错", toast());

		// Without a network the scan asks nothing.
		shadowOf((ConnectivityManager) AppDriver.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// With no active network the scan shows the network toast instead of asking the server.
		scan(pager, "two");
		assertEquals("扫描二维码出错,请检查是否联网", toast());
	}

	@Test
	public void aGroupCardCarriesTheGroupAndAScanJoinsIt() throws Exception {
		String a = app.register("13800000031", "甲");
		String b = app.register("13800000032", "乙");
		String c = app.register("13800000033", "丙");
		// The card's text later pairs the uid registered last with the group id, so that account
		// belongs to the group as well as the two listed.
		ssc.createGroup(new String[] { a, b }, false, "读书会", 0, 0, new String[0], "", "", "");
		app.idle(10);
		// The group just created is the only one, so it is index 0 of list 0.
		String group = ssc.getGroupList(0).get(0).getGroupId();
		// as ChatMessageActivityGroup opens it (flag "1": the members' heads combined)
		Activity card = app.start(new Intent(AppDriver.app(), GroupCardActivity.class).putExtra("groupid", group).putExtra("flag", "1"));
		assertEquals("读书会", text(card, R.id.card_name));
		assertNotNull(((ImageView) card.findViewById(R.id.group_card_headimage)).getDrawable());
		ImageView code = (ImageView) card.findViewById(R.id.group_card_image);
		waitFor(code);
		menu(card, 0); // 保存图片
		assertEquals("已保存", toast());
		File saved = new File(card.getExternalFilesDir(Environment.DIRECTORY_DCIM), "three.png");
		// The text is the prefix, the third account's uid, a pipe and the group id.
		assertEquals("tianxun://" + c + "|" + group, decode(android.graphics.BitmapFactory.decodeFile(saved.getPath())));
		// The saved card goes into the gallery under the title group, which the scan below looks
		// for.
		toGallery(android.graphics.BitmapFactory.decodeFile(saved.getPath()), "group");

		String d = app.register("13800000034", "丁");
		FragmentActivity pager = (FragmentActivity) app.start(new Intent(AppDriver.app(), TabPagerActivity.class));
		scan(pager, "group");
		assertEquals("验证请求发送成功", toast());
		boolean member = false;
		// The scan counts as a join once the fourth account's uid is in the group's member list.
		for (GroupMember m : ssc.getGroupInfo(group).getGroupMembers()) member |= d.equals(m.getUid());
		assertTrue(member);
	}

	// ------------------------------------------------------------------------------------------

	/** 扫一扫: the scan icon of the messenger's 跳蚤市场 page, reading the code from the gallery picture named so. */
	private void scan(FragmentActivity pager, String picture) {
		// The pager is swiped to page 3, whose action bar image opens the scanner.
		app.swipe(pager, 3);
		bar(pager, R.id.actionbar_right_imageView).performClick();
		Activity scanner = app.next();
		assertTrue(scanner instanceof CaptureActivity);
		// The scanner's buttons are found by walking its whole view tree and each one is clicked;
		// the activity that opens next is taken as the album.
		for (View v : views(scanner.getWindow().getDecorView())) {
			if (v instanceof Button) v.performClick();
		}
		Activity album = app.next();
		clickRow((ListView) album.findViewById(R.id.lv_photo_chooese_folders), "Pictures");
		GridView images = (GridView) album.findViewById(R.id.gv_photo_chooese_images);
		for (int i = 0; i < images.getAdapter().getCount(); i++) {
			// A picture is chosen when its path contains a slash followed by the given name, so
			// the gallery title decides which image is scanned.
			if (((com.norlerio.splus.friendcircle.chooese.chooesephoto.bean.ImageBean) images.getAdapter().getItem(i)).getPath().contains("/" + picture)) {
				images.performItemClick(null, i, i);
			}
		}
		// The album's result goes to the scanner, which must finish; the scanner's result then
		// goes to the pager, which acts on the code.
		app.deliverResult(scanner, album);
		app.idle(10);
		assertTrue(scanner.isFinishing());
		app.deliverResult(pager, scanner);
		app.idle(10);
	}

	/**
	 * Walks the tree depth first, parent before its children, with the root included.
	 */
	private static java.util.List<View> views(View v) {
		java.util.List<View> r = new java.util.ArrayList<View>();
		r.add(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) r.addAll(views(((ViewGroup) v).getChildAt(i)));
		}
		return r;
	}

	/** The action bar's menu: open it, tap the item. */
	private static void menu(Activity a, int item) throws Exception {
		bar(a, R.id.actionbar_right_button).performClick();
		Actionbar actionbar = (Actionbar) bar(a, R.id.actionbar);
		// The popup is held in the private field pop of Actionbar and is read by reflection after
		// the click has opened it.
		Field f = Actionbar.class.getDeclaredField("pop");
		f.setAccessible(true);
		PopupWindow pop = (PopupWindow) f.get(actionbar);
		((ListView) pop.getContentView().findViewById(R.id.lv_popupwindow_list)).performItemClick(null, item, item);
	}

	/** The code is made on a worker thread; waits until it is shown. */
	private void waitFor(ImageView code) throws InterruptedException {
		// At most 200 rounds of a 20 ms sleep plus idle, about four seconds, before the drawable
		// must be present.
		for (int i = 0; i < 200 && code.getDrawable() == null; i++) {
			Thread.sleep(20);
			app.idle(10);
		}
		assertNotNull(code.getDrawable());
	}

	private static String decode(Bitmap b) throws Exception {
		int w = b.getWidth(), h = b.getHeight();
		int[] px = new int[w * h];
		b.getPixels(px, 0, w, 0, 0, w, h);
		java.util.Map<com.google.zxing.DecodeHintType, Object> hints = new java.util.HashMap<com.google.zxing.DecodeHintType, Object>();
		// PURE_BARCODE tells zxing that the image holds only the code, which fits the bitmaps
		// decoded here.
		hints.put(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE);
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px))), hints).getText();
	}

	/** A picture that reaches the phone's gallery (as a picture received or photographed would). */
	private static void toGallery(Bitmap b, String title) {
		// The bitmap is inserted into MediaStore under the title, which is how scan later finds it
		// in the album.
		MediaStore.Images.Media.insertImage(AppDriver.app().getContentResolver(), b, title, "");
	}

	private void login(String phone) {
		ssc.loginPhoneNo(phone);
		// The auth code issued for the phone number with 86 in front is read back and posted,
		// which completes the login.
		ssc.postLoginAuthCode(shansupport.lastAuthCode("86" + phone));
		app.idle(10);
	}
}
