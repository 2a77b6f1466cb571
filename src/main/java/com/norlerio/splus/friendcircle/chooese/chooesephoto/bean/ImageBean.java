/*
 * Describes one image by its path, with its index in its folder, a selection flag, a server file
 * id and a nonzero drawable id for add or delete cells. Equality and hashing go by path, so a copy
 * that went through serialization still matches the bean it came from.
 */
package com.norlerio.splus.friendcircle.chooese.chooesephoto.bean;

import java.io.Serializable;

/**
 * 一张本地图片: 路径、在文件夹中的位置、是否选中; 照片墙里还有服务器文件id和添加/删除格子的图片id
 */
public class ImageBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String path;//图片路径
	private String picFileId;//照片墙图片在服务器上的id
	private int headId;//0为真实图片,否则为添加/删除格子的drawable
	private boolean choice;//是否选中
	private int position;//在所属文件夹中的位置

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getPicFileId() {
		return picFileId;
	}

	public void setPicFileId(String picFileId) {
		this.picFileId = picFileId;
	}

	public int getHeadId() {
		return headId;
	}

	public void setHeadId(int headId) {
		this.headId = headId;
	}

	public boolean isChoice() {
		return choice;
	}

	public void setChoice(boolean choice) {
		this.choice = choice;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	// 两个Intent里分别反序列化的同一张图片按路径相等
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof ImageBean)) {
			return false;
		}
		ImageBean other = (ImageBean) o;
		// A bean without a path equals only itself, through the identity check above, and its hash
		// is based on identity to match.
		if (path == null || other.path == null) {
			return false;
		}
		// The same path with a different headId, such as a real image and a button cell, is not
		// equal; equal beans share a path and therefore a hash.
		return path.equals(other.path) && headId == other.headId;
	}

	@Override
	public int hashCode() {
		return path == null ? System.identityHashCode(this) : path.hashCode();
	}

	@Override
	public String toString() {
		return path;
	}
}
