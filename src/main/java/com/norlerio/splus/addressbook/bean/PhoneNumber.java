/*
 * Holds a phone contact's name, number and status with plain setters. Every field stays null until
 * it is set, and null is accepted; for status, null is itself a meaningful value.
 */
package com.norlerio.splus.addressbook.bean;

import java.io.Serializable;

/**
 * 手机通讯录中的一条联系人：姓名、号码，以及匹配结果
 * （null 未注册 → 邀请，"添加" 已注册的陌生人，"已添加" 已是好友）。
 */
public class PhoneNumber implements Serializable {
	private String name;
	private String phonenumber;
	private String status;

	public PhoneNumber() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhonenumber() {
		return phonenumber;
	}

	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
