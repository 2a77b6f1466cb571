// Stand-in for the UV panoramic player SDK's com.renbelor.player.UVEventListener.
package com.renbelor.player;

public interface UVEventListener {
	void onVideoSizeChanged(int width, int height);

	/** 3 buffering, 4 ready, 5 ended. */
	void onStateChanged(int playbackState);

	/** type 1 timeout, 2-4 unsupported format, 5 playback failed, 6 no data. */
	void onError(Exception e, int type);

	/** ctrlType 1 play, 2 pause. */
	void onGyroCtrl(int ctrlType, String ctrlData);

	void onRenderTypeChanged(UVReaderType type);
}
