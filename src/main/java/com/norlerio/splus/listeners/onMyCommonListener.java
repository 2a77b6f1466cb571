/*
 * Generic callback that passes only an int event type to the implementer.
 */
package com.norlerio.splus.listeners;

public interface onMyCommonListener {
	public void onMyCommon(int evnetType);
}
