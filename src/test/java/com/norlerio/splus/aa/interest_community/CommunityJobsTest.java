/*
 * Robolectric tests that run the interest-community screens end to end between accounts registered
 * for each test. The account and community helpers build the data through the engine with ssc(); a
 * community belongs to whichever account was signed in last. app.signIn then picks the user before
 * any screen starts. The screens are read and tapped through adapter rows, DialogUtils dialogs,
 * popup fields read by reflection and results passed on with app.deliverResult. nextAsSystem
 * brings a running singleTask screen to the front. Each test ends by checking the engine's own
 * data: group info, member roles and chat records.
 */
package com.norlerio.splus.aa.interest_community;

import static com.norlerio.splus.AppDriver.ssc;
import static com.norlerio.splus.AppDriver.texts;
import static com.norlerio.splus.AppDriver.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.norlerio.app87870.R;
import com.norlerio.splus.AppDriver;
import com.norlerio.splus.chat.group.GroupMember;
import com.norlerio.splus.chat.group.GroupSettings;
import com.norlerio.splus.chatrecord.ChatXinListItem;
import com.norlerio.splus.shansupport.shansupport;
import com.norlerio.splus.tab.TabPagerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Interest communities between accounts made for the run, on the IM engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest {
	@Rule
	public AppDriver app = new AppDriver();

	/** Registers an account with a complete profile; it stays signed in. */
	private String account(String shanId, String nick, int gender, int schoolId) {
		// registerShanID leaves the new account signed in, so the profile update and the uid
		// lookup below apply to it.
		ssc().registerShanID(shanId, "secret88");
		ssc().updateMyInfo(nick, gender, schoolId, "", "计算机科学与技术学院", 2015, 4);
		return ssc().getMyUid().getUid();
	}

	/** A community made by the signed-in account, with members; returns its id. */
	private String community(String name, int schoolId, String category, String... members) {
		// The members are placed in the group at creation, and the signed-in account becomes its
		// owner. idle(10) lets the creation settle before the list is read.
		ssc().createGroup(members, true, name, schoolId, 1, new String[] { category }, "", "", "");
		app.idle(10);
		// The id is found by an exact name match in the signed-in account's group list; the first
		// match wins. If creation added nothing, the test fails with the name.
		for (com.norlerio.splus.chat.group.GroupDetailInfo g : ssc().getGroupList(1)) {
			if (g.getGroupName().equals(name)) return g.getGroupId();
		}
		throw new AssertionError(name);
	}

	private static void click(Activity a, int id) {
		assertTrue(a.findViewById(id).performClick());
	}

	private static List<String> rows(ListView list) {
		List<String> shown = new ArrayList<String>();
		// Needs an adapter to be set. Each position is built anew with a null convertView, and its
		// texts are appended in order.
		for (int i = 0; i < list.getAdapter().getCount(); i++) shown.addAll(texts(list.getAdapter().getView(i, null, list)));
		return shown;
	}

	private static View row(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Returns a newly built row, not the one on screen. Clicks on its child views still
			// reach the handlers the adapter attaches in getView.
			View row = list.getAdapter().getView(i, null, list);
			if (texts(row).contains(text)) return row;
		}
		throw new AssertionError("no row " + text + " in " + rows(list));
	}

	private static void clickRow(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (texts(row).contains(text)) {
				list.performItemClick(row, i, i);
				return;
			}
		}
		throw new AssertionError("no row " + text + " in " + rows(list));
	}

	/** Taps the confirm button of the DialogUtils dialog on screen (two-button, titled or one-button). */
	private static void confirmDialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		// The three known confirm ids are tried in order, and the first one the dialog contains is
		// tapped.
		for (int id : new int[] { R.id.two_dialog_utils_yes, R.id.bt_dialog_utils_yes, R.id.tv_dialog_utils_no_title_only_one_button }) {
			if (d.findViewById(id) != null) {
				assertTrue(d.findViewById(id).performClick());
				return;
			}
		}
		throw new AssertionError("no dialog button");
	}

	/** The content of a screen's popup menu (its field popupWindow), once the user opened it. */
	private static View popup(Activity a) throws Exception {
		java.lang.reflect.Field f = a.getClass().getDeclaredField("popupWindow");
		f.setAccessible(true);
		PopupWindow w = (PopupWindow) f.get(a);
		assertTrue(w.isShowing());
		return w.getContentView();
	}

	/** Closes every screen, as leaving the app does. */
	private void closeAll() {
		// Screens already destroyed are skipped. The rest go through pause, stop and destroy, as
		// leaving the app does.
		for (ActivityController<? extends Activity> c : app.screens) {
			if (!c.get().isDestroyed()) c.pause().stop().destroy();
		}
	}

	/**
	 * Starts the screen the app asked for last as the system does for its manifest launch mode: a singleTask
	 * screen already running comes back (the screens above it close) and gets the intent through onNewIntent.
	 */
	@SuppressWarnings("unchecked")
	private Activity nextAsSystem() throws Exception {
		Intent intent = null;
		// Empties the queue of started activities and keeps the last intent that names a
		// component. Intents without a component are skipped, so at least one explicit intent must
		// be queued.
		for (Intent i = Shadows.shadowOf(AppDriver.app()).getNextStartedActivity(); i != null; i = Shadows.shadowOf(AppDriver.app()).getNextStartedActivity()) {
			if (i.getComponent() != null) intent = i;
		}
		ActivityInfo info = AppDriver.app().getPackageManager().getActivityInfo(intent.getComponent(), 0);
		// Only singleTask screens are looked for on the stack; every other launch mode starts a
		// new instance below.
		if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
			for (int i = 0; i < app.screens.size(); i++) {
				Activity a = app.screens.get(i).get();
				// The first running instance that is not finishing is brought back.
				if (a.getClass().getName().equals(intent.getComponent().getClassName()) && !a.isFinishing()) {
					// The screens above it are closed from the top down. For example, in the
					// background test the stack is chat, details, settings, background and
					// presets, and the four above the chat close.
					for (int j = app.screens.size() - 1; j > i; j--) {
						if (!app.screens.get(j).get().isDestroyed()) {
							app.screens.get(j).get().finish();
							app.screens.get(j).pause().stop().destroy();
						}
					}
					((ActivityController<Activity>) app.screens.get(i)).pause().newIntent(intent).resume();
					return a;
				}
			}
		}
		return app.start(intent);
	}

	/** A notifications row ("群组通知", "动态通知") of the message list (XinFragment, page 0 of the messenger shell). */
	private Activity openNotices(Activity pager, String row) {
		// The message list fills in after start, so it gets time before the row is looked up.
		app.idle(100);
		clickRow((ListView) pager.findViewById(R.id.shan_listview), row);
		return app.next();
	}

	/** The intent XinFragment builds for the community notifications row of the signed-in account. */
	private static Intent noticesIntent() {
		// Picks the chat-list entry with chat type 4 and message type 23. It builds the same
		// extras the list puts on its intent, without going through the messenger shell.
		for (ChatXinListItem row : ssc().getChatList()) {
			if (row.getChatType() == 4 && row.getMsgType() == 23) {
				return new Intent(AppDriver.app(), GroupMessageActivity.class).putExtra("msgId", row.getMessageID())
						.putExtra("xingroupchatflag", 4096).putExtra("uid", row.getUserOrGroupID());
			}
		}
		throw new AssertionError("no notification row");
	}

	/** A community chat as InterestActivity opens it for a member. */
	private Activity chat(String groupId, String title) {
		return app.start(new Intent().setClass(AppDriver.app(), GroupChatActivity.class).putExtra("groupid", groupId).putExtra("grouptitle", title));
	}

	private static String chatText(Activity chat) {
		return rows((ListView) chat.findViewById(R.id.ll_chatdetails_lsitview)).toString();
	}

	private static List<String> memberNames(String groupId) {
		List<String> names = new ArrayList<String>();
		// Each entry is the nickname followed by the role number. The tests show 2 for the owner,
		// 1 for an administrator and 0 for a plain member, as in 阿丽2 and 博文1.
		for (GroupMember m : ssc().getGroupMembers(groupId, 3)) names.add(m.getNickName() + m.getRole());
		return names;
	}

	@Test
	public void myCommunitiesFromTheContactsPageSearchAndChat() {
		account("carol01", "卡萝", 2, 2001);
		community("复旦吉他社", 2001, "艺术表演");
		String bob = account("bobby01", "博文", 1, 1001);
		account("alice01", "阿丽", 2, 1001);
		// bob is placed in the community at creation, so alice, signed in last, owns a club of
		// two.
		String groupId = community("羽毛球社", 1001, "体育运动", bob);
		app.signIn("alice01");

		Activity shell = app.shell();
		// The route runs from the 我 tab to the contacts page of the messenger, and on to the
		// communities alice belongs to. carol's club is not among them.
		app.tab(shell, 4);
		click(shell, R.id.ll_me_you);
		Activity pager = app.next();
		assertTrue(pager instanceof TabPagerActivity);
		app.idle(100);
		click(pager, R.id.linear_address_group);
		Activity mine = app.next();
		assertTrue(mine instanceof GroupFromYouActivity);
		app.idle(10);
		assertTrue(AppDriver.texts(mine).contains("共有1个社群"));
		ListView list = (ListView) mine.findViewById(R.id.shan_listview);
		assertEquals("[羽毛球社]", rows(list).toString());

		// the search button looks communities up on the server; one not joined opens its details
		click(mine, R.id.actionbar_right_searchView);
		Activity search = app.next();
		assertTrue(search instanceof GroupOrDiscussSearchActivity);
		((EditText) search.findViewById(R.id.et_serachwholerecord_chat)).setText("吉他");
		ListView found = (ListView) search.findViewById(R.id.shan_listview);
		// A club found by search that alice has not joined shows its member count over the cap of
		// 500.
		assertEquals("[复旦吉他社, 1/500, 0%]", rows(found).toString());
		clickRow(found, "复旦吉他社");
		Activity details = app.next();
		assertTrue(details instanceof GroupDetailsActivity);
		// Flag "0" marks details opened for a non-member. Opening them from a member's chat gives
		// "1".
		assertEquals("0", details.getIntent().getStringExtra("flag"));
		details.finish();
		search.finish();
		app.destroyFinished();

		clickRow(list, "羽毛球社");
		Activity chat = app.next();
		assertTrue(chat instanceof GroupChatActivity);
		assertEquals(groupId, chat.getIntent().getStringExtra("groupid"));
		assertTrue(AppDriver.texts(chat).contains("羽毛球社"));

		((EditText) chat.findViewById(R.id.et_chatdetails_text)).setText("周六打球");
		click(chat, R.id.bt_chatdetails_send);
		shansupport.sendTextAs(bob, groupId, "好的");
		app.idle(10);
		// The chat starts with the notice of bob's invitation, then alice's line and bob's reply.
		assertEquals("[下拉刷新, 阿丽邀请博文加入了群聊, 周六打球, 博文, 好的]", chatText(chat));
		app.signIn("bobby01");
		// Read as bob: entry 1 is alice's message, coming after the invitation notice at 0.
		assertEquals("周六打球", ssc().getChatRecords(groupId, 0, 11, true).get(1).getMessageText());
	}

	@Test
	public void browseAndCreateACommunityWithACategoryAndInvitedFriends() {
		account("carol01", "卡萝", 2, 2001);
		community("复旦吉他社", 2001, "艺术表演");
		String bob = account("bobby01", "博文", 1, 1001);
		String alice = account("alice01", "阿丽", 2, 1001);
		// The friendship is what puts bob into alice's invite picker.
		ssc().inviteFriend(0, bob, "你好");
		app.signIn("bobby01");
		ssc().accetpFriend(0, alice);
		app.signIn("alice01");

		Activity browse = app.start(new Intent().setClass(AppDriver.app(), InterestActivity.class));
		ListView list = (ListView) browse.findViewById(R.id.listView);
		// Before creating, the list holds only carol's community.
		assertEquals("[下拉刷新, 复旦吉他社, 1/500, 0%]", rows(list).toString());

		click(browse, R.id.actionbar_right_button);
		Activity create = app.next();
		assertTrue(create instanceof GroupCreateActivity);
		assertTrue(AppDriver.texts(create).contains("清华大学"));
		((EditText) create.findViewById(R.id.new_group_name)).setText("羽毛球社");
		// interest_text1 is the 体育运动 category, as the tag checked below shows.
		click(create, R.id.interest_text1);
		click(create, R.id.relative_invite);
		Activity pick = app.next();
		clickRow((ListView) pick.findViewById(R.id.lv_set_hide_addressbook_country1), "博文");
		click(pick, R.id.actionbar_right_button);
		// Passes the picker's result back to the create screen, which then knows the invitees.
		app.deliverResult(create, pick);
		app.destroyFinished();
		click(create, R.id.actionbar_right_button);
		app.idle(10);
		assertTrue(create.isFinishing());
		app.deliverResult(browse, create);
		app.destroyFinished();

		// the new community heads the list, marked as joined (no "n/500")
		assertEquals("[下拉刷新, 羽毛球社, 0%, 复旦吉他社, 1/500, 0%]", rows(list).toString());
		String groupId = ssc().getGroupList(1).get(0).getGroupId();
		assertEquals("体育运动", ssc().getGroupInfo(groupId).getTags());
		assertEquals(1001, ssc().getGroupInfo(groupId).getSchoolId());
		assertEquals("[阿丽2, 博文0]", memberNames(groupId).toString());

		// the school tab lists the communities of the user's own school only
		click(browse, R.id.text_school);
		// Only communities of school 1001 remain, so carol's club at 2001 drops out.
		assertEquals("[下拉刷新, 羽毛球社, 0%]", rows(list).toString());
	}

	@Test
	public void searchApplyToJoinAndTheOwnerAcceptsOneAndRefusesAnother() {
		account("alice01", "阿丽", 2, 1001);
		String groupId = community("羽毛球社", 1001, "体育运动");
		GroupSettings audit = new GroupSettings();
		audit.setGroupId(groupId);
		audit.setGroupPrivacyRights(ssc().spliceGroupPrivacy("", 2, true)); // joining needs the owner's consent
		ssc().modifiedGroupInfo(audit, 11);
		account("carol01", "卡萝", 2, 2001);
		account("bobby01", "博文", 1, 1002);
		app.signIn("bobby01");

		Activity browse = app.start(new Intent().setClass(AppDriver.app(), InterestActivity.class));
		click(browse, R.id.image_search);
		Activity search = app.next();
		EditText box = (EditText) search.findViewById(R.id.xin_search);
		box.setText("羽毛");
		// The chosen category does not match the club. The search still opens a result screen, but
		// with its list hidden.
		click(search, R.id.interest_text2); // 艺术表演: the club is of another category
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Activity none = app.next();
		assertEquals(View.GONE, none.findViewById(R.id.shan_listview).getVisibility());
		none.finish();
		app.destroyFinished();
		click(browse, R.id.image_search);
		search = app.next();
		box = (EditText) search.findViewById(R.id.xin_search);
		box.setText("羽毛");
		click(search, R.id.interest_text1); // 体育运动
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Activity found = app.next();
		assertTrue(found instanceof InterestSearchDetailsActivity);
		app.destroyFinished();
		ListView results = (ListView) found.findViewById(R.id.shan_listview);
		assertEquals("[羽毛球社, 1/500, 0%]", rows(results).toString());
		clickRow(results, "羽毛球社");
		Activity details = app.next();
		assertTrue(details instanceof GroupDetailsActivity);
		app.idle(10);
		List<String> shown = AppDriver.texts(details);
		// Each value is read as the text right after its label in the screen's text order.
		assertEquals(shown.toString(), "500001", shown.get(shown.indexOf("社群号") + 1));
		assertEquals("清华大学", shown.get(shown.indexOf("学校") + 1));
		assertEquals("体育运动", shown.get(shown.indexOf("分类") + 1));
		assertEquals("阿丽", shown.get(shown.indexOf("群主") + 1));
		assertEquals("1", shown.get(shown.indexOf("成员") + 1));
		// A visitor's details offer no way to leave.
		assertFalse(shown.contains("退出社群"));

		click(details, R.id.text_apply);
		Activity apply = app.next();
		assertTrue(apply instanceof GroupApplyActivity);
		((EditText) apply.findViewById(R.id.editText_title_content)).setText("我也喜欢打球");
		click(apply, R.id.actionbar_right_button);
		app.idle(10);
		confirmDialog(); // "已发送入群审核，等待管理员审核"
		app.idle(10);
		assertTrue(apply.isFinishing());
		// With the audit on, applying adds nobody. bob only waits for the owner.
		assertEquals("[阿丽2]", memberNames(groupId).toString());
		closeAll();

		app.signIn("carol01");
		// carol applies through the engine, so the owner holds two requests.
		ssc().joinGroup(groupId, "加我");
		app.idle(10);
		app.signIn("alice01");
		Activity pager = app.start(new Intent(AppDriver.app(), TabPagerActivity.class).putExtra("pageNum", 0));
		Activity notices = openNotices(pager, "群组通知");
		assertTrue(notices instanceof GroupMessageActivity);
		ListView requests = (ListView) notices.findViewById(R.id.listview_message);
		// The times are stripped as "hh:mm, " pairs. The newest request comes first, so row 0 is
		// carol's and row 1 is bob's.
		assertEquals("[卡萝, 申请加入本群, 同意, 拒绝, 博文, 申请加入本群, 同意, 拒绝]", rows(requests).toString().replaceAll("\\d\\d:\\d\\d, ", ""));
		// Accepting bob finishes the notice screen, so it is opened again for the next decision.
		assertTrue(requests.getAdapter().getView(1, null, requests).findViewById(R.id.tv_yes_into).performClick());
		app.idle(10);
		assertTrue(notices.isFinishing());
		app.destroyFinished();
		notices = openNotices(pager, "群组通知");
		requests = (ListView) notices.findViewById(R.id.listview_message);
		// Row 0 is carol's request, which is refused.
		assertTrue(requests.getAdapter().getView(0, null, requests).findViewById(R.id.tv_no_into).performClick());
		app.idle(10);
		assertTrue(notices.isFinishing());
		app.destroyFinished();
		assertEquals("[阿丽2, 博文0]", memberNames(groupId).toString());
		closeAll();

		// the refused one is told so and may apply again
		app.signIn("carol01");
		// Opens carol's community notices straight from her chat-list entry.
		notices = app.start(noticesIntent());
		requests = (ListView) notices.findViewById(R.id.listview_message);
		assertEquals("[羽毛球社, 阿丽拒绝了你的加群申请, 重新申请]", rows(requests).toString().replaceAll("\\d\\d:\\d\\d, ", ""));
		assertTrue(row(requests, "重新申请").findViewById(R.id.tv_request_again).performClick());
		app.idle(10);
		Activity again = app.next();
		assertTrue(again instanceof GroupApplyActivity);
		// Applying again carries the same community id.
		assertEquals(groupId, again.getIntent().getStringExtra("communityId"));
	}

	@Test
	public void theOwnerChangesTheSettingsFromTheCommunityChat() throws Exception {
		String carol = account("carol01", "卡萝", 2, 1001);
		String bob = account("bobby01", "博文", 1, 1001);
		account("alice01", "阿丽", 2, 1001);
		String groupId = community("羽毛球社", 1001, "体育运动", bob, carol);
		app.signIn("alice01");

		Activity chat = chat(groupId, "羽毛球社");
		click(chat, R.id.actionbar_right_View);
		Activity details = app.next();
		// Flag "1" marks details opened by a member from the chat.
		assertEquals("1", details.getIntent().getStringExtra("flag"));
		click(details, R.id.actionbar_right_imageView);
		Activity settings = app.next();
		assertTrue(settings instanceof GroupSettingActivity);

		click(settings, R.id.linear_change_groupname);
		Activity name = app.next();
		EditText nameBox = (EditText) name.findViewById(R.id.editText_group_name);
		assertEquals("羽毛球社", nameBox.getText().toString());
		nameBox.setText("羽毛球爱好者协会");
		click(name, R.id.actionbar_right_button);
		// The changed name reaches the engine once the settings screen gets the result.
		app.deliverResult(settings, name);
		app.destroyFinished();
		assertEquals("羽毛球爱好者协会", ssc().getGroupInfo(groupId).getGroupName());

		click(settings, R.id.linear_change_groupintroduce);
		Activity intro = app.next();
		((EditText) intro.findViewById(R.id.editText_content)).setText("每周六下午在体育馆活动");
		click(intro, R.id.actionbar_right_button);
		app.deliverResult(settings, intro);
		app.destroyFinished();
		assertEquals("每周六下午在体育馆活动", ssc().getGroupInfo(groupId).getBrief());

		click(settings, R.id.linear_change_groupcategory);
		Activity category = app.next();
		// interest_text7 stands for 聊天交友, as the tag check shows.
		click(category, R.id.interest_text7);
		click(category, R.id.actionbar_right_button);
		app.deliverResult(settings, category);
		app.destroyFinished();
		assertEquals("聊天交友", ssc().getGroupInfo(groupId).getTags());

		// privacy: join audit and hidden member list, one switch after the other
		click(settings, R.id.linear_group_sercet);
		Activity privacy = app.next();
		// Each switch changes one privacy bit. The idle after each lets the change save before the
		// next switch reads the mask.
		privacy.findViewById(R.id.slipButton3).performClick();
		app.idle(10);
		privacy.findViewById(R.id.slipButton5).performClick();
		app.idle(10);
		String mask = ssc().getGroupInfo(groupId).getGroupPrivacyRights();
		// After both switches, bits 2 and 4 are set and bit 0 is still clear.
		assertTrue(mask, ssc().parsGroupPrivacy(mask, 2) && ssc().parsGroupPrivacy(mask, 4) && !ssc().parsGroupPrivacy(mask, 0));
		privacy.finish();
		app.deliverResult(settings, privacy);
		app.destroyFinished();

		click(settings, R.id.linear_set_manager);
		Activity admins = app.next();
		ListView members = (ListView) admins.findViewById(R.id.listview_member);
		// The school and signature texts are removed. The owner is not in the list, only the plain
		// members.
		assertEquals("[普通成员, 博文, 卡萝]", rows(members).toString().replace(", 清华大学", "").replace(", 暂无签名", ""));
		clickRow(members, "博文");
		click(admins, R.id.actionbar_right_button);
		app.idle(10);
		assertTrue(admins.isFinishing());
		app.destroyFinished();
		// bob's role becomes 1 and carol stays 0.
		assertEquals("[阿丽2, 博文1, 卡萝0]", memberNames(groupId).toString());

		// a preset background brings the community chat back, showing it
		click(settings, R.id.linear_setbackground);
		Activity background = app.next();
		click(background, R.id.tv_set_tongyong_talkbackphoto_choice);
		Activity presets = app.next();
		GridView grid = (GridView) presets.findViewById(R.id.gv_setting_settongyong_talkphoto_choice_gv);
		// Preset 2 is picked, which the test expects to store a path ending in icon2.jpg.
		grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
		// Picking the background sends the user back to the chat, which is reused as a singleTask
		// screen. The details and settings above it close.
		assertTrue(nextAsSystem() == chat);
		assertTrue(settings.isFinishing() && details.isFinishing());
		// The chosen background is saved under the group id in the "test" preferences.
		String photo = chat.getSharedPreferences("test", 0).getString(groupId, "");
		assertTrue(photo, photo.endsWith("icon2.jpg"));
	}

	@Test
	public void membersNoticesAndLeaving() throws Exception {
		String carol = account("carol01", "卡萝", 2, 1001);
		String bob = account("bobby01", "博文", 1, 1001);
		account("alice01", "阿丽", 2, 1001);
		String groupId = community("羽毛球社", 1001, "体育运动", bob, carol);
		app.signIn("alice01");
		Activity chat = chat(groupId, "羽毛球社");
		click(chat, R.id.actionbar_right_View);
		Activity details = app.next();

		// members: filter the boys, then back to all and remove one
		click(details, R.id.linear_group_member);
		Activity members = app.next();
		assertTrue(members instanceof GroupMemberActivity);
		ListView list = (ListView) members.findViewById(R.id.listview_member);
		assertEquals("[群主, 阿丽, 普通成员, 博文, 卡萝]", rows(list).toString().replace(", 清华大学", "").replace(", 暂无签名", ""));
		String[] choices = { "text_boy", "text_all" };
		for (String choice : choices) {
			click(members, R.id.actionbar_right_button);
			// The first popup item opens the filter screen. The loop filters boys first, then goes
			// back to all.
			assertTrue(popup(members).findViewById(R.id.first).performClick());
			Activity filter = app.next();
			click(filter, choice.equals("text_boy") ? R.id.text_boy : R.id.text_all);
			click(filter, R.id.actionbar_right_button);
			app.deliverResult(members, filter);
			app.destroyFinished();
			if (choice.equals("text_boy")) assertEquals("[普通成员, 博文]", rows(list).toString().replace(", 清华大学", "").replace(", 暂无签名", ""));
		}
		click(members, R.id.actionbar_right_button);
		// The second popup item switches the list to removal, and each row then offers its clear
		// control.
		assertTrue(popup(members).findViewById(R.id.second).performClick());
		assertTrue(row(list, "卡萝").findViewById(R.id.linear_select_clear).performClick());
		app.idle(10);
		confirmDialog(); // "确定将卡萝剔出群么？"
		app.idle(10);
		// carol's row is gone, and the engine's member list agrees.
		assertEquals("[群主, 阿丽, 普通成员, 博文, 剔出]", rows(list).toString().replace(", 清华大学", "").replace(", 暂无签名", ""));
		assertEquals("[阿丽2, 博文0]", memberNames(groupId).toString());
		members.finish();
		app.destroyFinished();

		// notices: publish one, read it, delete it
		click(details, R.id.linear_notice);
		Activity notices = app.next();
		click(notices, R.id.actionbar_right_imageView);
		Activity publish = app.next();
		((EditText) publish.findViewById(R.id.title_group_name)).setText("周六|活动");
		((EditText) publish.findViewById(R.id.editText_title_content)).setText("下午两点体育馆集合");
		click(publish, R.id.actionbar_right_button);
		app.deliverResult(notices, publish);
		app.destroyFinished();
		ListView noticeList = (ListView) notices.findViewById(R.id.notice_listView);
		// The "|" typed in the title is dropped, so "周六|活动" shows as 周六活动.
		assertEquals("周六活动", rows(noticeList).get(0));
		noticeList.performItemClick(noticeList.getAdapter().getView(0, null, noticeList), 0, 0);
		Activity notice = app.next();
		app.idle(10);
		assertTrue(AppDriver.texts(notice).containsAll(java.util.Arrays.asList("周六活动", "阿丽", "下午两点体育馆集合")));
		click(notice, R.id.actionbar_right_imageView);
		// Confirming the delete closes the notice, and its result empties the list below.
		confirmDialog();
		app.idle(10);
		assertTrue(notice.isFinishing());
		app.deliverResult(notices, notice);
		app.destroyFinished();
		assertEquals("[]", rows(noticeList).toString());
		closeAll();

		// a member reads the notice in the chat, then leaves: the details and the chat close
		app.signIn("bobby01");
		chat = chat(groupId, "羽毛球社");
		// A member sees the published notice inside the community chat.
		assertTrue(chatText(chat), chatText(chat).contains("下午两点体育馆集合"));
		click(chat, R.id.actionbar_right_View);
		details = app.next();
		click(details, R.id.text_exit);
		confirmDialog(); // "确定退出该群么？"
		app.idle(10);
		// Leaving closes both the details and the chat under them.
		assertTrue(details.isFinishing() && chat.isFinishing());
		assertEquals("[阿丽2]", memberNames(groupId).toString());
	}

	@Test
	public void theRulesTheCommunityJobsRestOn() throws Exception {
		account("alice01", "阿丽", 2, 1001);
		String open = community("吉他社", 1001, "艺术表演");
		String hidden = community("读书会", 1001, "学习研究");
		GroupSettings secret = new GroupSettings();
		secret.setGroupId(hidden);
		// Bit 4 hides the member list from visitors.
		secret.setGroupPrivacyRights(ssc().spliceGroupPrivacy("", 4, true)); // members hidden from visitors
		ssc().modifiedGroupInfo(secret, 11);
		ssc().registerShanID("newbie1", "secret88"); // no profile yet
		account("bobby01", "博文", 1, 1002);

		// an incomplete profile cannot create: the app offers to complete it first
		app.signIn("newbie1");
		Activity browse = app.start(new Intent().setClass(AppDriver.app(), InterestActivity.class));
		click(browse, R.id.actionbar_right_button);
		// Creating without a profile asks first, and confirming opens the profile settings
		// instead.
		confirmDialog();
		app.idle(10);
		assertEquals("com.norlerio.splus.aa.loginorregister.MySelfInfoSettingActivity", app.next().getClass().getName());
		closeAll();

		// a name and a category are required
		app.signIn("bobby01");
		Activity create = app.start(new Intent().setClass(AppDriver.app(), GroupCreateActivity.class));
		click(create, R.id.actionbar_right_button);
		app.idle(10);
		// The name is checked before the category, and neither failed attempt creates a group.
		assertEquals("社群名称不能为空", toast());
		((EditText) create.findViewById(R.id.new_group_name)).setText("篮球社");
		click(create, R.id.actionbar_right_button);
		app.idle(10);
		assertEquals("请选择社群类型", toast());
		assertEquals(0, ssc().getGroupList(1).size());
		closeAll();

		// a community without audit takes the applicant at once, and its details close
		Activity details = app.start(new Intent().setClass(AppDriver.app(), GroupDetailsActivity.class).putExtra("communityId", open).putExtra("flag", "0"));
		app.idle(10);
		assertEquals(View.VISIBLE, details.findViewById(R.id.linear_group_member).getVisibility());
		click(details, R.id.text_apply);
		Activity apply = app.next();
		click(apply, R.id.actionbar_right_button);
		app.idle(10);
		// An empty verification text is refused before anything is sent.
		assertEquals("验证信息不能为空", toast());
		((EditText) apply.findViewById(R.id.editText_title_content)).setText("你好");
		click(apply, R.id.actionbar_right_button);
		app.idle(10);
		assertTrue(apply.isFinishing());
		app.deliverResult(details, apply);
		// With no audit, bob joins at once, and the result closes the details screen.
		assertTrue(details.isFinishing());
		assertEquals("[阿丽2, 博文0]", memberNames(open).toString());
		closeAll();

		// a community that hides its members shows visitors no member row
		details = app.start(new Intent().setClass(AppDriver.app(), GroupDetailsActivity.class).putExtra("communityId", hidden).putExtra("flag", "0"));
		app.idle(10);
		assertEquals(View.GONE, details.findViewById(R.id.linear_group_member).getVisibility());
		closeAll();

		// the owner cannot leave, and a group name needs 6 characters
		app.signIn("alice01");
		Activity chat = chat(open, "吉他社");
		click(chat, R.id.actionbar_right_View);
		details = app.next();
		click(details, R.id.text_exit);
		app.idle(10);
		// The owner's exit is refused with a toast, and the membership stays.
		assertEquals("群主不能退出社群", toast());
		click(details, R.id.actionbar_right_imageView);
		Activity settings = app.next();
		click(settings, R.id.linear_change_groupname);
		Activity name = app.next();
		((EditText) name.findViewById(R.id.editText_group_name)).setText("吉他");
		click(name, R.id.actionbar_right_button);
		app.idle(10);
		// "吉他" has 2 characters, below the minimum of 6, so the name screen stays open and nothing
		// changes.
		assertEquals("昵称长度在6到32位之间", toast());
		assertFalse(name.isFinishing());
		assertEquals("[阿丽2, 博文0]", memberNames(open).toString());
	}

	@Test
	public void atMostFiveAdministrators() {
		String[] uids = new String[7];
		// Seven members are registered, and each account is signed in as it is made.
		for (int i = 0; i < uids.length; i++) uids[i] = account("member" + i, "成员" + i, 1, 1001);
		account("alice01", "阿丽", 2, 1001);
		String groupId = community("羽毛球社", 1001, "体育运动", uids);
		app.signIn("alice01");
		Activity admins = app.start(new Intent().setClass(AppDriver.app(), GroupSetManagerActivity.class).putExtra("communityId", groupId));
		ListView members = (ListView) admins.findViewById(R.id.listview_member);
		// Six rows are picked. The sixth is refused with a toast, which leaves 成员0 to 成员4 as the
		// five administrators.
		for (int i = 0; i < 6; i++) clickRow(members, "成员" + i);
		app.idle(10);
		assertEquals("最多只能设置5个管理员", toast());
		click(admins, R.id.actionbar_right_button);
		app.idle(10);
		// Saving makes only the five picks administrators, so 成员5 and 成员6 keep role 0.
		assertEquals("[阿丽2, 成员01, 成员11, 成员21, 成员31, 成员41, 成员50, 成员60]", memberNames(groupId).toString());
	}

	@Test
	public void theOwnerSetsACoverFromTheAlbum() {
		account("alice01", "阿丽", 2, 1001);
		String groupId = community("羽毛球社", 1001, "体育运动");
		// Puts a 400 by 300 image into the Camera album, where the picker will find it.
		AppDriver.photo("Camera", "court.jpg", 400, 300);
		Activity chat = chat(groupId, "羽毛球社");
		click(chat, R.id.actionbar_right_View);
		Activity details = app.next();
		app.idle(10);
		click(details, R.id.groupDetails_topText); // 点击更换封面
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_utils_photo_list)).performItemClick(null, 1, 1);
		app.idle(10);
		Activity album = app.next();
		clickRow((ListView) album.findViewById(R.id.lv_photo_chooese_folders), "Camera");
		((GridView) album.findViewById(R.id.gv_photo_chooese_images)).performItemClick(null, 0, 0);
		app.deliverResult(details, album);
		Activity clip = app.next();
		AppDriver.bar(clip, R.id.actionbar_right_button).performClick(); // 确定
		app.deliverResult(details, clip);
		app.idle(100);
		assertEquals("上传头像成功", toast());
		String cover = ssc().getGroupInfo(groupId).getPortrait();
		// The stored cover decodes to a width of 300 from the 400 by 300 photo.
		assertEquals(300, android.graphics.BitmapFactory.decodeFile(cover).getWidth());
	}

	@Test
	public void likesAndCommentsOnMyPostsOpenTheShowBoard() {
		String bob = account("bobby01", "博文", 1, 1001);
		String alice = account("alice01", "阿丽", 2, 1001);
		// Two notices from bob about alice's posts: type 1 without text and type 2 with a comment.
		shansupport.showNoticeAs(bob, alice, 1, "");
		shansupport.showNoticeAs(bob, alice, 2, "拍得真好");
		app.signIn("alice01");
		Activity pager = app.start(new Intent(AppDriver.app(), TabPagerActivity.class).putExtra("pageNum", 0));
		Activity inbox = openNotices(pager, "动态通知");
		assertTrue(inbox instanceof GroupPraiseActivity);
		ListView list = (ListView) inbox.findViewById(R.id.listview_message);
		// The newest notice comes first, so the comment appears before the like. Type 2 shows as
		// 评论 and type 1 as 赞.
		assertEquals("[博文, 评论, 拍得真好, 博文, 赞]", rows(list).toString());
		clickRow(list, "拍得真好");
		// Tapping an entry opens the show board and closes the inbox.
		assertEquals("com.norlerio.splus.aa.showofflife.showOffLifeActivity", app.next().getClass().getName());
		assertTrue(inbox.isFinishing());
	}
}
