/*
 * Chat message that carries a shared contact: the contact's uid, name, gender, txNum and avatar
 * path. Each String starts empty and its setter stores null as empty, so the card can be drawn
 * without null checks. gender is an int that defaults to 0.
 */
package com.norlerio.splus.chatrecord.bean;

public class ChatMessageCard extends ChatMessage {
	private String uid = "";
	private String name = "";
	private int gender;
	private String txNum = "";
	private String avatarPath = "";

	public ChatMessageCard() {
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid == null ? "" : uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name == null ? "" : name;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getTxNum() {
		return txNum;
	}

	public void setTxNum(String txNum) {
		this.txNum = txNum == null ? "" : txNum;
	}

	public String getAvatarPath() {
		return avatarPath;
	}

	public void setAvatarPath(String avatarPath) {
		this.avatarPath = avatarPath == null ? "" : avatarPath;
	}

}
