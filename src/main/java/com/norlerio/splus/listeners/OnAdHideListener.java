/*
 * Callback delivering one int value, named isshow, to the implementer.
 */
package com.norlerio.splus.listeners;

public interface OnAdHideListener {
	public void onAdHideShow(int isshow);
}
