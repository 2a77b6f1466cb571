/*
 * Drives the game centre's tabs inside the app shell under Robolectric against an ApiServer whose
 * game, news and video lists the tests read and sometimes rename, checking what each page shows
 * and what each tap opens. Each test builds the shell through the AppDriver rule. It then finds
 * its page in one of two ways: as a child fragment of the game fragment, or as the shell fragment
 * that is added and not hidden. Pages fill in asynchronously, so checks wait behind app.waitFor
 * polls. Started activities are taken one at a time from the application's queue, so each opened()
 * call consumes one intent.
 */
package com.norlerio.splus.tab.fragment;

import static com.norlerio.splus.AppDriver.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import com.norlerio.app87870.R;
import com.norlerio.splus.AppDriver;
import com.norlerio.splus.advertisement.AdvertisementActivity;
import com.norlerio.splus.tab.fragment.game.NewFragment;
import com.norlerio.splus.tab.fragment.game.RecommendFragmentNew;
import com.norlerio.splus.tab.fragment.game.TestFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gamecentre.ApiServer;

/** The game centre's tabs in the shell, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GameCentreTabsTest {
	@Rule
	public AppDriver app = new AppDriver();
	/**
	 * Fetched before each test and stopped after it; tests edit its games list directly to change
	 * what the next load returns.
	 */
	private ApiServer server;
	/**
	 * Set by each test through app.shell(); shown() reads its fragment manager, so it only works
	 * after that call.
	 */
	private FragmentActivity shell;

	@Before
	public void up() throws Exception {
		server = AppDriver.apiServer();
	}

	@After
	public void down() throws Exception {
		// Runs after failed tests too, so the server does not outlive its test.
		server.stop();
	}

	/**
	 * Returns the first child fragment of the static GameFragment.gameFragment that is an instance
	 * of the type; with none, the test fails naming the type.
	 */
	private Fragment child(Class<?> type) {
		for (Fragment f : GameFragment.gameFragment.getChildFragmentManager().getFragments())
			if (type.isInstance(f)) return f;
		throw new AssertionError(type);
	}

	/** A finger pulling the page down far, then letting go. */
	private void pull(View pullLayout) {
		// One base time is the down time of every event and each event's time steps up by a
		// millisecond, so the events read as one continuous drag.
		long t = SystemClock.uptimeMillis();
		// The y values grow from 10 to 900 at x 50, an 890-pixel drag downward; only the first
		// event is a down, the rest are moves.
		float[] ys = { 10, 80, 300, 900 };
		for (int i = 0; i < ys.length; i++)
			pullLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 50, ys[i], 0));
		// The up at the last y, nine milliseconds after the start, releases the drag so the layout
		// acts on it.
		pullLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 9, MotionEvent.ACTION_UP, 50, 900, 0));
	}

	private Intent opened() {
		// Removes the next recorded start from the shadow's queue, so successive calls yield
		// starts in order; null means nothing started since the last call.
		Intent i = shadowOf(AppDriver.app()).getNextStartedActivity();
		assertNotNull("nothing opened", i);
		return i;
	}

	/**
	 * Collects the names of ListItemBeanNew rows only, so other adapter items are left out.
	 */
	private static List<String> rows(AdapterView<?> list) {
		List<String> out = new ArrayList<String>();
		ListAdapter a = (ListAdapter) list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			Object o = a.getItem(i);
			// A leading question mark is how name() marks a bean whose name could not be read, so
			// such beans are dropped too.
			if (o instanceof com.norlerio.support_87app.ListItemBeanNew && !name(o).startsWith("?")) out.add(name(o));
		}
		return out;
	}

	private static String name(Object bean) {
		try {
			// Reflection lets any bean class be read; a missing method, a non-String result or a
			// failure inside all land in the catch and yield ? plus the class's simple name.
			return (String) bean.getClass().getMethod("getName").invoke(bean);
		} catch (Exception e) {
			return "?" + bean.getClass().getSimpleName();
		}
	}

	@Test
	public void recommendPageShowsItsSectionsAndOpensAGame() throws Exception {
		shell = app.shell();
		final View page = child(RecommendFragmentNew.class).getView();
		// Each section loads on its own reply, so this waits until the top three, the third daily
		// pick, the banner adapter, the recommend headline and the fourth liked slot are all
		// filled before asserting.
		app.waitFor(() -> text(page, R.id.tv_top_three_name).length() > 0 && text(page, R.id.tx_gamename3).length() > 0
				&& ((ViewPager) page.findViewById(R.id.recommend_pager_viewpagerss)).getAdapter() != null
				&& text(page, R.id.tx_recommend).length() > 0 && text(page, R.id.tv_like_name_4).length() > 0);
		// banner: the three game ads; headlines: the two newest news; daily picks; ranking by downloads
		assertEquals(3, ((ViewPager) page.findViewById(R.id.recommend_pager_viewpagerss)).getAdapter().getCount());
		assertEquals("新闻资讯29", text(page, R.id.tx_content_evaluating));
		assertEquals("新闻资讯30", text(page, R.id.tx_content_recommend));
		assertEquals("模拟养成游戏1", text(page, R.id.tx_gamename));
		assertEquals("模拟养成游戏1", text(page, R.id.tv_top_one_name));
		assertEquals("体育竞技游戏3", text(page, R.id.tv_top_three_name));
		AdapterView<?> ranking = (AdapterView<?>) page.findViewById(R.id.lv_recommand_game_list);
		// Item 3 of the ranking is its fourth row, so the ranking keeps the download order that
		// also puts game 1 on top.
		assertEquals("卡牌塔防游戏4", name(ranking.getAdapter().getItem(3)));

		// 换一批 asks for another four
		List<String> liked = new ArrayList<String>();
		// The four liked names are kept to compare with the batch that replaces them.
		for (int id : new int[] { R.id.tv_like_name_1, R.id.tv_like_name_2, R.id.tv_like_name_3, R.id.tv_like_name_4 })
			liked.add(text(page, id));
		page.findViewById(R.id.ll_like_change).performClick();
		// The first slot hides at once on the click, before the new batch arrives; the wait below
		// holds until the fourth slot shows again.
		assertEquals(View.INVISIBLE, page.findViewById(R.id.rl_like_1).getVisibility());
		app.waitFor(() -> page.findViewById(R.id.rl_like_4).getVisibility() == View.VISIBLE);
		List<String> again = new ArrayList<String>();
		for (int id : new int[] { R.id.tv_like_name_1, R.id.tv_like_name_2, R.id.tv_like_name_3, R.id.tv_like_name_4 })
			again.add(text(page, id));
		// A differing list proves the swap drew other games rather than redrawing the same four.
		assertNotEquals(liked, again);

		// the banner opens its ad; the first of the ranking opens its page
		((ViewPager) page.findViewById(R.id.recommend_pager_viewpagerss)).getChildAt(0).performClick();
		// The first banner page opens the first game's page, built on the server's base address.
		assertEquals(server.base() + "page/game/1", opened().getStringExtra("advertisementUrl"));
		page.findViewById(R.id.ll_top_1).performClick();
		Intent detail = opened();
		assertEquals(AdvertisementActivity.class.getName(), detail.getComponent().getClassName());
		// The detail intent carries the page address, the share title and the share picture of
		// that game.
		assertEquals(server.base() + "page/game/1", detail.getStringExtra("advertisementUrl"));
		assertEquals("模拟养成游戏1", detail.getStringExtra("shareTile"));
		assertEquals(server.base() + "img/game1.png", detail.getStringExtra("sharePic"));

		// pulling the page down reloads the ranking
		server.games.get(0).put("name", "改名游戏1");
		// Game 0 is renamed before the pull, so the new name on top can only come from a reload.
		pull(page.findViewById(R.id.ll_pull_to_refresh));
		app.waitFor(() -> text(page, R.id.tv_top_one_name).equals("改名游戏1"));
	}

	@Test
	public void aShopWithFewerGamesThanThePicksAskForShowsThemAll() throws Exception {
		// two games: fewer than the three daily picks and the four of 猜你喜欢
		server.games.subList(2, server.games.size()).clear();
		shell = app.shell();
		final View page = child(RecommendFragmentNew.class).getView();
		// With only two games, the second daily slot and the second liked slot must show while the
		// third of each stays invisible.
		app.waitFor(() -> page.findViewById(R.id.ll_daily_2).getVisibility() == View.VISIBLE
				&& page.findViewById(R.id.rl_like_2).getVisibility() == View.VISIBLE);
		assertEquals("益智探索游戏2", text(page, R.id.tx_gamename2));
		assertEquals(View.INVISIBLE, page.findViewById(R.id.ll_daily_3).getVisibility());
		assertEquals(View.INVISIBLE, page.findViewById(R.id.rl_like_3).getVisibility());
	}

	private PopupWindow popup() {
		// The latest popup is fetched anew after each tap, because a tap may show a different
		// window.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void newPageFiltersByCategorySortsAndPages() throws Exception {
		shell = app.shell();
		final View page = child(NewFragment.class).getView();
		// The tab sits in the root view, outside the fragment's own view, so it is looked up
		// there.
		page.getRootView().findViewById(R.id.tx_new).performClick();
		final AdapterView<?> list = (AdapterView<?>) page.findViewById(R.id.category_rank_listview);
		// the hot list: the first page of 50, the most downloaded first
		app.waitFor(() -> list.getAdapter().getCount() == 50);
		assertEquals("模拟养成游戏1", name(list.getAdapter().getItem(0)));
		// showing the rows near the end asks for the next page, the last 10
		list.getAdapter().getView(45, null, list);
		app.waitFor(() -> list.getAdapter().getCount() == 60);
		assertEquals("其他游戏59", name(list.getAdapter().getItem(58)));

		// 全部分类 → 体育竞技: only the ten games of the kind the filter names
		page.findViewById(R.id.all_comprehensive_layout).performClick();
		// The sports label is read from the popup itself, and every filtered row must start with
		// it followed by 游戏.
		String kind = text(popup().getContentView(), R.id.tv_sport);
		popup().getContentView().findViewById(R.id.sports_ll).performClick();
		// Picking a choice must also close the popup.
		assertFalse(popup().isShowing());
		app.waitFor(() -> list.getAdapter().getCount() == 10);
		for (String n : rows(list)) assertTrue(n, n.startsWith(kind + "游戏"));

		// 综合排序 → by time: the newest first
		page.findViewById(R.id.pop_parent_layout).performClick();
		popup().getContentView().findViewById(R.id.time_rank_ll).performClick();
		// The time sort brings back a first page of 50, led by game 60, the newest.
		app.waitFor(() -> list.getAdapter().getCount() == 50 && name(list.getAdapter().getItem(0)).equals("角色动作游戏60"));

		// a row opens the game's page; pulling down reloads the list
		list.performItemClick(null, 1, 1);
		// Position 1 is the second row in time order, game 59.
		assertEquals(server.base() + "page/game/59", opened().getStringExtra("advertisementUrl"));
		// Index 59 of the server's list is game 60, which heads the time-sorted list, so its new
		// name must show at row 0 after the pull.
		server.games.get(59).put("name", "新上架");
		pull(page.findViewById(R.id.ll_pull_to_refresh));
		app.waitFor(() -> name(list.getAdapter().getItem(0)).equals("新上架"));
	}

	@Test
	public void evaluationsPageListsReviewsAndOpensOne() throws Exception {
		shell = app.shell();
		final View page = child(TestFragment.class).getView();
		page.getRootView().findViewById(R.id.tx_evaluate).performClick();
		final AdapterView<?> list = (AdapterView<?>) page.findViewById(R.id.evaluating_listview);
		// Waits for all twelve reviews; the extra idle lets the rows draw so their texts can be
		// searched.
		app.waitFor(() -> list.getAdapter().getCount() == 12);
		app.idle(100);
		assertTrue(AppDriver.texts(shell).contains("评测12的内容"));
		// Row 0 is the newest review, number 12, whose page and share title the detail intent
		// carries.
		list.performItemClick(null, 0, 0);
		Intent detail = opened();
		assertEquals(server.base() + "page/evaluation/12", detail.getStringExtra("advertisementUrl"));
		assertEquals("游戏评测12", detail.getStringExtra("shareTile"));
	}

	private Fragment shown() {
		Fragment out = null;
		// Keeps the last fragment in the manager's list that is added and not hidden, so if
		// several qualify the latest wins; returns null when none does.
		for (Fragment f : shell.getSupportFragmentManager().getFragments())
			if (f != null && f.isAdded() && !f.isHidden()) out = f;
		return out;
	}

	@Test
	public void newsTabShowsItsBannerAndRowsAndOpensAnArticle() throws Exception {
		shell = app.shell();
		app.tab(shell, 1);
		final View page = shown().getView();
		final AdapterView<?> list = (AdapterView<?>) page.findViewById(R.id.news_info_listview);
		final ViewPager banner = (ViewPager) page.findViewById(R.id.recommend_pager_viewpagers);
		// Waits for three banner pages and thirty news rows; rows() counts only ListItemBeanNew
		// items.
		app.waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 3 && rows(list).size() == 30);
		// the banner turns by itself, with the caption of the ad shown
		app.waitFor(() -> text(page, R.id.tv_ad_name).length() > 0);
		// The caption follows the banner's current page: page n shows 新闻资讯 n+1, so page 0 shows
		// 新闻资讯1.
		assertEquals("新闻资讯" + (banner.getCurrentItem() + 1), text(page, R.id.tv_ad_name));
		assertEquals("新闻资讯30", rows(list).get(0));
		banner.getChildAt(0).performClick();
		assertEquals(server.base() + "page/news/1", opened().getStringExtra("advertisementUrl"));

		// the row opens the article in the detail page, which loads it with the logged-out cookies
		int header = ((android.widget.ListView) list).getHeaderViewsCount();
		list.performItemClick(null, header, header);
		// The opened intent is started for real, so the WebView's load and the cookies it set can
		// be checked.
		Activity detail = app.start(opened());
		assertTrue(detail instanceof AdvertisementActivity);
		assertEquals(server.base() + "page/news/30", shadowOf((android.webkit.WebView) detail.findViewById(R.id.advertisement_webview)).getLastLoadedUrl());
		assertTrue(android.webkit.CookieManager.getInstance().getCookie(server.base() + "page/news/30").contains("userid=-1"));
	}

	@Test
	public void videosTabShowsThe360ListAndTheNormalGrid() throws Exception {
		shell = app.shell();
		app.tab(shell, 2);
		final View page = shown().getView();
		final AdapterView<?> list = (AdapterView<?>) page.findViewById(R.id.videos_listview);
		final AdapterView<?> grid = (AdapterView<?>) page.findViewById(R.id.videos_gridview);
		app.waitFor(() -> rows(list).size() == 12);
		for (String n : rows(list)) assertTrue(n, n.startsWith("全景视频"));
		list.performItemClick(null, 0, 0);
		// The first row of the 360 list opens video 24, while the first cell of the grid below
		// opens video 23.
		assertEquals(server.base() + "page/video/24", opened().getStringExtra("advertisementUrl"));

		// Switching views shows the grid and takes the list out of layout entirely (GONE, not
		// INVISIBLE).
		page.findViewById(R.id.tx_odview).performClick();
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(View.GONE, list.getVisibility());
		app.waitFor(() -> grid.getAdapter() != null && rows(grid).size() == 12);
		for (String n : rows(grid)) assertTrue(n, n.startsWith("精彩视频"));
		grid.performItemClick(null, 0, 0);
		Intent detail = opened();
		assertEquals(server.base() + "page/video/23", detail.getStringExtra("advertisementUrl"));
		assertEquals("精彩视频23", detail.getStringExtra("shareTile"));
	}

	@Test
	public void communityForumLoadsWithTheLoginCookies() throws Exception {
		// Returns the new account's uid, which the userid cookie must carry.
		String uid = app.account("forum01", "论坛客");
		// The token is stored before the shell starts, and the forum cookie's usertoken must then
		// match it.
		AppDriver.app().getSharedPreferences("phoneNumList", 0).edit().putString("webViewToken", "tok123").commit();
		shell = app.shell();
		app.tab(shell, 3);
		android.webkit.WebView web = (android.webkit.WebView) shown().getView().findViewById(R.id.associate_webview);
		String bbs = server.base() + "bbs/";
		assertEquals(bbs, shadowOf(web).getLastLoadedUrl());
		String cookies = android.webkit.CookieManager.getInstance().getCookie(bbs);
		for (String want : new String[] { "userid=" + uid, "username=论坛客", "usertoken=tok123", "bbsapp=1" })
			assertTrue(cookies, cookies.contains(want));
		// The forum's title is the last text found in the shell.
		assertEquals("玩家社区", AppDriver.texts(shell).get(AppDriver.texts(shell).size() - 1));
	}

	@Test
	public void bannersArrivingAfterTheShellClosedAreDropped() throws Exception {
		shell = app.shell(); // the games tab asks for its banner; then the videos tab asks for its own
		((ViewGroup) shell.findViewById(R.id.tw_tabpager_tabWidgets)).getChildAt(2).performClick();
		// Runs the tab switch now, so the videos tab's banner request goes out before the screen
		// is closed.
		shell.getSupportFragmentManager().executePendingTransactions();
		// Destroys the first screen while both banner replies may still be pending.
		app.screens.get(0).pause().stop().destroy();
		// For 1.5 seconds of wall time the loop alternates looper idles and short sleeps; the test
		// passes only if no late reply throws on the closed screens.
		long end = System.currentTimeMillis() + 1500;
		while (System.currentTimeMillis() < end) {
			app.idle(50); // the replies are delivered here; the closed screens must not fail on them
			Thread.sleep(10);
		}
	}
}
