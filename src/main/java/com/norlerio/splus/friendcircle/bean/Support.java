/*
 * Plain holder for one "like" on a post: the liking user's id, nickname and portrait, each set and
 * read directly with no checks.
 */
package com.norlerio.splus.friendcircle.bean;

public class Support {
	/** 赞的用户id */
	private String supportID;
	/** 赞过的用户昵称 */
	private String supportName;
	/** 赞过的用户人像 */
	private String supportPortrait;

	public String getSupportPortrait() {
		return supportPortrait;
	}

	public void setSupportPortrait(String supportPortrait) {
		this.supportPortrait = supportPortrait;
	}

	public String getSupportID() {
		return supportID;
	}

	public void setSupportID(String supportID) {
		this.supportID = supportID;
	}

	public String getSupportName() {
		return supportName;
	}

	public void setSupportName(String supportName) {
		this.supportName = supportName;
	}

}
