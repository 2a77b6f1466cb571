/*
 * Holds one greeting's text and two status ints. Only content has a setter, so an instance made
 * with the constructor reports 0 for both statuses unless they are filled some other way, such as
 * deserialization.
 */
package com.norlerio.splus.addressbook.bean;

import java.io.Serializable;

/**
 * 打招呼（好友验证）的一条消息：sendStatus 1 = 我发出的，messageStatus 1 = 已送达。
 */
public class SeyHello implements Serializable {
	private String content;
	private int sendStatus;
	private int messageStatus;

	public SeyHello() {
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getSendStatus() {
		return sendStatus;
	}

	public int getMessageStatus() {
		return messageStatus;
	}
}
