/*
 * Chat message that carries a video: a cover path, the network URI, a length, a width and a
 * height, and a size. Each String starts empty and its setter maps null to empty. The int fields
 * default to 0.
 */
package com.norlerio.splus.chatrecord.bean;

public class ChatMessageVideo extends ChatMessage {
	private String covePath = "";
	private String netVideoUri = "";
	private int length;
	private int width;
	private int height;
	/**
	 * A String, not a byte array: it holds whatever text the caller sets, with null stored as
	 * empty.
	 */
	private String bytes = "";

	public ChatMessageVideo() {
	}

	public String getCovePath() {
		return covePath;
	}

	public void setCovePath(String covePath) {
		this.covePath = covePath == null ? "" : covePath;
	}

	public String getNetVideoUri() {
		return netVideoUri;
	}

	public void setNetVideoUri(String netVideoUri) {
		this.netVideoUri = netVideoUri == null ? "" : netVideoUri;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getBytes() {
		return bytes;
	}

	public void setBytes(String bytes) {
		this.bytes = bytes == null ? "" : bytes;
	}

}
