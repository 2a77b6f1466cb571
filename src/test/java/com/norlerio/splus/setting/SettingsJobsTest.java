/*
 * Drives the settings screens end to end under Robolectric. Each test opens screens through
 * AppDriver, clicks their views, and then checks what the shansupportclient singleton, shared
 * preferences, web view cookies or toasts hold. The switch tests read the engine's numbered
 * system-setting slots after each click. They then reopen the screens to prove the screens read
 * those slots back. The private helpers share one piece of state, the pager field: settings() sets
 * it and returnTo(pager) needs it, so settings() must run first in any test that returns to the
 * pager.
 */
package com.norlerio.splus.setting;

import static com.norlerio.splus.AppDriver.bar;
import static com.norlerio.splus.AppDriver.photo;
import static com.norlerio.splus.AppDriver.text;
import static com.norlerio.splus.AppDriver.toast;
import static com.norlerio.splus.myselfinformation.ProfileJobsTest.clickRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.norlerio.app87870.R;
import com.norlerio.splus.AppDriver;
import com.norlerio.splus.BaseApplication;
import com.norlerio.splus.dialog.UpdateAkpDialog;
import com.norlerio.splus.entity.Constants;
import com.norlerio.splus.services.UpdateService;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.view.SlipButton;
import com.norlerio.support_87app.App87Network;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import gamecentre.ApiServer;

/** 设置: switches kept by the engine, chat background, web pages, account, log out, update check, cache, feedback checks. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
	@Rule
	public AppDriver app = new AppDriver();

	/**
	 * The engine client singleton. The tests read and change its session and system-setting slots
	 * directly, so its state carries across every activity opened within a test.
	 */
	private final shansupportclient ssc = shansupportclient.getInstance();

	@Test
	public void switchesAreKeptByTheEngineAndReadBackWhenTheScreensOpenAgain() {
		app.register("13800000041", "设置控");
		Activity settings = settings();

		settings.findViewById(R.id.tv_setting_newsnotify).performClick();
		Activity news = app.next();
		assertTrue(news instanceof NewsNotifyActivity);
		// Slot numbers matching ids by position; they are only used to label assertion failures in
		// the reread loop further down.
		int[] slots = { 0, 1, 2, 3 };
		int[] ids = { R.id.slpb_setting_setnewnewswarn_receivenews, R.id.slpb_setting_setnewnewswarn_notifydetail,
				R.id.slpb_setting_setnewnewswarn_voice, R.id.slpb_setting_setnewnewswarn_zhendong };
		// Every switch starts on, and clicking indices 0, 2 and 3 leaves only index 1 on. So slots
		// 0, 2 and 3 read 0 below, while slot 1 reads 1.
		for (int i = 0; i < ids.length; i++) {
			SlipButton s = (SlipButton) news.findViewById(ids[i]);
			assertTrue(s.isChecked());
			if (i != 1) s.performClick(); // all but 通知显示详情 switched off
		}
		// Lets the click handlers reach the engine before its slots are read.
		app.idle(100);
		assertEquals(0, ssc.getSystemSetting(0));
		assertEquals(1, ssc.getSystemSetting(1));
		assertEquals(0, ssc.getSystemSetting(2));
		assertEquals(0, ssc.getSystemSetting(3));
		news.findViewById(R.id.tv_setting_worao).performClick();
		Activity quiet = app.next();
		assertTrue(((RadioButton) quiet.findViewById(R.id.radio_open)).isChecked());
		// The screen starts with radio_open checked; choosing the other option stores 2 in slot 5.
		quiet.findViewById(R.id.radio_open_only).performClick();
		app.idle(100);
		assertEquals(2, ssc.getSystemSetting(5));
		close(quiet);
		close(news);

		settings.findViewById(R.id.tv_setting_privacy).performClick();
		Activity privacy = app.next();
		((SlipButton) privacy.findViewById(R.id.slpb_setting_sethide_addfyz)).performClick();
		((SlipButton) privacy.findViewById(R.id.slpb_setting_sethide_findphonenums)).performClick();
		// After the two privacy switches are clicked, slots 6 and 7 drop to 0 while slot 8, left
		// alone, still reads 1.
		app.idle(100);
		assertEquals(0, ssc.getSystemSetting(6));
		assertEquals(0, ssc.getSystemSetting(7));
		assertEquals(1, ssc.getSystemSetting(8));
		close(privacy);

		settings.findViewById(R.id.tv_setting_common).performClick();
		Activity common = app.next();
		// The play switch starts off, so one click takes slot 15 from 0 to 1.
		assertFalse(((SlipButton) common.findViewById(R.id.slpb_setting_settongyong_play)).isChecked());
		((SlipButton) common.findViewById(R.id.slpb_setting_settongyong_play)).performClick();
		app.idle(100);
		assertEquals(1, ssc.getSystemSetting(15));
		close(common);

		// Opened again, each screen shows what the engine keeps.
		settings.findViewById(R.id.tv_setting_newsnotify).performClick();
		news = app.next();
		// Mirrors the earlier clicks: only index 1, slot 1, is expected on.
		boolean[] expected = { false, true, false, false };
		for (int i = 0; i < ids.length; i++) {
			assertEquals("slot " + slots[i], expected[i], ((SlipButton) news.findViewById(ids[i])).isChecked());
		}
		news.findViewById(R.id.tv_setting_worao).performClick();
		quiet = app.next();
		assertTrue(((RadioButton) quiet.findViewById(R.id.radio_open_only)).isChecked());
		assertEquals(2, ssc.getSystemSetting(5));
		settings.findViewById(R.id.tv_setting_privacy).performClick();
		privacy = app.next();
		assertFalse(((SlipButton) privacy.findViewById(R.id.slpb_setting_sethide_addfyz)).isChecked());
		assertFalse(((SlipButton) privacy.findViewById(R.id.slpb_setting_sethide_findphonenums)).isChecked());
		assertTrue(((SlipButton) privacy.findViewById(R.id.slpb_setting_sethide_findhappynums)).isChecked());
		settings.findViewById(R.id.tv_setting_common).performClick();
		common = app.next();
		assertTrue(((SlipButton) common.findViewById(R.id.slpb_setting_settongyong_play)).isChecked());
	}

	@Test
	public void aSwitchTheEngineRefusesTurnsBack() {
		app.register("13800000042", "断线");
		// The three screens are started directly rather than through settings, since only their
		// switches matter here.
		Activity news = app.start(new Intent(AppDriver.app(), NewsNotifyActivity.class));
		Activity privacy = app.start(new Intent(AppDriver.app(), SetHideActivity.class));
		Activity common = app.start(new Intent(AppDriver.app(), SetTongYongActivity.class));
		ssc.logout(); // the engine has no session: every setSystemSetting is refused
		SlipButton[] switches = { (SlipButton) news.findViewById(R.id.slpb_setting_setnewnewswarn_voice),
				(SlipButton) privacy.findViewById(R.id.slpb_setting_sethide_findhappynums),
				(SlipButton) common.findViewById(R.id.slpb_setting_settongyong_play) };
		for (SlipButton s : switches) {
			// Captured per switch because the three may start in different states; the test only
			// requires that the state does not change.
			boolean before = s.isChecked();
			s.performClick();
			app.idle(10);
			assertEquals("设置失败，请检查网络", toast());
			assertEquals(before, s.isChecked());
		}
	}

	@Test
	public void aChatBackgroundChosenFromSettingsOrTheThemeScreenAppliesToAllChats() {
		app.register("13800000043", "换背景");
		// Seeds a per-chat background in the test preferences file; applying a background to all
		// chats must empty that file, as checked further down.
		AppDriver.app().getSharedPreferences("test", 0).edit().putString("100009", "/old/chat.jpg").commit();
		Activity settings = settings();
		settings.findViewById(R.id.tv_setting_common).performClick();
		Activity common = app.next();
		common.findViewById(R.id.tv_set_tongyong_talkbackphoto).performClick();
		Activity back = app.next();

		// With no picture chosen yet, applying to all chats only shows a toast and leaves all_path
		// unset.
		back.findViewById(R.id.tv_set_tongyong_talkbackphoto_alltalk).performClick();
		yes();
		assertEquals("请选择背景图片", toast());
		assertNull(AppDriver.app().getSharedPreferences("all", 0).getString("all_path", null));

		back.findViewById(R.id.tv_set_tongyong_talkbackphoto_choice).performClick();
		Activity presets = app.next();
		GridView grid = (GridView) presets.findViewById(R.id.gv_setting_settongyong_talkphoto_choice_gv);
		assertEquals(9, grid.getAdapter().getCount());
		// Picks position 2 of the nine presets; the stored path below is icon2.jpg in the camera
		// directory, matching that position.
		grid.performItemClick(null, 2, 2);
		// The preset screen answers through an activity result, which the driver hands back to the
		// background screen.
		app.deliverResult(back, presets);
		back.findViewById(R.id.tv_set_tongyong_talkbackphoto_alltalk).performClick();
		yes();
		String all = AppDriver.app().getSharedPreferences("all", 0).getString("all_path", null);
		assertEquals(new File(Constants.CAMERA_DIR, "icon2.jpg").getPath(), all);
		// The preset ends up as a real, non-empty file, and the per-chat entry seeded earlier is
		// gone.
		assertTrue(new File(all).length() > 0);
		assertTrue(AppDriver.app().getSharedPreferences("test", 0).getAll().isEmpty());
		close(back);
		close(common);

		// 我的主题 → 聊天背景 → 相册 → 使用 → 应用到所有聊天
		String mine = photo("Camera", "beach.jpg", 300, 500);
		close(settings);
		// settings() stored the pager, so the theme path can start from it once settings is
		// closed.
		returnTo(pager);
		pager.findViewById(R.id.ll_wo_mytheme).performClick();
		Activity theme = app.next();
		theme.findViewById(R.id.tv_mytheme_choosen).performClick();
		Activity palette = app.next();
		// The theme colour list offers five entries; the palette is only checked and then closed.
		assertEquals(5, ((com.norlerio.splus.view.HorizontalListView) palette.findViewById(R.id.themecolr_horizontalListView)).getAdapter().getCount());
		close(palette);
		theme.findViewById(R.id.tv_chat_bg_choosen).performClick();
		back = app.next();
		back.findViewById(R.id.tv_set_tongyong_talkbackphoto_xiangce).performClick();
		Activity album = app.next();
		clickRow((ListView) album.findViewById(R.id.lv_photo_chooese_folders), "Camera");
		((GridView) album.findViewById(R.id.gv_photo_chooese_images)).performItemClick(null, 0, 0);
		// The first picture of the Camera folder comes back to the background screen, which then
		// opens a preview of it.
		app.deliverResult(back, album);
		Activity preview = app.next();
		assertTrue(preview instanceof SetTongYongBackgroundActivity);
		// Confirming the preview finishes it; the picture is then applied to all chats through the
		// same dialog used for the presets.
		bar(preview, R.id.actionbar_right_button).performClick(); // 使用
		assertTrue(preview.isFinishing());
		back.findViewById(R.id.tv_set_tongyong_talkbackphoto_alltalk).performClick();
		yes();
		// Unlike a preset, the album picture is stored under the path that photo() returned.
		assertEquals(mine, AppDriver.app().getSharedPreferences("all", 0).getString("all_path", null));
	}

	@Test
	public void webPagesCarryTheSessionAndLoggingOutEndsIt() {
		String uid = app.register("13800000044", "网页");
		// Seeds the web token that the web pages send as the usertoken cookie; logging out must
		// later reset it to an empty string.
		AppDriver.app().getSharedPreferences("phoneNumList", 0).edit().putString("webViewToken", "tok123").commit();
		FragmentActivity shell = app.shell();
		// Reaches settings through the shell's tab 4 rather than settings(), so the shell itself
		// can be checked after logout.
		app.tab(shell, 4);
		shell.findViewById(R.id.ll_me_setting).performClick();
		Activity settings = app.next();

		settings.findViewById(R.id.tv_setting_about_app).performClick();
		Activity about = app.next();
		String url = App87Network.getServiceAddress2() + "about.aspx";
		assertEquals(url, shadowOf((WebView) about.findViewById(R.id.about_us_webview)).getLastLoadedUrl());
		// Cookies for the about URL must carry the user id, the nickname, the seeded token and the
		// bbsapp flag.
		String cookies = CookieManager.getInstance().getCookie(url);
		for (String c : new String[] { "userid=" + uid, "username=网页", "usertoken=tok123", "bbsapp=1" }) {
			assertTrue(cookies, cookies.contains(c));
		}
		close(about);
		settings.findViewById(R.id.tv_contact_us).performClick();
		Activity contact = app.next();
		assertEquals(App87Network.getServiceAddress2() + "contact.aspx", shadowOf((WebView) contact.findViewById(R.id.contact_us_webview)).getLastLoadedUrl());
		close(contact);

		// 帐号与安全 → 绑定手机号 → 更换手机号
		settings.findViewById(R.id.rl_setting_account).performClick();
		Activity account = app.next();
		assertTrue(account instanceof MyselfAccountActivity);
		account.findViewById(R.id.rl_myselfaccount_phonenumber).performClick();
		Activity phone = app.next();
		phone.findViewById(R.id.bt_setting_settingphone_insteadphnum).performClick();
		Activity change = app.next();
		((EditText) change.findViewById(R.id.et_setting_updataphone_number)).setText("2380000");
		// A seven-digit number is refused with the wrong-number toast.
		change.findViewById(R.id.bt_setting_updataphone_next).performClick();
		app.idle(10);
		assertEquals("请输入正确的手机号", toast());
		close(change);
		close(phone);
		close(account);

		// Logging out needs the confirm dialog. Afterwards the session, the login flag and the web
		// token are all cleared.
		settings.findViewById(R.id.tv_setting_exsit).performClick();
		yes();
		assertTrue(settings.isFinishing());
		assertNull(ssc.getMyInfo());
		assertFalse(BaseApplication.alreadyLogin);
		assertEquals("", AppDriver.app().getSharedPreferences("phoneNumList", 0).getString("webViewToken", null));
		// Resuming the shell lets it redraw for a signed-out user, so the name label falls back to
		// the login prompt.
		returnTo(shell);
		assertEquals("登录/注册", text(shell, R.id.tv_me_name));
		shell.findViewById(R.id.ll_me_setting).performClick();
		settings = app.next();
		// A fresh settings screen hides both the signed-in block and the exit row.
		assertEquals(View.GONE, settings.findViewById(R.id.alreadlogin_view_ll).getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.exit_ll).getVisibility());
	}

	@Test
	public void updateCheckCacheCleaningAndFeedbackChecks() throws Exception {
		app.register("13800000045", "检查");
		// The local API server from AppDriver; it is stopped in finally, so a failed check does
		// not leave it running.
		ApiServer server = AppDriver.apiServer();
		try {
			Activity settings = app.start(new Intent(AppDriver.app(), SettingActivity.class));
			settings.findViewById(R.id.tv_setting_version).performClick();
			// Clicking the version row only starts the service; the test builds the service itself
			// from that intent.
			Intent started = shadowOf(AppDriver.app()).getNextStartedService();
			UpdateService service = Robolectric.buildService(UpdateService.class, started).create().get();
			// Registers the built service's binder, so a bindService from the app for
			// UpdateService is answered by this same instance.
			shadowOf(AppDriver.app()).setComponentNameAndServiceForBindService(new ComponentName(AppDriver.app(), UpdateService.class), service.onBind(started));
			// startId 1 runs the first check. The server's version is not newer, so the test waits
			// for the up-to-date toast.
			service.onStartCommand(started, 0, 1);
			app.waitFor(() -> "当前已是最新版本！".equals(toast()));
			// Raising the server's versionCode makes the second check, startId 2, find an update
			// and show the update dialog.
			server.versionCode = "2";
			settings.findViewById(R.id.tv_setting_version).performClick();
			service.onStartCommand(started, 0, 2);
			app.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateAkpDialog);
		} finally {
			server.stop();
			// Cleared together with the stop so the property does not outlive the server.
			System.clearProperty("app87.server");
		}

		Activity settings = app.start(new Intent(AppDriver.app(), SettingActivity.class));
		settings.findViewById(R.id.tv_setting_common).performClick();
		Activity common = app.next();
		// Plants a three-byte file in the image loader's disk cache; cleaning must delete it and
		// show the cleared toast.
		File cache = ImageLoader.getInstance().getDiskCache().getDirectory();
		File cached = new File(cache, "picture");
		java.nio.file.Files.write(cached.toPath(), new byte[] { 1, 2, 3 });
		common.findViewById(R.id.tv_set_tongyong_cleanspace).performClick();
		yes();
		assertEquals("缓存已清除", toast());
		assertFalse(cached.exists());

		settings.findViewById(R.id.tv_feedback_app).performClick();
		Activity advice = app.next();
		EditText text = (EditText) advice.findViewById(R.id.editfeedback);
		EditText mail = (EditText) advice.findViewById(R.id.edit_text_email);
		// Each row holds feedback text, mail and the expected toast. The third text is 101 copies
		// of one character, one over the limit, built by replacing the NUL chars of a new
		// char[101].
		String[][] refused = { { "", "a@b.cn", "反馈意见及邮箱不能为空" },
				{ "很好", "not-a-mail", "你输入的邮箱格式不正确!" },
				{ new String(new char[101]).replace('\0', '好'), "a@b.cn", "你输入的意见文本过长!" } };
		for (String[] r : refused) {
			text.setText(r[0]);
			mail.setText(r[1]);
			bar(advice, R.id.actionbar_right_button).performClick();
			app.idle(10);
			assertEquals(r[2], toast());
			// A refused form stays on screen, so the next row can be tried in the same activity.
			assertFalse(advice.isFinishing());
		}
		// The counter still shows the last row's 101 characters against the limit of 100.
		assertEquals("101/100", text(advice, R.id.countofchar));
	}

	// ------------------------------------------------------------------------------------------

	private FragmentActivity pager;

	/** 我 (WoFragment) → 设置. */
	private Activity settings() {
		// Side effect: keeps the activity returned by app.messenger(4) in pager, for returnTo.
		pager = app.messenger(4);
		pager.findViewById(R.id.ll_wo_setting).performClick();
		Activity settings = app.next();
		assertTrue(settings instanceof SettingActivity);
		return settings;
	}

	private void yes() {
		// Confirms the most recent dialog. The caller must have made one show first, or
		// getLatestDialog gives null and this throws.
		ShadowDialog.getLatestDialog().findViewById(R.id.two_dialog_utils_yes).performClick();
		app.idle(10);
	}

	/** Back from the screen: it finishes and goes away. */
	private void close(Activity a) {
		// finish() alone leaves the activity alive, so the controller then drives pause, stop and
		// destroy.
		a.finish();
		app.controller(a).pause().stop().destroy();
	}

	private void returnTo(Activity a) {
		// Pausing and resuming reruns the activity's resume work, so it shows what changed while
		// it was covered.
		app.controller(a).pause().resume();
		app.idle(100);
	}
}
