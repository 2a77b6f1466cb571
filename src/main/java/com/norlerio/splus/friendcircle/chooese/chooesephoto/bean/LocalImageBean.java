/*
 * Groups the images of one album folder under its display name; the list starts empty, so a new
 * folder can be filled through the getter.
 */
package com.norlerio.splus.friendcircle.chooese.chooesephoto.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个相册文件夹: 名称和其中的图片
 */
public class LocalImageBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String groupName;//文件夹名称
	private List<ImageBean> localImageList = new ArrayList<ImageBean>();

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public List<ImageBean> getLocalImageList() {
		return localImageList;
	}

	/**
	 * Replacing the list changes which instance getLocalImageList hands out.
	 */
	public void setLocalImageList(List<ImageBean> localImageList) {
		this.localImageList = localImageList;
	}
}
