/*
 * Robolectric tests that drive the app's shell against a local ApiServer, which up() creates with
 * a fresh shell and down() stops. Each test switches the shell to a tab and opens the search
 * screen from the action bar. It then types a keyword and fires the keyboard's search action, and
 * waits until the result adapter holds the expected rows. One test covers news results, the detail
 * screen a row opens, the no-match note and the search history. The other checks that the games
 * and videos tabs each search their own kind of item.
 */
package com.norlerio.splus.tab.search;

import static com.norlerio.splus.AppDriver.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.norlerio.app87870.R;
import com.norlerio.splus.AppDriver;
import com.norlerio.splus.Utils.ConstantUtil;
import com.norlerio.splus.advertisement.AdvertisementActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gamecentre.ApiServer;

/** Search from the shell, in the kind of the tab showing. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
	@Rule
	public AppDriver app = new AppDriver();
	private ApiServer server;
	private Activity shell;

	@Before
	public void up() throws Exception {
		server = AppDriver.apiServer();
		ConstantUtil.isFullVideo = true;
		shell = app.shell();
	}

	@After
	public void down() throws Exception {
		server.stop();
	}

	/**
	 * Shows tab index tab in the shell, clicks the action bar's search view and takes the next
	 * started activity; the test fails here unless that activity is a SearchActivity.
	 */
	private Activity openSearch(int tab) {
		app.tab(shell, tab);
		// The search view sits in the action bar, so it is found through the window's decor view.
		shell.getWindow().getDecorView().findViewById(R.id.actionbar_right_searchView).performClick();
		Activity search = app.next();
		assertTrue(search instanceof SearchActivity);
		return search;
	}

	private static void search(Activity search, String keyword) {
		EditText input = (EditText) search.findViewById(R.id.et_search_content);
		input.setText(keyword);
		// The search starts from the editor action, as it would from the keyboard's search key,
		// after the text is in place.
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	/**
	 * Reads getName() from each adapter item by reflection, so this works for any bean type. An
	 * item without that method is listed as "?" plus its toString, so a contains or startsWith
	 * check on it fails and the message shows the stray item.
	 */
	private static List<String> names(AdapterView<?> list) {
		List<String> out = new ArrayList<String>();
		ListAdapter a = (ListAdapter) list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			Object o = a.getItem(i);
			try {
				out.add((String) o.getClass().getMethod("getName").invoke(o));
			} catch (Exception e) {
				out.add("?" + o);
			}
		}
		return out;
	}

	@Test
	public void newsSearchShowsMatchesKeepsHistoryAndSaysWhenNothingMatches() throws Exception {
		final Activity search = openSearch(1);
		final AdapterView<?> results = (AdapterView<?>) search.findViewById(R.id.lv_search_result);
		search(search, "资讯2");
		// waitFor polls until the server's reply has filled the adapter with 11 rows.
		app.waitFor(() -> results.getAdapter().getCount() == 11);
		assertTrue(names(results).toString(), names(results).contains("新闻资讯2") && names(results).contains("新闻资讯29"));
		assertEquals(View.GONE, search.findViewById(R.id.lv_search_history).getVisibility());
		// Row 0 opens news 29, so the reply lists 新闻资讯29 ahead of 新闻资讯2.
		results.performItemClick(null, 0, 0);
		Intent detail = shadowOf(search).getNextStartedActivity();
		assertEquals(AdvertisementActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(server.base() + "page/news/29", detail.getStringExtra("advertisementUrl"));

		// a keyword nothing matches (the server answers ret -30001): an empty list and the note
		search(search, "没有这条");
		// Both conditions are awaited, because the count alone reaches 0 before the note text may
		// be set.
		app.waitFor(() -> results.getAdapter().getCount() == 0 && text(search, R.id.tv_noresult).length() > 0);
		assertEquals("没有更多的搜索结果", text(search, R.id.tv_noresult));

		// the next search screen lists both keywords, newest first; a history row searches again
		final Activity again = openSearch(1);
		AdapterView<?> history = (AdapterView<?>) again.findViewById(R.id.lv_search_history);
		assertEquals("没有这条", history.getAdapter().getItem(0));
		assertEquals("资讯2", history.getAdapter().getItem(1));
		// Row 1 holds "资讯2", so clicking it repeats the first search and the same 11 results
		// return.
		history.performItemClick(null, 1, 1);
		final AdapterView<?> results2 = (AdapterView<?>) again.findViewById(R.id.lv_search_result);
		app.waitFor(() -> results2.getAdapter().getCount() == 11);
	}

	@Test
	public void searchFollowsTheKindOfTheTabShowing() throws Exception {
		// games tab: games, with their download button
		final Activity games = openSearch(0);
		final AdapterView<?> list = (AdapterView<?>) games.findViewById(R.id.lv_search_result);
		search(games, "体育竞技");
		app.waitFor(() -> list.getAdapter().getCount() == 10);
		for (String n : names(list)) assertTrue(n, n.startsWith("体育竞技游戏"));
		// Builds row 0's view directly, so its texts can be checked for the download label.
		View row = list.getAdapter().getView(0, null, (ViewGroup) list);
		assertTrue(AppDriver.texts(games).toString(), AppDriver.shows(row, "下载"));

		// videos tab, normal videos: the grid of them
		app.tab(shell, 2);
		shell.findViewById(R.id.tx_odview).performClick();
		final Activity videos = openSearch(2);
		final AdapterView<?> grid = (AdapterView<?>) videos.findViewById(R.id.videos_gridview);
		search(videos, "视频1");
		// The grid may have no adapter until the first reply arrives, hence the null check before
		// the count.
		app.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6);
		assertEquals(View.VISIBLE, grid.getVisibility());
		for (String n : names(grid)) assertTrue(n, n.startsWith("精彩视频1"));
	}
}
