/*
 * Checks the launch path under Robolectric. The welcome screen waits, then opens the guide on a
 * first launch or the tab shell otherwise, and BaseApplication.flag tells the two cases apart. The
 * tests drive time with app.idle and set flag by hand to act as a first or later launch. They
 * leave the guide by its skip text, its start button or a swipe past the end. The last test steps
 * through the shell's five tabs and checks which fragment is shown.
 */
package com.norlerio.splus.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norlerio.app87870.R;
import com.norlerio.splus.AppDriver;
import com.norlerio.splus.BaseApplication;
import com.norlerio.splus.guide.GuideActivity;
import com.norlerio.splus.tab.fragment.AssociationFragment;
import com.norlerio.splus.tab.fragment.GameFragment;
import com.norlerio.splus.tab.fragment.InformationlFragment;
import com.norlerio.splus.tab.fragment.MeFragment;
import com.norlerio.splus.tab.fragment.VideosFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Rule
	public AppDriver app = new AppDriver();

	@Test
	public void firstLaunchShowsTheGuideAndLaterLaunchesGoStraightToTheShell() {
		assertTrue(app.launch() instanceof WelcomeActivity);
		// Three seconds lets the welcome screen's delay run out and start the next screen.
		app.idle(3000);
		Activity guide = app.next();
		assertTrue(guide instanceof GuideActivity);
		guide.findViewById(R.id.text_tioaguo).performClick();
		assertTrue(app.next() instanceof TabHostActivity);
		assertTrue(guide.isFinishing());

		BaseApplication.flag = 2; // a new process starts with the default
		assertTrue(app.launch() instanceof WelcomeActivity);
		app.idle(3000);
		assertTrue(app.next() instanceof TabHostActivity);
	}

	@Test
	public void backOnTheSplashOpensNoScreenAfterwards() {
		Activity welcome = app.launch();
		app.idle(1000);
		// Back is pressed at one second, before the delay ends; the delayed start must then open
		// nothing.
		welcome.onBackPressed();
		// Destroys the finished welcome screen, so isDestroyed can be checked after the delay has
		// passed.
		app.destroyFinished();
		app.idle(3000);
		assertTrue(welcome.isDestroyed());
		assertNull(app.next());
	}

	@Test
	public void theStartButtonAndASwipePastTheLastPageAlsoLeaveTheGuide() {
		for (int way = 0; way < 2; way++) {
			BaseApplication.flag = 1; // still a first launch
			app.launch();
			app.idle(3000);
			Activity guide = app.next();
			ViewPager pager = (ViewPager) guide.findViewById(R.id.guidePagers);
			// Jumps straight to index 3 without scrolling; this is the page the guide is left
			// from.
			pager.setCurrentItem(3, false);
			app.idle(10);
			if (way == 0) {
				// Pages other than the current one can also be children of the pager, so only a
				// visible start button is clicked.
				for (int i = 0; i < pager.getChildCount(); i++) {
					View start = pager.getChildAt(i).findViewById(R.id.start_btn);
					if (start.getVisibility() == View.VISIBLE) start.performClick();
				}
			} else {
				// Way 1 is a leftward drag from x 300 to x 60 in 20-pixel steps over 300 ms, going
				// past the last page.
				long t = SystemClock.uptimeMillis();
				pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
				for (int x = 280; x >= 60; x -= 20) pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 - x, MotionEvent.ACTION_MOVE, x, 200, 0));
				pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 60, 200, 0));
				app.idle(500);
			}
			assertTrue(app.next() instanceof TabHostActivity);
			assertTrue(guide.isFinishing());
		}
	}

	@Test
	public void eachOfTheFiveTabsShowsItsScreen() {
		FragmentActivity shell = app.shell();
		ViewGroup tabs = (ViewGroup) shell.findViewById(R.id.tw_tabpager_tabWidgets);
		assertEquals(5, tabs.getChildCount());
		Class<?>[] screens = { InformationlFragment.class, VideosFragment.class, AssociationFragment.class, MeFragment.class, GameFragment.class };
		// Tab indexes in the order visited. Tab 0 comes last and holds GameFragment; tabs 1 to 4
		// map in order to the first four screens.
		int[] order = { 1, 2, 3, 4, 0 };
		for (int i = 0; i < order.length; i++) {
			app.tab(shell, order[i]);
			Fragment shown = null;
			// The shown fragment is the last one that is added and not hidden; null entries in the
			// manager's list are skipped.
			for (Fragment f : shell.getSupportFragmentManager().getFragments()) {
				if (f != null && f.isAdded() && !f.isHidden()) shown = f;
			}
			assertEquals(screens[i], shown.getClass());
		}
	}
}
