/*
 * Tests the messenger's search screens using helpers inherited from MessengerScreens. Each test
 * sets up accounts, friendships, a group and messages through the client, then logs in as the
 * searching account. It types into the search field in the action bar, checks the rows shown, then
 * clicks one and checks that the opened chat carries the right extras. The kind of search depends
 * on where it starts: recent chats from messenger page 0, contacts from page 1, while the whole
 * search and the per-chat record search are started directly.
 */
package com.norlerio.splus.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.norlerio.app87870.R;
import com.norlerio.splus.AppDriver;
import com.norlerio.splus.addressbook.MessengerScreens;
import com.norlerio.splus.chat.ChatDetailsActivity;
import com.norlerio.splus.chat.ChatDetailsActivityGroup;
import com.norlerio.splus.chatrecord.ChatMessageItem;
import com.norlerio.splus.shansupport.shansupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessengerSearchTest extends MessengerScreens {

	/** Opens the search of the messenger's current page from its action bar. */
	private Activity searchFrom(Activity messenger) {
		// The search icon lives in the action bar's custom view rather than in the activity
		// layout, so it is looked up there.
		messenger.getActionBar().getCustomView().findViewById(R.id.actionbar_right_searchView).performClick();
		return open();
	}

	private void type(Activity search, String text) {
		((EditText) search.getActionBar().getCustomView().findViewById(R.id.et_serachwholerecord_chat)).setText(text);
		// idle lets the search that the text change starts fill its list before the rows are read.
		app.idle(10);
	}

	private static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void recentChatsAreFoundByTheirMessagesAndOpenTheirChat() {
		String bob = openAccount("bob", "Bob");
		String carol = openAccount("carol", "Carol");
		String me = account("me", "Me");
		befriend(bob, carol);
		ssc.createGroup(new String[] { me, bob, carol }, false, "山友群", 0, 0, new String[0], "", "", "");
		app.idle(10);
		String group = ssc.getGroupList(0).get(0).getGroupId();
		shansupport.sendTextAs(bob, me, "周末去爬山吗");
		shansupport.sendTextAs(carol, me, "今天好累");
		shansupport.sendTextAs(carol, group, "明天爬山集合");
		// The account is logged in only after the messages are sent, so all three chats are
		// already in its recent list.
		loginAs("me");

		Activity messenger = startMessenger(0);
		Activity search = searchFrom(messenger);
		assertTrue(search instanceof XinSearchAllActivity);
		type(search, "打球");
		// When nothing matches, the no-record label is visible.
		assertTrue(shown(search, R.id.tv_xin_norecord));
		type(search, "爬山");
		ListView list = (ListView) search.findViewById(R.id.lv_all_infolist);
		// Only chats that have a message containing 爬山 are listed: the Bob chat and the group, not
		// the message 今天好累. Each row shows the chat name and the matched word.
		assertEquals(2, rows(list).size());
		assertTrue(rows(list).containsAll(Arrays.asList("Bob 爬山", "山友群 爬山")));
		clickRow(list, "山友群");
		Activity chat = open();
		assertTrue(chat instanceof ChatDetailsActivityGroup);
		assertEquals(group, chat.getIntent().getStringExtra("groupid"));
		// Opening a chat from the results finishes the search screen.
		assertTrue(search.isFinishing());

		back(chat, messenger);
		search = searchFrom(messenger);
		type(search, "爬山");
		clickRow((ListView) search.findViewById(R.id.lv_all_infolist), "Bob");
		chat = open();
		assertTrue(chat instanceof ChatDetailsActivity);
		assertEquals(bob, chat.getIntent().getStringExtra("userId"));
	}

	@Test
	public void contactsAreFoundByNameFiveAtATime() {
		String[] uids = new String[6];
		// Six contacts named 张一 to 张六, all matching the same search.
		for (int i = 0; i < 6; i++) uids[i] = openAccount("z" + i, "张" + "一二三四五六".charAt(i));
		String li = openAccount("li", "李四");
		account("me", "Me");
		befriend(uids);
		befriend(li);
		loginAs("me");

		Activity messenger = startMessenger(1);
		Activity search = searchFrom(messenger);
		assertTrue(search instanceof YouSearchActivity);
		type(search, "王");
		assertTrue(shown(search, R.id.tv_norecord));
		type(search, "张");
		ListView list = (ListView) search.findViewById(R.id.lv_main_infolist);
		assertEquals(Arrays.asList("张一", "张二", "张三", "张四", "张五"), rows(list));
		// Results come five per page with the load-more item visible; clicking it replaces them
		// with the sixth, and the item hides.
		assertTrue(shown(search, R.id.loadingMoreOne));
		search.findViewById(R.id.loadingMoreOne).performClick();
		assertEquals(Arrays.asList("张六"), rows(list));
		assertTrue(!shown(search, R.id.loadingMoreOne));
		// A new search text starts over from the first page, so 张六 is reached again only after
		// another load-more click.
		type(search, "李");
		assertEquals(Arrays.asList("李四"), rows(list));
		type(search, "张");
		search.findViewById(R.id.loadingMoreOne).performClick();
		clickRow(list, "张六");
		Activity chat = open();
		assertTrue(chat instanceof ChatDetailsActivity);
		assertEquals(uids[5], chat.getIntent().getStringExtra("userId"));
	}

	@Test
	public void theWholeSearchFindsContactsAndGroupChats() {
		String zhou = openAccount("zhou", "周杰");
		String bob = openAccount("bob", "Bob");
		String me = account("me", "Me");
		befriend(zhou, bob);
		ssc.createGroup(new String[] { me, zhou, bob }, false, "周末爬山", 0, 0, new String[0], "", "", "");
		app.idle(10);
		loginAs("me");

		Activity search = app.start(new Intent(AppDriver.app(), SearchWholeActivity.class));
		type(search, "周");
		ListView list = (ListView) search.findViewById(R.id.lv_main_infolist);
		List<String> rows = rows(list);
		assertEquals(4, rows.size());
		assertTrue(rows.toString(), rows.get(1).startsWith("周杰") && rows.get(3).startsWith("周末爬山"));
		// Positions 1 and 3 hold the contact and the group checked above, so they are clicked by
		// position.
		list.performItemClick(null, 3, 3);
		Activity group = open();
		assertTrue(group instanceof ChatDetailsActivityGroup);
		assertEquals(ssc.getGroupList(0).get(0).getGroupId(), group.getIntent().getStringExtra("groupid"));
		back(group, search);
		list.performItemClick(null, 1, 1);
		Activity chat = open();
		assertEquals(zhou, chat.getIntent().getStringExtra("userId"));
	}

	@Test
	public void chatRecordsOfAChatAreFoundAndOpenTheChatAtTheMessage() {
		String bob = openAccount("bob", "Bob");
		String carol = openAccount("carol", "Carol");
		String me = account("me", "Me");
		befriend(bob, carol);
		ssc.createGroup(new String[] { me, bob, carol }, false, "球队", 0, 0, new String[0], "", "", "");
		app.idle(10);
		String group = ssc.getGroupList(0).get(0).getGroupId();
		shansupport.sendTextAs(bob, me, "周六打球");
		ssc.sendChatTextMsg(bob, "好的", 0);
		shansupport.sendTextAs(bob, me, "记得带球拍");
		shansupport.sendTextAs(carol, group, "球场订好了");
		loginAs("me");

		// as ChatDetailsActivity opens it
		Activity search = app.start(new Intent(AppDriver.app(), SearchChatRecordActivity.class).putExtra("pageType", 1)
				.putExtra("dataType", 1).putExtra("otherUid", bob));
		EditText input = (EditText) search.getActionBar().getCustomView().findViewById(R.id.searchchat_record_edit);
		input.setText("网球");
		// Here the search runs on setText without idle, and an unmatched word shows the no-record
		// label.
		assertTrue(shown(search, R.id.tv_no_record));
		input.setText("球");
		ListView list = (ListView) search.findViewById(R.id.lv_serachchatrecord_listview);
		List<String> rows = rows(list);
		assertEquals(2, rows.size());
		// The first row starts with the sender's name; each row ends with the message text.
		assertTrue(rows.toString(), rows.get(0).startsWith("Bob") && rows.get(0).endsWith("周六打球") && rows.get(1).endsWith("记得带球拍"));
		clickRow(list, "记得带球拍");
		// The started intent is peeked before open takes it, so msgId can be read from it.
		Intent opened = new Intent(shadowOf(AppDriver.app()).peekNextStartedActivity());
		Activity chat = open();
		assertTrue(chat instanceof ChatDetailsActivity);
		assertEquals(bob, chat.getIntent().getStringExtra("userId"));
		List<ChatMessageItem> records = ssc.getChatRecords(bob, 0, 10, false);
		// The matched message is the last record in the chat with Bob, and msgId must be its local
		// id so the chat opens at that message.
		assertEquals(records.get(records.size() - 1).getMsgLocalID(), opened.getStringExtra("msgId"));

		// as ChatDetailsActivityGroup opens it
		search = app.start(new Intent(AppDriver.app(), SearchChatRecordActivity.class).putExtra("pageType", 1)
				.putExtra("dataType", 2).putExtra("groupId", group));
		input = (EditText) search.getActionBar().getCustomView().findViewById(R.id.searchchat_record_edit);
		input.setText("球场");
		list = (ListView) search.findViewById(R.id.lv_serachchatrecord_listview);
		assertTrue(rows(list).get(0).startsWith("Carol"));
		clickRow(list, "球场订好了");
		Activity groupChat = open();
		assertTrue(groupChat instanceof ChatDetailsActivityGroup);
		assertEquals(group, groupChat.getIntent().getStringExtra("groupid"));
	}
}
