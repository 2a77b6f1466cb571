/*
 * Mutable Serializable holder for one collected item, filled field by field. Unlike the other
 * beans, its setters store null as given, so any String field or the image list may be null and
 * readers must check. toString lists every field in declaration order.
 */
package com.norlerio.splus.collect.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One collected item. type: 0 text, 1 voice, 2 picture, 3 video, 4 location.
 */
public class CollectBean implements Serializable {
	/**
	 * A fixed serialVersionUID keeps earlier serialized instances readable as long as later field
	 * changes stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private int type;
	private String name;
	private String time;
	private String contentText;
	private String iconUrl;
	/**
	 * Kept as a String, so its unit and format come from the caller.
	 */
	private String length;
	private String videoImage;
	private String mapNameText;
	private String mapParticularText;
	/**
	 * Stored by reference: the setter keeps the caller's list and the getter returns that same
	 * list, so a change through either is seen by both.
	 */
	private List<String> imageurl;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContentText() {
		return contentText;
	}

	public void setContentText(String contentText) {
		this.contentText = contentText;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public String getVideoImage() {
		return videoImage;
	}

	public void setVideoImage(String videoImage) {
		this.videoImage = videoImage;
	}

	public String getMapNameText() {
		return mapNameText;
	}

	public void setMapNameText(String mapNameText) {
		this.mapNameText = mapNameText;
	}

	public String getMapParticularText() {
		return mapParticularText;
	}

	public void setMapParticularText(String mapParticularText) {
		this.mapParticularText = mapParticularText;
	}

	public List<String> getImageurl() {
		return imageurl;
	}

	public void setImageurl(List<String> imageurl) {
		this.imageurl = imageurl;
	}

	@Override
	public String toString() {
		// Plain concatenation: null fields print as "null", and imageurl prints through the list's
		// own toString.
		return "CollectBean [type=" + type + ", name=" + name + ", time=" + time + ", contentText=" + contentText
				+ ", iconUrl=" + iconUrl + ", length=" + length + ", videoImage=" + videoImage + ", mapNameText="
				+ mapNameText + ", mapParticularText=" + mapParticularText + ", imageurl=" + imageurl + "]";
	}
}
