// Stand-in for the UV panoramic player SDK's com.renbelor.player.UVInfoListener.
package com.renbelor.player;

public interface UVInfoListener {
	void onLoadStarted();

	void onBandwidthSample(int elapsedMs, long bytes, long bitrateEstimate);

	void onLoadCompleted();
}
