/*
 * Abstracts touch gesture detection: feeds MotionEvents in and reports to one registered listener.
 */
package com.norlerio.splus.friendcircle.chooese.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {
	
	boolean isScaling();

	boolean onTouchEvent(MotionEvent ev);

	void setOnGestureListener(OnGestureListener listener);
	
}
