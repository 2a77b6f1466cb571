package com.norlerio.splus.addressbook;

import java.io.Serializable;

/**
 * Holds a user's uid, nickname and portrait as strings. The fields start empty and each setter
 * turns null into an empty string, so the getters never return null.
 */
public class ContactBlack implements Serializable {
	private String uid = "";
	private String nickName = "";
	private String portrait = "";

	public ContactBlack() {
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid == null ? "" : uid;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName == null ? "" : nickName;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait == null ? "" : portrait;
	}

}
