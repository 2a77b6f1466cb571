// Stand-in for the UV panoramic player SDK's com.renbelor.player.UVMediaType.
package com.renbelor.player;

public enum UVMediaType {
	UVMEDIA_TYPE_MP4
}
