/*
 * Runs end-to-end chat scenarios under Robolectric on top of MessengerScreens. Before each test,
 * four accounts are registered, three of them are made open and befriended by "me", and "me" is
 * then logged in. Tests move through screens as a user does, with open, back and close driving the
 * activity lifecycles. They check what the message list draws, reduced to short strings by kinds,
 * and what the support client stores, reduced by serverTexts, switching logins to see the other
 * side. Helpers such as pick and clickInDialog act on the dialog shown last, so each must follow
 * the click that opens its dialog.
 */
package com.norlerio.splus.chat;

import static com.norlerio.splus.AppDriver.photo;
import static com.norlerio.splus.AppDriver.toast;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.AppDriver;
import com.norlerio.splus.addressbook.DetailsActivityBak;
import com.norlerio.splus.addressbook.MessengerScreens;
import com.norlerio.splus.chatrecord.ChatMessageItem;
import com.norlerio.splus.chatrecord.bean.ChatMessageText;
import com.norlerio.splus.entity.Constants;
import com.norlerio.splus.friendcircle.ImagePagerActivity;
import com.norlerio.splus.search.SearchChatRecordActivity;
import com.norlerio.splus.shansupport.shansupport;
import com.norlerio.splus.tab.TabPagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** One-to-one and discussion-group chats between accounts made for the run. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest extends MessengerScreens {
	/**
	 * Uids returned by the account helpers, filled anew before each test.
	 */
	private String me, bob, carol, dave;

	@Before
	public void accounts() {
		bob = openAccount("bob", "Bob");
		carol = openAccount("carol", "Carol");
		dave = openAccount("dave", "Dave");
		// "me" is registered after the open accounts, so it is the session account when befriend
		// runs; loginAs then sets the application's login flags.
		me = account("me", "Me");
		befriend(bob, carol, dave);
		loginAs("me");
	}

	/** The chat with uid as the chat list opens it. */
	private Activity chatWith(String uid, String name) {
		return app.start(new Intent(AppDriver.app(), ChatDetailsActivity.class).putExtra("userId", uid).putExtra("name", name)
				.putExtra("xinsinglechatflag", 4096));
	}

	private static ListView messages(Activity chat) {
		return (ListView) chat.findViewById(R.id.ll_chatdetails_lsitview);
	}

	/** The message rows (no pull header or footer), drawn afresh. */
	private static View message(Activity chat, int i) {
		ListView list = messages(chat);
		// Going through the wrapped adapter skips the pull header and footer, so index 0 is the
		// oldest message loaded. A fresh view is drawn on each call, so it reflects the adapter's
		// current data.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(i, null, list);
	}

	private static int count(Activity chat) {
		return ((HeaderViewListAdapter) messages(chat).getAdapter()).getWrappedAdapter().getCount();
	}

	/**
	 * Rows pair with KINDS by index; column 0 holds the right-hand (own) id and column 1 the
	 * left-hand id, matching the side value computed in kinds.
	 */
	private static final int[][] PARTS = {
			{ R.id.chat_textContent_right_re, R.id.chat_textContent_left_re }, { R.id.gifView_right, R.id.gifView_left },
			{ R.id.chat_imageLayout_right, R.id.chat_imageLayout_left }, { R.id.chat_audioLayout_right, R.id.chat_audioLayout_left },
			{ R.id.chat_cardLayout_right, R.id.chat_cardLayout_left }, { R.id.chat_videoLayout_right, R.id.chat_videoLayout_left },
			{ R.id.chat_locationLayout_right, R.id.chat_locationLayout_left } };
	private static final String[] KINDS = { "text", "gif", "image", "voice", "card", "video", "location" };

	/** Each message as "side kind: its texts", side ">" mine or "<" theirs, "…" while sending, "!" when it failed. */
	private static List<String> kinds(Activity chat) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < count(chat); i++) {
			View row = message(chat, i);
			// A time row is reported as "tip" plus its text, with no side mark and no kinds.
			if (row.findViewById(R.id.chat_time_Time) != null) {
				out.add("tip " + ((TextView) row.findViewById(R.id.chat_time_Time)).getText());
				continue;
			}
			// side is 0 when the row has the right-hand text view, selecting column 0 of PARTS; a
			// received text gives side 1 and reads, for example, "< text: msg 5".
			int side = row.findViewById(R.id.chat_textContent_right) != null ? 0 : 1;
			StringBuilder b = new StringBuilder(side == 0 ? ">" : "<");
			// Only own rows are checked for progress and failure marks; a failed send reads ">!
			// text: 在吗".
			if (side == 0 && row.findViewById(R.id.chat_progressBar_right).getVisibility() == View.VISIBLE) b.append("…");
			if (side == 0 && row.findViewById(R.id.chat_sendState_right).getVisibility() == View.VISIBLE) b.append("!");
			for (int k = 0; k < PARTS.length; k++) {
				View part = row.findViewById(PARTS[k][side]);
				// Hidden parts are skipped, and a visible part with no text adds only its kind, as
				// in "> gif".
				if (part.getVisibility() != View.VISIBLE) continue;
				b.append(" ").append(KINDS[k]);
				List<String> texts = AppDriver.texts(part);
				if (!texts.isEmpty()) b.append(": ").append(String.join(" ", texts));
			}
			out.add(b.toString());
		}
		return out;
	}

	private void type(Activity chat, String text) {
		EditText edit = (EditText) chat.findViewById(R.id.et_chatdetails_text);
		edit.setText(text);
		// The cursor goes to the end, so a face picked next is inserted after the typed text,
		// giving "你好[微笑]".
		edit.setSelection(text.length());
	}

	private void send(Activity chat, String text) {
		type(chat, text);
		chat.findViewById(R.id.bt_chatdetails_send).performClick();
		app.idle(10);
	}

	/** Picks an entry of the list dialog shown last by its label. */
	private void pick(String label) {
		ListView l = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_utils_list);
		// Photo dialogs use a different list id, so that id is tried when the plain list is
		// absent.
		if (l == null) l = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_utils_photo_list);
		clickRow(l, label);
		app.idle(10);
	}

	/** Long-presses a part of a message row and picks a menu entry. */
	private void longPress(Activity chat, int i, int part, String label) {
		message(chat, i).findViewById(part).performLongClick();
		pick(label);
	}

	/** Opens the "more" grid and taps its entry at position. */
	private void more(Activity chat, int position) {
		chat.findViewById(R.id.ib_chatdetails_add).performClick();
		app.idle(10);
		((GridView) chat.findViewById(R.id.gv_chatdetails_more)).performItemClick(null, position, position);
		app.idle(10);
	}

	private static void actionBar(Activity screen, int id) {
		assertTrue(screen.getWindow().getDecorView().findViewById(id).performClick());
	}

	/** The emoji panel's page of faces (GIF faces are on the last pages). */
	private GridView faces(Activity chat, int page) {
		// The panel is opened only when it is not visible, so repeated calls reuse the open panel.
		if (chat.findViewById(R.id.ll_facechoose).getVisibility() != View.VISIBLE) {
			chat.findViewById(R.id.ib_chatdetails_expression).performClick();
			app.idle(10);
		}
		ViewPager pager = find(chat.findViewById(R.id.ll_facechoose), ViewPager.class);
		// A negative page counts from the end: -1 with five pages selects page 4.
		pager.setCurrentItem(page < 0 ? pager.getAdapter().getCount() + page : page, false);
		app.idle(10);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View v = pager.getChildAt(i);
			// The pager keeps neighbouring pages as children; the shown one is the child whose
			// left edge equals the pager's scroll offset.
			if (v.getLeft() == pager.getScrollX()) return (GridView) v;
		}
		throw new AssertionError("page not shown");
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) return (T) v;
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
			T t = find(((ViewGroup) v).getChildAt(i), type);
			if (t != null) return t;
		}
		return null;
	}

	/** Holds the talk button for ms of real time (the recorder's clock), dragging to y, and lets go. */
	private void holdToTalk(Activity chat, long ms, float y) throws InterruptedException {
		View hold = chat.findViewById(R.id.bt_chatdetails_record);
		long t = SystemClock.uptimeMillis();
		// All events share down time t. A move is sent only when y differs from the down point 10,
		// so -200 drags above the button.
		hold.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		if (y != 10) hold.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
		// Real time must pass for the recorder to measure the hold; the up event is then stamped t
		// plus ms.
		Thread.sleep(ms);
		app.idle(ms);
		hold.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, 10, y, 0));
		app.idle(100);
	}

	/** "照片" → "从相册选择" → the camera folder → tick the first photo → 完成. */
	private void sendFromAlbum(Activity chat) {
		more(chat, 0);
		pick("从相册选择");
		Activity album = open();
		((ListView) album.findViewById(R.id.lv_photo_chooese_folders)).performItemClick(null, 0, 0);
		Activity folder = open();
		GridView grid = (GridView) folder.findViewById(R.id.gv_circlefriends_showscanimage_childgrid);
		// The checkbox is found on a freshly drawn first cell of the first folder, the photo that
		// the test places there.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.cb_circlefriends_scanimagechildadapter_checkbox).performClick();
		actionBar(folder, R.id.actionbar_right_button);
		// The folder screen is left before the album, so each result reaches the screen directly
		// below it.
		back(folder, album);
		back(album, chat);
	}

	/** "名片" → the contact → 确定. */
	private void sendCard(Activity chat, String name) {
		more(chat, 1);
		Activity people = open();
		clickRow((ListView) people.findViewById(R.id.lv_set_hide_addressbook_country1), name);
		app.idle(10);
		clickInDialog(R.id.two_dialog_utils_yes);
		back(people, chat);
	}

	private List<String> serverTexts(String peer, boolean group) {
		List<String> out = new ArrayList<String>();
		// Reads up to 50 records from offset 0. Each becomes its type code, followed by ":content"
		// only for text, so a forwarded text reads "0:msg 14" and other kinds give only the code.
		for (ChatMessageItem m : ssc.getChatRecords(peer, 0, 50, group)) {
			out.add(m.getMsgType() + (m.getChatMessage() instanceof ChatMessageText ? ":" + ((ChatMessageText) m.getChatMessage()).getContent() : ""));
		}
		return out;
	}

	/** An intent for a screen the manifest starts singleTask goes to the running one, closing the screens above it. */
	private Activity arrive(Activity running) {
		// The intent the app just started must target the running screen, and the manifest must
		// declare that screen singleTask.
		Intent intent = shadowOf(AppDriver.app()).getNextStartedActivity();
		assertEquals(running.getComponentName(), intent.getComponent());
		try {
			int mode = AppDriver.app().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
			assertEquals(intent.getComponent().getShortClassName() + " is started with only some of its extras; it must be singleTask",
					ActivityInfo.LAUNCH_SINGLE_TASK, mode);
		} catch (android.content.pm.PackageManager.NameNotFoundException e) {
			throw new AssertionError(e);
		}
		// Walks app.screens from the newest entry down, closing each screen until the running one
		// is reached.
		for (int i = app.screens.size() - 1; i >= 0 && app.screens.get(i).get() != running; i--) close(app.screens.get(i).get());
		// The intent is handed over through newIntent before the screen is restarted and resumed,
		// as the system does for a singleTask screen that is already running.
		app.controller(running).newIntent(intent).restart().resume();
		app.idle(10);
		return running;
	}

	/** Lets ms of real time pass for the app's worker threads, running what they hand to the main thread. */
	private void pause(long ms) {
		try {
			// The sleep is real time because the app's workers run on real threads; idling
			// afterwards runs what they posted to the main thread.
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		app.idle(10);
	}

	@Test
	public void aChatFromTheContactsSendsEveryKindInOrderAndThePartnerSeesAndOpensThem() throws Exception {
		Activity shell = app.shell();
		app.tab(shell, 4);
		// This chain reaches the messenger from the shell's fifth tab, then Bob's details, then
		// the chat.
		shell.findViewById(R.id.ll_me_you).performClick();
		Activity messenger = open();
		assertTrue(messenger instanceof TabPagerActivity);
		clickRow((ListView) messenger.findViewById(R.id.lv_addressbook_country), "Bob");
		Activity details = open();
		details.findViewById(R.id.bt_details_chat).performClick();
		Activity chat = open();
		assertTrue(chat instanceof ChatDetailsActivity);

		type(chat, "你好");
		faces(chat, 0).performItemClick(null, 0, 0); // [微笑], inserted at the cursor
		EditText edit = (EditText) chat.findViewById(R.id.et_chatdetails_text);
		assertEquals("你好[微笑]", edit.getText().toString());
		chat.findViewById(R.id.bt_chatdetails_send).performClick();
		app.idle(10);
		// After a send, the input box must be empty.
		assertEquals("", edit.getText().toString());
		faces(chat, -1).performItemClick(null, 0, 0); // a GIF face is sent at once
		app.idle(10);
		// Puts a 64 by 48 photo into the Camera folder, which sendFromAlbum then picks as the
		// first photo of the first folder.
		photo("Camera", "beach.jpg", 64, 48);
		sendFromAlbum(chat);
		chat.findViewById(R.id.ib_chatdetails_voice).performClick();
		// A 2100 ms hold yields a voice row whose label is one digit followed by a double quote,
		// as checked below.
		holdToTalk(chat, 2100, 10);
		sendCard(chat, "Carol");

		List<String> mine = kinds(chat);
		// Five sends must give exactly five rows, in order, with no time rows between them.
		assertEquals(5, mine.size());
		assertEquals("> text: 你好[微笑]", mine.get(0));
		// The face code must be drawn as a single image span inside the text.
		assertTrue(((Spanned) ((TextView) message(chat, 0).findViewById(R.id.chat_textContent_right)).getText()).getSpans(0, 8, ImageSpan.class).length == 1);
		assertEquals(Arrays.asList("> gif", "> image"), mine.subList(1, 3));
		assertTrue(mine.get(3), mine.get(3).matches("> voice: \\d\""));
		assertEquals("> card: Carol 个人名片", mine.get(4));

		close(chat);
		// The chat is closed before switching to bob, who then opens the same conversation from
		// his side.
		loginAs("bob");
		Activity theirs = chatWith(me, "Me");
		List<String> seen = kinds(theirs);
		assertEquals(Arrays.asList("< text: 你好[微笑]", "< gif", "< image"), seen.subList(0, 3));
		assertTrue(seen.get(3).startsWith("< voice"));
		assertEquals("< card: Carol 个人名片", seen.get(4));

		message(theirs, 2).findViewById(R.id.chat_imageContent_left).performClick(); // downloads, then the viewer
		app.idle(10);
		Activity viewer = app.next();
		assertTrue(viewer instanceof ImagePagerActivity);
		assertTrue(new File(viewer.getIntent().getStringExtra("path")).length() > 0);
		close(viewer);
		assertEquals(View.VISIBLE, message(theirs, 3).findViewById(R.id.chat_audioTips_left).getVisibility()); // not heard yet
		message(theirs, 3).findViewById(R.id.chat_audioContent_left).performClick();
		app.idle(10);
		assertEquals(View.GONE, message(theirs, 3).findViewById(R.id.chat_audioTips_left).getVisibility());
		assertEquals(5, ssc.getChatRecords(me, 0, 11, false).get(3).getStatus()); // played
		message(theirs, 4).findViewById(R.id.chat_cardLayout_left).performClick();
		Activity card = app.next();
		assertTrue(card instanceof DetailsActivityBak);
		assertEquals(carol, card.getIntent().getStringExtra("UserId"));
	}

	@Test
	public void olderHistoryLoadsOnPullAndAMessageCanBeCopiedForwardedAndDeletedAndADraftIsKept() {
		// Fifteen texts arrive from bob. The chat opens with the newest 11, msg 5 to msg 15, so
		// row 0 reads "msg 5".
		for (int i = 1; i <= 15; i++) shansupport.sendTextAs(bob, me, "msg " + i);
		app.idle(10);
		Activity messenger = startMessenger(0);
		ListView chats = (ListView) messenger.findViewById(R.id.shan_listview);
		clickRow(chats, "Bob");
		Activity chat = open();
		assertEquals(11, count(chat));
		assertEquals("< text: msg 5", kinds(chat).get(0));

		ListView list = messages(chat);
		list.setSelection(0);
		app.idle(10);
		long t = SystemClock.uptimeMillis();
		// A pull-down drag from y 50 to 450 in 30 px steps at the top of the list loads the four
		// older texts, giving 15 rows starting with msg 1.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		for (int y = 60; y <= 450; y += 30) list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 450, 0));
		app.idle(300);
		assertEquals(15, count(chat));
		assertEquals("< text: msg 1", kinds(chat).get(0));

		// Row 14 is the newest text, msg 15.
		longPress(chat, 14, R.id.chat_textContent_left, "复制");
		assertEquals("msg 15", ((ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		assertEquals("已复制", toast());

		// Row 13, msg 14, is forwarded to Carol. The chat keeps 15 rows and shows no own copy,
		// while Carol's records hold it.
		longPress(chat, 13, R.id.chat_textContent_left, "转发");
		Activity people = open();
		clickRow((ListView) people.findViewById(R.id.lv_set_hide_addressbook_country1), "Carol");
		app.idle(10);
		clickInDialog(R.id.two_dialog_utils_yes);
		assertTrue(people.isFinishing());
		assertEquals("已发送", toast());
		assertEquals(15, count(chat));
		assertFalse(kinds(chat).contains("> text: msg 14"));
		back(people, chat);
		assertEquals(Arrays.asList("0:msg 14"), serverTexts(carol, false));

		longPress(chat, 8, R.id.chat_textContent_left, "删除"); // the newest page is shown again after the return: msg 5..15
		assertFalse(serverTexts(bob, false).contains("0:msg 13"));
		assertFalse(kinds(chat).contains("< text: msg 13"));
		// Fifteen stored texts minus the deleted one leave 14.
		assertEquals(14, serverTexts(bob, false).size());

		// Text left in the box when leaving must be shown again when the chat is reopened from the
		// chat list.
		type(chat, "还没写完");
		chat.onBackPressed();
		back(chat, messenger);
		clickRow(chats, "Bob");
		chat = open();
		assertEquals("还没写完", AppDriver.text(chat, R.id.et_chatdetails_text));
	}

	@Test
	public void blankTextAndTooShortOrCancelledVoiceAreNotSentAndAFailedMessageIsResentOnce() throws Exception {
		Activity chat = chatWith(bob, "Bob");
		// Whitespace only is rejected with a toast.
		type(chat, "   ");
		chat.findViewById(R.id.bt_chatdetails_send).performClick();
		assertEquals("不能发送空白消息!", toast());
		chat.findViewById(R.id.ib_chatdetails_voice).performClick();
		holdToTalk(chat, 0, 10); // let go at once
		holdToTalk(chat, 1100, -200); // dragged up: cancel
		// Neither the voice released at once nor the voice dragged up to cancel may leave a row or
		// a record.
		assertEquals(0, count(chat));
		assertEquals(Arrays.asList(), serverTexts(bob, false));

		loginAs("bob");
		// While bob has "me" on his blacklist, the next send must fail and show the failure mark.
		ssc.addOrRemoveFriendToBlcakList(me, true);
		loginAs("me");
		chat.findViewById(R.id.ib_chatdetails_keyboard).performClick();
		send(chat, "在吗");
		assertEquals(Arrays.asList(">! text: 在吗"), kinds(chat));
		loginAs("bob");
		ssc.addOrRemoveFriendToBlcakList(me, false);
		// After bob unblocks, nothing has been stored for him yet, so the failed text was not
		// delivered.
		assertEquals(Arrays.asList(), serverTexts(me, false));
		loginAs("me");
		// Tapping the failure mark resends; exactly one copy must then exist on each side.
		message(chat, 0).findViewById(R.id.chat_sendState_right).performClick();
		app.idle(10);
		assertEquals(Arrays.asList("> text: 在吗"), kinds(chat));
		assertEquals(Arrays.asList("0:在吗"), serverTexts(bob, false));
		loginAs("bob");
		assertEquals(Arrays.asList("0:在吗"), serverTexts(me, false));
	}

	@Test
	public void chatSettingsPinMuteOpenTheProfileSearchClearComplainAndStartAGroup() {
		for (int i = 1; i <= 15; i++) shansupport.sendTextAs(bob, me, "msg " + i);
		app.idle(10);
		Activity chat = chatWith(bob, "Bob");
		actionBar(chat, R.id.actionbar_right_imageView);
		Activity settings = open();
		assertTrue(settings instanceof ChatMessagesActivity);
		settings.findViewById(R.id.chat_message_topSlipButton).performClick();
		settings.findViewById(R.id.chat_message_messageNoDisturb).performClick();
		// The switches write through to the client at once, before the screen is left.
		assertTrue(ssc.getChatTopStatus(bob, false));
		assertTrue(ssc.getDontdisturbStatusByuserID(bob));
		GridView people = (GridView) settings.findViewById(R.id.gv_set_hide_noseeme_gridView);
		people.performItemClick(null, 0, 0);
		Activity profile = open();
		assertTrue(profile instanceof DetailsActivityBak);
		assertEquals(bob, profile.getIntent().getStringExtra("UserId"));
		back(profile, settings);
		back(settings, chat);
		actionBar(chat, R.id.actionbar_right_imageView);
		settings = open(); // shown again: the switches as set
		assertTrue(((com.norlerio.splus.view.SlipButton) settings.findViewById(R.id.chat_message_topSlipButton)).isChecked());
		assertTrue(((com.norlerio.splus.view.SlipButton) settings.findViewById(R.id.chat_message_messageNoDisturb)).isChecked());

		settings.findViewById(R.id.ll_complaints_chatting).performClick();
		Activity complain = open();
		actionBar(complain, R.id.actionbar_right_button);
		// Submitting with no reason chosen or written is rejected.
		assertEquals("请选择投诉原因,或者填写补充原因!", toast());
		ListView reasons = (ListView) complain.findViewById(R.id.complaints_list);
		clickRow(reasons, "欺诈骗钱");
		clickRow(reasons, "广告骚扰");
		// The supplementary entry opens an editor; after returning, row 5 must show the written
		// text.
		clickRow(reasons, "补充说明");
		Activity more = open();
		((EditText) more.findViewById(R.id.et_supplement_edit)).setText("冒充客服要验证码");
		actionBar(more, R.id.actionbar_right_button);
		back(more, complain);
		assertTrue(rows(reasons).get(5), rows(reasons).get(5).contains("冒充客服要验证码"));
		actionBar(complain, R.id.actionbar_right_button);
		assertEquals("已收到，我们会尽快处理", toast());
		back(complain, settings);

		people.performItemClick(null, 1, 1); // "+"
		Activity picker = open();
		clickRow((ListView) picker.findViewById(R.id.lv_set_hide_addressbook_country1), "Carol");
		actionBar(picker, R.id.actionbar_right_button);
		app.idle(10);
		Activity group = open();
		assertTrue(group instanceof ChatDetailsActivityGroup);
		// Starting a group from a one-to-one chat finishes both the chat and its settings.
		assertTrue(chat.isFinishing() && settings.isFinishing());
		String gid = group.getIntent().getStringExtra("groupid");
		List<String> members = new ArrayList<String>();
		for (com.norlerio.splus.chat.group.GroupMember m : ssc.getGroupInfo(gid).getGroupMembers()) members.add(m.getUid());
		// The group holds exactly these three members.
		assertTrue(members.containsAll(Arrays.asList(me, bob, carol)) && members.size() == 3);
		close(group);
		close(settings);
		close(chat);

		chat = chatWith(bob, "Bob");
		actionBar(chat, R.id.actionbar_right_imageView);
		settings = open();
		settings.findViewById(R.id.ll_search_chatrecord).performClick();
		// Settings is left first, so the search screen it asked for opens on top of the chat.
		back(settings, chat);
		Activity search = open();
		assertTrue(search instanceof SearchChatRecordActivity);
		((EditText) search.getWindow().getDecorView().findViewById(R.id.searchchat_record_edit)).setText("msg 2");
		app.idle(10);
		clickRow((ListView) search.findViewById(R.id.lv_serachchatrecord_listview), "msg 2");
		Activity found = open();
		ListView list = messages(found);
		int at = kinds(found).indexOf("< text: msg 2") + 1; // after the pull header
		assertTrue(at > 0);
		// The found message must be scrolled into the list's visible range.
		assertTrue(list.getFirstVisiblePosition() <= at && at <= list.getLastVisiblePosition());
		close(found);
		close(search);

		// The chat is brought back to the front by hand because the screens above it were closed
		// rather than returned from.
		app.controller(chat).restart().resume();
		actionBar(chat, R.id.actionbar_right_imageView);
		settings = open();
		settings.findViewById(R.id.ll_delete_chatting_records).performClick();
		clickInDialog(R.id.yes);
		// Clearing after confirmation empties the stored records, and the chat shows no rows once
		// it is back in front.
		assertEquals(Arrays.asList(), serverTexts(bob, false));
		back(settings, chat);
		assertEquals(0, count(chat));
	}

	/** Settings → 设置当前聊天背景 → 从配置基本背景选择背景 → the preset at position: the chat is shown again with it. */
	private void chooseBackground(Activity chat, int entry, int position) {
		actionBar(chat, R.id.actionbar_right_imageView);
		Activity settings = open();
		settings.findViewById(entry).performClick();
		Activity backgrounds = open();
		backgrounds.findViewById(R.id.tv_set_tongyong_talkbackphoto_choice).performClick();
		Activity presets = open();
		((GridView) presets.findViewById(R.id.gv_setting_settongyong_talkphoto_choice_gv)).performItemClick(null, position, position);
		// The preset screen starts the chat again, so the running chat is reused instead of a new
		// one being opened.
		arrive(chat);
		android.widget.ImageView background = (android.widget.ImageView) chat.findViewById(R.id.iv_chatdetails_backall);
		for (int i = 0; i < 100 && background.getDrawable() == null; i++) pause(20); // decoded off the main thread
		assertNotNull(background.getDrawable());
	}

	@Test
	public void aBackgroundChosenInTheSettingsOfAChatOrGroupShowsInThatChat() {
		Activity chat = chatWith(bob, "Bob");
		chooseBackground(chat, R.id.ll_messages_background, 2);
		// The choice is kept in the "test" preferences, keyed by the peer's uid; preset position 2
		// must store the path of icon2.jpg under the camera folder.
		assertEquals(new File(Constants.CAMERA_DIR, "icon2.jpg").getPath(), chat.getSharedPreferences("test", Context.MODE_PRIVATE).getString(bob, ""));
		close(chat);

		// The group is created directly through the client, and its id is read from the first
		// entry of the group list.
		ssc.createGroup(new String[] { me, bob, carol }, false, "周末爬山", 0, 0, new String[0], "", "", "");
		app.idle(10);
		String gid = ssc.getGroupList(0).get(0).getGroupId();
		Activity group = app.start(new Intent(AppDriver.app(), ChatDetailsActivityGroup.class).putExtra("groupid", gid).putExtra("name", "周末爬山"));
		chooseBackground(group, R.id.group_more_setBackGround, 4);
		assertEquals(new File(Constants.CAMERA_DIR, "icon4.jpg").getPath(), group.getSharedPreferences("test", Context.MODE_PRIVATE).getString(gid, ""));
	}

	private List<String> memberNames(String gid) {
		List<String> out = new ArrayList<String>();
		// Nicknames in the client's member order; in these tests index 0 is "me".
		for (com.norlerio.splus.chat.group.GroupMember m : ssc.getGroupInfo(gid).getGroupMembers()) out.add(m.getNickName());
		return out;
	}

	/** The group chat's name label on a message from someone else. */
	private static int nameShown(Activity group, int i) {
		return message(group, i).findViewById(R.id.chat_textView_name_left).getVisibility();
	}

	@Test
	public void aDiscussionGroupFromThePickerGetsEveryoneTheMessagesAndItsSettingsManageIt() throws Exception {
		Activity messenger = startMessenger(0);
		menu(messenger, "发起群聊");
		Activity picker = open();
		ListView contacts = (ListView) picker.findViewById(R.id.lv_set_hide_addressbook_country1);
		clickRow(contacts, "Bob");
		clickRow(contacts, "Carol");
		actionBar(picker, R.id.actionbar_right_button);
		app.idle(10);
		Activity group = open();
		assertTrue(group instanceof ChatDetailsActivityGroup);
		String gid = group.getIntent().getStringExtra("groupid");
		// The creator comes first, then the picked contacts in the order they were clicked.
		assertEquals(Arrays.asList("Me", "Bob", "Carol"), memberNames(gid));

		send(group, "大家好");
		faces(group, -1).performItemClick(null, 1, 1);
		app.idle(10);
		group.findViewById(R.id.ib_chatdetails_voice).performClick();
		holdToTalk(group, 1600, 10);
		shansupport.sendTextAs(bob, gid, "你好");
		app.idle(10);
		List<String> shown = kinds(group);
		// The comparison starts at row 1, so row 0 is not checked here.
		assertEquals(Arrays.asList("> text: 大家好", "> gif"), shown.subList(1, 3));
		assertTrue(shown.get(3), shown.get(3).matches("> voice: \\d\""));
		assertEquals("< text: 你好", shown.get(4));
		assertEquals(View.VISIBLE, nameShown(group, 4));
		for (String who : new String[] { "carol", "bob" }) {
			loginAs(who);
			List<String> got = serverTexts(gid, true);
			// For each other member, the last four records must be the text, two non-text type
			// codes in sending order (GIF face, then voice), and bob's text.
			assertEquals(who, Arrays.asList("0:大家好", "7", "1", "0:你好"), got.subList(got.size() - 4, got.size()));
		}
		loginAs("me");

		actionBar(group, R.id.actionbar_right_imageView);
		Activity settings = open();
		assertTrue(settings instanceof ChatMessageActivityGroup);
		GridView grid = (GridView) settings.findViewById(R.id.myGrid);
		assertEquals(Arrays.asList("Bob", "Carol", "", ""), rows(grid)); // the members, then the add and remove tiles
		settings.findViewById(R.id.group_more_displayMemberName).performClick();
		settings.findViewById(R.id.group_more_topBtn).performClick();
		settings.findViewById(R.id.group_more_MsgNoNotif).performClick();
		settings.findViewById(R.id.group_more_saveContacts).performClick();
		app.idle(10);
		com.norlerio.splus.chat.group.GroupDetailInfo info = ssc.getGroupInfo(gid);
		// The member-name switch is turned off, while pin, mute and save-to-contacts are turned
		// on.
		assertFalse(info.isbIsShowMemberNick());
		assertTrue(info.isbIisTop() && info.isbIsMuteNotification() && info.isbIsSavedContact());

		settings.findViewById(R.id.group_more_groupNameLayout).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edittext)).setText("周末爬山");
		clickInDialog(R.id.dialog_yesButton);
		settings.findViewById(R.id.group_more_myNameLayout).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edittext)).setText("领队");
		clickInDialog(R.id.dialog_yesButton);
		// Both renames are made through the latest dialog's edit box and must show on the settings
		// screen and in the client's group info.
		assertEquals("修改昵称成功", toast());
		assertEquals("周末爬山", AppDriver.text(settings, R.id.group_more_groupNameText));
		assertEquals("领队", AppDriver.text(settings, R.id.group_more_myNameText));
		assertEquals("周末爬山", ssc.getGroupInfo(gid).getGroupName());
		assertEquals("领队", memberNames(gid).get(0));

		grid.performItemClick(null, 2, 2); // add
		Activity add = open();
		clickRow((ListView) add.findViewById(R.id.lv_set_hide_addressbook_country1), "Dave");
		actionBar(add, R.id.actionbar_right_button);
		back(add, settings);
		// Dave is appended after the existing members.
		assertEquals(Arrays.asList("领队", "Bob", "Carol", "Dave"), memberNames(gid));
		grid = (GridView) settings.findViewById(R.id.myGrid);
		assertEquals(Arrays.asList("Bob", "Carol", "Dave", "", ""), rows(grid).subList(0, 5));
		grid.performItemClick(null, 4, 4); // remove mode
		grid = (GridView) settings.findViewById(R.id.myGrid);
		// The grid is fetched again after each mode change; Carol's position comes from the drawn
		// rows.
		grid.performItemClick(null, rowWith(grid, "Carol"), 0);
		app.idle(10);
		assertEquals(Arrays.asList("领队", "Bob", "Dave"), memberNames(gid));
		assertFalse(rows((GridView) settings.findViewById(R.id.myGrid)).contains("Carol"));

		settings.findViewById(R.id.group_more_erweimaLayout).performClick();
		Activity card = open();
		// The group card screen receives the group's id.
		assertEquals(gid, card.getIntent().getStringExtra("groupid"));
		back(card, settings);
		back(settings, group);
		assertEquals(View.GONE, nameShown(group, 4)); // member names now hidden

		actionBar(group, R.id.actionbar_right_imageView);
		settings = open();
		settings.findViewById(R.id.group_more_findChatRecord).performClick();
		back(settings, group);
		Activity search = open();
		((EditText) search.getWindow().getDecorView().findViewById(R.id.searchchat_record_edit)).setText("你好");
		app.idle(10);
		clickRow((ListView) search.findViewById(R.id.lv_serachchatrecord_listview), "你好");
		Activity found = open();
		assertEquals(gid, found.getIntent().getStringExtra("groupid"));
		// The matching message must be among the rows of the group chat that the search opens.
		assertTrue(kinds(found).contains("< text: 你好"));
		close(found);
		close(search);
		close(group);

		group = app.start(new Intent(AppDriver.app(), ChatDetailsActivityGroup.class).putExtra("groupid", gid).putExtra("name", "周末爬山")
				.putExtra("xingroupchatflag", 4096)); // from the chat list
		actionBar(group, R.id.actionbar_right_imageView);
		settings = open();
		settings.findViewById(R.id.group_more_clearChatRecord).performClick();
		clickInDialog(R.id.yes);
		// Clearing empties the group's stored records.
		assertEquals(Arrays.asList(), serverTexts(gid, true));
		settings.findViewById(R.id.group_more_removeAndOut).performClick();
		clickInDialog(R.id.yes);
		// Leaving the group finishes both screens, and the client's member list drops "me".
		assertTrue(settings.isFinishing() && group.isFinishing());
		assertEquals(Arrays.asList("Bob", "Dave"), memberNames(gid));
	}
}
