/*
 * Tests of finding and managing friends: search by phone number, the profile screen, the
 * verification request and its acceptance, the phone book, remarks with tags, stars, the blacklist
 * and deletion. Screens are driven through the MessengerScreens helpers. Results are then checked
 * on screen, through ssc, or by signing in as the other account with loginAs to see its side. The
 * nested PhoneBook provider stands in for the contacts provider when the phone-book screen queries
 * it.
 */
package com.norlerio.splus.addressbook;

import static com.norlerio.splus.AppDriver.text;
import static com.norlerio.splus.AppDriver.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.AppDriver;
import com.norlerio.splus.chat.ChatDetailsActivity;
import com.norlerio.splus.shansupport.shansupport;
import com.norlerio.splus.tab.fragment.bean.YouListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Several tests switch the signed-in account mid-test, so the same data is read once from each
 * side of a friendship.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendJobsTest extends MessengerScreens {

	/**
	 * Presses the action bar's right button and idles, so the toast or screen it triggers is ready
	 * to read.
	 */
	private void rightButton(Activity a) {
		a.getActionBar().getCustomView().findViewById(R.id.actionbar_right_button).performClick();
		app.idle(10);
	}

	/**
	 * Fires the IME search action as the keyboard would; setting the text alone does not start the
	 * search.
	 */
	private void search(Activity searchScreen, String number) {
		EditText input = (EditText) searchScreen.findViewById(R.id.tv_search);
		input.setText(number);
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		app.idle(10);
	}

	/**
	 * Scans the signed-in account's contacts by display name; it is false for an empty list.
	 */
	private boolean hasContact(String name) {
		for (YouListBean b : ssc.getContactsInfo(false)) if (b.getName().equals(name)) return true;
		return false;
	}

	@Test
	public void findAUserByPhoneNumberSendARequestWithAGreetingAndTheOtherAccepts() {
		phoneAccount("13800000001", "Alice");
		account("me", "Me");
		loginAs("me");
		Activity messenger = startMessenger(1);
		menu(messenger, "添加朋友");
		Activity search = open();
		assertTrue(search instanceof SearchFriendsActivity);
		search(search, "13800000001");
		Activity profile = open();
		assertTrue(profile instanceof DetailsActivityBak);
		assertEquals("Alice", text(profile, R.id.tv_details_name1));
		assertEquals(View.VISIBLE, profile.findViewById(R.id.bt_details_addContacts).getVisibility());
		profile.findViewById(R.id.bt_details_addContacts).performClick();
		Activity verify = open();
		assertTrue(verify instanceof AddfriendVerificationActivity);
		EditText greeting = (EditText) verify.findViewById(R.id.et_addfriend_verification_greeting);
		// The greeting is prefilled with the sender's own name.
		assertEquals("我是Me", greeting.getText().toString());
		greeting.setText("我是Me，一起爬山吧");
		rightButton(verify);
		assertEquals("验证请求发送成功！", toast());
		assertTrue(verify.isFinishing());
		// All four screens are closed before the sign-in changes.
		for (Activity a : new Activity[] { verify, profile, search, messenger }) close(a);

		loginAs("13800000001");
		messenger = startMessenger(1);
		ListView contacts = (ListView) messenger.findViewById(R.id.lv_addressbook_country);
		// The header row shows the count of pending requests after the new-friends label; here it
		// is 1.
		assertEquals("新的朋友 1 群聊 讨论组 标签", rows(contacts).get(0));
		messenger.findViewById(R.id.ll_addressbook_header_newfriend).performClick();
		Activity requests = open();
		ListView list = (ListView) requests.findViewById(R.id.lv_newfriendlist_listview);
		assertEquals("Me 我是Me，一起爬山吧 接受", rows(list).get(0));
		// The accept button lives inside the row view, so it is taken from the adapter's view for
		// row 0.
		list.getAdapter().getView(0, null, list).findViewById(R.id.bt_newfriendadapter_status).performClick();
		app.idle(10);
		assertEquals("添加成功!", toast());
		assertEquals("Me 我是Me，一起爬山吧 已添加", rows(list).get(0));
		back(requests, messenger);
		assertTrue(rows(contacts).contains("M Me"));
		assertTrue(hasContact("Me"));

		// Back as Me, Alice is in the contacts too, so accepting adds the friendship on both
		// sides.
		loginAs("me");
		assertTrue(hasContact("Alice"));
	}

	@Test
	public void aRequestToTheSignedInAccountCountsOnNewFriendsAtOnce() {
		String bob = account("bob", "Bob");
		String me = account("me", "Me");
		loginAs("me");
		Activity messenger = startMessenger(1);
		ListView contacts = (ListView) messenger.findViewById(R.id.lv_addressbook_country);
		assertEquals("新的朋友 群聊 讨论组 标签", rows(contacts).get(0));
		// A request arriving while the messenger is open updates the header count after only an
		// idle, without reopening the screen.
		shansupport.inviteFriendAs(bob, 2, me, "我是Bob");
		app.idle(10);
		assertEquals("新的朋友 1 群聊 讨论组 标签", rows(contacts).get(0));
	}

	@Test
	public void searchRefusesUnknownNumbersAndOneselfAndTheRequestAnswersDependOnTheOtherAccount() {
		String carol = openAccount("carol", "Carol");
		String me = account("me", "Me");
		account("dan", "Dan");
		// Runs right after dan is created and before signing in as me. The request to dan later
		// fails with the blacklisted toast, while carol's request goes through.
		ssc.addOrRemoveFriendToBlcakList(me, true);
		loginAs("me");
		Activity search = app.start(new Intent(AppDriver.app(), SearchFriendsActivity.class));
		search(search, "13899999999");
		assertEquals("没有相关好友!", toast());
		search(search, "me");
		assertEquals("你搜索的是自己!", toast());
		// A search for oneself opens no screen.
		assertEquals(null, app.next());

		search(search, "dan");
		Activity profile = open();
		profile.findViewById(R.id.bt_details_addContacts).performClick();
		Activity verify = open();
		rightButton(verify);
		assertEquals("已经被拉黑!", toast());
		// The refusal leaves the verification screen open.
		assertTrue(!verify.isFinishing());
		back(verify, profile);
		back(profile, search);

		search(search, "carol");
		profile = open();
		assertEquals("Carol", text(profile, R.id.tv_details_name1));
		profile.findViewById(R.id.bt_details_addContacts).performClick();
		verify = open();
		rightButton(verify);
		// carol, made with openAccount, is added without any acceptance step, and her friend
		// profile opens right away.
		assertEquals("添加成功，跳转好友详情页", toast());
		Activity friend = open();
		assertTrue(friend instanceof DetailsActivityBak);
		assertEquals(carol, friend.getIntent().getStringExtra("UserId"));
		assertTrue(hasContact("Carol"));
	}

	/** The phone book, as the contacts provider answers the Phone query. */
	public static class PhoneBook extends ContentProvider {
		/**
		 * Set by each test before the provider is built. Each row is a name and a number.
		 */
		static String[][] rows = {};

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Ignores the URI, selection and order. The projection must have exactly four columns,
			// or MatrixCursor.addRow throws IllegalArgumentException.
			MatrixCursor c = new MatrixCursor(projection);
			// Columns are filled in the order name, number, 0 and a row id counting from 1.
			for (int i = 0; i < rows.length; i++) c.addRow(new Object[] { rows[i][0], rows[i][1], 0L, (long) i + 1 });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void thePhoneBookShowsWhoToAddWhoIsAddedAndInvitesTheOthersBySms() {
		// Four phone-book entries, but the expected list holds only the three mobile numbers.
		PhoneBook.rows = new String[][] { { "张三", "13800000001" }, { "李四", "13800000002" }, { "王五", "13800000003" }, { "公司", "010-88886666" } };
		// Registers the fake under the contacts authority so the phone-book screen's query reaches
		// it.
		Robolectric.buildContentProvider(PhoneBook.class).create("com.android.contacts");
		phoneAccount("13800000001", "Zhang");
		ssc.setSystemSetting(6, 0);
		String li = phoneAccount("13800000002", "Li");
		ssc.setSystemSetting(6, 0);
		account("me", "Me");
		befriend(li);
		loginAs("me");

		Activity search = app.start(new Intent(AppDriver.app(), SearchFriendsActivity.class));
		search.findViewById(R.id.rl_serachfriends_phonenumber).performClick();
		clickInDialog(R.id.two_dialog_utils_yes);
		Activity book = open();
		assertTrue(book instanceof AddFriendsByPhoneActivity);
		ListView list = (ListView) book.findViewById(R.id.add_friend_list);
		// Zhang is registered but not a friend (add), Li is a friend (added), and Wang has no
		// account (invite).
		assertEquals(Arrays.asList("张三 添加", "李四 已添加", "王五 邀请"), rows(list));

		// The profile shows the account's own name, not the phone-book name, and no further screen
		// opens.
		clickRow(list, "张三");
		app.idle(10);
		Activity profile = open();
		assertTrue(profile instanceof DetailsActivityBak);
		assertEquals("Zhang", text(profile, R.id.tv_details_name1));
		assertEquals(null, app.next());
		back(profile, book);

		book.getActionBar().getCustomView().findViewById(R.id.actionbar_right_searchView).performClick();
		Activity find = open();
		assertTrue(find instanceof SearchContactsActivity);
		EditText input = (EditText) find.getActionBar().getCustomView().findViewById(R.id.et_serachwholerecord_chat);
		input.setText("赵");
		// A name with no match shows the empty-state view; a matching name hides it and leaves one
		// result.
		assertEquals(View.VISIBLE, find.findViewById(R.id.noFound).getVisibility());
		input.setText("王");
		ListView found = (ListView) find.findViewById(R.id.listSearch);
		assertEquals(View.GONE, find.findViewById(R.id.noFound).getVisibility());
		assertEquals(1, found.getAdapter().getCount());
		assertTrue(rows(found).get(0).startsWith("王五"));
		clickRow(found, "王五");
		Activity invite = open();
		assertTrue(invite instanceof AddFriendsInviteActivity);
		assertEquals("王五还未安装87870App", text(invite, R.id.invite_tv_inform));
		invite.findViewById(R.id.invite_tv_sends).performClick();
		// Inviting starts an SENDTO intent addressed to the contact's number, with the invitation
		// text in sms_body.
		Intent sms = shadowOf(AppDriver.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13800000003", sms.getDataString());
		assertEquals("我正在使用87870App，邀请你一起和我耍耍", sms.getStringExtra("sms_body"));
	}

	/**
	 * Opens a contact's profile from the contacts tab and checks that it is the profile screen.
	 */
	private Activity profileFromContacts(Activity messenger, String name) {
		ListView contacts = (ListView) messenger.findViewById(R.id.lv_addressbook_country);
		clickRow(contacts, name);
		Activity profile = open();
		assertTrue(profile instanceof DetailsActivityBak);
		return profile;
	}

	@Test
	public void aFriendsProfileSetsARemarkWithTagsStarsTheFriendAndOpensTheChat() {
		String bob = openAccount("bob", "Bob");
		account("me", "Me");
		befriend(bob);
		// An empty tag, so the tag picker has one existing tag to offer.
		ssc.createTag("同学", new String[0]);
		loginAs("me");
		Activity messenger = startMessenger(1);
		Activity profile = profileFromContacts(messenger, "Bob");
		assertEquals(View.VISIBLE, profile.findViewById(R.id.bt_details_chat).getVisibility());
		// A friend's profile offers chat only; the add, greet and complain buttons are hidden.
		for (int id : new int[] { R.id.bt_details_addContacts, R.id.bt_details_greet, R.id.bt_details_complaints })
			assertEquals(View.GONE, profile.findViewById(id).getVisibility());

		menu(profile, "设置备注及标签");
		Activity mark = open();
		EditText remark = (EditText) mark.findViewById(R.id.et_details_changemark_mark);
		assertEquals("Bob", remark.getText().toString());
		remark.setText("老鲍");
		mark.findViewById(R.id.tv_details_changemark_addtag).performClick();
		Activity tags = open();
		assertTrue(tags instanceof DetailsAddLebleActivity);
		ViewGroup known = (ViewGroup) tags.findViewById(R.id.awll_details_changemark_addbq_backcontainer);
		assertEquals("同学", ((TextView) known.getChildAt(0)).getText().toString());
		known.getChildAt(0).performClick();
		EditText custom = (EditText) tags.findViewById(R.id.add_edit);
		custom.setText("驴友");
		// The typed tag is added with the IME done action, alongside the tapped existing tag.
		custom.onEditorAction(EditorInfo.IME_ACTION_DONE);
		rightButton(tags);
		back(tags, mark);
		// The remark screen joins the chosen tags with spaces; trim removes the padding at the
		// ends.
		assertEquals("同学  驴友", text(mark, R.id.tv_details_changemark_addtag).trim());
		rightButton(mark);
		back(mark, profile);
		assertEquals("老鲍", text(profile, R.id.tv_details_name1));
		assertEquals("老鲍", ssc.getFriendRemark(bob).getRemarkName());
		assertEquals(Arrays.asList("同学", "驴友"), Arrays.asList(ssc.getFriendRemark(bob).getArrayTags()));

		profile.findViewById(R.id.iv_details_starred).performClick();
		back(profile, messenger);
		ListView contacts = (ListView) messenger.findViewById(R.id.lv_addressbook_country);
		// Starring adds a starred section as the second row, and the friend also stays under the
		// remark's letter.
		assertEquals("★ 星标朋友 老鲍", rows(contacts).get(1));
		assertTrue(rows(contacts).contains("L 老鲍"));

		profile = profileFromContacts(messenger, "L 老鲍");
		profile.findViewById(R.id.bt_details_chat).performClick();
		Activity chat = open();
		assertTrue(chat instanceof ChatDetailsActivity);
		assertEquals(bob, chat.getIntent().getStringExtra("userId"));
		assertEquals("老鲍", chat.getIntent().getStringExtra("name"));
		// Opening the chat from the profile finishes the profile.
		assertTrue(profile.isFinishing());
	}

	@Test
	public void aFriendsProfileBlacklistsAndUnblacklistsAndDeletesTheFriend() {
		String bob = openAccount("bob", "Bob");
		String carol = openAccount("carol", "Carol");
		account("me", "Me");
		befriend(bob, carol);
		loginAs("me");
		Activity messenger = startMessenger(1);
		ListView contacts = (ListView) messenger.findViewById(R.id.lv_addressbook_country);

		Activity profile = profileFromContacts(messenger, "Bob");
		// Adding to the blacklist needs a confirm, but removing it does not.
		menu(profile, "加入黑名单");
		clickInDialog(R.id.two_dialog_utils_yes);
		assertEquals(1, ssc.getBlackList().size());
		menu(profile, "移除黑名单");
		assertEquals(0, ssc.getBlackList().size());
		menu(profile, "加入黑名单");
		clickInDialog(R.id.two_dialog_utils_yes);
		back(profile, messenger);
		// A blacklisted friend drops out of the contact rows.
		assertTrue(!rows(contacts).contains("B Bob"));
		assertEquals(bob, ssc.getBlackList().get(0).getUid());

		profile = profileFromContacts(messenger, "Carol");
		menu(profile, "删除好友");
		// The delete confirm dialog uses a different yes button id from the blacklist dialog.
		clickInDialog(R.id.yes);
		assertEquals("删除好友成功!", toast());
		back(profile, messenger);
		assertTrue(!rows(contacts).contains("C Carol"));
		// Deletion removes the friendship on Carol's side too.
		loginAs("carol");
		assertTrue(!hasContact("Me"));
	}
}
