/*
 * Notice posted to a group, built on ChatMessage: title, content, publisher, release date and the
 * group's id. Every field starts as an empty string and its setter stores null as empty, so none
 * of them is ever null.
 */
package com.norlerio.splus.chatrecord.bean;

public class MessageNotice extends ChatMessage {
	private String title = "";
	private String content = "";
	private String publisher = "";
	/**
	 * The release date is kept as unparsed text.
	 */
	private String releaseData = "";
	private String groupId = "";

	public MessageNotice() {
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title == null ? "" : title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content == null ? "" : content;
	}

	public String getPublisher() {
		return publisher;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher == null ? "" : publisher;
	}

	public String getReleaseData() {
		return releaseData;
	}

	public void setReleaseData(String releaseData) {
		this.releaseData = releaseData == null ? "" : releaseData;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId == null ? "" : groupId;
	}

}
