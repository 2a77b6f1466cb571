/*
 * Serializable holder for one video's file path, MIME type, label and thumbnail path, filled
 * through setters; the MIME type can be set but has no getter.
 */
package com.norlerio.splus.localvideo;

import java.io.Serializable;

/**
 * A video found on the device: its file, MIME type, title and thumbnail file.
 */
public class LocalVideoEntry implements Serializable {
	private static final long serialVersionUID = 1L;

	private String filePath;
	private String mimeType;
	private String mLabel;
	private String thumbPath;

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public String getLabel() {
		return mLabel;
	}

	/**
	 * Sets the value that getLabel returns.
	 */
	public void setmLabel(String label) {
		this.mLabel = label;
	}

	public String getThumbPath() {
		return thumbPath;
	}

	public void setThumbPath(String thumbPath) {
		this.thumbPath = thumbPath;
	}
}
