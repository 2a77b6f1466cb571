package com.norlerio.splus.addressbook;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.norlerio.app87870.R;
import com.norlerio.splus.AppDriver;
import com.norlerio.splus.BaseApplication;
import com.norlerio.splus.shansupport.shansupport;
import com.norlerio.splus.shansupport.shansupportclient;

import org.junit.Rule;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** What the messenger tests share: accounts made for the run, and moving between screens as a person does. */
public abstract class MessengerScreens {
	@Rule
	public AppDriver app = new AppDriver();

	protected final shansupportclient ssc = shansupportclient.getInstance();

	/** Registers an account by account id with a nickname; it is the session's account until another logs in. */
	protected String account(String id, String nick) {
		ssc.registerShanID(id, "pw");
		ssc.completeRegisterInfo(nick, 1);
		app.idle(10);
		return ssc.getMyInfo().getUid();
	}

	/** Registers an account by mobile number (SMS code) with a nickname. */
	protected String phoneAccount(String mobile, String nick) {
		ssc.registerPhoneNo("86" + mobile);
		ssc.postRegisterAuthCode(shansupport.lastAuthCode("86" + mobile));
		ssc.completeRegisterInfo(nick, 2);
		app.idle(10);
		return ssc.getMyInfo().getUid();
	}

	protected void loginAs(String id) {
		if (id.matches("1\\d{10}")) {
			ssc.loginPhoneNo("86" + id);
			ssc.postLoginAuthCode(shansupport.lastAuthCode("86" + id));
		} else {
			ssc.loginShanID(id, "pw");
		}
		app.idle(10);
		BaseApplication.alreadyLogin = true;
		BaseApplication.connectedIMSvr = true;
		BaseApplication.flag = 3;
	}

	/** An account that takes friend requests without verification (privacy setting 6 off). */
	protected String openAccount(String id, String nick) {
		String uid = account(id, nick);
		ssc.setSystemSetting(6, 0);
		app.idle(10);
		return uid;
	}

	/** Makes the logged-in account and each of uids (open accounts) friends. */
	protected void befriend(String... uids) {
		for (String uid : uids) ssc.inviteFriend(2, uid, "");
		app.idle(10);
	}

	/** Starts the screen the top one asked for, pausing and stopping the top one as the system does. */
	protected Activity open() {
		Activity top = app.top();
		ActivityController<Activity> from = top == null ? null : app.controller(top);
		if (from != null) from.pause();
		Activity to = app.next();
		if (from != null) from.stop();
		app.idle(10);
		return to;
	}

	/** Leaves child (finished or not), hands its result to parent and brings parent back to the front. */
	protected void back(Activity child, Activity parent) {
		if (!child.isFinishing()) child.finish();
		ActivityController<Activity> c = child.isDestroyed() ? null : app.controller(child);
		if (c != null) c.pause();
		app.deliverResult(parent, child);
		app.controller(parent).restart().resume();
		if (c != null && !child.isDestroyed()) c.stop().destroy();
		app.idle(10);
	}

	/** Ends a screen (the system destroys a finished one by itself). */
	protected void close(Activity a) {
		if (!a.isDestroyed()) app.controller(a).pause().stop().destroy();
	}

	/** The texts of each row the list's adapter draws (headers and footers included). */
	protected static List<String> rows(AdapterView<?> list) {
		List<String> out = new ArrayList<String>();
		Adapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) out.add(String.join(" ", AppDriver.texts(a.getView(i, null, list))));
		return out;
	}

	protected static int rowWith(AdapterView<?> list, String text) {
		List<String> rows = rows(list);
		for (int i = 0; i < rows.size(); i++) if (rows.get(i).contains(text)) return i;
		throw new AssertionError(text + " not in " + rows);
	}

	protected static void clickRow(AdapterView<?> list, String text) {
		int i = rowWith(list, text);
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
	}

	/** The list of the dialog shown last. */
	protected static ListView dialogList(int id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return (ListView) dialog.findViewById(id);
	}

	/** Clicks a view of the dialog shown last. */
	protected void clickInDialog(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		app.idle(10);
	}

	/** Picks an entry of the action bar's "+" or overflow popup by its label. */
	protected void menu(Activity screen, String label) {
		View right = screen.getActionBar().getCustomView().findViewById(R.id.actionbar_right_imageView);
		right.performClick();
		PopupWindow pop = org.robolectric.Shadows.shadowOf(AppDriver.app()).getLatestPopupWindow();
		ListView items = (ListView) pop.getContentView().findViewById(R.id.lv_popupwindow_list);
		clickRow(items, label);
		app.idle(10);
	}

	protected Activity startMessenger(int page) {
		return app.start(new Intent(AppDriver.app(), com.norlerio.splus.tab.TabPagerActivity.class).putExtra("pageNum", page));
	}
}
