/*
 * Holds one cell of a member grid: either a member's avatar URL, uid and nickname, or a drawable
 * for an add or remove button.
 */
package com.norlerio.splus.friendcircle.bean;

/**
 * 成员网格中的一格: 成员头像(url)、uid、昵称,或添加/删除按钮的图片
 */
public class ImageViewGridViewBean {

	/**
	 * Stays 0 unless the int constructor is used, and it has no setter, so it is fixed when the
	 * bean is made.
	 */
	private int headID;//不为0时显示此drawable
	private String imageURL;//头像路径
	private String id;//uid
	private String name;//昵称

	public ImageViewGridViewBean() {
	}

	public ImageViewGridViewBean(int headID) {
		this.headID = headID;
	}

	public int getHeadID() {
		return headID;
	}

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
