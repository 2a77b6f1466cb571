/*
 * Exercises the messenger screens, reached from the shell's tab 4 or started directly. It covers
 * the recent-chat list with last message, unread badge, draft and long-press menu; the address
 * book grouped by initial with its side index; and the alerts for incoming messages. Accounts,
 * logins, groups and messages come from helpers inherited from MessengerScreens, and other users'
 * messages are injected with shansupport.sendTextAs. Chat rows are found by name, not by position,
 * except where the order itself is under test.
 */
package com.norlerio.splus.tab.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.AppDriver;
import com.norlerio.splus.aa.interest_community.GroupFromYouActivity;
import com.norlerio.splus.addressbook.MessengerScreens;
import com.norlerio.splus.addressbook.NewFriendListActivity;
import com.norlerio.splus.chat.ChatDetailsActivity;
import com.norlerio.splus.chat.ChatDetailsActivityGroup;
import com.norlerio.splus.setting.SetQQBangDingAativity;
import com.norlerio.splus.shansupport.shansupport;
import com.norlerio.splus.tab.TabPagerActivity;
import com.norlerio.splus.view.ContactSideBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MessengerJobsTest extends MessengerScreens {

	/**
	 * Builds a new shell and opens the messenger from it.
	 */
	private Activity messengerFromShell(int entry) {
		return messengerFromShell(app.shell(), entry);
	}

	/**
	 * Switches the shell to tab 4, taps the given entry and takes the next opened activity, which
	 * must be a TabPagerActivity.
	 */
	private Activity messengerFromShell(Activity shell, int entry) {
		app.tab(shell, 4);
		shell.findViewById(entry).performClick();
		Activity messenger = open();
		assertTrue(messenger instanceof TabPagerActivity);
		return messenger;
	}

	/** The row of the chat list whose name is name (each row is drawn, as the list does). */
	private static int chat(ListView list, String name) {
		// Every row is drawn afresh with a null convert view and the last match wins, so a
		// repeated name resolves to its highest row; with no match the test fails listing the
		// rows.
		int row = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView n = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.recentChat_name);
			if (n.getText().toString().equals(name)) row = i;
		}
		if (row < 0) throw new AssertionError(name + " not in " + rows(list));
		return row;
	}

	private static String unread(ListView list, String name) {
		int row = chat(list, name);
		TextView badge = null;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			if (i == row) badge = (TextView) v.findViewById(R.id.recentChat_imager_number);
		}
		// An invisible badge reads as an empty string, so "" means no unread count is shown.
		return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
	}

	/** Long-presses a chat row and picks a choice of its dialog by label. */
	private void longPress(ListView list, String name, String choice) {
		// Calls the long-click listener directly, with a null view and the row as both position
		// and id, then picks the choice from the dialog list; the idle lets the choice's work
		// finish.
		int row = chat(list, name);
		list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
		clickRow(dialogList(R.id.dialog_utils_list), choice);
		app.idle(10);
	}

	@Test
	public void chatListShowsLastMessageUnreadAndDraftAndOpensEachChatByItsType() {
		String bob = account("bob", "Bob");
		String carol = account("carol", "Carol");
		String me = account("me", "Me");
		loginAs("me");
		// Creating the group gives it a join notice as its last line, checked below.
		ssc.createGroup(new String[] { me, bob, carol }, false, "周末爬山", 0, 0, new String[0], "", "", "");
		ssc.sendChatTextMsg(carol, "see you", 0);
		shansupport.sendTextAs(bob, me, "hi");
		shansupport.sendTextAs(bob, me, "are you there");
		String dan = account("dan", "Dan");
		shansupport.sendTextAs(dan, me, "在吗");
		loginAs("me");

		Activity shell = app.shell();
		Activity messenger = messengerFromShell(shell, R.id.ll_me_xin);
		ListView list = (ListView) messenger.findViewById(R.id.shan_listview);
		// Bob's row shows the later of his two messages, and his badge counts both.
		assertTrue(rows(list).get(chat(list, "Bob")).contains("are you there"));
		assertEquals("2", unread(list, "Bob"));
		assertTrue(rows(list).get(chat(list, "Carol")).contains("see you"));
		assertTrue(rows(list).get(chat(list, "周末爬山")).contains("加入了群聊"));

		list.performItemClick(null, chat(list, "Bob"), 0);
		Activity chat = open();
		assertTrue(chat instanceof ChatDetailsActivity);
		assertEquals(bob, chat.getIntent().getStringExtra("userId"));
		((TextView) chat.findViewById(R.id.et_chatdetails_text)).setText("明天见");
		back(chat, messenger);
		assertTrue(rows(list).get(chat(list, "Bob")).contains("[草稿]明天见"));
		assertEquals("", unread(list, "Bob"));

		list.performItemClick(null, chat(list, "周末爬山"), 0);
		Activity group = open();
		assertTrue(group instanceof ChatDetailsActivityGroup);
		// The intent's groupid must be that of the first stored group.
		assertEquals(ssc.getGroupList(0).get(0).getGroupId(), group.getIntent().getStringExtra("groupid"));
		back(group, messenger);

		// leaving the messenger hands the unread count to the shell's 我 tab
		assertEquals("1", unread(list, "Dan"));
		app.idle(10);
		// The back key goes to the messenger before returning to the shell, and Dan's one unread
		// message then shows on the shell's badge.
		messenger.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		back(messenger, shell);
		assertEquals("1", AppDriver.text(shell, R.id.tv_me_unread));
		assertEquals(View.VISIBLE, shell.findViewById(R.id.tv_me_unread).getVisibility());
	}

	@Test
	public void longPressOnAChatMarksItReadOrUnreadPinsItAndDeletesIt() {
		String bob = account("bob", "Bob");
		String carol = account("carol", "Carol");
		String me = account("me", "Me");
		loginAs("me");
		shansupport.sendTextAs(bob, me, "hi");
		shansupport.sendTextAs(carol, me, "yo");
		app.idle(10);
		Activity messenger = startMessenger(0);
		ListView list = (ListView) messenger.findViewById(R.id.shan_listview);
		assertEquals("1", unread(list, "Bob"));

		longPress(list, "Bob", "标为已读");
		assertEquals("", unread(list, "Bob"));
		// The stored chat at index 0 must report zero unread once Bob is marked read.
		assertEquals(0, ssc.getChatList().get(0).getUnReadCnt());
		longPress(list, "Bob", "标为未读");
		assertEquals("1", unread(list, "Bob"));

		// Picks whichever chat sits at row 1, so the pin moves it: to row 0 when pinned, back to
		// row 1 when unpinned.
		String second = chat(list, "Bob") == 1 ? "Bob" : "Carol";
		String secondUid = second.equals("Bob") ? bob : carol;
		longPress(list, second, "置顶聊天");
		assertEquals(0, chat(list, second));
		assertTrue(ssc.getChatTopStatus(secondUid, false));
		longPress(list, second, "取消置顶");
		assertEquals(1, chat(list, second));
		assertTrue(!ssc.getChatTopStatus(secondUid, false));

		longPress(list, "Bob", "删除该聊天");
		// Deleting Bob leaves one chat, both on screen and in the store.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, ssc.getChatList().size());
	}

	@Test
	public void contactsAreGroupedByPinyinInitialWithStarredOnTopAndTheRequestBadge() {
		// Chinese and Latin names are mixed so the grouping by pinyin initial sorts both into one
		// alphabet.
		String[] names = { "张伟", "李娜", "Anna", "王芳", "刘洋", "Bill", "陈静", "Dora", "Eve", "Fay", "高明", "Hugo", "Ivy", "Jack", "Kim" };
		String[] uids = new String[names.length];
		for (int i = 0; i < names.length; i++) uids[i] = openAccount("f" + i, names[i]);
		account("dave", "Dave");
		String me = account("me", "Me");
		befriend(uids);
		// Starring uids[3], 王芳, adds her to the starred section on top while she still appears
		// under W.
		ssc.setStarFriend(uids[3], true);
		loginAs("dave");
		// Dave's request puts the count 1 on the new-friends row.
		ssc.inviteFriend(2, me, "我是Dave");
		loginAs("me");

		Activity messenger = messengerFromShell(R.id.ll_me_you);
		ListView list = (ListView) messenger.findViewById(R.id.lv_addressbook_country);
		List<String> rows = rows(list);
		assertEquals("新的朋友 1 群聊 讨论组 标签", rows.get(0));
		// A letter heads only the first row of its group, so 刘洋 follows L 李娜 without a letter; the
		// list ends with the row 15.
		assertEquals(Arrays.asList("★ 星标朋友 王芳", "A Anna", "B Bill", "C 陈静", "D Dora", "E Eve", "F Fay", "G 高明", "H Hugo",
				"I Ivy", "J Jack", "K Kim", "L 李娜", "刘洋", "M Me", "W 王芳", "Z 张伟", "15"), rows.subList(1, rows.size()));

		ContactSideBar bar = (ContactSideBar) messenger.findViewById(R.id.sidrbar_addressbook);
		// 11.5 over b.length of the height is the middle of the twelfth of that many equal bands,
		// the one the comment marks L.
		float y = bar.getHeight() * (11.5f / ContactSideBar.b.length); // "L"
		bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
		app.idle(100);
		// Touching the bar shows the letter in the dialog and scrolls the list so L 李娜 is the
		// first visible row.
		assertEquals("L", AppDriver.text(messenger, R.id.tv_addressbook_dialog));
		assertEquals("L 李娜", rows.get(list.getFirstVisiblePosition()));

		messenger.findViewById(R.id.linear_address_group).performClick();
		Intent groups = shadowOf(AppDriver.app()).getNextStartedActivity();
		assertEquals(GroupFromYouActivity.class.getName(), groups.getComponent().getClassName());
		// Groups open with flag 0 and discussion groups with flag 1, both in GroupFromYouActivity.
		assertEquals("0", groups.getStringExtra("flag"));
		messenger.findViewById(R.id.linear_address_taolun).performClick();
		assertEquals("1", shadowOf(AppDriver.app()).getNextStartedActivity().getStringExtra("flag"));
		messenger.findViewById(R.id.ll_addressbook_header_tag).performClick();
		assertEquals(SetQQBangDingAativity.class.getName(), shadowOf(AppDriver.app()).getNextStartedActivity().getComponent().getClassName());

		messenger.findViewById(R.id.ll_addressbook_header_newfriend).performClick();
		Activity requests = open();
		assertTrue(requests instanceof NewFriendListActivity);
		back(requests, messenger);
		// After the requests page is visited, the header row no longer shows a count.
		assertEquals("新的朋友 群聊 讨论组 标签", rows(list).get(0));
	}

	@Test
	public void aNewMessageRefreshesTheListAndAlertsUnlessTheChatIsMuted() {
		String bob = account("bob", "Bob");
		String me = account("me", "Me");
		loginAs("me");
		Activity messenger = startMessenger(0);
		ListView list = (ListView) messenger.findViewById(R.id.shan_listview);
		Vibrator vibrator = (Vibrator) AppDriver.app().getSystemService(Context.VIBRATOR_SERVICE);
		final List<MediaPlayer> tones = new ArrayList<MediaPlayer>();
		// Every MediaPlayer created is recorded, so the latest one can be checked as playing.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> tones.add(player));

		shansupport.sendTextAs(bob, me, "在吗");
		app.idle(10);
		assertEquals("1", unread(list, "Bob"));
		assertTrue(shadowOf(vibrator).isVibrating());
		assertTrue(tones.get(tones.size() - 1).isPlaying()); // the new-message sound is on by default
		// Two idle seconds let this alert's vibration run out, so the next check sees only a new
		// alert.
		app.idle(2000);

		list.performItemClick(null, chat(list, "Bob"), 0);
		// Opening the chat and leaving it reads Bob's messages before the next one comes.
		back(open(), messenger);
		shansupport.sendTextAs(bob, me, "人呢");
		app.idle(10);
		assertTrue(rows(list).get(chat(list, "Bob")).contains("人呢"));
		assertTrue(shadowOf(vibrator).isVibrating());
		app.idle(2000);

		// With Bob muted, the count still rises to 2 but the device does not vibrate.
		ssc.setMuteNotifications(bob, true);
		shansupport.sendTextAs(bob, me, "睡了吗");
		app.idle(10);
		assertEquals("2", unread(list, "Bob"));
		assertTrue(!shadowOf(vibrator).isVibrating());
	}
}
