/*
 * Callback receiving a parse status flag and a frame index from GIF parsing.
 */
package com.norlerio.splus.gifview;

public interface GifAction {

	public void parseOk(boolean parseStatus, int frameIndex);

}
