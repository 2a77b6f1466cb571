/*
 * Adds a recording's length and file path to ChatMessage. The path is never null, since it starts
 * empty and the setter maps null to empty. length defaults to 0, and no unit is enforced here.
 */
package com.norlerio.splus.chatrecord.bean;

public class ChatMessageAudio extends ChatMessage {
	private int length;
	private String audioPath = "";

	public ChatMessageAudio() {
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public String getAudioPath() {
		return audioPath;
	}

	public void setAudioPath(String audioPath) {
		this.audioPath = audioPath == null ? "" : audioPath;
	}

}
