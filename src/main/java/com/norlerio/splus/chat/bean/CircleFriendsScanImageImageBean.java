/*
 * Plain mutable holder for one folder's summary, filled through setters. The folder list adapter
 * shows imageCounts as the video count and treats a null topImagePath as having no cover.
 */
package com.norlerio.splus.chat.bean;

/**
 * 本地视频的一个文件夹：文件夹名、视频个数、封面图片路径
 */
public class CircleFriendsScanImageImageBean {

	private String folderName;
	private int imageCounts;
	private String topImagePath;

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public int getImageCounts() {
		return imageCounts;
	}

	public void setImageCounts(int imageCounts) {
		this.imageCounts = imageCounts;
	}

	public String getTopImagePath() {
		return topImagePath;
	}

	public void setTopImagePath(String topImagePath) {
		this.topImagePath = topImagePath;
	}
}
