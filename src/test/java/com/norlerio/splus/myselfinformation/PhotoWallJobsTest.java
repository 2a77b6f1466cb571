/*
 * Drives the photo-wall screen through Robolectric the way a user would: it opens the wall from
 * the profile row, adds album photos through the photo-source dialog and the picker grid, uploads
 * them with the action bar button and removes one through the grid's minus tile. Each visit is
 * ended with close, and a new visit is then opened from the profile. The counts checked after
 * reopening therefore come from what the server kept, not from the previous screen. The helpers
 * find the tiles by the ModifyPhotosAdapter's own positions, and photos filters the grid down to
 * real photos.
 */
package com.norlerio.splus.myselfinformation;

import static com.norlerio.splus.AppDriver.bar;
import static com.norlerio.splus.AppDriver.photo;
import static com.norlerio.splus.AppDriver.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.AppDriver;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.bean.ImageBean;
import com.norlerio.splus.myselfinformation.adapter.ModifyPhotosAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 照片墙: add photos from the album, upload them, see them again, remove one. */
@RunWith(RobolectricTestRunner.class)
public class PhotoWallJobsTest {
	/**
	 * Each test reaches the app only through this rule: registering accounts, starting screens,
	 * running queued work with idle and handing results back with deliverResult.
	 */
	@Rule
	public AppDriver app = new AppDriver();

	@Test
	public void photosAddedFromTheAlbumAreUploadedShownAgainAndOneCanBeRemoved() {
		// The three album photos exist before the profile starts, spread over two folders, so the
		// picker later lists all three images.
		String uid = app.register("13800000011", "小王");
		photo("Camera", "p1.jpg", 200, 100);
		photo("Camera", "p2.jpg", 100, 200);
		photo("Screenshots", "p3.jpg", 150, 150);
		Activity profile = app.start(new Intent(AppDriver.app(), MySelfInformationActivity.class).putExtra("userId", uid));
		profile.findViewById(R.id.rl_wall_photos).performClick();
		Activity wall = app.next();
		app.idle(100);
		// A new account has no wall photos, so the empty-tips panel is visible and addFromAlbum
		// has to use its button rather than the plus tile.
		assertEquals(View.VISIBLE, wall.findViewById(R.id.ll_nullphotos_tips).getVisibility());

		Activity pick = addFromAlbum(wall);
		assertEquals(3, ((GridView) pick.findViewById(R.id.gv_modifyphotos_next)).getAdapter().getCount());
		tick(pick, 0);
		tick(pick, 2);
		// The button counts ticked photos against the free places: two ticked out of eight free on
		// an empty wall reads 完成(2/8).
		assertEquals("完成(2/8)", ((TextView) bar(pick, R.id.actionbar_right_button)).getText().toString());
		bar(pick, R.id.actionbar_right_button).performClick();
		// The picker's result has to be handed to the wall explicitly before the wall's grid shows
		// the two photos.
		app.deliverResult(wall, pick);
		assertEquals(2, photos(wall).size());
		bar(wall, R.id.actionbar_right_button).performClick(); // 上传
		app.idle(100);
		assertEquals("更新照片墙成功", toast());

		// Removed in the same visit: the wall on the server keeps only the other photo.
		removeFirst(wall);
		// The removal needs no second upload; the reopened wall below shows only the photo that
		// was kept.
		assertEquals(1, photos(wall).size());
		close(wall);

		profile.findViewById(R.id.rl_wall_photos).performClick();
		wall = app.next();
		app.idle(100);
		List<ImageBean> shown = photos(wall);
		assertEquals(1, shown.size());
		// The path must name a non-empty file, so the photo was fetched back to disk and not
		// merely listed.
		assertTrue(new File(shown.get(0).getPath()).length() > 0);

		// A second batch joins the one already on the wall; then one is removed.
		pick = addFromAlbum(wall);
		// One photo is already on the wall, so only seven places are free: nothing ticked reads
		// 完成(0/7).
		assertEquals("完成(0/7)", ((TextView) bar(pick, R.id.actionbar_right_button)).getText().toString());
		tick(pick, 1);
		bar(pick, R.id.actionbar_right_button).performClick();
		app.deliverResult(wall, pick);
		bar(wall, R.id.actionbar_right_button).performClick();
		app.idle(100);
		assertEquals("更新照片墙成功", toast());
		close(wall);
		profile.findViewById(R.id.rl_wall_photos).performClick();
		wall = app.next();
		app.idle(100);
		// The kept photo and the newly uploaded one make two; removing the first and reopening the
		// wall must leave one.
		assertEquals(2, photos(wall).size());
		removeFirst(wall);
		close(wall);
		profile.findViewById(R.id.rl_wall_photos).performClick();
		wall = app.next();
		app.idle(100);
		assertEquals(1, photos(wall).size());
	}

	@Test
	public void theWallShowsItsPhotosAfterAVisitLeftBeforeTheyCame() {
		String uid = app.register("13800000012", "小李");
		photo("Camera", "p1.jpg", 200, 100);
		Activity profile = app.start(new Intent(AppDriver.app(), MySelfInformationActivity.class).putExtra("userId", uid));
		profile.findViewById(R.id.rl_wall_photos).performClick();
		Activity wall = app.next();
		app.idle(100);
		Activity pick = addFromAlbum(wall);
		tick(pick, 0);
		bar(pick, R.id.actionbar_right_button).performClick();
		app.deliverResult(wall, pick);
		bar(wall, R.id.actionbar_right_button).performClick(); // 上传
		app.idle(100);
		close(wall);

		profile.findViewById(R.id.rl_wall_photos).performClick();
		// back while the wall is still coming up, before the server's answer is delivered to it
		Robolectric.buildActivity(ModifyPhotosActivity.class, shadowOf(AppDriver.app()).getNextStartedActivity()).create().destroy();
		app.idle(100);
		profile.findViewById(R.id.rl_wall_photos).performClick();
		wall = app.next();
		app.idle(100);
		assertEquals(1, photos(wall).size());
	}

	/**
	 * Chooses the entry point from the screen's state: the empty-tips button when the wall is
	 * empty, otherwise the plus tile, which sits at the adapter's getSize() position. It then taps
	 * row 1 of the source dialog and returns the picker that opens.
	 */
	private Activity addFromAlbum(Activity wall) {
		GridView grid = (GridView) wall.findViewById(R.id.ll_allphotos_grid);
		if (wall.findViewById(R.id.ll_nullphotos_tips).getVisibility() == View.VISIBLE) {
			wall.findViewById(R.id.new_btn_modifyphotos).performClick();
		} else {
			ModifyPhotosAdapter a = (ModifyPhotosAdapter) grid.getAdapter();
			grid.performItemClick(null, a.getSize(), a.getSize()); // the + tile
		}
		((ListView) ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.dialog_utils_photo_list)).performItemClick(null, 1, 1);
		app.idle(10);
		return app.next();
	}

	/** The − tile, then the first photo. */
	private void removeFirst(Activity wall) {
		GridView grid = (GridView) wall.findViewById(R.id.ll_allphotos_grid);
		ModifyPhotosAdapter a = (ModifyPhotosAdapter) grid.getAdapter();
		// getAddFriendPosition is the position of the minus tile. Tapping it puts the grid into
		// removal, so the next tap, on position 0, removes the first photo.
		grid.performItemClick(null, a.getAddFriendPosition(), a.getAddFriendPosition());
		grid.performItemClick(null, 0, 0);
		app.idle(100);
	}

	/** The photos the wall's grid shows (not its + and − tiles). */
	private static List<ImageBean> photos(Activity wall) {
		// Items whose getHeadId is zero count as photos and the others are skipped as tiles; a
		// null adapter gives an empty list.
		ListAdapter a = ((GridView) wall.findViewById(R.id.ll_allphotos_grid)).getAdapter();
		List<ImageBean> r = new ArrayList<ImageBean>();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			ImageBean b = (ImageBean) a.getItem(i);
			if (b.getHeadId() == 0) r.add(b);
		}
		return r;
	}

	/** The screen is left (back) and goes away, as the system destroys a finished activity. */
	private void close(Activity a) {
		a.finish();
		// finish alone leaves the activity alive under Robolectric; driving it through pause, stop
		// and destroy runs the callbacks the screen would get when closed.
		app.controller(a).pause().stop().destroy();
	}

	private void tick(Activity pick, int position) {
		GridView grid = (GridView) pick.findViewById(R.id.gv_modifyphotos_next);
		// The cell is built fresh from the adapter with no recycled view and its checkbox is
		// clicked, so the tick goes through the listener that getView attaches.
		View cell = grid.getAdapter().getView(position, null, grid);
		((CheckBox) cell.findViewById(R.id.cb_circlefriends_scanimagechildadapter_checkbox)).performClick();
		app.idle(10);
	}
}
