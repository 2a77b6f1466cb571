package com.norlerio.splus.addressbook;

import java.io.Serializable;

/**
 * Holds a tag id, a name, a description and an array of member uids. The string setters turn null
 * into empty strings. setArrayMemberUid keeps the caller's array reference as given, so later
 * changes to that array show through here, and a null argument stays null.
 */
public class ContactTag implements Serializable {
	private String tagId = "";
	private String tagName = "";
	private String description = "";
	private String[] arrayMemberUid = new String[0];

	public ContactTag() {
	}

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId == null ? "" : tagId;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName == null ? "" : tagName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description == null ? "" : description;
	}

	public String[] getArrayMemberUid() {
		return arrayMemberUid;
	}

	public void setArrayMemberUid(String[] arrayMemberUid) {
		this.arrayMemberUid = arrayMemberUid;
	}

}
