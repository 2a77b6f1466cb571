/*
 * Serializable bean for a friends list row: uid, name, portrait, initial and a starred flag. Each
 * string setter turns null into an empty string, so the four string getters never return null.
 */
package com.norlerio.splus.tab.fragment.bean;

import java.io.Serializable;

public class YouListBean implements Serializable {
	private String uid = "";
	private String name = "";
	private String portrait = "";
	private String initial = "";
	/**
	 * Defaults to false until setStarred is called.
	 */
	private boolean starred;

	public YouListBean() {
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		// Null becomes an empty string so callers can compare or display the value without a null
		// check.
		this.uid = uid == null ? "" : uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name == null ? "" : name;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait == null ? "" : portrait;
	}

	public String getInitial() {
		return initial;
	}

	public void setInitial(String initial) {
		this.initial = initial == null ? "" : initial;
	}

	public boolean isStarred() {
		return starred;
	}

	public void setStarred(boolean starred) {
		this.starred = starred;
	}

}
