/*
 * Serializable value holder for one chat message row: identifiers, chat and message type codes,
 * status, text, date, direction, sender and receiver details, plus an optional ChatMessage
 * payload. Every field has a plain getter and setter, and the full constructor fills all of them
 * at once. The class does no checking or conversion of its own.
 */
package com.norlerio.splus.chatrecord;

import com.norlerio.splus.chatrecord.bean.ChatMessage;

import java.io.Serializable;

public class ChatMessageItem implements Serializable {
	private String rowId;
	private String msgLocalID;
	private int chatType;
	private int msgType;
	private int status;
	private String messageText;
	private String chatDate;//消息发送或接收的日期
	private int source; //消息的接收、发送
	private String receiverUid; //接收消息的人的uid
	private String receiverAvatar;//接收消息的人的图像
	private String senderUid;
	private String senderNickName; //发送消息的昵称
	private String senderAvatarPath; //发送消息的头像
	/**
	 * Read and written through isbIsAnonymous and setbIsAnonymous, whose names follow the field
	 * name as it stands.
	 */
	private boolean bIsAnonymous;
	private String tipInfo;
	
	/**
	 * Package-private with no access modifier, so classes in com.norlerio.splus.chatrecord can
	 * reach it directly as well as through the getter and setter. Since ChatMessage is
	 * Serializable, serializing an item also serializes this payload, including subtype fields
	 * such as those of ChatMessageGIF.
	 */
	ChatMessage chatMessage;
	
	/**
	 * Leaves every String and the payload null, every int zero and the anonymity flag false.
	 */
	public ChatMessageItem(){}
	
	/**
	 * Parameter order differs from field order: bIsAnonymous comes right after senderUid and
	 * before senderNickName, so positional callers must follow this list, not the field list.
	 * Swapping two adjacent String arguments would still compile without error.
	 */
	public ChatMessageItem(String rowId, String msgLocalID, int chatType,
			int msgType, int status, String messageText, String chatDate,
			int source, String receiverUid, String receiverAvatar,
			String senderUid, boolean bIsAnonymous, String senderNickName,
			String senderAvatarPath, String tipInfo, ChatMessage chatMessage) {
		super();
		this.rowId = rowId;
		this.msgLocalID = msgLocalID;
		this.chatType = chatType;
		this.msgType = msgType;
		this.status = status;
		this.messageText = messageText;
		this.chatDate = chatDate;
		this.source = source;
		this.receiverUid = receiverUid;
		this.receiverAvatar = receiverAvatar;
		this.senderUid = senderUid;
		this.bIsAnonymous = bIsAnonymous;
		this.senderNickName = senderNickName;
		this.senderAvatarPath = senderAvatarPath;
		this.tipInfo = tipInfo;
		this.chatMessage = chatMessage;
	}





	public String getRowId() {
		return rowId;
	}
	public void setRowId(String rowId) {
		this.rowId = rowId;
	}
	public String getMsgLocalID() {
		return msgLocalID;
	}
	public void setMsgLocalID(String msgLocalID) {
		this.msgLocalID = msgLocalID;
	}
	public int getChatType() {
		return chatType;
	}
	public void setChatType(int chatType) {
		this.chatType = chatType;
	}
	public int getMsgType() {
		return msgType;
	}
	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getMessageText() {
		return messageText;
	}
	public void setMessageText(String messageText) {
		this.messageText = messageText;
	}
	public String getChatDate() {
		return chatDate;
	}
	public void setChatDate(String chatDate) {
		this.chatDate = chatDate;
	}
	public int getSource() {
		return source;
	}
	public void setSource(int source) {
		this.source = source;
	}
	public String getReceiverUid() {
		return receiverUid;
	}
	public void setReceiverUid(String receiverUid) {
		this.receiverUid = receiverUid;
	}
	public String getReceiverAvatar() {
		return receiverAvatar;
	}
	public void setReceiverAvatar(String receiverAvatar) {
		this.receiverAvatar = receiverAvatar;
	}
	public String getSenderUid() {
		return senderUid;
	}
	public void setSenderUid(String senderUid) {
		this.senderUid = senderUid;
	}
	public boolean isbIsAnonymous() {
		return bIsAnonymous;
	}
	public void setbIsAnonymous(boolean bIsAnonymous) {
		this.bIsAnonymous = bIsAnonymous;
	}
	public String getSenderNickName() {
		return senderNickName;
	}
	public void setSenderNickName(String senderNickName) {
		this.senderNickName = senderNickName;
	}
	public String getSenderAvatarPath() {
		return senderAvatarPath;
	}
	public void setSenderAvatarPath(String senderAvatarPath) {
		this.senderAvatarPath = senderAvatarPath;
	}
	public String getTipInfo() {
		return tipInfo;
	}
	public void setTipInfo(String tipInfo) {
		this.tipInfo = tipInfo;
	}
	public ChatMessage getChatMessage() {
		return chatMessage;
	}
	public void setChatMessage(ChatMessage chatMessage) {
		this.chatMessage = chatMessage;
	}

	
	
}
