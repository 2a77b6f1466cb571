/*
 * Serializable record of one community message. It mixes ids for the message, the sender and the
 * group with display values such as names, logo and avatar. Every String field starts empty and
 * its setter turns null into empty, so display code can read any getter without a null check. type
 * and messageState are plain ints that stay 0 until set.
 */
package com.norlerio.splus.chat.msgbox;

import java.io.Serializable;

public class CommunityMessage implements Serializable {
	private String msgId = "";
	private String uid = "";
	private String groupId = "";
	private String groupName = "";
	private String groupLogo = "";
	private String nickName = "";
	private String userAvatar = "";
	/**
	 * Stored as given; this class attaches no meaning to particular values and rejects none.
	 */
	private int type;
	private int messageState;
	/**
	 * Kept as text and never parsed here, so its format is whatever the caller supplies.
	 */
	private String time = "";

	public CommunityMessage() {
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

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId == null ? "" : groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName == null ? "" : groupName;
	}

	public String getGroupLogo() {
		return groupLogo;
	}

	public void setGroupLogo(String groupLogo) {
		this.groupLogo = groupLogo == null ? "" : groupLogo;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName == null ? "" : nickName;
	}

	public String getUserAvatar() {
		return userAvatar;
	}

	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar == null ? "" : userAvatar;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getMessageState() {
		return messageState;
	}

	public void setMessageState(int messageState) {
		this.messageState = messageState;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time == null ? "" : time;
	}

}
