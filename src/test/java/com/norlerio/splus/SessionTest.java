package com.norlerio.splus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Collections;
import java.util.List;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.norlerio.app87870.R;
import com.norlerio.splus.aa.loginorregister.NewLoginOrRegisterDefaultActivity;
import com.norlerio.splus.aa.servicebroadcast.PushService;
import com.norlerio.splus.shansupport.shansupport;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.tab.TabHostActivity;
import com.norlerio.splus.tab.TabPagerActivity;
import com.norlerio.splus.tab.WelcomeActivity;
import com.norlerio.splus.view.SlipButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Keeping the messenger session (login, restart, replaced login, background) and the engine rules the messenger jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
	@Rule
	public AppDriver app = new AppDriver();

	private final shansupportclient client = shansupportclient.getInstance();

	@Test
	public void aLoginStaysUpAcrossScreensAndARestartSignsTheSavedAccountInAgain() {
		String friend = account("13800138009", "abc123", "小华");
		client.logout();
		String me = account("13800138000", "abc123", "小明");
		client.logout();
		shansupport.sendTextAs(friend, me, "晚上好");
		TabHostActivity shell = openShell();
		assertEquals("登录/注册", meName(shell));

		shell.findViewById(R.id.ll_me_header).performClick();
		Activity login = next();
		assertTrue(login instanceof NewLoginOrRegisterDefaultActivity);
		app.controller(login).windowFocusChanged(true);
		((EditText) login.findViewById(R.id.loginorregister_username)).setText("13800138000");
		((EditText) login.findViewById(R.id.loginorregister_pwd)).setText("abc123");
		login.findViewById(R.id.loginorregister_login).performClick();
		app.idle(2500);
		assertTrue(login.isFinishing());
		back(shell);
		assertEquals("小明", meName(shell));

		shell.findViewById(R.id.ll_me_xin).performClick(); // the messenger opens without asking to log in again
		Activity messenger = next();
		assertTrue(messenger instanceof TabPagerActivity);
		app.idle(500);
		List<String> shown = AppDriver.texts(messenger); // the message sent before the login is in the chat list, unread
		assertEquals(shown.indexOf("小华") + 1, shown.indexOf("晚上好"));
		assertTrue(shown.contains("1"));
		assertTrue(BaseApplication.alreadyLogin && BaseApplication.connectedIMSvr);

		restart();
		assertFalse(BaseApplication.alreadyLogin);
		assertEquals("小明", meName(openShell()));
		assertTrue(BaseApplication.alreadyLogin && BaseApplication.connectedIMSvr);
	}

	@Test
	public void anAccountSignedInElsewhereIsLoggedOutWithTheDialog() {
		String uid = account("13800138001", "abc123", "小红");
		restart();
		TabHostActivity shell = openShell();
		assertEquals("小红", meName(shell));

		shansupport.loginElsewhere(uid); // event 11 while connected
		app.idle(100);
		confirmKickDialog();
		assertFalse(BaseApplication.alreadyLogin);
		assertEquals("登录/注册", meName(shell));

		restart(); // the saved login was replaced: 1009 with error 4, the app starts logged out
		assertEquals("登录/注册", meName(openShell()));
		assertFalse(BaseApplication.alreadyLogin);
	}

	@Test
	public void theReconnectTimerFindingTheSessionGoneLogsOutWithTheDialog() throws Exception {
		account("13800138009", "abc123", "小明");
		restart();
		TabHostActivity shell = openShell();
		client.logout(); // the engine holds no session any more: reconnect answers 4
		Thread timer = new Thread(shell::reConnect); // as the 15 s timer after a network drop does
		timer.start();
		timer.join();
		app.idle(10);
		confirmKickDialog();
		assertFalse(BaseApplication.alreadyLogin);
	}

	@Test
	public void theBackgroundHandsTheSessionToThePushServiceAndTheReturnTakesItBack() {
		String uid = account("13800138002", "abc123", "小刚");
		restart();
		TabHostActivity shell = openShell();
		assertEquals("小刚", meName(shell));

		toBackground(shell);
		Intent push = startedService(PushService.class);
		assertNotNull(push);
		assertEquals(uid, push.getStringExtra("uid"));
		assertTrue(push.getIntExtra("server_port", 0) > 0 && push.getStringExtra("server_ip").length() > 0);
		Robolectric.buildService(PushService.class, push).create().startCommand(0, 1);
		assertTrue(BaseApplication.pushServiceStarted);

		toForeground(shell);
		assertFalse(BaseApplication.pushServiceStarted);
		assertTrue(BaseApplication.alreadyLogin && BaseApplication.connectedIMSvr);
		assertEquals("小刚", meName(shell));

		toBackground(shell);
		shansupport.loginElsewhere(uid); // no link in the background: the return's reconnect gets 1009 with error 4
		toForeground(shell);
		confirmKickDialog();
		assertFalse(BaseApplication.alreadyLogin);
		assertNull(client.getMyInfo());
		assertEquals("登录/注册", meName(shell));
	}

	@Test
	public void aMessageInTheBackgroundIsANotificationAndReachesTheAppOnItsReturn() {
		String friend = account("13800138003", "abc123", "小丽");
		String me = account("13800138004", "abc123", "小强");
		restart();
		TabHostActivity shell = openShell();
		assertEquals("小强", meName(shell));
		toBackground(shell);
		Robolectric.buildService(PushService.class, startedService(PushService.class)).create().startCommand(0, 1);

		shansupport.sendTextAs(friend, me, "明天见");
		app.idle(10);
		assertEquals(View.GONE, shell.findViewById(R.id.tv_me_unread).getVisibility()); // no link: nothing reaches the app
		List<Notification> shown = shadowOf(notifications()).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("小丽", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("明天见", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(WelcomeActivity.class.getName(), shadowOf(shown.get(0).contentIntent).getSavedIntent().getComponent().getClassName());

		toForeground(shell); // the reconnect brings the message: one unread on 我
		assertEquals("1", AppDriver.text(shell, R.id.tv_me_unread));
		shansupport.sendTextAs(friend, me, "到家了");
		app.idle(10);
		assertEquals("2", AppDriver.text(shell, R.id.tv_me_unread));
		assertEquals(1, shadowOf(notifications()).size()); // the push ended with the return

		// 新消息提醒: with 通知显示消息详情 off the notice names the sender alone, with 接收新消息通知 off none shows
		int[] switches = { R.id.slpb_setting_setnewnewswarn_notifydetail, R.id.slpb_setting_setnewnewswarn_receivenews };
		for (int i = 0; i < switches.length; i++) {
			switchOff(shell, switches[i]);
			toBackground(shell);
			Robolectric.buildService(PushService.class, startedService(PushService.class)).create().startCommand(0, 1);
			shansupport.sendTextAs(friend, me, "在吗" + i);
			app.idle(10);
			assertEquals(2, shadowOf(notifications()).size());
			Notification n = shadowOf(notifications()).getNotification(2);
			assertEquals("小丽", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
			assertNull(n.extras.getCharSequence(Notification.EXTRA_TEXT));
			toForeground(shell);
			assertEquals(String.valueOf(3 + i), AppDriver.text(shell, R.id.tv_me_unread));
		}
	}

	/** 我 → 设置 → 新消息提醒: turns the switch off and goes back to the shell. */
	private void switchOff(Activity shell, int id) {
		app.tab(shell, 4);
		shell.findViewById(R.id.ll_me_setting).performClick();
		Activity settings = next();
		settings.findViewById(R.id.tv_setting_newsnotify).performClick();
		Activity news = next();
		SlipButton s = (SlipButton) news.findViewById(id);
		assertTrue(s.isChecked());
		s.performClick();
		news.finish();
		settings.finish();
		back(shell);
	}

	/** Registers an account with a password and a nickname through the engine; it stays signed in. */
	private String account(String mobile, String password, String nick) {
		client.registerPhoneNo("86" + mobile);
		client.postRegisterAuthCodeAndPassword(shansupport.lastAuthCode("86" + mobile), password);
		client.completeRegisterInfo(nick, 1);
		return client.getMyInfo().getUid();
	}

	/** The process ends and the app is started again: the screens and the session statics go, the engine's saved login stays. */
	private void restart() {
		for (int i = app.screens.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> c = app.screens.get(i);
			if (!c.get().isDestroyed()) c.pause().stop().destroy();
		}
		BaseApplication.flag = 2;
		BaseApplication.alreadyLogin = false;
		BaseApplication.connectedIMSvr = false;
		BaseApplication.isTimerRunning = false;
		BaseApplication.pushServiceStarted = false;
		AppDriver.app().onCreate();
	}

	/** From the launcher to the game-centre shell (through the guide on the first run). */
	private TabHostActivity openShell() {
		app.launch();
		app.idle(3000);
		Activity a = next();
		if (!(a instanceof TabHostActivity)) {
			a.findViewById(R.id.text_tioaguo).performClick();
			a = next();
		}
		return (TabHostActivity) a;
	}

	/** Starts the screen asked for last and lets the system destroy the finished ones. */
	private Activity next() {
		Activity a = app.next();
		app.destroyFinished();
		return a;
	}

	/** Returns to a screen after the one above it finished. */
	private void back(Activity a) {
		next();
		app.controller(a).pause().resume();
		app.idle(10);
	}

	/** Opens the 我 tab and reads the name it shows. */
	private String meName(Activity shell) {
		app.tab(shell, 4);
		return AppDriver.text(shell, R.id.tv_me_name);
	}

	private NotificationManager notifications() {
		return (NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private ActivityManager activityManager() {
		return (ActivityManager) AppDriver.app().getSystemService(Context.ACTIVITY_SERVICE);
	}

	/** The home screen comes to the front: the app's task and process go to the background. */
	private void toBackground(Activity a) {
		ActivityManager.RunningTaskInfo home = new ActivityManager.RunningTaskInfo();
		home.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
		shadowOf(activityManager()).setTasks(Collections.singletonList(home));
		setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND);
		app.controller(a).pause().stop();
		app.idle(10);
	}

	private void toForeground(Activity a) {
		setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
		app.controller(a).restart().resume();
		app.idle(10);
	}

	private void setImportance(int importance) {
		ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(AppDriver.app().getPackageName(), android.os.Process.myPid(), null);
		p.importance = importance;
		shadowOf(activityManager()).setProcesses(Collections.singletonList(p));
	}

	private Intent startedService(Class<?> type) {
		for (Intent i = shadowOf(AppDriver.app()).getNextStartedService(); i != null; i = shadowOf(AppDriver.app()).getNextStartedService()) {
			if (i.getComponent().getClassName().equals(type.getName())) return i;
		}
		return null;
	}

	/** The forced-logout dialog is up; press 确定. */
	private void confirmKickDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		assertEquals("你的账号已在别处登录,即将退出登录", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		app.idle(10);
	}
}
