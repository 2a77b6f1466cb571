/*
 * Robolectric test that picks a place on the map screen of a community chat, sends it, and opens
 * the sent bubble again, using the MessengerScreens helpers. It checks the LocationInfo the map
 * returns, the location record the client stores, and that the viewing screen looks the point's
 * address up again.
 */
package com.norlerio.splus.map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.norlerio.app87870.R;
import com.norlerio.splus.AppDriver;
import com.norlerio.splus.aa.interest_community.GroupChatActivity;
import com.norlerio.splus.addressbook.MessengerScreens;
import com.norlerio.splus.chatrecord.ChatMessageItem;
import com.norlerio.splus.chatrecord.bean.ChatMessageLocation;
import com.norlerio.splus.map.bean.LocationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationJobsTest extends MessengerScreens {

	@Test
	public void aPlaceNearTheFixIsPickedAndSentAndItsBubbleShowsThePoint() {
		String bob = openAccount("bob", "Bob");
		account("me", "Me");
		befriend(bob);
		loginAs("me");
		ssc.createGroup(new String[] { bob }, true, "爬山社", 0, 1, new String[] { "运动" }, "", "", "");
		app.idle(10);
		String gid = ssc.getGroupList(1).get(0).getGroupId();
		Activity chat = app.start(new Intent(AppDriver.app(), GroupChatActivity.class).putExtra("groupid", gid).putExtra("grouptitle", "爬山社"));
		chat.findViewById(R.id.ib_chatdetails_add).performClick();
		app.idle(10);
		((GridView) chat.findViewById(R.id.gv_chatdetails_more)).performItemClick(null, 2, 2); // 位置
		Activity map = open();
		assertTrue(map instanceof MyLocationActivity);
		app.idle(1500); // the first fix, then the address and the places around it
		ListView near = (ListView) map.findViewById(R.id.lv_map_near_location);
		List<String> rows = rows(near);
		// Row 0 starts with the 位置 tag and more than three rows means nearby places loaded; the
		// row list is the failure message.
		assertTrue(rows.toString(), rows.get(0).startsWith("[位置] ") && rows.size() > 3);
		near.performItemClick(null, 2, 2);
		app.idle(100);
		// Row text is a tag, a space, then the address; everything after the first space is the
		// place expected back.
		String place = rows.get(2).substring(rows.get(2).indexOf(' ') + 1);
		map.getWindow().getDecorView().findViewById(R.id.actionbar_right_button).performClick();
		app.idle(100);
		assertTrue(map.isFinishing());
		// The map finishes with result 211 and the chosen place in a serializable LocationInfo
		// extra.
		assertEquals(211, shadowOf(map).getResultCode());
		LocationInfo picked = (LocationInfo) shadowOf(map).getResultIntent().getSerializableExtra("LocationInfo");
		assertEquals(place, picked.getAddress());
		assertTrue(new File(picked.getImaUrl()).length() > 0); // the map snapshot
		back(map, chat);

		List<ChatMessageItem> all = ssc.getChatRecords(gid, 0, 11, true);
		// The newest record is last in the returned list.
		ChatMessageLocation sent = (ChatMessageLocation) all.get(all.size() - 1).getChatMessage();
		assertEquals(place, sent.getLocTitle());
		assertEquals(picked.getLatitude(), sent.getLatitude(), 1e-9);
		assertTrue(new File(sent.getMapThumPath()).length() > 0);

		ListView messages = (ListView) chat.findViewById(R.id.ll_chatdetails_lsitview);
		// count - 2 is where the test expects the sent location bubble.
		messages.getAdapter().getView(messages.getAdapter().getCount() - 2, null, messages).findViewById(R.id.chat_imageLoction_right).performClick();
		Activity where = open();
		assertTrue(where instanceof LocationByLatLngActivity);
		app.idle(100);
		assertEquals(place, AppDriver.texts(where).get(0)); // the point's address, looked up again
	}
}
