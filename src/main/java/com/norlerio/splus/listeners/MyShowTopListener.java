/*
 * Callback reporting a single int height value to the implementer.
 */
package com.norlerio.splus.listeners;

public interface MyShowTopListener {
	public void onMyTop(int topheigth);
}
