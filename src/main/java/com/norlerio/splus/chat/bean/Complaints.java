/*
 * Mutable holder for one reason. The adapter reads value to choose the row form, showing content
 * for 99 and the check flag otherwise. value starts at 0, so an unset reason always gets the
 * checkbox form.
 */
package com.norlerio.splus.chat.bean;

/**
 * 投诉原因：名称、是否选中、原因值(99为补充说明)、补充说明内容
 */
public class Complaints {

	private String name;
	private boolean check;
	private int value;
	private String content;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
