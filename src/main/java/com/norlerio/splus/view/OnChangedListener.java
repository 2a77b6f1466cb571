/*
 * Callback contract that delivers a single boolean check state.
 */
package com.norlerio.splus.view;

public interface OnChangedListener {
	public void OnChanged(boolean CheckState);
}
