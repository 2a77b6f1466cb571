/*
 * Tests of SelectPeopleActivity in the page types its callers use, built on the MessengerScreens
 * helpers for accounts, friendships, sign-in and screen navigation. The picker is reached from the
 * messenger menu or the tag screens, or started directly with an Intent carrying PAGETYPE and mode
 * extras such as isRadio. Each test checks the outcome through the next opened activity, a toast,
 * the chat records and tags stored through ssc, or the picker's result code and result intent.
 * Rows are compared as their joined texts, and the list's last row holds the contact count.
 */
package com.norlerio.splus.addressbook;

import static com.norlerio.splus.AppDriver.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.norlerio.app87870.R;
import com.norlerio.splus.AppDriver;
import com.norlerio.splus.addressbook.bean.Contact;
import com.norlerio.splus.chat.ChatDetailsActivity;
import com.norlerio.splus.chat.ChatDetailsActivityGroup;
import com.norlerio.splus.chatrecord.ChatMessageItem;
import com.norlerio.splus.chatrecord.bean.ChatMessageCard;
import com.norlerio.splus.setting.SetQQBangDingAativity;
import com.norlerio.splus.shansupport.shansupport;
import com.norlerio.splus.view.HorizontalListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** addressbook/SelectPeopleActivity in the modes its callers open it with. */
@RunWith(RobolectricTestRunner.class)
public class ContactPickerTest extends MessengerScreens {

	/**
	 * The picker's contact list: section letter plus name rows, ending in the count row.
	 */
	private ListView people(Activity picker) {
		return (ListView) picker.findViewById(R.id.lv_set_hide_addressbook_country1);
	}

	/**
	 * Pressing the action bar's right button confirms the selection. The idle lets the resulting
	 * toast or activity start appear before the test reads it.
	 */
	private void confirm(Activity picker) {
		picker.getActionBar().getCustomView().findViewById(R.id.actionbar_right_button).performClick();
		app.idle(10);
	}

	private Intent picker(int pageType) {
		return new Intent(AppDriver.app(), SelectPeopleActivity.class).putExtra(SelectPeopleActivity.PAGETYPE, pageType);
	}

	/**
	 * Takes the last of up to 20 records from offset 0, which the tests treat as the message just
	 * sent. It throws on a chat with no records, because the index would be -1.
	 */
	private ChatMessageItem last(String chatId) {
		List<ChatMessageItem> records = ssc.getChatRecords(chatId, 0, 20, false);
		return records.get(records.size() - 1);
	}

	@Test
	public void startingAGroupChatFromTheMessengerOpensAChatForOneFriendAndAGroupForMore() {
		String bob = openAccount("bob", "Bob");
		String bea = openAccount("bea", "Bea");
		String carol = openAccount("carol", "Carol");
		String me = account("me", "Me");
		befriend(bob, bea, carol);
		loginAs("me");
		Activity messenger = startMessenger(0);
		menu(messenger, "发起群聊");
		Activity picker = open();
		ListView list = people(picker);
		// Only the first name under a letter gets the letter prefix ("B Bob", then "Bea"). Me is
		// listed too, and the count row reads 4 for all four contacts.
		assertEquals(Arrays.asList("B Bob", "Bea", "C Carol", "M Me", "4"), rows(list));
		confirm(picker);
		// Confirming with nobody picked shows a toast and leaves the picker open.
		assertEquals("请选择好友", toast());

		EditText filter = (EditText) picker.findViewById(R.id.select_people_editText);
		filter.setText("Bo");
		// The filter narrows the names but not the count row, which still reads 4.
		assertEquals(Arrays.asList("B Bob", "4"), rows(list));
		clickRow(list, "Bob");
		// Clearing the filter keeps Bob picked, so with Carol the portrait strip holds 2 entries.
		filter.setText("");
		clickRow(list, "Carol");
		assertEquals(2, ((HorizontalListView) picker.findViewById(R.id.select_people_portraitList)).getAdapter().getCount());
		confirm(picker);
		Activity group = open();
		assertTrue(group instanceof ChatDetailsActivityGroup);
		String groupId = group.getIntent().getStringExtra("groupid");
		// Three members: Bob, Carol and the signed-in account.
		assertEquals(3, ssc.getGroupMembers(groupId, 0).size());
		assertTrue(picker.isFinishing());

		// Picking Bea and Me counts as one friend, so the picker opens a one-to-one chat with Bea
		// instead of a group.
		menu(messenger, "发起群聊");
		picker = open();
		clickRow(people(picker), "Bea");
		clickRow(people(picker), "Me");
		confirm(picker);
		Activity chat = open();
		assertTrue(chat instanceof ChatDetailsActivity);
		assertEquals(bea, chat.getIntent().getStringExtra("userId"));
		assertEquals("Bea", chat.getIntent().getStringExtra("name"));
	}

	@Test
	public void tappingTheContactCountRowOfTheGroupChatPickerSelectsNobodyAndKeepsThePickerOpen() {
		String bob = openAccount("bob", "Bob");
		account("me", "Me");
		befriend(bob);
		loginAs("me");
		Activity messenger = startMessenger(0);
		menu(messenger, "发起群聊");
		Activity picker = open();
		ListView list = people(picker);
		// The count row is the last position; with Bob and Me it reads "2".
		int footer = list.getCount() - 1;
		assertEquals("2", rows(list).get(footer));
		// The row view comes from the adapter because the click needs a view for that position.
		// Tapping the count row must neither pick anyone nor finish the picker.
		list.performItemClick(list.getAdapter().getView(footer, null, list), footer, footer);
		assertFalse(picker.isFinishing());
		assertEquals(0, ((HorizontalListView) picker.findViewById(R.id.select_people_portraitList)).getAdapter().getCount());
		clickRow(list, "Bob");
		assertEquals(1, ((HorizontalListView) picker.findViewById(R.id.select_people_portraitList)).getAdapter().getCount());
	}

	@Test
	public void pickingOneContactSendsACardForwardsAMessageSharesALinkOrReturnsNewMembers() {
		String bob = openAccount("bob", "Bob");
		String carol = openAccount("carol", "Carol");
		String dan = openAccount("dan", "Dan");
		String me = account("me", "Me");
		befriend(bob, carol, dan);
		loginAs("me");
		// Puts a message from Bob into the chat with Me, so there is something to forward later.
		shansupport.sendTextAs(bob, me, "周六打球");
		app.idle(10);

		// the card of Bob from his profile (DetailsActivity's menu)
		Activity card = app.start(picker(SelectPeopleActivity.PAGETYPE_SINGLECHAT_POPTITLE).putExtra("isRadio", true)
				.putExtra("UserId", bob).putExtra("Name", "Bob").putExtra("Portrait", ""));
		// In radio mode a single tap sends at once without a confirm. Carol's newest record is
		// then type 6, a card whose uid is Bob's.
		clickRow(people(card), "Carol");
		Activity chat = open();
		assertTrue(chat instanceof ChatDetailsActivity);
		assertEquals(carol, chat.getIntent().getStringExtra("userId"));
		assertEquals(6, last(carol).getMsgType());
		assertEquals(bob, ((ChatMessageCard) last(carol).getChatMessage()).getUid());

		// forwarding a message of the chat with Bob (ChatDetailsActivity's long-press menu)
		Intent forward = picker(SelectPeopleActivity.PAGETYPE_SINGLECHAT_TRANSPOND).putExtra("isRadio", true).putExtra("fromuid", bob);
		// The record to forward travels in the cdtb extra; confirming the dialog sends its text to
		// Dan.
		forward.putExtra("cdtb", last(bob));
		Activity transpond = app.start(forward);
		clickRow(people(transpond), "Dan");
		clickInDialog(R.id.two_dialog_utils_yes);
		assertEquals("已发送", toast());
		assertTrue(transpond.isFinishing());
		assertEquals("周六打球", last(dan).getMessageText());

		// sharing a page's link (AdvertisementActivity's share board)
		Activity share = app.start(picker(SelectPeopleActivity.PAGETYPE_SHARED_IM).putExtra("isRadio", true)
				.putExtra("advertisementUrl", "http://127.0.0.1/news/1.html"));
		clickRow(people(share), "Bob");
		clickInDialog(R.id.two_dialog_utils_yes);
		assertEquals("分享成功!", toast());
		assertEquals("http://127.0.0.1/news/1.html", last(bob).getMessageText());

		// adding members to a group whose members are Me and Bob (ChatMessageActivityGroup)
		Activity add = app.start(picker(SelectPeopleActivity.PAGETYPE_GROUPCHAT_BYADD).putExtra("uid", new String[] { me, bob }));
		clickRow(people(add), "Bob");
		clickRow(people(add), "Dan");
		confirm(add);
		assertEquals(20, shadowOf(add).getResultCode());
		@SuppressWarnings("unchecked")
		List<Contact> picked = (List<Contact>) shadowOf(add).getResultIntent().getSerializableExtra(SelectPeopleActivity.ALL_DATA_BEAN);
		assertEquals(1, picked.size());
		assertEquals(dan, picked.get(0).getUid());
	}

	@Test
	public void tagsAreCreatedWithPickedFriendsEditedAndDeleted() {
		String bob = openAccount("bob", "Bob");
		String carol = openAccount("carol", "Carol");
		String dan = openAccount("dan", "Dan");
		account("me", "Me");
		befriend(bob, carol, dan);
		loginAs("me");
		Activity messenger = startMessenger(1);
		// Tab 1 of the messenger holds the tag header. With no tags yet, the tag list screen shows
		// its create button.
		messenger.findViewById(R.id.ll_addressbook_header_tag).performClick();
		Activity all = open();
		assertTrue(all instanceof SetQQBangDingAativity);
		assertEquals(View.VISIBLE, all.findViewById(R.id.you_new_biaoqian).getVisibility());

		all.findViewById(R.id.you_new_biaoqian).performClick();
		Activity picker = open();
		clickRow(people(picker), "Bob");
		clickRow(people(picker), "Carol");
		confirm(picker);
		Activity tag = open();
		GridView members = (GridView) tag.findViewById(R.id.gv_set_hide_newgroup_gridView);
		// The two trailing empty cells are the grid's add and remove cells, placed after the
		// members (add at index 2 with two members).
		assertEquals(Arrays.asList("Bob", "Carol", "", ""), rows(members));
		((EditText) tag.findViewById(R.id.edittext_zuname)).setText("球友");
		confirm(tag);
		assertEquals("创建标签成功", toast());
		back(tag, all);
		ListView tags = (ListView) all.findViewById(R.id.listviewdataaa);
		// Each tag row shows its name and its member count.
		assertEquals(Arrays.asList("球友 (2)"), rows(tags));

		clickRow(tags, "球友");
		tag = open();
		members = (GridView) tag.findViewById(R.id.gv_set_hide_newgroup_gridView);
		members.performItemClick(null, 2, 2); // +
		picker = open();
		// Bob is picked again although he is already a member; the grid still holds him only once,
		// followed by Dan.
		clickRow(people(picker), "Bob");
		clickRow(people(picker), "Dan");
		confirm(picker);
		back(picker, tag);
		members = (GridView) tag.findViewById(R.id.gv_set_hide_newgroup_gridView);
		assertEquals(Arrays.asList("Bob", "Carol", "Dan", "", ""), rows(members));
		// With three members the remove cell sits at index 4. Tapping it and then Bob drops Bob,
		// which leaves Carol and Dan in the stored tag.
		members.performItemClick(null, 4, 4); // -
		members.performItemClick(null, 0, 0); // Bob
		((EditText) tag.findViewById(R.id.edittext_zuname)).setText("老球友");
		confirm(tag);
		back(tag, all);
		assertEquals(Arrays.asList("老球友 (2)"), rows(tags));
		assertEquals(Arrays.asList(carol, dan), Arrays.asList(ssc.getAllMyTags().get(0).getArrayMemberUid()));

		clickRow(tags, "老球友");
		tag = open();
		// Deleting asks for confirmation. Once no tags are left, the create button is visible
		// again.
		tag.findViewById(R.id.bt_set_hide_newgroup_tab_delete).performClick();
		clickInDialog(R.id.two_dialog_utils_yes);
		assertEquals("删除标签成功", toast());
		back(tag, all);
		assertEquals(0, ssc.getAllMyTags().size());
		assertEquals(View.VISIBLE, all.findViewById(R.id.you_new_biaoqian).getVisibility());
	}
}
