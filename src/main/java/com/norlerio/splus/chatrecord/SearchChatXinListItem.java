/*
 * Serializable holder for one search result in chat records: user id, small head image URL string,
 * nickname, date, message id, text and tip info. All fields are Strings, and unlike the other list
 * items it holds no ChatMessage payload.
 */
package com.norlerio.splus.chatrecord;

import java.io.Serializable;

public class SearchChatXinListItem implements Serializable {
	/**
	 * The capitalised field name lets the constructor and setUid assign the lowercase parameter
	 * uid without this.
	 */
	private String Uid;
	private String smallHeadUrlStr;
	private String nickName;
	private String chatDate;
	private String messageID;
	private String messageText;
	private String tipInfo;
	
	
	
	/**
	 * Leaves every field null; the seven-argument constructor fills them in declaration order.
	 */
	public SearchChatXinListItem(){}
	
	public SearchChatXinListItem(String uid, String smallHeadUrlStr,
			String nickName, String chatDate, String messageID,
			String messageText, String tipInfo) {
		super();
		Uid = uid;
		this.smallHeadUrlStr = smallHeadUrlStr;
		this.nickName = nickName;
		this.chatDate = chatDate;
		this.messageID = messageID;
		this.messageText = messageText;
		this.tipInfo = tipInfo;
	}
	
	public String getUid() {
		return Uid;
	}
	public void setUid(String uid) {
		Uid = uid;
	}
	public String getSmallHeadUrlStr() {
		return smallHeadUrlStr;
	}
	public void setSmallHeadUrlStr(String smallHeadUrlStr) {
		this.smallHeadUrlStr = smallHeadUrlStr;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getChatDate() {
		return chatDate;
	}
	public void setChatDate(String chatDate) {
		this.chatDate = chatDate;
	}
	public String getMessageID() {
		return messageID;
	}
	public void setMessageID(String messageID) {
		this.messageID = messageID;
	}
	public String getMessageText() {
		return messageText;
	}
	public void setMessageText(String messageText) {
		this.messageText = messageText;
	}
	public String getTipInfo() {
		return tipInfo;
	}
	public void setTipInfo(String tipInfo) {
		this.tipInfo = tipInfo;
	}
	
	
	
	
	
}
