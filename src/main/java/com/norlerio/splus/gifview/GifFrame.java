/*
 * One decoded GIF frame with its delay, linked to the next frame.
 */
package com.norlerio.splus.gifview;

import android.graphics.Bitmap;

public class GifFrame {
	public Bitmap image;
	public int delay;

	public GifFrame nextFrame = null;

	public GifFrame(Bitmap im, int del) {
		image = im;
		delay = del;
	}

}
