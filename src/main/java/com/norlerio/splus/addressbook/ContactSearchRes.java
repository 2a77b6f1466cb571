/*
 * Serializable holder for one contact search hit, which can therefore be passed as an Intent or
 * Bundle extra. It is filled either through the eight-argument constructor or through the empty
 * constructor plus setters, and it is read back only through getters.
 */
package com.norlerio.splus.addressbook;

import java.io.Serializable;

public class ContactSearchRes implements Serializable{
	private String uid;
    private String smallHeadUri;
    private String nickName;
    private String detailText;
    private int searchType;
    private boolean bIsDraft;
    private int chatRecordCount;
    private boolean bisGroup;
	
    public ContactSearchRes()
    {
    	
    }
	/**
	 * Arguments are stored in the order the fields are declared, and the last one, bisGroup1,
	 * fills bisGroup.
	 */
	public ContactSearchRes(String uid, String smallHeadUri, String nickName,
			String detailText, int searchType, boolean bIsDraft,
			int chatRecordCount,boolean bisGroup1)
	{
		super();
		this.uid = uid;
		this.smallHeadUri = smallHeadUri;
		this.nickName = nickName;
		this.detailText = detailText;
		this.searchType = searchType;
		this.bIsDraft = bIsDraft;
		this.chatRecordCount = chatRecordCount;
		this.bisGroup  = bisGroup1;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getSmallHeadUri() {
		return smallHeadUri;
	}
	public void setSmallHeadUri(String smallHeadUri) {
		this.smallHeadUri = smallHeadUri;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getDetailText() {
		return detailText;
	}
	public void setDetailText(String detailText) {
		this.detailText = detailText;
	}
	public int getSearchType() {
		return searchType;
	}
	public void setSearchType(int searchType) {
		this.searchType = searchType;
	}
	/**
	 * The accessor names follow the field names as written, so the draft flag is read with
	 * isbIsDraft and the group flag with isBisGroup.
	 */
	public boolean isbIsDraft() {
		return bIsDraft;
	}
	public void setbIsDraft(boolean bIsDraft) {
		this.bIsDraft = bIsDraft;
	}
	public int getChatRecordCount() {
		return chatRecordCount;
	}
	public void setChatRecordCount(int chatRecordCount) {
		this.chatRecordCount = chatRecordCount;
	}
	public boolean isBisGroup() {
		return bisGroup;
	}
	public void setBisGroup(boolean bisGroup) {
		this.bisGroup = bisGroup;
	}
	
	
}
