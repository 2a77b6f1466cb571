/*
 * Drives the advertisement detail page under Robolectric. Two accounts are made and befriended
 * through the support client, then the page is started with a news row's extras, and its top-right
 * menu is used to share twice. The first share goes to a platform and is checked by its toast. The
 * second goes to a friend through the people picker, after which the friend's chat list must hold
 * the page URL. The share helper relies on the menu click leaving its popup and board as the
 * latest popup and alert dialog.
 */
package com.norlerio.splus.advertisement;

import static com.norlerio.splus.AppDriver.ssc;
import static com.norlerio.splus.AppDriver.toast;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.norlerio.app87870.R;
import com.norlerio.splus.AppDriver;
import com.norlerio.splus.addressbook.SelectPeopleActivity;
import com.norlerio.splus.addressbook.bean.Contact;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The detail page every list row opens: its menu shares the page to a platform or to a messenger friend. */
@RunWith(RobolectricTestRunner.class)
public class DetailPageTest {
	@Rule
	public AppDriver app = new AppDriver();

	/** The page as a news row opens it. */
	private Activity open() {
		// The same URL is used for loading and for sharing, so the friend's chat message can be
		// compared with it at the end of the test.
		Intent intent = new Intent(AppDriver.app(), AdvertisementActivity.class);
		intent.putExtra("advertisementUrl", "http://127.0.0.1:1/page/news/7");
		intent.putExtra("shareUrl", "http://127.0.0.1:1/page/news/7");
		intent.putExtra("shareTile", "新闻资讯7");
		intent.putExtra("sharePic", "http://127.0.0.1:1/img/news7.png");
		return app.start(intent);
	}

	/** Menu (top right) → item; then the share board's entry. */
	private void share(Activity page, String platform) {
		// performClick returns true only when a click listener is attached, so the assertion fails
		// if the menu button has no handler.
		assertTrue(page.getWindow().getDecorView().findViewById(R.id.actionbar_right_button).performClick());
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView items = (ListView) menu.getContentView().findViewById(R.id.lv_popupwindow_list);
		// The entry is chosen by its position, 1, with a null view, not by its label.
		items.performItemClick(null, 1, 1); // 转发
		AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
		ListView entries = board.getListView();
		// Each board item's toString is compared with the wanted label and the first match is
		// clicked; if the loop ends without a match, the error names the missing label.
		for (int i = 0; i < entries.getAdapter().getCount(); i++) {
			if (platform.equals(entries.getAdapter().getItem(i).toString())) {
				shadowOf(board).clickOnItem(i);
				app.idle(10);
				return;
			}
		}
		throw new AssertionError("no " + platform);
	}

	@Test
	public void detailPageSharesToAPlatformAndToAFriend() {
		String bob = app.account("bobby01", "阿博");
		app.account("alice01", "阿丽");
		ssc().inviteFriend(0, bob, "你好");
		app.signIn("bobby01");
		String alice = null;
		// The loop leaves alice holding the uid of the last entry in bobby01's new-friend list,
		// whose request is then accepted.
		for (Contact c : ssc().getNewFriendList()) alice = c.getUid();
		ssc().accetpFriend(0, alice);
		// alice01 signs in last, so both shares below are sent from that account.
		app.signIn("alice01");

		Activity page = open();
		share(page, "QQ");
		assertEquals("QQ分享成功啦", toast());

		share(page, "text_im");
		Intent pick = shadowOf(page).getNextStartedActivity();
		assertEquals(SelectPeopleActivity.class.getName(), pick.getComponent().getClassName());
		assertEquals(SelectPeopleActivity.PAGETYPE_SHARED_IM, pick.getIntExtra(SelectPeopleActivity.PAGETYPE, 0));
		Activity people = app.start(pick);
		ListView list = (ListView) people.findViewById(R.id.lv_set_hide_addressbook_country1);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			// The loop does not stop at a match, so every Contact row with that nickname is
			// clicked.
			if (o instanceof Contact && "阿博".equals(((Contact) o).getNickName())) list.performItemClick(null, i, i);
		}
		ShadowDialog.getLatestDialog().findViewById(R.id.two_dialog_utils_yes).performClick();
		app.idle(10);
		assertEquals("分享成功!", toast());
		assertTrue(people.isFinishing());
		app.signIn("bobby01");
		// The newest chat entry on the receiving side must carry the shared page URL as its text.
		assertEquals("http://127.0.0.1:1/page/news/7", ssc().getChatList().get(0).getMessageText());
	}
}
