/*
 * Serializable record of one group member, filled field by field through setters. Every String
 * field starts as an empty string and its setter maps null to empty, so text getters never return
 * null. gender and role are plain ints that default to 0 and are not range-checked here.
 * GroupMemberExtends builds on this class to add a flag.
 */
package com.norlerio.splus.chat.group;

import java.io.Serializable;

public class GroupMember implements Serializable {
	private String uid = "";
	private String nickName = "";
	private String avartar = "";
	private int gender;
	private int role;
	private String signature = "";
	private String interactionTime = "";
	private String joinTime = "";
	private String privacy = "";

	public GroupMember() {
	}

	public String getUid() {
		return uid;
	}

	/**
	 * Like every String setter in this class, it stores null as empty, so a record built from
	 * incomplete data still yields non-null text.
	 */
	public void setUid(String uid) {
		this.uid = uid == null ? "" : uid;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName == null ? "" : nickName;
	}

	public String getAvartar() {
		return avartar;
	}

	public void setAvartar(String avartar) {
		this.avartar = avartar == null ? "" : avartar;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature == null ? "" : signature;
	}

	public String getInteractionTime() {
		return interactionTime;
	}

	public void setInteractionTime(String interactionTime) {
		this.interactionTime = interactionTime == null ? "" : interactionTime;
	}

	public String getJoinTime() {
		return joinTime;
	}

	public void setJoinTime(String joinTime) {
		this.joinTime = joinTime == null ? "" : joinTime;
	}

	public String getPrivacy() {
		return privacy;
	}

	public void setPrivacy(String privacy) {
		this.privacy = privacy == null ? "" : privacy;
	}

}
