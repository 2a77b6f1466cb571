/*
 * Keeps a hand-maintained stack of open activities in a LinkedList whose head is the most recently
 * added entry. putActivity and removeActivity keep the list in step with activities, isTop
 * compares only the head, exit finishes every tracked activity and empties the list, and
 * exit_to_root unwinds from the newest entry down to the application's root activity. One shared
 * instance is handed out by getActivityManager.
 */
package com.norlerio.splus.Utils;

import android.app.Activity;

import com.norlerio.splus.BaseApplication;

import java.util.LinkedList;
import java.util.ListIterator;

public class ActivityManagerSelf {

	private final LinkedList<Activity> _stack = new LinkedList<Activity>();

	/**
	 * Created on the first getActivityManager() call; every later call returns that same object.
	 */
	private static ActivityManagerSelf activityManager;

	public static ActivityManagerSelf getActivityManager() {
		if (activityManager == null)
			activityManager = new ActivityManagerSelf();
		return activityManager;
	}

	private ActivityManagerSelf() {

	}

	/**
	 * 增加Activity
	 */
	public final void putActivity(Activity baseWndActivity) {
		// push inserts at the head, so index 0 is always the newest activity and iteration runs
		// newest to oldest.
		_stack.push(baseWndActivity);
	}

	/**
	 * 移除Activity
	 */
	public final void removeActivity(Activity baseWndActivity) {
		ListIterator<Activity> iterator = _stack.listIterator();
		while (iterator.hasNext()) {
			Activity item = iterator.next();
			// Only the first (newest) match is removed; a duplicate entry further down stays in
			// the list.
			if (item.equals(baseWndActivity)) {
				iterator.remove();
				break;
			}
		}
	}

	/**
	 * 结束所有Activity
	 */
	public final void exit() {
		ListIterator<Activity> iterator = _stack.listIterator();
		while (iterator.hasNext()) {
			Activity item = iterator.next();
			if (item != null)
				item.finish();
		}
		_stack.clear();
	}

	/**
	 * 判断Activity是否是Top
	 */
	public final boolean isTop(Activity baseWndActivity) {
		ListIterator<Activity> iterator = _stack.listIterator();
		// Only the head entry is compared; an empty list gives false.
		if (iterator.hasNext()) {
			Activity item = iterator.next();
			if (item.equals(baseWndActivity))
				return true;
		}
		return false;
	}

	/**
	 * 返回根节点
	 */
	public final void exit_to_root() {
		if (_stack.size() > 0) {
			Activity rootActivity = BaseApplication.getApplication()
					.GetRootActivity();
			ListIterator<Activity> iterator = _stack.listIterator();
			while (iterator.hasNext()) {
				Activity item = iterator.next();
				// The check comes before finish(), so the loop stops at the root without finishing
				// it, leaving the root and every older entry; if the root is not in the list,
				// every entry is finished and removed.
				if (item.equals(rootActivity)) {
					break;
				}
				if (item != null)
					item.finish();
				iterator.remove();
			}
		}
	}

}
