// Stand-in for the UV panoramic player SDK's com.renbelor.player.UVReaderType (single or dual view).
package com.renbelor.player;

public enum UVReaderType {
	UVREADER_TYPE_NORMAL,
	UVREADER_TYPE_DUAL
}
