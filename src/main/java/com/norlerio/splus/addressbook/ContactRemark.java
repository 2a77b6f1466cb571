package com.norlerio.splus.addressbook;

import java.io.Serializable;

/**
 * Holds a uid, a remark name, a remark description and an array of tags. The string setters turn
 * null into empty strings, but setArrayTags stores its argument as given, so getArrayTags returns
 * null after setArrayTags(null).
 */
public class ContactRemark implements Serializable {
	private String uid = "";
	private String remarkName = "";
	private String remarkDes = "";
	private String[] arrayTags = new String[0];

	public ContactRemark() {
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid == null ? "" : uid;
	}

	public String getRemarkName() {
		return remarkName;
	}

	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName == null ? "" : remarkName;
	}

	public void setRemarkDes(String remarkDes) {
		this.remarkDes = remarkDes == null ? "" : remarkDes;
	}

	public String[] getArrayTags() {
		return arrayTags;
	}

	public void setArrayTags(String[] arrayTags) {
		this.arrayTags = arrayTags;
	}

}
