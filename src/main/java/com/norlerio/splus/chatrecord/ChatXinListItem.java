/*
 * Serializable holder for one entry of a conversation list, keyed by rowId and userOrGroupID. It
 * carries the last message's text and type, timestamps kept as Strings, an unread count, int
 * flags, a display name, avatar paths and an optional ChatMessage payload. All state lives in the
 * fields and is read and changed only through the getters, the setters and the full constructor.
 */
package com.norlerio.splus.chatrecord;

import com.norlerio.splus.chatrecord.bean.ChatMessage;

import java.io.Serializable;

public class ChatXinListItem implements Serializable {
	private String rowId;
	private String topTime;
	private String  messageText;
	private int 	msgType;
	private String 	messageID;
	private int 	chatType;
	private String 	grouMemberName;
	private String 	updateTime;
	private String 	userOrGroupID;
	/**
	 * Plain int with no lower bound enforced; setUnReadCnt stores whatever value it is given.
	 */
	private int 	unReadCnt;
	private int 	status;
	/**
	 * Held as an int rather than a boolean; the class puts no limit on its values.
	 */
	private int 	bIsTop;
	private String 	createTime;
	private String 	nickname;
	/**
	 * The field name starts with a capital letter, unlike the rest, so the constructor and setter
	 * assign it without this. Renaming the parameter to match would shadow the field and leave it
	 * unset.
	 */
	private String  [] AvatarPath;
    private int 	dontdisturb;
    
	
	private ChatMessage chatMessage;
	
	/**
	 * Leaves all references null, including the avatar array, and all counts and flags zero.
	 */
	public ChatXinListItem (){}
	
	/**
	 * Parameters follow field order. The array passed as avatarPath is stored as given, not
	 * copied, so later changes made by the caller show through getAvatarPath.
	 */
	public ChatXinListItem(String rowId, String topTime, String messageText,
			int msgType, String messageID, int chatType,
			String grouMemberName, String updateTime, String userOrGroupID,
			int unReadCnt, int status, int bIsTop, String createTime,
			String nickname, String[] avatarPath, int dontdisturb,
			ChatMessage chatMessage) {
		super();
		this.rowId = rowId;
		this.topTime = topTime;
		this.messageText = messageText;
		this.msgType = msgType;
		this.messageID = messageID;
		this.chatType = chatType;
		this.grouMemberName = grouMemberName;
		this.updateTime = updateTime;
		this.userOrGroupID = userOrGroupID;
		this.unReadCnt = unReadCnt;
		this.status = status;
		this.bIsTop = bIsTop;
		this.createTime = createTime;
		this.nickname = nickname;
		AvatarPath = avatarPath;
		this.dontdisturb = dontdisturb;
		this.chatMessage = chatMessage;
	}
	public String getRowId() {
		return rowId;
	}
	public void setRowId(String rowId) {
		this.rowId = rowId;
	}
	public String getTopTime() {
		return topTime;
	}
	public void setTopTime(String topTime) {
		this.topTime = topTime;
	}
	public String getMessageText() {
		return messageText;
	}
	public void setMessageText(String messageText) {
		this.messageText = messageText;
	}
	public int getMsgType() {
		return msgType;
	}
	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}
	public String getMessageID() {
		return messageID;
	}
	public void setMessageID(String messageID) {
		this.messageID = messageID;
	}
	public int getChatType() {
		return chatType;
	}
	public void setChatType(int chatType) {
		this.chatType = chatType;
	}
	public String getGrouMemberName() {
		return grouMemberName;
	}
	public void setGrouMemberName(String grouMemberName) {
		this.grouMemberName = grouMemberName;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public String getUserOrGroupID() {
		return userOrGroupID;
	}
	public void setUserOrGroupID(String userOrGroupID) {
		this.userOrGroupID = userOrGroupID;
	}
	public int getUnReadCnt() {
		return unReadCnt;
	}
	public void setUnReadCnt(int unReadCnt) {
		this.unReadCnt = unReadCnt;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getbIsTop() {
		return bIsTop;
	}
	public void setbIsTop(int bIsTop) {
		this.bIsTop = bIsTop;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	/**
	 * Returns the stored array itself, so a caller writing into it changes this item.
	 */
	public String[] getAvatarPath() {
		return AvatarPath;
	}
	public void setAvatarPath(String[] avatarPath) {
		AvatarPath = avatarPath;
	}
	public int getDontdisturb() {
		return dontdisturb;
	}
	public void setDontdisturb(int dontdisturb) {
		this.dontdisturb = dontdisturb;
	}
	public ChatMessage getChatMessage() {
		return chatMessage;
	}
	public void setChatMessage(ChatMessage chatMessage) {
		this.chatMessage = chatMessage;
	}
	
}
