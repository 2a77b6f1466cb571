/*
 * Plain data holder for one search hit, filled and read through its getters and setters; it has no
 * logic beyond toString, which prints every field for logging.
 */
package com.norlerio.splus.search.bean;

/**
 * 搜索结果
 */
public class SearchResult {

	/** 聊天对象ID */
	private String userID;
	// 显示的个数
	private int counts;
	/** 显示的头像 */
	private String portrait;
	/** 显示的名字 */
	private String name;
	/** 显示的内容 */
	private String content;
	/** 手机号 */
	private String mp;
	/** 结果修改日期 */
	private String dateTime;
	/** 账号类型 */
	private String form;
	/** 聊天记录消息本地信息ID */
	private String msgLocalID;




	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	/**
	 * counts is a primitive, so a result whose count was never set reads as 0, not null.
	 */
	public int getCounts() {
		return counts;
	}

	public void setCounts(int counts) {
		this.counts = counts;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMp() {
		return mp;
	}

	public void setMp(String mp) {
		this.mp = mp;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getForm() {
		return form;
	}

	public void setForm(String form) {
		this.form = form;
	}

	public String getMsgLocalID() {
		return msgLocalID;
	}

	public void setMsgLocalID(String msgLocalID) {
		this.msgLocalID = msgLocalID;
	}

	@Override
	public String toString() {
		// Builds one line that lists all nine fields in declaration order; any unset String field
		// prints as the text "null".
		return "SearchResult [userID=" + userID + ", counts=" + counts
				+ ", portrait=" + portrait + ", name=" + name + ", content="
				+ content + ", mp=" + mp + ", dateTime=" + dateTime + ", form="
				+ form + ", msgLocalID=" + msgLocalID + "]";
	}





}
