/*
 * Pairs a row's text with the flag that DialogUtilsListOneOfMoreAdapter reads to show or hide the
 * tick. checked starts false and str may stay null.
 */
package com.norlerio.splus.dialog;

/**
 * 单选列表对话框的一项
 */
public class DialogOneOfMoreBean {
	private String str;
	private boolean checked;

	public String getStr() {
		return str;
	}

	public void setStr(String str) {
		this.str = str;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
