/*
 * Text chat message. content starts empty and the setter stores null as empty, so it is never
 * null.
 */
package com.norlerio.splus.chatrecord.bean;

public class ChatMessageText extends ChatMessage {
	private String content = "";

	public ChatMessageText() {
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content == null ? "" : content;
	}

}
