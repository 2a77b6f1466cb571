/*
 * Callback that hands over a database Cursor along with a boolean flag.
 */
package com.norlerio.splus.listeners;

import android.database.Cursor;

public interface CurrentCursorListener {
	public void onCurrentCursor(Cursor cursor, boolean issend);
}
