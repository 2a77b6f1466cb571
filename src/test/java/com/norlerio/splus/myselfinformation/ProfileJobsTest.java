/*
 * Exercises the personal-information screen end to end. Each field is edited on its own
 * sub-screen, the result is handed back to the profile, and the test checks both the profile's
 * labels and the server record read through shansupportclient. The first test enters from the
 * shell's tab and the second from the messenger's 我 page, and both pages must show the changes
 * once they come back to the front. The third test checks that edits that are refused, too long,
 * blank or cancelled leave the labels and the server record as they were. clickRow and shown are
 * public static so that the QR card tests can reuse them.
 */
package com.norlerio.splus.myselfinformation;

import static com.norlerio.splus.AppDriver.bar;
import static com.norlerio.splus.AppDriver.photo;
import static com.norlerio.splus.AppDriver.shows;
import static com.norlerio.splus.AppDriver.text;
import static com.norlerio.splus.AppDriver.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Calendar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.norlerio.app87870.R;
import com.norlerio.splus.AppDriver;
import com.norlerio.splus.addressbook.bean.Contact;
import com.norlerio.splus.shansupport.shansupportclient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The 个人信息 jobs: nickname, gender, signature, region, avatar, school; shown on the profile and on the 我 pages. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
	@Rule
	public AppDriver app = new AppDriver();

	/**
	 * The test fetches the same client instance the app uses, and getMyInfo on it is how each test
	 * sees what reached the server.
	 */
	private final shansupportclient ssc = shansupportclient.getInstance();

	@Test
	public void editsMadeFromTheShellAreSavedAndShownOnTheProfileAndTheMeTab() {
		app.register("13800000001", "小明");
		FragmentActivity shell = app.shell();
		// Tab index 4 is the one that holds the ll_me_header row clicked next.
		app.tab(shell, 4);
		shell.findViewById(R.id.ll_me_header).performClick();
		Activity profile = app.next();
		assertTrue(profile instanceof MySelfInformationActivity);
		assertEquals("小明", text(profile, R.id.tv_changemyselfinformation_nickname));

		profile.findViewById(R.id.rl_changemyselfinformation_nickname).performClick();
		Activity name = app.next();
		((EditText) name.findViewById(R.id.et_changemyself_name)).setText("大明");
		bar(name, R.id.actionbar_right_button).performClick();
		app.idle(100);
		// The screen is checked as finishing only after idle has let the queued save run; the
		// refused cases in the third test check that it stays open.
		assertTrue(name.isFinishing());
		app.deliverResult(profile, name);

		profile.findViewById(R.id.rl_changemyselfinformation_gender).performClick();
		Activity gender = app.next();
		gender.findViewById(R.id.rb_changemyself_information_woman).performClick();
		bar(gender, R.id.actionbar_right_button).performClick();
		app.idle(100);
		app.deliverResult(profile, gender);

		profile.findViewById(R.id.rl_changemyselfinformation_signature).performClick();
		Activity sign = app.next();
		((EditText) sign.findViewById(R.id.et_changemyself_signature)).setText("好好学习");
		// The counter shows typed characters against the 30 allowed: 好好学习 is four characters, so
		// it reads 4/30.
		assertEquals("4/30", text(sign, R.id.tv_changemyself_textlength));
		bar(sign, R.id.actionbar_right_button).performClick();
		app.idle(100);
		app.deliverResult(profile, sign);

		profile.findViewById(R.id.rl_changemyselfinformation_region).performClick();
		Activity country = app.next();
		// The region spans two screens: the country list first, then one list where the province
		// is tapped and then the city.
		clickRow((ListView) country.findViewById(R.id.listView1), "中国");
		Activity province = app.next();
		ListView provinces = (ListView) province.findViewById(R.id.lv_province);
		clickRow(provinces, "湖北省");
		clickRow(provinces, "武汉市");
		// Results go back from the innermost screen outward: the country screen must get the
		// province's result before it can return its own to the profile.
		app.deliverResult(country, province);
		app.deliverResult(profile, country);
		app.idle(100);

		assertEquals("大明", text(profile, R.id.tv_changemyselfinformation_nickname));
		assertEquals("女", text(profile, R.id.tv_changemyselfinformation_gender));
		assertEquals("好好学习", text(profile, R.id.tv_changemyselfinformation_signature));
		assertEquals("湖北省", text(profile, R.id.tv_changemyselfinformation_zone));
		assertEquals("武汉市", text(profile, R.id.tv_changemyselfinformation_city));
		// An account with no school data shows an empty year; the second test sets 2020 through
		// updateMyInfo and sees it.
		assertEquals("", text(profile, R.id.tv_changemyselfinformation_time)); // no school year set
		assertFalse(ShadowToast.showedToast("请求数据失败!"));
		Contact me = ssc.getMyInfo();
		assertEquals("大明", me.getNickName());
		// The profile shows 女, while the server stores this gender as 2.
		assertEquals(2, me.getGender());
		assertEquals("好好学习", me.getSignature());
		// The server keeps the region as a code, HB here, while the profile shows the province
		// name 湖北省.
		assertEquals("HB", me.getZone());
		assertEquals("武汉市", me.getCity());

		// Back is sent through onKeyDown; returnTo then resumes the shell so that its page can
		// show the new name.
		profile.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(profile.isFinishing());
		returnTo(shell);
		assertEquals("大明", text(shell, R.id.tv_me_name));

		// Opened again, the profile reads it all back from the server.
		shell.findViewById(R.id.ll_me_header).performClick();
		// This is a new profile activity, so its labels can only come from the server.
		Activity again = app.next();
		assertEquals("女", text(again, R.id.tv_changemyselfinformation_gender));
		assertEquals("湖北省", text(again, R.id.tv_changemyselfinformation_zone));
		assertEquals("武汉市", text(again, R.id.tv_changemyselfinformation_city));
		assertEquals("好好学习", text(again, R.id.tv_changemyselfinformation_signature));
	}

	@Test
	public void aClippedAlbumAvatarAndANewSchoolShowOnTheMessengerMePage() throws Exception {
		app.register("13800000002", "小红");
		// School data is on the server before the messenger opens, so both the 我 page and the
		// profile show it from the start.
		ssc.updateMyInfo("小红", 2, 4001, "武汉大学", "数学科学学院", 2020, 4);
		// A 400 by 300 photo; the clipped avatar is later checked to be 300 by 300.
		photo("Camera", "wide.jpg", 400, 300);
		FragmentActivity pager = app.messenger(4);
		assertEquals("武汉大学", text(pager, R.id.text_school_name));
		pager.findViewById(R.id.iv_wo_portrait).performClick();
		Activity profile = app.next();
		assertEquals("2020", text(profile, R.id.tv_changemyselfinformation_time));
		assertEquals("大学生", text(profile, R.id.tv_changemyselfinformation_grade));

		// 头像: 从相册选择 → folder → photo → clip → UpdateAvatar
		profile.findViewById(R.id.rl_changemyselfinformation_headimage).performClick();
		((ListView) ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.dialog_utils_photo_list)).performItemClick(null, 1, 1);
		app.idle(10);
		Activity album = app.next();
		clickRow((ListView) album.findViewById(R.id.lv_photo_chooese_folders), "Camera");
		((GridView) album.findViewById(R.id.gv_photo_chooese_images)).performItemClick(null, 0, 0);
		// The album returns the chosen photo to the profile, which then starts the clipper; the
		// clipper's result also goes back to the profile.
		app.deliverResult(profile, album);
		Activity clip = app.next();
		bar(clip, R.id.actionbar_right_button).performClick();
		app.deliverResult(profile, clip);
		app.idle(100);
		// getPortrait gives the path of the file that was sent, and decoding it checks the clipped
		// size. The small avatar file must also be non-empty.
		String avatar = ssc.getMyInfo().getPortrait();
		Bitmap sent = BitmapFactory.decodeFile(avatar);
		assertEquals(300, sent.getWidth());
		assertEquals(300, sent.getHeight());
		assertTrue(new File(ssc.GetSmallAvatarSavePath()).length() > 0);
		// shown reads the bitmap now on the ImageView, so the profile has put the new head image
		// in place without being reopened.
		assertEquals(300, shown((ImageView) profile.findViewById(R.id.iv_changemyselfinformation_imghead)).getWidth());

		// 院系 → 入学时间和学历, then 学校 → search → 院系 → 入学时间和学历
		profile.findViewById(R.id.rl_changemyselfinformation_department).performClick();
		Activity dep = app.next();
		clickRow((ListView) dep.findViewById(R.id.listView_departs), "外国语学院");
		Activity grade = app.next();
		// The grade screen's button is pressed without choosing anything, and the year that comes
		// back is the current calendar year.
		grade.findViewById(R.id.new_login_btn_zhanghao).performClick();
		app.deliverResult(dep, grade);
		app.deliverResult(profile, dep);
		app.idle(100);
		// The expected year is computed when the test runs, so the check does not depend on the
		// date.
		String year = "" + Calendar.getInstance().get(Calendar.YEAR);
		assertEquals("外国语学院", text(profile, R.id.tv_changemyselfinformation_yuanxi));
		assertEquals(year, text(profile, R.id.tv_changemyselfinformation_time));
		assertEquals("外国语学院", ssc.getMyInfo().getDepartmentName());

		profile.findViewById(R.id.rl_changemyselfinformation_school).performClick();
		Activity school = app.next();
		((EditText) school.findViewById(R.id.school_search_all)).setText("北京");
		// Typing starts the school search; idle lets its results fill the list before clickRow
		// scans it.
		app.idle(100);
		clickRow((ListView) school.findViewById(R.id.listView_schools), "北京大学");
		dep = app.next();
		clickRow((ListView) dep.findViewById(R.id.listView_departs), "经济学院");
		grade = app.next();
		grade.findViewById(R.id.new_login_btn_zhanghao).performClick();
		app.deliverResult(dep, grade);
		app.deliverResult(school, dep);
		// Three results, passed from the innermost screen outward: grade to department, department
		// to school, school to profile.
		app.deliverResult(profile, school);
		app.idle(100);
		assertEquals("北京大学", text(profile, R.id.tv_changemyselfinformation_school));
		assertEquals("经济学院", text(profile, R.id.tv_changemyselfinformation_yuanxi));
		Contact me = ssc.getMyInfo();
		assertEquals("北京大学", me.getSchoolName());
		assertEquals("经济学院", me.getDepartmentName());
		// The department chosen through the school path also stores the enrollment year from the
		// grade screen.
		assertEquals(Integer.parseInt(year), me.getEnrollmentyear());
		assertEquals(4, me.getDegree());

		profile.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Handing the profile's result to the messenger page updates the portrait and name there;
		// the school name is checked only after returnTo resumes the page.
		app.deliverResult(pager, profile);
		assertEquals(300, shown((ImageView) pager.findViewById(R.id.iv_wo_portrait)).getWidth());
		assertEquals("小红", text(pager, R.id.iv_wo_username));
		returnTo(pager);
		assertEquals("北京大学", text(pager, R.id.text_school_name));
	}

	@Test
	public void refusedOrCancelledEditsChangeNothing() {
		app.register("13800000003", "阿强");
		// Two accounts are registered so that the first one's nickname is already taken; the
		// profile is opened for the second account by its uid.
		String mine = app.register("13800000004", "阿珍");
		Activity profile = app.start(new Intent(AppDriver.app(), MySelfInformationActivity.class).putExtra("userId", mine));

		profile.findViewById(R.id.rl_changemyselfinformation_nickname).performClick();
		Activity name = app.next();
		EditText field = (EditText) name.findViewById(R.id.et_changemyself_name);
		field.setText("阿强"); // taken by the other account
		bar(name, R.id.actionbar_right_button).performClick();
		app.idle(100);
		// A duplicate name is refused with a toast and the screen stays open; a second press of
		// save is refused the same way and the name on the server is unchanged.
		assertEquals("重名或者网络问题导致请求失败!", toast());
		assertFalse(name.isFinishing());
		bar(name, R.id.actionbar_right_button).performClick();
		app.idle(100);
		assertFalse(name.isFinishing());
		assertEquals("阿珍", ssc.getMyInfo().getNickName());
		// The limit is counted in bytes, not characters: 17 Chinese characters make 34 bytes,
		// which is over the 32 allowed.
		field.setText("一二三四五六七八九十一二三四五六七"); // 17 Chinese characters: 34 bytes
		bar(name, R.id.actionbar_right_button).performClick();
		app.idle(100);
		assertEquals("昵称超过32字节，请重试", toast());
		// A name of only spaces is not saved either, and the screen stays open.
		field.setText("  ");
		bar(name, R.id.actionbar_right_button).performClick();
		app.idle(100);
		assertFalse(name.isFinishing());
		assertEquals("阿珍", ssc.getMyInfo().getNickName());
		// The left action bar view cancels, and delivering that result leaves the profile's label
		// as it was.
		bar(name, R.id.actionBar_left_view).performClick();
		app.deliverResult(profile, name);
		assertEquals("阿珍", text(profile, R.id.tv_changemyselfinformation_nickname));

		profile.findViewById(R.id.rl_changemyselfinformation_signature).performClick();
		Activity sign = app.next();
		EditText text = (EditText) sign.findViewById(R.id.et_changemyself_signature);
		text.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十多出的字");
		// The field cuts input at 30 characters: the 34 characters typed (three runs of ten plus
		// four) are kept as 30, and the counter reads 30/30.
		assertEquals(30, text.getText().length());
		assertEquals("30/30", text(sign, R.id.tv_changemyself_textlength));

		// Leaving the album without a photo opens no clipper and sends no avatar.
		profile.findViewById(R.id.rl_changemyselfinformation_headimage).performClick();
		((ListView) ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.dialog_utils_photo_list)).performItemClick(null, 1, 1);
		app.idle(10);
		Activity album = app.next();
		album.onBackPressed();
		app.deliverResult(profile, album);
		// Backing out of the album starts no further activity, so no clipper runs and the portrait
		// on the server is unchanged.
		assertNull(app.next());
		assertEquals("", ssc.getMyInfo().getPortrait());
	}

	// ------------------------------------------------------------------------------------------

	/** The screen comes back to the front, as when the one above it closes. */
	private void returnTo(Activity a) {
		// Pausing and then resuming runs the screen's onResume again, as when the screen on top of
		// it closes.
		app.controller(a).pause().resume();
		app.idle(100);
	}

	/** Taps the row of a list or grid that shows the text. */
	public static void clickRow(AbsListView list, String text) {
		// Each row is built fresh from the adapter. A row matches when its item's string form
		// equals the text or when shows finds the text in the row's views; the first match is
		// clicked with its item id. If no row matches, an AssertionError naming the text is
		// thrown.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (String.valueOf(list.getAdapter().getItem(i)).equals(text) || shows(row, text)) {
				list.performItemClick(row, i, list.getAdapter().getItemId(i));
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	public static Bitmap shown(ImageView v) {
		// Expects the image to be a BitmapDrawable; any other kind of drawable fails with
		// ClassCastException.
		return ((BitmapDrawable) v.getDrawable()).getBitmap();
	}
}
