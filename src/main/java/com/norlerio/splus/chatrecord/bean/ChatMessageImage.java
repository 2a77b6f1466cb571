/*
 * Chat message that carries an image: a local thumbnail path, the original's network URI, a width
 * and a height, and the original's size. Each String starts empty and its setter turns null into
 * empty. width and height stay 0 until set.
 */
package com.norlerio.splus.chatrecord.bean;

public class ChatMessageImage extends ChatMessage {
	private String imgThumbPath = "";
	private String imgOriNetUri = "";
	private int width;
	private int height;
	/**
	 * The size is held as text rather than a number, so its unit and format come from whoever sets
	 * it.
	 */
	private String oriImgSize = "";

	public ChatMessageImage() {
	}

	public String getImgThumbPath() {
		return imgThumbPath;
	}

	public void setImgThumbPath(String imgThumbPath) {
		this.imgThumbPath = imgThumbPath == null ? "" : imgThumbPath;
	}

	public String getImgOriNetUri() {
		return imgOriNetUri;
	}

	public void setImgOriNetUri(String imgOriNetUri) {
		this.imgOriNetUri = imgOriNetUri == null ? "" : imgOriNetUri;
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

	public String getOriImgSize() {
		return oriImgSize;
	}

	public void setOriImgSize(String oriImgSize) {
		this.oriImgSize = oriImgSize == null ? "" : oriImgSize;
	}

}
