/*
 * Robolectric tests that drive the campus chat-room screens through AppDriver. Each test first
 * builds its data through the engine with ssc() and shansupport: registering accounts, joining
 * rooms and sending messages as other users. It then signs one account in with app.signIn and
 * opens screens with app.start or app.next. The checks read what the user sees, taken as the texts
 * of freshly built adapter rows, and finish by checking the engine's records. The helpers share no
 * state beyond the AppDriver rule.
 */
package com.norlerio.splus.aa.addchatschool;

import static com.norlerio.splus.AppDriver.ssc;
import static com.norlerio.splus.AppDriver.texts;
import static com.norlerio.splus.AppDriver.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.norlerio.app87870.R;
import com.norlerio.splus.AppDriver;
import com.norlerio.splus.chatrecord.ChatMessageItem;
import com.norlerio.splus.shansupport.shansupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SchoolChatRoomJobsTest {
	@Rule
	public AppDriver app = new AppDriver();

	/** Registers an account with a complete profile; it stays signed in. */
	private String account(String shanId, String nick, int gender, int schoolId) {
		// registerShanID leaves the new account signed in, so the updateMyInfo and getMyUid calls
		// that follow apply to it; the three calls only work in this order.
		ssc().registerShanID(shanId, "secret88");
		ssc().updateMyInfo(nick, gender, schoolId, "", "计算机科学与技术学院", 2015, 4);
		return ssc().getMyUid().getUid();
	}

	private static void click(Activity a, int id) {
		assertTrue(a.findViewById(id).performClick());
	}

	private static List<String> rows(ListView list) {
		// The rows are flattened into one list in adapter order. For example, a room row gives its
		// rank, name and member count as three entries.
		List<String> shown = new ArrayList<String>();
		// A list that has no adapter yet reads as empty instead of throwing.
		if (list.getAdapter() == null) return shown;
		// getView with a null convertView builds a new row for each position, so the readout does
		// not depend on which views the list has on screen.
		for (int i = 0; i < list.getAdapter().getCount(); i++) shown.addAll(texts(list.getAdapter().getView(i, null, list)));
		return shown;
	}

	private static void clickRow(ListView list, String text) {
		// Matches the first row whose texts hold the exact string (List.contains). A partial match
		// does not count.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (texts(row).contains(text)) {
				list.performItemClick(row, i, i);
				return;
			}
		}
		// The failure message lists every row, so a mismatch shows what was on screen.
		throw new AssertionError("no row " + text + " in " + rows(list));
	}

	/** The content of a screen's popup (field popupWindow), as the user sees it once opened. */
	private static View popup(Activity a) throws Exception {
		// getDeclaredField only looks at fields declared on the activity's own class, not its
		// superclasses. If the field is not there, it throws NoSuchFieldException.
		java.lang.reflect.Field f = a.getClass().getDeclaredField("popupWindow");
		f.setAccessible(true);
		android.widget.PopupWindow w = (android.widget.PopupWindow) f.get(a);
		assertTrue(w.isShowing());
		return w.getContentView();
	}

	/** The room list as ShanFragment opens it. */
	private Activity rooms() {
		// Starts the room list directly with an empty intent; no extras are needed.
		Activity rooms = app.start(new Intent().setClass(AppDriver.app(), SchoolChatRoomActivity.class));
		app.idle(10);
		return rooms;
	}

	/** Taps the confirm button of the DialogUtils two-button dialog on screen. */
	private static void confirmDialog() {
		// getLatestDialog returns the last dialog created. The isShowing check makes sure it is
		// still on screen before the tap.
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertTrue(d.findViewById(R.id.two_dialog_utils_yes).performClick());
	}

	private static String chatText(Activity room) {
		return rows((ListView) room.findViewById(R.id.ll_chatdetails_lsitview)).toString();
	}

	/** The flower entry of the room's "more" grid: taps it and returns the label it shows after. */
	private static String throwFlowers(Activity room) {
		GridView more = (GridView) room.findViewById(R.id.gv_chatdetails_more);
		// Position 4 of the more grid is the flower entry. The click goes through the grid so that
		// its item listener runs.
		more.performItemClick(more.getAdapter().getView(4, null, more), 4, 4);
		// The label is rebuilt with a new getView after the click, so it shows the count left. For
		// example, it reads 撒花(2) after the first of three.
		return texts(((GridView) room.findViewById(R.id.gv_chatdetails_more)).getAdapter().getView(4, null, more)).toString();
	}

	@Test
	public void pickARoomByProvinceAndSchoolChatWithFlowersAndAnonymouslySeeTheMembersAndLeave() throws Exception {
		String eve = account("eve0001", "伊芙", 2, 4001);
		ssc().joinCampusChatRoom("604001");
		shansupport.sendTextAs(eve, "604001", "武大的同学在吗");
		String fay = account("fay0001", "菲菲", 2, 1002);
		ssc().joinCampusChatRoom("601002");
		account("dan0001", "丹尼", 1, 1002);
		app.signIn("dan0001");

		Activity rooms = rooms();
		ListView list = (ListView) rooms.findViewById(R.id.schoolchatroom_listViews);
		// Only the first ten entries are compared, which are the header plus three rooms. The
		// counts come from the joins above: eve in 604001, fay in 601002, and nobody in Tsinghua's
		// room.
		assertEquals("[下拉刷新, 1, 武汉大学聊天室, 1, 2, 北京大学聊天室, 1, 3, 清华大学聊天室, 0]", rows(list).subList(0, 10).toString());
		click(rooms, R.id.image_paixus);
		View filter = popup(rooms);
		// Choosing a province fills the right-hand list with that province's schools.
		clickRow((ListView) filter.findViewById(R.id.lv_left_listview), "北京");
		ListView schools = (ListView) filter.findViewById(R.id.lv_right_listview);
		assertEquals("[清华大学, 北京大学, 中国人民大学, 北京师范大学, 北京电影学院]", rows(schools).toString());
		clickRow(schools, "北京大学");
		// After a school is picked, the room list holds only that school's room.
		assertEquals("[下拉刷新, 1, 北京大学聊天室, 1]", rows(list).toString());
		clickRow(list, "北京大学聊天室");
		app.idle(10);
		Activity room = app.next();
		assertTrue(room instanceof SchoolChatDetailsActivity);
		assertEquals("601002", room.getIntent().getStringExtra("groupid"));
		assertTrue(AppDriver.texts(room).contains("北京大学聊天室"));

		// text both ways
		((EditText) room.findViewById(R.id.et_chatdetails_text)).setText("有人一起自习吗");
		click(room, R.id.bt_chatdetails_send);
		shansupport.sendTextAs(fay, "601002", "我去图书馆");
		app.idle(10);
		assertEquals("[下拉刷新, 有人一起自习吗, 菲菲, 我去图书馆]", chatText(room));

		// three flowers a visit, then none left
		click(room, R.id.ib_chatdetails_add);
		// Each tap uses up one of the three flowers a visit allows, so the label counts down from
		// 2 to 0. A fourth tap only shows a toast.
		assertEquals("[撒花(2)]", throwFlowers(room));
		app.idle(10);
		throwFlowers(room);
		assertEquals("[撒花(0)]", throwFlowers(room));
		throwFlowers(room);
		app.idle(10);
		assertEquals("道具数量不足!", toast());

		// anonymous nickname
		click(room, R.id.ib_anonymous);
		app.idle(10);
		assertEquals("开启匿名聊天", ((EditText) room.findViewById(R.id.et_chatdetails_text)).getHint().toString());
		((EditText) room.findViewById(R.id.et_chatdetails_text)).setText("匿名说一句");
		click(room, R.id.bt_chatdetails_send);
		app.idle(10);
		// The anonymous message is appended after the last message from fay.
		assertTrue(chatText(room), chatText(room).endsWith("我去图书馆, 匿名说一句]"));

		// who is in the room
		click(room, R.id.actionbar_right_imageView);
		Activity members = app.next();
		assertTrue(members instanceof MemberActivity);
		ListView people = (ListView) members.findViewById(R.id.listView);
		assertTrue(AppDriver.texts(members).contains("在线(2)人"));
		click(members, R.id.text_boy);
		// text_boy keeps the male members only. dan has gender 1, and fay, with gender 2, drops
		// out.
		assertTrue(AppDriver.texts(members).contains("在线(1)人"));
		assertTrue(rows(people).contains("丹尼") && !rows(people).contains("菲菲"));
		members.finish();
		app.destroyFinished();

		// back closes the "more" grid first, then leaves the room
		click(room, R.id.actionBar_left_view);
		assertTrue(!room.isFinishing());
		click(room, R.id.actionBar_left_view);
		app.idle(10);
		assertTrue(room.isFinishing());
		// Leaving the room removes dan from the engine's member list, so only fay stays.
		assertEquals(1, ssc().getGroupMembers("601002", 3).size());

		app.signIn("fay0001");
		List<String> seen = new ArrayList<String>();
		for (ChatMessageItem m : ssc().getChatRecords("601002", 0, 20, true)) {
			// An anonymous message with a sender name other than 丹尼 is printed as "?". The
			// expected list shows dan's anonymous line stored without his nickname, and three
			// flower notices.
			seen.add(m.getMsgType() + ":" + (m.isbIsAnonymous() && !m.getSenderNickName().equals("丹尼") ? "?" : m.getSenderNickName()) + ":" + m.getMessageText());
		}
		assertEquals("[0:丹尼:有人一起自习吗, 0:菲菲:我去图书馆, 8:丹尼:丹尼送出了一束鲜花, 8:丹尼:丹尼送出了一束鲜花, 8:丹尼:丹尼送出了一束鲜花, 0:?:匿名说一句]",
				seen.toString());
	}

	@Test
	public void comingBackToTheRoomAfterLoadingOlderMessagesShowsTheNewestAgain() throws Exception {
		String fay = account("fay0001", "菲菲", 2, 1002);
		ssc().joinCampusChatRoom("601002");
		account("dan0001", "丹尼", 1, 1002);
		ssc().joinCampusChatRoom("601002");
		// Twelve messages go in before dan opens the room. The first load stops short of 第1条.
		for (int i = 1; i <= 12; i++) shansupport.sendTextAs(fay, "601002", "第" + i + "条");
		app.signIn("dan0001");
		clickRow((ListView) rooms().findViewById(R.id.schoolchatroom_listViews), "北京大学聊天室");
		app.idle(10);
		Activity room = app.next();
		assertTrue(chatText(room), chatText(room).startsWith("[下拉刷新, 菲菲, 第2条,") && chatText(room).endsWith("第12条]"));

		ListView chat = (ListView) room.findViewById(R.id.ll_chatdetails_lsitview);
		long t = SystemClock.uptimeMillis();
		// A drag from y 10 down to 900 at x 50, with event times t to t+9. Pulling the list down
		// past its header starts the refresh that loads older messages, and idle(300) lets it
		// finish.
		float[] ys = { 10, 80, 300, 900 };
		for (int i = 0; i < ys.length; i++)
			chat.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 50, ys[i], 0));
		chat.dispatchTouchEvent(MotionEvent.obtain(t, t + 9, MotionEvent.ACTION_UP, 50, 900, 0));
		app.idle(300);
		assertTrue(chatText(room), chatText(room).contains("第1条") && chatText(room).endsWith("第12条]"));

		click(room, R.id.actionbar_right_imageView);
		// The room is paused and stopped as the system does when the member screen covers it.
		// After that, restart and resume run the room's return path.
		app.controller(room).pause().stop();
		Activity members = app.next();
		assertTrue(members instanceof MemberActivity);
		members.finish();
		app.controller(room).restart().resume();
		app.destroyFinished();
		// Coming back must reload from the newest message, so the list ends at 第12条 again.
		assertTrue(chatText(room), chatText(room).endsWith("第12条]"));
	}

	@Test
	public void searchAllRoomsAndJoinOnceFullRoomsAndTheOwnSchoolTabNeedAProfile() throws Exception {
		// Each registration signs the new account in, so the 500 joins come from 500 different
		// accounts and fill room 601001.
		for (int i = 0; i < 500; i++) {
			ssc().registerShanID("crowd" + i, "secret88");
			ssc().joinCampusChatRoom("601001");
		}
		ssc().registerShanID("gil0001", "secret88"); // no nickname, no school yet
		app.idle(10);
		app.signIn("gil0001");
		Activity rooms = rooms();
		ListView list = (ListView) rooms.findViewById(R.id.schoolchatroom_listViews);

		clickRow(list, "清华大学聊天室");
		app.idle(10);
		assertEquals("该群人数已达上限!", toast());
		// A null next screen shows that the full room opened nothing.
		assertEquals(null, app.next());

		// Without a profile, the own-school tab asks through a dialog, and confirming opens the
		// profile settings.
		click(rooms, R.id.text_schools);
		confirmDialog();
		app.idle(10);
		Activity profile = app.next();
		assertEquals("com.norlerio.splus.aa.loginorregister.MySelfInfoSettingActivity", profile.getClass().getName());
		profile.finish();
		app.destroyFinished();

		click(rooms, R.id.image_searchs);
		Activity search = app.next();
		assertTrue(search instanceof AllChatRoomSearchActivity);
		EditText box = (EditText) search.findViewById(R.id.et_serachwholerecord_chat);
		// The results follow the text as it changes; no search key is pressed.
		box.setText("武汉");
		ListView found = (ListView) search.findViewById(R.id.lv_all_chatroom_search);
		assertEquals("[1, 武汉大学聊天室, 0]", rows(found).toString());
		box.setText("北京");
		assertEquals("[1, 北京大学聊天室, 0, 2, 北京师范大学聊天室, 0, 3, 北京电影学院聊天室, 0]", rows(found).toString());
		box.setText("复旦");
		clickRow(found, "复旦大学聊天室");
		app.idle(10);
		// Picking a result closes the search screen and opens the room by its group id.
		assertTrue(search.isFinishing());
		Activity room = app.next();
		assertTrue(room instanceof SchoolChatDetailsActivity);
		assertEquals("602001", room.getIntent().getStringExtra("groupid"));
		assertEquals(null, app.next()); // the room list underneath opened nothing
	}
}
