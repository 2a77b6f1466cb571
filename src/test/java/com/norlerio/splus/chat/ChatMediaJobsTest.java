/*
 * Robolectric tests that drive the messenger's chat screens through video sending, forwarding and
 * group joining. They use helpers inherited from MessengerScreens (accounts, login, open, back,
 * clickRow, rows) and the ssc client to read back what was stored. The @Before method creates Bob
 * and Carol as opened accounts, befriends them, and leaves the test logged in as Me. The video
 * test fakes the device's media index with MediaStoreIndex and the decoder's answers with
 * ShadowMediaMetadataRetriever, so the app's scan and length lookup both see an 8-second file.
 * Each test checks the screens it walks and then the records the client returns.
 */
package com.norlerio.splus.chat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ListView;

import com.norlerio.app87870.R;
import com.norlerio.splus.AppDriver;
import com.norlerio.splus.aa.interest_community.GroupChatActivity;
import com.norlerio.splus.addressbook.MessengerScreens;
import com.norlerio.splus.chatrecord.ChatMessageItem;
import com.norlerio.splus.chatrecord.bean.ChatMessageText;
import com.norlerio.splus.chatrecord.bean.ChatMessageVideo;
import com.norlerio.splus.shansupport.shansupport;
import com.norlerio.splus.view.MCamera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/** Videos in a chat (recorded or picked, then played), forwarding to a recent chat, joining a group from its card. */
@RunWith(RobolectricTestRunner.class)
public class ChatMediaJobsTest extends MessengerScreens {
	/**
	 * Account ids of the three users, set again before each test by accounts().
	 */
	private String me, bob, carol;

	/** The phone's media index: the videos on its storage. */
	public static class MediaStoreIndex extends ContentProvider {
		/**
		 * Static, so it outlives a single test in the same JVM; the query reads whatever paths it
		 * holds at the moment the app scans.
		 */
		static final List<String> videos = new ArrayList<String>();

		public boolean onCreate() {
			return true;
		}

		/**
		 * Answers any URI whose path contains "video" with one row per listed path, each typed
		 * video/mp4; every other URI gets an empty cursor with the same two columns.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] { "_data", "mime_type" });
			if (uri.getPath().contains("video")) for (String v : videos) c.addRow(new Object[] { v, "video/mp4" });
			return c;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void accounts() {
		bob = openAccount("bob", "Bob");
		carol = openAccount("carol", "Carol");
		me = account("me", "Me");
		befriend(bob, carol);
		loginAs("me");
	}

	/** A video file of 8 s as the phone's camera leaves it (the media decoder knows its length and a frame). */
	private static File video(File f) throws Exception {
		// Parent folders are made first so the stream can open a path such as DCIM/Video that may
		// not exist yet.
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		// 4096 zero bytes, the size the test later expects back as the video's byte count.
		out.write(new byte[4096]);
		out.close();
		// Duration is given in milliseconds; 8000 comes back as a length of 8 in the sent message.
		ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
		// Frame times are in microseconds, so this offers a 32x24 frame at 5 s.
		ShadowMediaMetadataRetriever.addFrame(f.getPath(), 5000000L, Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888));
		return f;
	}

	/**
	 * Taps the row with this label in the latest dialog's list, then lets queued work run.
	 */
	private void pick(String label) {
		clickRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_utils_photo_list), label);
		app.idle(10);
	}

	private static void actionBar(Activity screen, int id) {
		// performClick returns false when the view has no click listener, so the assert fails if
		// the action-bar button is not wired.
		assertTrue(screen.getWindow().getDecorView().findViewById(id).performClick());
	}

	private List<ChatMessageItem> videosIn(String chatId, boolean group) {
		List<ChatMessageItem> out = new ArrayList<ChatMessageItem>();
		// Reads up to 50 records from the start of the chat and keeps those of type 3, the items
		// this test casts to ChatMessageVideo.
		for (ChatMessageItem m : ssc.getChatRecords(chatId, 0, 50, group)) if (m.getMsgType() == 3) out.add(m);
		return out;
	}

	@Test
	public void aPickedAndARecordedVideoAreSentFromTheCommunityChatAndPlay() throws Exception {
		ssc.createGroup(new String[] { bob }, true, "爬山社", 0, 1, new String[] { "运动" }, "", "", "");
		app.idle(10);
		// The first entry of group list 1 is taken as the community just created.
		String gid = ssc.getGroupList(1).get(0).getGroupId();
		File trip = video(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Video/trip.mp4"));
		MediaStoreIndex.videos.add(trip.getPath());
		// Registered under the media authority before the chat starts, so the scan that follows
		// reads MediaStoreIndex.
		Robolectric.setupContentProvider(MediaStoreIndex.class, "media");
		Activity chat = app.start(new Intent(AppDriver.app(), GroupChatActivity.class).putExtra("groupid", gid).putExtra("grouptitle", "爬山社"));

		chat.findViewById(R.id.ib_chatdetails_add).performClick();
		app.idle(10);
		((GridView) chat.findViewById(R.id.gv_chatdetails_more)).performItemClick(null, 1, 1); // 视频
		pick("从手机中选择");
		Activity folders = open();
		ListView list = (ListView) folders.findViewById(R.id.gv_circlefriends_scannervideo_listview);
		// Polls up to 100 times with 20 ms sleeps, so about 2 s at most before the assert runs on
		// whatever the list holds.
		for (int i = 0; i < 100 && list.getAdapter() == null; i++) { // the phone is scanned off the main thread
			Thread.sleep(20);
			app.idle(10);
		}
		// One folder row for the single file placed under DCIM/Video.
		assertEquals(Arrays.asList("Video 1个视频"), rows(list));
		list.performItemClick(null, 0, 0);
		Activity videos = open();
		GridView grid = (GridView) videos.findViewById(R.id.gv_circlefriends_showscanimage_childgrid);
		grid.getAdapter().getView(0, null, grid).performClick();
		app.idle(10);
		// Confirms the one ticked video; the two back() calls then carry the result down to the
		// chat.
		actionBar(videos, R.id.actionbar_right_button);
		back(videos, folders);
		back(folders, chat);
		List<ChatMessageItem> sent = videosIn(gid, true);
		assertEquals(1, sent.size());
		ChatMessageVideo v = (ChatMessageVideo) sent.get(0).getChatMessage();
		assertEquals(8, v.getLength());
		// The size is stored as text: the 4096-byte file gives "4096".
		assertEquals("4096", v.getBytes());

		ListView messages = (ListView) chat.findViewById(R.id.ll_chatdetails_lsitview);
		// Adapter position count - 2 is where the test expects the just-sent video's bubble.
		messages.getAdapter().getView(messages.getAdapter().getCount() - 2, null, messages).findViewById(R.id.chat_videoButton_right).performClick();
		Activity play = open();
		assertTrue(play instanceof VideoPlayActivity);
		// The player receives a path whose file still has the 4096 bytes written earlier.
		assertEquals(4096, new File(play.getIntent().getStringExtra("videopath")).length());
		back(play, chat);

		chat.findViewById(R.id.ib_chatdetails_add).performClick();
		app.idle(10);
		((GridView) chat.findViewById(R.id.gv_chatdetails_more)).performItemClick(null, 1, 1);
		pick("拍摄视频");
		Activity camera = open();
		assertTrue(camera instanceof MCamera);
		camera.findViewById(R.id.mcamera_record).performClick();
		// videoPath is private, so it is read by reflection after the first click has set it.
		java.lang.reflect.Field path = MCamera.class.getDeclaredField("videoPath");
		path.setAccessible(true);
		// The file and its metadata must exist before the second click stops recording, so the
		// stop finds a file the decoder reports as 8 s long.
		video(new File((String) path.get(camera))); // what the camera records
		camera.findViewById(R.id.mcamera_record).performClick();
		Activity preview = open();
		assertTrue(preview instanceof VideoPreview);
		actionBar(preview, R.id.actionbar_right_button);
		back(preview, camera);
		back(camera, chat);
		// One picked video plus one recorded.
		assertEquals(2, videosIn(gid, true).size());
		loginAs("bob");
		// Bob, a member, sees the same two video records in the group.
		assertEquals(2, videosIn(gid, true).size());
	}

	@Test
	public void aMessageIsForwardedToARecentChatPickedFromTheList() {
		// Bob's text to Me becomes the first record of the Bob chat, the message later forwarded.
		shansupport.sendTextAs(bob, me, "周六去爬山吗");
		app.idle(10);
		// Gives the Carol chat a text of its own, so the forwarded one must land after it.
		ssc.sendChatTextMsg(carol, "在吗", 0);
		ssc.createGroup(new String[] { bob, carol }, false, "周末爬山", 0, 0, new String[0], "", "", "");
		app.idle(10);
		ChatMessageItem item = ssc.getChatRecords(bob, 0, 11, false).get(0);
		// nothing in the app starts this screen; it reads the message and the chat it is in
		Activity recent = app.start(new Intent(AppDriver.app(), ChatTranspondActivity.class).putExtra("cdtb", item).putExtra("useridString", bob));
		ListView chats = (ListView) recent.findViewById(R.id.chat_listview_Transpond);
		// Three recent chats: Bob, Carol and the group just made.
		assertEquals(3, chats.getAdapter().getCount());
		clickRow(chats, "Carol");
		app.idle(10);
		// Confirms the forward in the yes/no dialog the row tap opens.
		clickInDialog(R.id.two_dialog_utils_yes);
		List<String> texts = new ArrayList<String>();
		for (ChatMessageItem m : ssc.getChatRecords(carol, 0, 11, false)) texts.add(((ChatMessageText) m.getChatMessage()).getContent());
		// The Carol chat holds the earlier text, then the forwarded one.
		assertEquals(Arrays.asList("在吗", "周六去爬山吗"), texts);
	}

	@Test
	public void aGroupIsJoinedFromItsCard() {
		// Bob creates the group with Carol, so Me starts outside it.
		loginAs("bob");
		ssc.createGroup(new String[] { carol }, false, "周末爬山", 0, 0, new String[0], "", "", "");
		app.idle(10);
		String gid = ssc.getGroupList(0).get(0).getGroupId();
		loginAs("me");
		// nothing in the app starts this screen; it reads the group id
		Activity card = app.start(new Intent(AppDriver.app(), ChatDroupErWeiMaActivity.class).putExtra("groupId", gid));
		assertEquals("周末爬山", AppDriver.text(card, R.id.tv_qun_name));
		// Two members before joining: Bob and Carol.
		assertEquals("共2人", AppDriver.text(card, R.id.tv_qun_num));
		card.findViewById(R.id.btn_into).performClick();
		app.idle(10);
		Activity group = open();
		assertTrue(group instanceof ChatDetailsActivityGroup);
		assertEquals(gid, group.getIntent().getStringExtra("groupid"));
		// The card closes once the group chat opens.
		assertTrue(card.isFinishing());
		// Joining adds Me, making three.
		assertEquals(3, ssc.getGroupInfo(gid).getGroupMembers().size());
	}
}
