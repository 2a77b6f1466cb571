// Stand-in for com.baoyz.swipemenulistview.SwipeMenuCreator (baoyz SwipeMenuListView library, not served).
package com.baoyz.swipemenulistview;

/** Fills the menu of one row; called once for each row view that is made. */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
