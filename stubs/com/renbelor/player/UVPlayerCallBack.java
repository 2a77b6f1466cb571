// Stand-in for the UV panoramic player SDK's com.renbelor.player.UVPlayerCallBack.
package com.renbelor.player;

import android.view.Surface;

public interface UVPlayerCallBack {
	/** The render surface is ready; the player is set up from here. */
	void createEnv(Surface surface);

	/** Playback position in ms, while playing. */
	void updateProgress(long posMs);
}
