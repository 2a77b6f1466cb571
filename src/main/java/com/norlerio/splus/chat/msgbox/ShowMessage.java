/*
 * Serializable record of one message entry: ids, the sender's avatar path and nickname, a type,
 * comment text and a time. Every String field starts empty and its setter stores null as empty, so
 * getters never return null; type defaults to 0.
 */
package com.norlerio.splus.chat.msgbox;

import java.io.Serializable;

public class ShowMessage implements Serializable {
	private String msgId = "";
	private String uid = "";
	private String avatarPath = "";
	private String nickname = "";
	private int type;
	private String comment = "";
	/**
	 * Held as an unparsed string, so ordering or formatting it is left to the caller.
	 */
	private String time = "";

	public ShowMessage() {
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId == null ? "" : msgId;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid == null ? "" : uid;
	}

	public String getAvatarPath() {
		return avatarPath;
	}

	public void setAvatarPath(String avatarPath) {
		this.avatarPath = avatarPath == null ? "" : avatarPath;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname == null ? "" : nickname;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment == null ? "" : comment;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time == null ? "" : time;
	}

}
