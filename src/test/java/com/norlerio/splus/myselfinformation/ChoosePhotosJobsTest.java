/*
 * Robolectric tests of the photo choosers over fake gallery files made by AppDriver.photo. The
 * multi-select test ticks photos in a folder grid and in the large view, both changing the count
 * on the folder's preview button, then unticks one in preview and confirms. Results are passed up
 * by hand with app.deliverResult, large view to folder to album, and the album's result is
 * compared as a sorted set of paths. The single-photo test goes from TakeOrChoosePhotosActivity
 * through the album and checks the path, file name and type it returns.
 */
package com.norlerio.splus.myselfinformation;

import static com.norlerio.splus.AppDriver.bar;
import static com.norlerio.splus.AppDriver.photo;
import static com.norlerio.splus.myselfinformation.ProfileJobsTest.clickRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.AppDriver;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.bean.ImageBean;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.main.CircleFriendsShowScanImageActivity;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.main.LargePhotoViewPagerActivity;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.main.PhotoChooeseActivity;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.main.TakeOrChoosePhotosActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 选择图片: album folders, ticks in the grid and in the large view, preview, confirm; and the one-photo chooser. */
@RunWith(RobolectricTestRunner.class)
public class ChoosePhotosJobsTest {
	@Rule
	public AppDriver app = new AppDriver();

	@Test
	public void photosTickedInTheFolderAndInTheLargeViewAreReturned() {
		// Three photos in Camera and one in Weixin give two folders.
		String a = photo("Camera", "a.jpg", 120, 80);
		String b = photo("Camera", "b.jpg", 80, 120);
		String c = photo("Camera", "c.jpg", 100, 100);
		photo("Weixin", "w.jpg", 60, 60);
		// as CameraUtils.photoes(activity, code, true) starts it
		Activity album = app.start(new Intent(AppDriver.app(), PhotoChooeseActivity.class).putExtra("PHOTO_CHOOESE_ISMORECHECKED", true));
		ListView folders = (ListView) album.findViewById(R.id.lv_photo_chooese_folders);
		assertEquals(2, folders.getAdapter().getCount());
		clickRow(folders, "Camera");
		Activity folder = app.next();
		assertTrue(folder instanceof CircleFriendsShowScanImageActivity);
		GridView grid = (GridView) folder.findViewById(R.id.gv_circlefriends_showscanimage_childgrid);
		assertEquals(3, grid.getAdapter().getCount());
		// Grid order is not assumed; each photo's position is looked up by path.
		int ia = indexOf(grid, a), ib = indexOf(grid, b), ic = indexOf(grid, c);
		tick(grid, ia);
		tick(grid, ib);
		// Two ticked in the grid: a and b.
		assertEquals("预览(2)", ((Button) folder.findViewById(R.id.bt_circlefriends_choiceimage_achieve)).getText().toString());

		// Large view of c: tick it there; the folder screen counts it.
		grid.performItemClick(null, ic, ic);
		Activity large = app.next();
		assertTrue(large instanceof LargePhotoViewPagerActivity);
		// The large view opens on the tapped photo and its title counts from 1: position ic shows
		// (ic+1)/3.
		assertEquals(ic, ((ViewPager) large.findViewById(R.id.vp_circlefriends_largephoto_viewpager)).getCurrentItem());
		assertEquals((ic + 1) + "/3", ((TextView) bar(large, R.id.actionBar_titleText1)).getText().toString());
		CheckBox box = (CheckBox) large.findViewById(R.id.cb_circlefriends_viewpager);
		box.performClick();
		app.idle(10);
		assertEquals("预览(3)", ((Button) folder.findViewById(R.id.bt_circlefriends_choiceimage_achieve)).getText().toString());
		large.finish();
		// Hands the large view's result to the folder screen, as the system would on return.
		app.deliverResult(folder, large);

		// Preview shows the three chosen; untick the first of them (a).
		folder.findViewById(R.id.bt_circlefriends_choiceimage_achieve).performClick();
		Activity preview = app.next();
		// Preview starts on the first chosen photo, a, which is already checked.
		assertEquals("1/3", ((TextView) bar(preview, R.id.actionBar_titleText1)).getText().toString());
		box = (CheckBox) preview.findViewById(R.id.cb_circlefriends_viewpager);
		assertTrue(box.isChecked());
		box.performClick();
		app.idle(10);
		assertEquals("预览(2)", ((Button) folder.findViewById(R.id.bt_circlefriends_choiceimage_achieve)).getText().toString());
		bar(preview, R.id.actionbar_right_button).performClick(); // 完成 in the large view
		app.deliverResult(folder, preview);
		assertTrue(folder.isFinishing());
		// The folder finishes with 105, which is then passed on to the album.
		assertEquals(105, shadowOf(folder).getResultCode());
		app.deliverResult(album, folder);
		assertTrue(album.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
		// Both sides are sorted, so only the set matters: b and c, without a.
		assertEquals(paths(b, c), paths(shadowOf(album).getResultIntent()));
	}

	@Test
	public void thePhotoChooserReturnsOnePhotoAndItsType() {
		String p = photo("Camera", "one.png", 90, 90);
		Activity chooser = app.start(new Intent(AppDriver.app(), TakeOrChoosePhotosActivity.class));
		chooser.findViewById(R.id.bt_take_or_choose_album).performClick();
		Activity album = app.next();
		clickRow((ListView) album.findViewById(R.id.lv_photo_chooese_folders), "Camera");
		((GridView) album.findViewById(R.id.gv_photo_chooese_images)).performItemClick(null, 0, 0);
		app.deliverResult(chooser, album);
		assertTrue(chooser.isFinishing());
		// The chooser finishes with 104; the expected type is the file's extension.
		assertEquals(104, shadowOf(chooser).getResultCode());
		Intent r = shadowOf(chooser).getResultIntent();
		assertEquals(p, r.getStringExtra("photoPath"));
		assertEquals("one.png", r.getStringExtra("fileName"));
		assertEquals("png", r.getStringExtra("photoType"));
	}

	/**
	 * Clicks the checkbox of a freshly built cell, then lets the count update run.
	 */
	private void tick(GridView grid, int position) {
		((CheckBox) grid.getAdapter().getView(position, null, grid).findViewById(R.id.cb_circlefriends_scanimagechildadapter_checkbox)).performClick();
		app.idle(10);
	}

	/**
	 * Position of the ImageBean with this path; fails with the path as message if none matches.
	 */
	private static int indexOf(GridView grid, String path) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (path.equals(((ImageBean) grid.getAdapter().getItem(i)).getPath())) return i;
		}
		throw new AssertionError(path);
	}

	@SuppressWarnings("unchecked")
	private static List<String> paths(Intent data) {
		List<String> r = new ArrayList<String>();
		for (ImageBean b : (List<ImageBean>) data.getSerializableExtra("CHECK_DATA")) r.add(b.getPath());
		java.util.Collections.sort(r);
		return r;
	}

	private static List<String> paths(String... p) {
		List<String> r = new ArrayList<String>(java.util.Arrays.asList(p));
		java.util.Collections.sort(r);
		return r;
	}
}
